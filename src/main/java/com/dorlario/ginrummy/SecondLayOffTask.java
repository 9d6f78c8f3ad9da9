/*
 * Runs as the last step of the lay-off chain. It reaches the table through outerTask.startTask
 * (the ResultCardsTask that began the chain) and always ends by scheduling the round score, only
 * varying the delay.
 */
package com.dorlario.ginrummy;

class SecondLayOffTask implements Runnable {

    final LayOffTask outerTask;

    SecondLayOffTask(LayOffTask outerTask) {
        this.outerTask = outerTask;
    }

    @Override
    public void run() {
        // Second resolve pass. Success scores the round after 2 s; failure scores it after 10 ms.
        if (outerTask.startTask.playing_new.resolveLaidCards()) {
            // isRound and tvPlayerInfo come unchanged from the ResultCardsTask that started the
            // chain.
            outerTask.startTask.playing_new.scoreRoundLater(2000, outerTask.startTask.isRound, outerTask.startTask.tvPlayerInfo);
        } else {
            outerTask.startTask.playing_new.scoreRoundLater(10, outerTask.startTask.isRound, outerTask.startTask.tvPlayerInfo);
        }
    }
}
