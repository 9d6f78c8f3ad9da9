/*
 * Runs after a gain label lands: hides all three labels, reveals the anchor and counts its text up
 * to the Integer in its tag. A bonus banner follows after one second when the round result earns
 * one. NextTurnTask runs after 3.5 s with a bonus or 1 s without, which leaves time for the
 * banner.
 */
package com.dorlario.ginrummy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

class ScoreRevealEndListener extends AnimatorListenerAdapter {
    final ScoreRevealListener listener;

    ScoreRevealEndListener(ScoreRevealListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Playing_Multiplayer multiplayer = listener.multiplayer;
        TextView anchorView = listener.anchorView;
        // INVISIBLE keeps the labels' layout space, unlike GONE.
        listener.secondGain.setVisibility(View.INVISIBLE);
        listener.selfGain.setVisibility(View.INVISIBLE);
        listener.thirdGain.setVisibility(View.INVISIBLE);
        // extra points shown for a big gin, a gin and an undercut
        int bonus = 0;
        if (multiplayer.roundResult == Playing_Multiplayer.BIG_GIN) {
            bonus = 31;
        } else if (multiplayer.roundResult == Playing_Multiplayer.UNDERCUT || multiplayer.roundResult == Playing_Multiplayer.GIN) {
            bonus = 25;
        }
        anchorView.setVisibility(View.VISIBLE);
        // The anchor text must parse as an int and its tag must be an Integer.
        multiplayer.animateCounter(Integer.parseInt(anchorView.getText().toString()), (Integer) anchorView.getTag(), anchorView);
        if (bonus > 0 && multiplayer.delayedRunner != null) {
            multiplayer.delayedRunner.runDelayed(new ScoreIncrementTask(this, bonus), 1000);
        }
        if (multiplayer.delayedRunner != null) {
            multiplayer.delayedRunner.runDelayed(new NextTurnTask(this), bonus > 0 ? 3500 : 1000);
        }
    }


}
