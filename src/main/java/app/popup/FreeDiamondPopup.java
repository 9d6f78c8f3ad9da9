/*
 * Shows a non-cancelable full-screen dialog where the player watches up to three rewarded ads in a
 * row to earn diamonds, then waits out a cooldown before a new cycle can begin. Constructing the
 * popup sizes its views, applies immersive mode, wires the buttons, draws the stored progress and
 * shows the dialog at once. Progress lives in GamePreferences as the number of ads watched and the
 * elapsed-realtime stamp of the last reward, where zero means no cooldown. Each rewarded ad raises
 * the count and calls updateWatchAdViews, which redraws the slots and bar. Reaching three credits
 * diamonds, stamps the cooldown and plays a flying-diamond animation that ends by refreshing again
 * and calling the animation listener.
 */
package app.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.dialog.DialogCallback;

import com.dorlario.ginrummy.R;

import java.util.Objects;

import utility.GamePreferences;
import utility.GameUiUtils;
import utility.GameUtils;
import utility.SoundManager;

public class FreeDiamondPopup {

    /**
     * One checkbox per ad slot, index 0 being the first ad; bindViews fills this before the first
     * refresh, because updateWatchAdViews indexes both slot arrays.
     */
    private CheckBox[] watchAdCheckBoxes;
    /**
     * Tick icons for the slots whose ad has been watched, parallel to watchAdCheckBoxes.
     */
    private ImageView[] watchAdCompleteIcons;
    /**
     * Ads per cycle; the progress bar divides by it, so 1, 2 and 3 watched ads give 33, 66 and
     * 100.
     */
    private final int maxWatchCount = 3;
    /**
     * Only one countdown runs at a time: startCountdown cancels the old timer before creating a
     * new one, and the close button cancels it too.
     */
    private CountDownTimer countDownTimer;
    /**
     * Endless spin of the glow image, started in layoutViews and cancelled by the close button.
     */
    private ObjectAnimator rotation;
    /**
     * True while the post-reward cooldown runs. It is set from the stored stamp at construction,
     * on every countdown tick and when the third ad lands, and cleared in the countdown's
     * onFinish. While it is true, every slot is drawn empty and the bar drops to zero.
     */
    private boolean isCoolingDown;
    /**
     * Run after the flying-diamond animation ends; set through setAnimationListener.
     */
    private DialogCallback callback;
    private final String tag = "__Popup_FreeDiamonds__";


    private final Activity activity;
    private final Dialog dialog;
    /**
     * Time of the last accepted click, shared by both buttons, so a second click on either button
     * within a second of the first is ignored.
     */
    private long lastClickTime = 0;

