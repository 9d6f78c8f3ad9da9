/*
 * After the two-seat score flight, sets phase 6 and saves. It then shows the winner dialog or the
 * round buttons, and queues a level-up dialog 300 ms later when a level-up is flagged.
 */
package com.dorlario.ginrummy;

import android.view.View;

import utility.GameUtils;
import utility.GamePreferences;

class SingleScoreResultTask implements Runnable {

    final SingleScoreFlyEndListener flyEnd;

    SingleScoreResultTask(SingleScoreFlyEndListener flyEnd) {
        this.flyEnd = flyEnd;
    }

    @Override
    public void run() {
        flyEnd.flyAnim.playing_new.turnPhase = 6;
        flyEnd.flyAnim.playing_new.saveGame();
        // The winner dialog is used only for a finished game whose currentSeat is the bottom seat.
        if (flyEnd.flyAnim.playing_new.gameOver && GameUtils.SEAT_BOTTOM == flyEnd.flyAnim.playing_new.currentSeat) {
            flyEnd.flyAnim.playing_new.showWinnerDialog();
        } else {
            if (flyEnd.flyAnim.playing_new.gameOver)
                flyEnd.flyAnim.playing_new.showButton(flyEnd.flyAnim.playing_new.gameDialog.findViewById(R.id.btnExitGame), flyEnd.flyAnim.isDialogVisible, flyEnd.flyAnim.isDialogVisible ? View.VISIBLE : View.GONE);
            flyEnd.flyAnim.playing_new.showButton(flyEnd.flyAnim.playing_new.gameDialog.findViewById(R.id.btnPointTable), true, View.VISIBLE);
            flyEnd.flyAnim.playing_new.showButton(flyEnd.flyAnim.playing_new.continueButton, true, View.VISIBLE);
        }
        if (GamePreferences.isLevelUp() && flyEnd.flyAnim.playing_new.delayedRunner != null)
            flyEnd.flyAnim.playing_new.delayedRunner.postDelayed(new SingleScoreDialogTask(this), 300);
    }
}
