/*
 * Shows the daily bonus screen. On creation it records today's date in GamePreferences, adds one
 * to the stored streak and uses the new streak to pick a reward from a seven-step table, capped at
 * the last entry. layoutRewardScreen sizes the summary rows and shows current coins, today's
 * reward, pending offerwall coins and their sum. buildRewardList then inflates one tile per day
 * and marks past, current and future days. Both collect buttons put the payout into the static
 * pendingReward, clear the stored offerwall coins, post message 17 to HomeScreen.messageHandler
 * and close the screen; the doubled button sets pendingReward at once but does the rest only in
 * the ad callback.
 */
package com.dorlario.ginrummy;

import GoogleClasses.AdCallback;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import utility.GamePreferences;
import utility.GameUiUtils;
import utility.GameUtils;
import utility.SoundManager;

public class DailyReward extends Activity {
    /**
     * Reward for each streak day, indexed by streak. onCreate parses the entries with
     * Integer.parseInt, so each must stay a plain integer string. The length of seven caps the
     * streak lookup and sets how many tiles are built.
     */
    private String[] rewardAmounts = {"100", "200", "500", "750", "1000", "1500", "2000"};
    /**
     * Coin picture for each tile, read as coinIcons[i] for every index of rewardAmounts, so both
     * arrays need the same length.
     */
    private Integer[] coinIcons = new Integer[]{R.drawable.db_coin_1, R.drawable.db_coin_2, R.drawable.db_coin_3, R.drawable.db_coin_4, R.drawable.db_coin_5, R.drawable.coins_stack3, R.drawable.coins_stack4};

    /**
     * Amount passed to HomeScreen through a static field. Either collect button sets it just
     * before the message is sent, and the ad button doubles it.
     */
    public static long pendingReward = 0l;

