/*
 * Pairs a turn countdown with a pie view: the constructor shows the pie and starts a timer that
 * ticks every 100 ms. Each tick sets the pie to the share of time left, and at the end the pie is
 * emptied and the listener told. stop() cancels without telling the listener.
 */
package quareRo.MultiPlayerData.Models;

import android.os.CountDownTimer;
import android.view.View;

/**
 * A seat's turn timer: runs down over the given seconds on the pie and tells its listener when the
 * time is up.
 */
public class MultiPlayerEvents {
    public interface ModelListener {
        void onTimeUp();
    }

    private final ProgressPieView pieView;
    private final CountDownTimer timer;
    private ModelListener listener;

    public MultiPlayerEvents(ProgressPieView view, final int time) {
        pieView = view;
        pieView.setVisibility(View.VISIBLE);
        // Starts at once. The listener is read only when time runs out, so one set right after
        // construction is still called.
        timer = new CountDownTimer(time * 1000L, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Share of time left: with time 10 and 2500 ms remaining, progress is 0.25.
                pieView.setProgress(millisUntilFinished / (time * 1000f));
            }

            @Override
            public void onFinish() {
                pieView.setProgress(0f);
                if (listener != null) listener.onTimeUp();
            }
        }.start();
    }

    public void setListener(ModelListener listener) {
        this.listener = listener;
    }

    public void stop() {
        timer.cancel();
        pieView.setProgress(0f);
    }
}
