/*
 * Draws a radio button's label twice per frame: first as an outline in outlineColor with the
 * stored shadow, then filled in fillColor with no shadow on top. The two private style methods
 * switch the shared text paint between these states through the superclass setters. That way the
 * overridden setTextColor and setShadowLayer keep holding the caller's fill and shadow values.
 * Settings come from StyleableAttrIds.outlineTextAttrs and from public setters, which change
 * fields only and show on the next draw.
 */
package utility;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.dorlario.ginrummy.StyleableAttrIds;

public class RadioButtonOutline extends RadioButton {

    private int outlineColor;
    private int outlineWidth;
    private int fillColor;

    private float shadowRadius, shadowDx, shadowDy;
    private int shadowColor;

    public RadioButtonOutline(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttributes(attrs);
    }

    private void applyOutlineStyle() {
        Paint paint = getPaint();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(outlineWidth);
        // Calls the superclass setter because the overridden setTextColor would overwrite
        // fillColor with outlineColor.
        super.setTextColor(outlineColor);
        // Goes through super so the stored shadow fields are not rewritten with the same values.
        super.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
    }

    private void applyFillStyle() {
        Paint paint = getPaint();

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        super.setTextColor(fillColor);
        // A radius of 0 removes the shadow, so only the outline pass casts one.
        super.setShadowLayer(0, 0, 0, 0);
    }

    private void setAttributes(AttributeSet attrs) {
        outlineWidth = 0;
        outlineColor = 0;
        // The superclass constructor has already applied any XML text color, so the fill starts
        // from it.
        fillColor = getCurrentTextColor();

        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, StyleableAttrIds.outlineTextAttrs);

            if (array.hasValue(5)) {
                // getDimension returns pixels and the cast truncates, so 2.7 px becomes 2.
                outlineWidth = (int) array.getDimension(5, 0f);
            }

            if (array.hasValue(4)) {
                outlineColor = array.getColor(4, Color.TRANSPARENT);
            }

            // Any one of indices 0 to 3 rereads all four shadow values, with 0 or transparent for
            // those unset. If none is set, the fields stay 0 and no shadow is drawn.
            if (array.hasValue(3) || array.hasValue(1) || array.hasValue(2) || array.hasValue(0)) {
                shadowRadius = array.getFloat(3, 0f);
                shadowDx = array.getFloat(1, 0f);
                shadowDy = array.getFloat(2, 0f);
                shadowColor = array.getColor(0, Color.TRANSPARENT);
            }

            array.recycle();

        }
    }

    /**
     * Only fields change and no redraw is requested, so the new colors show on the next draw.
     */
    public void setOutlineAndShadowColors(int color, int shadowColor) {
        outlineColor = color;
        this.shadowColor = shadowColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        applyOutlineStyle();
        super.onDraw(canvas);

        applyFillStyle();
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with the same paint state that the outline pass draws with.
        applyOutlineStyle();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /*** Set the color of the text outline */
    public void setOutlineColor(int color) {
        this.outlineColor = color;
    }

    /*** Set the width of the text outline */
    public void setOutlineSize(int size) {
        this.outlineWidth = size;
    }

    @Override
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        super.setShadowLayer(radius, dx, dy, color);
        shadowRadius = radius;
        shadowDx = dx;
        shadowDy = dy;
        shadowColor = color;
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        fillColor = color;
    }
}
