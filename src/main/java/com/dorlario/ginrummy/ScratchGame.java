/*
 * Runs a five-card scratch minigame inside the host activity: each round draws four distinct coin
 * amounts plus one blank, shuffles them over the five ScratchImageView cards, and paints each
 * card's face. Once any card is scratched past 70%, all cards are revealed. A winning card credits
 * coins and plays a coin-burst and floating-amount animation; a blank card shows a "better luck"
 * banner. Each new round charges one scratch card from GamePreferences. resetGame must run before
 * the play button is used, because onClick clears and rebuilds the prize list that resetGame first
 * creates. The unscratched flag in GamePreferences, saved by saveState and restored by tagCards,
 * keeps a paid but unscratched card from being charged twice.
 */
package com.dorlario.ginrummy;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.async.ActivityHandler;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import utility.GamePreferences;
import utility.GameUiUtils;
import utility.GameUtils;
import utility.ScratchImageView;
import utility.SoundManager;

/**
 * Holds one round's prize data and the five card views, and is the click listener for the play
 * button. The listener bodies and renderCards read `prizes` by index 0 to 4, so the list must hold
 * five entries in card order whenever a card can be scratched.
 */
public class ScratchGame implements View.OnClickListener {
    /**
     * Tag of the card where the latest scratch began, set by onScratchStart. The literal "null"
     * means no scratch has started in this round.
     */
    public static String scratchedTag = "null";
    /**
     * Candidate prize amounts from 500 to 9500 in steps of 500. Drawn amounts are removed so the
     * four winning amounts never repeat.
     */
    public ArrayList<Integer> amountPool = new ArrayList<Integer>();
    /**
     * Replaced with a new handler at every round start. The delayed blank-card check is posted
     * through it, and that check is skipped while it is null.
     */
    public ActivityHandler taskHandler;
    /**
     * Static list of (amount, prize type) pairs in card order after shuffling. Entry i belongs to
     * card sc(i+1), and an amount of 0 marks the blank card.
     */
    public static List<Map.Entry<Integer, Integer>> prizes;
    Activity activity;
    /**
     * Four drawn amounts plus 0, sorted ascending before they are paired with prize types.
     */
    ArrayList<Integer> winningAmounts = new ArrayList<>();
    /**
     * Prize types 0 to 4, assigned in order to the sorted amounts, so the blank (0) always gets
     * type 0.
     */
    ArrayList<Integer> prizeTypes = new ArrayList<Integer>();
    /**
     * Insertion-ordered map from amount to prize type. The keys are unique because the four drawn
     * amounts differ from one another and from 0.
     */
    Map<Integer, Integer> prizeMap = new LinkedHashMap<Integer, Integer>();
    ScratchImageView card1;
    ScratchImageView card2;
    ScratchImageView card3;
    ScratchImageView card4;
    ScratchImageView card5;
    /**
     * Stays 0 until the first reveal past the threshold in a round, then becomes 1. This makes the
     * coin burst and the blank-card check fire at most once per round, even when several listeners
     * report a reveal.
     */
    int revealedCount = 0;
    ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
    /**
     * Elapsed-realtime time of the last accepted click, used by onClick's one-second debounce.
     */
    private long lastClickTime;

    /**
     * Touches no views here. resetGame sets up the first round.
     */
    public ScratchGame(Activity activity) {
        this.activity = activity;
    }

    /**
     * Restores the persisted unscratched flag into the live flag, then tags each card with the id
     * string that onScratchStart copies into scratchedTag.
     */
    private void tagCards() {
        // resetGame checks this restored flag right after calling tagCards to decide whether to
        // charge a card.
        GamePreferences.setCardUnscratched(GamePreferences.isSavedCardUnscratched());

        ((ScratchImageView) activity.findViewById(R.id.sc1)).setTag("sc1");
        ((ScratchImageView) activity.findViewById(R.id.sc2)).setTag("sc2");
        ((ScratchImageView) activity.findViewById(R.id.sc3)).setTag("sc3");
        ((ScratchImageView) activity.findViewById(R.id.sc4)).setTag("sc4");
        ((ScratchImageView) activity.findViewById(R.id.sc5)).setTag("sc5");
    }

