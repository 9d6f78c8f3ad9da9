/*
 * Ends the two-seat score flight: removes both seat labels and shows the target score counting to
 * its tag value. It then schedules the bonus update and SingleScoreResultTask.
 */
package com.dorlario.ginrummy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class SingleScoreFlyEndListener extends AnimatorListenerAdapter {

    final SingleScoreFlyListener flyAnim;

    SingleScoreFlyEndListener(SingleScoreFlyListener flyAnim) {
        this.flyAnim = flyAnim;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // GONE, unlike INVISIBLE in the three-seat flow, also frees the labels' layout space.
        flyAnim.leftScore.setVisibility(View.GONE);
        flyAnim.bottomScore.setVisibility(View.GONE);
        int bonus;
        // A big gin adds 31, a gin or an undercut adds 25, and any other action adds nothing.
        if (flyAnim.playing_new.actionCode == Playing_new.BIG_GIN) {
            bonus = 31;
        } else if (flyAnim.playing_new.actionCode == Playing_new.GIN || flyAnim.playing_new.actionCode == Playing_new.UNDERCUT) {
            bonus = 25;
        } else {
            bonus = 0;
        }
        flyAnim.targetScore.setVisibility(View.VISIBLE);
        // The target's text must parse as an integer and its tag must hold an Integer.
        flyAnim.playing_new.animateCount(Integer.parseInt(flyAnim.targetScore.getText().toString()), (Integer) flyAnim.targetScore.getTag(), flyAnim.targetScore);
        if (bonus > 0 && flyAnim.playing_new.delayedRunner != null) {
            flyAnim.playing_new.delayedRunner.postDelayed(new SingleScoreTagUpdateTask(this, bonus), 1000);
        }
        if (flyAnim.playing_new.delayedRunner != null)
            flyAnim.playing_new.delayedRunner.postDelayed(new SingleScoreResultTask(this), bonus > 0 ? 3500 : 1000);
    }
}
