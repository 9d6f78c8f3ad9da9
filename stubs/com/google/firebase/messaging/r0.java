package com.google.firebase.messaging;

/**
 * Stand-in for Firebase Messaging's push message (not available to this build); no member of it
 * is read by the app.
 */
public class r0 {
}
