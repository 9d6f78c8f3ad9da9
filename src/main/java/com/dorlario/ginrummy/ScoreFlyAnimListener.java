/*
 * Plays the three-seat score flight once the preceding animation ends. The scoring seat, read from
 * playing_new.currentSeat, gets its round score on its label, and the other two labels are hidden.
 * The scoring label then slides to the target score's window position over 1000 ms.
 * ScoreFlyEndListener takes over from there to count the target and schedule the round result.
 */
package com.dorlario.ginrummy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

import utility.GameUtils;

class ScoreFlyAnimListener extends AnimatorListenerAdapter {

    final TextView bottomScore;
    final TextView leftScore;
    final TextView rightScore;
    final TextView targetScore;
    final Playing_new playing_new;
    /**
     * Read later by RoundResultTask to decide the exit button's visibility.
     */
    final boolean isDialogVisible;

    ScoreFlyAnimListener(Playing_new playing_new, TextView bottomScore, TextView leftScore, TextView rightScore, TextView targetScore, boolean isDialogVisible) {
        this.playing_new = playing_new;
        this.bottomScore = bottomScore;
        this.leftScore = leftScore;
        this.rightScore = rightScore;
        this.targetScore = targetScore;
        this.isDialogVisible = isDialogVisible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (playing_new.currentSeat == GameUtils.SEAT_BOTTOM) {
            // The scoring seat earns each opponent's deadwood minus its own, summed: with bottom
            // 5, left 12 and right 20, bottom gets (20 - 5) + (12 - 5) = 22.
            bottomScore.setText("" + ((playing_new.deadwoodScores[GameUtils.SEAT_RIGHT] - playing_new.deadwoodScores[GameUtils.SEAT_BOTTOM]) + (playing_new.deadwoodScores[GameUtils.SEAT_LEFT] - playing_new.deadwoodScores[GameUtils.SEAT_BOTTOM])));
        } else if (playing_new.currentSeat == GameUtils.SEAT_LEFT) {
            leftScore.setText("" + ((playing_new.deadwoodScores[GameUtils.SEAT_RIGHT] - playing_new.deadwoodScores[GameUtils.SEAT_LEFT]) + (playing_new.deadwoodScores[GameUtils.SEAT_BOTTOM] - playing_new.deadwoodScores[GameUtils.SEAT_LEFT])));
        } else if (playing_new.currentSeat == GameUtils.SEAT_RIGHT) {
            rightScore.setText("" + ((playing_new.deadwoodScores[GameUtils.SEAT_LEFT] - playing_new.deadwoodScores[GameUtils.SEAT_RIGHT]) + (playing_new.deadwoodScores[GameUtils.SEAT_BOTTOM] - playing_new.deadwoodScores[GameUtils.SEAT_RIGHT])));
        }
        // Only the scoring seat's label stays visible for the flight. If the seat matches none of
        // the three, nothing is set or hidden.
        if (playing_new.currentSeat == GameUtils.SEAT_BOTTOM) {
            leftScore.setVisibility(View.GONE);
            rightScore.setVisibility(View.GONE);
        } else if (playing_new.currentSeat == GameUtils.SEAT_LEFT) {
            bottomScore.setVisibility(View.GONE);
            rightScore.setVisibility(View.GONE);
        } else if (playing_new.currentSeat == GameUtils.SEAT_RIGHT) {
            bottomScore.setVisibility(View.GONE);
            leftScore.setVisibility(View.GONE);
        }
        int[] coords = new int[2];
        // The scoring label's top-left corner is moved to these window coordinates through its X
        // and Y properties.
        targetScore.getLocationInWindow(coords);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator moveX;
        ObjectAnimator moveY;
        if (playing_new.currentSeat == GameUtils.SEAT_BOTTOM) {
            moveX = ObjectAnimator.ofFloat(bottomScore, View.X, coords[0]);
            moveY = ObjectAnimator.ofFloat(bottomScore, View.Y, coords[1]);
        } else if (playing_new.currentSeat == GameUtils.SEAT_LEFT) {
            moveX = ObjectAnimator.ofFloat(leftScore, View.X, coords[0]);
            moveY = ObjectAnimator.ofFloat(leftScore, View.Y, coords[1]);
        } else {
            moveX = ObjectAnimator.ofFloat(rightScore, View.X, coords[0]);
            moveY = ObjectAnimator.ofFloat(rightScore, View.Y, coords[1]);
        }
        animatorSet.playTogether(moveX, moveY);
        animatorSet.setDuration(1000).start();
        // The end listener keeps this object so later tasks can reach the labels, playing_new and
        // isDialogVisible.
        animatorSet.addListener(new ScoreFlyEndListener(this));
    }
}
