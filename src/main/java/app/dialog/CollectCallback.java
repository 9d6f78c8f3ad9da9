/*
 * Single-method callback that ChestRewardDialog invokes, passing itself, when a collect button
 * fires.
 */
package app.dialog;

import android.app.Dialog;

/**
 * Told when a collect or double-collect button of a ChestRewardDialog is used; it is handed that dialog.
 */
public interface CollectCallback {
    void onCollect(Dialog dialog);
}
