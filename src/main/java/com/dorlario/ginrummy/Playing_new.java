package com.dorlario.ginrummy;

import android.app.Activity;

public class Playing_new extends Activity {
    public static boolean isFirstTurn;
}
