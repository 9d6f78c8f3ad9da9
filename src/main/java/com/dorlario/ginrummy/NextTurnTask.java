/*
 * Each branch calls startRoundCountdown(8) once the score reveal has settled. If the game is over
 * and currentPlayer equals selfIndex, this device pays the winner. Every other case shows the
 * point-table button and the status text, plus the exit button, set from exitVisible, when the
 * game is over.
 */
package com.dorlario.ginrummy;

import android.view.View;

import utility.GamePreferences;

import quareRo.MultiplayerActivity;

class NextTurnTask implements Runnable {
    final ScoreRevealEndListener endListener;

    NextTurnTask(ScoreRevealEndListener endListener) {
        this.endListener = endListener;
    }

    @Override
    public void run() {
        ScoreRevealListener listener = endListener.listener;
        Playing_Multiplayer multiplayer = listener.multiplayer;
        // currentPlayer is compared here with the absolute selfIndex, not through
        // ServerSeatHelper.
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
        // A pending level-up opens the dialog 300 ms later; without delayedRunner it is skipped.
        if (GamePreferences.isLevelUpPending() && multiplayer.delayedRunner != null) {
            multiplayer.delayedRunner.runDelayed(new ChipsDialogTask(this), 300);
        }
    }
}
