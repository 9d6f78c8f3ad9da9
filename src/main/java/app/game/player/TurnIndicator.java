/*
 * Builds a turn marker from an anchor view: a rotating highlight image and three pulsing circles,
 * all added to the given container with the anchor's layout parameters. The constructor creates
 * the views and animators once, hidden; show makes the views visible and starts every animator,
 * and hide hides them and cancels every animator.
 */
package app.game.player;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorlario.ginrummy.R;

import java.util.ArrayList;

public class TurnIndicator {
    private ImageView turnHighlight;
    private ObjectAnimator rotator;
    private Context context;
    private ImageView anchorView;
    private ArrayList<ImageView> robotImages;
    private ArrayList<AnimatorSet> animatorSets;
    private ViewGroup container;

    public TurnIndicator(Activity activity, ImageView relateTo, ViewGroup root) {
        this.context = activity.getApplicationContext();
        animatorSets = new ArrayList<>();
        robotImages = new ArrayList<>();
        anchorView = relateTo;
        container = root;
        setupAnimations();
    }

    private void setupAnimations() {
        // createViews must run first because it assigns turnHighlight, the target of the rotator
        // built next.
        robotImages.addAll(createViews());
        // Going from 360 to 0 degrees turns the highlight counter-clockwise, one full turn every
        // 4200 ms.
        rotator = ObjectAnimator.ofFloat(turnHighlight, View.ROTATION, 360f, 0f);
        // The animation repeats until hide() cancels it.
        rotator.setRepeatCount(ValueAnimator.INFINITE);
        rotator.setRepeatMode(ValueAnimator.RESTART);
        rotator.setDuration(4200);
        rotator.setInterpolator(new LinearInterpolator());
        for (int i = 0; i < robotImages.size(); i++) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(
                    robotImages.get(i),
                    View.SCALE_X,
                    0.8f,
                    1.7f);
            scaleX.setRepeatCount(ValueAnimator.INFINITE);
            scaleX.setRepeatMode(ValueAnimator.RESTART);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(
                    robotImages.get(i),
                    View.SCALE_Y,
                    0.8f,
                    1.7f);
            scaleY.setRepeatCount(ValueAnimator.INFINITE);
            scaleY.setRepeatMode(ValueAnimator.RESTART);
            // Each circle grows from 0.8 to 1.7 times its size while fading from opaque to
            // invisible.
            ObjectAnimator fade = ObjectAnimator.ofFloat(robotImages.get(i), View.ALPHA, 1f, 0f);
            fade.setRepeatCount(ValueAnimator.INFINITE);
            fade.setRepeatMode(ValueAnimator.RESTART);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(scaleY, scaleX, fade);
            // The set's duration applies to all three child animators, so each cycle lasts 3200
            // ms.
            set.setDuration(3200);
            set.setInterpolator(new LinearInterpolator());
            // Start delays of 0, 1066 and 2132 ms put the three circles about a third of a 3200 ms
            // cycle apart, so a new pulse begins roughly every 1.07 s.
            set.setStartDelay(1066 * i);
            animatorSets.add(set);
        }
    }

    private ArrayList<ImageView> createViews() {
        // The cast requires the anchor's parameters to be FrameLayout.LayoutParams, otherwise a
        // ClassCastException is thrown; the one instance is then shared by all four new views.
        FrameLayout.LayoutParams layoutParams =  (FrameLayout.LayoutParams) anchorView.getLayoutParams();
        turnHighlight = new ImageView(context);
        turnHighlight.setImageResource(R.drawable.pl_userturn_bkg);
        turnHighlight.setLayoutParams(layoutParams);
        // The highlight is added last, above the container's other children.
        container.addView(turnHighlight);
        turnHighlight.setVisibility(View.GONE);

        ArrayList<ImageView> views = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ImageView circle = new ImageView(context);
            // Matches the scale animation's start value.
            circle.setScaleX(0.8f);
            circle.setScaleY(0.8f);
            circle.setBackgroundResource(R.drawable.drawable_robotturnimg);
            // Hidden until show(), like the highlight.
            circle.setVisibility(View.GONE);
            circle.setLayoutParams(layoutParams);
            // Index 0 puts each circle behind all existing children, including the highlight.
            container.addView(circle, 0);
            views.add(circle);
        }
        return views;
    }

    public void hide() {
        turnHighlight.setVisibility(View.GONE);
        for (int i = 0; i < robotImages.size(); i++) {
            robotImages.get(i).setVisibility(View.GONE);
        }
        rotator.cancel();
        for (int i = 0; i < animatorSets.size(); i++) {
            animatorSets.get(i).cancel();
        }
    }

    public void show() {
        int i;
        turnHighlight.setVisibility(View.VISIBLE);
        for (i = 0; i < robotImages.size(); i++) {
            robotImages.get(i).setVisibility(View.VISIBLE);
        }
        rotator.start();
        for (i = 0; i < animatorSets.size(); i++) {
            animatorSets.get(i).start();
        }
    }
}
