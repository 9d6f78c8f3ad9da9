/*
 * Picks the label for currentPlayer's relative seat when the preceding animation ends. It fills in
 * that label's gain, hides the other label and moves the chosen one over the anchor in one second.
 * SimpleScoreRevealEndListener then continues the chain using these fields.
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

/**
 * Two-seat version of the score reveal. The moving seat's label shows the other seat's deadwoodPoints
 * minus its own and flies onto the anchor.
 */
class SimpleScoreRevealListener extends AnimatorListenerAdapter {
    final Playing_Multiplayer multiplayer;
    final TextView selfGain;
    final TextView secondGain;
    /**
     * Counter the label flies to; its text and Integer tag drive the later count-up.
     */
    final TextView anchorView;
    /**
     * Read by SimpleNextTurnTask to show or hide the exit button once the game is over.
     */
    final boolean exitVisible;

    SimpleScoreRevealListener(Playing_Multiplayer multiplayer, TextView selfGain, TextView secondGain, TextView anchorView, boolean exitVisible) {
        this.multiplayer = multiplayer;
        this.selfGain = selfGain;
        this.secondGain = secondGain;
        this.anchorView = anchorView;
        this.exitVisible = exitVisible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // deadwoodPoints is indexed by absolute seat: with self 10 and second 25 the self label
        // reads 15.
        if (ServerSeatHelper.toRelativeSeat(multiplayer.currentPlayer) == Constants.SEAT_SELF) {
            selfGain.setText(String.valueOf(multiplayer.deadwoodPoints[ServerSeatHelper.toAbsoluteSeat(Constants.SEAT_SECOND)] - multiplayer.deadwoodPoints[ServerSeatHelper.toAbsoluteSeat(Constants.SEAT_SELF)]));
        } else if (ServerSeatHelper.toRelativeSeat(multiplayer.currentPlayer) == Constants.SEAT_SECOND) {
            // The same numbers give the second seat -15, so the label can be negative.
            secondGain.setText(String.valueOf(multiplayer.deadwoodPoints[ServerSeatHelper.toAbsoluteSeat(Constants.SEAT_SELF)] - multiplayer.deadwoodPoints[ServerSeatHelper.toAbsoluteSeat(Constants.SEAT_SECOND)]));
        }
        // Any seat other than SEAT_SELF hides selfGain and keeps secondGain.
        if (ServerSeatHelper.toRelativeSeat(multiplayer.currentPlayer) == Constants.SEAT_SELF) {
            secondGain.setVisibility(View.GONE);
        } else {
            selfGain.setVisibility(View.GONE);
        }
        int[] coords = new int[2];
        // The anchor's window coordinates become the label's X and Y targets.
        anchorView.getLocationInWindow(coords);
        ObjectAnimator xAnim, yAnim;
        // The set is started only for SEAT_SELF and SEAT_SECOND; for any other seat it never
        // plays, so its end listener never runs.
        AnimatorSet animSet = new AnimatorSet();
        if (ServerSeatHelper.toRelativeSeat(multiplayer.currentPlayer) == Constants.SEAT_SELF) {
            xAnim = ObjectAnimator.ofFloat(selfGain, View.X, coords[0]);
            yAnim = ObjectAnimator.ofFloat(selfGain, View.Y, coords[1]);
            animSet.playTogether(xAnim, yAnim);
            animSet.setDuration(1000).start();
        } else if (ServerSeatHelper.toRelativeSeat(multiplayer.currentPlayer) == Constants.SEAT_SECOND) {
            xAnim = ObjectAnimator.ofFloat(secondGain, View.X, coords[0]);
            yAnim = ObjectAnimator.ofFloat(secondGain, View.Y, coords[1]);
            animSet.playTogether(xAnim, yAnim);
            animSet.setDuration(1000).start();
        }
        animSet.addListener(new SimpleScoreRevealEndListener(this));
    }


}
