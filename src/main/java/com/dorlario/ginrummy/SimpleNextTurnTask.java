/*
 * Two-seat counterpart of NextTurnTask, run after the score reveal; each branch calls
 * startRoundCountdown(8). A finished game where currentPlayer equals selfIndex pays the winner.
 * Every other case shows the point-table button and status text, plus the exit button, set from
 * exitVisible, once the game is over.
 */
package com.dorlario.ginrummy;

import android.view.View;

import utility.GamePreferences;

import quareRo.MultiplayerActivity;

class SimpleNextTurnTask implements Runnable {
    final SimpleScoreRevealEndListener endListener;

    SimpleNextTurnTask(SimpleScoreRevealEndListener endListener) {
        this.endListener = endListener;
    }

    @Override
    public void run() {
        SimpleScoreRevealListener listener = endListener.listener;
        Playing_Multiplayer multiplayer = listener.multiplayer;
        if (multiplayer.isGameOver && multiplayer.currentPlayer == MultiplayerActivity.selfIndex) {
            multiplayer.payWinner();
            multiplayer.startRoundCountdown(8);
        } else {
            if (multiplayer.isGameOver) {
                multiplayer.startRoundCountdown(8);
                multiplayer.setViewState(multiplayer.resultDialog.findViewById(R.id.btnExitGame), listener.exitVisible, listener.exitVisible ? View.VISIBLE : View.GONE);
            } else {
                multiplayer.startRoundCountdown(8);
            }
            multiplayer.setViewState(multiplayer.resultDialog.findViewById(R.id.btnPointTable), true, View.VISIBLE);
            multiplayer.setViewState(multiplayer.statusText, true, View.VISIBLE);

        }
        // The level-up dialog follows 300 ms later only when one is pending and delayedRunner
        // exists.
        if (GamePreferences.isLevelUpPending() && multiplayer.delayedRunner != null) {
            multiplayer.delayedRunner.runDelayed(new SimpleChipsDialogTask(this), 300);
        }
    }
}
