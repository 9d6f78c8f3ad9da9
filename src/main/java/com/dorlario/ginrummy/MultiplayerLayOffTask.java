/*
 * Runs as the step after ReferenceIconsTask in the multiplayer result chain and reads the game,
 * showResult flag and status view from that task. One call to tryLayOffCards both moves the cards
 * and decides the delay. tryLayOffCards returns false unless the hand was a knock, so gin and big
 * gin hands always reach scoreHandLater after 1 s.
 */
package com.dorlario.ginrummy;

import utility.GameUtils;

/**
 * Runs 500 ms after the meld icons are laid out and decides how long to wait before showing the
 * result.
 */
class MultiplayerLayOffTask implements Runnable {
    final ReferenceIconsTask iconsTask;

    MultiplayerLayOffTask(ReferenceIconsTask iconsTask) {
        this.iconsTask = iconsTask;
    }

    @Override
    public void run() {
        if (this.iconsTask.game.tryLayOffCards()) {
            Playing_Multiplayer game = this.iconsTask.game;
            // Three-player tables get one more lay-off attempt through
            // MultiplayerSecondLayOffTask; others show the result after 2 s.
            if (game.playerCount == GameUtils.threePlayers) {
                // With no delayedRunner, the three-player branch schedules neither the second pass
                // nor any scoring.
                if (game.delayedRunner != null) {
                    this.iconsTask.game.delayedRunner.runDelayed(new MultiplayerSecondLayOffTask(this), 2000L);
                }
            } else {
                ReferenceIconsTask task = this.iconsTask;
                game.scoreHandLater(2000L, task.showResult, task.statusView);
            }
        } else {
            ReferenceIconsTask task = this.iconsTask;
            task.game.scoreHandLater(1000L, task.showResult, task.statusView);
        }
    }
}
