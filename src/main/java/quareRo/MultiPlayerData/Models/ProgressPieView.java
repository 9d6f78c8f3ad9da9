/*
 * Draws a filled wedge starting at twelve o'clock and sweeping clockwise by progress times 360
 * degrees, in translucent green over the view's full bounds. Each setProgress call triggers a
 * redraw.
 */
package quareRo.MultiPlayerData.Models;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A pie that shows the share of a seat's turn time still left (1 = full circle).
 */
public class ProgressPieView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress = 0f;

    public ProgressPieView(Context context) {
        this(context, null);
    }

    public ProgressPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(150, 0, 200, 0));
    }

    public void setProgress(float progress) {
        // Not clamped: values above 1 draw a full circle, and values below 0 sweep
        // counter-clockwise.
        this.progress = progress;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        // Start angle -90 is the top; with useCenter true the arc closes to the center as a wedge,
        // so progress 0.25 fills twelve to three o'clock.
        canvas.drawArc(bounds, -90, 360 * progress, true, paint);
    }
}
