/*
 * Ends the score pop: hides the image, then animates the label's count from its current text using
 * the stored score type.
 */
package com.dorlario.ginrummy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import utility.GameUtils;

class CenterPopEndListener extends AnimatorListenerAdapter {

    final CenterPopAnimListener popAnim;

    CenterPopEndListener(CenterPopAnimListener popAnim) {
        this.popAnim = popAnim;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        popAnim.popImage.setVisibility(View.INVISIBLE);
        // A seat of -1 means no seat is set, so it defaults to the bottom seat before counting
        // starts.
        if (popAnim.playing_new.currentSeat == -1) popAnim.playing_new.currentSeat = GameUtils.SEAT_BOTTOM;
        popAnim.playing_new.animateCount(Integer.parseInt(popAnim.scoreLabel.getText().toString()), popAnim.scoreType, popAnim.scoreLabel);
    }
}