    /**
     * Rebuilds the day strip from scratch; clearing lin_top first keeps a second call from
     * stacking duplicate tiles. It reads the streak that onCreate has already incremented, so it
     * must run after that update.
     */
    private void buildRewardList() {
        ((LinearLayout) findViewById(R.id.lin_top)).removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Base design size of a tile: the frame is scaledValue(152) high and 97/152 of that wide,
        // so the design aspect holds whatever scaledValue returns.
        int scale = 152;
        int streakIndex = GamePreferences.getDailyBonusStreak();

        int i = 0, day;
        while (i < rewardAmounts.length) {

            LinearLayout rootLayout = (LinearLayout) inflater.inflate(R.layout.item_dailybonus, null, false);

            View frm1 = rootLayout.findViewById(R.id.frm1);
            int f_scale = scale;
            int f_width, f_height;
            f_width = GameUtils.scaledValue(f_scale);
            f_height = f_width;
            LinearLayout.LayoutParams parmf = (LinearLayout.LayoutParams) frm1.getLayoutParams();
            parmf.width = f_width * 97 / scale;
            parmf.height = f_height;


            TextView tv_day = rootLayout.findViewById(R.id.tv_day);
            // The day label box is 18 units high, with a width of 70/18 and a top margin of 9/18
            // of the scaled height. Multiplying before dividing limits integer truncation to a
            // single step.
            day = 18;
            int day_width, day_height, day_topMargin;
            day_width = GameUtils.scaledValue(day);
            day_height = day_width;
            day_topMargin = day_width * 9 / day;
            FrameLayout.LayoutParams parmd = (FrameLayout.LayoutParams) tv_day.getLayoutParams();
            parmd.width = day_width * 70 / day;
            parmd.height = day_height;
            parmd.topMargin = day_topMargin;
            // Highlights the tile at the streak index. Once the streak reaches seven or more, no
            // index matches, so the last tile is marked Today instead. Example: streak 3 marks
            // tiles 1 to 3 COLLECTED, makes tile 4 Today and labels tiles 5 to 7 Day 5 to Day 7.
            if (i == streakIndex || (streakIndex >= rewardAmounts.length && i == rewardAmounts.length - 1)) {

                tv_day.setText("Today");
                rootLayout.findViewById(R.id.frm1).setBackgroundResource(R.drawable.bg_getreward_select);
            } else {
                tv_day.setText("Day " + (i + 1));
                // Past days overwrite the Day N text set just above. At a streak of seven or more,
                // every tile except the last ends up COLLECTED.
                if (i < streakIndex) {

                    tv_day.setText("COLLECTED");
                }
            }

            tv_day.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaledValue(13));
            tv_day.setTypeface(GamePreferences.fontBold);


            int linamt_width = 73;
            int linearbottomMarginamt = 10;
            int linearheightamt = 26;
            // The amount strip is scaledValue(26) high, with a width of 73/26 and a bottom margin
            // of 10/26 of that height.
            int linamt_height = GameUtils.scaledValue(linearheightamt);
            FrameLayout.LayoutParams linamt_parms = (FrameLayout.LayoutParams) rootLayout.findViewById(R.id.linamt).getLayoutParams();
            linamt_parms.width = linamt_height * linamt_width / linearheightamt;
            linamt_parms.height = linamt_height;
            linamt_parms.bottomMargin = linamt_height * linearbottomMarginamt / linearheightamt;


            int icnCoinheight = 17;
            int icnCoinmarginRight = 2;
            int icnCoinmarginTop = 1;
            int icnCoinwidth = 18;
            LinearLayout.LayoutParams parm1 = (LinearLayout.LayoutParams) rootLayout.findViewById(R.id.icnCoin).getLayoutParams();
            // Every coin-icon size comes from the scaled 17-unit height, so the 18:17 width ratio
            // holds on every screen. For example, if scaledValue(17) gave 34, the width would be
            // 36, the top margin 2 and the right margin 4.
            parm1.width = GameUtils.scaledValue(icnCoinheight) * icnCoinwidth / icnCoinheight;
            parm1.topMargin = GameUtils.scaledValue(icnCoinheight) * icnCoinmarginTop / icnCoinheight;
            parm1.rightMargin = GameUtils.scaledValue(icnCoinheight) * icnCoinmarginRight / icnCoinheight;
            parm1.height = GameUtils.scaledValue(icnCoinheight);

            TextView tv_amount = rootLayout.findViewById(R.id.tv_amount);
            tv_amount.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaledValue(17));
            tv_amount.setTypeface(GamePreferences.fontBold);
            tv_amount.setText(String.valueOf(rewardAmounts[i]));
            tv_amount.setPadding(0, 0, 0, GameUtils.scaledValue(1));


            // Each index has its own height, width ratio and bottom margin, and indices 3 to 6
            // also get a right margin. The chain covers indices 0 to 6 only, matching the seven
            // rewards; any further tile would keep the sizes from its layout file.
            FrameLayout.LayoutParams parm2 = (FrameLayout.LayoutParams) rootLayout.findViewById(R.id.iv_coin).getLayoutParams();

