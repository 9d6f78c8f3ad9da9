/*
 * Runs the lucky-wheel activity and holds static helpers that enable or disable whole view trees.
 * A tap on spin draws a random segment, locks the wheel frame and animates the wheel for 4 s. At
 * the end it counts the spin toward quests and achievements and shows the prize dialog. The
 * dialog's message 34 reaches the handler made in onCreate, which credits coins or diamonds,
 * clears the prize and finishes.
 */
package com.dorlario.ginrummy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

import app.popup.LevelUpDialog;
import utility.GamePreferences;
import utility.GameUiUtils;
import utility.GameUtils;
import utility.SoundManager;

/**
 * The lucky wheel screen: one spin per visit. The wheel stops on a prize that LevelUpDialog's spin
 * type shows; its Collect sends message 34 to the handler, which credits the prize and closes the
 * wheel.
 */
public class Spinner extends Activity implements View.OnClickListener {
    /**
     * Static so the prize dialog can reach it. Until onCreate replaces it, it is a plain
     * main-looper handler that ignores message 34; each new Spinner replaces it again.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());
    /** Wheel segments clockwise from the top. Below 50 a prize is diamonds, as ChestRewardDialog reads spin rewards. */
    static final long[] PRIZES = {500, 1, 1000, 2500, 2, 5000, 10000, 3};
    Random random = new Random();
    long prize;
    private long lastClickTime;

    /** Lets touches through the view tree (true) or blocks them (false) while an animation runs. */
    public static void setTreeEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setTreeEnabled(group.getChildAt(i), enabled);
            }
        }
    }

    /**
     * Same effect as setTreeEnabled.
     */
    public static void toggleSpinner(View view, boolean enabled) {
        setTreeEnabled(view, enabled);
    }

    /**
     * Changes only the enabled state of the tree; visibility is left as it is.
     */
    public static void setVisible(View view, boolean enabled) {
        setTreeEnabled(view, enabled);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SoundManager.resumeBackgroundMusic();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_spinner);
        GameUtils.enableImmersiveMode(getWindow());
        findViewById(R.id.btn_spin).setOnClickListener(this);
        findViewById(R.id.btnClose).setOnClickListener(this);
        refreshBalance();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 34) collectPrize();
            }
        };
    }

    private void refreshBalance() {
        ((TextView) findViewById(R.id.tv_usercoin)).setText(GameUiUtils.formatAmount(false, GamePreferences.getCoins()));
        ((TextView) findViewById(R.id.tv_userDima)).setText(GameUiUtils.formatAmount(true, GamePreferences.getDiamonds()));
    }

    @Override
    public void onClick(View v) {
        // Taps within 1000 ms of the last accepted tap are dropped, so a double tap cannot start
        // two spins.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return;
        lastClickTime = SystemClock.elapsedRealtime();
        SoundManager.getInstance(this).playSound(SoundManager.buttonClickSound);
        if (v.getId() == R.id.btn_spin) {
            spin();
        } else {
            finish();
            overridePendingTransition(0, R.anim.intoright);
        }
    }

    /** Turns the wheel five times and stops it with the drawn segment under the top pointer. */
    void spin() {
        // Each of the eight segments is equally likely.
        final int index = random.nextInt(PRIZES.length);
        prize = PRIZES[index];
        // The frame stays disabled after the spin; collecting the prize finishes the activity.
        setTreeEnabled(findViewById(R.id.frmSpinner), false);
        SoundManager.getInstance(this).playSound(SoundManager.spinnerSound);
        // The wheel ends five turns minus index eighths from the start: for index 2 that is 1800 -
        // 90 = 1710 degrees, or 270 after whole turns, bringing the segment drawn a quarter turn
        // clockwise of the top up under the pointer.
        ObjectAnimator turn = ObjectAnimator.ofFloat(findViewById(R.id.iv_wheel), View.ROTATION, 0, 5 * 360 - index * 360f / PRIZES.length);
        turn.setDuration(4000);
        turn.setInterpolator(new DecelerateInterpolator());
        turn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                countSpin();
                // A prize under 50 goes to the dialog as a diamond count with zero coins;
                // otherwise it goes as coins with zero diamonds.
                new LevelUpDialog(Spinner.this, LevelUpDialog.TYPE_SPIN, prize < 50 ? 0 : prize, prize < 50 ? (int) prize : 0);
            }
        });
        turn.start();
    }

    /** Each spin counts for the spin quest and the spin achievement. */
    private void countSpin() {
        ArrayList<String> achievement = new ArrayList<>();
        // A "q-" entry marks a finished quest and an "a-" entry a finished achievement; both are
        // shown by showAchievementToasts.
        if (GamePreferences.updateQuest8Progress(GamePreferences.getQuestSpinCount() + 1)) achievement.add("q-SPIN THE WHEEL");
        // The total is raised before the achievement check, which reads the new count.
        GamePreferences.setSpinCount(GamePreferences.getSpinCount() + 1);
        if (GamePreferences.updateAchievement17Progress(GamePreferences.getSpinCount())) achievement.add("a-SPIN THE WHEEL");
        GameUiUtils.showAchievementToasts(this, achievement, null);
    }

    /** Message 34: the prize shown by LevelUpDialog is collected, once. */
    void collectPrize() {
        if (prize < 50) GamePreferences.setDiamonds(GamePreferences.getDiamonds() + prize);
        else GamePreferences.setCoins(GamePreferences.getCoins() + prize);
        // With prize at 0, a repeated message 34 adds zero diamonds.
        prize = 0;
        SoundManager.getInstance(this).playSound(SoundManager.coinSound);
        refreshBalance();
        finish();
    }
}
