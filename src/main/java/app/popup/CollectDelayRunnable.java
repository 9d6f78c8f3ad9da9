/*
 * Middle step of the collect chain: starts the dialog's collect animation, then schedules the
 * final callback step 800 ms later.
 */
package app.popup;

import android.os.Handler;

class CollectDelayRunnable implements Runnable {
    final CollectClickListener clickListener;

    CollectDelayRunnable(CollectClickListener listener) {
        this.clickListener = listener;
    }

    public void run() {
        clickListener.dialog.playCollectAnimation();
        new Handler().postDelayed(new CallbackRunnable(this), 800);
    }
}
