package com.dorlario.ginrummy;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * The lucky wheel screen. Its handler takes message 34 when a spin reward has been collected.
 */
public class Spinner extends Activity {
    public static Handler handler = new Handler(Looper.getMainLooper());

    /** Lets touches through the view tree (true) or blocks them (false) while an animation runs. */
    public static void show(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                show(group.getChildAt(i), enabled);
            }
        }
    }

    public static void toggleSpinner(View view, boolean enabled) {
        show(view, enabled);
    }

    public static void setVisible(View view, boolean enabled) {
        show(view, enabled);
    }
}
