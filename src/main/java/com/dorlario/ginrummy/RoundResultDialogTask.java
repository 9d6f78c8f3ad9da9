/*
 * Opens a level-up dialog on the playing screen with the current level times 100 as its amount, so
 * level 3 gives 300.
 */
package com.dorlario.ginrummy;

import app.popup.LevelUpDialog;

import utility.GamePreferences;

class RoundResultDialogTask implements Runnable {

    final RoundResultTask resultTask;

    RoundResultDialogTask(RoundResultTask resultTask) {
        this.resultTask = resultTask;
    }

    @Override
    public void run() {
        new LevelUpDialog(resultTask.flyEnd.flyAnim.playing_new, LevelUpDialog.TYPE_LEVEL_UP, (int) GamePreferences.getLevel() * 100, 0);
    }
}
