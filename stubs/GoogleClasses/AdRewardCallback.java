// Stand-in for the ads library's reward callback: told when a full-screen or rewarded ad ends.
package GoogleClasses;

public class AdRewardCallback {
    public void onAdComplete() {
    }

    public void onAdResult(boolean rewarded) {
    }
}
