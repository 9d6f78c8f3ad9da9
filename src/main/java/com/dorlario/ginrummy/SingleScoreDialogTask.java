/*
 * Opens the level-up dialog in the two-seat flow with the current level times 100 as its amount,
 * so level 2 gives 200.
 */
package com.dorlario.ginrummy;

import app.popup.LevelUpDialog;

import utility.GamePreferences;

class SingleScoreDialogTask implements Runnable {

    final SingleScoreResultTask resultTask;

    SingleScoreDialogTask(SingleScoreResultTask resultTask) {
        this.resultTask = resultTask;
    }

    @Override
    public void run() {
        new LevelUpDialog(resultTask.flyEnd.flyAnim.playing_new, LevelUpDialog.TYPE_LEVEL_UP, (int) GamePreferences.getLevel() * 100, 0);
    }
}
