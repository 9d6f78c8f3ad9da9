/*
 * Two-seat version of the score flight, for the bottom and left seats only. It sets the scoring
 * seat's label, hides the other one, and slides the scoring label to the target's window position
 * over 1000 ms. SingleScoreFlyEndListener then continues.
 */
package com.dorlario.ginrummy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

import utility.GameUtils;

class SingleScoreFlyListener extends AnimatorListenerAdapter {

    final TextView bottomScore;
    final TextView leftScore;
    final TextView targetScore;
    final Playing_new playing_new;
    final boolean isDialogVisible;

    SingleScoreFlyListener(Playing_new playing_new, TextView bottomScore, TextView leftScore, TextView targetScore, boolean isDialogVisible) {
        this.playing_new = playing_new;
        this.bottomScore = bottomScore;
        this.leftScore = leftScore;
        this.targetScore = targetScore;
        this.isDialogVisible = isDialogVisible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (playing_new.currentSeat == GameUtils.SEAT_BOTTOM) {
            // The score is the opponent's deadwood minus the scorer's own: left 18 and bottom 4
            // give bottom 14.
            bottomScore.setText("" + ((playing_new.deadwoodScores[GameUtils.SEAT_LEFT] - playing_new.deadwoodScores[GameUtils.SEAT_BOTTOM])));
        } else if (playing_new.currentSeat == GameUtils.SEAT_LEFT) {
            leftScore.setText("" + ((playing_new.deadwoodScores[GameUtils.SEAT_BOTTOM] - playing_new.deadwoodScores[GameUtils.SEAT_LEFT])));
        }
        if (playing_new.currentSeat == GameUtils.SEAT_BOTTOM) {
            leftScore.setVisibility(View.GONE);
        } else {
            bottomScore.setVisibility(View.GONE);
        }
        int[] coords = new int[2];
        targetScore.getLocationInWindow(coords);
        AnimatorSet animatorSet = new AnimatorSet();
        // Only the bottom and left seats start a flight. For any other seat the set is never
        // started, so the end listener never runs and nothing more is scheduled from here.
        if (playing_new.currentSeat == GameUtils.SEAT_BOTTOM) {
            ObjectAnimator moveX = ObjectAnimator.ofFloat(bottomScore, View.X, coords[0]);
            ObjectAnimator moveY = ObjectAnimator.ofFloat(bottomScore, View.Y, coords[1]);
            animatorSet.playTogether(moveX, moveY);
            animatorSet.setDuration(1000);
            animatorSet.start();
        } else if (playing_new.currentSeat == GameUtils.SEAT_LEFT) {
            ObjectAnimator moveX = ObjectAnimator.ofFloat(leftScore, View.X, coords[0]);
            ObjectAnimator moveY = ObjectAnimator.ofFloat(leftScore, View.Y, coords[1]);
            animatorSet.playTogether(moveX, moveY);
            animatorSet.setDuration(1000);
            animatorSet.start();
        }
        // The end listener keeps this object so later steps can reach the labels, playing_new and
        // isDialogVisible.
        animatorSet.addListener(new SingleScoreFlyEndListener(this));
    }
}
