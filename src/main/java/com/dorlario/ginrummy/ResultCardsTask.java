/*
 * Runnable for the end-of-round card display, started with the table activity, the round flag and
 * the info label. It re-enables the main frame, resets the table and lays each seat's cards out.
 * It then hands itself to LayOffTask, so the later steps of the chain (through SecondLayOffTask to
 * scoreRoundLater) reach the same three values.
 */
package com.dorlario.ginrummy;

import android.widget.TextView;

import utility.GameUtils;

class ResultCardsTask implements Runnable {

    final TextView tvPlayerInfo;
    /**
     * Not read here; SecondLayOffTask passes it unchanged to scoreRoundLater, together with
     * tvPlayerInfo.
     */
    final boolean isRound;
    final Playing_new playing_new;

    ResultCardsTask(Playing_new playing_new, boolean isRound, TextView tvPlayerInfo) {
        this.playing_new = playing_new;
        this.isRound = isRound;
        this.tvPlayerInfo = tvPlayerInfo;
    }

    @Override
    public void run() {
        // Re-enables touches on the table and resets it, then places cards for each seat. Bottom
        // and left are always placed; right is placed only in a three-player game.
        Spinner.setTreeEnabled(playing_new.findViewById(R.id.frmMain), true);
        playing_new.resetTable(false);
        // Every seat is placed inside gameDialog's frmtop, each positioned by its own reference
        // image view (iv_ref_bottom, iv_ref_left, iv_ref_right).
        playing_new.placeSeatCards(playing_new.gameDialog.findViewById(R.id.frmtop), GameUtils.SEAT_BOTTOM, playing_new.gameDialog.findViewById(R.id.iv_ref_bottom));
        playing_new.placeSeatCards(playing_new.gameDialog.findViewById(R.id.frmtop), GameUtils.SEAT_LEFT, playing_new.gameDialog.findViewById(R.id.iv_ref_left));
        if (playing_new.playerCount == GameUtils.THREE_PLAYERS)
            playing_new.placeSeatCards(playing_new.gameDialog.findViewById(R.id.frmtop), GameUtils.SEAT_RIGHT, playing_new.gameDialog.findViewById(R.id.iv_ref_right));
        // Laid cards are resolved 500 ms after placement. No further step runs if delayedRunner is
        // null.
        if (playing_new.delayedRunner != null)
            playing_new.delayedRunner.postDelayed(new LayOffTask(this), 500);
    }
}
