/*
 * The home screen Activity fills its header from GamePreferences and sends every button to another
 * screen or popup. Other screens reach it through the static instance and messageHandler. Each
 * message is handled on the main thread and either credits coins through animateCoinsAdded, opens
 * what an unfinished quest needs, or just reloads the header. On every resume it checks for a new
 * day first, opening DailyReward and clearing quest progress as needed, and only then shows a
 * result a game left pending. The free-coin cooldown is a CountDownTimer; when it ends, it clears
 * the stored reward time and the claimed count.
 */
package com.dorlario.ginrummy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.popup.ExitPopup;
import app.popup.PopupTitle;
import app.popup.RemoveAdsPopup;
import app.popup.SpecialOfferPopup;
import app.popup.YouWinLossDialog;
import utility.GamePreferences;
import utility.GameUiUtils;
import utility.GameUtils;
import utility.PrefKeys;
import utility.SoundManager;
import utility.UserImageView;

/**
 * The main screen: the player's header and the way to every part of the game.
 */
public class HomeScreen extends Activity {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this Activity, so
     * destroying an older HomeScreen never clears a newer one.
     */
    @SuppressLint("StaticFieldLeak")
    private static HomeScreen instance;
    /**
     * 7 max coins changed, 12 level-up coins (obj Long), 15 shared, 16 video bonus coins (obj Long),
     * 17 daily reward collected, 30 GO on an unfinished quest/achievement, 424 profile changed.
     */
    public static Handler messageHandler;
    public static long[] betValues = {500, 1000, 2500, 5000, 10000, 25000, 50000, 100000, 250000, 500000};
    /**
     * When set, the next onResume shows a YouWinLossDialog with pendingReward, then clears both
     * values so the dialog appears once.
     */
    public static boolean showRewardOnResume;
    public static boolean openedStoreFlag;
    /**
     * Playing_Multiplayer sets this to 0 when a new multiplayer game starts, so a reward from an
     * earlier game is not shown after it.
     */
    public static long pendingReward;
    public static boolean pendingRefresh;
    /** Digit images for the characters that GameUiUtils.formatCompact writes, green and red. */
    public static char[] digitChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '-', '.', 'K', 'M', 'B', 'T'};
    /**
     * Holds the same 17 characters in the same order as digitChars, so index i of digitChars,
     * greenDigitIcons and redDigitIcons always names one character; adding a character means
     * extending all three arrays.
     */
    public static int[] greenDigitIcons = {R.drawable.tx_0_g, R.drawable.tx_1_g, R.drawable.tx_2_g, R.drawable.tx_3_g, R.drawable.tx_4_g, R.drawable.tx_5_g, R.drawable.tx_6_g, R.drawable.tx_7_g, R.drawable.tx_8_g, R.drawable.tx_9_g,
            R.drawable.tx_pls_g, R.drawable.tx_mns_g, R.drawable.tx_dot_g, R.drawable.tx_k_g, R.drawable.tx_m_g, R.drawable.tx_b_g, R.drawable.tx_t_g};
    public static int[] redDigitIcons = {R.drawable.tx_0_r, R.drawable.tx_1_r, R.drawable.tx_2_r, R.drawable.tx_3_r, R.drawable.tx_4_r, R.drawable.tx_5_r, R.drawable.tx_6_r, R.drawable.tx_7_r, R.drawable.tx_8_r, R.drawable.tx_9_r,
            R.drawable.tx_pls_r, R.drawable.tx_mns_r, R.drawable.tx_dot_r, R.drawable.tx_k_r, R.drawable.tx_m_r, R.drawable.tx_b_r, R.drawable.tx_t_r};
    /**
     * onActivityResult compares its request code with this value to know that the share flow has
     * returned.
     */
    public static int shareRequestCode = 9001;
    /** What a share made from SharePopup pays, through LevelUpDialog.TYPE_SHARE and message 15. */
    public static long shareReward = 1000;
    /** Each quest's target, and each achievement's (the ones read by GamePreferences). */
    public static int questTarget = 5;
    public static int achievement1Target = 1, achievement2Target = 3, achievement3Target = 5, achievement4Target = 10;
    public static int achievement5Target = 100, achievement6Target = 100, achievement7Target = 100, achievement8Target = 100;
    public static int achievement12Target = 100, achievement13Target = 7, achievement14Target = 25, achievement15Target = 50;
    public static int achievement16Target = 100, achievement17Target = 100, achievement18Target = 1;

    boolean roomSelectionInProgress;
    View selectedRoomIcon;
    ImageView movingRoomIcon;
    FrameLayout roomGridFrame;
    long selectedRoomBet;

    public static HomeScreen getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        GameUtils.enableImmersiveMode(getWindow());
        instance = this;
        // Built on the main Looper, so a message sent from any thread runs on the UI thread. For
        // 12 and 16, msg.obj must be a Long, or the cast throws. Any other code, such as 7 or 424,
        // only reloads the header.
        messageHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 12 || msg.what == 16) {
                    animateCoinsAdded((Long) msg.obj);
                } else if (msg.what == 15) {
                    animateCoinsAdded(shareReward);
                } else if (msg.what == 17) {
                    // Reads DailyReward.pendingReward when the message is handled, not when it was
                    // sent.
                    animateCoinsAdded(DailyReward.pendingReward);
                } else if (msg.what == 30) {
                    goToQuest((org.json.JSONObject) msg.obj);
                } else {
                    refreshHeader();
                }
            }
        };
        refreshHeader();
        // Built only for what its RoomList constructor does with this screen; the object itself is
        // not kept.
        new RoomAdapter(this);
        findViewById(R.id.btnMultiplayer).setOnClickListener(v -> startActivity(new android.content.Intent(this, quareRo.MultiplayerActivity.class)));
        initStoreEntries();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on every resume so the shared utilities refer to whichever screen is in front.
        GameUtils.currentActivity = this;
        SoundManager.resumeBackgroundMusic();
        refreshHeader();
        // The daily-reward check runs before the quest reset, and both run before the pending game
        // result is shown.
        openDailyRewardOnNewDay();
        startQuestsOnNewDay();
        if (showRewardOnResume) {
            // back from a game left through its popup: what it won, and the gifts and minigames
            showRewardOnResume = false;
            new YouWinLossDialog(this, true, pendingReward, true);
            pendingReward = 0;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // back from the share that SharePopup started
        if (requestCode == shareRequestCode) new app.popup.LevelUpDialog(this, app.popup.LevelUpDialog.TYPE_SHARE, shareReward, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
            messageHandler = null;
        }
    }

    /** Shows the stored avatar, name, level, coins and diamonds. */
    public void refreshHeader() {
        ((UserImageView) findViewById(R.id.ivUserAvatar)).loadAvatar(this, GamePreferences.getAvatar());
        ((TextView) findViewById(R.id.tvUserName)).setText(GamePreferences.getUserName());
        ((TextView) findViewById(R.id.tvUserLevel)).setText("LEVEL " + (int) GamePreferences.getLevel());
        ((TextView) findViewById(R.id.tvUserCoins)).setText(GameUiUtils.formatAmount(false, GamePreferences.getCoins()));
        ((TextView) findViewById(R.id.tvUserDiamonds)).setText(GameUiUtils.formatAmount(false, GamePreferences.getDiamonds()));
    }

    /** Credits coins won outside a game and shows the new balance. */
    public void animateCoinsAdded(long coins) {
        // Adds the amount to the stored balance and then reloads the header; nothing is animated
        // here. For example, 2500 stored plus a 500 bonus stores 3000.
        GamePreferences.setCoins(GamePreferences.getCoins() + coins);
        SoundManager.getInstance(this).playSound(SoundManager.coinSound);
        refreshHeader();
    }

    /** The single-player rooms (RoomList). */
    static class RoomAdapter extends RoomList {
        RoomAdapter(HomeScreen screen) {
            super(screen);
        }
    }
    private CountDownTimer freeCoinTimer;

    /** The store and reward popups that nothing else opens get buttons; a running free-coin cooldown goes on. */
    private void initStoreEntries() {
        // Inflates the store buttons into the existing homeButtons container, so they appear next
        // to the buttons from the main layout.
        getLayoutInflater().inflate(R.layout.home_buttons_store, (ViewGroup) findViewById(R.id.homeButtons));
        // The popup is kept in a shared static field; openStoreScreen and goToQuest both use it,
        // so it must exist before either runs.
        GameUtils.removeAdsPopup = new RemoveAdsPopup(this);
        if (GamePreferences.getRewardTime() != 0) {
            // The timer gets only what is left of the cooldown. If the cooldown has already
            // passed, the length is zero or negative, CountDownTimer finishes at once, and the
            // free-coin slots are reset.
            startFreeCoinTimer(GameUtils.freeCoinCooldown - GameUtils.elapsedSince(GamePreferences.getRewardTime()));
        }
    }

    /**
     * The android:onClick target of the store buttons. Any other view only plays the click sound.
     */
    public void openStoreScreen(View v) {
        SoundManager.getInstance(this).playSound(SoundManager.buttonClickSound);
        if (v.getId() == R.id.btnStore) {
            startActivity(new Intent(this, SuperMarket.class).putExtra(GameUtils.EXTRA_SHOW_COINS, true));
        } else if (v.getId() == R.id.btnRemoveAds) {
            GameUtils.removeAdsPopup.show(null);
        } else if (v.getId() == R.id.btnSpecialOffer) {
            new SpecialOfferPopup(this);
        }
    }

    /** GO on an unfinished quest ("iqg") or achievement row "qno": the wheel, the store's free coins or the rooms. */
    void goToQuest(org.json.JSONObject row) {
        int no = row.optInt("qno");
        boolean quest = row.optBoolean("iqg");
        // Quest 8 and achievement 17 open Spinner; quest 9 and achievement 16 open the store on
        // its coins tab; achievement 18 opens the remove-ads popup. Every other row clicks
        // homemain. A row without "qno" reads as 0 and takes that last path.
        if (no == (quest ? 8 : 17)) startActivity(new Intent(this, Spinner.class));
        else if (no == (quest ? 9 : 16)) startActivity(new Intent(this, SuperMarket.class).putExtra(GameUtils.EXTRA_SHOW_COINS, true));
        else if (!quest && no == 18) GameUtils.removeAdsPopup.show(null);
        else findViewById(R.id.homemain).performClick();
    }

    /** When the free-coin cooldown ends, the five free-coin slots open again. */
    public void startFreeCoinTimer(long ms) {
        // Cancels any running timer first, so only one cooldown can ever be counting.
        if (freeCoinTimer != null) freeCoinTimer.cancel();
        freeCoinTimer = new CountDownTimer(ms, 1000) {
            // Only the end of the countdown matters; ticks are ignored.
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // A reward time of 0 is what initStoreEntries checks, so after this no timer
                // restarts on the next launch.
                GamePreferences.setRewardTime(0L);
                GamePreferences.setFreeCoinsClaimed(0);
            }
        }.start();
    }

    /** The first visit of a day opens DailyReward; the streak goes on only from yesterday's visit. */
    private void openDailyRewardOnNewDay() {
        // If the stored day is today, the reward was already opened today and nothing happens.
        Calendar day = Calendar.getInstance();
        if (isDailyBonusDay(day)) return;
        // Calendar.add rolls over months and years, so the first day of a month checks the last
        // day of the month before.
        day.add(Calendar.DAY_OF_MONTH, -1);
        // If the stored day is neither today nor yesterday, the streak is set to -1 before
        // DailyReward opens.
        if (!isDailyBonusDay(day)) GamePreferences.setDailyBonusStreak(-1);
        startActivity(new Intent(this, DailyReward.class));
    }

    /** The daily quests start again on a day other than the last one played. */
    private void startQuestsOnNewDay() {
        // Only the day of the year is compared, so a visit on the same day of the year in another
        // year counts as the same day.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR), last = GamePreferences.getLastPlayedDay();
        // The day is stored before the comparison, so a second call on the same day returns
        // without resetting anything.
        GamePreferences.setLastPlayedDay(today);
        if (last == today) return;
        for (String key : new String[]{PrefKeys.quest1ProgressKey, PrefKeys.quest2ProgressKey, PrefKeys.quest3ProgressKey, PrefKeys.quest4ProgressKey,
                PrefKeys.quest5ProgressKey, PrefKeys.quest6ProgressKey, PrefKeys.quest7ProgressKey, PrefKeys.quest8ProgressKey, PrefKeys.quest9ProgressKey}) GamePreferences.setIntByKey(key, 0);
        // Clears the nine per-quest completion flags and the all-completed flag, together with the
        // nine progress counts above.
        for (String key : new String[]{PrefKeys.quest1CompletedKey, PrefKeys.quest2CompletedKey, PrefKeys.quest3CompletedKey, PrefKeys.quest4CompletedKey, PrefKeys.quest5CompletedKey,
                PrefKeys.quest6CompletedKey, PrefKeys.quest7CompletedKey, PrefKeys.quest8CompletedKey, PrefKeys.quest9CompletedKey, PrefKeys.questAllCompletedKey}) GamePreferences.setBooleanByKey(key, false);
    }

    /**
     * All three stored fields must match. Calendar.MONTH counts from 0, so the stored month must
     * use the same base.
     */
    private static boolean isDailyBonusDay(Calendar day) {
        return GamePreferences.getDailyRewardDay() == day.get(Calendar.DAY_OF_MONTH)
                && GamePreferences.getDailyBonusMonth() == day.get(Calendar.MONTH)
                && GamePreferences.getDailyBonusYear() == day.get(Calendar.YEAR);
    }

    @Override
    public void onBackPressed() {
        new ExitPopup(this, PopupTitle.EXIT, getString(R.string.hsExitApp), getString(R.string.hsExitYes), getString(R.string.hsExitNo), 6);
    }

    /** The home buttons of the profile, achievements, quests, help, share and follow-us screens (android:onClick). */
    public void openProfileScreen(View v) {
        // The isAchievements extra is true for every screen except the quests button; any id that
        // is not share, follow, profile or help opens AchivementClass.
        int id = v.getId();
        if (id == R.id.btnShare) new app.popup.SharePopup(this);
        else if (id == R.id.btnFollow) new app.popup.FollowUsDialog(this);
        else startActivity(new android.content.Intent(this, id == R.id.btnProfile ? UserProfile.class : id == R.id.btnHelp ? Help.class
                : AchivementClass.class).putExtra("isAchievements", id != R.id.btnQuests));
    }

    public void openMinigames(View v) {
        SoundManager.getInstance(this).playSound(SoundManager.buttonClickSound);
        // The minigames button opens Minigames; any other view sent here opens Spinner.
        startActivity(new Intent(this, v.getId() == R.id.btnMinigames ? Minigames.class : Spinner.class));
    }
}
