/*
 * Runs a minigame hub screen with three games: hi-lo, scratch card and seven up/down. Each game
 * has its own panel in the same layout, and the screen slides between the menu panel and that
 * panel. Entry is gated on the diamond or coin balance from GamePreferences, and the SuperMarket
 * screen opens when the balance is too low. Which panel is visible is the state that onClick,
 * onPause, onStop and onDestroy read to decide what to close or save. A banner ad keeps a Boolean
 * "loaded" flag in its view tag and is paused or resumed as window focus changes.
 */
package com.dorlario.ginrummy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import utility.Constants;
import utility.GamePreferences;
import utility.ScratchImageView;
import utility.GameUiUtils;
import utility.SoundManager;

/**
 * Acts as its own click listener, and onClick dispatches by comparing the clicked view with each
 * registered view in turn.
 */
public class Minigames extends Activity implements View.OnClickListener {

    /**
     * Written only by enableImmersiveMode, which is also the only place that reads it.
     */
    private int sdkVersion;

    /**
     * Dismissed in onStop when not null; nothing in this class assigns it.
     */
    AlertDialog dialog;
    /**
     * These three game objects are built in onCreate after initViews, each with this activity.
     * Their panel is reset or started when it opens, and its state is saved when it closes or the
     * screen goes to the background.
     */
    HighLowGame hiLoGame;
    ScratchGame scratchGame;
    SevenUpDownGame sevenUpDownGame;
    /**
     * Holds the intent's requested game id, or -1 when there is none; it is read only in onCreate.
     */
    int gameMode = -1;
    /**
     * Cancelled in onStop when not null; it is public and nothing in this class assigns it.
     */
    public CountDownTimer countDownTimer;

    /**
     * The view tag holds a Boolean that is true only after an ad has loaded; pauseAd and resumeAd
     * branch on it.
     */
    AdView adView;
    /**
     * The elapsedRealtime of the last click that got past the debounce check in onClick; 0 lets
     * the first click through.
     */
    private long lastClickTime = 0;

    @SuppressLint("WrongViewCast")
    private void initViews() {
        adView = findViewById(R.id.adView);
        // The tag is set to false before any (boolean) cast reads it, so pauseAd and resumeAd
        // never unbox a null tag.
        adView.setTag(false);
        findViewById(R.id.btnClose).setOnClickListener(this);
        findViewById(R.id.play_hilo).setOnClickListener(this);
        findViewById(R.id.play_shere).setOnClickListener(this);
        findViewById(R.id.play_7updown).setOnClickListener(this);
        findViewById(R.id.txt_d).setOnClickListener(this);
        findViewById(R.id.txt_c).setOnClickListener(this);
        findViewById(R.id.btn_over).setOnClickListener(this);
        // The header and title get heights scaled from the screen height, and the header gets
        // right padding scaled from the screen width.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.frmHeader).getLayoutParams();
        // In initViews, each sized view keeps a fixed width-to-height ratio over a height from
        // Constants.scaleByHeight. Integer division truncates, so results round down.
        params.height = Constants.scaleByHeight(50);
        findViewById(R.id.frmHeader).setPadding(0, 0, Constants.scaleByWidth(15), 0);
        FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) findViewById(R.id.title_minigames).getLayoutParams();
        titleParams.height = Constants.scaleByHeight(30);

