/*
 * Shows the splash layout full-screen, records this process id, and after 1.5 s on the main looper
 * starts HomeScreen.
 */
package com.dorlario.ginrummy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import utility.GamePreferences;
import utility.GameUtils;

/**
 * The launcher: marks this process as the live one for GameUtils' stale-process check, then opens
 * HomeScreen.
 */
public class Splash extends Activity {
    static final long SPLASH_MS = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        GameUtils.enableImmersiveMode(getWindow());
        // Stored before the delay, so the id is saved even if the user leaves during the splash.
        GamePreferences.setPid(Process.myPid());
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(Splash.this, HomeScreen.class));
                // Finishing removes the splash from the back stack, so Back from HomeScreen does
                // not return to it.
                finish();
            }
        }, SPLASH_MS);
    }
}
