package com.dorlario.ginrummy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

/**
 * Once a card's fly-out animation ends, waits halfGameSpeed seconds and then runs
 * CardFlyOutRemoveTask. For example, 0.5 gives 500 ms. Nothing is scheduled when delayedRunner is
 * null.
 */
class CardFlyOutListener extends AnimatorListenerAdapter {

    final Playing_new playing_new;
    final ImageView ivOrigin;
    final int turnStatus;
    final int player;

    CardFlyOutListener(Playing_new playing_new, ImageView ivOrigin, int turnStatus, int player) {
        this.playing_new = playing_new;
        this.ivOrigin = ivOrigin;
        this.turnStatus = turnStatus;
        this.player = player;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (playing_new.delayedRunner != null) playing_new.delayedRunner.postDelayed(new CardFlyOutRemoveTask(this), (long) (playing_new.halfGameSpeed * 1000));
    }
}
