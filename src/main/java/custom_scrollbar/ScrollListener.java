/*
 * Handles one FastScroller's RecyclerView scroll callbacks and turns the list's current scroll
 * into a 0–1 fraction. That fraction positions the indicator and is passed to every registered
 * PositionListener. Scroll-state changes are only logged, and only on a change between idle and
 * moving.
 */
package custom_scrollbar;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ScrollListener extends RecyclerView.OnScrollListener {
    private final FastScroller scroller;
    /**
     * Callers fill this package-visible list directly, and its listeners are notified in insertion
     * order on each update.
     */
    List<PositionListener> listeners = new ArrayList<>();
    int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    private String TAG = "RecyclerViewScrollListener";

    public ScrollListener(FastScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Compares against the previous state, so only idle-to-moving and moving-to-idle changes
        // are logged, not a switch between dragging and settling.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            Log.d(TAG, "onScrollStateChanged: onScrollFinished");
        } else if (newState != RecyclerView.SCROLL_STATE_IDLE && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            Log.d(TAG, "onScrollStateChanged: onScrollStarted");
        }
        scrollState = newState;
    }


    @Override
    public void onScrolled(final RecyclerView rv, int dx, int dy) {
        // Skipped while the user drags the indicator, because the drag sets the indicator's
        // position itself.
        if (scroller.isReadyForUpdate()){
            updateFromView(rv);
        }

    }

    public void notifyListeners(float position) {
        for (PositionListener listener : listeners) {
            listener.onPositionChanged(position);
        }
    }

    void updateFromView(RecyclerView recyclerView) {
        // Offset, extent and range are read on the axis this scroller tracks.
        boolean isVertical = scroller.isVertical();
        int offset, extent, range;
        if (isVertical) {
            offset = recyclerView.computeVerticalScrollOffset();
            extent = recyclerView.computeVerticalScrollExtent();
            range = recyclerView.computeVerticalScrollRange();
        } else {
            offset = recyclerView.computeHorizontalScrollOffset();
            extent = recyclerView.computeHorizontalScrollExtent();
            range = recyclerView.computeHorizontalScrollRange();
        }

        // Float division, so it never throws. Example: offset 300, range 1000, extent 400 gives
        // 0.5. When range equals extent the content fits and the position is 0.
        float position = range == extent ? 0f : (float) offset / (range - extent);
        scroller.setScrollerPosition(position);
        notifyListeners(position);
    }

    public interface PositionListener {
        /**
         * Is called when scrollbar position changed
         */
        void onPositionChanged(float position);
    }
}
