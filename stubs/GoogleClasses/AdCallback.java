// Stand-in for the ads library's callback: no ad network here. One event under the names that
// the dialogs call and their callers override; whichever one is called reaches the override.
package GoogleClasses;

import java.util.HashSet;
import java.util.Set;

public interface AdCallback {
    Set<AdCallback> FIRING = new HashSet<>();

    default void onSuccess() { fire(this); }

    default void onComplete() { fire(this); }

    default void onAdComplete() { fire(this); }

    default void onAdCompleted() { fire(this); }

    default void onRewarded() { fire(this); }

    default void onAdWatched() { fire(this); }

    /** Calls each name once; the ones not overridden come back here and stop. */
    static void fire(AdCallback callback) {
        if (!FIRING.add(callback)) {
            return;
        }
        try {
            callback.onSuccess();
            callback.onComplete();
            callback.onAdComplete();
            callback.onAdCompleted();
            callback.onRewarded();
            callback.onAdWatched();
        } finally {
            FIRING.remove(callback);
        }
    }
}
