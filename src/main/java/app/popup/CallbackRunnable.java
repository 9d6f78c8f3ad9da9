/*
 * Final step of the collect chain: passes the dialog to the collect callback.
 */
package app.popup;

class CallbackRunnable implements Runnable {
    final CollectDelayRunnable delayRunnable;

    CallbackRunnable(CollectDelayRunnable runnable) {
        this.delayRunnable = runnable;
    }

    public void run() {
        delayRunnable.clickListener.callback.onCollect(delayRunnable.clickListener.dialog);
    }
}
