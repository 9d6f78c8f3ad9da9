/*
 * The last lay-off step on three-player tables, reached only through MultiplayerLayOffTask. It
 * runs tryLayOffCards once more and always ends by scheduling scoreHandLater with the first task's
 * showResult and statusView, so no hand is left unscored.
 */
package com.dorlario.ginrummy;

/**
 * Second lay-off pass, used only on three-player tables; waits 2 s before the result if cards were
 * laid off again, otherwise 10 ms.
 */
class MultiplayerSecondLayOffTask implements Runnable {
    final MultiplayerLayOffTask layOffTask;

    MultiplayerSecondLayOffTask(MultiplayerLayOffTask layOffTask) {
        this.layOffTask = layOffTask;
    }

    @Override
    public void run() {
        if (this.layOffTask.iconsTask.game.tryLayOffCards()) {
            ReferenceIconsTask iconsTask = this.layOffTask.iconsTask;
            iconsTask.game.scoreHandLater(2000L, iconsTask.showResult, iconsTask.statusView);
        } else {
            ReferenceIconsTask iconsTask = this.layOffTask.iconsTask;
            // If nothing more fitted, the result follows almost at once, since the first pass
            // already paused 2 s.
            iconsTask.game.scoreHandLater(10L, iconsTask.showResult, iconsTask.statusView);
        }
    }
}
