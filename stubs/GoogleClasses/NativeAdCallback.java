// Stand-in ads layer (GoogleClasses): answer of a native ad load. Callers override one of the two
// names; AdManager calls both, so either is reached.
package GoogleClasses;

import com.google.android.gms.ads.nativead.NativeAd;

public interface NativeAdCallback {
    default void onNativeAdLoaded(NativeAd nativeAd) {
    }

    default void onAdLoaded(NativeAd nativeAd) {
    }
}
