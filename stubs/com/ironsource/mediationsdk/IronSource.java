// Stand-in for the IronSource mediation SDK (not available here): it shows no ads, so following
// the activity's pause and resume has nothing to do.
package com.ironsource.mediationsdk;

import android.app.Activity;

public class IronSource {
    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
