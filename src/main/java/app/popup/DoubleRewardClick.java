/*
 * Handles a tap on the dialog's double-reward button. When GameUiUtils.enabledFlag is false, it
 * shows a watch-ad prompt whose callback carries this click's type and coin amount back to
 * LevelUpDialog.finishWithReward.
 */
package app.popup;

import android.view.View;

import com.dorlario.ginrummy.R;

import utility.GameUiUtils;

class DoubleRewardClick implements View.OnClickListener {
    final int type;
    final long coins;
    final LevelUpDialog levelUp;

    DoubleRewardClick(LevelUpDialog levelUp, int type, long coins) {
        this.levelUp = levelUp;
        this.type = type;
        this.coins = coins;
    }

    @Override
    public void onClick(View v) {
        if (!GameUiUtils.enabledFlag)
            GameUiUtils.getInstance().showWatchAdDialog(levelUp.activity, levelUp.activity.getResources().getString(R.string.hsWatchAdDoubleReward),
                    levelUp.activity.getResources().getString(R.string.hsTitleLevelUp), new DoubleRewardCallback(this));
    }
}
