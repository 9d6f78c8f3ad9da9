/*
 * Runs a "seven up or down" card mini-game inside the host activity. The player picks one of three
 * rank ranges (six or below, exactly seven, eight or above), chooses a stake from a fixed ladder
 * and taps the stack to draw. The stake is deducted at once, and the top card of a shuffled list
 * is flipped and slid to the base. When that animation ends, the payout is settled and either a
 * coin animation or a loss alert plays, and each of those ends in resetTable. startGame must run
 * first, because it sizes the views, sets the card size, wires the listeners and, 500 ms later,
 * creates the card views that every later step reads from the shared cards list.
 */
package com.dorlario.ginrummy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Path;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import app.dialog.DialogCallback;
import app.game.player.Card;
import app.popup.CoinsConverterDialog;

import utility.GamePreferences;
import utility.GameUiUtils;
import utility.GameUtils;
import utility.SoundManager;

public class SevenUpDownGame implements View.OnClickListener {

    /**
     * Stake ladder indexed by betIndex; the payout shown and paid is 2x, 4x or 2x of the chosen
     * entry, depending on the selection.
     */
    final int[] betAmounts = {100, 200, 300, 400, 500, 1000, 2500, 5000, 10000};
    /**
     * Kept within 0..betAmounts.length-1 by the plus and minus handlers in onClick, and reset to 0
     * by startGame.
     */
    int betIndex = 0;
    /**
     * Card views created by dealCards; a draw always takes index 0, so the list is reshuffled
     * after each round to put a new random card there.
     */
    ArrayList<Card> cards = new ArrayList<>();
    /**
     * 0 means nothing chosen and blocks a draw; 1 is six or below, 2 is exactly seven, 3 is eight
     * or above. resetTable sets it back to 0.
     */
    int selection = 0;// current selection
    /**
     * Pixel card size set by resizeViews from computeCardSize; dealCards builds its layout params
     * from these, so they must be set before cards are created.
     */
    int cardHeight, cardWidth;
    Activity activity;

    public SevenUpDownGame(Activity activity) {
        this.activity = activity;
    }

    /**
     * Restores the table after a round: it re-enables the controls, clears the selection, hides
     * every card back on the stack and reshuffles. Both round endings call it, the first finished
     * coin animation and the delayed loss-alert runnable.
     */
    private void resetTable() {
        activity.findViewById(R.id.btnClose).setEnabled(true);
        selection = 0;
        activity.findViewById(R.id.ivStack7UD).setClickable(true);
        ((ImageView) activity.findViewById(R.id.ivAto6)).setBackgroundResource(R.drawable.bg_ato6);
        ((ImageView) activity.findViewById(R.id.iv7)).setBackgroundResource(R.drawable.bg_ato6);
        ((ImageView) activity.findViewById(R.id.iv8toK)).setBackgroundResource(R.drawable.bg_ato6);
        ((ImageView) activity.findViewById(R.id.ivAto6)).setEnabled(true);
        ((ImageView) activity.findViewById(R.id.iv7)).setEnabled(true);
        ((ImageView) activity.findViewById(R.id.iv8toK)).setEnabled(true);
        ((Button) activity.findViewById(R.id.btnPlus7UD)).setEnabled(true);
        ((Button) activity.findViewById(R.id.btnMinus7UD)).setEnabled(true);
        //reset all cards
        for (int i = 0; i < cards.size(); i++) {
            // Each card goes back to the same offset from the stack that dealCards uses, so the
            // next draw animates from the stack position again.
            cards.get(i).setVisibility(View.INVISIBLE);
            cards.get(i).setX(activity.findViewById(R.id.ivStack7UD).getX() - GameUtils.scaleWidth(4));
            cards.get(i).setY(activity.findViewById(R.id.ivStack7UD).getY() - GameUtils.scaleHeight(3));
        }
        // A fresh shuffle makes cards.get(0) a new random card for the next draw; without it the
        // same card would be drawn every round.
        Collections.shuffle(cards);
        updateBetTexts();
    }

