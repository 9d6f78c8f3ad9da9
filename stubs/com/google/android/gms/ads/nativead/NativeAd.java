// Stand-in for Google Mobile Ads' NativeAd (the ads library is not available here): the assets
// the app reads. The ad stand-in never loads one, so callers always get null.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract String getHeadline();

    public abstract String getStore();

    public abstract Image getIcon();

    public abstract String getCallToAction();

    public abstract Double getStarRating();

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
