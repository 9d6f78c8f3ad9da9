/*
 * Draws a draggable indicator along a track and keeps it in step with a RecyclerView that uses a
 * LinearLayoutManager. When the list scrolls, ScrollListener turns the scroll into a 0–1 fraction
 * and moves the indicator to match. When the user drags the indicator, it moves first and the list
 * then jumps to a pixel offset built from item width and item count. While a drag is in progress,
 * the isDragging flag, read through isReadyForUpdate, stops scroll callbacks from moving the
 * indicator. onLayout reads the list, so setRecyclerView is expected before the first layout pass.
 */
package custom_scrollbar;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlario.ginrummy.R;

import utility.GameUtils;

public class FastScroller extends LinearLayout {
    /**
     * Scroll callbacks use this scroller to check isReadyForUpdate and to place the indicator, and
     * setRecyclerView registers this same instance on the list.
     */
    private final ScrollListener scrollListener = new ScrollListener(FastScroller.this);
    /**
     * getItemWidth reuses this Rect for every measurement instead of allocating a new one on each
     * call.
     */
    private final Rect itemRect = new Rect();
    private String TAG = "FastScroller_";
    boolean shown = false;
    /**
     * Holds the axis of the track as passed to setOrientation, while LinearLayout's own
     * orientation is set to the other axis.
     */
    private int orientation;
    private View indicator;
    private RecyclerView recyclerView;
    /**
     * Holds the visibility the caller asked for, which updateVisibility combines with content
     * checks to decide what is shown.
     */
    private int visibilityState;
    /**
     * Set to true from the first ACTION_MOVE and cleared on ACTION_UP or ACTION_CANCEL.
     */
    private boolean isDragging;

