/*
 * Runs a chest reward popup. The constructor sizes every view from scaled values and starts the
 * intro, which slides in background, bottom panel and buttons; the builder-style setters chain on
 * the new dialog to set amount, reward type, chest image and button listeners, and showAnimated
 * shows the window and spins the ray. The setters must run before the intro reaches its button
 * step, because rewardType is read there. On collect, spawnRewardImages puts seven coin or diamond
 * images on the chest and animateRewardsToBalance flies them to the activity's balance label,
 * crediting GamePreferences when the last lands; playCollectAnimation slides everything back out.
 */
package app.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlario.ginrummy.R;

import java.util.ArrayList;

import app.dialog.CollectCallback;
import utility.GamePreferences;
import utility.GameUiUtils;
import utility.GameUtils;
import utility.SoundManager;

public class ChestRewardDialog extends Dialog {
    /**
     * Set in layoutViews during construction; the listener setters skip wiring when either is
     * null.
     */
    private TextView collectButton;
    private TextView doubleCollectButton;
    /**
     * Stays -1 until setRewardType; both the intro and playCollectAnimation compare it with
     * LevelUpDialog.TYPE_COLLECT to decide whether the double-collect button moves.
     */
    int rewardType = -1;
    private Activity activity;
    /**
     * Plays the ray's fade-in, started when the background finishes sliding in.
     */
    AnimatorSet rayAnimatorSet = new AnimatorSet();
    /**
     * Filled with seven images on the first collect and reused after that; animateRewardsToBalance
     * indexes xOffsets and yOffsets by their positions.
     */
    ArrayList<ImageView> coinImages = new ArrayList<>();
    /**
     * Credited to the balance when the last flight ends; diamondReward chooses diamonds or coins
     * for the icon, the target label and the stored balance.
     */
    int rewardAmount = 0;
    boolean diamondReward;
    /**
     * The rotation from the latest showAnimated, kept so the next call and onStop can cancel it.
     */
    private ObjectAnimator rayRotation;
    /**
     * One burst offset per coin image, indexes 0 to 6, in units that are multiplied by 5 and then
     * scaled.
     */
    int[] xOffsets = {10, 10, 25, -10, -18, -10, 5};
    int[] yOffsets = {5, -5, 10, -8, 5, 15, 15};
    private final SoundManager sound;

    public ChestRewardDialog(Activity activity) {
        super(activity, R.style.Theme_Transparent);
        // Android requires window features to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_levelup);
        // Back presses and outside touches do not close this dialog.
        setCancelable(false);

        // Uses the AlphaAnimation style for the window's show and hide transitions.
        getWindow().getAttributes().windowAnimations = R.style.AlphaAnimation;
        this.activity = activity;

        // Taken with the application context, while spawnRewardImages asks SoundManager with the
        // activity itself.
        this.sound = SoundManager.getInstance(activity.getApplicationContext());

        // View animations begin on the first drawn frame, so starting the intro here still runs it
        // after layoutViews has sized the views and the dialog is shown.
        playIntroAnimation();
        // layoutViews also hides the buttons and both reward rows; the reward setters later make
        // one row visible again.
        layoutViews();

    }

    /**
     * Reverse of the intro: buttons, bottom panel and background slide out and are left INVISIBLE.
     * The ray is hidden as soon as the background starts moving.
     */
    final void playCollectAnimation() {
        // Exits with the intoleft resource; its listener is attached after startAnimation yet
        // still gets the end, since the animation runs on later frames.
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.intoleft);
        findViewById(R.id.tv_Collect).startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                findViewById(R.id.tv_Collect).setVisibility(View.INVISIBLE);
                findViewById(R.id.tv_Collect2X).setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The double-collect button was only shown for TYPE_COLLECT, so only then does it get an
        // exit animation. It is hidden together with tv_Collect when anim ends either way.
        if (rewardType == LevelUpDialog.TYPE_COLLECT) {
            Animation animR = AnimationUtils.loadAnimation(activity, R.anim.intoright);
            findViewById(R.id.tv_Collect2X).startAnimation(animR);
        }

