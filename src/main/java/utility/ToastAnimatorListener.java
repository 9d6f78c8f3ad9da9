/*
 * Ties the lifetime of one achievement toast view to its slide animation: the view becomes visible
 * when the delayed animation starts and is removed from the content view when it ends.
 */
package utility;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

class ToastAnimatorListener extends AnimatorListenerAdapter {
    final AchievementToast achievementToast;
    final FrameLayout notificationLayout;
    final ViewGroup contentView;

    ToastAnimatorListener(AchievementToast achievementToast, FrameLayout frameLayout, ViewGroup viewGroup) {
        this.achievementToast = achievementToast;
        this.notificationLayout = frameLayout;
        this.contentView = viewGroup;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.notificationLayout.setVisibility(View.INVISIBLE);
        this.contentView.removeView(this.notificationLayout);
        // Only the toast whose index is the last list position fires onComplete, so a list of 3
        // signals after the toast at index 2.
        if (this.achievementToast.index == this.achievementToast.list.size() - 1 && this.achievementToast.callback != null) {
            this.achievementToast.callback.onComplete();
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        this.notificationLayout.setVisibility(View.VISIBLE);
    }
}
