/*
 * Second stage of a score pop. When the first animation ends, the image shrinks to 0.2 scale while
 * moving onto the score label. CenterPopEndListener then hides the image and counts the label.
 */
package com.dorlario.ginrummy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class CenterPopAnimListener extends AnimatorListenerAdapter {

    final TextView scoreLabel;
    final ImageView popImage;
    final int imageWidth;
    final int imageHeight;
    final Playing_new playing_new;
    final int scoreType;

    CenterPopAnimListener(Playing_new playing_new, TextView scoreLabel, ImageView popImage, int width, int height, int scoreType) {
        this.playing_new = playing_new;
        this.scoreLabel = scoreLabel;
        this.popImage = popImage;
        this.imageWidth = width;
        this.imageHeight = height;
        this.scoreType = scoreType;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        int[] coords = new int[2];
        scoreLabel.getLocationInWindow(coords);
        // Target X centres the image on the label: the label's left edge plus half its width,
        // minus half the image width, in integer pixels. A label at 100 that is 80 wide, with a
        // 40-wide image, gives 100 + 40 - 20 = 120.
        ObjectAnimator moveX = ObjectAnimator.ofFloat(popImage, View.X, coords[0] + scoreLabel.getWidth() / 2 - imageWidth / 2);
        ObjectAnimator moveY = ObjectAnimator.ofFloat(popImage, View.Y, coords[1] + scoreLabel.getHeight() / 2 - imageHeight / 2);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(popImage, View.SCALE_X, 0.2f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(popImage, View.SCALE_Y, 0.2f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY, moveX, moveY);
        // Waits 500 ms, then runs the scale and move animations together for 1000 ms.
        animatorSet.setStartDelay(500);
        animatorSet.setDuration(1000).start();
        animatorSet.addListener(new CenterPopEndListener(this));
    }
}
