/*
 * Runnable that resets the table, lays out the melds for each seated player into the result
 * dialog's reference views, sets the game's bet amount to 6, then schedules MultiplayerLayOffTask
 * 500 ms later through the game's delayed runner.
 */
package com.dorlario.ginrummy;

import android.widget.TextView;

import utility.GameUtils;

class ReferenceIconsTask implements Runnable {
    final Playing_Multiplayer game;
    final boolean showResult;
    final TextView statusView;

    ReferenceIconsTask(Playing_Multiplayer game, boolean showResult, TextView statusView) {
        this.game = game;
        this.showResult = showResult;
        this.statusView = statusView;
    }

    @Override
    public void run() {
        this.game.resetTable();
        Playing_Multiplayer multiplayer = this.game;
        multiplayer.layoutMelds(GameUtils.bottomSeat, multiplayer.resultDialog.findViewById(R.id.iv_ref_bottom));
        multiplayer = this.game;
        multiplayer.layoutMelds(GameUtils.leftSeat, multiplayer.resultDialog.findViewById(R.id.iv_ref_left));
        multiplayer = this.game;
        // The right seat's melds are drawn only when playerCount equals GameUtils.threePlayers;
        // with any other count the right reference view is left as it was.
        if (multiplayer.playerCount == GameUtils.threePlayers) {
            multiplayer.layoutMelds(GameUtils.rightSeat, multiplayer.resultDialog.findViewById(R.id.iv_ref_right));
        }

        this.game.betAmount = 6;
        // If delayedRunner is null, the chain stops here and MultiplayerLayOffTask never runs.
        if (this.game.delayedRunner != null) {
            // The lay-off task is handed this task instance.
            this.game.delayedRunner.runDelayed(new MultiplayerLayOffTask(this), 500L);
        }
    }
}
