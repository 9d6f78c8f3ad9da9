/*
 * Two-seat end of the score reveal: hides both gain labels, reveals the anchor and counts its text
 * up to the Integer in its tag. When the round result carries a bonus, the banner comes after one
 * second and SimpleNextTurnTask after 3.5 s. Without a bonus, SimpleNextTurnTask runs after one
 * second.
 */
package com.dorlario.ginrummy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

class SimpleScoreRevealEndListener extends AnimatorListenerAdapter {
    final SimpleScoreRevealListener listener;

    SimpleScoreRevealEndListener(SimpleScoreRevealListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Playing_Multiplayer multiplayer = listener.multiplayer;
        TextView anchorView = listener.anchorView;
        // GONE here, unlike the three-seat version, also frees the labels' layout space.
        listener.secondGain.setVisibility(View.GONE);
        listener.selfGain.setVisibility(View.GONE);
        // extra points shown for a big gin, a gin and an undercut
        int bonus = 0;
        if (multiplayer.roundResult == Playing_Multiplayer.BIG_GIN) {
            bonus = 31;
        } else if (multiplayer.roundResult == Playing_Multiplayer.GIN || multiplayer.roundResult == Playing_Multiplayer.UNDERCUT) {
            bonus = 25;
        }
        anchorView.setVisibility(View.VISIBLE);
        // The anchor text must parse as an int, or parseInt throws.
        multiplayer.animateCounter(Integer.parseInt(anchorView.getText().toString()), (Integer) anchorView.getTag(), anchorView);
        if (bonus > 0 && multiplayer.delayedRunner != null) {
            multiplayer.delayedRunner.runDelayed(new SimpleScoreIncrementTask(this, bonus), 1000);
        }
        if (multiplayer.delayedRunner != null) {
            multiplayer.delayedRunner.runDelayed(new SimpleNextTurnTask(this), bonus > 0 ? 3500 : 1000);
        }
    }


}