    public FreeDiamondPopup(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // Hide title
        dialog.setContentView(R.layout.layout_freedimaond);
        // The back key can't close the dialog; only the close button dismisses it.
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.SlideAnimationPopup;

        // A nonzero stamp means a reward was granted and its cooldown is still pending.
        isCoolingDown = GamePreferences.getRewardDiam() != 0;

        // Order matters: layoutViews resets the bar to zero before bindViews animates it from its
        // current value, and it creates the rotation animator that the close button later cancels.
        layoutViews();
        applyImmersiveMode();
        setupClickListeners();
        bindViews();

        // The dialog is not shown at all if the activity is already finishing.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            // The window is kept unfocusable while it appears, so showing it does not bring back
            // the activity's hidden system bars. Focus is allowed again right after show.
            dialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            );
            dialog.show();
            // Copies the activity's current system UI flags so the dialog matches the game screen.
            dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
            View decorView = dialog.getWindow().getDecorView();
            // This replaces the listener set in applyImmersiveMode, because a view holds only one
            // such listener. From here on, bars that reappear are hidden again using the
            // activity's flags.
            decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
                }
            });
            // Clearing the flag after show lets the dialog take focus and key input again.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Adds a temporary glow and a copy of the diamond to the dialog. The copy flies from the real
     * diamond's spot toward the screen centre while the glow flashes, then shrinks away. When the
     * sequence ends, both views are removed, the slots are refreshed and the callback fires.
     */
    private void playDiamondAnimation() {
        int[] location = {0, 0}; // x, y
        ImageView animGlow = new ImageView(activity);
        // The glow is 122 scaled units square, centred, and starts invisible at 1.2x scale.
        dialog.addContentView(animGlow, new FrameLayout.LayoutParams((GameUtils.scaledHeight(122)), (GameUtils.scaledHeight(122)), Gravity.CENTER));
        animGlow.setImageResource(R.drawable.fd_diamond_glow);
        animGlow.setScaleX(1.2f);
        animGlow.setScaleY(1.2f);
        animGlow.setAlpha(0f);
        ImageView flyingDiamond = new ImageView(activity);
        // The width keeps the sprite's 55:44 ratio from a 44-unit height; for example, a scaled
        // height of 88 gives a width of 110.
        dialog.addContentView(flyingDiamond, new LinearLayout.LayoutParams((GameUtils.scaledHeight(44) * 55) / 44, (GameUtils.scaledHeight(44))));
        flyingDiamond.setImageResource(R.drawable.up_small_diam);
        // The copy starts exactly over the real diamond, and the real one is hidden so that only
        // the copy is seen moving.
        dialog.findViewById(R.id.iv_dimaond).getLocationInWindow(location);
        flyingDiamond.setX(location[0]);
        flyingDiamond.setY(location[1]);
        dialog.findViewById(R.id.iv_dimaond).setAlpha(0);
        // Fades the highlight frame out over 200 ms as the flight starts.
        ObjectAnimator anim = ObjectAnimator.ofFloat(dialog.findViewById(R.id.frm_highLight), View.ALPHA, 1f, 0f);
        anim.setDuration(200);
        anim.start();
        // After a 1000 ms delay, the glow fades in over the first quarter of its 1000 ms run,
        // holds until three quarters, then fades out. Its peak falls near the end of the 1500 ms
        // flight.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(animGlow, View.ALPHA, 0f, 1f, 1f, 1f, 0f);
        alpha.setStartDelay(1000);
        alpha.setDuration(1000);
        alpha.start();
        AnimatorSet animSet1 = new AnimatorSet();
        animSet1.setDuration(1500);
        // The flight moves the translation to half the screen size less 28 and 22 scaled units,
        // grows the copy to 1.2x and turns its rotation back to 0, easing out over 1500 ms.
        animSet1.playTogether(
                ObjectAnimator.ofFloat(flyingDiamond, View.TRANSLATION_X, GameUtils.screenWidth / 2 - GameUtils.scaledWidth(28)),
                ObjectAnimator.ofFloat(flyingDiamond, View.TRANSLATION_Y, GameUtils.screenHeight / 2 - GameUtils.scaledHeight(22)),
                ObjectAnimator.ofFloat(flyingDiamond, View.SCALE_X, 1.2f),
                ObjectAnimator.ofFloat(flyingDiamond, View.SCALE_Y, 1.2f),
                ObjectAnimator.ofFloat(flyingDiamond, View.ROTATION, 0)
        );
        animSet1.setInterpolator(new androidx.interpolator.view.animation.LinearOutSlowInInterpolator());

        AnimatorSet animSet2 = new AnimatorSet();
        AnimatorSet animSet3 = new AnimatorSet();
        animSet3.setDuration(700);
        animSet3.setInterpolator(new AnticipateInterpolator());
        // The copy shrinks from 1.2x through 0.8x to nothing over 700 ms. The anticipate
        // interpolator makes it swell slightly before it shrinks.
        animSet3.playTogether(
                ObjectAnimator.ofFloat(flyingDiamond, View.SCALE_X, 1.2f, 0.8f, 0),
                ObjectAnimator.ofFloat(flyingDiamond, View.SCALE_Y, 1.2f, 0.8f, 0)
        );
        AnimatorSet animatorSet = new AnimatorSet();
        // The flight finishes before the shrink begins. The glow and highlight animators run on
        // their own timing alongside it.
        animatorSet.playSequentially(animSet1, animSet2, animSet3);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removal errors are caught so that the refresh and callback below still run.
                try {
                    if (flyingDiamond != null) {
                        ViewGroup parent = (ViewGroup) flyingDiamond.getParent();
                        parent.removeView(flyingDiamond);
                    }
                    if (animGlow != null) {
                        ViewGroup parent = (ViewGroup) animGlow.getParent();
                        parent.removeView(animGlow);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // By this point the third ad has reset the count to zero and stamped the cooldown.
                // This refresh therefore clears every slot and restarts the countdown from the new
                // stamp.
                updateWatchAdViews();
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * Restarts a one-second countdown of the time left in the diamond cooldown. Each tick shows
     * the time on the watch button as minutes and seconds, and the button reopens when the
     * countdown ends.
     */
    private void startCountdown() {
        // Remaining cooldown since the last diamond reward
        long timeLong = GameUtils.diamondAdCooldown - GameUtils.elapsedSince(GamePreferences.getRewardDiam());

        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }

        this.countDownTimer = new CountDownTimer(timeLong, 1000) {
            @Override
            @SuppressLint("DefaultLocale")
            public void onTick(long millisUntilFinished) {
                // For example, 125000 ms left gives 2 minutes and 5 seconds, shown as "02 : 05".
                // Minutes wrap at 60, so whole hours are not shown.
                int mins = (int) ((millisUntilFinished / 1000 / 60) % 60);
                int secs = (int) ((millisUntilFinished / 1000) % 60);

                // Each tick sets the cooldown flag again, so any refresh during the countdown
                // draws empty slots.
                isCoolingDown = true;
                ((TextView)dialog.findViewById(R.id.btn_WatchAds)).setText(String.format("%02d : %02d", mins, secs));
            }

            @Override
            public void onFinish() {
                // Ending the cooldown clears the stored stamp. The watch click handler and the
                // button's enabled state both read a zero stamp as ready.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        isCoolingDown = false;
                        GamePreferences.setRewardDiam(0);
                        dialog.findViewById(R.id.btn_WatchAds).setEnabled(true);
                        ((TextView)dialog.findViewById(R.id.btn_WatchAds)).setText("WATCH AD");
                    }
                });
            }
        }.start();
    }

    /**
     * Restarts the countdown, then on the UI thread redraws the slots, tick icons and progress bar
     * from the stored ad count and the cooldown flag. When the count has reached three, it also
     * closes the cycle through the bar animator's listener.
     */
    private void updateWatchAdViews() {
        startCountdown();
        activity.runOnUiThread(new Runnable() {
            public void run() {

                // Read once. The animator listener below keeps using this value even after the
                // stored count is reset to zero.
                int watchCount = GamePreferences.getNumOfDiamondAd();
                for (int i = 0; i < watchAdCheckBoxes.length; i++) {
                    // A slot is checked if its ad is done or it is the next one. With 1 ad
                    // watched, slots 0 and 1 are checked; with 2 watched, all three are.
                    watchAdCheckBoxes[i].setChecked(i <= watchCount && !isCoolingDown);
                    // Only a newly completed slot, whose icon is still hidden, gets the one-second
                    // fill animation over the standard drawable level range of 0 to 10000.
                    if (i < watchCount && !isCoolingDown && (watchAdCompleteIcons[i].getVisibility() == View.GONE)) {
                        ValueAnimator progAnim = ValueAnimator.ofInt(0, 10000);
                        progAnim.setDuration(1000);
                        int finalI = i;
                        progAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                Integer value = (Integer) valueAnimator.getAnimatedValue();
                                watchAdCompleteIcons[finalI].setImageLevel(value);
                                watchAdCompleteIcons[finalI].setVisibility(View.VISIBLE);
                            }
                        });
                        progAnim.start();
                    }

                    // Sets the final visibility at once, so an icon that is animating shows
                    // immediately and fills as its level rises.
                    watchAdCompleteIcons[i].setVisibility(i < watchCount && !isCoolingDown ? View.VISIBLE : View.GONE);
                }

                // The bar's target is 0 with no ads or during cooldown; otherwise it is 100 / (3 /
                // count), truncated, giving 1 → 33, 2 → 66, 3 → 100. The bar moves there from its
                // current value over 1000 ms after a 500 ms delay.
                ObjectAnimator objectAnim = ObjectAnimator.ofInt((ProgressBar) dialog.findViewById(R.id.mProgressBar), "progress",
                        ((ProgressBar) dialog.findViewById(R.id.mProgressBar)).getProgress(), (
                        watchCount == 0 || isCoolingDown) ? 0 :
                        (int) (100 / ((maxWatchCount * 1f) / watchCount)));
                objectAnim.setDuration(1000);
                objectAnim.setStartDelay(500);
                objectAnim.setInterpolator(new LinearInterpolator());
                objectAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        // The flying diamond plays only once the bar has finished filling on the
                        // third ad.
                        if (watchCount >= 3) {
                            playDiamondAnimation();
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);

                        // On the third ad, the cycle closes as the bar starts moving: the button
                        // is disabled, the count returns to zero and the reward time is stamped,
                        // which starts the cooldown the countdown measures.
                        if (watchCount >= 3) {
                            dialog.findViewById(R.id.btn_WatchAds).setEnabled(false);
                            GamePreferences.setNumOfDiamondAd(0);
                            GamePreferences.setRewardDiam(SystemClock.elapsedRealtime());
                            isCoolingDown = true;
                        }
                    }
                });
                objectAnim.start();

                ((TextView)dialog.findViewById(R.id.btn_WatchAds)).setText("WATCH AD");
                // The label goes back to WATCH AD, and the next countdown tick overwrites it while
                // cooling. The button is enabled only when no cooldown stamp is stored.
                dialog.findViewById(R.id.btn_WatchAds).setEnabled(GamePreferences.getRewardDiam() == 0);
            }
        });
    }

    /**
     * Records one watched ad. When that brings the count to three or more, diaCount diamonds are
     * added to the balance. For example, going from 2 to 3 watched with diaCount 1 adds one
     * diamond, while the first two ads add nothing. The refresh then animates the new state.
     */
    private void rewardDiamonds(final long diaCount) {
        activity.runOnUiThread(new Runnable() {
            public void run() {

                GamePreferences.setNumOfDiamondAd(GamePreferences.getNumOfDiamondAd() + 1);
                if (GamePreferences.getNumOfDiamondAd() >= 3) {
                    GamePreferences.setDiamonds((int) (GamePreferences.getDiamonds() + diaCount));
                }
                placeholder();
                updateWatchAdViews();
            }
        });
    }


    /**
     * On KitKat and later, hides the status and navigation bars on the dialog window and hides
     * them again whenever they come back. On Android P and later, it also keeps the window out of
     * the display cutout area.
     */
    private void applyImmersiveMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(dialog.getWindow()).getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
            // Re-apply immersive mode whenever the system bars become visible again
            View decorView = dialog.getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    );

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        dialog.getWindow().getAttributes().layoutInDisplayCutoutMode =
                                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
                    }
                }
            });
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            dialog.getWindow().getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        }
    }

    /**
     * Wires the close and watch buttons, both guarded by the shared one-second click gap and both
     * playing the click sound.
     */
    private void setupClickListeners() {
        dialog.findViewById(R.id.btnClose).setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            SoundManager.getInstance(activity).playSound(SoundManager.buttonClickSound);
            // The countdown and the endless glow stop with the popup; the store's own timer ends
            // the cooldown.
            if (countDownTimer != null) countDownTimer.cancel();
            rotation.cancel();
            dialog.dismiss();
        });

        dialog.findViewById(R.id.btn_WatchAds).setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            SoundManager.getInstance(activity).playSound(SoundManager.buttonClickSound);
            // The stored stamp is checked again here, so a click during cooldown only plays the
            // sound.
            if (GamePreferences.getRewardDiam() == 0) showRewardedAd();
        });
    }

    /**
     * Collects the three slot views in ad order, then draws the stored progress; both arrays must
     * be filled before updateWatchAdViews runs.
     */
    private void bindViews() {
        watchAdCheckBoxes = new CheckBox[]{
                dialog.findViewById(R.id.cb_watchAd_1),
                dialog.findViewById(R.id.cb_watchAd_2),
                dialog.findViewById(R.id.cb_watchAd_3)
        };
        watchAdCompleteIcons = new ImageView[]{
                dialog.findViewById(R.id.iv_watchAd_1_comp),
                dialog.findViewById(R.id.iv_watchAd_2_comp),
                dialog.findViewById(R.id.iv_watchAd_3_comp)
        };
        updateWatchAdViews();
    }

    /**
     * Sizes views in GameUtils scaled units, deriving each width from its height to keep the
     * artwork's ratio. It also sets fonts, attaches the ad icon and starts the glow rotation.
     */
    private void layoutViews() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) dialog.findViewById(R.id.frm_main).getLayoutParams();
        lp.height = GameUtils.scaledHeight(322);
        // For example, a scaled height of 644 gives a width of 644 × 555 / 322 = 1110; integer
        // division drops any fraction.
        lp.width = (lp.height * 555) / 322;
        lp.setMargins(
                GameUtils.scaledWidth(10),
                GameUtils.scaledHeight(10),
                GameUtils.scaledWidth(10),
                GameUtils.scaledHeight(10));

        lp = (FrameLayout.LayoutParams) dialog.findViewById(R.id.iv_title).getLayoutParams();
        lp.height = GameUtils.scaledHeight(24);
        lp.width = (lp.height * 148) / 24;
        lp.topMargin = (lp.height * 8) / 24;

        lp = (FrameLayout.LayoutParams) dialog.findViewById(R.id.btnClose).getLayoutParams();
        lp.width = lp.height = GameUtils.scaledHeight(55);

        lp = (FrameLayout.LayoutParams) dialog.findViewById(R.id.lin_center).getLayoutParams();
        lp.height = GameUtils.scaledHeight(200);
        lp.width = (lp.height * 510) / 200;


        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) dialog.findViewById(R.id.tv_dec).getLayoutParams();
        lp2.setMargins(GameUtils.scaledWidth(25), 0, GameUtils.scaledWidth(25), 0);

        TextView textView = dialog.findViewById(R.id.tv_dec);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaledHeight(14));
        textView.setTypeface(GamePreferences.fontRegular);

        lp2 = (LinearLayout.LayoutParams) dialog.findViewById(R.id.lin_inner).getLayoutParams();
        lp2.setMargins(
                GameUtils.scaledWidth(10),
                GameUtils.scaledHeight(10),
                GameUtils.scaledWidth(10),
                GameUtils.scaledHeight(10));

        lp = (FrameLayout.LayoutParams) dialog.findViewById(R.id.frm_watchAd_1).getLayoutParams();
        lp.height = GameUtils.scaledHeight(76);
        lp.width = (lp.height * 62) / 76;
        // The three slots are 76 units high at a 62:76 ratio and are placed by margins
        // proportional to their height.
        lp.rightMargin = (lp.height * 181) / 76;

        lp = (FrameLayout.LayoutParams) dialog.findViewById(R.id.iv_watchAd_1_comp).getLayoutParams();
        lp.height = GameUtils.scaledHeight(23);
        lp.width = (lp.height * 21) / 23;
        lp.topMargin = (lp.height * 10) / 23;

        lp = (FrameLayout.LayoutParams) dialog.findViewById(R.id.frm_watchAd_2).getLayoutParams();
        lp.height = GameUtils.scaledHeight(76);
        lp.width = (lp.height * 62) / 76;
        lp.rightMargin = (lp.height * 62) / 76;

        lp = (FrameLayout.LayoutParams) dialog.findViewById(R.id.iv_watchAd_2_comp).getLayoutParams();
        lp.height = GameUtils.scaledHeight(23);
        lp.width = (lp.height * 21) / 23;
        lp.topMargin = (lp.height * 10) / 23;

        lp = (FrameLayout.LayoutParams) dialog.findViewById(R.id.frm_watchAd_3).getLayoutParams();
        lp.height = GameUtils.scaledHeight(76);
        lp.width = (lp.height * 62) / 76;
        lp.leftMargin = (lp.height * 65) / 62;

        lp = (FrameLayout.LayoutParams) dialog.findViewById(R.id.iv_watchAd_3_comp).getLayoutParams();
        lp.height = GameUtils.scaledHeight(23);
        lp.width = (lp.height * 21) / 23;
        lp.topMargin = (lp.height * 10) / 23;


        lp2 = (LinearLayout.LayoutParams) dialog.findViewById(R.id.frm_center).getLayoutParams();
        lp2.height = GameUtils.scaledHeight(26);
        lp2.width = (lp2.height * 383) / 26;

        // The bar starts at zero, so the first refresh animates it up from empty.
        FrameLayout.LayoutParams lp3 = (FrameLayout.LayoutParams) dialog.findViewById(R.id.mProgressBar).getLayoutParams();
        ((ProgressBar) dialog.findViewById(R.id.mProgressBar)).setProgress(0);


        lp3 = (FrameLayout.LayoutParams) dialog.findViewById(R.id.frm_highLight).getLayoutParams();
        lp3.height = GameUtils.scaledHeight(96);
        lp3.width = (lp3.height * 97) / 96;
        lp3.rightMargin = (lp3.height * -45) / 96;
        lp3.bottomMargin = (lp3.height * 5) / 96;

        TextView watchAdButton = dialog.findViewById(R.id.btn_WatchAds);
        lp3 = (FrameLayout.LayoutParams) watchAdButton.getLayoutParams();
        lp3.height = GameUtils.scaledHeight(43);
        lp3.width = (lp3.height * 110) / 43;
        lp3.bottomMargin = (lp3.height * 7) / 43;
        watchAdButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaledHeight(15));
        watchAdButton.setPadding(GameUtils.scaledHeight(8), 0, GameUtils.scaledHeight(4), GameUtils.scaledHeight(6));
        watchAdButton.setTypeface(GamePreferences.fontRegular);

        // The ad icon is decoded, scaled to 22:23 at a 23-unit height, and drawn to the left of
        // the button text.
        Bitmap adIcon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_ad);
        int width = ((GameUtils.scaledHeight(23) * 22) / 23), height = GameUtils.scaledHeight(23);
        Bitmap scaledAdIcon = Bitmap.createScaledBitmap(adIcon, width, height, true);
        BitmapDrawable adIconDrawable = new BitmapDrawable(activity.getResources(), scaledAdIcon);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            watchAdButton.setCompoundDrawablesWithIntrinsicBounds(adIconDrawable, null, null, null);

        // Turns the glow once every 5000 ms at constant speed, repeating until the close button
        // cancels it.
        rotation = ObjectAnimator.ofFloat(dialog.findViewById(R.id.iv_glow), View.ROTATION, 0, 360f);
        rotation.setDuration(5000);
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.setRepeatMode(ValueAnimator.RESTART);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.start();
    }

    /**
     * Shows a toast when offline. Otherwise, unless GameUiUtils.enabledFlag is set, it opens the
     * watch-ad dialog, whose reward callback records one ad. With the flag set, nothing happens.
     */
    void showRewardedAd() {

        if (!GamePreferences.isNetworkConnected(activity)) {
            Toast.makeText(activity, "Cross check your internet connectivity", Toast.LENGTH_LONG).show();
        } else if (!GameUiUtils.enabledFlag) {
            GameUiUtils.getInstance().showWatchAdDialog(activity,
                    activity.getResources().getString(R.string.hsWatchAdDiamond),
                    activity.getResources().getString(R.string.hsTitleFreeDiamond), new GoogleClasses.AdCallback() {
                        @Override
                        public void onRewarded() {
                            // Passes 1 as the diamond amount, which is credited only when this ad
                            // is the third.
                            rewardDiamonds(1);
                        }
                    });
        }
    }


    /* Set dismiss listener */
    public FreeDiamondPopup setDismissListener(final DialogCallback listener) {
        // Adapts the listener to the dialog's dismiss event, which the close button triggers, and
        // returns this for chaining.
        if (dialog != null)
            dialog.setOnDismissListener(dialog -> listener.onComplete());
        return this;
    }

    /* Set listener called when the reward animation finishes */
    public FreeDiamondPopup setAnimationListener(DialogCallback listener) {
        // playDiamondAnimation calls this once the third-ad reward animation ends; returns this
        // for chaining.
        callback = listener;
        return this;
    }
    private void placeholder() {
    }
}
