/*
 * Runs the gift store screen, a two-row grid of ten gifts whose owned counts and the player's coin
 * balance live in GamePreferences. onCreate sizes the fixed views, fills the grid from the
 * parallel static arrays, and wires the close and notes buttons. A tap on a card buys the gift at
 * once, opens a sell-or-buy dialog if one is already owned, or starts a coin top-up flow if coins
 * fall short. Buying and selling write the stored count and coins directly and rewrite that card's
 * "YOU OWN" label in place. Two timestamp fields debounce taps, and each is shared by a pair of
 * handlers.
 */
package com.dorlario.ginrummy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.DialogCallback;

import java.util.ArrayList;

import app.popup.AlertPopup;
import app.popup.CoinsConverterDialog;
import app.popup.PopupTitle;

import utility.GamePreferences;
import utility.GameUiUtils;
import utility.GameUtils;
import utility.SoundManager;

/**
 * Besides the static tables, the only per-screen state is the two debounce timestamps; counts and
 * coins are read from and written to GamePreferences on each tap.
 */
public class GiftStore extends Activity {

    /**
     * Preference keys for each gift's owned count. Index i here lines up with index i in
     * itemNames, itemPrices, itemCosts and itemIcons, which all have ten entries, so reordering
     * one array means reordering all of them.
     */
    public static String[] itemKeys = {"itemRolex", "itemPendent", "itemCamera", "itemLimo", "itemyacht", "itemMansion", "itemGolf", "itemJet", "itemisland", "itemShuttle"};
    /** Other names of itemKeys (MultiplayerActivity counts the owned gifts with them). */
    public static String[] giftItems = itemKeys, giftIds = itemKeys;
    /**
     * Each display name starts with a space so it can be appended straight after a number or word,
     * e.g. "YOU OWN " + 2 + " WATCH" gives "YOU OWN 2 WATCH".
     */
    public static String[] itemNames = {" WATCH", " PENDANT", " CAMERA", " CAR", " YACHT", " MANSION", " GOLF COURSE", " PRIVATE JET", " ISLAND", " SHUTTLE"};
    /**
     * Card price labels only; every charge and refund uses itemCosts, so these strings must be
     * kept matching those amounts by hand.
     */
    public static String[] itemPrices = {"100,000", "200,000", "400,000", "500,000", "3 MILLION", "5 MILLION", "15 MILLION", "30 MILLION", "50 MILLION", "100 MILLION"};
    /**
     * Coin amounts charged on purchase and used as the base of the sell refund; they are long so
     * they can be compared with and subtracted from the long coin balance.
     */
    public static long[] itemCosts = {100000, 200000, 400000, 500000, 3000000, 5000000, 15000000, 30000000, 50000000, 100000000};
    /**
     * Drawables set on each card's icon view, in the same order as itemKeys.
     */
    public static int[] itemIcons = {R.drawable.icn_rolex, R.drawable.icn_pendant, R.drawable.icn_camera, R.drawable.icn_limo, R.drawable.icn_yacht, R.drawable.icn_mansion, R.drawable.icn_golfcourse, R.drawable.icn_privatejet, R.drawable.icn_island, R.drawable.icn_shuttle};

    /**
     * Pairs a gift's price with its icon; onCreate builds one per entry of itemCosts into a list
     * local to that method.
     */
    public class GiftItem {
        int iconId;
        long price;

        public GiftItem(long price, int iconId) {
            this.price = price;
            this.iconId = iconId;
        }
    }

