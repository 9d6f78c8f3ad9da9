/*
 * Finishes a round after RoundScoreTask: clears the result cards and shows the score card with
 * that task's game-over flag, winner and rounds.
 */
package com.dorlario.ginrummy;

import utility.GamePreferences;

class RoundEndTask implements Runnable {

    final RoundScoreTask scoreTask;

    RoundEndTask(RoundScoreTask scoreTask) {
        this.scoreTask = scoreTask;
    }

    @Override
    public void run() {
        // a level-up on the game's last hand is collected before the table closes
        if (scoreTask.playing_new.gameOver && GamePreferences.isLevelUpPending() && scoreTask.playing_new.delayedRunner != null) {
            // Re-posts itself every 500 ms until the pending level-up clears. Without a handler it
            // goes straight on.
            scoreTask.playing_new.delayedRunner.postDelayed(this, 500);
            return;
        }
        if (scoreTask.playing_new.resultCards != null)
            scoreTask.playing_new.resultCards.clear();
        scoreTask.playing_new.showScoreCard(scoreTask.playing_new.gameOver, scoreTask.winner, scoreTask.rounds);
    }
}
