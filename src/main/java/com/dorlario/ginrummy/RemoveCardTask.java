package com.dorlario.ginrummy;

import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

class RemoveCardTask implements Runnable {
    final RemoveCardAnimationListener animationListener;

    RemoveCardTask(RemoveCardAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    public void run() {
        Playing_Multiplayer multiplayer = animationListener.multiplayer;
        ImageView cardImage = animationListener.cardImage;
        // A missing parent or failed removal is logged and caught, so the turn logic below still
        // runs.
        try {
            cardImage.setVisibility(View.GONE);
            ((ViewGroup) cardImage.getParent()).removeView(cardImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a pass moves the turn on. When dealerSeat equals activeSeat, the other
        // path runs and the first discard card is tinted, so discardPile must not be empty.
        if (animationListener.actionCode == Playing_Multiplayer.PASS) {
            if (multiplayer.dealerSeat == multiplayer.activeSeat) {
                multiplayer.advanceTurnAlt();
                multiplayer.discardPile.get(0).setColorFilter(multiplayer.getResources().getColor(R.color.disablecard), PorterDuff.Mode.MULTIPLY);
            } else {
                multiplayer.advanceTurn();
            }
        }

    }
}
