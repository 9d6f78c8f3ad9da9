// Stand-in for the app's ad manager: no ad network can be had here. A rewarded or full-screen
// ad "shows" and completes at once, so the reward path runs; a native or banner ad loads none, so
// the no-ad path runs.
package GoogleClasses;

public class AdManager {

    public void showRewardedAd(AdRewardCallback callback) {
        callback.onAdComplete();
        callback.onAdResult(true);
    }

    public void registerClick() {
    }

    /** Full-screen (interstitial) ad under the names the screens use. */
    public void showAd(AdRewardCallback callback) {
        callback.onAdResult(true);
    }

    public void showFullScreenAd(AdRewardCallback callback) {
        showAd(callback);
    }

    public void showInterstitialAd() {
        showAd(new AdRewardCallback());
    }

    public boolean isNativeAdEnabled() {
        return false;
    }

    /** No native ad can be loaded: the callback gets null under both of its names. */
    public void loadNativeAd(NativeAdCallback callback) {
        callback.onNativeAdLoaded(null);
        callback.onAdLoaded(null);
    }

    public void requestNativeAd(NativeAdCallback callback) {
        loadNativeAd(callback);
    }

    /** Preloading: nothing to load here. */
    public void loadAd() {
    }

    public void reloadAds() {
        loadAd();
    }

    public void onStoreOpened() {
        loadAd();
    }
}
