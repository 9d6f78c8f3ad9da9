package com.dorlario.ginrummy;

import android.app.Activity;

public class Playing_Multiplayer extends Activity {
}