        TextView txt_d = findViewById(R.id.txt_d);
        int diamondHeight = Constants.scaleByHeight(19);
        LinearLayout.LayoutParams diamondParams = (LinearLayout.LayoutParams) txt_d.getLayoutParams();
        // Example: if scaleByHeight(19) returns 38, the width is 38*72/19 = 144, the bottom margin
        // 38*3/19 = 6 and the top margin 38*2/19 = 4. A height of 20 gives a width of 1440/19,
        // which truncates to 75.
        diamondParams.width = (diamondHeight * 72) / 19;
        diamondParams.height = diamondHeight;
        diamondParams.bottomMargin = (diamondHeight * 3) / 19;
        diamondParams.topMargin = (diamondHeight * 2) / 19;
        txt_d.setTypeface(GamePreferences.fontBold);
        // The balance text is set here and set again in onResume, so it is current on first
        // display and after returning from another screen.
        txt_d.setText(GameUiUtils.formatAmount(false, GamePreferences.getDiamonds()));
        txt_d.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.scaleByHeight(10));
        txt_d.setPadding(Constants.scaleByWidth(21), 0, Constants.scaleByWidth(3), Constants.scaleByHeight(2));

        TextView txt_c = findViewById(R.id.txt_c);
        int coinHeight = Constants.scaleByHeight(23);
        LinearLayout.LayoutParams coinParams = (LinearLayout.LayoutParams) txt_c.getLayoutParams();
        // Example: if coinHeight is 46, the width is 46*72/23 = 144 and the top margin 46*2/23 =
        // 4, which matches the diamond counter's width when both scale alike.
        coinParams.width = (coinHeight * 72) / 23;
        coinParams.height = coinHeight;
        coinParams.topMargin = (coinHeight * 2) / 23;
        txt_c.setTypeface(GamePreferences.fontBold);
        txt_c.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.scaleByHeight(10));
        txt_c.setPadding(Constants.scaleByWidth(21), 0, Constants.scaleByWidth(3), Constants.scaleByHeight(2));
        txt_c.setText(GameUiUtils.formatAmount(false, GamePreferences.getCoins()));

        ((TextView) findViewById(R.id.txt_playhilo)).setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.scaleByHeight(14));
        ((TextView) findViewById(R.id.txt_playhilo)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.txt_playsc)).setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.scaleByHeight(14));
        ((TextView) findViewById(R.id.txt_playsc)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.play_7updown)).setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.scaleByHeight(14));
        ((TextView) findViewById(R.id.play_7updown)).setTypeface(GamePreferences.fontBold);

        // Sizes the small diamond icons next to the hi-lo and scratch play buttons. Example: a
        // height of 38 gives a width of 22*38/19 = 44 and a left margin of 3*38/19 = 6.
        int height = Constants.scaleByHeight(19);
        LinearLayout.LayoutParams hiloDiamondParams = (LinearLayout.LayoutParams) findViewById(R.id.txt_dimond).getLayoutParams();
        hiloDiamondParams.width = (22 * height) / 19;
        hiloDiamondParams.height = height;
        hiloDiamondParams.leftMargin = (3 * height) / 19;
        LinearLayout.LayoutParams scratchDiamondParams = (LinearLayout.LayoutParams) findViewById(R.id.txt_dimondsc).getLayoutParams();
        // The scratch icon copies the hi-lo values, so both icons stay the same size.
        scratchDiamondParams.width = hiloDiamondParams.width;
        scratchDiamondParams.height = height;
        scratchDiamondParams.leftMargin = hiloDiamondParams.leftMargin;

        // When a saved game exists, the button reads RESUME and the diamond cost icon is hidden,
        // because resuming costs nothing. onResume repeats this check each time the screen comes
        // back.
        if (GamePreferences.isHiLoInProgress()) {
            ((TextView) findViewById(R.id.txt_playhilo)).setText("RESUME");
            ((ImageView) findViewById(R.id.txt_dimond)).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.txt_playhilo)).setText("PLAY FOR 1");
            ((ImageView) findViewById(R.id.txt_dimond)).setVisibility(View.VISIBLE);
        }
        if (GamePreferences.isScratchInProgress()) {
            ((TextView) findViewById(R.id.txt_playsc)).setText("RESUME");
            ((ImageView) findViewById(R.id.txt_dimondsc)).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.txt_playsc)).setText("PLAY FOR 1");
            ((ImageView) findViewById(R.id.txt_dimondsc)).setVisibility(View.VISIBLE);
        }

        // Example: an iconHeight of 376 gives a width of 212*376/188 = 424 and side margins of
        // 376*10/188 = 20 on the scratch icon.
        int iconHeight = Constants.scaleByHeight(188);
        LinearLayout.LayoutParams hiloIconParams = (LinearLayout.LayoutParams) findViewById(R.id.icn_hilo).getLayoutParams();
        hiloIconParams.width = (212 * iconHeight) / 188;
        hiloIconParams.height = iconHeight;
        LinearLayout.LayoutParams scratchIconParams = (LinearLayout.LayoutParams) findViewById(R.id.icn_scratchgame).getLayoutParams();
        scratchIconParams.width = hiloIconParams.width;
        // The chained assignment gives the scratch icon equal left and right margins, which space
        // it evenly between the other two icons.
        scratchIconParams.rightMargin = scratchIconParams.leftMargin = (iconHeight * 10) / 188;
        scratchIconParams.height = iconHeight;
        LinearLayout.LayoutParams upDownIconParams = (LinearLayout.LayoutParams) findViewById(R.id.icn_7updown).getLayoutParams();
        upDownIconParams.width = hiloIconParams.width;
        upDownIconParams.height = iconHeight;

        // Example: a buttonHeight of 64 gives a width of 110*64/32 = 220 and a bottom margin of
        // 12*64/32 = 24. The scratch and seven up/down buttons copy these values.
        int buttonHeight = Constants.scaleByHeight(32);
        FrameLayout.LayoutParams hiloButtonParams = (FrameLayout.LayoutParams) findViewById(R.id.play_hilo).getLayoutParams();
        hiloButtonParams.width = (110 * buttonHeight) / 32;
        hiloButtonParams.height = buttonHeight;
        hiloButtonParams.bottomMargin = (12 * buttonHeight) / 32;
        findViewById(R.id.play_hilo).setPadding(0, 0, 0, Constants.scaleByHeight(4));

        FrameLayout.LayoutParams scratchButtonParams = (FrameLayout.LayoutParams) findViewById(R.id.play_shere).getLayoutParams();
        scratchButtonParams.width = hiloButtonParams.width;
        scratchButtonParams.height = buttonHeight;
        scratchButtonParams.bottomMargin = hiloButtonParams.bottomMargin;
        findViewById(R.id.play_shere).setPadding(0, 0, 0, Constants.scaleByHeight(4));

        FrameLayout.LayoutParams upDownButtonParams = (FrameLayout.LayoutParams) findViewById(R.id.play_7updown).getLayoutParams();
        upDownButtonParams.width = hiloButtonParams.width;
        upDownButtonParams.height = buttonHeight;
        upDownButtonParams.bottomMargin = hiloButtonParams.bottomMargin;
        findViewById(R.id.play_7updown).setPadding(0, 0, 0, Constants.scaleByHeight(4));

        int closeHeight = Constants.scaleByHeight(48);
        FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) (findViewById(R.id.btnClose).getLayoutParams());
        // Example: a closeHeight of 96 gives a width of 109*96/48 = 218, truncated from 218.0.
        closeParams.width = (109 * closeHeight) / 48;
        closeParams.height = closeHeight;

        FrameLayout.LayoutParams adFrameParams = (FrameLayout.LayoutParams) findViewById(R.id.frm_AdView).getLayoutParams();
        // The ad frame is always exactly one standard banner tall in pixels for this device.
        adFrameParams.height = AdSize.BANNER.getHeightInPixels(getApplicationContext());

        // The frmView spacer gets a banner's height only when ads can show, so ad-free users do
        // not lose that space.
        if (!GamePreferences.isAdFree()) {
            LinearLayout.LayoutParams frmViewParams = (LinearLayout.LayoutParams) findViewById(R.id.frmView).getLayoutParams();
            frmViewParams.height = AdSize.BANNER.getHeightInPixels(getApplicationContext());
        }
    }

    private void enableImmersiveMode() {
        // The immersive flags below are applied only on KITKAT or later, because IMMERSIVE_STICKY
        // does not exist on earlier levels.
        sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            final View decorView = getWindow().getDecorView();
            // Re-apply immersive flags whenever the system bars reappear
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // A cleared FULLSCREEN bit means the system bars have been brought back, so
                    // the full flag set is written again.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN);
                    }
                }
            });
        }
    }

    /**
     * Called when focus is lost and from onAdLoaded when the window has no focus. Both the null
     * check and the tag check keep it from acting before initViews or before any ad has loaded.
     */
    public void pauseAd() {
        if (adView != null) {
            // This only acts on a loaded ad. It pauses and hides it and keeps the flag, so the
            // next resumeAd shows it again; the view is destroyed only with the screen.
            if ((boolean) adView.getTag()) {
                adView.pause();
                adView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Called when focus is gained and from onAdLoaded. It either shows an ad that has already
     * loaded or asks for a new one.
     */
    public void resumeAd() {
        // When offline, the loaded flag is cleared and no request is made; a later resumeAd with
        // the network back will load again.
        if (!GamePreferences.isNetworkConnected(this)) {
            if (adView != null) {
                adView.setTag(false);
            }
            return;
        }
        // On the loaded path the frm_AdView container is also made visible, so a banner hidden
        // earlier appears with its frame.
        if (adView != null && (boolean) adView.getTag()) {
            adView.resume();
            adView.setVisibility(View.VISIBLE);
            findViewById(R.id.frm_AdView).setVisibility(View.VISIBLE);
        } else {
            // No ad has loaded yet, or the last load failed. loadAd still returns without a
            // request when the activity is finishing, the user is ad-free, the device is offline
            // or the view is missing.
            loadAd();
        }
    }

    /**
     * Sends one banner request and attaches the listener that sets the loaded flag. Every request
     * goes through resumeAd, so a request is made only on a focus gain or a callback.
     */
    void loadAd() {
        // The network check is repeated here because loadAd can be reached without resumeAd's own
        // check.
        if (isFinishing() || GamePreferences.isAdFree() || !GamePreferences.isNetworkConnected(this)) {
            return;
        }
        if (adView == null) {
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The listener is replaced on each call, so only the newest anonymous listener receives
        // callbacks.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // A failed load leaves the flag false, so the next focus gain goes through
                // resumeAd into loadAd and tries again.
                adView.setTag(false);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Once an ad loads, its visibility follows the window focus at that moment. With
                // focus it is shown through resumeAd. Without focus it is hidden at once
                // through pauseAd.
                adView.setTag(true);
                if (hasWindowFocus()) {
                    resumeAd();
                } else {
                    pauseAd();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Ignore clicks that come within 500 ms of the previous one
        if (SystemClock.elapsedRealtime() - lastClickTime < 500L) {
            return;
        }
        // The time is stored only for clicks that pass the check. Taps are therefore measured from
        // the last accepted click: taps at 0, 300 and 600 ms run only the first and the third.
        lastClickTime = SystemClock.elapsedRealtime();
        // The close button's action depends on which panel is open. It checks scratch, then seven
        // up/down, then hi-lo. With none open it leaves the activity.
        if (v == findViewById(R.id.btnClose)) {
            if (findViewById(R.id.frmContentScratch).getVisibility() == View.VISIBLE) {
                // The scratch panel slides out and is set GONE only when its animation ends, so it
                // stays on screen while moving.
                Animation bottomUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.intoright);
                findViewById(R.id.frmContentScratch).startAnimation(bottomUp);
                bottomUp.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        findViewById(R.id.frmContentScratch).setVisibility(View.GONE);
                    }
                });
                // Scratch state is saved when the panel closes, so a later PLAY shows RESUME and
                // costs no diamond.
                scratchGame.saveState();
                ((ImageView) findViewById(R.id.title_minigames)).setImageResource(R.drawable.title_minigames);
                Animation move = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.outfromleft);
                findViewById(R.id.frmContentminiGame).startAnimation(move);
                move.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The menu is made visible when its enter animation starts, so it slides
                        // in rather than jumping into place.
                        findViewById(R.id.frmContentminiGame).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }
                });
                // Calling onResume directly re-reads the balances and rewrites the RESUME or PLAY
                // FOR 1 labels after the game panel closes.
                onResume();
            } else if (findViewById(R.id.linContentupDown).getVisibility() == View.VISIBLE) {
                Animation bottomUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.intoright);
                findViewById(R.id.linContentupDown).startAnimation(bottomUp);
                // Unlike the scratch and hi-lo branches, this panel is set GONE right away, before
                // its exit animation runs. No state is saved for seven up/down.
                findViewById(R.id.linContentupDown).setVisibility(View.GONE);
                bottomUp.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }
                });
                ((ImageView) findViewById(R.id.title_minigames)).setImageResource(R.drawable.title_minigames);
                Animation move = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.outfromleft);
                findViewById(R.id.frmContentminiGame).startAnimation(move);
                move.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        findViewById(R.id.frmContentminiGame).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }
                });
                onResume();
            } else if (findViewById(R.id.frmContentHilow).getVisibility() == View.VISIBLE) {
                Animation bottomUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.intoright);
                findViewById(R.id.frmContentHilow).startAnimation(bottomUp);
                bottomUp.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        findViewById(R.id.frmContentHilow).setVisibility(View.GONE);
                    }
                });
                // Hi-lo state is saved on close, as for scratch, before the menu is shown again.
                hiLoGame.saveState();
                ((ImageView) findViewById(R.id.title_minigames)).setImageResource(R.drawable.title_minigames);
                Animation move = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.outfromleft);
                findViewById(R.id.frmContentminiGame).startAnimation(move);
                move.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        findViewById(R.id.frmContentminiGame).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }
                });
                onResume();
            } else {
                // With no game panel open, close plays the click sound, ends the activity and sets
                // the intoright exit animation for it.
                SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.buttonClickSound);
                finish();
                overridePendingTransition(0, R.anim.intoright);
            }
        } else if (v == findViewById(R.id.play_hilo)) {
            SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.buttonClickSound);
            // Entry is refused only with no diamonds and no saved game. For example, 0 diamonds
            // with a hi-lo game in progress still opens the panel, and 0 diamonds with none opens
            // SuperMarket.
            if (GamePreferences.getDiamonds() < 1 && !GamePreferences.isHiLoInProgress()) {
                startActivity(new Intent(Minigames.this, SuperMarket.class).putExtra(Constants.EXTRA_SHOW_COINS, false));
                overridePendingTransition(R.anim.outfromleft, 0);
            } else {
                // The menu slides out and is hidden at animation end, the title image switches to
                // the game's, and the game panel slides in and becomes visible when its animation
                // starts.
                Animation bottomUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.intoright);
                findViewById(R.id.frmContentminiGame).startAnimation(bottomUp);
                bottomUp.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        findViewById(R.id.frmContentminiGame).setVisibility(View.GONE);
                    }
                });
                ((ImageView) findViewById(R.id.title_minigames)).setImageResource(R.drawable.text_hilo);
                Animation move = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.outfromleft);
                findViewById(R.id.frmContentHilow).startAnimation(move);
                move.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        findViewById(R.id.frmContentHilow).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }
                });
                // resetGame is called once the panel swap has started, whether or not a saved game
                // exists.
                hiLoGame.resetGame();
            }
        } else if (v == findViewById(R.id.play_shere)) {
            SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.buttonClickSound);
            // Same gate as hi-lo, based on the scratch in-progress flag.
            if (GamePreferences.getDiamonds() < 1 && !GamePreferences.isScratchInProgress()) {
                startActivity(new Intent(Minigames.this, SuperMarket.class).putExtra(Constants.EXTRA_SHOW_COINS, false));
                overridePendingTransition(R.anim.outfromleft, 0);
            } else {
                Animation bottomUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.intoright);
                findViewById(R.id.frmContentminiGame).startAnimation(bottomUp);
                bottomUp.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        findViewById(R.id.frmContentminiGame).setVisibility(View.GONE);
                    }
                });
                ((ImageView) findViewById(R.id.title_minigames)).setImageResource(R.drawable.text_scratchcard);
                Animation move = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.outfromleft);
                findViewById(R.id.frmContentScratch).startAnimation(move);
                move.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        findViewById(R.id.frmContentScratch).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }
                });
                // resetGame is called the same way as for hi-lo, after the panel swap has started.
                scratchGame.resetGame();
            }
        } else if (v == findViewById(R.id.play_7updown)) {
            SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.buttonClickSound);
            // Seven up/down is gated on coins rather than diamonds and has no in-progress check.
            // 100 coins opens it, and 99 opens SuperMarket.
            if (GamePreferences.getCoins() >= 100) {
                Animation bottomUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.intoright);
                findViewById(R.id.frmContentminiGame).startAnimation(bottomUp);
                bottomUp.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        findViewById(R.id.frmContentminiGame).setVisibility(View.GONE);
                    }
                });
                ((ImageView) findViewById(R.id.title_minigames)).setImageResource(R.drawable.title_7ud);
                Animation move = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.outfromleft);
                findViewById(R.id.linContentupDown).startAnimation(move);
                // This panel is set visible at once instead of in onAnimationStart, as the other
                // panels are.
                findViewById(R.id.linContentupDown).setVisibility(View.VISIBLE);
                move.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }
                });
                // startGame is called here, while hi-lo and scratch call resetGame.
                sevenUpDownGame.startGame();
            } else {
                startActivity(new Intent(Minigames.this, SuperMarket.class).putExtra(Constants.EXTRA_SHOW_COINS, false));
                overridePendingTransition(R.anim.outfromleft, 0);
            }
        } else if (v == findViewById(R.id.txt_d)) {
            SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.buttonClickSound);
            startActivity(new Intent(Minigames.this, SuperMarket.class).putExtra(Constants.EXTRA_SHOW_COINS, false));
            overridePendingTransition(R.anim.outfromleft, 0);
        } else if (v == findViewById(R.id.txt_c)) {
            SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.buttonClickSound);
            startActivity(new Intent(Minigames.this, SuperMarket.class).putExtra(Constants.EXTRA_SHOW_COINS, true));
            overridePendingTransition(R.anim.outfromleft, 0);
        } else if (v == findViewById(R.id.btn_over)) {
            // btn_over restores the clickability of btn_low, btn_high and btnClose, hides the
            // frm_stover overlay and then returns from the hi-lo panel to the menu.
            SoundManager.getInstance(Minigames.this).playSound(SoundManager.buttonClickSound);
            findViewById(R.id.btn_low).setClickable(true);
            findViewById(R.id.btn_high).setClickable(true);
            findViewById(R.id.btnClose).setClickable(true);
            findViewById(R.id.frm_stover).setVisibility(View.GONE);
            Animation bottomUp = AnimationUtils.loadAnimation(Minigames.this, R.anim.intoright);
            // Unlike the close path for hi-lo, this path does not call hiLoGame.saveState.
            findViewById(R.id.frmContentHilow).startAnimation(bottomUp);
            bottomUp.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    findViewById(R.id.frmContentHilow).setVisibility(View.GONE);
                }
            });
            ((ImageView) findViewById(R.id.title_minigames)).setImageResource(R.drawable.title_minigames);
            Animation move = AnimationUtils.loadAnimation(Minigames.this, R.anim.outfromleft);
            findViewById(R.id.frmContentminiGame).startAnimation(move);
            move.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    findViewById(R.id.frmContentminiGame).setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });
            // Refreshes balances and button labels, as the close paths do.
            onResume();
        }
    }

    // Back presses are ignored on this screen
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView, so the window and the
        // inflated views use it. Only API levels 26, 19 and 20 get a style here.
        int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel == 26) {
            getTheme().applyStyle(R.style.Transparen11, true);
        } else if (apiLevel == 19 || apiLevel == 20) {
            getTheme().applyStyle(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, true);
        }
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this activity's window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        enableImmersiveMode();
        // The layout must be set before initViews, because every findViewById there needs the
        // inflated views.
        setContentView(R.layout.layout_mingames);
        initViews();
        // The games are built after initViews, so the views they find have already been sized.
        hiLoGame = new HighLowGame(this);
        scratchGame = new ScratchGame(this);
        sevenUpDownGame = new SevenUpDownGame(this);
        // An intent extra of a Constants.MINIGAME_ id opens that game's panel directly, with no
        // animation. The default of -1, or any other value, leaves the menu showing.
        gameMode = getIntent().getIntExtra(Constants.EXTRA_GAME_MODE, -1);
        if (gameMode == Constants.MINIGAME_HI_LO) {
            // A requested game shows its panel at once, with no slide, and the menu is hidden.
            findViewById(R.id.frmContentminiGame).setVisibility(View.GONE);
            findViewById(R.id.frmContentHilow).setVisibility(View.VISIBLE);
            hiLoGame.resetGame();
        } else if (gameMode == Constants.MINIGAME_SCRATCH_CARD) {
            findViewById(R.id.frmContentminiGame).setVisibility(View.GONE);
            findViewById(R.id.frmContentScratch).setVisibility(View.VISIBLE);
            scratchGame.resetGame();
        } else if (gameMode == Constants.MINIGAME_SEVEN_UP_DOWN) {
            findViewById(R.id.frmContentminiGame).setVisibility(View.GONE);
            findViewById(R.id.linContentupDown).setVisibility(View.VISIBLE);
            sevenUpDownGame.startGame();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ad view is destroyed before the visible game panel is saved.
        adView.destroy();
        // The else-if saves at most one game, and scratch is checked first if both panels are
        // visible.
        if (findViewById(R.id.frmContentScratch).getVisibility() == View.VISIBLE) {
            scratchGame.saveState();
        } else if (findViewById(R.id.frmContentHilow).getVisibility() == View.VISIBLE) {
            hiLoGame.saveState();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The same save runs in onPause, onStop and onDestroy, so a game left open is saved at
        // every stage of leaving the screen.
        if (findViewById(R.id.frmContentScratch).getVisibility() == View.VISIBLE) {
            scratchGame.saveState();
        } else if (findViewById(R.id.frmContentHilow).getVisibility() == View.VISIBLE) {
            hiLoGame.saveState();
        }
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void onResume() {
        // Each time the screen comes back, background music resumes, both balances and both game
        // button labels are refreshed, and the five scratch views get their tags sc1 to sc5 again.
        super.onResume();
        SoundManager.resumeBackgroundMusic();
        ((TextView) findViewById(R.id.txt_d)).setText(GameUiUtils.formatAmount(false, GamePreferences.getDiamonds()));
        ((TextView) findViewById(R.id.txt_c)).setText(GameUiUtils.formatAmount(false, GamePreferences.getCoins()));
        // When no scratch game is in progress, the label reads PLAY FOR 1 and the diamond cost
        // icon shows again.
        if (GamePreferences.isScratchInProgress()) {
            ((TextView) findViewById(R.id.txt_playsc)).setText("RESUME");
            ((ImageView) findViewById(R.id.txt_dimondsc)).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.txt_playsc)).setText("PLAY FOR 1");
            ((ImageView) findViewById(R.id.txt_dimondsc)).setVisibility(View.VISIBLE);
        }
        if (GamePreferences.isHiLoInProgress()) {
            ((TextView) findViewById(R.id.txt_playhilo)).setText("RESUME");
            ((ImageView) findViewById(R.id.txt_dimond)).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.txt_playhilo)).setText("PLAY FOR 1");
            ((ImageView) findViewById(R.id.txt_dimond)).setVisibility(View.VISIBLE);
        }
        ((ScratchImageView) findViewById(R.id.sc1)).setTag("sc1");
        ((ScratchImageView) findViewById(R.id.sc2)).setTag("sc2");
        ((ScratchImageView) findViewById(R.id.sc3)).setTag("sc3");
        ((ScratchImageView) findViewById(R.id.sc4)).setTag("sc4");
        ((ScratchImageView) findViewById(R.id.sc5)).setTag("sc5");

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the timer so its callbacks do not run while the activity is stopped.
        if(countDownTimer != null)
            countDownTimer.cancel();

        if(dialog != null)
            dialog.dismiss();
        // The else-if again saves scratch ahead of hi-lo.
        if (findViewById(R.id.frmContentScratch).getVisibility() == View.VISIBLE) {
            scratchGame.saveState();
        } else if (findViewById(R.id.frmContentHilow).getVisibility() == View.VISIBLE) {
            hiLoGame.saveState();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive flags are written again on every focus gain, because dialogs or other windows
        // can bring the system bars back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        // Ads follow focus: gaining focus shows or loads an ad, and losing it pauses and hides a
        // loaded one.
        if (hasFocus) {
            resumeAd();
        } else {
            pauseAd();
        }
    }
}
