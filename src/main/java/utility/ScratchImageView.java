/*
 * Lays a grey bitmap cover over the image and erases it along the finger's path with a round
 * clearing brush. The cover exists only after resize() gets a positive size; until then touches go
 * to ImageView. Every touch event draws a segment from the previous point, marks the grid cells it
 * covers, redraws and reports the cleared share. reveal() hides the cover altogether, and reset()
 * restores it.
 */
package utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * ImageView whose image (the prize face) lies under an opaque cover that the finger scratches away.
 * The cleared share is tracked on a GRID x GRID cell grid and reported through RevealListener.
 */
public class ScratchImageView extends ImageView {

    public interface RevealListener {
        /**
         * percent is the cleared fraction of the cover, from 0 to 1.
         */
        void onReveal(ScratchImageView view, float percent);

        void onScratchStart(ScratchImageView view);
    }

    private static final int GRID = 10;
    /**
     * One flag per cell, in row-major order: cell (r, c) is index r * GRID + c.
     */
    private final boolean[] cleared = new boolean[GRID * GRID];
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap cover;
    private Canvas coverCanvas;
    private RevealListener revealListener;
    private boolean revealed;
    /**
     * The previous touch point in cover pixels; each event erases from here to the new point.
     */
    private float lastX, lastY;

    public ScratchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Makes a new cover of w x h pixels, matching the new layout size.
     */
    public void resize(int w, int h) {
        if (w <= 0 || h <= 0) return;
        cover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        coverCanvas = new Canvas(cover);
        // The brush is a fifth of the larger side: a 300 x 200 cover gets a 60 px brush, clearing
        // a 30 px radius.
        erasePaint.setStrokeWidth(Math.max(w, h) / 5f);
        reset();
    }

    public void setRevealListener(RevealListener listener) {
        revealListener = listener;
    }

    /**
     * Clears the whole cover.
     */
    public void reveal() {
        // Stops drawing the cover and hands touches to ImageView; the cell grid and listener are
        // left as they are.
        revealed = true;
        invalidate();
    }

    /**
     * Puts the full cover back for a new card.
     */
    public void reset() {
        revealed = false;
        java.util.Arrays.fill(cleared, false);
        // Cover pixels and grid are reset together, so the reported share starts again at 0.
        if (cover != null) cover.eraseColor(Color.rgb(160, 160, 170));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!revealed && cover != null) {
            // The cover is stretched to the view, so its size need not match the view's.
            canvas.drawBitmap(cover, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (revealed || cover == null || getWidth() == 0 || getHeight() == 0) return super.onTouchEvent(event);
        // Touch points are mapped from view pixels to cover pixels.
        float x = event.getX() * cover.getWidth() / getWidth();
        float y = event.getY() * cover.getHeight() / getHeight();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // On the first touch the last point is set to the touch itself, so the first segment
            // is a dot rather than a line from the previous stroke.
            if (revealListener != null) revealListener.onScratchStart(this);
            lastX = x;
            lastY = y;
        }
        coverCanvas.drawLine(lastX, lastY, x, y, erasePaint);
        markCleared(lastX, lastY, x, y);
        lastX = x;
        lastY = y;
        invalidate();
        // Reported on every event, so listeners see the share rise in small steps and must handle
        // repeated calls.
        if (revealListener != null) revealListener.onReveal(this, clearedFraction());
        return true;
    }

    /**
     * Marks every grid cell the brush passes over along the segment.
     */
    private void markCleared(float x0, float y0, float x1, float y1) {
        float cellW = cover.getWidth() / (float) GRID, cellH = cover.getHeight() / (float) GRID;
        float radius = erasePaint.getStrokeWidth() / 2;
        // Sample spacing is at most one cell: on a 300 x 200 cover, cells are 30 x 20, so a 100 px
        // segment gives steps = 1 + 5 = 6, or 7 samples about 16.7 px apart.
        int steps = 1 + (int) (Math.hypot(x1 - x0, y1 - y0) / Math.min(cellW, cellH));
        for (int s = 0; s <= steps; s++) {
            float px = x0 + (x1 - x0) * s / steps, py = y0 + (y1 - y0) * s / steps;
            for (int r = 0; r < GRID; r++) {
                for (int c = 0; c < GRID; c++) {
                    // A cell counts as cleared when its center lies within the brush radius of any
                    // sample, so partly erased cells may still count as uncleared.
                    if (Math.hypot((c + 0.5f) * cellW - px, (r + 0.5f) * cellH - py) <= radius) cleared[r * GRID + c] = true;
                }
            }
        }
    }

    private float clearedFraction() {
        int n = 0;
        for (boolean b : cleared) if (b) n++;
        // Cleared cells over all 100: 37 cleared cells give 0.37.
        return n / (float) cleared.length;
    }
}