        // Ends INVISIBLE, not GONE, so the panel keeps its space in the layout.
        Animation anim2 = AnimationUtils.loadAnimation(activity, R.anim.intobottom);
        findViewById(R.id.lin_bottom).startAnimation(anim2);
        anim2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                findViewById(R.id.lin_bottom).setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        Animation anim3 = AnimationUtils.loadAnimation(activity, R.anim.intoup);
        findViewById(R.id.frm_bkg).startAnimation(anim3);
        // The 900 ms set here replaces the resource's own duration; start resets the start time so
        // the slide begins on the next drawn frame.
        anim3.setDuration(900);
        anim3.start();
        anim3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                findViewById(R.id.iv_ray).setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                findViewById(R.id.frm_bkg).setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }


    /**
     * Every view is sized from one scaled height and a fixed design ratio, using integer division.
     * E.g. if scale(41) gives 82 px, the title is 82 × 420 with a 20 px bottom margin.
     */
    private void layoutViews() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.iv_title).getLayoutParams();
        params.height = GameUtils.scale(41);
        params.width = params.height * 210 / 41;
        params.bottomMargin = params.height * 10 / 41;
        // The title ends GONE, so its computed size takes no room in the column.
        findViewById(R.id.iv_title).setVisibility(View.GONE);

        FrameLayout.LayoutParams rayParams = (FrameLayout.LayoutParams) findViewById(R.id.iv_ray).getLayoutParams();
        // The ray is square; its bottom margin is 45/300 of its height, e.g. 600 px high gives a
        // 90 px margin.
        rayParams.height = GameUtils.scale(300);
        rayParams.width = GameUtils.scale(300);
        rayParams.bottomMargin = rayParams.height * 45 / 300;

        params = (LinearLayout.LayoutParams) findViewById(R.id.frm_bkg).getLayoutParams();
        // The background is 358:181, e.g. 362 px high gives 716 px wide.
        params.height = GameUtils.scale(181);
        params.width = params.height * 358 / 181;

        findViewById(R.id.frm_bkg).setBackgroundResource(R.drawable.pc_bonus_bkg);

        FrameLayout.LayoutParams chestparam = (FrameLayout.LayoutParams) findViewById(R.id.iv_chest).getLayoutParams();
        // The chest is 110:84 with a 3/84 bottom margin, e.g. 168 px high gives 220 px wide and a
        // 6 px margin.
        chestparam.height = GameUtils.scale(84);
        chestparam.width = chestparam.height * 110 / 84;
        chestparam.bottomMargin = chestparam.height * 3 / 84;


        params = (LinearLayout.LayoutParams) findViewById(R.id.lin_bottom).getLayoutParams();
        // The bottom panel is 132:65 with a top margin of 15/65 of its height.
        params.height = GameUtils.scale(65);
        params.width = params.height * 132 / 65;
        params.topMargin = params.height * 15 / 65;

        params = (LinearLayout.LayoutParams) findViewById(R.id.lin_coindetils).getLayoutParams();
        params.topMargin = GameUtils.scale(3);
        params.bottomMargin = GameUtils.scale(5);

        params = (LinearLayout.LayoutParams) findViewById(R.id.lin_coin).getLayoutParams();
        // The coin and diamond rows share a 24-high, 53:24 size; integer division truncates, e.g.
        // 25 px high gives 1325 / 24 = 55 px wide.
        params.height = GameUtils.scale(24);
        params.width = params.height * 53 / 24;
        params = (LinearLayout.LayoutParams) findViewById(R.id.iv_coin).getLayoutParams();
        params.height = GameUtils.scale(13);
        params.width = params.height;
        params.rightMargin = params.height * 5 / 13;
        // For icon heights under 13 px this top margin truncates to 0.
        params.topMargin = params.height * 1 / 13;

        params = (LinearLayout.LayoutParams) findViewById(R.id.lin_diam).getLayoutParams();
        params.height = GameUtils.scale(24);
        params.width = params.height * 53 / 24;
        params.rightMargin = params.height * 5 / 24;
        params = (LinearLayout.LayoutParams) findViewById(R.id.iv_diam).getLayoutParams();
        params.height = GameUtils.scale(13);
        // The diamond icon is 15:13 while the coin icon is square.
        params.width = params.height * 15 / 13;
        params.rightMargin = params.height * 5 / 13;

        params = (LinearLayout.LayoutParams) findViewById(R.id.lin_btns).getLayoutParams();
        params.topMargin = GameUtils.scale(15);

        params = (LinearLayout.LayoutParams) findViewById(R.id.tv_Collect).getLayoutParams();
        params.height = GameUtils.scale(41);
        // Both buttons are 115:41 at the same height as the title; the second also gets a left gap
        // of 10/41 of that height.
        params.width = params.height * 115 / 41;

        params = (LinearLayout.LayoutParams) findViewById(R.id.tv_Collect2X).getLayoutParams();
        params.height = GameUtils.scale(41);
        params.width = params.height * 115 / 41;
        params.leftMargin = params.height * 10 / 41;

        // The ad icon is scaled to 22:20, e.g. 20 px high gives 22 px wide, and placed left of the
        // double-collect text.
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_ad);
        int iconHeight = GameUtils.scale(20);
        bitmap = Bitmap.createScaledBitmap(bitmap, iconHeight * 22 / 20, iconHeight, true);
        BitmapDrawable adIcon = new BitmapDrawable(activity.getResources(), bitmap);
        // Below Jelly Bean the double-collect button shows no ad icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ((TextView) findViewById(R.id.tv_Collect2X)).setCompoundDrawablesWithIntrinsicBounds(adIcon, null, null, null);
        }

        // Both buttons start GONE. The listener setters make them INVISIBLE, keeping their space
        // in the row, and the intro makes them VISIBLE.
        collectButton = findViewById(R.id.tv_Collect);
        doubleCollectButton = findViewById(R.id.tv_Collect2X);
        collectButton.setVisibility(View.GONE);
        doubleCollectButton.setVisibility(View.GONE);

        ((TextView) findViewById(R.id.tv_level)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.tv_level)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(45));

        collectButton.setTypeface(GamePreferences.fontBold);
        // Text sizes are given in pixels from scale, so text grows by the same factor as the views
        // it sits in.
        collectButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(17));
        collectButton.setPadding(0, 0, 0, GameUtils.scale(5));
        doubleCollectButton.setTypeface(GamePreferences.fontBold);
        doubleCollectButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(14));
        // The side padding uses scaleWidth while the bottom padding uses scale.
        doubleCollectButton.setPadding(GameUtils.scaleWidth(5), 0, GameUtils.scaleWidth(2), GameUtils.scale(5));

        ((TextView) findViewById(R.id.tv_coin)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.tv_coin)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(12));
        ((TextView) findViewById(R.id.tv_diam)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.tv_diam)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(12));
        ((TextView) findViewById(R.id.tv_txt_youGot)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.tv_txt_youGot)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(15));

        ((LinearLayout) findViewById(R.id.lin_coin)).setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.lin_diam)).setVisibility(View.GONE);
    }


    /**
     * Intro sequence: the background slides in over 500 ms, then the bottom panel over 300 ms,
     * then 300 ms later the buttons. Each step plays levelUp2Sound shortly after it begins, at
     * 100, 100 and 150 ms.
     */
    private void playIntroAnimation() {
        Animation anim3 = AnimationUtils.loadAnimation(activity, R.anim.outdown);
        findViewById(R.id.frm_bkg).startAnimation(anim3);
        // The 500 ms set here replaces the outdown resource's duration.
        anim3.setDuration(500);
        anim3.start();
        anim3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // new Handler() attaches to the calling thread's looper; animation callbacks run
                // on the UI thread, so the delayed sound plays there too.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sound.playSound(SoundManager.levelUp2Sound);
                    }
                }, 100);
                findViewById(R.id.frm_bkg).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Starting the panel from the background's end makes each step wait for the one
                // before it.
                Animation anim2 = AnimationUtils.loadAnimation(activity, R.anim.outbottom);
                findViewById(R.id.lin_bottom).startAnimation(anim2);
                anim2.setDuration(300);
                // The reward setters hide the panel; it shows as its slide-in starts.
                findViewById(R.id.lin_bottom).setVisibility(View.VISIBLE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sound.playSound(SoundManager.levelUp2Sound);
                    }
                }, 100);


                // Timeline from the start: background 0 to 500 ms, panel 500 to 800 ms with its
                // sound at 600, buttons at 800 ms with their sound at 950.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // tv_Collect becomes VISIBLE here whether or not a collect listener was
                        // set; lin_bottom is made VISIBLE once more.
                        findViewById(R.id.tv_Collect).setVisibility(View.VISIBLE);
                        findViewById(R.id.lin_bottom).setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sound.playSound(SoundManager.levelUp2Sound);
                            }
                        }, 150);
                        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.outleft);
                        findViewById(R.id.tv_Collect).startAnimation(anim);
                        anim.setDuration(300);

                        // rewardType is read here, 300 ms after the background has finished
                        // sliding in. setRewardType must be called before then for the
                        // double-collect button to appear; only TYPE_COLLECT shows it.
                        if (rewardType == LevelUpDialog.TYPE_COLLECT) {
                            findViewById(R.id.tv_Collect2X).setVisibility(View.VISIBLE);
                            Animation anim1 = AnimationUtils.loadAnimation(activity, R.anim.outrigth);
                            findViewById(R.id.tv_Collect2X).startAnimation(anim1);
                            anim1.setDuration(300);
                        }

                    }
                }, 300);


                // The ray appears and fades in alongside the panel, reaching full opacity at 500 +
                // 1800 = 2300 ms.
                findViewById(R.id.iv_ray).setVisibility(View.VISIBLE);
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(findViewById(R.id.iv_ray), View.SCALE_X, 0.8f, 1f);
                scaleX.setRepeatCount(ValueAnimator.INFINITE);
                scaleX.setRepeatMode(ValueAnimator.REVERSE);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(findViewById(R.id.iv_ray), View.SCALE_Y, 0.8f, 1f);
                scaleY.setRepeatCount(ValueAnimator.INFINITE);
                scaleY.setRepeatMode(ValueAnimator.REVERSE);
                ObjectAnimator alpha = ObjectAnimator.ofFloat(findViewById(R.id.iv_ray), View.ALPHA, 0f, 1);

                // The duration set on the AnimatorSet overrides the child's, so the ray fades in
                // over 1800 ms.
                rayAnimatorSet.setTarget(findViewById(R.id.iv_ray));
                rayAnimatorSet.setDuration(1800);
                rayAnimatorSet.playTogether(alpha);
                rayAnimatorSet.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }


    void spawnRewardImages() {
        // coinSound plays for diamond rewards as well.
        SoundManager.getInstance(activity).playSound(SoundManager.coinSound);

        View view = findViewById(R.id.iv_chest);
        int[] location = new int[2];
        // Window coordinates of the chest's top-left; each image's top-left goes to the chest
        // centre, e.g. a 220×168 chest at (200, 300) gives (310, 384).
        view.getLocationInWindow(location);

        // Images from an earlier collect are reused rather than added again. They were hidden at
        // the end of their flight, so they are moved back to the chest centre and shown.
        if (coinImages.size() >= 7) {
            for (int i = 0; i < coinImages.size(); i++) {
                ImageView image = coinImages.get(i);
                image.setX(location[0] + view.getWidth() / 2);
                image.setY(location[1] + view.getHeight() / 2);
                image.setVisibility(View.VISIBLE);
                // The icon is set again on reuse, so it follows a switch between coin and diamond
                // rewards since the last collect.
                image.setImageResource(diamondReward ? R.drawable.up_small_diam : R.drawable.ac_coin);
            }
        } else {
            // On the first collect, seven images are added to frm at the chest centre and kept in
            // coinImages.
            for (int j = 0; j < 7; j++) {
                ImageView image = new ImageView(activity);
                // Both sides scale by width, keeping the image square.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(GameUtils.scaleWidth(30), GameUtils.scaleWidth(30));
                image.setLayoutParams(params);
                image.setX(location[0] + view.getWidth() / 2);
                image.setY(location[1] + view.getHeight() / 2);
                image.setImageResource(diamondReward ? R.drawable.up_small_diam : R.drawable.ac_coin);
                ((FrameLayout) findViewById(R.id.frm)).addView(image);
                coinImages.add(image);
            }
        }
        // The bursts read each image's X and Y as just set, so the images must be placed before
        // this call.
        animateRewardsToBalance();
    }

    void animateRewardsToBalance() {
        ArrayList<AnimatorSet> animList = new ArrayList<>();
        // Filled with the balance label's top-left in screen coordinates, read from the activity's
        // views rather than the dialog's.
        int[] location = new int[2];
        // The setter that stored the amount tells diamonds from coins. The same test picks the icon
        // in spawnRewardImages and the balance credited below.
        if (diamondReward)
            activity.findViewById(R.id.tv_userDima).getLocationOnScreen(location);
        else
            activity.findViewById(R.id.tv_usercoin).getLocationOnScreen(location);

        for (int i = 0; i < coinImages.size(); i++) {
            ImageView iv = coinImages.get(i);
            // xOffsets and yOffsets hold seven entries, matching the seven images
            // spawnRewardImages keeps. Offsets are multiplied by 5 before scaling, e.g.
            // xOffsets[2] = 25 moves coin 2 by scaleHeight(125) to the right.
            ObjectAnimator burstX = ObjectAnimator.ofFloat(iv, View.X, iv.getX() + GameUtils.scaleWidth(xOffsets[i] * 5));
            ObjectAnimator burstY = ObjectAnimator.ofFloat(iv, View.Y, iv.getY() + GameUtils.scaleWidth(yOffsets[i] * 5));
            // Each burst moves its image from where it stands to a point offset from it over 300
            // ms, and all bursts start together.
            AnimatorSet burst = new AnimatorSet();
            burst.playTogether(burstX, burstY);
            burst.setDuration(300);

            // Bursts are prepended and flights appended, so for seven coins the list is bursts
            // 6..0 then flights 0..6. The second half holds the flights in coin order, which the
            // end listener below relies on.
            animList.add(0, burst);

            // All flights target the same point, so the images converge on the label.
            ObjectAnimator flightX = ObjectAnimator.ofFloat(iv, View.X, location[0]);
            ObjectAnimator flightY = ObjectAnimator.ofFloat(iv, View.Y, location[1]);
            AnimatorSet flight = new AnimatorSet();
            flight.playTogether(flightX, flightY);
            flight.setDuration(700);
            // AnticipateInterpolator with tension 1.5 pulls each image back a little before it
            // moves forward.
            flight.setInterpolator(new AnticipateInterpolator(1.5f));

            // Each flight follows its 300 ms burst.
            flight.setStartDelay(300 + i * 50);
            // Flight k runs from 300 + 50k to 1000 + 50k ms, e.g. coin 3 from 450 to 1150 ms.
            animList.add(flight);

        }

        // size is 14 for seven images; half of it separates bursts from flights.
        int size = animList.size();
        for (int j = 0; j < animList.size(); j++) {
            // The listener is added just after start, which still works because the end arrives on
            // a later frame.
            animList.get(j).start();
            int index = j;
            animList.get(j).addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only flight sets, the second half, react here. Flight at index k hides coin
                    // k - size/2; e.g. with size 14, index 9 hides coin 2.
                    if (index >= size / 2) {
                        coinImages.get(index - size / 2).setVisibility(View.GONE);
                        // The last flight has the largest start delay (300 + 6 × 50 ms) and the same 700
                        // ms duration, so it ends after every other set. The balance is therefore
                        // credited once, after all coins have landed.
                        if (index == size - 1) {
                            // final half iv removed --> add balance

                            if (diamondReward) {
                                // Read, add and write the stored balance, then show the new total
                                // through formatAmount, whose first argument marks diamonds.
                                GamePreferences.setDiamonds(GamePreferences.getDiamonds() + rewardAmount);
                                ((TextView) activity.findViewById(R.id.tv_userDima)).setText(GameUiUtils.formatAmount(true, GamePreferences.getDiamonds()));
                            } else {
                                GamePreferences.setCoins(GamePreferences.getCoins() + rewardAmount);
                                ((TextView) activity.findViewById(R.id.tv_usercoin)).setText(GameUiUtils.formatAmount(false, GamePreferences.getCoins()));
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * This path plays no exit animation and credits nothing. A click goes straight to the listener
     * with this dialog.
     */
    public ChestRewardDialog setOnDoubleCollectListener(CollectCallback listener) {
        if (doubleCollectButton != null) {
            doubleCollectButton.setVisibility(View.INVISIBLE);
            doubleCollectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives this dialog and decides itself whether and when to
                    // dismiss it.
                    listener.onCollect(ChestRewardDialog.this);
                }
            });
        }
        return this;
    }

    /**
     * Collect clicks go through CollectClickListener, which runs the coin flight for TYPE_SPIN and
     * the exit animation before calling the listener.
     */
    public ChestRewardDialog setOnCollectListener(CollectCallback listener) {
        if (collectButton != null) {
            collectButton.setVisibility(View.INVISIBLE);
            // Each call replaces the button's previous click listener with a new
            // CollectClickListener.
            collectButton.setOnClickListener(new CollectClickListener(this, listener));
        }
        return this;
    }

    public void showAnimated() {
        if (activity == null) {
            // Without an activity the dialog is shown directly, with no focus or system-bar
            // handling.
            show();
        } else {
            // The window is shown unfocusable, given the activity's system UI visibility, and only
            // then made focusable. This keeps system bars the activity has hidden from coming
            // back. Nothing is shown if the activity is finishing or the dialog is already up.
            if (!activity.isFinishing() && !isShowing()) {
                if (getWindow() != null) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }

                show();

                if (getWindow() != null) {
                    getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
            }
        }

        // Starts an endless 5 s linear rotation of the ray on every call, whether or not show()
        // ran above. It replaces the previous call's rotation and stops when the dialog closes.
        ImageView iv_ray = findViewById(R.id.iv_ray);
        if (rayRotation != null) rayRotation.cancel();
        // One full turn every 5 s is 72° per second; RESTART jumps from 360 back to 0, which lands
        // on the same angle.
        ObjectAnimator animator = rayRotation = ObjectAnimator.ofFloat(iv_ray, View.ROTATION, 0, 360f);
        animator.setDuration(5000);
        animator.setRepeatCount(Animation.INFINITE);
        animator.setRepeatMode(Animation.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (rayRotation != null) rayRotation.cancel();
    }


    public ChestRewardDialog setCoinReward(long coins) {
        // The cast narrows the long, while the label below still formats the full value.
        rewardAmount = (int) coins;
        // The last reward setter called decides diamondReward, but neither setter hides the
        // other's row.
        diamondReward = false;
        findViewById(R.id.lin_bottom).setVisibility(View.INVISIBLE);
        ((LinearLayout) findViewById(R.id.lin_coin)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_coin)).setText(GameUiUtils.formatAmount(false, coins));
        return this;
    }

    public ChestRewardDialog setDiamondReward(long diamonds) {
        rewardAmount = (int) diamonds;
        diamondReward = true;
        findViewById(R.id.lin_bottom).setVisibility(View.INVISIBLE);
        ((LinearLayout) findViewById(R.id.lin_diam)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_diam)).setText(GameUiUtils.formatAmount(true, diamonds));
        return this;
    }

    public ChestRewardDialog setRewardType(int rewardType) {
        // playCollectAnimation also reads this when sliding the buttons out.
        this.rewardType = rewardType;
        return this;
    }

    public ChestRewardDialog setChestImage(int resourceId) {
        // Returns this whether or not the chest view exists.
        if (findViewById(R.id.iv_chest) != null) {
            ((ImageView) findViewById(R.id.iv_chest)).setImageResource(resourceId);
        }
        return this;
    }
}
