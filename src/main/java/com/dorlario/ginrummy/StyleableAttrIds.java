/*
 * Exposes two generated styleable arrays as public fields for the custom views that read them.
 */
package com.dorlario.ginrummy;

/**
 * The attribute sets read by RadioButtonOutline, MyTitleTextView and MyTitleButton (res/values/attrs.xml).
 */
public class StyleableAttrIds {
    public static int[] outlineTextAttrs = R.styleable.RadioButtonOutline;
    public static int[] titleTextAttrs = R.styleable.MyTitleTextView;
}
