/*
 * Passes the target's tag value plus the bonus to updateScore with the game dialog; a tag of 40
 * and a bonus of 25 give 65.
 */
package com.dorlario.ginrummy;

class ScoreTagUpdateTask implements Runnable {

    final int bonusAmount;
    final ScoreFlyEndListener flyEnd;

    ScoreTagUpdateTask(ScoreFlyEndListener endListener, int bonus) {
        this.flyEnd = endListener;
        this.bonusAmount = bonus;
    }

    @Override
    public void run() {
        flyEnd.flyAnim.playing_new.updateScore(flyEnd.flyAnim.playing_new.gameDialog, flyEnd.flyAnim.targetScore, ((Integer) flyEnd.flyAnim.targetScore.getTag()) + bonusAmount);
    }
}