    /**
     * Sizes the cards, play button, title and icons from the scaled screen height, paints the card
     * faces from `prizes`, and installs one reveal listener per card. Requires `prizes` to hold
     * five entries before it is called.
     */
    @SuppressLint({"WrongViewCast", "CutPasteId"})
    private void layoutCards() {
        // The play button stays hidden until the round's result animation finishes, which shows it
        // again.
        activity.findViewById(R.id.play_scratch).setOnClickListener(this);
        activity.findViewById(R.id.play_scratch).setVisibility(View.GONE);
        ((FrameLayout.LayoutParams) activity.findViewById(R.id.title_minigames).getLayoutParams()).height = GameUtils.scaleHeight(30);
        // Cards keep a 100:154 width-to-height ratio. For example, a scaled height of 154 gives a
        // width of 100 and a 20 px left margin on cards two to five.
        int cardHeight = GameUtils.scaleHeight(154);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activity.findViewById(R.id.sc1).getLayoutParams();
        layoutParams.width = (int) (cardHeight * 100) / 154;
        layoutParams.height = cardHeight;
        ((ScratchImageView) activity.findViewById(R.id.sc1)).resize(layoutParams.width,layoutParams.height);
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) activity.findViewById(R.id.sc2).getLayoutParams();
        layoutParams2.width = (int) (cardHeight * 100) / 154;
        layoutParams2.height = cardHeight;
        // Only cards two to five get a left margin, which spaces the row evenly after the first
        // card.
        layoutParams2.leftMargin = (int) (cardHeight * 20) / 154;
        ((ScratchImageView) activity.findViewById(R.id.sc2)).resize(layoutParams2.width,layoutParams2.height);
        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) activity.findViewById(R.id.sc3).getLayoutParams();
        layoutParams3.width = (int) (cardHeight * 100) / 154;
        layoutParams3.height = cardHeight;
        layoutParams3.leftMargin = (int) (cardHeight * 20) / 154;
        ((ScratchImageView) activity.findViewById(R.id.sc3)).resize(layoutParams3.width,layoutParams3.height);
        LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) activity.findViewById(R.id.sc4).getLayoutParams();
        layoutParams4.width = (int) (cardHeight * 100) / 154;
        layoutParams4.height = cardHeight;
        layoutParams4.leftMargin = (int) (cardHeight * 20) / 154;
        ((ScratchImageView) activity.findViewById(R.id.sc4)).resize(layoutParams4.width,layoutParams4.height);
        LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) activity.findViewById(R.id.sc5).getLayoutParams();
        layoutParams5.width = (int) (cardHeight * 100) / 154;
        layoutParams5.height = cardHeight;
        layoutParams5.leftMargin = (int) (cardHeight * 20) / 154;
        ((ScratchImageView) activity.findViewById(R.id.sc5)).resize(layoutParams5.width,layoutParams5.height);
        // The button keeps a 143:42 ratio. For example, a height of 42 gives a width of 143 and a
        // bottom margin of 4.
        int fullButtonHeight = GameUtils.scaleHeight(42);
        FrameLayout.LayoutParams buttonWinParams = (FrameLayout.LayoutParams) (activity.findViewById(R.id.play_scratch).getLayoutParams());
        buttonWinParams.width = (int) (fullButtonHeight * 143) / 42;
        buttonWinParams.height = fullButtonHeight;
        buttonWinParams.bottomMargin = (int) (fullButtonHeight * 4) / 42;
        activity.findViewById(R.id.play_scratch).setPadding(0, 0, 0, GameUtils.scaleHeight(5));
        ((TextView) activity.findViewById(R.id.txt_playsc1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(18));
        ((TextView) activity.findViewById(R.id.txt_playsc1)).setTypeface(GamePreferences.fontBold);
        ((FrameLayout.LayoutParams) activity.findViewById(R.id.txt_title).getLayoutParams()).bottomMargin = GameUtils.scaleHeight(100);
        ((TextView) activity.findViewById(R.id.txt_title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(15));
        ((TextView) activity.findViewById(R.id.txt_title)).setTypeface(GamePreferences.fontBold);
        // The icon keeps a 22:21 ratio, with a left margin of 3/21 of its height.
        int iconHeight = GameUtils.scaleHeight(21);
        LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) activity.findViewById(R.id.txt_dimondsc1).getLayoutParams();
        iconParams.width =  (iconHeight * 22) / 21;
        iconParams.height = iconHeight;
        iconParams.leftMargin=(iconHeight * 3) / 21;
        // Must run before the listeners are attached, and reads the static `prizes` list built by
        // resetGame or onClick.
        renderCards(prizes);
        card1 = activity.findViewById(R.id.sc1);
        // All five listeners share one pattern; each reads only its own entry of `prizes` (index 0
        // here for sc1).
        card1.setRevealListener(new ScratchImageView.RevealListener() {
            @Override
            public void onReveal(ScratchImageView view, float percent) {
                // Any scratch progress marks the card as used, so a later resetGame will charge a
                // new card instead of treating this one as still paid and pending.
                GamePreferences.setCardUnscratched(false);
                // The fraction is compared as 0.0 to 1.0, so 0.7 means 70% of the overlay has been
                // cleared.
                if (percent >= 0.7) {
                    // Revealing all five cards shows the player the whole result as soon as one
                    // card passes the threshold.
                    card1.reveal();
                    card2.reveal();
                    card3.reveal();
                    card4.reveal();
                    card5.reveal();
                    // runs once 70% of the card is scratched
                    if (prizes.get(0).getKey() != 0 && scratchedTag.equals("sc1")) {
                        // Coins are credited only for a non-zero prize, and only when scratching
                        // began on this card (scratchedTag matches this card's tag) and no result
                        // has fired yet this round.
                        if (revealedCount == 0) {
                            burstCoins(R.drawable.ac_coin, prizes.get(0).getKey());
                        }
                    }
                    // Done after the burst check so the burst still sees revealedCount at 0, and
                    // this increment then blocks any repeat for the rest of the round.
                    if (revealedCount == 0) {
                        revealedCount = revealedCount + 1;
                        // The delayed task shows the banner only when this card holds the blank
                        // (amount 0). It runs 100 ms later through the handler.
                        if (taskHandler != null) {
                            taskHandler.postDelayedOrQueue(new Runnable() {
                                @Override
                                public void run() {
                                    if (prizes.get(0).getKey() == 0)
                                        animateLuckResult();
                                }
                            }, 100);
                        }
                    }
                }
            }

            @Override
            public void onScratchStart(ScratchImageView view) {
                // Records which card the player began scratching. The reveal listeners compare
                // against it before crediting coins.
                scratchedTag = (String) view.getTag();

            }
        });
        card2 = activity.findViewById(R.id.sc2);
        // Same pattern as card1, reading index 1 of `prizes` and matching tag "sc2".
        card2.setRevealListener(new ScratchImageView.RevealListener() {
            @Override
            public void onReveal(ScratchImageView view, float percent) {
                GamePreferences.setCardUnscratched(false);
                if (percent >= 0.7) {
                    card1.reveal();
                    card2.reveal();
                    card3.reveal();
                    card4.reveal();
                    card5.reveal();
                    // runs once 70% of the card is scratched
                    if (prizes.get(1).getKey() != 0 && scratchedTag.equals("sc2")) {
                        if (revealedCount == 0) {
                            burstCoins(R.drawable.ac_coin, prizes.get(1).getKey());
                        }
                    }

                    if (revealedCount == 0) {
                        revealedCount = revealedCount + 1;
                        if (taskHandler != null) {
                            taskHandler.postDelayedOrQueue(new Runnable() {
                                @Override
                                public void run() {
                                    if (prizes.get(1).getKey() == 0)
                                        animateLuckResult();
                                }
                            }, 100);

                        }
                    }
                }
            }

            @Override
            public void onScratchStart(ScratchImageView view) {
                scratchedTag = (String) view.getTag();
            }
        });
        card3 = activity.findViewById(R.id.sc3);
        // Same pattern as card1, reading index 2 and matching "sc3".
        card3.setRevealListener(new ScratchImageView.RevealListener() {
            @Override
            public void onReveal(ScratchImageView view, float percent) {
                GamePreferences.setCardUnscratched(false);
                if (percent >= 0.7) {
                    card1.reveal();
                    card2.reveal();
                    card3.reveal();
                    card4.reveal();
                    card5.reveal();
                    // runs once 70% of the card is scratched
                    if (prizes.get(2).getKey() != 0 && scratchedTag.equals("sc3")) {

                        if (revealedCount == 0) {
                            if (revealedCount == 0) {
                                burstCoins(R.drawable.ac_coin, prizes.get(2).getKey());
                            }
                        }
                    }
                    if (revealedCount == 0) {
                        revealedCount = revealedCount + 1;
                        if (taskHandler != null) {
                            taskHandler.postDelayedOrQueue(new Runnable() {
                                @Override
                                public void run() {
                                    if (prizes.get(2).getKey() == 0)
                                        animateLuckResult();
                                }
                            }, 100);
                        }
                    }
                }
            }

            @Override
            public void onScratchStart(ScratchImageView view) {
                scratchedTag = (String) view.getTag();
            }
        });

        card4 = activity.findViewById(R.id.sc4);
        // Same pattern as card1, reading index 3 and matching "sc4".
        card4.setRevealListener(new ScratchImageView.RevealListener() {
            @Override
            public void onReveal(ScratchImageView view, float percent) {
                GamePreferences.setCardUnscratched(false);
                if (percent >= 0.7) {
                    card1.reveal();
                    card2.reveal();
                    card3.reveal();
                    card4.reveal();
                    card5.reveal();
                    // runs once 70% of the card is scratched
                    if (prizes.get(3).getKey() != 0 && scratchedTag.equals("sc4")) {
                        if (revealedCount == 0) {
                            burstCoins(R.drawable.ac_coin, prizes.get(3).getKey());
                        }
                    }
                    if (revealedCount == 0) {
                        revealedCount = revealedCount + 1;
                        if (taskHandler != null){
                            taskHandler.postDelayedOrQueue(new Runnable() {
                                @Override
                                public void run() {
                                    if (prizes.get(3).getKey() == 0)
                                        animateLuckResult();
                                }
                            }, 100);
                        }
                    }
                }
            }

            @Override
            public void onScratchStart(ScratchImageView view) {
                scratchedTag = (String) view.getTag();
            }
        });
        card5 = activity.findViewById(R.id.sc5);
        // Same pattern as card1, reading index 4 and matching "sc5".
        card5.setRevealListener(new ScratchImageView.RevealListener() {
            @Override
            public void onReveal(ScratchImageView view, float percent) {
                GamePreferences.setCardUnscratched(false);
                if (percent >= 0.7) {
                    card1.reveal();
                    card2.reveal();
                    card3.reveal();
                    card4.reveal();
                    card5.reveal();
                    // runs once 70% of the card is scratched
                    if (prizes.get(4).getKey() != 0 && scratchedTag.equals("sc5")) {
                        if (revealedCount == 0) {
                            burstCoins(R.drawable.ac_coin, prizes.get(4).getKey());
                        }
                    }
                    if (revealedCount == 0) {
                        revealedCount = revealedCount + 1;
                        if (taskHandler != null) {
                            taskHandler.postDelayedOrQueue(new Runnable() {
                                @Override
                                public void run() {
                                    if (prizes.get(4).getKey() == 0)
                                        animateLuckResult();
                                }
                            }, 100);
                        }
                    }
                }
            }

            @Override
            public void onScratchStart(ScratchImageView view) {
                scratchedTag = (String) view.getTag();
            }
        });
        // The banner keeps a 300:37 width-to-height ratio.
        int bannerHeight = GameUtils.scaleHeight(37);
        LinearLayout.LayoutParams bannerParams = (LinearLayout.LayoutParams) activity.findViewById(R.id.imgBetter).getLayoutParams();
        bannerParams.height = bannerHeight;
        bannerParams.width = (bannerHeight * 300) / 37;
    }

    /**
     * Fits a digit glyph into a 38x32 box while keeping its aspect ratio, shrinks the result to
     * 60%, then applies the screen height scale.
     */
    private Bitmap scaleCardBitmap(Bitmap cardimage) {
        int originalWidth = cardimage.getWidth();
        int originalHeight = cardimage.getHeight();

        Log.v("Pictures", "Width and height are " + originalWidth + "--" + originalHeight);

        //First check which is greater width or height

        float scale;
        // A square source matches neither branch below and keeps both defaults, 38 by 32.
        int newHeight = 32;
        int newWidth = 38;
        if (originalWidth > originalHeight) { // original width is greater so scale to maxWidth
            scale = originalWidth / 38f;
            // Example: a 76x40 source gives scale 2 and a new height of 20, with the width kept at
            // 38.
            newHeight = (int) (originalHeight / scale);
        } else if (originalHeight > originalWidth) {
            scale = originalHeight / 32f;
            newWidth = (int) (originalWidth / scale);
        }

        Log.v("Pictures", "after scaling Width and height are " + newWidth + "--" + newHeight);

        // Continuing the example: 38*0.6 truncates to 22 and 20*0.6 to 12, and both values are
        // then passed through scaleHeight.
        return Bitmap.createScaledBitmap(cardimage, GameUtils.scaleHeight((int) (newWidth * 0.6f)), GameUtils.scaleHeight((int) (newHeight * 0.6f)), true);
    }

    /**
     * Shows a signed amount, built from digit bitmaps, just below the coin counter and animates it
     * upward. When the animation ends, the counter text is refreshed from GamePreferences.
     */
    public void animateWinAmount(long amount) {
        int[] loc_Int = new int[2];
        activity.findViewById(R.id.txt_c).getLocationInWindow(loc_Int);
        ImageView imgChip = new ImageView(activity);
        {
            // Zero and positive values get "+", and negatives are negated so formatCompact always
            // receives a non-negative value.
            boolean plus = amount >= 0;
            imgChip.setImageBitmap(buildAmountBitmap((plus ? "+" : "-") + GameUiUtils.formatCompact(plus ? amount : -amount)));
        }
        FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((FrameLayout) activity.findViewById(R.id.frm_parentHome)).addView(imgChip, parms);
        imgChip.setX(loc_Int[0]);
        // Starts 40 scaled pixels below the counter's window position.
        imgChip.setY(loc_Int[1] + GameUtils.scaleHeight(40));

        ObjectAnimator translationy = ObjectAnimator.ofFloat(imgChip, ImageView.TRANSLATION_Y, loc_Int[1]);
        // Alpha runs from 1 to 1, so the view stays fully opaque for the whole move.
        ObjectAnimator alphaanimater = ObjectAnimator.ofFloat(imgChip, ImageView.ALPHA, 1f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(translationy, alphaanimater);
        // 2000 ms multiplied by the user's animation scale.
        set.setDuration((long) (2000 * GamePreferences.getAnimationScale()));
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hidden at once, but removed from its parent only one second later through a
                // plain Handler.
                imgChip.setVisibility(View.GONE);
                final ViewGroup parent = (ViewGroup) imgChip.getParent();
                ((TextView) activity.findViewById(R.id.txt_c)).setText(GameUiUtils.formatAmount(false, GamePreferences.getCoins()));
                try {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            parent.removeView(imgChip);
                        }
                    }, 1000);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    /**
     * Credits `amount` coins and plays the win effects: the floating amount, a coin sound, and ten
     * coin images that fly from around the screen centre to the coin counter. The close button is
     * disabled until the first coin animation ends.
     */
    void burstCoins(final int coinId, final int amount) {
        activity.findViewById(R.id.btnClose).setEnabled(false);
        // The balance is updated before any animation runs, so the coins are already stored even
        // if the animations are cut short.
        GamePreferences.setCoins(GamePreferences.getCoins() + amount);
        animateWinAmount(amount);
        // A one-element array lets all ten anonymous listeners share one mutable flag, so the
        // end-of-burst UI work runs only once.
        final boolean[]  doneFlag = new boolean[1];
        SoundManager.getInstance(activity).playSound(SoundManager.coinSound);
        int[] loc_Int = new int[2];
        if (coinId == R.drawable.ac_coin) {
            activity.findViewById(R.id.txt_c).getLocationInWindow(loc_Int);
        } else {
            activity.findViewById(R.id.txt_c).getLocationInWindow(loc_Int);
        }


        // Ten coins, each with its own AnimatorSet and end listener.
        for (int i = 0; i < 10; i++) {
            // Each offset is in the range -50 to 49 pixels around the screen centre.
            int x = new Random().nextInt(100) - 50;
            int y = new Random().nextInt(100) - 50;

            final ImageView ivChip = new ImageView(activity);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(GameUtils.scaleHeight(22), GameUtils.scaleHeight(22));

            ivChip.setImageResource(coinId);
            ivChip.setX(GameUtils.screenWidth / 2 + x);
            ivChip.setY(GameUtils.screenHeight / 2 + y);
            ((FrameLayout) activity.findViewById(R.id.frm_parentHome)).addView(ivChip, layoutParams);

            AnimatorSet set = new AnimatorSet();
            // Path-based animation needs API 21 or higher. Older devices fall back to a straight
            // move.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Path path = new Path();
                path.moveTo(GameUtils.screenWidth / 2 + x, GameUtils.screenHeight / 2 + y + 100);
                // The curve starts 100 px below the coin's start point, bends through the left
                // edge at mid-height, and ends at the counter's window position.
                path.cubicTo(GameUtils.screenWidth / 2 + x, GameUtils.screenHeight / 2 + y + 100, 0, GameUtils.screenHeight / 2, loc_Int[0], loc_Int[1]);
                path.setFillType(Path.FillType.EVEN_ODD);
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(ivChip, ImageView.TRANSLATION_Y, GameUtils.screenHeight / 2 + y + 100);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(ivChip, ImageView.X, ImageView.Y, path).setDuration(1000);
                ObjectAnimator animator3 = ObjectAnimator.ofFloat(ivChip, ImageView.ALPHA, 0f);
                // The coin drops first, then follows the path for 1000 ms, then fades out.
                set.playSequentially(animator1, animator2, animator3);
                set.setInterpolator(new FastOutSlowInInterpolator());
                // Starts are staggered by 50 ms per coin, so the last coin starts 450 ms after the
                // first.
                set.setStartDelay(i * 50);
                set.start();
            } else {
                // Straight move to the counter, with an anticipate curve over 500 ms.
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(ivChip, ImageView.X, loc_Int[0]);
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(ivChip, ImageView.Y, loc_Int[1]);

                set.setDuration(500);
                set.setStartDelay(100);
                set.setInterpolator(new AnticipateInterpolator(1.5f));
                set.playTogether(animatorX, animatorY);
                // Replaces the 100 ms delay set above with the 50 ms-per-coin stagger.
                set.setStartDelay(i * 50);
                set.start();
            }
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    try {
                        // Only the first coin to finish re-enables close, shows the play button
                        // and refreshes the counter.
                        if (!doneFlag[0]) {
                            doneFlag[0] = true;
                            activity.findViewById(R.id.btnClose).setEnabled(true);
                            activity.findViewById(R.id.play_scratch).setVisibility(View.VISIBLE);
                            ((TextView) activity.findViewById(R.id.txt_c)).setText(GameUiUtils.formatAmount(false, GamePreferences.getCoins()));
                        }
                        // Every coin removes its own view when its animation ends.
                        ivChip.setVisibility(View.GONE);
                        ((FrameLayout) activity.findViewById(R.id.frm_parentHome)).removeView(ivChip);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * Shows the "better luck" banner with a grow animation, then after 1650 ms hides it,
     * re-enables close and shows the play button again.
     */
    void animateLuckResult() {
        activity.findViewById(R.id.linluck).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.imgBetter).setRotation(0);
        // X and Y grow together from half size to full over 1200 ms; the overshoot interpolator
        // makes the banner pop.
        ObjectAnimator growx = ObjectAnimator.ofFloat(activity.findViewById(R.id.imgBetter), ImageView.SCALE_X, 0.5f, 0.8f, 1f).setDuration(1200);
        growx.setInterpolator(new AnticipateOvershootInterpolator(2.5f));
        ObjectAnimator growy = ObjectAnimator.ofFloat(activity.findViewById(R.id.imgBetter), ImageView.SCALE_Y, 0.5f, 0.8f, 1f).setDuration(1200);
        growy.setInterpolator(new AnticipateOvershootInterpolator(2.5f));
        AnimatorSet aniSet = new AnimatorSet();
        aniSet.playTogether(growx, growy);
        aniSet.start();
        {
            // 1650 ms outlasts the 1200 ms grow, so the banner is hidden only after it has
            // finished animating.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.findViewById(R.id.linluck).setVisibility(View.INVISIBLE);
                    activity.findViewById(R.id.btnClose).setEnabled(true);
                    activity.findViewById(R.id.play_scratch).setVisibility(View.VISIBLE);
                    if (activity.findViewById(R.id.imgBetter).getAnimation() != null) {
                        activity.findViewById(R.id.imgBetter).clearAnimation();
                    }
                }
            }, 1650);
        }
    }

    /**
     * Paints each card's face: it picks a background by prize type (or the "better luck" image for
     * the blank) and draws the outlined amount text on non-blank cards. Entry i goes to card
     * sc(i+1), and entries past the fifth are ignored.
     */
    public void renderCards(List<Map.Entry<Integer, Integer>> list) {
        Bitmap mutableBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.i1);
        DecimalFormat formatter = new DecimalFormat("#,###,###");


        Typeface tf = GamePreferences.fontBold;


        // Lists built by resetGame and onClick always contain a 0 amount, so for those lists this
        // is true.
        boolean hasBlank = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey() == 0) {
                hasBlank = true;

            }
        }

        for (int i = 0; i < list.size(); i++) {

            final int prize = list.get(i).getKey();


            // With a blank present, types 1 to 4 select images i1 to i4 and the blank selects the
            // "better luck" image. When several conditions cannot match, the previously decoded
            // bitmap carries over.
            if (hasBlank) {
                if (list.get(i).getValue() == 1 && prize != 0)
                    mutableBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.i1);
                if (list.get(i).getValue() == 2 && prize != 0)
                    mutableBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.i2);
                if (list.get(i).getValue() == 3 && prize != 0)
                    mutableBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.i3);
                if (list.get(i).getValue() == 4 && prize != 0)
                    mutableBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.i4);


                else if (prize == 0)
                    mutableBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.text_betterluck);

            } else {


                // Used only for lists with no blank entry, where the prize types start at 0.
                if (list.get(i).getValue() == 0 && prize != 0)
                    mutableBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.i1);
                if (list.get(i).getValue() == 1 && prize != 0)
                    mutableBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.i2);
                if (list.get(i).getValue() == 2 && prize != 0)
                    mutableBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.i3);
                if (list.get(i).getValue() == 3 && prize != 0)
                    mutableBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.i4);


                if (list.get(i).getValue() == 4 && prize != 0)
                    mutableBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.i4);
                else if (prize == 0)
                    mutableBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.text_betterluck);

            }
            // Draws the decoded image onto a new bitmap of the same size and config, so the amount
            // text can be painted on it.
            Bitmap tempBitmap = Bitmap.createBitmap(mutableBitmap.getWidth(), mutableBitmap.getHeight(), mutableBitmap.getConfig());
            Canvas tempCanvas = new Canvas(tempBitmap);

            Matrix matrix = new Matrix();
            tempCanvas.drawBitmap(mutableBitmap, matrix, null);

            Paint tempPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            tempPaint.setStyle(Paint.Style.FILL);
            tempPaint.setColor(Color.WHITE);


            int height = mutableBitmap.getHeight();
            int width = mutableBitmap.getWidth();

            // 24 dp converted to pixels with the display density, then truncated to a whole pixel
            // value.
            float pxTextSize = (int) (24 * activity.getResources().getDisplayMetrics().density);
            tempPaint.setTextSize(pxTextSize);
            tempPaint.setTextAlign(Paint.Align.CENTER);
            tempPaint.setTypeface(tf);
            tempPaint.setAntiAlias(true);
            // An outline paint with the same size, alignment and font as the fill paint, so the
            // two text passes line up exactly.
            Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setTextSize(pxTextSize);
            strokePaint.setTextAlign(Paint.Align.CENTER);
            strokePaint.setTypeface(tf);
            strokePaint.setAntiAlias(true);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(4);//your width
            strokePaint.setColor(activity.getResources().getColor(R.color.StrokLightblue));
            int[] location = new int[2];
            location[0] = mutableBitmap.getWidth() / 2;
            location[1] = mutableBitmap.getHeight();
            // Example: a 150x200 image gives 100 - 71.43, so the text baseline sits at about y =
            // 28.6, centred horizontally at x = 75.
            float myTextHeight = (float) (height / 2 - (width / 2.1));

            if (prize != 0) {
                long amount = prize;
                // The outline is drawn first so the white fill lands on top of it.
                tempCanvas.drawText(GameUiUtils.formatAmount(true, amount), location[0], myTextHeight, strokePaint);
                tempCanvas.drawText(GameUiUtils.formatAmount(true, amount), location[0], myTextHeight, tempPaint);

            }

            // Positional mapping that matches the listener indices in layoutCards.
            if (i == 0)
                ((ImageView) activity.findViewById(R.id.sc1)).setImageBitmap(tempBitmap);

            if (i == 1)
                ((ImageView) activity.findViewById(R.id.sc2)).setImageBitmap(tempBitmap);

            if (i == 2)
                ((ImageView) activity.findViewById(R.id.sc3)).setImageBitmap(tempBitmap);

            if (i == 3)
                ((ImageView) activity.findViewById(R.id.sc4)).setImageBitmap(tempBitmap);

            if (i == 4)
                ((ImageView) activity.findViewById(R.id.sc5)).setImageBitmap(tempBitmap);
        }
    }

    /**
     * Builds a single bitmap for a signed amount by drawing one digit glyph per character, left to
     * right. Returns null for an empty string or if creating the bitmap throws.
     */
    public Bitmap buildAmountBitmap(final String strAmount) {
        final int WIDTH_MARGIN = GameUtils.scaleWidth(4);
        final int HEIGHT_MARGIN = GameUtils.scaleHeight(7);
        Bitmap amountBitmap = null;
        ArrayList<Bitmap> images = new ArrayList<>();
// get binary bitmap source from input strAmount
        int[] digitRes = HomeScreen.greenDigitIcons;

        // An empty string skips all drawing and leaves the result null.
        if (!strAmount.equals("")) {
            char[] charText = strAmount.toCharArray();
            // A leading '-' selects the red digit set, and anything else keeps the green set.
            if (charText[0] == '-') {
                digitRes = HomeScreen.redDigitIcons;
            } else if (charText[0] == '+') {
                digitRes = HomeScreen.greenDigitIcons;

            }
            for (char currentChar : charText) {
                int index = -1;
                // The character's position in digitChars selects the matching entry in the chosen
                // digit array.
                for (int i = 0; i < HomeScreen.digitChars.length; i++) { // convert character to index
                    if (currentChar == HomeScreen.digitChars[i]) {
                        index = i;
                        break;
                    }
                }
                Bitmap currentBitmap = BitmapFactory.decodeResource(activity.getResources(), digitRes[index]);
                currentBitmap = scaleCardBitmap(currentBitmap);
                images.add(currentBitmap);      // add bitmap to images list
            }
            int totalwidth = 0;
            int totalHeight = 0;

            // The width sums each glyph plus the margin. For example, three 13-pixel glyphs with a
            // margin of 4 give 51. The height is taken from the last glyph plus its margin.
            for (int i = 0; i < images.size(); i++) {
                totalwidth = totalwidth + (images.get(i).getWidth() + WIDTH_MARGIN);
                totalHeight = (images.get(i).getHeight() + HEIGHT_MARGIN);
            }

            try {
                // ARGB_8888 keeps transparency between the glyphs. A failure here leaves the
                // result null.
                amountBitmap = Bitmap.createBitmap(totalwidth, totalHeight, Bitmap.Config.ARGB_8888);
                Canvas canvasForChipImage = new Canvas(amountBitmap);

                int x = 0;
                for (int i = 0; i < images.size(); i++) {
                    canvasForChipImage.drawBitmap(images.get(i), x, 0, null);
                    x += images.get(i).getWidth() + WIDTH_MARGIN;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return amountBitmap;
    }

    /**
     * Persists the live unscratched flag, so the next resetGame can tell whether a paid card is
     * still waiting to be scratched.
     */
    public void saveState() {
        try {
            GamePreferences.setSavedCardUnscratched(GamePreferences.isCardUnscratched());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Starts a fresh round. It clears the per-round state, draws and shuffles new prizes, charges
     * a card unless a paid one is pending, and lays out and paints the cards. It must run before
     * onClick, which assumes `prizes` and the card fields are set.
     */
    public void resetGame() {
        ((ScratchImageView) activity.findViewById(R.id.sc1)).setTag("sc1");
        ((ScratchImageView) activity.findViewById(R.id.sc2)).setTag("sc2");
        ((ScratchImageView) activity.findViewById(R.id.sc3)).setTag("sc3");
        ((ScratchImageView) activity.findViewById(R.id.sc4)).setTag("sc4");
        ((ScratchImageView) activity.findViewById(R.id.sc5)).setTag("sc5");
        // The card fields are still null on the first call, before layoutCards has assigned them.
        if (card1 != null)
            card1.reset();
        if (card2 != null)
            card2.reset();
        if (card3 != null)
            card3.reset();
        if (card4 != null)
            card4.reset();
        if (card5 != null)
            card5.reset();


        // Clears all round state, including the static prize list and scratch tag.
        prizes = null;
        scratchedTag = "null";
        amountPool = new ArrayList<Integer>();
        winningAmounts = new ArrayList<>();
        prizeTypes = new ArrayList<Integer>();

        prizeMap = new LinkedHashMap<Integer, Integer>();
        revealedCount = 0;

        imageViews = new ArrayList<ImageView>();
        lastClickTime = 0;


        prizeMap.clear();
        amountPool.clear();
        winningAmounts.clear();
        prizeTypes.clear();
        // A fresh handler for this round's delayed blank-card check.
        taskHandler = new ActivityHandler(activity, "GameHandler");
        prizeTypes.add(0);
        prizeTypes.add(1);
        prizeTypes.add(2);
        prizeTypes.add(3);
        prizeTypes.add(4);

        int step = 500;
        // Nineteen amounts: 500, 1000, and so on up to 9500.
        for (int i = 500; i < 10000; i = i + step) {
            amountPool.add(i);
        }

        // Each draw removes the chosen amount from the pool, so the four winners are distinct. The
        // pool shrinks from 19 to 15.
        for (int i = 0; i < 4; i++) {
            int r = new Random().nextInt(amountPool.size());
            winningAmounts.add(amountPool.get(r));
            amountPool.remove(r);
        }
        // Sorting with 0 included gives the blank prize type 0 and the largest amount type 4. For
        // example, 0, 1500, 4000, 7000 and 9500 map to types 0 to 4 in that order.
        winningAmounts.add(0);
        Collections.sort(winningAmounts);
        int j = 0;
        for (int i = 0; i < winningAmounts.size(); i++) {
            prizeMap.put(winningAmounts.get(i), prizeTypes.get(j++));
        }


        // The shuffle decides which card holds which prize, and the list order then gives the card
        // order.
        prizes = new LinkedList(prizeMap.entrySet());
        Collections.shuffle(prizes);
        // Restores the saved unscratched flag before the charge check below reads it.
        tagCards();

        // charge a card only when no paid, unscratched card is pending
        if (!GamePreferences.isCardUnscratched()) {
            GamePreferences.setCardUnscratched(true);
            GamePreferences.setScratchCards(GamePreferences.getScratchCards() - 1);
        }

        scratchedTag = "null";
        ((ScratchImageView) activity.findViewById(R.id.sc1)).setTag("sc1");
        ((ScratchImageView) activity.findViewById(R.id.sc2)).setTag("sc2");
        ((ScratchImageView) activity.findViewById(R.id.sc3)).setTag("sc3");
        ((ScratchImageView) activity.findViewById(R.id.sc4)).setTag("sc4");
        ((ScratchImageView) activity.findViewById(R.id.sc5)).setTag("sc5");


        // Runs only after `prizes` is built, because it paints the cards from that list.
        layoutCards();


        revealedCount = 0;
        ((TextView) activity.findViewById(R.id.txt_d)).setText(GameUiUtils.formatAmount(false, GamePreferences.getScratchCards()));
    }

    /**
     * Handles the play button after a one-second debounce. With a card left, it charges one and
     * deals a new round; with none left, it opens the market screen.
     */
    @Override
    public void onClick(final View view) {

        // mis-clicking prevention, using threshold of 1000 ms
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        // Compared by identity against the view looked up by id, so only the play button is
        // handled.
        if (view == activity.findViewById(R.id.play_scratch)) {


            // Needs at least one card; otherwise the else branch sends the player to buy more.
            if(GamePreferences.getScratchCards()>=1) {



                SoundManager.getInstance(activity).playSound(SoundManager.buttonClickSound);


                imageViews.clear();
                scratchedTag = "null";
                // Assumes `prizes` is non-null, which holds once resetGame has run.
                prizes.clear();
                prizeMap.clear();
                amountPool.clear();
                winningAmounts.clear();
                prizeTypes.clear();
                // Charged unconditionally here and marked unscratched, so a later resetGame will
                // see the card as paid and pending and will not charge it again.
                GamePreferences.setScratchCards(GamePreferences.getScratchCards() - 1);
                GamePreferences.setCardUnscratched(true);
                // A new handler per round, like resetGame.
                taskHandler = new ActivityHandler(activity, "GameHandler");
                prizeTypes.add(0);
                prizeTypes.add(1);
                prizeTypes.add(2);
                prizeTypes.add(3);
                prizeTypes.add(4);
                ((TextView) activity.findViewById(R.id.txt_d)).setText(GameUiUtils.formatAmount(false, GamePreferences.getScratchCards()));

                int step = 500;
                for (int i = 500; i < 10000; i = i + step) {
                    amountPool.add(i);
                }
                ((ScratchImageView) activity.findViewById(R.id.sc1)).setTag("sc1");
                ((ScratchImageView) activity.findViewById(R.id.sc2)).setTag("sc2");
                ((ScratchImageView) activity.findViewById(R.id.sc3)).setTag("sc3");
                ((ScratchImageView) activity.findViewById(R.id.sc4)).setTag("sc4");
                ((ScratchImageView) activity.findViewById(R.id.sc5)).setTag("sc5");
                // Safe to dereference here because layoutCards, run from resetGame, has already
                // assigned all five card fields.
                card1.reset();
                card2.reset();
                card3.reset();
                card4.reset();
                card5.reset();

                int currentWidth = GameUtils.scaleHeight(154);
                int senterWidth =(int) (currentWidth * 100) / 154;

                // Same draw-sort-map-shuffle sequence as resetGame, producing four distinct
                // amounts from 500 to 9500 plus one blank.
                for (int i = 0; i < 4; i++) {
                    int r = new Random().nextInt(amountPool.size());
                    winningAmounts.add(amountPool.get(r));
                    amountPool.remove(r);
                }
                winningAmounts.add(0);
                Collections.sort(winningAmounts);
                int j = 0;
                for (int i = 0; i < winningAmounts.size(); i++) {
                    prizeMap.put(winningAmounts.get(i), prizeTypes.get(j++));
                }


                prizes = new LinkedList(prizeMap.entrySet());
                Collections.shuffle(prizes);

                // Repaints the cards from the new list and re-installs the listeners. The play
                // button is hidden again until the result animation finishes.
                layoutCards();
                // Re-arms the once-per-round reveal handling.
                revealedCount = 0;
            } else {
                // The boolean extra is passed to the market screen under GameUtils.marketExtraKey.
                activity.startActivity(new Intent(activity,SuperMarket.class).putExtra(GameUtils.marketExtraKey,false));
                activity.overridePendingTransition(R.anim.outfromleft, 0);
            }
        }
    }
}
