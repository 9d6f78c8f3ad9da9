/*
 * When an animation ends and the delay handler exists, queues AnimationDelayTask for 200 ms later,
 * which may then start the next turn for the stored player.
 */
package com.dorlario.ginrummy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationDelayListener extends AnimatorListenerAdapter {

    final int player;
    final Playing_new playing_new;

    AnimationDelayListener(Playing_new playing_new, int player) {
        this.playing_new = playing_new;
        this.player = player;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (playing_new.delayedRunner != null) playing_new.delayedRunner.postDelayed(new AnimationDelayTask(this), 200);
    }
}
