/*
 * Ends the card flight by hiding the card and setting the current player to the own seat if it is
 * still -1. It then counts the anchor's number up to the target.
 */
package com.dorlario.ginrummy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import utility.Constants;

class CardFlyEndListener extends AnimatorListenerAdapter {
    final CardFlyAnimationListener listener;

    CardFlyEndListener(CardFlyAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        listener.cardImage.setVisibility(View.INVISIBLE);
        if (listener.multiplayer.currentPlayer == -1) {
            listener.multiplayer.currentPlayer = Constants.SEAT_SELF;
        }
        // The anchor text must parse as an int, or parseInt throws.
        listener.multiplayer.animateCounter(Integer.parseInt(listener.anchorView.getText().toString()), listener.targetValue, listener.anchorView);
    }


}