    /**
     * A positive result from coinsToDiamonds opens the converter dialog with that count; zero or
     * less sends the player to SuperMarket instead.
     */
    private void showLowBalanceDialog(long betAmountCompare) {
        int coinsNeeded = GameUtils.coinsToDiamonds(betAmountCompare);
        if (coinsNeeded > 0) {
            // Both the close and the dismiss listeners refresh the coin label, so the balance
            // shown matches any conversion the dialog made.
            new CoinsConverterDialog(activity)
                    .setDiamondCount(coinsNeeded)
                    .setOnCloseListener(new DialogCallback() {
                        @Override
                        public void onAction() {
                            ((TextView) activity.findViewById(R.id.txt_c)).setText(GameUiUtils.formatCompact(GamePreferences.getCoins()));
                        }
                    })
                    .setOnDismissListener(new DialogCallback() {
                        @Override
                        public void onAction() {
                            ((TextView) activity.findViewById(R.id.txt_c)).setText(GameUiUtils.formatCompact(GamePreferences.getCoins()));
                        }
                    });
        } else {
            // Flags the SuperMarket screen as opened from a game, with an entering transition
            // animation and no exit animation.
            activity.startActivity(new Intent(activity, SuperMarket.class).putExtra(GameUtils.EXTRA_FROM_GAME, true));
            activity.overridePendingTransition(R.anim.outfromleft, 0);

        }
    }

