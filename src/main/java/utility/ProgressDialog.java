/*
 * Shows a modal loading overlay that cannot be cancelled and dismisses itself after 20 seconds if
 * nothing else does first. showWithTimeout shows the dialog and schedules hideRunnable on handler.
 * dismissSafely and refresh remove that pending runnable and dismiss the dialog. If the timeout
 * fires first, the runnable shows a "Something went wrong" toast, except in MultiplayerActivity,
 * and then dismisses.
 */
package utility;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlario.ginrummy.R;

import quareRo.MultiplayerActivity;

public class ProgressDialog extends Dialog {

    private ProgressBar progressBar;
    private TextView messageView;
    private Activity ownerActivity;
    Handler handler;
    Runnable hideRunnable;

    public ProgressDialog(Activity activity) {
        super(activity, R.style.Theme_Transparent);
        ownerActivity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.layout_progress_popup);
        this.setCancelable(false);
        this.getWindow();
        progressBar = findViewById(R.id.progressBar);
        messageView = findViewById(R.id.tvMessage);

        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleByHeight(22));
        messageView.setTypeface(GamePreferences.fontRegular);
        messageView.setTextColor(activity.getResources().getColor(R.color.white));

        // Created with no Looper argument, so it binds to the looper of the constructing thread
        // and throws if that thread has none.
        handler = new Handler();
        // Consume clicks on the overlay
        findViewById(R.id.linmain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                if (!(activity instanceof MultiplayerActivity))
                    Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
                dismissSafely();
            }
        };

    }

    public void dismissSafely() {
        // Dismisses only while the dialog is showing, and cancels the pending timeout in the same
        // step so the error toast cannot follow a normal dismiss.
        if (ownerActivity != null && asDialog().isShowing()) {
            handler.removeCallbacks(hideRunnable);
            dismiss();
        }
    }

    Dialog asDialog() {
        return this;
    }

    public ProgressDialog showWithTimeout() {
        if (ownerActivity != null) {
            if (!ownerActivity.isFinishing()) {
                if (!isShowing()) {
                    if (getWindow() != null) {
                        // FLAG_NOT_FOCUSABLE is set before show() and cleared after copying the
                        // activity's system UI visibility. Keep the order.
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    }
                    show();

                    if (getWindow() != null) {
                        getWindow().getDecorView().setSystemUiVisibility(ownerActivity.getWindow().getDecorView().getSystemUiVisibility());
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    }
                }

            }
        } else {
            // Without an owner activity, show directly
            show();
        }
        // Posted for the 20-second timeout on every call, even when the dialog was already
        // showing; removeCallbacks in dismissSafely clears every pending post of this runnable at
        // once.
        handler.postDelayed(hideRunnable, 20000);
        return this;
    }


    public void refresh() {
        dismissSafely();
    }
}
