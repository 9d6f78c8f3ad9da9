package app.dialog;

import android.app.Dialog;

/**
 * This callback declares a single method, which is handed the Dialog instance.
 */
public interface DialogCallback2 {
    void onDialogShown(Dialog dialog);
}
