/*
 * Handler that can be paused: while the paused flag is set, sendOrQueue and the subclass post
 * methods record work instead of dispatching it, and resume clears the flag and replays every
 * recorded item in queue order.
 */
package app.async;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Vector;

public abstract class PausableHandler extends Handler {
    boolean paused;
    protected String tag;
    /**
     * The three lists stay in step: index i of each describes one queued item, and a null message
     * there means the runnable at that index is to be posted.
     */
    private final Vector<Message> queuedMessages = new Vector<>();
    private final ArrayList<Runnable> queuedRunnables = new ArrayList<>();
    private final ArrayList<Long> queuedDelays = new ArrayList<>();

    PausableHandler(String tag) {
        this.tag = tag;
    }

    public void sendOrQueue(Message m) {
        if (this.paused) {
            this.enqueue(null, 0L, m);
        } else {
            this.sendMessage(m);
        }

    }

    void enqueue(Runnable r, long delay, Message message) {
        if (message == null) {
            this.queuedMessages.add(null);
        } else {
            Message msgCopy = new Message();
            // Queuing a copy keeps later changes to the caller's Message out of what resume sends.
            msgCopy.copyFrom(message);
            this.queuedMessages.add(msgCopy);
        }

        this.queuedRunnables.add(r);
        this.queuedDelays.add(delay);
    }

    public final void pause() {
        this.paused = true;
    }

    public final void resume() {
        this.paused = false;

        while(this.queuedMessages.size() > 0) {
            Runnable r = this.queuedRunnables.get(0);
            this.queuedRunnables.remove(0);
            long delay = this.queuedDelays.get(0);
            this.queuedDelays.remove(0);
            Message msg = this.queuedMessages.elementAt(0);
            this.queuedMessages.removeElementAt(0);
            // a null message marks a queued runnable
            if (msg == null) {
                // The delay counts from resume, not from when the item was queued.
                this.postDelayed(r, delay);
            } else {
                this.sendMessage(msg);
            }
        }

    }
}