    /**
     * Creates one Card view per entry in Card.CARD_RESOURCES, all sized cardWidth by cardHeight,
     * so resizeViews must have run first. Each card is added hidden at the stack position, and the
     * list is shuffled once at the end.
     */
    private void dealCards() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cardWidth, cardHeight);
        // one card view per card resource
        for (int i = 0; i < Card.CARD_RESOURCES.length; i++) {
            Card card = new Card(activity);
            card.setCardResource(Card.CARD_RESOURCES[i]);
            ((FrameLayout) activity.findViewById(R.id.frmCards)).addView(card, params);
            cards.add(card);
            card.setVisibility(View.INVISIBLE);
            // The card sits offset from the stack by a scaled 4 px left and 3 px up, the same
            // offset resetTable uses.
            card.setX(activity.findViewById(R.id.ivStack7UD).getX() - GameUtils.scaleWidth(4));
            card.setY(activity.findViewById(R.id.ivStack7UD).getY() - GameUtils.scaleHeight(3));
            // After each card is added, the stack and base images are raised within their parent
            // again so they stay drawn above the newly added views.
            activity.findViewById(R.id.ivStack7UD).bringToFront();
            activity.findViewById(R.id.ivBase7UD).bringToFront();
        }
        Collections.shuffle(cards);
    }

    /**
     * Registers this object as the click listener for the three range images, both bet buttons and
     * the stack, so all input goes through onClick. It also sets pixel text sizes scaled from
     * design heights and a bold font, then fills in the bet texts.
     */
    private void setupViews() {
        ((ImageView) activity.findViewById(R.id.ivAto6)).setOnClickListener(this);
        ((ImageView) activity.findViewById(R.id.iv7)).setOnClickListener(this);
        ((ImageView) activity.findViewById(R.id.iv8toK)).setOnClickListener(this);
        ((Button) activity.findViewById(R.id.btnMinus7UD)).setOnClickListener(this);
        ((Button) activity.findViewById(R.id.btnPlus7UD)).setOnClickListener(this);
        ((ImageView) activity.findViewById(R.id.ivStack7UD)).setOnClickListener(this);
        ((TextView) activity.findViewById(R.id.tvSelectionText)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(17));
        ((TextView) activity.findViewById(R.id.tvBet7UD)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(17));
        ((TextView) activity.findViewById(R.id.tvBetValue7UD)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(17));
        ((TextView) activity.findViewById(R.id.tvWAato6)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(12));
        ((TextView) activity.findViewById(R.id.tvWA7)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(12));
        ((TextView) activity.findViewById(R.id.tvWA8tok)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(12));

        ((TextView) activity.findViewById(R.id.tvSelectionText)).setTypeface(GamePreferences.fontBold);
        ((TextView) activity.findViewById(R.id.tvBet7UD)).setTypeface(GamePreferences.fontBold);
        ((TextView) activity.findViewById(R.id.tvBetValue7UD)).setTypeface(GamePreferences.fontBold);
        ((TextView) activity.findViewById(R.id.tvWAato6)).setTypeface(GamePreferences.fontBold);
        ((TextView) activity.findViewById(R.id.tvWA7)).setTypeface(GamePreferences.fontBold);
        ((TextView) activity.findViewById(R.id.tvWA8tok)).setTypeface(GamePreferences.fontBold);
        updateBetTexts();
    }

    /**
     * Sizes the layout from design values: each height comes from GameUtils.scaleHeight and each
     * width or margin is derived from it by a fixed ratio with integer division. It also stores
     * the card size used later by dealCards.
     */
    private void resizeViews() {
        LinearLayout.LayoutParams params;
        FrameLayout.LayoutParams params2;
        // computeCardSize is called once per dimension and returns the same values both times; the
        // int cast truncates the fractional width.
        cardHeight = (int) computeCardSize()[1];
        cardWidth = (int) computeCardSize()[0];
        //title
        params2 = (FrameLayout.LayoutParams) activity.findViewById(R.id.title_minigames).getLayoutParams();
        params2.height = GameUtils.scaleHeight(30);
        //tvSelectionText
        params = (LinearLayout.LayoutParams) activity.findViewById(R.id.tvSelectionText).getLayoutParams();
        params.bottomMargin = GameUtils.scaleHeight(20);
        //frmAto6
        params = (LinearLayout.LayoutParams) activity.findViewById(R.id.frmAto6).getLayoutParams();
        // The chained assignment sets both sides to the scaled 121, then the width is cut to
        // 90/121 of it; for example, a height of 242 gives a width of 242*90/121 = 180.
        params.width = params.height = GameUtils.scaleHeight(121);
        params.width = (params.width * 90) / 121;
        //txtAto6 2x
        params2 = (FrameLayout.LayoutParams) activity.findViewById(R.id.txtato6).getLayoutParams();
        params2.height = GameUtils.scaleHeight(19);
        ((TextView) activity.findViewById(R.id.txtato6)).setTypeface(GamePreferences.fontBold);
        ((TextView) activity.findViewById(R.id.txtato6)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(14));
        //txtAto6 win
        params2 = (FrameLayout.LayoutParams) activity.findViewById(R.id.txtwin).getLayoutParams();
        params2.topMargin = GameUtils.scaleHeight(21);
        ((TextView) activity.findViewById(R.id.txtwin)).setTypeface(GamePreferences.fontBold);
        ((TextView) activity.findViewById(R.id.txtwin)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(12));
        //llAto6
        params2 = (FrameLayout.LayoutParams) activity.findViewById(R.id.llAto6).getLayoutParams();
        params2.height = GameUtils.scaleHeight(18);
        params2 = (FrameLayout.LayoutParams) activity.findViewById(R.id.llAto6).getLayoutParams();
        // The bottom margin is 13/18 of the height; a height of 36 gives 36*13/18 = 26.
        params2.bottomMargin = (params2.height * 13) / 18;
        //txt2x
        params2 = (FrameLayout.LayoutParams) activity.findViewById(R.id.txt2x).getLayoutParams();
        params2.height = GameUtils.scaleHeight(26);
        // The top margin is 8/26 of the height; a height of 52 gives 16.
        params2.topMargin = (params2.height * 8) / 26;
        ((TextView) activity.findViewById(R.id.txt2x)).setTypeface(GamePreferences.fontBold);
        ((TextView) activity.findViewById(R.id.txt2x)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(17));
        //ivCAto6
        params = (LinearLayout.LayoutParams) activity.findViewById(R.id.ivCAto6).getLayoutParams();
        params.height = GameUtils.scaleHeight(15);
        params.width = params.height;
        params.topMargin = (params.height * 2) / 15;
        //frmCards
        params = (LinearLayout.LayoutParams) activity.findViewById(R.id.frmCards).getLayoutParams();
        params.width = GameUtils.scaleHeight(114);
        params.height = GameUtils.scaleHeight(114);
        // The width becomes 179/114 of the height; a height of 228 gives 228*179/114 = 358.
        params.width = (params.width * 179) / 114;
        params.setMargins(GameUtils.scaleHeight(2), GameUtils.scaleHeight(2), GameUtils.scaleHeight(2), GameUtils.scaleHeight(2));
        //frm7
        params = (LinearLayout.LayoutParams) activity.findViewById(R.id.frm7).getLayoutParams();
        params.width = params.height = GameUtils.scaleHeight(121);
        params.width = (params.width * 90) / 121;
        // Left and right margins of 20/121 of the height space the middle box from its neighbours;
        // a height of 242 gives 40 each.
        params.leftMargin = (params.height * 20) / 121;
        params.rightMargin = (params.height * 20) / 121;
        //txtato61
        params2 = (FrameLayout.LayoutParams) activity.findViewById(R.id.txtato61).getLayoutParams();
        params2.height = GameUtils.scaleHeight(19);
        ((TextView) activity.findViewById(R.id.txtato61)).setTypeface(GamePreferences.fontBold);
        ((TextView) activity.findViewById(R.id.txtato61)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(14));
        //txtwin1
        params2 = (FrameLayout.LayoutParams) activity.findViewById(R.id.txtwin1).getLayoutParams();
        params2.topMargin = GameUtils.scaleHeight(21);
        ((TextView) activity.findViewById(R.id.txtwin1)).setTypeface(GamePreferences.fontBold);
        ((TextView) activity.findViewById(R.id.txtwin1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(12));
        //txt2x1
        params2 = (FrameLayout.LayoutParams) activity.findViewById(R.id.txt2x1).getLayoutParams();
        params2.height = GameUtils.scaleHeight(26);
        params2.topMargin = (params2.height * 8) / 26;
        ((TextView) activity.findViewById(R.id.txt2x1)).setTypeface(GamePreferences.fontBold);
        ((TextView) activity.findViewById(R.id.txt2x1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(17));
        //ll7
        params2 = (FrameLayout.LayoutParams) activity.findViewById(R.id.ll7).getLayoutParams();
        params2.height = GameUtils.scaleHeight(18);
        params2.bottomMargin = (params2.height * 13) / 18;
        //ivC7
        params = (LinearLayout.LayoutParams) activity.findViewById(R.id.ivC7).getLayoutParams();
        params.height = GameUtils.scaleHeight(15);
        params.width = params.height;
        params.topMargin = (params.height * 2) / 15;
        //frm8toK
        params = (LinearLayout.LayoutParams) activity.findViewById(R.id.frm8toK).getLayoutParams();
        params.width = params.height = GameUtils.scaleHeight(121);
        params.width = (params.width * 90) / 121;
        params.rightMargin = (params.height * 20) / 121;
        //txtato62
        params2 = (FrameLayout.LayoutParams) activity.findViewById(R.id.txtato62).getLayoutParams();
        params2.height = GameUtils.scaleHeight(19);
        ((TextView) activity.findViewById(R.id.txtato62)).setTypeface(GamePreferences.fontBold);
        ((TextView) activity.findViewById(R.id.txtato62)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(14));
        //txtwin2
        params2 = (FrameLayout.LayoutParams) activity.findViewById(R.id.txtwin2).getLayoutParams();
        params2.topMargin = GameUtils.scaleHeight(21);
        ((TextView) activity.findViewById(R.id.txtwin2)).setTypeface(GamePreferences.fontBold);
        ((TextView) activity.findViewById(R.id.txtwin2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(12));
        //txt2x2
        params2 = (FrameLayout.LayoutParams) activity.findViewById(R.id.txt2x2).getLayoutParams();
        params2.height = GameUtils.scaleHeight(26);
        params2.topMargin = (params2.height * 8) / 26;
        ((TextView) activity.findViewById(R.id.txt2x2)).setTypeface(GamePreferences.fontBold);
        ((TextView) activity.findViewById(R.id.txt2x2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(17));
        //ll8toK
        params2 = (FrameLayout.LayoutParams) activity.findViewById(R.id.ll8toK).getLayoutParams();
        params2.height = GameUtils.scaleHeight(18);
        params2.bottomMargin = (params2.height * 13) / 18;
        //ivC8to5
        params = (LinearLayout.LayoutParams) activity.findViewById(R.id.ivC8to5).getLayoutParams();
        params.height = GameUtils.scaleHeight(15);
        params.width = params.height;
        params.topMargin = (params.height * 2) / 15;
        //frmBet7UD
        params = (LinearLayout.LayoutParams) activity.findViewById(R.id.frmBet7UD).getLayoutParams();
        params.height = GameUtils.scaleHeight(40);
        // The bet frame width is 183/40 of its height; a height of 80 gives 366, and both vertical
        // margins become 80*10/40 = 20.
        params.width = (params.height * 183) / 40;
        params.topMargin = (params.height * 10) / 40;
        params.bottomMargin = (params.height * 10) / 40;
        //linBet
        params2 = (FrameLayout.LayoutParams) activity.findViewById(R.id.linBet).getLayoutParams();
        // params still holds the bet frame's parameters here, so these side margins are half of
        // that frame's height; for example, 80 gives 40.
        params2.leftMargin = params2.rightMargin = (params.height * 20) / 40;
        activity.findViewById(R.id.linBet).setPadding(0, 0, 0, GameUtils.scaleHeight(4));
        //imgCoin
        params = (LinearLayout.LayoutParams) activity.findViewById(R.id.imgCoin).getLayoutParams();
        params.height = GameUtils.scaleHeight(25);
        params.width = params.height;
        params.topMargin = (params.height * 2) / 25;
        //btnMinus7UD
        params2 = (FrameLayout.LayoutParams) activity.findViewById(R.id.btnMinus7UD).getLayoutParams();
        params2.height = params2.width = GameUtils.scaleHeight(42);
        //btnPlus7UD
        params2 = (FrameLayout.LayoutParams) activity.findViewById(R.id.btnPlus7UD).getLayoutParams();
        params2.height = params2.width = GameUtils.scaleHeight(42);
        //ivBase7UD
        params2 = (FrameLayout.LayoutParams) activity.findViewById(R.id.ivBase7UD).getLayoutParams();
        // Base and stack are sized like one card so a drawn card covers them exactly; the opposite
        // half-height margins push the two slots apart.
        params2.height = cardHeight;
        params2.width = cardWidth;
        params2.rightMargin = params2.height / 2;
        //ivStack7UD
        params2 = (FrameLayout.LayoutParams) activity.findViewById(R.id.ivStack7UD).getLayoutParams();
        params2.height = cardHeight;
        params2.width = cardWidth;
        params2.leftMargin = params2.height / 2;
        //imgalert
        params2 = (FrameLayout.LayoutParams) activity.findViewById(R.id.imgalert).getLayoutParams();
        params2.height = GameUtils.scaleHeight(64);
        // The alert image keeps a 271:64 aspect ratio; a height of 128 gives a width of 542.
        params2.width = (params2.height * 271) / 64;

    }

    /**
     * Shows the current stake and what each option would pay back: 2x for the low range, 4x for
     * seven, 2x for the high range. For example, betIndex 5 shows 1000, with 2000, 4000 and 2000.
     * The balance uses full formatting rather than the compact form.
     */
    private void updateBetTexts() {
        ((TextView) activity.findViewById(R.id.tvBetValue7UD)).setText(GameUiUtils.formatCompact(betAmounts[betIndex]));
        ((TextView) activity.findViewById(R.id.tvWAato6)).setText(GameUiUtils.formatCompact((betAmounts[betIndex] * 2)));
        ((TextView) activity.findViewById(R.id.tvWA7)).setText(GameUiUtils.formatCompact((betAmounts[betIndex] * 4)));
        ((TextView) activity.findViewById(R.id.tvWA8tok)).setText(GameUiUtils.formatCompact((betAmounts[betIndex] * 2)));
        ((TextView) activity.findViewById(R.id.txt_c)).setText(GameUiUtils.formatAmount(false, GamePreferences.getCoins()));
    }

    /**
     * Flies ten coin images from around the screen centre to the coin label's window position,
     * each started 50 ms after the previous one. The first coin to finish resets the table, and
     * every coin view is removed when its own animation ends.
     */
    void animateCoins(int drawableRes) {

        // A one-element array lets the anonymous listeners share a mutable flag, so resetTable
        // runs once rather than once per coin.
        final boolean[] completed = {false};
        SoundManager.getInstance(activity).playSound(SoundManager.coinSound);
        int[] outLoc = new int[2];
        // Both branches read the same target, the coin label's location in the window.
        if (drawableRes == R.drawable.ac_coin) {
            activity.findViewById(R.id.txt_c).getLocationInWindow(outLoc);
        } else {
            activity.findViewById(R.id.txt_c).getLocationInWindow(outLoc);
        }
        for (int i = 0; i < 10; i++) {
            int startMarginX, startMarginY;
            // Random offset from -50 to 49 px around the centre, so the coins start scattered.
            startMarginX = new Random().nextInt(100) - 50;
            startMarginY = new Random().nextInt(100) - 50;

            final ImageView coin = new ImageView(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(GameUtils.scaleHeight(22), GameUtils.scaleHeight(22));
            coin.setImageResource(drawableRes);
            coin.setX((GameUtils.screenWidth / 2) + startMarginX);
            coin.setY((GameUtils.screenHeight / 2) + startMarginY);
            ((FrameLayout) activity.findViewById(R.id.frm_parentHome)).addView(coin, params);
            AnimatorSet animser = new AnimatorSet();
            // Animating X and Y along a Path with ObjectAnimator needs API 21; older devices get a
            // straight X/Y move with an anticipate curve instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                Path path = new Path();
                // The curve starts 100 px below the coin's start point, bends through a control
                // point at the left edge at mid height and ends at the label's window location.
                float yPos = (GameUtils.screenHeight / 2) + startMarginY + 100;
                path.moveTo((GameUtils.screenWidth / 2) + startMarginX, yPos);
                path.cubicTo(((GameUtils.screenWidth / 2) + startMarginX), yPos,
                        0, (GameUtils.screenHeight / 2),
                        outLoc[0], outLoc[1]);
                path.setFillType(Path.FillType.EVEN_ODD);
                // Plays first: moves translationY to yPos. This and the fade keep the default
                // animator duration, and only the path step is set to 1000 ms.
                ObjectAnimator dropAnim = ObjectAnimator.ofFloat(coin, View.TRANSLATION_Y, yPos);
                ObjectAnimator pathAnim = ObjectAnimator.ofFloat(coin, View.X, View.Y, path);
                pathAnim.setDuration(1000);
                ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(coin, View.ALPHA, 0);
                animser.playSequentially(dropAnim, pathAnim, fadeAnim);
                animser.setInterpolator(new FastOutSlowInInterpolator());
                // Stagger by index: coin 0 starts immediately and coin 9 after 450 ms.
                animser.setStartDelay(i * 50);
                animser.start();
            } else {
                ObjectAnimator xAnim = ObjectAnimator.ofFloat(coin, View.X, outLoc[0]);
                ObjectAnimator yAnim = ObjectAnimator.ofFloat(coin, View.Y, outLoc[1]);
                animser.setDuration(500);
                animser.setStartDelay(100);
                animser.setInterpolator(new AnticipateInterpolator(1.5f));
                animser.playTogether(xAnim, yAnim);
                // This replaces the 100 ms delay set above, so only the per-coin stagger applies.
                animser.setStartDelay(i * 50);
                animser.start();
            }
            animser.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    try {
                        // Only the first coin to end resets the table and refreshes the texts;
                        // later coins only remove themselves.
                        if (!completed[0]) {
                            completed[0] = true;
                            resetTable();
                            updateBetTexts();
                        }
                        // Each coin hides and removes its own view from frm_parentHome, so no coin
                        // images pile up across rounds.
                        coin.setVisibility(View.GONE);
                        ((FrameLayout) activity.findViewById(R.id.frm_parentHome)).removeView(coin);
                    } catch (Exception e) {
                        // Any exception thrown while resetting or removing a coin is printed and
                        // dropped, so the remaining coins still finish.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
    }

    /**
     * Shows the loss overlay and pulses the alert image from 1.0 to 1.5 and back to 1.0 over 2000
     * ms. A runnable posted for 2300 ms then resets the table, so the reset comes after the pulse
     * finishes.
     */
    void showLossAlert() {
        activity.findViewById(R.id.frmlost).setVisibility(View.VISIBLE);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(activity.findViewById(R.id.imgalert), View.SCALE_X, 1.0f, 1.5f, 1.0f);
        scaleX.setDuration(2000);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(activity.findViewById(R.id.imgalert), View.SCALE_Y, 1.0f, 1.5f, 1.0f);
        scaleY.setDuration(2000);
        scaleX.start();
        scaleY.start();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                resetTable();
                activity.findViewById(R.id.frmlost).setVisibility(View.INVISIBLE);
                if (activity.findViewById(R.id.imgalert).getAnimation() != null) {
                    activity.findViewById(R.id.imgalert).clearAnimation();
                }
                // The close button and the stack image are re-enabled and shown here as well as in
                // resetTable.
                activity.findViewById(R.id.btnClose).setEnabled(true);
                ((ImageView) activity.findViewById(R.id.ivStack7UD)).setVisibility(View.VISIBLE);
            }
        }, 2300);
    }

    /**
     * this method computes the width and height of card
     *
     * @return {width, height}
     */
    public float[] computeCardSize() {
        // The height is the scaled design value 90 and the width is 0.7423 of it; a height of 180
        // gives 133.6, which resizeViews truncates to 133.
        float[] widthHeight = new float[2];
        widthHeight[1] = GameUtils.scaleHeight(90);
        widthHeight[0] = widthHeight[1] * 0.7423f;
        return widthHeight;
    }

    /**
     * Order matters: resizeViews sets the card size before setupViews wires input, and dealCards
     * is delayed 500 ms on a Handler bound to the calling thread's looper. Until dealCards runs,
     * cards is empty, and a draw would fail on cards.get(0).
     */
    public void startGame() {
        cards = new ArrayList<>();
        betIndex = 0;
        resizeViews();
        setupViews();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dealCards();
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        // A click sound plays for every click, including ones rejected below.
        SoundManager.getInstance(activity).playSound(SoundManager.buttonClickSound);
        // Views are matched by identity against fresh lookups; picking a range stores its code and
        // highlights only that image.
        if (v == activity.findViewById(R.id.ivAto6)) {
            this.selection = 1;
            ((ImageView) activity.findViewById(R.id.ivAto6)).setBackgroundResource(R.drawable.bg_ato6_select);
            ((ImageView) activity.findViewById(R.id.iv7)).setBackgroundResource(R.drawable.bg_ato6);
            ((ImageView) activity.findViewById(R.id.iv8toK)).setBackgroundResource(R.drawable.bg_ato6);
        } else if (v == activity.findViewById(R.id.iv7)) {
            this.selection = 2;
            ((ImageView) activity.findViewById(R.id.ivAto6)).setBackgroundResource(R.drawable.bg_ato6);
            ((ImageView) activity.findViewById(R.id.iv7)).setBackgroundResource(R.drawable.bg_ato6_select);
            ((ImageView) activity.findViewById(R.id.iv8toK)).setBackgroundResource(R.drawable.bg_ato6);
        } else if (v == activity.findViewById(R.id.iv8toK)) {
            this.selection = 3;
            ((ImageView) activity.findViewById(R.id.ivAto6)).setBackgroundResource(R.drawable.bg_ato6);
            ((ImageView) activity.findViewById(R.id.iv7)).setBackgroundResource(R.drawable.bg_ato6);
            ((ImageView) activity.findViewById(R.id.iv8toK)).setBackgroundResource(R.drawable.bg_ato6_select);
        } else if (v == activity.findViewById(R.id.btnMinus7UD)) {
            // Decrements only above 0, so the stake bottoms out at 100.
            if (betIndex != 0)
                betIndex--;
            updateBetTexts();
        } else if (v == activity.findViewById(R.id.btnPlus7UD)) {
            // Increments only below the last index, so the stake tops out at 10000.
            if (betIndex < betAmounts.length - 1)
                betIndex++;
            updateBetTexts();
        } else if (v == activity.findViewById(R.id.ivStack7UD)) {
            // A draw needs a chosen range; otherwise a toast is shown and nothing else changes.
            if (selection == 0) {
                Toast.makeText(activity, "Select option first", Toast.LENGTH_SHORT).show();
                return;
            }
            // A stake equal to the balance is allowed; a larger one goes to the low-balance path
            // instead.
            if (betAmounts[betIndex] <= GamePreferences.getCoins()) {
                activity.findViewById(R.id.btnClose).setEnabled(false);
                // Takes the top of the shuffled list and shows it with a face-down image first;
                // the real face appears later through reveal.
                final Card card = cards.get(0);
                card.setImageResource(R.drawable.blind_card_multiplayer);
                card.bringToFront();
                card.setVisibility(View.VISIBLE);
                // The stack, range images and bet buttons are disabled until resetTable, so a
                // second draw or a stake change cannot happen mid-round.
                activity.findViewById(R.id.ivStack7UD).setClickable(false);
                // The stake is taken up front and any win adds the gross payout; for example, a
                // balance of 1000 with a 100 stake on six or below drops to 900, then a win adds
                // 200 to reach 1100.
                GamePreferences.setCoins(GamePreferences.getCoins() - (betAmounts[betIndex]));
                updateBetTexts();
                ((ImageView) activity.findViewById(R.id.ivAto6)).setEnabled(false);
                ((ImageView) activity.findViewById(R.id.iv7)).setEnabled(false);
                ((ImageView) activity.findViewById(R.id.iv8toK)).setEnabled(false);
                ((Button) activity.findViewById(R.id.btnPlus7UD)).setEnabled(false);
                ((Button) activity.findViewById(R.id.btnMinus7UD)).setEnabled(false);
                // First a 1000 ms flip from -180 to 0 degrees around Y, then a 1000 ms slide from
                // the stack's X to the base's X, played one after the other.
                ObjectAnimator animVisibility = ObjectAnimator.ofFloat(card, View.ROTATION_Y, -180.0f, 0.0f)
                        .setDuration(1000);
                ObjectAnimator animTravel = ObjectAnimator.ofFloat(card, View.X, card.getX(), activity.findViewById(R.id.ivBase7UD).getX())
                        .setDuration(1000);
                AnimatorSet set = new AnimatorSet();
                set.playSequentially(animVisibility, animTravel);
                animVisibility.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // The face is revealed about 500 ms into the flip; with the default
                        // accelerate-decelerate curve, the card is edge-on at -90 degrees then, so
                        // the swap is hidden.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                card.reveal();
                            }
                        }, 500);
                    }
                });
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        //1= 1-6, 2=7 and 3=8-k
                        boolean win = false;
                        // Settles only after both animations end, using the revealed card's rank:
                        // code 1 wins on a rank of six or below, 2 on exactly seven, 3 on eight or
                        // above. Any other case is a loss with nothing added back.
                        if (selection == 1 && card.getRank() <= 6) {
                            win = true;
                            long winningAmount = betAmounts[betIndex] * 2;
                            GamePreferences.setCoins(GamePreferences.getCoins() + winningAmount);
                        } else if (selection == 2 && card.getRank() == 7) {
                            win = true;
                            // The product is computed as an int and then widened; the largest
                            // case, 10000*4 = 40000, fits easily.
                            long winningAmount = betAmounts[betIndex] * 4;
                            GamePreferences.setCoins(GamePreferences.getCoins() + winningAmount);
                        } else if (selection == 3 && card.getRank() >= 8) {
                            win = true;
                            long winningAmount = betAmounts[betIndex] * 2;
                            GamePreferences.setCoins(GamePreferences.getCoins() + winningAmount);
                        }
                        // Both outcomes end in resetTable: a win through the first finished coin
                        // animation, a loss through the delayed runnable in showLossAlert.
                        if (win) {
                            animateCoins(R.drawable.ac_coin);
                        } else {
                            showLossAlert();
                        }
                    }
                });
                set.start();
            } else {
                showLowBalanceDialog(betAmounts[betIndex]);
            }
        }
    }
}
