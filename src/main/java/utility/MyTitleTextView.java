/*
 * Draws a text label in stacked passes: a shadow, then a one-color outline, then a vertical
 * two-color gradient fill. Each pass reruns TextView's own drawing after reconfiguring the shared
 * text paint. Colors, stroke width and shadow start from presets and are overridden by
 * StyleableAttrIds.titleTextAttrs entries. setShadowLayer and setStrokeColor adjust them later,
 * and the change shows on the next onDraw.
 */
package utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorlario.ginrummy.StyleableAttrIds;

public class MyTitleTextView extends TextView {

    private int strokeColor;
    private int gradientStart;
    private int gradientEnd;
    private int strokeWidth;
    private float shadowRadius, shadowDx, shadowDy;
    private int shadowColor;

    public MyTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    /**
     * Each attribute index overrides only its own field. strokeColor and strokeWidth have no
     * preset, so without indices 6 and 7 both stay 0 and leave the stroke transparent.
     */
    void applyAttributes(AttributeSet attrs) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setLetterSpacing exists only from API 21, hence the version check.
            setLetterSpacing(0.05f);
        }

        int defaultStrokeColor = Color.parseColor("#13F7FF");
        int defaultGradientEnd = Color.parseColor("#091D3E");

        gradientStart = defaultStrokeColor;
        gradientEnd = defaultGradientEnd;
        shadowColor = Color.parseColor("#2C0302");
        shadowRadius = 1;
        shadowDx = 0;
        shadowDy = 4;

        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, StyleableAttrIds.titleTextAttrs);

            if (array.hasValue(5)) {
                gradientStart = array.getColor(5, defaultStrokeColor);
            }

            if (array.hasValue(4)) {
                gradientEnd = array.getColor(4, defaultGradientEnd);
            }

            if (array.hasValue(6)) {
                strokeColor = array.getColor(6, defaultStrokeColor);
            }
            if (array.hasValue(7)) {
                strokeWidth = array.getInteger(7, 5);
            }

            // Setting any one of indices 0 to 3 rereads all four shadow values, and missing ones
            // fall back to radius 1, dx 0, dy 5 and transparent, not to the presets above. So a
            // lone index 1 hides the shadow.
            if (array.hasValue(3) || array.hasValue(1) || array.hasValue(2) || array.hasValue(0)) {
                shadowRadius = array.getFloat(3, 1);
                shadowDx = array.getFloat(1, 0);
                shadowDy = array.getFloat(2, 5);
                shadowColor = array.getColor(0, Color.TRANSPARENT);
            }

            // The TypedArray goes back to the framework's pool and must not be read after this.
            array.recycle();
        }
    }


    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {

        // Drawn with whatever style and shader the last pass of the previous frame left on the
        // shared paint.
        super.onDraw(canvas);

        // Shadow pass
        getPaint().setShadowLayer(
                shadowRadius,
                shadowDx,
                shadowDy,
                shadowColor);

        // Without this reset, the fill gradient from the previous frame would also color the
        // shadow pass.
        getPaint().setShader(null);
        super.onDraw(canvas);

        // The shadow belongs to this pass only; the stroke and fill are drawn without it.
        getPaint().clearShadowLayer();

        // Stroke pass
        getPaint().setStyle(Paint.Style.STROKE);
        getPaint().setStrokeWidth(strokeWidth);
        // Both gradient ends use strokeColor, so the outline is solid. The shader wins over the
        // paint color that TextView sets.
        getPaint().setShader(new LinearGradient(0, 0, 0, getTextSize(), strokeColor, strokeColor, Shader.TileMode.CLAMP));

        super.onDraw(canvas);

        // Gradient fill pass
        getPaint().setStyle(Paint.Style.FILL);
        // The ramp starts halfway down the text size. With textSize 40 px it runs from y 20 to y
        // 40, and CLAMP keeps gradientStart above y 20 and gradientEnd below y 40.
        getPaint().setShader(new LinearGradient(0, getTextSize() / 2, 0, getTextSize(), new int[]{gradientStart, gradientEnd}, new float[]{0, 1}, Shader.TileMode.CLAMP));

        super.onDraw(canvas);


    }

    @Override
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        super.setShadowLayer(radius, dx, dy, color);
        shadowRadius = radius;
        shadowDx = dx;
        shadowDy = dy;
        shadowColor = color;
    }

    /**
     * Reacts only to "BLUE", which recolors the stroke, shadow and gradient end; other values
     * change nothing, and null throws.
     */
    public void setStrokeColor(String playerType) {
        if (playerType.equals("BLUE")) {
            strokeColor = Color.parseColor("#5689de");
            shadowColor = Color.parseColor("#052e4c");
            gradientEnd = Color.parseColor("#FFFFFF");
        }
    }
}
