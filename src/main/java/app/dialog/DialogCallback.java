/*
 * Funnels five event names into whichever one an implementer overrides: each default calls fire,
 * which calls all five while FIRING marks the callback as in progress.
 */
package app.dialog;

import java.util.HashSet;
import java.util.Set;

/**
 * One dialog event under the five names that the dialogs call and their callers override. Each
 * caller overrides one of them; whichever one a dialog calls reaches that override.
 */
public interface DialogCallback {
    Set<DialogCallback> FIRING = new HashSet<>();

    default void onAction() { fire(this); }

    default void onCallback() { fire(this); }

    default void onComplete() { fire(this); }

    default void onDismissed() { fire(this); }

    default void onResult() { fire(this); }

    /** Calls all five once; the ones not overridden come back here and stop. */
    static void fire(DialogCallback callback) {
        // add returns false for a callback already firing, so the un-overridden defaults called
        // below stop here; finally clears it even when an override throws.
        if (!FIRING.add(callback)) {
            return;
        }
        try {
            callback.onAction();
            callback.onCallback();
            callback.onComplete();
            callback.onDismissed();
            callback.onResult();
        } finally {
            FIRING.remove(callback);
        }
    }
}
