/*
 * Handler tied to an activity that posts runnables at once while running and, while paused, queues
 * each with its delay for PausableHandler.resume to post later.
 */
package app.async;

import android.app.Activity;

public class ActivityHandler extends PausableHandler {
    protected Activity activity;

    public ActivityHandler(Activity activity, String tag) {
        super(tag);
        this.activity = activity;
    }


    public void postOrQueue(Runnable r) {
        if (paused) {
            enqueue(r, 0, null);
        } else {
            super.post(r);
        }
    }

    public void postDelayedOrQueue(Runnable r, long delay) {
        if (paused) {
            enqueue(r, delay, null);
        } else {
            super.postDelayed(r, delay);
        }
    }

}
