/*
 * Two-seat bonus step: passes the target's tag plus the bonus to updateScore with the game dialog;
 * a tag of 30 plus a big-gin bonus of 31 gives 61.
 */
package com.dorlario.ginrummy;

class SingleScoreTagUpdateTask implements Runnable {

    final int bonusAmount;
    final SingleScoreFlyEndListener flyEnd;

    SingleScoreTagUpdateTask(SingleScoreFlyEndListener endListener, int bonus) {
        this.flyEnd = endListener;
        this.bonusAmount = bonus;
    }

    @Override
    public void run() {
        flyEnd.flyAnim.playing_new.updateScore(flyEnd.flyAnim.playing_new.gameDialog, flyEnd.flyAnim.targetScore, ((Integer) flyEnd.flyAnim.targetScore.getTag()) + bonusAmount);
    }
}
