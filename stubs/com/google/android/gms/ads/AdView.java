// Stand-in for Google Mobile Ads' banner AdView (the ads library is not available here): a plain
// FrameLayout that loads no ad. loadAd reports the failure to the listener set at that moment or
// later, so the app's no-ad path runs.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener;
    private boolean failed;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // Fails at once without a request, while Google Mobile Ads loads over the network and
        // answers later.
        failed = true;
        if (listener != null) listener.onAdFailedToLoad(new LoadAdError(3, "No fill"));
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
        if (failed && adListener != null) adListener.onAdFailedToLoad(new LoadAdError(3, "No fill"));
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        listener = null;
    }
}
