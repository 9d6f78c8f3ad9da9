/*
 * Shows a toast on the main thread from any thread and logs its text.
 */
package quareRo.support;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

public class ToastHelper {

    public static void showToast(final Context context, final String text, final int length) {
        // The post defers the toast, so the log below runs first and prints "NULL" for null text.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, length).show();
            }
        });

        Log.d("NotificationToast", "TOAST=>>" + (text == null ? "NULL" : text));
    }


}