    public FastScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Lets the indicator draw outside this view's bounds instead of being cut off at the
        // edges.
        setClipChildren(false);
        // Captures the visibility set by layout attributes before any content check decides what
        // is shown.
        visibilityState = getVisibility();
        createIndicator();
    }


    /**
     * Turns the touch position into a fraction of the free track length, which is the track less
     * the full indicator size. Example: width 300, indicator 96, so the divisor is 204, and a 102 px
     * offset gives 0.5.
     */
    private float getTouchOffset(MotionEvent event) {
        float offset;
        int trackSize;
        int indicatorSize;
        if (isVertical()) {
            offset = event.getRawY() - getViewYInWindow(indicator);
            trackSize = getHeight();
            indicatorSize = indicator.getHeight();
        } else {
            offset = event.getRawX() - getViewXInWindow(indicator);
            trackSize = getWidth();
            indicatorSize = indicator.getWidth();
        }
        return offset / (trackSize - indicatorSize);
    }

    private float clamp(float min, float max, float value) {
        return Math.min(Math.max(min, value), max);
    }

    private int getItemWidth() {
        int w = 0;
        // With no child laid out there is nothing to measure, so the width is 0, and
        // getScrollOffsetRange then also returns 0.
        if (recyclerView.getChildCount() == 0) return w;
        View firstChild = recyclerView.getChildAt(0);
        // The bounds include item decorations and margins, so the width is the full step from one
        // item to the next.
        recyclerView.getDecoratedBoundsWithMargins(firstChild, itemRect);
        return itemRect.width();
    }

    // Total scroll distance, scaled by a factor that depends on the item count
    private int getScrollOffsetRange() {
        int w;


        if (recyclerView == null || recyclerView.getAdapter() == null) {
            w = 0;
        } else {
            // Counts of 12 or more keep this product unscaled. Each compound assignment truncates
            // back to int: width 100 with 4 items gives 400 / 3.2 = 125, and with 8 items gives
            // 800 * 0.85 = 680.
            w = getItemWidth() * recyclerView.getAdapter().getItemCount();

            if (recyclerView.getAdapter().getItemCount() <= 4) {
                w /= 3.2;

            } else if (recyclerView.getAdapter().getItemCount() == 5) {
                w /= 1.8;

            } else if (recyclerView.getAdapter().getItemCount() == 6) {
                w /= 1.5;

            } else if (recyclerView.getAdapter().getItemCount() == 7) {
                w /= 1.3;

            } else if (recyclerView.getAdapter().getItemCount() == 8) {
                w *= .85;

            } else if (recyclerView.getAdapter().getItemCount() == 9) {
                w *= .85;

            } else if (recyclerView.getAdapter().getItemCount() == 10) {
                w *= .9;

            } else if (recyclerView.getAdapter().getItemCount() == 11) {
                w *= .95;

            }
        }
        return w;
    }

    private float getViewXInWindow(View view) {
        int[] location = new int[2];
        location[0] = (int) view.getX();
        ((View) view.getParent()).getLocationInWindow(location);

        return location[0];
    }

    private float getViewYInWindow(View view) {
        int[] location = new int[2];
        location[1] = (int) view.getY();
        ((View) view.getParent()).getLocationInWindow(location);
        return location[1];
    }


    private void attachTouchListener() {
        indicator.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                float offset;


                // Asks ancestors not to intercept the rest of this gesture, so a scrolling parent
                // cannot take the drag away from the indicator.
                requestDisallowInterceptTouchEvent(true);


                // Returning true for ACTION_DOWN is what makes this view receive the MOVE and UP
                // events that follow.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    offset = getTouchOffset(event);
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    isDragging = true;
                    offset = getTouchOffset(event);
                    // The indicator must move first, because setRecyclerViewPosition reads the
                    // indicator's new x rather than the offset argument.
                    setScrollerPosition(offset);
                    setRecyclerViewPosition(offset);
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    isDragging = false;

                    return true;
                } else {
                    return false;
                }
            }
        });
    }


    private void updateVisibility() {

        // Calls super.setVisibility so that visibilityState keeps the caller's request. Calling
        // the override here would overwrite that request and recurse back into this method.
        if (recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0
                || recyclerView.getChildAt(0) == null
                || isContentShort()
                || visibilityState != View.VISIBLE) {
            super.setVisibility(View.GONE);
        } else
            super.setVisibility(View.VISIBLE);
    }


    private boolean isContentShort() {
        if (isVertical()) {
            // Estimates the total content size as the first child's size times the item count.
            // Example: child width 100, 5 items and list width 600 give 500 <= 600, so the
            // scrollbar is hidden.
            return recyclerView.getChildAt(0).getHeight() * recyclerView.getAdapter().getItemCount() <= recyclerView.getHeight();
        } else {
            return recyclerView.getChildAt(0).getWidth() * recyclerView.getAdapter().getItemCount() <= recyclerView.getWidth();
        }
    }


    private void scrollLayoutTo(int index, int offset) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(index, offset);
    }

    private void setRecyclerViewPosition(float offset) {

        if (recyclerView == null) return;
        // Maps the indicator's x across the full width onto the scaled range. Example: range 1000,
        // width 300 and indicator x 102 give 340.
        int totalOffset = (int) ((long) getScrollOffsetRange() * indicator.getX() / getWidth());

        scrollRecyclerToOffset(totalOffset);
    }


    void scrollRecyclerToOffset(int offset) {
        // Stops any fling first so it cannot keep moving the list after the jump.
        recyclerView.stopScroll();
        int itemWidth = getItemWidth();
        // Splits the pixel offset into an item index and a remainder. Example: item width 100 and
        // offset 250 give position 2 and a layout offset of 200 - 250 = -50, so item 2 starts 50
        // px before the edge.
        int position = Math.max(0, offset / itemWidth);
        scrollLayoutTo(position, itemWidth * position - offset);

    }

    public boolean isVertical() {
        return orientation == LinearLayout.VERTICAL;
    }


    public void createIndicator() {
        // Clears any previous indicator so the track holds exactly one child.
        removeAllViews();
        indicator = new View(getContext());
        indicator.setBackgroundResource(R.drawable.wl_scroll_indicator_bg);
        int width = GameUtils.getScaledSize(48);
        int height = GameUtils.getScaledSize(22);
        indicator.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        addView(indicator);

    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs on every layout pass; a view keeps only one touch listener, so each call replaces
        // the previous one.
        attachTouchListener();
        // Syncs the indicator to the list's current scroll after sizes change, and is skipped in
        // the layout editor preview.
        if (!isInEditMode()) scrollListener.updateFromView(recyclerView);
    }


    boolean isReadyForUpdate() {
        // Returns false while dragging, so scroll events caused by the drag do not reposition the
        // indicator under the finger.
        return indicator != null && !isDragging && recyclerView.getChildCount() > 0;
    }


    @Override
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        // A horizontal track lays its child out vertically and a vertical one horizontally; only
        // the stored field decides which axis the indicator moves along.
        super.setOrientation(orientation == LinearLayout.HORIZONTAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
        updateVisibility();
        // Replaces any hierarchy listener already on the list, since a ViewGroup holds only one.
        // Children are added and removed as items are laid out and recycled, so visibility is
        // rechecked each time.
        recyclerView.setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                updateVisibility();
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                updateVisibility();
            }
        });

    }


    void setScrollerPosition(float offset) {
        if (isVertical()) {
            // Turns a 0–1 fraction into pixels along the free track and clamps the result.
            // Example: height 300, indicator 96 and fraction 1.2 give 244.8, which is clamped to
            // 204; any negative fraction gives 0.
            indicator.setY(clamp(0f, (getHeight() - indicator.getHeight()), offset * (getHeight() - indicator.getHeight())));
        } else {
            indicator.setX(clamp(0f, (getWidth() - indicator.getWidth()), offset * (getWidth() - indicator.getWidth())));
        }

    }

    @Override
    public void setVisibility(int visibility) {
        // Stores the request first so updateVisibility can combine it with the content checks.
        visibilityState = visibility;
        updateVisibility();
    }
}
