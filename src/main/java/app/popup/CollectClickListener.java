/*
 * Starts collecting a chest reward on click: it hides the spinner, spawns reward images for spin
 * rewards, then hands off to the delayed animation step.
 */
package app.popup;

import android.os.Handler;
import android.view.View;

import com.dorlario.ginrummy.R;
import com.dorlario.ginrummy.Spinner;

import app.dialog.CollectCallback;

class CollectClickListener implements View.OnClickListener {
    final ChestRewardDialog dialog;
    final CollectCallback callback;

    CollectClickListener(ChestRewardDialog dialog, CollectCallback listener) {
        this.dialog = dialog;
        this.callback = listener;
    }

    public void onClick(View v) {
        Spinner.setVisible(dialog.findViewById(R.id.frm), false);

        if (dialog.rewardType == LevelUpDialog.TYPE_SPIN) {
            dialog.spawnRewardImages();
        }

        // Spin rewards wait 500 ms so the spawned images appear first. Other types post with zero
        // delay, which still runs after this click handler returns.
        new Handler().postDelayed(new CollectDelayRunnable(this), dialog.rewardType == LevelUpDialog.TYPE_SPIN ? 500 : 0);
    }
}