            if (i == 0) {
                int iv_c1_height = 47;
                int iv_c1_width = 49;
                int iv_c1_bottomMargin = 6;
                parm2.width = GameUtils.scaledValue(iv_c1_height) * iv_c1_width / iv_c1_height;
                parm2.height = GameUtils.scaledValue(iv_c1_height);
                parm2.bottomMargin = GameUtils.scaledValue(iv_c1_height) * iv_c1_bottomMargin / iv_c1_height;
            } else if (i == 1) {
                int iv_c1_height = 45;
                int iv_c1_width = 58;
                int iv_c1_bottomMargin = 6;
                parm2.width = GameUtils.scaledValue(iv_c1_height) * iv_c1_width / iv_c1_height;
                parm2.height = GameUtils.scaledValue(iv_c1_height);
                parm2.bottomMargin = GameUtils.scaledValue(iv_c1_height) * iv_c1_bottomMargin / iv_c1_height;
            } else if (i == 2) {
                int iv_c1_height = 46;
                int iv_c1_width = 49;
                int iv_c1_bottomMargin = 6;
                parm2.width = GameUtils.scaledValue(iv_c1_height) * iv_c1_width / iv_c1_height;
                parm2.height = GameUtils.scaledValue(iv_c1_height);
                parm2.bottomMargin = GameUtils.scaledValue(iv_c1_height) * iv_c1_bottomMargin / iv_c1_height;
            } else if (i == 3) {
                int iv_c1_height = 55;
                int iv_c1_width = 64;
                int iv_c1_marginbottom = 2;
                int iv_c1_marginright = 4;

                parm2.width = GameUtils.scaledValue(iv_c1_height) * iv_c1_width / iv_c1_height;
                parm2.height = GameUtils.scaledValue(iv_c1_height);
                parm2.rightMargin = GameUtils.scaledValue(iv_c1_height) * iv_c1_marginright / iv_c1_height;
                parm2.bottomMargin = GameUtils.scaledValue(iv_c1_height) * iv_c1_marginbottom / iv_c1_height;
            } else if (i == 4) {
                int iv_c1_height = 38;
                int iv_c1_width = 65;
                int iv_c1_marginbottom = 5;
                int iv_c1_marginright = 3;

                parm2.width = GameUtils.scaledValue(iv_c1_height) * iv_c1_width / iv_c1_height;
                parm2.height = GameUtils.scaledValue(iv_c1_height);
                parm2.rightMargin = GameUtils.scaledValue(iv_c1_height) * iv_c1_marginright / iv_c1_height;
                parm2.bottomMargin = GameUtils.scaledValue(iv_c1_height) * iv_c1_marginbottom / iv_c1_height;
            } else if (i == 5) {
                int iv_c1_height = 38;
                int iv_c1_width = 60;
                int iv_c1_marginbottom = 5;
                int iv_c1_marginright = 2;

                parm2.width = GameUtils.scaledValue(iv_c1_height) * iv_c1_width / iv_c1_height;
                parm2.height = GameUtils.scaledValue(iv_c1_height);
                parm2.rightMargin = GameUtils.scaledValue(iv_c1_height) * iv_c1_marginright / iv_c1_height;
                parm2.bottomMargin = GameUtils.scaledValue(iv_c1_height) * iv_c1_marginbottom / iv_c1_height;
            } else if (i == 6) {
                int iv_c1_height = 39;
                int iv_c1_width = 60;
                int iv_c1_marginbottom = 5;
                int iv_c1_marginright = 3;

                parm2.width = GameUtils.scaledValue(iv_c1_height) * iv_c1_width / iv_c1_height;
                parm2.height = GameUtils.scaledValue(iv_c1_height);
                parm2.rightMargin = GameUtils.scaledValue(iv_c1_height) * iv_c1_marginright / iv_c1_height;
                parm2.bottomMargin = GameUtils.scaledValue(iv_c1_height) * iv_c1_marginbottom / iv_c1_height;
            }
            ImageView coinImage = rootLayout.findViewById(R.id.iv_coin);
            coinImage.setImageResource(coinIcons[i]);

            ((LinearLayout) findViewById(R.id.lin_top)).addView(rootLayout);

