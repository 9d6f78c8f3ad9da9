/*
 * Runs a high-low card round: the player guesses whether the next card from a shuffled deck ranks
 * above or below a base card, each correct guess paying a prize. resetGame must run first; it
 * sizes views, creates the timer, routes clicks to onClick, and either restores a saved round or
 * spends a diamond and deals. Shared state is deck (drawn from index 0), userCards (index 0 is the
 * base), lastCards (a card carried into the next deal) and stage (index into prizes). Wins credit
 * coins and end in showCoinChange; a loss clears the running flag. saveState and restoreState
 * persist the lists and stage.
 */
package com.dorlario.ginrummy;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.async.ActivityHandler;

import app.game.player.Card;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import utility.GamePreferences;
import utility.GameUiUtils;
import utility.GameUtils;
import utility.SoundManager;

/**
 * Acts as the single click listener for the views resetGame wires up; game state lives in the
 * fields below and in GamePreferences.
 */
public class HighLowGame implements View.OnClickListener {

    Activity activity;
    /**
     * Created anew in each resetGame. The delayed steps that detach the coin label, re-enable
     * buttons and show the game-over frame are posted through it, and they are skipped while it is
     * null.
     */
    public ActivityHandler timer;
    /**
     * Index into prizes for the next correct guess: 0 at the start of a round, raised by one per
     * win and held at 19, so increments alone keep prizes[stage] in bounds.
     */
    int stage = 0; /*this variable uses as coin of turn so according to stage show coins */

    /**
     * The face-up losing card added during a wrong guess; kept so btn_start and resetGame can
     * clear its image.
     */
    ImageView hiddenCardView = null; /*hidden card*/
    private ArrayList<String> cardNames; /*card names used to build the deck*/
    /**
     * Time of the last accepted click on SystemClock.elapsedRealtime, used to drop clicks less
     * than 1000 ms apart.
     */
    private long lastClickTime;
    /**
     * Prize paid for a correct guess at each stage, 20 entries for stages 0 to 19; e.g. the third
     * correct guess in a row pays prizes[2] = 1000.
     */
    private int[] prizes = new int[]{100, 500, 1000, 1500, 2000, 2500, 3000, 3500, 4000, 4500, 5000, 5500, 6000, 6500, 7000, 7500, 8000, 8500, 9000, 10000};

