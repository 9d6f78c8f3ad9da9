package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the push-message service of Firebase Messaging (not available to this build).
 * q receives a push message and s a new registration token; both are hooks a subclass
 * overrides, and do nothing here. Nothing delivers messages or tokens to it.
 */
public class FirebaseMessagingService extends Service {

    public void q(r0 remoteMessage) {
    }

    public void s(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
