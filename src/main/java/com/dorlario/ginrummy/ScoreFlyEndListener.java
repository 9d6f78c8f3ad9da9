/*
 * Ends the three-seat score flight: hides the seat labels and shows the target score counting up
 * to its tag value. It then schedules the bonus update and the round result.
 */
package com.dorlario.ginrummy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ScoreFlyEndListener extends AnimatorListenerAdapter {

    final ScoreFlyAnimListener flyAnim;

    ScoreFlyEndListener(ScoreFlyAnimListener flyAnim) {
        this.flyAnim = flyAnim;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // INVISIBLE hides the labels but keeps their layout space.
        flyAnim.leftScore.setVisibility(View.INVISIBLE);
        flyAnim.bottomScore.setVisibility(View.INVISIBLE);
        flyAnim.rightScore.setVisibility(View.INVISIBLE);
        // A big gin adds 31, a gin or an undercut adds 25, and any other action adds nothing.
        int bonus;
        if (flyAnim.playing_new.actionCode == Playing_new.BIG_GIN) {
            bonus = 31;
        } else if (flyAnim.playing_new.actionCode == Playing_new.UNDERCUT || flyAnim.playing_new.actionCode == Playing_new.GIN) {
            bonus = 25;
        } else {
            bonus = 0;
        }
        flyAnim.targetScore.setVisibility(View.VISIBLE);
        // Counts from the target's shown text to the Integer in its tag, so the text must parse as
        // an integer and the tag must hold an Integer.
        flyAnim.playing_new.animateCount(Integer.parseInt(flyAnim.targetScore.getText().toString()), (Integer) flyAnim.targetScore.getTag(), flyAnim.targetScore);
        if (bonus > 0 && flyAnim.playing_new.delayedRunner != null) {
            flyAnim.playing_new.delayedRunner.postDelayed(new ScoreTagUpdateTask(this, bonus), 1000);
        }
        if (flyAnim.playing_new.delayedRunner != null)
            flyAnim.playing_new.delayedRunner.postDelayed(new RoundResultTask(this), bonus > 0 ? 3500 : 1000);
    }
}