    /**
     * Glyphs renderNumber can draw; position i here matches position i in greenDigitIds and
     * redDigitIds, so the three arrays must keep the same order and the same length of 17.
     */
    private char[] digitChars = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'K', 'M', 'B', 'T', '.', '-', '+'};

    /**
     * Green glyph images, parallel to digitChars; used for unsigned numbers and numbers starting
     * with '+'.
     */
    private int[] greenDigitIds = new int[]{R.drawable.tx_0_g, R.drawable.tx_1_g, R.drawable.tx_2_g, R.drawable.tx_3_g, R.drawable.tx_4_g, R.drawable.tx_5_g, R.drawable.tx_6_g, R.drawable.tx_7_g, R.drawable.tx_8_g, R.drawable.tx_9_g, R.drawable.tx_k_g, R.drawable.tx_m_g, R.drawable.tx_b_g, R.drawable.tx_t_g, R.drawable.tx_dot_g, R.drawable.tx_mns_g, R.drawable.tx_pls_g};
    /**
     * Red glyph images, parallel to digitChars; used only when the number starts with '-'.
     */
    private int[] redDigitIds = new int[]{R.drawable.tx_0_r, R.drawable.tx_1_r, R.drawable.tx_2_r, R.drawable.tx_3_r, R.drawable.tx_4_r, R.drawable.tx_5_r, R.drawable.tx_6_r, R.drawable.tx_7_r, R.drawable.tx_8_r, R.drawable.tx_9_r, R.drawable.tx_k_r, R.drawable.tx_m_r, R.drawable.tx_b_r, R.drawable.tx_t_r, R.drawable.tx_dot_r, R.drawable.tx_mns_r, R.drawable.tx_pls_r};
    /*represent deck of card*/
    private ArrayList<Card> deck = new ArrayList<>();

    /*represent user deck of card*/
    private ArrayList<Card> userCards = new ArrayList<>();

    /*represent last card*/
    private ArrayList<Card> lastCards = new ArrayList<>();


    /**
     * Only stores the activity; no view is touched until resetGame runs.
     */
    public HighLowGame(Activity activity) {
        this.activity = activity;
    }

    /*show coin changes animation*/
    private void showCoinChange(final long value) {
        // The floating label starts at the coin text's position in the window, read fresh on each
        // call.
        int[] locations = new int[2];
        activity.findViewById(R.id.tvhighlocoins).getLocationInWindow(locations);
        int x = locations[0];
        int y = locations[1];

        final ImageView changeView = new ImageView(activity);
        // The sign is prefixed by hand and formatCompact gets the absolute value, so -500 and 500
        // render the same digits and differ only in sign and colour.
        changeView.setImageBitmap(renderNumber((value < 0 ? "-" : "+") + (GameUiUtils.formatCompact(value < 0 ? -value : value))));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        ((FrameLayout) activity.findViewById(R.id.frm_parentHome)).addView(changeView, layoutParams);

        // X and Y are set after addView, and bringToFront keeps the label above the other children
        // of the parent frame.
        changeView.setX(x);
        changeView.setY(y);
        changeView.bringToFront();
        // With one value given, the animator runs translationY from its current value to the
        // window y minus scaleHeight(50).
        ObjectAnimator moveUp = ObjectAnimator.ofFloat(changeView, View.TRANSLATION_Y, (y - GameUtils.scaleHeight(50)));

        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(changeView, View.ALPHA, 1f, 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(moveUp, fadeOut);
        // AnimatorSet.setDuration applies 500 ms to every child animator in the set.
        animatorSet.setDuration(500);
        /*animation listener*/
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                // The coin sound plays as the label starts moving, and the prize label update is
                // started from here too.
                SoundManager.getInstance(activity).playSound(SoundManager.coinSound);
                // stage was already raised at the click, so stage - 1 is the stage whose prize was
                // just paid.
                if (stage - 1 == 19) {
                    ((TextView) activity.findViewById(R.id.tvhighlocoins)).setText("" + GameUiUtils.formatAmount(false, prizes[stage - 1]));

                } else {
                    // Counts the prize label from prizes[stage - 1] up to prizes[stage] over 1000
                    // ms; e.g. after the first win stage is 1 and the label runs from 100 to 500.
                    // At the capped stage 19, where the click paid prizes[19] and stage stayed 19,
                    // it runs from 9000 to 10000.
                    ValueAnimator prizeAnimator = new ValueAnimator();
                    prizeAnimator.setObjectValues(prizes[stage - 1], prizes[stage]);
                    prizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animator) {
                            // The endpoints are int prizes, so the animated values come back as
                            // Integers and the cast to int holds.
                            long animatedValue = (int) animator.getAnimatedValue();
                            ((TextView) activity.findViewById(R.id.tvhighlocoins)).setText("" + GameUiUtils.formatAmount(false, animatedValue));
                        }
                    });
                    prizeAnimator.setDuration(1000);
                    prizeAnimator.start();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ((TextView) activity.findViewById(R.id.txt_c)).setText(GameUiUtils.formatAmount(false, GamePreferences.getCoins()));
                // Hidden at once; detaching it from its parent waits for the delayed step below.
                changeView.setVisibility(View.GONE);
                ViewGroup parent = (ViewGroup) changeView.getParent();
                // Only this delayed step turns btnClose, btn_high and btn_low back on after a win,
                // so with a null timer they stay unclickable and the label stays attached.
                if (timer != null) {
                    timer.postDelayedOrQueue(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Both try blocks only print errors, so the buttons below are
                                // re-enabled even when the removal throws.
                                changeView.setVisibility(View.GONE);
                                try {
                                    ((ViewGroup) changeView.getParent()).removeView(changeView);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            activity.findViewById(R.id.btnClose).setClickable(true);
                            activity.findViewById(R.id.btn_high).setClickable(true);
                            activity.findViewById(R.id.btn_low).setClickable(true);

                        }
                    }, 500);
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /*deal cards*/
    private void dealCards() {
        /*Adding cards in deck */
        for (int i = 0; i < cardNames.size(); i++) {
            // Builds a fresh Card object for every name in cardNames, which resetGame fills before
            // the first deal.
            deck.add(createCard(cardNames.get(i)));
        }

        /*shuffle cards*/
        Collections.shuffle(deck);

        /*add card in target deck*/
        userCards.add(deck.get(0));

        /*Is last cards present?*/
        if (lastCards.size() > 0) {
            ((ImageView) activity.findViewById(R.id.ivBaseCardThrowhighlo)).setImageResource(Card.cardImages[cardIndex(lastCards.get(0).getCardsParam())]);
            // A card carried in lastCards replaces the freshly drawn base. The drawn top card
            // stays in the deck on this path, and the base card's twin is taken out by the search
            // below.
            userCards.clear();
            userCards.add(lastCards.get(0));
            deck.remove(lastCards.get(0));
            lastCards.clear();
        } else {
            // Without a carried card, the drawn top card becomes the base and leaves the deck so
            // it cannot be drawn against itself.
            deck.remove(deck.get(0));
            ((ImageView) activity.findViewById(R.id.ivBaseCardThrowhighlo)).setImageResource(Card.cardImages[cardIndex(userCards.get(0).getCardsParam())]);
        }

        /*remove counter card from stack*/
        for (int i = 0; i < deck.size(); i++) {
            // Removes the first deck card whose rank and suit match the base, then stops. A
            // carried-over base is a Card built by an earlier deal, so its twin in this new deck
            // is a different object that only this comparison finds.
            if (userCards.get(0).getRank() == deck.get(i).getRank() && userCards.get(0).getSuit().equals(deck.get(i).getSuit())) {
                deck.remove(deck.get(i));
                break;
            }
        }
    }

    /**
     * Rebuilds a round saved by saveState: the three card lists are appended from GamePreferences
     * under the same keys, and stage and the running flag are read back.
     */
    private void restoreState() {
        /*when game resume -> restore previous states to resume*/
        this.deck.addAll(GamePreferences.loadCardList("distributeCards", activity));
        this.userCards.addAll(GamePreferences.loadCardList("Usercards", activity));
        this.lastCards.addAll(GamePreferences.loadCardList("lastcard", activity));
        stage = GamePreferences.getSavepos();
        // The running flag is set from the value saveState stored rather than left as resetGame
        // found it.
        GamePreferences.setGameRunning(GamePreferences.isSaveGamesaved());
        // With no saved base card there is nothing to prune or show, and only the prize label is
        // set.
        if (userCards.size() > 0) {

            /*remove counter card from stack*/
            for (int i = 0; i < deck.size(); i++) {
                // Unlike dealCards, this loop has no break and removes each matching card it
                // meets.
                if (userCards.get(0).getRank() == deck.get(i).getRank() && userCards.get(0).getSuit().equals(deck.get(i).getSuit())) {
                    deck.remove(deck.get(i));
                }
            }
            ((ImageView) activity.findViewById(R.id.ivBaseCardThrowhighlo)).setImageResource(Card.cardImages[cardIndex(userCards.get(0).getCardsParam())]);
        }

        ((TextView) activity.findViewById(R.id.tvhighlocoins)).setText("" + GameUiUtils.formatAmount(false, prizes[stage]));
    }

    /*layout views size*/
    private void layoutViews() {

        // Every size here comes from GameUtils.scaleHeight or scaleWidth of a design value, so the
        // layout follows the screen; the title bar gets height 30.
        FrameLayout.LayoutParams minigamesTitleLayoutparam = (FrameLayout.LayoutParams) activity.findViewById(R.id.title_minigames).getLayoutParams();
        minigamesTitleLayoutparam.height = GameUtils.scaleHeight(30);

        ((TextView) activity.findViewById(R.id.txtPlay)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(18));
        ((TextView) activity.findViewById(R.id.txtPlay)).setTypeface(GamePreferences.fontBold);

        ((Button) activity.findViewById(R.id.btn_over)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(22));
        ((Button) activity.findViewById(R.id.btn_over)).setTypeface(GamePreferences.fontBold);
        ((Button) activity.findViewById(R.id.btn_over)).setPadding(0, 0, 0, GameUtils.scaleHeight(6));

        ((TextView) activity.findViewById(R.id.tvhighlocoins)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(20));
        ((TextView) activity.findViewById(R.id.tvhighlocoins)).setTypeface(GamePreferences.fontBold);


        // cardWidth is reused as the base size for each view in turn. Every width and margin
        // multiplies before dividing, so integer truncation happens once per value.
        int cardWidth = GameUtils.scaleHeight(94);
        FrameLayout.LayoutParams lparamCardStackHiLo = (FrameLayout.LayoutParams) activity.findViewById(R.id.ivBaseCardStackhighlo).getLayoutParams();
        // Card slots use a 70:94 ratio with the product taken before division. If scaleHeight(94)
        // returns 94, the slot is 70 wide with a left margin of 95.
        lparamCardStackHiLo.width = (cardWidth * 70 / 94);
        lparamCardStackHiLo.height = (cardWidth);
        lparamCardStackHiLo.leftMargin = cardWidth * 95 / 94;

        // The start button keeps a 130:41 shape; if scaleHeight(41) returns 41 it is 130 by 41
        // with a bottom margin of 30.
        cardWidth = GameUtils.scaleHeight(41);
        FrameLayout.LayoutParams lparamGameBut = (FrameLayout.LayoutParams) activity.findViewById(R.id.btn_start).getLayoutParams();
        lparamGameBut.width = (cardWidth * 130 / 41);
        lparamGameBut.height = (cardWidth);
        lparamGameBut.bottomMargin = cardWidth * 30 / 41;

        activity.findViewById(R.id.btn_start).setPadding(0, 0, 0, GameUtils.scaleHeight(6));

        // The diamond icon sits in a LinearLayout with a 22:19 shape; at 19 it is 22 wide with a
        // left margin of 9.
        cardWidth = GameUtils.scaleHeight(19);
        LinearLayout.LayoutParams diam1 = (LinearLayout.LayoutParams) activity.findViewById(R.id.diam1).getLayoutParams();
        diam1.width = (cardWidth * 22 / 19);
        diam1.height = (cardWidth);
        diam1.leftMargin = cardWidth * 9 / 19;

        // The game-over button matches the start button's size and uses the same 30/41 ratio, here
        // as a top margin.
        cardWidth = GameUtils.scaleHeight(41);
        FrameLayout.LayoutParams lparamOvBut = (FrameLayout.LayoutParams) activity.findViewById(R.id.btn_over).getLayoutParams();
        lparamOvBut.width = (cardWidth * 130 / 41);
        lparamOvBut.height = (cardWidth);
        lparamOvBut.topMargin = cardWidth * 30 / 41;

        // The base-card slot has the same 70:94 size as the stack slot but a right margin of 95/94
        // of its height.
        cardWidth = GameUtils.scaleHeight(94);
        FrameLayout.LayoutParams lparamThrowHiLo = (FrameLayout.LayoutParams) activity.findViewById(R.id.ivBaseCardThrowhighlo).getLayoutParams();
        lparamThrowHiLo.width = (cardWidth * 70 / 94);
        lparamThrowHiLo.height = (cardWidth);
        lparamThrowHiLo.rightMargin = cardWidth * 95 / 94;


        // The coin frame is 100:39, e.g. 100 by 39 when scaleHeight(39) returns 39.
        cardWidth = GameUtils.scaleHeight(39);
        FrameLayout.LayoutParams lparamhighlo_frm = (FrameLayout.LayoutParams) activity.findViewById(R.id.frmcoin_highlo).getLayoutParams();
        lparamhighlo_frm.width = (cardWidth * 100 / 39);
        lparamhighlo_frm.height = (cardWidth);
        activity.findViewById(R.id.frmcoin_highlo).setPadding(0, 0, 0, GameUtils.scaleHeight(6));

        // The coin icon is square with a left margin of a quarter of its side, e.g. 20 and 5.
        cardWidth = GameUtils.scaleHeight(20);
        FrameLayout.LayoutParams lparamhighcoin = (FrameLayout.LayoutParams) activity.findViewById(R.id.highlocoins).getLayoutParams();
        lparamhighcoin.height = (cardWidth);
        lparamhighcoin.width = (cardWidth);
        lparamhighcoin.leftMargin = cardWidth * 5 / 20;

        // The coin text width uses scaleWidth, unlike the height-based sizes around it.
        cardWidth = GameUtils.scaleWidth(65);
        FrameLayout.LayoutParams lparamhighcointxt = (FrameLayout.LayoutParams) activity.findViewById(R.id.tvhighlocoins).getLayoutParams();
        lparamhighcointxt.width = (cardWidth);
        // The label is also set to prizes[0] just below; restoreState, which runs later in
        // resetGame, overwrites it with prizes[stage].
        lparamhighcointxt.leftMargin = GameUtils.scaleWidth(9);
        ((TextView) activity.findViewById(R.id.tvhighlocoins)).setText("" + GameUiUtils.formatAmount(false, prizes[0]));

        // The high button is 64:65 with a bottom margin of 60/65 of its height, and its caption
        // sits 105/65 up; at 65 that is 64 by 65, margin 60, caption margin 105.
        cardWidth = GameUtils.scaleHeight(65);
        FrameLayout.LayoutParams lparamhigh_btn = (FrameLayout.LayoutParams) activity.findViewById(R.id.btn_high).getLayoutParams();
        lparamhigh_btn.width = (cardWidth * 64 / 65);
        lparamhigh_btn.height = (cardWidth);
        lparamhigh_btn.bottomMargin = cardWidth * 60 / 65;

        FrameLayout.LayoutParams lparamhightxt = (FrameLayout.LayoutParams) activity.findViewById(R.id.txt_high).getLayoutParams();
        lparamhightxt.bottomMargin = cardWidth * 105 / 65;


        ((TextView) activity.findViewById(R.id.txt_high)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(16));
        ((TextView) activity.findViewById(R.id.txt_high)).setTypeface(GamePreferences.fontBold);


        // The low button mirrors the high one with top margins; its caption margin is 110/65, e.g.
        // 110 when scaleHeight(65) returns 65.
        cardWidth = GameUtils.scaleHeight(65);
        FrameLayout.LayoutParams lparamlow_btn = (FrameLayout.LayoutParams) activity.findViewById(R.id.btn_low).getLayoutParams();
        lparamlow_btn.width = (cardWidth * 64 / 65);
        lparamlow_btn.height = (cardWidth);
        lparamlow_btn.topMargin = cardWidth * 60 / 65;

        FrameLayout.LayoutParams lparamlowtxt = (FrameLayout.LayoutParams) activity.findViewById(R.id.txt_low).getLayoutParams();
        lparamlowtxt.topMargin = cardWidth * 110 / 65;


        ((TextView) activity.findViewById(R.id.txt_low)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(16));
        ((TextView) activity.findViewById(R.id.txt_low)).setTypeface(GamePreferences.fontBold);

    }


    /*user card creation*/
    private Card createCard(String strCardName) {

        // Each Card is built on the activity; the deck logic uses it through getRank, getSuit and
        // getCardsParam, which cardIndex looks up.
        Card card = new Card(activity);
        card.setCardName(strCardName);
        card.setVisibility(View.INVISIBLE);/*set invisible*/

        int cardWidth = GameUtils.scaleHeight(89);/*request card size according width*/
        // Cards are 60:89, e.g. 60 by 89 when scaleHeight(89) returns 89.
        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(cardWidth * 60 / 89, cardWidth);/*card size according to width*/
        card.setLayoutParams(cardParams);/*only its name is read: the card stays off the screen*/


        return card;
    }

    /*scale a digit bitmap keeping its aspect ratio*/
    private Bitmap scaleBitmap(Bitmap digitBitmap) {
        /*Scaling bitmap according to the screen.*/
        int bWidth = digitBitmap.getWidth();
        int bHeight = digitBitmap.getHeight();
        Log.v("Pictures", "Width and height are " + bWidth + "--" + bHeight);


        //setting aspect ratio
        int boxHeight = 32;
        // The target box is 38 wide by 32 high; the longer side of the source is fitted to the box
        // and the other side follows the source ratio.
        int boxWidth = 38;

        // Worked case: a 76 by 40 glyph is wider, so boxHeight = (int)(40 / (76 / 38f)) = 20 and
        // the box becomes 38 by 20. A square source matches neither branch and keeps 38 by 32.
        if (bWidth > bHeight) {
            boxHeight = (int) (bHeight / ((float) bWidth / boxWidth));
        } else if (bHeight > bWidth) {
            // A taller glyph keeps height 32 and narrows; e.g. 30 by 60 gives width (int)(30 / (60
            // / 32f)) = 16.
            boxWidth = (int) (bWidth / ((float) bHeight / boxHeight));
        }

        // The box is shrunk to 60 percent, truncated to int and passed through scaleHeight; 38 by
        // 20 becomes 22 by 12 before screen scaling.
        float sizeScaleTo = 0.6f;

        return Bitmap.createScaledBitmap(digitBitmap, GameUtils.scaleHeight((int) (boxWidth * sizeScaleTo)), GameUtils.scaleHeight((int) (boxHeight * sizeScaleTo)), true);
    }

    /**
     * Position of the name in Card.cardNames, or -1 when it is absent; callers use the result to
     * index Card.cardImages, so the two arrays are read as parallel.
     */
    public int cardIndex(String strCardName) {
        return Arrays.asList(Card.cardNames).indexOf(strCardName);
    }


    /*build one bitmap of the number from the digit images*/
    public Bitmap renderNumber(String strValue) {

        ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
        // Green is the default, so a number with no sign or a '+' sign draws green, and only a
        // leading '-' switches the whole string to red.
        int[] chosenDigitArray = greenDigitIds;

        // An empty string yields null and no bitmap is built.
        if (!strValue.equals("")) {
            char[] charsArray = strValue.toCharArray();

            if (charsArray[0] == '-') {
                chosenDigitArray = redDigitIds;
            } else if (charsArray[0] == '+') {
                chosenDigitArray = greenDigitIds;
            }

            // One glyph per character, signs and dots included; e.g. "+1.5K" uses digitChars
            // positions 16, 1, 14, 5 and 10.
            for (int i = 0; i < charsArray.length; i++) {
                int indexValue = -1;

                // Linear search with no early exit; indexValue stays -1 for a character not in
                // digitChars, so every character must be one of those 17.
                for (int j = 0; j < digitChars.length; j++) {
                    if (charsArray[i] == digitChars[j]) {
                        indexValue = j;
                    }
                }

                // Each glyph is decoded from resources and scaled again on every call; nothing is
                // cached.
                Bitmap bm = BitmapFactory.decodeResource(activity.getResources(), chosenDigitArray[indexValue]);
                bitmaps.add(scaleBitmap(bm));

            }

            int totalWidth = 0;
            int totalHeight = 0;

            for (int i = 0; i < bitmaps.size(); i++) {
                // The width adds a gap of scaleWidth(4) after every glyph, including the last
                // one. For example, three glyphs 22 wide with a gap of 4 give 78. The height comes
                // from the last glyph only, plus scaleHeight(7).
                totalWidth += bitmaps.get(i).getWidth() + GameUtils.scaleWidth(4);
                totalHeight = bitmaps.get(i).getHeight() + GameUtils.scaleHeight(7);

            }

            Bitmap tempBitmap = null;
            try {
                // A new ARGB_8888 bitmap starts fully transparent, so only the glyphs show, each
                // drawn at the top edge.
                tempBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
                Canvas tempCanvas = new Canvas(tempBitmap);

                // start tracks the left edge of the next glyph and advances by the same width plus
                // gap used in the total, so the last glyph ends scaleWidth(4) short of the right
                // edge.
                int start = 0;
                for (int y = 0; y < bitmaps.size(); y++) {
                    tempCanvas.drawBitmap(bitmaps.get(y), start, 0, null);
                    start += bitmaps.get(y).getWidth() + GameUtils.scaleWidth(4);
                }
            } catch (Exception e) {
                // A failure is only printed; tempBitmap is then returned as it stands, null if
                // creation failed.
                e.printStackTrace();
            }

            return tempBitmap;
        } else {
            return null;
        }
    }

    /*saving current game state*/
    public void saveState() {
        // Writes the same three keys and stage that restoreState reads. Any exception is printed
        // and the rest of the save is dropped, possibly after some keys were written.
        try {
            GamePreferences.saveCardList(this.deck, "distributeCards");
            GamePreferences.saveCardList(this.userCards, "Usercards");
            GamePreferences.saveCardList(this.lastCards, "lastcard");
            GamePreferences.setSavepos(stage);
            // Stores the current running flag so restoreState can put it back.
            GamePreferences.setSaveGamesaved(GamePreferences.isGameRunning());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*initialize game while game start*/
    public void resetGame() {
        // Must run before any click is handled: it creates the timer and wires the listeners that
        // onClick relies on.
        stage = 0;

        // The losing card from a previous round loses its image before the reference is dropped.
        if (hiddenCardView != null) {
            hiddenCardView.setImageResource(0);
        }

        hiddenCardView = null;
        cardNames = new ArrayList<>();
        deck = new ArrayList<>();
        userCards = new ArrayList<>();
        lastCards = new ArrayList<>();
        // Zero lets the first click after a reset pass the 1000 ms check.
        lastClickTime = 0;

        layoutViews();

        // A new ActivityHandler for each reset; the fields no longer reference any earlier one.
        timer = new ActivityHandler(activity, "GameHandler");
        // All four views share this listener, and onClick tells them apart by comparing the view
        // with findViewById results.
        activity.findViewById(R.id.btn_high).setOnClickListener(HighLowGame.this);
        activity.findViewById(R.id.btn_low).setOnClickListener(HighLowGame.this);
        activity.findViewById(R.id.btn_start).setOnClickListener(HighLowGame.this);
        activity.findViewById(R.id.frm_stover).setOnClickListener(HighLowGame.this);
        cardNames = new ArrayList<String>(Arrays.asList(Card.cardNames));/*put card names*/

        /*resume game*/
        if (GamePreferences.isGameRunning()) {
            // A round still marked running is resumed from saved state instead of being dealt
            // again, and costs no diamond.
            restoreState();
        } else {
            /*new game*/
            GamePreferences.setDiamonds(GamePreferences.getDiamonds() - 1);
            // A new round spends one diamond, marks itself running and deals a fresh deck.
            GamePreferences.setGameRunning(true);
            dealCards();
        }

        /*show remaining diamonds*/
        ((TextView) activity.findViewById(R.id.txt_d)).setText(GameUiUtils.formatAmount(false, GamePreferences.getDiamonds()));
    }


    /**
     * Handles high, low and start clicks; frm_stover is wired too but matches no branch, so its
     * click only updates the debounce time.
     */
    @Override
    public void onClick(View view) {

        // Debounce: a click accepted at 5000 ms means one at 5600 ms is ignored and one at 6100 ms
        // is accepted, since only accepted clicks update lastClickTime.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        // Views are matched by identity against findViewById results.
        if (view == activity.findViewById(R.id.btn_high)) {
            /* ------------ click on high button ---------------*/

            /*button click sound*/
            SoundManager.getInstance(activity).playSound(SoundManager.buttonClickSound);

            // The three buttons stay locked until the round's animations finish. After a win
            // showCoinChange's delayed step unlocks them; after a loss or an empty deck only
            // btn_start does.
            activity.findViewById(R.id.btnClose).setClickable(false);
            activity.findViewById(R.id.btn_high).setClickable(false);
            activity.findViewById(R.id.btn_low).setClickable(false);

            // An empty deck ends the round at once by showing the game-over frame.
            if (deck.size() != 0) {
                Log.d("TAG", "onClick: +cards" + deck);
                // Cards of the base card's rank are discarded rather than judged, so a tie never
                // wins or loses; against a base 7, a drawn 7 is removed and the next card is
                // compared.
                while (deck.get(0).getRank() == userCards.get(0).getRank()) {
                    deck.remove(deck.get(0));
                    if (deck.size() == 0) {
                        break;
                    }
                }
                // If discarding ties empties the deck, the game-over frame shows while the running
                // flag and stage stay as they were.
                if (deck.size() == 0) {
                    activity.findViewById(R.id.frm_stover).setVisibility(View.VISIBLE);
                    return;
                }

                // Only a strictly higher rank wins; ranks are compared as the ints getRank
                // returns.
                if (deck.get(0).getRank() > userCards.get(0).getRank()) {
                    // The prize is read before stage moves, so stage 0 pays 100 and leaves stage
                    // 1, and at stage 19 each win pays 10000 with stage staying 19. Coins are
                    // credited here, before any animation runs.
                    final int paid = prizes[stage];
                    GamePreferences.setCoins(GamePreferences.getCoins() + paid);
                    userCards.clear();
                    if (stage != 19)
                        stage++;

                    // A temporary face-down card is added over the stack slot and carries the
                    // drawn card to the base slot.
                    final ImageView transformerCard = new ImageView(activity);
                    int cardWidth = GameUtils.scaleHeight(94);
                    int[] location = new int[2];
                    activity.findViewById(R.id.ivBaseCardStackhighlo).getLocationInWindow(location);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cardWidth * 70 / 94, cardWidth);
                    ((FrameLayout) activity.findViewById(R.id.frmContentHilow)).addView(transformerCard, params);
                    transformerCard.setVisibility(View.VISIBLE);
                    // Offset by scaled (-4, -3) from the stack slot's position within its parent.
                    transformerCard.setX(activity.findViewById(R.id.ivBaseCardStackhighlo).getX() - GameUtils.scaleWidth(4));
                    transformerCard.setY(activity.findViewById(R.id.ivBaseCardStackhighlo).getY() - GameUtils.scaleHeight(3));
                    transformerCard.setImageResource(R.drawable.blind_card_multiplayer);
                    // The new base card is recorded now, but deck.get(0) stays in the deck until
                    // the slide ends, because every listener below reads deck.get(0) to
                    // paint the card face.
                    userCards.add(deck.get(0));

                    // The flip runs in two halves, -180 to -90 degrees and then -90 to 0. The
                    // set's setDuration below overrides the 200 ms, so each half runs 500 ms.
                    final ObjectAnimator rotateAnimation1 = ObjectAnimator.ofFloat(transformerCard, View.ROTATION_Y, -180f, -90f).setDuration(200);
                    ObjectAnimator rotateAnimation2 = ObjectAnimator.ofFloat(transformerCard, View.ROTATION_Y, 0f).setDuration(200);

                    AnimatorSet animationSet = new AnimatorSet();
                    animationSet.setDuration(500);
                    animationSet.play(rotateAnimation1).before(rotateAnimation2);
                    rotateAnimation1.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // At -90 degrees the card is edge-on, so the face image is swapped in
                            // where the change cannot be seen; deck.get(0) is still the drawn
                            // card.
                            transformerCard.setImageResource(Card.cardImages[cardIndex(deck.get(0).getCardsParam())]);

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });

                    animationSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The face is set again before the slide, and the card then moves to
                            // the base slot's X and Y over 500 ms.
                            transformerCard.setImageResource(Card.cardImages[cardIndex(deck.get(0).getCardsParam())]);


                            ObjectAnimator animation_x = ObjectAnimator.ofFloat(transformerCard, View.X, activity.findViewById(R.id.ivBaseCardThrowhighlo).getX());
                            ObjectAnimator animation_y = ObjectAnimator.ofFloat(transformerCard, View.Y, activity.findViewById(R.id.ivBaseCardThrowhighlo).getY());

                            AnimatorSet animationSet = new AnimatorSet();
                            animationSet.setDuration(500);
                            animationSet.playTogether(animation_x, animation_y);

                            animationSet.addListener(new Animator.AnimatorListener() {
                                // When the slide starts, the stack slot is made visible with the
                                // bunch image.
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    ((ImageView) activity.findViewById(R.id.ivBaseCardStackhighlo)).setVisibility(View.VISIBLE);
                                    ((ImageView) activity.findViewById(R.id.ivBaseCardStackhighlo)).setImageResource(R.drawable.bunch_multiplayer);
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // Once the slide lands, the temporary view's image is cleared,
                                    // the drawn card leaves the deck and the base slot shows
                                    // userCards.get(0), the card just won.
                                    transformerCard.setImageResource(0);
                                    deck.remove(deck.get(0));
                                    ((ImageView) activity.findViewById(R.id.ivBaseCardThrowhighlo)).setImageResource(Card.cardImages[cardIndex(userCards.get(0).getCardsParam())]);
                                    // The prize paid at the click, also at the capped last stage.
                                    showCoinChange(paid);
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                            animationSet.start();

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    animationSet.start();


                } else {
                    // A wrong guess ends the round at once: the running flag is cleared and stage
                    // returns to 0, and coins already won are kept.
                    GamePreferences.setGameRunning(false);
                    stage = 0;
                    activity.findViewById(R.id.btn_high).setClickable(false);
                    activity.findViewById(R.id.btn_low).setClickable(false);

                    // The losing card is revealed by flipping a new view over the stack slot as on
                    // a win, but it does not slide and keeps its face; hiddenCardView holds it for
                    // later clearing.
                    hiddenCardView = new ImageView(activity);
                    int cardWidth = GameUtils.scaleHeight(94);
                    int[] location = new int[2];
                    activity.findViewById(R.id.ivBaseCardStackhighlo).getLocationInWindow(location);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cardWidth * 70 / 94, cardWidth);
                    ((FrameLayout) activity.findViewById(R.id.frmContentHilow)).addView(hiddenCardView, params);
                    hiddenCardView.setVisibility(View.VISIBLE);
                    hiddenCardView.setX(activity.findViewById(R.id.ivBaseCardStackhighlo).getX() - GameUtils.scaleWidth(4));
                    hiddenCardView.setY(activity.findViewById(R.id.ivBaseCardStackhighlo).getY() - GameUtils.scaleHeight(3));
                    hiddenCardView.setImageResource(R.drawable.blind_card_multiplayer);

                    final ObjectAnimator rotateAnimation1 = ObjectAnimator.ofFloat(hiddenCardView, View.ROTATION_Y, -180f, -90f).setDuration(200);
                    ObjectAnimator rotateAnimation2 = ObjectAnimator.ofFloat(hiddenCardView, View.ROTATION_Y, 0f).setDuration(200);

                    AnimatorSet animationSet = new AnimatorSet();
                    animationSet.setDuration(500);
                    animationSet.play(rotateAnimation1).before(rotateAnimation2);
                    rotateAnimation1.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Shows deck.get(0), the card that beat the guess; it is not removed
                            // from the deck.
                            hiddenCardView.setImageResource(Card.cardImages[cardIndex(deck.get(0).getCardsParam())]);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });

                    animationSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The game-over frame appears 350 ms after the flip ends, and only if
                            // the timer exists.
                            if (timer != null) {
                                /*show the game over frame*/
                                timer.postDelayedOrQueue(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.findViewById(R.id.frm_stover).setVisibility(View.VISIBLE);
                                    }
                                }, 350);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    animationSet.start();
                }
            } else {
                activity.findViewById(R.id.frm_stover).setVisibility(View.VISIBLE);
            }
            /*--------------- end high card -----------------*/
        } else if (view == activity.findViewById(R.id.btn_low)) {

            /* ------------ click on low button ---------------*/
            /*button click sound*/
            SoundManager.getInstance(activity).playSound(SoundManager.buttonClickSound);

            // Same locking as in the high branch.
            activity.findViewById(R.id.btnClose).setClickable(false);
            activity.findViewById(R.id.btn_high).setClickable(false);
            activity.findViewById(R.id.btn_low).setClickable(false);
            if (deck.size() != 0) {
                Log.d("TAG", "onClick: +cards" + deck);

                // Ties are dropped here exactly as for a high guess.
                while (deck.get(0).getRank() == userCards.get(0).getRank()) {
                    deck.remove(deck.get(0));
                    if (deck.size() == 0) {
                        break;
                    }
                }

                if (deck.size() == 0) {
                    activity.findViewById(R.id.frm_stover).setVisibility(View.VISIBLE);
                    return;
                }

                // Only a strictly lower rank wins.
                if (deck.get(0).getRank() < userCards.get(0).getRank()) {
                    // The prize is read before stage moves, as in the high branch; the base is
                    // swapped before the animation, and the listeners still read the drawn card
                    // from deck.get(0).
                    final int paid = prizes[stage];
                    GamePreferences.setCoins(GamePreferences.getCoins() + paid);

                    if (stage != 19)
                        stage++;
                    userCards.clear();
                    userCards.add(deck.get(0));

                    final ImageView transformerCard = new ImageView(activity);
                    int cardWidth = GameUtils.scaleHeight(94);
                    int[] location = new int[2];
                    activity.findViewById(R.id.ivBaseCardStackhighlo).getLocationInWindow(location);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cardWidth * 70 / 94, cardWidth);
                    ((FrameLayout) activity.findViewById(R.id.frmContentHilow)).addView(transformerCard, params);
                    transformerCard.setVisibility(View.VISIBLE);

                    transformerCard.setX(activity.findViewById(R.id.ivBaseCardStackhighlo).getX() - GameUtils.scaleWidth(4));
                    transformerCard.setY(activity.findViewById(R.id.ivBaseCardStackhighlo).getY() - GameUtils.scaleHeight(3));
                    transformerCard.setImageResource(R.drawable.blind_card_multiplayer);


                    final ObjectAnimator rotateAnimation1 = ObjectAnimator.ofFloat(transformerCard, View.ROTATION_Y, -180f, -90f).setDuration(200);
                    ObjectAnimator rotateAnimation2 = ObjectAnimator.ofFloat(transformerCard, View.ROTATION_Y, 0f).setDuration(200);

                    AnimatorSet animationSet = new AnimatorSet();
                    animationSet.setDuration(500);
                    animationSet.play(rotateAnimation1).before(rotateAnimation2);
                    rotateAnimation1.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            transformerCard.setImageResource(Card.cardImages[cardIndex(deck.get(0).getCardsParam())]);

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });

                    animationSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            transformerCard.setImageResource(Card.cardImages[cardIndex(deck.get(0).getCardsParam())]);

                            ObjectAnimator animation_x = ObjectAnimator.ofFloat(transformerCard, View.X, activity.findViewById(R.id.ivBaseCardThrowhighlo).getX());
                            ObjectAnimator animation_y = ObjectAnimator.ofFloat(transformerCard, View.Y, activity.findViewById(R.id.ivBaseCardThrowhighlo).getY());

                            AnimatorSet animationSet = new AnimatorSet();
                            animationSet.setDuration(500);
                            animationSet.playTogether(animation_x, animation_y);

                            animationSet.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    ((ImageView) activity.findViewById(R.id.ivBaseCardStackhighlo)).setVisibility(View.VISIBLE);
                                    ((ImageView) activity.findViewById(R.id.ivBaseCardStackhighlo)).setImageResource(R.drawable.bunch_multiplayer);

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    /*Remove card from Card stack*/
                                    transformerCard.setImageResource(0);
                                    // The drawn card leaves the deck only once the slide ends.
                                    deck.remove(deck.get(0));
                                    ((ImageView) activity.findViewById(R.id.ivBaseCardThrowhighlo)).setImageResource(Card.cardImages[cardIndex(userCards.get(0).getCardsParam())]);
                                    // Pays out the amount read at the click, including at the
                                    // capped stage 19.
                                    showCoinChange(paid);
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                            animationSet.start();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }

                    });
                    animationSet.start();

                } else {/*lose condition*/
                    // The loss mirrors the high branch: flag cleared, stage reset, coins already
                    // won kept.
                    GamePreferences.setGameRunning(false);
                    stage = 0;


                    hiddenCardView = new ImageView(activity);/*show hidden card*/
                    int cardWidth = GameUtils.scaleHeight(94);/*request size of card*/
                    int[] location = new int[2];
                    activity.findViewById(R.id.ivBaseCardStackhighlo).getLocationInWindow(location);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cardWidth * 70 / 94, cardWidth);
                    ((FrameLayout) activity.findViewById(R.id.frmContentHilow)).addView(hiddenCardView, params);
                    hiddenCardView.setVisibility(View.VISIBLE);
                    hiddenCardView.setX(activity.findViewById(R.id.ivBaseCardStackhighlo).getX() - GameUtils.scaleWidth(4));
                    hiddenCardView.setY(activity.findViewById(R.id.ivBaseCardStackhighlo).getY() - GameUtils.scaleHeight(3));
                    hiddenCardView.setImageResource(R.drawable.blind_card_multiplayer);

                    final ObjectAnimator rotateAnimation1 = ObjectAnimator.ofFloat(hiddenCardView, View.ROTATION_Y, -180f, -90f).setDuration(200);/*for hidden card*/
                    ObjectAnimator rotateAnimation2 = ObjectAnimator.ofFloat(hiddenCardView, View.ROTATION_Y, 0f).setDuration(200);

                    AnimatorSet animationSet = new AnimatorSet();
                    animationSet.setDuration(500);/*show animation for 500ms*/
                    animationSet.play(rotateAnimation1).before(rotateAnimation2);
                    rotateAnimation1.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Reveals the losing card, still at deck.get(0).
                            hiddenCardView.setImageResource(Card.cardImages[cardIndex(deck.get(0).getCardsParam())]);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });

                    animationSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The game-over frame follows after 350 ms, only if the timer exists.
                            if (timer != null) {
                                timer.postDelayedOrQueue(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.findViewById(R.id.frm_stover).setVisibility(View.VISIBLE);
                                    }
                                }, 350);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    animationSet.start();
                }
            } else
                activity.findViewById(R.id.frm_stover).setVisibility(View.VISIBLE);
            /*-------------- end low card playing --------------*/

        } else if (view == activity.findViewById(R.id.btn_start)) {
            /*play game*/
            /*------------- start game -------------*/
            /*Button click sound*/
            SoundManager.getInstance(activity).playSound(SoundManager.buttonClickSound);

            // Each new round costs one diamond; with none left, SuperMarket opens instead.
            if (GamePreferences.getDiamonds() >= 1) {
                // Marks the round running, spends the diamond and shows the new balance and the
                // first prize.
                GamePreferences.setGameRunning(true);
                GamePreferences.setDiamonds(GamePreferences.getDiamonds() - 1);
                ((TextView) activity.findViewById(R.id.txt_d)).setText(GameUiUtils.formatAmount(false, GamePreferences.getDiamonds()));
                ((TextView) activity.findViewById(R.id.tvhighlocoins)).setText(GameUiUtils.formatAmount(false, prizes[0]));

                // Unlocks the buttons that a finished round left unclickable.
                activity.findViewById(R.id.btn_low).setClickable(true);
                activity.findViewById(R.id.btn_high).setClickable(true);
                activity.findViewById(R.id.btnClose).setClickable(true);

                // The lists are emptied, not replaced, before dealing; lastCards is not cleared
                // here, so a card recorded by the previous start becomes this round's base.
                deck.clear();
                userCards.clear();
                dealCards();
                // Records the new top card, the first one this round draws; the next start's
                // dealCards uses it as the base, and saveState keeps it across a restart.
                lastCards.add(deck.get(0));
                // Reset after dealing. The label above already shows prizes[0].
                stage = 0;

                // Clears the face of the previous round's losing card.
                if (hiddenCardView != null) {
                    hiddenCardView.setImageResource(0);
                }

                ((ImageView) activity.findViewById(R.id.ivBaseCardStackhighlo)).setImageResource(R.drawable.bunch_multiplayer);
                // Hides the game-over frame so play can begin.
                activity.findViewById(R.id.frm_stover).setVisibility(View.GONE);
            } else {
                // FROM_PLAYING is passed as false; the new screen enters with outfromleft and no
                // exit animation.
                activity.startActivity(new Intent(activity, SuperMarket.class).putExtra(GameUtils.FROM_PLAYING, false));
                activity.overridePendingTransition(R.anim.outfromleft, 0);
            }
            /*----------- end start game -----------*/
        }
    }

}
