/*
 * Runs after a card's fly-out delay. It removes the card's image from its parent, then either
 * resumes the turn flow or shows the round result, using the turn status and player held by
 * CardFlyOutListener.
 */
package com.dorlario.ginrummy;

import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;

class CardFlyOutRemoveTask implements Runnable {

    final CardFlyOutListener outListener;

    CardFlyOutRemoveTask(CardFlyOutListener outListener) {
        this.outListener = outListener;
    }

    @Override
    public void run() {
        // A failed removal is only printed, so the turn logic below still runs even if the view
        // has no parent.
        try {
            outListener.ivOrigin.setVisibility(View.GONE);
            ((ViewGroup) outListener.ivOrigin.getParent()).removeView(outListener.ivOrigin);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With turnStatus 10, the dealer resumes at phase 4 and anyone else advances the turn.
        // Otherwise, the round result is shown only while actionCode is not -1.
        if (outListener.turnStatus == 10) {
            if (outListener.playing_new.dealerIndex == outListener.playing_new.currentPlayer) {
                outListener.playing_new.turnPhase = 4;
                outListener.playing_new.saveGame();
                outListener.playing_new.startTurn();
                // Dims the first discard card after the dealer's turn has restarted, so
                // discardCards must hold at least one card here.
                outListener.playing_new.discardCards.get(0).setColorFilter(outListener.playing_new.getResources().getColor(R.color.disablecard), PorterDuff.Mode.MULTIPLY);
            } else {
                outListener.playing_new.advanceTurn();
            }
        } else {
            if (outListener.playing_new.actionCode != -1)
                outListener.playing_new.showRoundResult(outListener.player);
        }
    }
}