    /**
     * Builds the sell-or-buy popup (isSell true) or the purchase-confirm popup (isSell false) for
     * gift index, where view is the grid card whose "YOU OWN" label is rewritten after a trade.
     * Each size comes from GameUtils.scale of one base value, and the other sizes derive from it
     * by fixed ratios, so the dialog keeps its proportions on any screen.
     */
    private void showItemDialog(final View view, final int index, final boolean isSell) {
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.layout_alertpopupnew);
        // Not cancelable, so the back key does not close it; only the buttons dismiss it.
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.SlideAnimationPopup;
        // Width keeps the 360:225 shape of the frame; e.g. if scale returned 450, the width would
        // be 450 * 360 / 225 = 720. Integer division drops any remainder.
        int popupHeight = GameUtils.scale(225);
        FrameLayout.LayoutParams frmParams = (FrameLayout.LayoutParams) dialog.findViewById(R.id.frmouter).getLayoutParams();
        frmParams.width = (popupHeight * 360) / 225;
        frmParams.height = popupHeight;
        int innerHeight = GameUtils.scale(203);
        FrameLayout.LayoutParams innerParams = (FrameLayout.LayoutParams) dialog.findViewById(R.id.frmmain).getLayoutParams();
        innerParams.width = (innerHeight * 350) / 203;
        innerParams.height = innerHeight;
        int msgHeight = GameUtils.scale(114);
        FrameLayout.LayoutParams msgParams = (FrameLayout.LayoutParams) dialog.findViewById(R.id.tvMessage).getLayoutParams();
        msgParams.width = (msgHeight * 300) / 114;
        msgParams.height = msgHeight;
        msgParams.bottomMargin = (msgHeight * 10) / 114;
        int titleHeight = GameUtils.scale(23);
        FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) dialog.findViewById(R.id.tvTitle).getLayoutParams();
        titleParams.width = (titleHeight * 125) / 23;
        titleParams.height = titleHeight;
        // Horizontal margins use scaleWidth and vertical ones use scale.
        titleParams.setMargins(GameUtils.scaleWidth(4), GameUtils.scale(4), GameUtils.scaleWidth(4), GameUtils.scale(4));
        // The title image tells the two popup kinds apart.
        if (!isSell) {
            ((ImageView) dialog.findViewById(R.id.tvTitle)).setImageResource(PopupTitle.PURCHASE.getImageId());
        } else {
            ((ImageView) dialog.findViewById(R.id.tvTitle)).setImageResource(PopupTitle.BUYORSELL.getImageId());
        }
        ((FrameLayout.LayoutParams) dialog.findViewById(R.id.llbottombutton).getLayoutParams()).bottomMargin = GameUtils.scale(7);
        // Both buttons share one width derived from a 121:39 ratio; only the left button gets the
        // right margin that spaces the pair.
        int btnHeight = GameUtils.scale(39);
        LinearLayout.LayoutParams leftBtnParams = (LinearLayout.LayoutParams) dialog.findViewById(R.id.btnleft).getLayoutParams();
        int btnWidth = (btnHeight * 121) / 39;
        leftBtnParams.width = btnWidth;
        leftBtnParams.height = btnHeight;
        leftBtnParams.rightMargin = (btnHeight * 10) / 39;
        LinearLayout.LayoutParams rightBtnParams = (LinearLayout.LayoutParams) dialog.findViewById(R.id.btnRight).getLayoutParams();
        rightBtnParams.width = btnWidth;
        rightBtnParams.height = btnHeight;
        int closeSize = GameUtils.scale(40);
        FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) dialog.findViewById(R.id.btnClose).getLayoutParams();
        closeParams.height = closeSize;
        closeParams.width = closeSize;
        TextView messageView = dialog.findViewById(R.id.tvMessage);
        // Text sizes are given in pixels from scale, so text follows the same scaling as the
        // layout.
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(18));
        messageView.setTypeface(GamePreferences.fontBold);
        int padding = GameUtils.scale(5);
        messageView.setPadding(padding, 0, padding, 0);
        // Sell mode adds a small yellow note, built in code rather than taken from the layout,
        // about the 10% charge that the left button's handler applies.
        if (isSell) {
            messageView.setText(" Would you like to sell " + itemNames[index] + " or buy new one?");
            TextView noteText = new TextView(this);
            FrameLayout.LayoutParams noteLp = new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER);
            noteLp.topMargin = GameUtils.scale(20);
            ((FrameLayout) dialog.findViewById(R.id.frmmain)).addView(noteText, noteLp);
            noteText.setText("*10% charge will be apply for selling any item.");
            noteText.setTypeface(GamePreferences.fontBold);
            noteText.setTextColor(getResources().getColor(R.color.Yellow_light));
            noteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(11));
        } else {
            // The name already starts with a space, so the message reads "purchase a WATCH".
            messageView.setText(" Are you sure you want to purchase a" + itemNames[index] + "?");
        }
        TextView leftBtnText = dialog.findViewById(R.id.btnleft);
        leftBtnText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(20));
        leftBtnText.setTypeface(GamePreferences.fontBold);
        leftBtnText.setPadding(0, 0, 0, GameUtils.scale(7));
        // In sell mode the left button sells and the close button is the way out. In purchase mode
        // the left button reads NO and the close button is hidden, so NO is the only way to back
        // out.
        if (isSell) {
            leftBtnText.setText("SELL");
            leftBtnText.setBackgroundResource(R.drawable.click_green);
        } else {
            leftBtnText.setText("NO");
            dialog.findViewById(R.id.btnClose).setVisibility(View.GONE);
        }
        dialog.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance(GiftStore.this.getApplicationContext()).playSound(SoundManager.buttonClickSound);
                dialog.dismiss();
            }
        });
        // In sell mode the left button refunds coins and lowers the count; in purchase mode it
        // only dismisses.
        dialog.findViewById(R.id.btnleft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance(GiftStore.this.getApplicationContext()).playSound(SoundManager.buttonClickSound);
                if (isSell) {
                    // Selling refunds 90% of the item's price
                    long sellAmount = (long) (((float) itemCosts[index]) * 0.9f);
                    GamePreferences.setCoins(GamePreferences.getCoins() + sellAmount);
                    // The card handler opens sell mode only when this count is above zero.
                    GamePreferences.setIntByKey(itemKeys[index], GamePreferences.getIntByKey(itemKeys[index]) - 1);
                    ((TextView) view.findViewById(R.id.tvdisc)).setText("YOU OWN " + GamePreferences.getIntByKey(itemKeys[index]) + itemNames[index]);
                    // The message shows the refunded amount as formatted by GameUiUtils.
                    new AlertPopup(GiftStore.this, PopupTitle.CONGRATS, "Congratulations! " + GameUiUtils.formatAmount(false, sellAmount) + " Coins added in your account", GiftStore.this.getResources().getString(R.string._TextOK), "", 1);
                }
                dialog.dismiss();
            }
        });
        TextView rightBtnText = dialog.findViewById(R.id.btnRight);
        rightBtnText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(20));
        rightBtnText.setTypeface(GamePreferences.fontBold);
        rightBtnText.setText("BUY");
        rightBtnText.setPadding(0, 0, 0, GameUtils.scale(7));
        // In either mode the right button buys one more of the gift.
        rightBtnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance(GiftStore.this.getApplicationContext()).playSound(SoundManager.buttonClickSound);
                // A price exactly equal to the balance is allowed and leaves zero coins.
                if (itemCosts[index] <= GamePreferences.getCoins()) {
                    // The count is raised and the label refreshed before coins are deducted. All
                    // of these writes run inside this one click handler on the main thread, so no
                    // other tap runs between them.
                    GamePreferences.setIntByKey(itemKeys[index], GamePreferences.getIntByKey(itemKeys[index]) + 1);
                    ((TextView) view.findViewById(R.id.tvdisc)).setText("YOU OWN " + GamePreferences.getIntByKey(itemKeys[index]) + itemNames[index]);
                    new AlertPopup(GiftStore.this, PopupTitle.CONGRATS, "Congratulations! You have just purchased a " + itemNames[index], GiftStore.this.getResources().getString(R.string._TextOK), "", 1);
                    GamePreferences.setCoins(GamePreferences.getCoins() - itemCosts[index]);
                } else {
                    // With too few coins the dialog still closes, and the top-up flow opens
                    // instead.
                    GiftStore.this.showInsufficientCoinsDialog(itemCosts[index]);
                }
                dialog.dismiss();
            }
        });
        // Showing is skipped if the activity is finishing or the dialog is already up. The window
        // flag is set only around the show call and then cleared, and in between the dialog's
        // decor takes the activity's current system UI visibility, so both windows share the same
        // bar state.
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.getWindow().setFlags(8, 8);
            dialog.show();
            dialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            dialog.getWindow().clearFlags(8);
        }
    }

    /**
     * Handles a purchase the player cannot afford. GameUtils.calculateDiamonds turns the price
     * into a diamond count. A positive count opens the coins converter for that many diamonds, and
     * both its close and dismiss callbacks refresh the HomeScreen header. Zero or less opens
     * SuperMarket with the extra that marks the gift store as the caller.
     */
    private void showInsufficientCoinsDialog(long requiredCoins) {
        int diamondsNeeded = GameUtils.calculateDiamonds(requiredCoins);
        if (diamondsNeeded > 0) {
            new CoinsConverterDialog(this)
                    .setDiamondCount(diamondsNeeded)
                    .setOnCloseListener(new DialogCallback() {
                        @Override
                        public void onCallback() {
                            HomeScreen.getInstance().refreshHeader();
                        }
                    })
                    .setOnDismissListener(new DialogCallback() {
                        @Override
                        public void onCallback() {
                            HomeScreen.getInstance().refreshHeader();
                        }
                    });
        } else {
            startActivity(new Intent(this, SuperMarket.class).putExtra(GameUtils.EXTRA_FROM_GIFT, true));
            // Plays outfromleft as the enter animation and no exit animation.
            overridePendingTransition(R.anim.outfromleft, 0);
        }
    }

    /**
     * On KitKat and later, applies one fixed set of system UI visibility flags to the decor view
     * and keeps them in place: the listener re-applies the same value whenever it sees the
     * fullscreen bit cleared. On Pie and later it also sets the window's display-cutout layout
     * mode.
     */
    private void applyImmersiveMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(5894);
                    }
                }
            });
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                getWindow().getAttributes().layoutInDisplayCutoutMode = 2;
            }
        }
    }

    /**
     * Debounce timestamp shared by the note icon and the notes dialog's OK button.
     */
    private long lastNoteTapTime = 0;
    /**
     * Debounce timestamp shared by the close button and every gift card, so a tap on any one of
     * them blocks taps on all the others for one second.
     */
    private long lastCloseTapTime = 0;

    /**
     * Rebuilds both gift rows from scratch; both rows are emptied first, so calling it again does
     * not duplicate cards. Each card is inflated from item_gift, sized from a base of scale(103),
     * given its own icon size, filled from the static arrays at the same index, and given a tap
     * handler bound to that index.
     */
    private void populateGiftGrid() {
        ((LinearLayout) findViewById(R.id.linC1)).removeAllViews();
        ((LinearLayout) findViewById(R.id.linC2)).removeAllViews();
        final LayoutInflater inflater = LayoutInflater.from(this);
        // One params object is reused for every card added below, with margins of one scaled unit
        // on each side.
        LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(-2, -2);
        rowLp.leftMargin = rowLp.rightMargin = GameUtils.scale(1);
        for (int i = 0; i < itemKeys.length; i++) {
            final FrameLayout card = (FrameLayout) inflater.inflate(R.layout.item_gift, null, false);
            int[] blackBoxSize = {GameUtils.scale(103)};
            FrameLayout.LayoutParams blackBoxParams = (FrameLayout.LayoutParams) card.findViewById(R.id.imgGiftBack).getLayoutParams();
            blackBoxParams.height = blackBoxSize[0];
            // The back box is 100:103 wide to high, and the card frame below is 129/103 of the box
            // height wide.
            blackBoxParams.width = (blackBoxSize[0] * 100) / 103;
            FrameLayout.LayoutParams cardLp = (FrameLayout.LayoutParams) card.findViewById(R.id.frmGS).getLayoutParams();
            cardLp.width = (blackBoxSize[0] * 129) / 103;
            GameUtils.scale(103);
            // Icon sizes differ per gift so each drawable keeps its own aspect. Each branch picks
            // a base height and derives width and top margin from it; e.g. for index 3, if
            // scale(45) returned 90, the icon would be 180 wide with a top margin of 22.
            FrameLayout.LayoutParams iconLp = (FrameLayout.LayoutParams) card.findViewById(R.id.btnRoom).getLayoutParams();
            if (i == 0) {
                int h = GameUtils.scale(60);
                iconLp.width = (h * 72) / 60;
                iconLp.topMargin = (h * 10) / 60;
                iconLp.height = h;
            } else if (i == 1) {
                int h2 = GameUtils.scale(68);
                iconLp.width = (h2 * 44) / 68;
                iconLp.topMargin = (h2 * 7) / 68;
                iconLp.height = h2;
            } else if (i == 2) {
                int h3 = GameUtils.scale(51);
                iconLp.width = (h3 * 71) / 51;
                iconLp.topMargin = (h3 * 11) / 51;
                iconLp.height = h3;
            } else if (i == 3) {
                int h4 = GameUtils.scale(45);
                iconLp.width = (h4 * 90) / 45;
                iconLp.topMargin = (h4 * 11) / 45;
                iconLp.height = h4;
            } else if (i == 4) {
                int h5 = GameUtils.scale(67);
                iconLp.width = (h5 * 73) / 67;
                iconLp.topMargin = (h5 * 10) / 67;
                iconLp.height = h5;
            } else if (i == 5) {
                int h6 = GameUtils.scale(69);
                iconLp.width = (h6 * 83) / 69;
                iconLp.topMargin = (h6 * 9) / 69;
                iconLp.height = h6;
            } else if (i == 6) {
                int h7 = GameUtils.scale(64);
                iconLp.width = (h7 * 67) / 64;
                iconLp.topMargin = (h7 * 11) / 64;
                iconLp.height = h7;
            } else if (i == 7) {
                int h8 = GameUtils.scale(47);
                iconLp.width = (h8 * 90) / 47;
                iconLp.topMargin = (h8 * 11) / 47;
                iconLp.height = h8;
            } else if (i == 8) {
                int h9 = GameUtils.scale(67);
                iconLp.width = (h9 * 75) / 67;
                iconLp.topMargin = (h9 * 11) / 67;
                iconLp.height = h9;
            } else if (i == 9) {
                int h10 = GameUtils.scale(53);
                iconLp.width = (h10 * 81) / 53;
                iconLp.topMargin = (h10 * 10) / 53;
                iconLp.height = h10;
            }
            // Price tag, coin image and price text get the same sizes on every card.
            int priceTagHeight = GameUtils.scale(20);
            FrameLayout.LayoutParams priceTagLp = (FrameLayout.LayoutParams) card.findViewById(R.id.llcoinvalue).getLayoutParams();
            priceTagLp.height = priceTagHeight;
            priceTagLp.topMargin = (priceTagHeight * 5) / 20;
            int coinSize = GameUtils.scale(13);
            LinearLayout.LayoutParams coinLp = (LinearLayout.LayoutParams) card.findViewById(R.id.imgCoin).getLayoutParams();
            coinLp.height = coinSize;
            coinLp.width = coinSize;
            coinLp.rightMargin = (coinSize * 3) / 13;
            coinLp.topMargin = (coinSize * 1) / 13;
            ((TextView) card.findViewById(R.id.tvCoin)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(12));
            ((TextView) card.findViewById(R.id.tvCoin)).setTypeface(GamePreferences.fontBold);
            ((FrameLayout.LayoutParams) card.findViewById(R.id.tvdisc).getLayoutParams()).topMargin = GameUtils.scale(110);
            // Styles the label through GameUiUtils with size 10 and a -0.02 value; the label text
            // is then set to the owned count.
            GameUiUtils.applyTextStyle(10, (TextView) card.findViewById(R.id.tvdisc), -0.02f);
            ((ImageView) card.findViewById(R.id.btnRoom)).setImageResource(itemIcons[i]);
            ((TextView) card.findViewById(R.id.tvdisc)).setText("YOU OWN " + GamePreferences.getIntByKey(itemKeys[i]) + itemNames[i]);
            ((TextView) card.findViewById(R.id.tvCoin)).setText(itemPrices[i]);
            // Final copy of i, so the anonymous listener captures this card's index rather than
            // the loop variable.
            final int index = i;
            // The click sound plays before the one-second debounce check, so a tap that is ignored
            // still makes the sound.
            card.findViewById(R.id.imgGiftBack).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundManager.getInstance(GiftStore.this.getApplicationContext()).playSound(SoundManager.buttonClickSound);
                    if (SystemClock.elapsedRealtime() - lastCloseTapTime < 1000) return;
                    lastCloseTapTime = SystemClock.elapsedRealtime();
                    // Owned gifts open the sell-or-buy dialog, since the second argument is true
                    // inside this branch. Unowned gifts are bought at once, with no confirm
                    // dialog, when coins suffice; otherwise the top-up flow runs.
                    if (GamePreferences.getIntByKey(itemKeys[index]) > 0) {
                        GiftStore.this.showItemDialog(card, index, GamePreferences.getIntByKey(itemKeys[index]) > 0);
                    } else if (itemCosts[index] <= GamePreferences.getCoins()) {
                        GamePreferences.setIntByKey(itemKeys[index], GamePreferences.getIntByKey(itemKeys[index]) + 1);
                        ((TextView) card.findViewById(R.id.tvdisc)).setText("YOU OWN " + GamePreferences.getIntByKey(itemKeys[index]) + itemNames[index]);
                        new AlertPopup(GiftStore.this, PopupTitle.CONGRATS, "Congratulations! You have just purchased a " + itemNames[index], GiftStore.this.getResources().getString(R.string._TextOK), "", 1);
                        // Coins are deducted last, after the count and label are updated and the
                        // popup is created.
                        GamePreferences.setCoins(GamePreferences.getCoins() - itemCosts[index]);
                    } else {
                        GiftStore.this.showInsufficientCoinsDialog(itemCosts[index]);
                    }
                }
            });
            // Indices 0 to 4 fill the first row and 5 to 9 fill the second, five cards per row.
            if (i <= 4) {
                ((LinearLayout) findViewById(R.id.linC1)).addView(card, rowLp);
            } else {
                ((LinearLayout) findViewById(R.id.linC2)).addView(card, rowLp);
            }
        }
    }

    /**
     * Sizes the fixed parts of the activity layout (close button, headers, title, note icon and
     * the two row containers), each from one scaled base with the other sizes by fixed ratio.
     */
    private void layoutMainViews() {
        FrameLayout.LayoutParams closeBtnLp = (FrameLayout.LayoutParams) findViewById(R.id.btn_close).getLayoutParams();
        int closeBtnSize = GameUtils.scale(45);
        closeBtnLp.height = closeBtnSize;
        closeBtnLp.width = (closeBtnSize * 104) / 45;
        ((LinearLayout.LayoutParams) findViewById(R.id.frmHeader).getLayoutParams()).height = GameUtils.scale(50);
        ((LinearLayout.LayoutParams) findViewById(R.id.frmHeader1).getLayoutParams()).height = GameUtils.scale(50);
        ((FrameLayout.LayoutParams) findViewById(R.id.img_header).getLayoutParams()).height = GameUtils.scale(93);
        int titleHeight = GameUtils.scale(34);
        FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) findViewById(R.id.tvTitle).getLayoutParams();
        titleParams.width = (titleHeight * 162) / 34;
        titleParams.height = titleHeight;
        titleParams.bottomMargin = (titleHeight * 4) / 34;
        int noteBtnSize = GameUtils.scale(44);
        FrameLayout.LayoutParams noteBtnParams = (FrameLayout.LayoutParams) findViewById(R.id.iv_note).getLayoutParams();
        noteBtnParams.width = (noteBtnSize * 110) / 44;
        noteBtnParams.height = noteBtnSize;
        // The row containers are 630 wide per 125 of height for the first row and per 124 for the
        // second. Only the first row gets a bottom margin, 51/125 of its height.
        int c1Height = GameUtils.scale(125);
        FrameLayout.LayoutParams c1Params = (FrameLayout.LayoutParams) findViewById(R.id.linC1).getLayoutParams();
        c1Params.width = (c1Height * 630) / 125;
        c1Params.height = c1Height;
        c1Params.bottomMargin = (c1Height * 51) / 125;
        int c2Height = GameUtils.scale(124);
        FrameLayout.LayoutParams c2Params = (FrameLayout.LayoutParams) findViewById(R.id.linC2).getLayoutParams();
        c2Params.width = (c2Height * 630) / 124;
        c2Params.height = c2Height;
    }

    /**
     * Shows the notes popup, a message and six rule text views all styled in code. The dialog is
     * not cancelable, so only the OK button closes it.
     */
    void showNotesDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.layout_not);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.SlideAnimationPopup;
        int popupH = GameUtils.scale(279);
        FrameLayout.LayoutParams mainParams = (FrameLayout.LayoutParams) dialog.findViewById(R.id.frmmain).getLayoutParams();
        mainParams.width = (popupH * 480) / 279;
        mainParams.height = popupH;
        int titleH = GameUtils.scale(24);
        FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) dialog.findViewById(R.id.tvTitle).getLayoutParams();
        titleParams.width = (titleH * 60) / 24;
        titleParams.height = titleH;
        titleParams.topMargin = (titleH * 4) / 24;
        // Side padding uses scaleWidth rather than scale.
        int margHeight = GameUtils.scaleWidth(20);
        dialog.findViewById(R.id.lin_tvs).setPadding(margHeight, 0, margHeight, 0);
        TextView tvMsg = dialog.findViewById(R.id.tvMessage);
        ((LinearLayout.LayoutParams) tvMsg.getLayoutParams()).bottomMargin = GameUtils.scale(8);
        tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(18));
        tvMsg.setTypeface(GamePreferences.fontBold);
        TextView[] rules = {(TextView) dialog.findViewById(R.id.gs1), (TextView) dialog.findViewById(R.id.gs2), (TextView) dialog.findViewById(R.id.gs3), (TextView) dialog.findViewById(R.id.gs4), (TextView) dialog.findViewById(R.id.gs5), (TextView) dialog.findViewById(R.id.gs6)};
        for (TextView rv : rules) {
            rv.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(15));
            rv.setTypeface(GamePreferences.fontBold);
        }
        int okH = GameUtils.scale(35);
        TextView tvOk = dialog.findViewById(R.id.tv_ok);
        FrameLayout.LayoutParams okParams = (FrameLayout.LayoutParams) tvOk.getLayoutParams();
        okParams.width = (okH * 90) / 35;
        okParams.height = okH;
        okParams.bottomMargin = (okH * 5) / 35;
        tvOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(15));
        tvOk.setTypeface(GamePreferences.fontBold);
        tvOk.setPadding(0, 0, 0, GameUtils.scale(5));
        // OK uses a 700 ms debounce on the same timestamp the note icon sets, so an OK tap within
        // 700 ms of the tap that opened the popup is ignored.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastNoteTapTime < 700) {
                    return;
                }
                lastNoteTapTime = SystemClock.elapsedRealtime();
                SoundManager.getInstance(GiftStore.this.getApplicationContext()).playSound(SoundManager.buttonClickSound);
                dialog.cancel();
            }
        });
        // Same guarded show sequence as the item dialog, so the popup matches the activity's
        // system UI state.
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.getWindow().setFlags(8, 8);
            dialog.show();
            dialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            dialog.getWindow().clearFlags(8);
        }
    }

    /**
     * The API 26 theme style is applied before super.onCreate and setContentView so the window and
     * inflation use it. If GameUtils.restartIfStaleProcess reports a restart, setup stops right
     * after the layout is set, and no listeners are wired.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            getTheme().applyStyle(R.style.Transparen11, true);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_store);
        if (GameUtils.restartIfStaleProcess(this)) {
            return;
        }
        ArrayList<GiftItem> giftItems = new ArrayList<>();
        for (int i = 0; i < itemCosts.length; i++) {
            giftItems.add(new GiftItem(itemCosts[i], itemIcons[i]));
        }
        // Ads are reloaded only when HomeScreen.openedStoreFlag is set.
        if (HomeScreen.openedStoreFlag) {
            GamePreferences.getInstance().adManager.reloadAds();
        }

        applyImmersiveMode();
        // The close button is debounced on the timestamp it shares with the cards, then finishes
        // the activity with intoright as the exit animation.
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (SystemClock.elapsedRealtime() - lastCloseTapTime < 1000) {
                    return;
                }
                lastCloseTapTime = SystemClock.elapsedRealtime();
                SoundManager.getInstance(GiftStore.this.getApplicationContext()).playSound(SoundManager.buttonClickSound);
                GiftStore.this.finish();
                GiftStore.this.overridePendingTransition(0, R.anim.intoright);
            }
        });
        // Fixed views are sized before the grid is filled; both methods look views up by id, so
        // setContentView must run first.
        layoutMainViews();
        populateGiftGrid();
        // The note icon has a one-second debounce and records the tap time that the popup's OK
        // button later checks.
        findViewById(R.id.iv_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastNoteTapTime < 1000) {
                    return;
                }
                lastNoteTapTime = SystemClock.elapsedRealtime();

                SoundManager.getInstance(GiftStore.this.getApplicationContext()).playSound(SoundManager.buttonClickSound);
                GiftStore.this.showNotesDialog();
            }
        });
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // The stale-process check runs again on every resume, and background music resumes only
        // when it reports no restart.
        if (GameUtils.restartIfStaleProcess(this)) {
            return;
        }
        SoundManager.resumeBackgroundMusic();
    }

    /**
     * On KitKat and later, re-applies the same system UI flags each time the window regains focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }
}
