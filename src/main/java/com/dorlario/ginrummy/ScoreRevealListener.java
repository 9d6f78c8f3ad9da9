/*
 * Three-seat score reveal. When the preceding animation ends, it maps currentPlayer to a relative
 * seat, writes that seat's gain from deadwoodPoints into its label and hides the other two labels.
 * It then moves that label over the anchor in one second. ScoreRevealEndListener continues from
 * these fields and schedules ScoreIncrementTask and NextTurnTask, and NextTurnTask reads
 * exitVisible.
 */
package com.dorlario.ginrummy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

import utility.Constants;

import quareRo.support.ServerSeatHelper;

class ScoreRevealListener extends AnimatorListenerAdapter {
    final Playing_Multiplayer multiplayer;
    /**
     * Gain labels, one per relative seat; only the moving seat's label stays visible.
     */
    final TextView selfGain;
    final TextView secondGain;
    final TextView thirdGain;
    /**
     * Counter the gain label flies to; its text and Integer tag feed the count-up that follows.
     */
    final TextView anchorView;
    /**
     * Decides whether NextTurnTask shows the exit button when the game is over.
     */
    final boolean exitVisible;

    ScoreRevealListener(Playing_Multiplayer multiplayer, TextView selfGain, TextView secondGain, TextView thirdGain, TextView anchorView, boolean exitVisible) {
        this.multiplayer = multiplayer;
        this.selfGain = selfGain;
        this.secondGain = secondGain;
        this.thirdGain = thirdGain;
        this.anchorView = anchorView;
        this.exitVisible = exitVisible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // deadwoodPoints is indexed by absolute seat, so each relative seat is mapped back through
        // ServerSeatHelper.
        if (ServerSeatHelper.toRelativeSeat(multiplayer.currentPlayer) == Constants.SEAT_SELF) {
            // The label shows the sum of the other two seats' deadwoodPoints minus this seat's value,
            // once for each of them. With self 10, second 25 and third 40, that is (40-10)+(25-10)
            // = 45.
            selfGain.setText(String.valueOf(multiplayer.deadwoodPoints[ServerSeatHelper.toAbsoluteSeat(Constants.SEAT_THIRD)] - multiplayer.deadwoodPoints[ServerSeatHelper.toAbsoluteSeat(Constants.SEAT_SELF)] + (multiplayer.deadwoodPoints[ServerSeatHelper.toAbsoluteSeat(Constants.SEAT_SECOND)] - multiplayer.deadwoodPoints[ServerSeatHelper.toAbsoluteSeat(Constants.SEAT_SELF)])));
        } else if (ServerSeatHelper.toRelativeSeat(multiplayer.currentPlayer) == Constants.SEAT_SECOND) {
            // Same sum for the second seat: with self 10, second 25 and third 40 it is
            // (40-25)+(10-25) = 0.
            secondGain.setText(String.valueOf(multiplayer.deadwoodPoints[ServerSeatHelper.toAbsoluteSeat(Constants.SEAT_THIRD)] - multiplayer.deadwoodPoints[ServerSeatHelper.toAbsoluteSeat(Constants.SEAT_SECOND)] + (multiplayer.deadwoodPoints[ServerSeatHelper.toAbsoluteSeat(Constants.SEAT_SELF)] - multiplayer.deadwoodPoints[ServerSeatHelper.toAbsoluteSeat(Constants.SEAT_SECOND)])));
        } else if (ServerSeatHelper.toRelativeSeat(multiplayer.currentPlayer) == Constants.SEAT_THIRD) {
            // The same numbers give the third seat (25-40)+(10-40) = -45, so a label can be
            // negative.
            thirdGain.setText(String.valueOf(multiplayer.deadwoodPoints[ServerSeatHelper.toAbsoluteSeat(Constants.SEAT_SECOND)] - multiplayer.deadwoodPoints[ServerSeatHelper.toAbsoluteSeat(Constants.SEAT_THIRD)] + (multiplayer.deadwoodPoints[ServerSeatHelper.toAbsoluteSeat(Constants.SEAT_SELF)] - multiplayer.deadwoodPoints[ServerSeatHelper.toAbsoluteSeat(Constants.SEAT_THIRD)])));
        }
        // GONE takes the two unused labels out of the layout.
        if (ServerSeatHelper.toRelativeSeat(multiplayer.currentPlayer) == Constants.SEAT_SELF) {
            secondGain.setVisibility(View.GONE);
            thirdGain.setVisibility(View.GONE);
        } else if (ServerSeatHelper.toRelativeSeat(multiplayer.currentPlayer) == Constants.SEAT_SECOND) {
            selfGain.setVisibility(View.GONE);
            thirdGain.setVisibility(View.GONE);
        } else if (ServerSeatHelper.toRelativeSeat(multiplayer.currentPlayer) == Constants.SEAT_THIRD) {
            selfGain.setVisibility(View.GONE);
            secondGain.setVisibility(View.GONE);
        }
        // The anchor's window coordinates become the label's X and Y targets.
        int[] coords = new int[2];
        anchorView.getLocationInWindow(coords);
        ObjectAnimator xAnim, yAnim;
        if (ServerSeatHelper.toRelativeSeat(multiplayer.currentPlayer) == Constants.SEAT_SELF) {
            xAnim = ObjectAnimator.ofFloat(selfGain, View.X, coords[0]);
            yAnim = ObjectAnimator.ofFloat(selfGain, View.Y, coords[1]);
        } else if (ServerSeatHelper.toRelativeSeat(multiplayer.currentPlayer) == Constants.SEAT_SECOND) {
            xAnim = ObjectAnimator.ofFloat(secondGain, View.X, coords[0]);
            yAnim = ObjectAnimator.ofFloat(secondGain, View.Y, coords[1]);
        } else {
            xAnim = ObjectAnimator.ofFloat(thirdGain, View.X, coords[0]);
            yAnim = ObjectAnimator.ofFloat(thirdGain, View.Y, coords[1]);
        }
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(xAnim, yAnim);
        animSet.setDuration(1000).start();
        // The end listener continues the chain once the one-second move finishes.
        animSet.addListener(new ScoreRevealEndListener(this));

    }


}
