/*
 * Redraws the cards when a renderer exists. It then shows the score card with the payout's seat
 * and amount unless the activity is finishing.
 */
package com.dorlario.ginrummy;

class ResumeGameTask implements Runnable {
    final WinPayoutTask payout;

    ResumeGameTask(WinPayoutTask payout) {
        this.payout = payout;
    }

    @Override
    public void run() {
        Playing_Multiplayer multiplayer = payout.game;
        if (multiplayer.cardRenderer != null) {
            multiplayer.cardRenderer.redraw();
        }
        if (!multiplayer.isFinishing())
            multiplayer.showScoreCard(multiplayer.isGameOver, payout.seat, payout.amount);
    }
}
