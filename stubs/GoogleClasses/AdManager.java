// Stand-in for the app's ad manager: no ad network can be had here. A rewarded or full-screen
// ad "shows" and completes at once, so the reward path runs.
package GoogleClasses;

public class AdManager {

    public void showRewardedAd(AdRewardCallback callback) {
        callback.onAdComplete();
        callback.onAdResult(true);
    }

    public void registerClick() {
    }
}
