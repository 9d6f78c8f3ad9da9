/*
 * Two-seat counterpart of ChipsDialogTask: opens the level-up dialog with the stored level, cast
 * to int before multiplying, times 100 as the amount.
 */
package com.dorlario.ginrummy;

import app.popup.LevelUpDialog;

import utility.GamePreferences;

class SimpleChipsDialogTask implements Runnable {
    final SimpleNextTurnTask nextTurnTask;

    SimpleChipsDialogTask(SimpleNextTurnTask nextTurnTask) {
        this.nextTurnTask = nextTurnTask;
    }

    @Override
    public void run() {
        new LevelUpDialog(nextTurnTask.endListener.listener.multiplayer, LevelUpDialog.TYPE_LEVEL_UP, (int) GamePreferences.getLevel() * 100, 0);
    }
}
