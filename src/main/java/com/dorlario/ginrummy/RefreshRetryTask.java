package com.dorlario.ginrummy;

/**
 * Second lay-off pass, used only on three-player tables; waits 2 s before the result if cards were
 * laid off again, otherwise 10 ms.
 */
class RefreshRetryTask implements Runnable {
    final TurnDelayTask delayTask;

    RefreshRetryTask(TurnDelayTask delayTask) {
        this.delayTask = delayTask;
    }

    @Override
    public void run() {
        if (this.delayTask.iconsTask.game.tryLayOffCards()) {
            ReferenceIconsTask iconsTask = this.delayTask.iconsTask;
            iconsTask.game.scoreHandLater(2000L, iconsTask.showResult, iconsTask.statusView);
        } else {
            ReferenceIconsTask iconsTask = this.delayTask.iconsTask;
            iconsTask.game.scoreHandLater(10L, iconsTask.showResult, iconsTask.statusView);
        }
    }
}
