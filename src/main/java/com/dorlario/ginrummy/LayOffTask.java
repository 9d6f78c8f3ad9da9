/*
 * A delayed step in the single-player result chain, built from a ResultCardsTask. It asks the game
 * to resolve the cards laid off on the knocker's melds. It then either schedules SecondLayOffTask
 * for a three-player game or has the hand scored after a delay through scoreRoundLater.
 */
package com.dorlario.ginrummy;

import utility.GameUtils;

class LayOffTask implements Runnable {

    final ResultCardsTask startTask;

    LayOffTask(ResultCardsTask startTask) {
        this.startTask = startTask;
    }

    @Override
    public void run() {
        // After a successful resolve, a three-player game gets a second pass 2 s later. Two
        // players go straight to scoring after 2 s; a failed resolve scores after 1 s.
        if (startTask.playing_new.resolveLaidCards()) {
            if (startTask.playing_new.playerCount == GameUtils.THREE_PLAYERS) {
                // With no delayedRunner, the second pass is not scheduled, and this step schedules
                // no scoring either.
                if (startTask.playing_new.delayedRunner != null)
                    startTask.playing_new.delayedRunner.postDelayed(new SecondLayOffTask(this), 2000);
            } else {
                startTask.playing_new.scoreRoundLater(2000, startTask.isRound, startTask.tvPlayerInfo);
            }
        } else {
            startTask.playing_new.scoreRoundLater(1000, startTask.isRound, startTask.tvPlayerInfo);
        }
    }
}