            i++;

        }
    }

    // Get Offerwall reward amount from GamePreferences
    private long getOfferwallReward() {
        // Read from GamePreferences on every call, so the labels and each click handler see the
        // stored value at that moment. It reads zero once a collect path has cleared it.
        return GamePreferences.getOfferwallCoins();
    }

    /**
     * Hides the status and navigation bars with sticky immersive flags on KitKat and later;
     * earlier versions are left unchanged.
     */
    private void enableImmersiveMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);

            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // When the system shows the bars again the fullscreen bit is cleared, and the
                    // same flag set is applied again.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(uiOptions);
                    }
                }
            });
        }
    }

    /**
     * Sizes and fills the summary area for the given daily amount and wires both collect buttons.
     * The listeners capture the amount as passed here, while offerwall coins are read again at
     * click time.
     */
    private void layoutRewardScreen(final long rewardAmount) {
        int imgTitleHeight = GameUtils.scaledValue(45);
        ((FrameLayout.LayoutParams) findViewById(R.id.imgTitle).getLayoutParams()).height = imgTitleHeight;
        ((LinearLayout.LayoutParams) findViewById(R.id.frmTitle).getLayoutParams()).height = GameUtils.scaledValue(55);
        ((LinearLayout.LayoutParams) findViewById(R.id.lin_center).getLayoutParams()).topMargin = GameUtils.scaledValue(10);
        int linwidth = 75;
        int pading = 115;
        LinearLayout.LayoutParams linparm = (LinearLayout.LayoutParams) findViewById(R.id.lin_1).getLayoutParams();
        // lin_1 is scaledValue(75) high and 115/75 of that wide. The same params object is then
        // given to lin_2 to lin_4, so all four boxes share it and any later edit to it resizes all
        // of them.
        linparm.width = GameUtils.scaledValue(linwidth) * pading / linwidth;
        linparm.height = GameUtils.scaledValue(linwidth);
        findViewById(R.id.lin_2).setLayoutParams(linparm);
        findViewById(R.id.lin_3).setLayoutParams(linparm);
        findViewById(R.id.lin_4).setLayoutParams(linparm);


        int mltitxtheigt = 20;
        int mltitxtmargingtop = 8;
        int mltitxttexsize = 14;

        int eqabottom = 10;
        int eqaheight = 16;

        TextView tv_txt_1 = findViewById(R.id.tv_txt_1);
        FrameLayout.LayoutParams tv_txt_1_parm = (FrameLayout.LayoutParams) tv_txt_1.getLayoutParams();
        tv_txt_1_parm.height = GameUtils.scaledValue(mltitxtheigt);
        // The top margin works out to 8 of the 20 scaled units, which is 0.4 of the text box
        // height; the same rule is repeated for all four texts.
        tv_txt_1_parm.topMargin = GameUtils.scaledValue(mltitxtheigt) * mltitxtmargingtop / mltitxtheigt;
        tv_txt_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaledValue(mltitxttexsize));
        tv_txt_1.setTypeface(GamePreferences.fontBold);

        TextView tv_txt_2 = findViewById(R.id.tv_txt_2);
        FrameLayout.LayoutParams tv_txt_2_parm = (FrameLayout.LayoutParams) tv_txt_2.getLayoutParams();
        tv_txt_2_parm.height = GameUtils.scaledValue(mltitxtheigt);
        tv_txt_2_parm.topMargin = GameUtils.scaledValue(mltitxtheigt) * mltitxtmargingtop / mltitxtheigt;
        tv_txt_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaledValue(mltitxttexsize));
        tv_txt_2.setTypeface(GamePreferences.fontBold);

        TextView tv_txt_3 = findViewById(R.id.tv_txt_3);
        FrameLayout.LayoutParams tv_txt_3_parm = (FrameLayout.LayoutParams) tv_txt_3.getLayoutParams();
        tv_txt_3_parm.height = GameUtils.scaledValue(mltitxtheigt);
        tv_txt_3_parm.topMargin = GameUtils.scaledValue(mltitxtheigt) * mltitxtmargingtop / mltitxtheigt;
        tv_txt_3.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaledValue(mltitxttexsize));
        tv_txt_3.setTypeface(GamePreferences.fontBold);

        TextView tv_txt_4 = findViewById(R.id.tv_txt_4);
        FrameLayout.LayoutParams tv_txt_4_parm = (FrameLayout.LayoutParams) tv_txt_4.getLayoutParams();
        tv_txt_4_parm.height = GameUtils.scaledValue(mltitxtheigt);
        tv_txt_4_parm.topMargin = GameUtils.scaledValue(mltitxtheigt) * mltitxtmargingtop / mltitxtheigt;
        tv_txt_4.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaledValue(mltitxttexsize));
        tv_txt_4.setTypeface(GamePreferences.fontBold);
        // Runs after tv_txt_3 has received the common size and font above, so whatever this call
        // sets for that view is applied last.
        GameUiUtils.applyTextStyle(11, (TextView) findViewById(R.id.tv_txt_3), -0.02f);
        TextView tv_usercoin = findViewById(R.id.tv_usercoin);
        int pad = 25, coinwidth = 66;
        // These params are shared with the daily, offerwall and total labels below, giving all
        // four value boxes one size: scaledValue(25) high, 66/25 of that wide, with a top margin
        // of 11/25.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tv_usercoin.getLayoutParams();
        layoutParams.width = GameUtils.scaledValue(pad) * coinwidth / pad;
        layoutParams.height = GameUtils.scaledValue(pad);
        layoutParams.topMargin = GameUtils.scaledValue(pad) * 11 / pad;
        tv_usercoin.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaledValue(16));
        tv_usercoin.setTypeface(GamePreferences.fontBold);
        tv_usercoin.setText(GameUiUtils.formatAmount(false, GamePreferences.getCoins()));
        TextView tv_dailybonus = findViewById(R.id.tv_dailybonus);
        tv_dailybonus.setLayoutParams(layoutParams);
        tv_dailybonus.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaledValue(16));
        tv_dailybonus.setTypeface(GamePreferences.fontBold);
        tv_dailybonus.setText(GameUiUtils.formatAmount(false, rewardAmount));
        TextView tv_offerwall = findViewById(R.id.tv_offerwall);
        tv_offerwall.setLayoutParams(layoutParams);

        tv_offerwall.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaledValue(16));
        tv_offerwall.setTypeface(GamePreferences.fontBold);
        tv_offerwall.setText(GameUiUtils.formatAmount(false, getOfferwallReward()));
        TextView tv_total = findViewById(R.id.tv_total);
        tv_total.setLayoutParams(layoutParams);
        tv_total.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaledValue(16));
        tv_total.setTypeface(GamePreferences.fontBold);
        // The total is the sum of current coins, today's reward and pending offerwall coins; for
        // example, 1000 coins, a reward of 200 and 50 offerwall coins show 1250. The sum is only
        // displayed, and no coins are changed here.
        tv_total.setText(GameUiUtils.formatAmount(false, GamePreferences.getCoins() + rewardAmount + getOfferwallReward()));

        int tv_txt_plus_1height = 19, iv_txt_plus_1margin = 10;
        LinearLayout.LayoutParams txtplusparmam1 = (LinearLayout.LayoutParams) findViewById(R.id.tv_txt_plus_1).getLayoutParams();
        // The plus signs are square, with both side margins set to 10/19 of the scaled side.
        txtplusparmam1.width = txtplusparmam1.height = GameUtils.scaledValue(tv_txt_plus_1height);
        txtplusparmam1.rightMargin = GameUtils.scaledValue(tv_txt_plus_1height) * iv_txt_plus_1margin / tv_txt_plus_1height;
        txtplusparmam1.leftMargin = GameUtils.scaledValue(tv_txt_plus_1height) * iv_txt_plus_1margin / tv_txt_plus_1height;

        int tv_txt_plus_2height = 19, iv_txt_plus_2margin = 10;
        LinearLayout.LayoutParams txtplusparmam2 = (LinearLayout.LayoutParams) findViewById(R.id.tv_txt_plus_2).getLayoutParams();
        txtplusparmam2.width = txtplusparmam2.height = GameUtils.scaledValue(tv_txt_plus_2height);
        txtplusparmam2.rightMargin = GameUtils.scaledValue(tv_txt_plus_2height) * iv_txt_plus_2margin / tv_txt_plus_2height;
        txtplusparmam2.leftMargin = GameUtils.scaledValue(tv_txt_plus_2height) * iv_txt_plus_2margin / tv_txt_plus_2height;

        int tv_txt_eqaheight = eqaheight, tv_txt_eqawidth = 20, tv_txt_eqanmargin = eqabottom;
        LinearLayout.LayoutParams txtequalparmeqa = (LinearLayout.LayoutParams) findViewById(R.id.tv_txt_equal).getLayoutParams();
        txtequalparmeqa.height = GameUtils.scaledValue(tv_txt_eqaheight);
        // The equals sign is 20/16 as wide as its scaled 16-unit height, with margins of 10/16 on
        // each side.
        txtequalparmeqa.width = GameUtils.scaledValue(tv_txt_eqaheight) * tv_txt_eqawidth / tv_txt_eqaheight;

        txtequalparmeqa.rightMargin = GameUtils.scaledValue(tv_txt_eqaheight) * tv_txt_eqanmargin / tv_txt_eqaheight;
        txtequalparmeqa.leftMargin = GameUtils.scaledValue(tv_txt_eqaheight) * tv_txt_eqanmargin / tv_txt_eqaheight;

        int tv_Collect_height = 49, tv_Collect_width = 116, tv_Collect_leftmargin = 10,
                tv_collect_textsize = 16, tv_collect_bottompading = 5;
        TextView tv_Collect = findViewById(R.id.tv_Collect);


        LinearLayout.LayoutParams CollectPerm = (LinearLayout.LayoutParams) tv_Collect.getLayoutParams();

        // The collect button keeps a 116:49 ratio against its scaled 49-unit height, with a left
        // margin of 10/49.
        CollectPerm.width = GameUtils.scaledValue(tv_Collect_height) * tv_Collect_width / tv_Collect_height;
        CollectPerm.leftMargin = GameUtils.scaledValue(tv_Collect_height) * tv_Collect_leftmargin / tv_Collect_height;
        CollectPerm.height = GameUtils.scaledValue(tv_Collect_height);

        tv_Collect.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaledValue(tv_collect_textsize));
        tv_Collect.setTypeface(GamePreferences.fontBold);
        tv_Collect.setPadding(0, 0, 0, GameUtils.scaledValue(tv_collect_bottompading));

        ((LinearLayout.LayoutParams) ((TextView) findViewById(R.id.txtTop)).getLayoutParams()).bottomMargin = GameUtils.scaledValue(8);
        ((TextView) findViewById(R.id.txtTop)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaledValue(17));
        ((TextView) findViewById(R.id.txtTop)).setTypeface(GamePreferences.fontBold);

        tv_Collect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.buttonClickSound);
                // Computed before the stored offerwall coins are cleared. After clearing,
                // getOfferwallReward would return zero and those coins would drop out of the
                // payout.
                pendingReward = rewardAmount + getOfferwallReward();

                // Always clear offerwall reward after showing
                GamePreferences.setOfferwallCoins(0L);

                Message msg = new Message();
                // Message code 17 is posted to HomeScreen's static handler, which must already be
                // set. pendingRefresh is then raised and the screen closes.
                msg.what = 17;
                HomeScreen.messageHandler.sendMessage(msg);
                HomeScreen.pendingRefresh = true;
                finish();
            }
        });
        int tv_Collect2X_height = 49, tv_Collect2X_width = 116, tv_Collect2X_leftmargin = 10;
        TextView tv_Collect2X = findViewById(R.id.tv_Collect2X);

        LinearLayout.LayoutParams CollectParm2X = (LinearLayout.LayoutParams) tv_Collect2X.getLayoutParams();
        CollectParm2X.width = GameUtils.scaledValue(tv_Collect2X_height) * tv_Collect2X_width / tv_Collect2X_height;
        CollectParm2X.height = GameUtils.scaledValue(tv_Collect2X_height);
        CollectParm2X.leftMargin = GameUtils.scaledValue(tv_Collect2X_height) * tv_Collect2X_leftmargin / tv_Collect2X_height;
        GameUiUtils.applyTextStyle(14, tv_Collect2X, -0.02f);

        int tv_Collect2savePaddingRight = 6, tv_Collect2savePaddingLeft = 7;
        // Side padding uses scaledWidthValue, while the bottom padding reuses the single button's
        // scaled 5-unit value so the text sits at the same height on both buttons.
        tv_Collect2X.setPadding(GameUtils.scaledWidthValue(tv_Collect2savePaddingLeft), 0, GameUtils.scaledWidthValue(tv_Collect2savePaddingRight), GameUtils.scaledValue(tv_collect_bottompading));
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_ad);
        int iconAdHeight = GameUtils.scaledValue(23);
        // The ad icon keeps its 22:23 design ratio; for example, a scaled height of 46 gives a
        // width of 44.
        int iconAdWidth = (iconAdHeight * 22) / 23;
        Bitmap resizedIcon = Bitmap.createScaledBitmap(icon, iconAdWidth, iconAdHeight, true);
        BitmapDrawable adIcon = new BitmapDrawable(getResources(), resizedIcon);
        // The icon is attached only on Jelly Bean or later; on older versions the button shows
        // text alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            tv_Collect2X.setCompoundDrawablesWithIntrinsicBounds(adIcon, null, null, null);
        }
        tv_Collect2X.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.buttonClickSound);

                // The doubled amount is stored at once, before any ad plays; for example, a reward
                // of 200 plus 50 offerwall coins gives 500. When GameUiUtils.enabledFlag is true
                // no dialog is shown, so the value is set and nothing else happens.
                pendingReward = (rewardAmount + getOfferwallReward()) * 2;
                if (!GameUiUtils.enabledFlag)
                    GameUiUtils.getInstance().showWatchAdDialog(DailyReward.this, getResources().getString(R.string.hsWatchAdDoubleReward), getResources().getString(R.string.hsTitleDailyReward), new AdCallback() {

                        // Runs after the ad completes. It clears offerwall coins, posts message 17
                        // and closes the screen. Unlike the single collect, it does not set
                        // HomeScreen.pendingRefresh, and a failed send is only logged and does not
                        // stop finish().
                        @Override
                        public void onAdComplete() {
                            // The doubled reward holds the offerwall coins, so they are paid once.
                            GamePreferences.setOfferwallCoins(0L);

                            try {
                                Message msg = new Message();
                                msg.what = 17;
                                HomeScreen.messageHandler.sendMessage(msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            finish();
                        }
                    });
            }
        });


    }

    /**
     * Order matters here: the theme style is applied before super.onCreate and setContentView, and
     * the streak is updated before both layout methods read it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        // On Android 8.0 only, an extra style named Transparen11 is applied to the theme before
        // super.onCreate runs.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O) {
            getTheme().applyStyle(R.style.Transparen11, true);
        }
        super.onCreate(savedInstanceState);
        enableImmersiveMode();
        setContentView(R.layout.layout_dailybonus);
        // If the blocked check passes, onCreate returns after the content view is set and leaves
        // the streak, date and labels untouched.
        if (GameUtils.isBlocked(this))
            return;

        Calendar calendar = Calendar.getInstance();
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so January is stored as 0.
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentYear = calendar.get(Calendar.YEAR);
        GamePreferences.setDailyBonusDay(currentDay);
        GamePreferences.setDailyBonusMonth(currentMonth);
        GamePreferences.setDailyBonusYear(currentYear);
        // Incremented on every pass through onCreate that gets past the blocked check; nothing in
        // this class resets it.
        GamePreferences.setDailyBonusStreak(GamePreferences.getDailyBonusStreak() + 1);

        int streak = GamePreferences.getDailyBonusStreak();
        // Uses the new streak as the index, capped at the last entry; for example, streak 1 gives
        // 200 and streak 9 gives 2000.
        layoutRewardScreen(streak >= rewardAmounts.length ? Integer.parseInt(rewardAmounts[rewardAmounts.length - 1]) : Integer.parseInt(rewardAmounts[GamePreferences.getDailyBonusStreak()]));

        buildRewardList();
        // Immersive mode is applied a second time after the content has been built.
        enableImmersiveMode();

    }


    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        if (GameUtils.isBlocked(this))
            return;
        // Background music resumes only when the blocked check does not return early.
        SoundManager.resumeBackgroundMusic();

    }

}
