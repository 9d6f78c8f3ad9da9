/*
 * Runnable that pays out a finished hand unless the activity is finishing. It records the current
 * player as a winner, works out the winnings, adds the jackpot on a second straight win, then
 * plays a coin sound and shows the score change at the player's relative seat. It credits the
 * reward only for the local player, then schedules ResumeGameTask after two seconds.
 */
package com.dorlario.ginrummy;

import android.util.Log;

import utility.GameUtils;
import utility.SoundManager;

import quareRo.MultiplayerActivity;
import quareRo.support.ServerSeatHelper;

class WinPayoutTask implements Runnable {
    final Playing_Multiplayer game;
    final int seat;
    final int amount;

    WinPayoutTask(Playing_Multiplayer game, int seat, int amount) {
        this.game = game;
        this.seat = seat;
        this.amount = amount;
    }

    @Override
    public void run() {
        if (!this.game.isFinishing()) {
            long coinUnit = GameUtils.coinUnit;
            Playing_Multiplayer multiplayer = this.game;
            int playerCount = multiplayer.playerCount;
            // the table's stakes, minus a tenth
            long winnings = playerCount * coinUnit - coinUnit * playerCount / 10L;
            // The winner is appended before the streak check, so the last entry always equals
            // currentPlayer and the check in effect tests only the previous entry.
            multiplayer.gameWinners.add(multiplayer.currentPlayer);

            int size = this.game.gameWinners.size();
            // two wins in a row by the same player also pay out the jackpot
            if (size >= 2 && this.game.gameWinners.get(size - 1) == this.game.currentPlayer
                    && this.game.gameWinners.get(size - 2) == this.game.currentPlayer) {
                Playing_Multiplayer jackpotGame = this.game;
                long jackpot = jackpotGame.jackpotCoins;
                winnings += jackpot;
                // The cast to int applies only to the animation; winnings keeps the full long
                // jackpot.
                jackpotGame.animateCounter((int) jackpot, 0, jackpotGame.findViewById(R.id.tvJackPotCoinValue));
            }

            SoundManager.getInstance(this.game).playSound(SoundManager.coinSound);
            this.game.showScoreChange(ServerSeatHelper.toRelativeSeat(this.game.currentPlayer), winnings, false, true);
            // Other players' wins are only displayed; only the local player's winnings are added
            // to HomeScreen.pendingReward.
            if (this.game.currentPlayer == MultiplayerActivity.selfIndex) {
                HomeScreen.pendingReward += winnings;
                Log.d("PlayingMulti", "WinningAnimations: -> " + HomeScreen.pendingReward);
                Log.d("PlayingMulti", "WinningAnimations: -> " + HomeScreen.pendingReward + winnings);
            }

            if (this.game.delayedRunner != null) {
                this.game.delayedRunner.runDelayed(new ResumeGameTask(this), 2000L);
            }
        }
    }
}
