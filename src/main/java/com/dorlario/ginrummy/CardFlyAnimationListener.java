/*
 * Moves a card image onto the centre of a text counter and shrinks it to a fifth of its size, once
 * an earlier animation ends. The move waits 500 ms and lasts one second. CardFlyEndListener then
 * reads these same fields to hide the card and count the counter up to targetValue.
 */
package com.dorlario.ginrummy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class CardFlyAnimationListener extends AnimatorListenerAdapter {
    final Playing_Multiplayer multiplayer;
    final TextView anchorView;
    final ImageView cardImage;
    final int cardWidth;
    final int cardHeight;
    /**
     * Value the counter is counted up to once the card has landed.
     */
    final int targetValue;

    CardFlyAnimationListener(Playing_Multiplayer multiplayer, TextView anchorView, ImageView cardImage, int cardWidth, int cardHeight, int targetValue) {
        this.multiplayer = multiplayer;
        this.anchorView = anchorView;
        this.cardImage = cardImage;
        this.cardWidth = cardWidth;
        this.cardHeight = cardHeight;
        this.targetValue = targetValue;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        int[] coords = new int[2];
        anchorView.getLocationInWindow(coords);
        // Card widths are halved with int division to centre the card: an anchor at x=300 and 100
        // wide with a 60-wide card gives 300 + 50 - 30 = 320.
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(cardImage, View.X, coords[0] + anchorView.getWidth() / 2 - cardWidth / 2);
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(cardImage, View.Y, coords[1] + anchorView.getHeight() / 2 - cardHeight / 2);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(cardImage, View.SCALE_X, 0.2f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(cardImage, View.SCALE_Y, 0.2f);
        AnimatorSet finalSet = new AnimatorSet();
        finalSet.playTogether(scaleXAnim, scaleYAnim, xAnim, yAnim);
        finalSet.setStartDelay(500);
        finalSet.setDuration(1000).start();
        finalSet.addListener(new CardFlyEndListener(this));

    }


}
