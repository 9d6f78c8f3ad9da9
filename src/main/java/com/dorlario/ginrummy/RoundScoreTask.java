/*
 * Pays the round winner. It computes the pot, adds the jackpot when the same seat wins twice in a
 * row, credits the coins, then queues RoundEndTask after 2000 ms.
 */
package com.dorlario.ginrummy;

import utility.GameUtils;
import utility.SoundManager;

class RoundScoreTask implements Runnable {

    final int rounds;
    final Playing_new playing_new;
    final int winner;

    RoundScoreTask(Playing_new playing_new, int winner, int rounds) {
        this.playing_new = playing_new;
        this.winner = winner;
        this.rounds = rounds;
    }

    @Override
    public void run() {
        long totalAmount = playing_new.playerCount * GameUtils.ENTRY_FEE;
        // The payout is the pot minus a tenth of it, using integer division: 3 players at a fee of
        // 100 give 300 - 30 = 270.
        long winAmount = totalAmount - (GameUtils.ENTRY_FEE * playing_new.playerCount / 10);
        playing_new.gameWinners.add(playing_new.currentSeat);
        int size = playing_new.gameWinners.size();
        // The last entry was just added, so this really checks whether the previous winner was the
        // same seat.
        if (size >= 2 && playing_new.gameWinners.get(size - 1) == playing_new.currentSeat && playing_new.gameWinners.get(size - 2) == playing_new.currentSeat) {
            winAmount += playing_new.jackpotCoins;
            playing_new.animateCount((int) playing_new.jackpotCoins, 0, playing_new.findViewById(R.id.tvJackPotCoinValue));
        }
        SoundManager.getInstance(playing_new).playSound(SoundManager.coinSound);
        playing_new.changeCoins(playing_new.currentSeat, winAmount, false, true);
        if (playing_new.currentSeat == GameUtils.SEAT_BOTTOM) {
            // Only the bottom seat's winnings are added to the pending reward.
            HomeScreen.pendingReward += winAmount;
        }
        if (playing_new.delayedRunner != null)
            playing_new.delayedRunner.postDelayed(new RoundEndTask(this), 2000);
    }
}
