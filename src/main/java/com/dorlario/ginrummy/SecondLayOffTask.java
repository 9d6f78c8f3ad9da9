package com.dorlario.ginrummy;

class SecondLayOffTask implements Runnable {

    final LayOffTask outerTask;

    SecondLayOffTask(LayOffTask outerTask) {
        this.outerTask = outerTask;
    }

    @Override
    public void run() {
        // Second resolve pass. Success shows the status after 2 s; failure shows it after 10 ms.
        if (outerTask.startTask.playing_new.resolveLaidCards()) {
            outerTask.startTask.playing_new.showDelayedStatus(2000, outerTask.startTask.isRound, outerTask.startTask.tvPlayerInfo);
        } else {
            outerTask.startTask.playing_new.showDelayedStatus(10, outerTask.startTask.isRound, outerTask.startTask.tvPlayerInfo);
        }
    }
}
