/*
 * Waits 500 ms after a card's removal animation ends, then runs RemoveCardTask. That task detaches
 * the card view and, for a PASS action code, moves the turn on.
 */
package com.dorlario.ginrummy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

class RemoveCardAnimationListener extends AnimatorListenerAdapter {
    final Playing_Multiplayer multiplayer;
    final ImageView cardImage;
    final int actionCode;

    RemoveCardAnimationListener(Playing_Multiplayer multiplayer, ImageView cardImage, int actionCode) {
        this.multiplayer = multiplayer;
        this.cardImage = cardImage;
        this.actionCode = actionCode;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // With no delayedRunner the card stays attached and the turn does not advance.
        if (multiplayer.delayedRunner != null) {
            multiplayer.delayedRunner.runDelayed(new RemoveCardTask(this), 500);
        }
    }

}
