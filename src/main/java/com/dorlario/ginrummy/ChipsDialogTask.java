/*
 * Opens the level-up dialog with the stored level times 100 as its amount; the cast applies to the
 * level before the multiplication.
 */
package com.dorlario.ginrummy;

import app.popup.LevelUpDialog;

import utility.GamePreferences;

class ChipsDialogTask implements Runnable {
    final NextTurnTask nextTurnTask;

    ChipsDialogTask(NextTurnTask nextTurnTask) {
        this.nextTurnTask = nextTurnTask;
    }

    @Override
    public void run() {
        new LevelUpDialog(nextTurnTask.endListener.listener.multiplayer, LevelUpDialog.TYPE_LEVEL_UP, (int) GamePreferences.getLevel() * 100, 0);

    }
}
