/*
 * Builds and immediately shows a modal, non-cancelable popup with a title image, a message, up to
 * three buttons and a native ad slot. An integer mode picks which buttons appear, their colours
 * and what each click does. Construction calls setupDialog, which sizes every view from scaled
 * heights, wires the click listeners, starts an asynchronous native-ad load whose callback fills
 * the ad view through fillNativeAd, and then shows the dialog. Clicks in modes 0 and 32 reset
 * saved scores and static flags on other screens, and mode 32 also tears down the static
 * multiplayer connection state in resetMultiplayer.
 */
package app.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorlario.ginrummy.HomeScreen;
import com.dorlario.ginrummy.Playing_new;
import com.dorlario.ginrummy.R;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.Random;

import utility.GamePreferences;
import utility.GameUtils;
import utility.SoundManager;

import quareRo.MultiplayerActivity;

public class ExitPopup {

    private Dialog mDialog;
    private String mMessage;
    private PopupTitle mTitleImage;

    private String mLeftButtonText;
    private String mRightButtonText;

    /**
     * Selects the behaviour. Modes 0, 6 and 32 are handled; any other value leaves all three
     * buttons hidden and makes their listeners do nothing beyond the click sound and click
     * registration.
     */
    private int mMode;

    private Activity activity;

    /**
     * Both button texts are upper-cased here, so a null text throws before any dialog exists. The
     * dialog is built and shown before the constructor returns; only the application context
     * reaches setupDialog, and it is used just for sound playback, while the dialog itself is
     * built on the activity.
     */
    public ExitPopup(Activity activity, PopupTitle titleImage, String message, String leftButtonText, String rightButtonText, int mode) {

        this.activity = activity;

        mTitleImage = titleImage;
        mMessage = message;
        mLeftButtonText = leftButtonText.toUpperCase();
        mRightButtonText = rightButtonText.toUpperCase();
        mMode = mode;
        setupDialog(activity.getApplicationContext());
    }

    /**
     * Sizes the inflated ad layout, binds its asset views to the NativeAdView and fills them.
     * Optional assets (icon, call to action, star rating) are hidden when the ad lacks them, so
     * the layout collapses instead of showing empty views.
     */
    private void fillNativeAd(NativeAd nativeAd, final NativeAdView adView) {


        if (nativeAd != null) {

            adView.findViewById(R.id.frm_main).setVisibility(View.VISIBLE);
            adView.findViewById(R.id.prsAd).setVisibility(View.GONE);

            FrameLayout.LayoutParams paramsAD = (FrameLayout.LayoutParams) adView.findViewById(R.id.prsAd).getLayoutParams();
            paramsAD.height = paramsAD.width = GameUtils.scaleHeight(40);

            ///// frm_main
            FrameLayout.LayoutParams paramsFM = (FrameLayout.LayoutParams) adView.findViewById(R.id.frm_main).getLayoutParams();
            paramsFM.height = GameUtils.scaleHeight(95);
            // Width keeps the 260:95 aspect of the ad frame, matching the container size set in
            // setupDialog; e.g. a scaled height of 190 gives 260*190/95 = 520.
            paramsFM.width = paramsFM.height * 260 / 95;


            ////AD
            LinearLayout.LayoutParams paramsAd = (LinearLayout.LayoutParams) adView.findViewById(R.id.tv_ad).getLayoutParams();
            paramsAd.width = GameUtils.scaleHeight(15);
            paramsAd.height = paramsAd.width;
            paramsAd.rightMargin = GameUtils.scaleHeight(3);

            /////ad_app_icon
            LinearLayout.LayoutParams paramsIcon = (LinearLayout.LayoutParams) adView.findViewById(R.id.ad_app_icon).getLayoutParams();

            paramsIcon.width = GameUtils.scaleHeight(68);
            paramsIcon.height = paramsIcon.width;
            // Left margin scales with the icon width; with a width of 136 it is 5*136/68 = 10, and
            // integer division truncates smaller sizes (width 100 gives 7).
            paramsIcon.leftMargin = 5 * paramsIcon.width / 68;


            ////linText
            ((LinearLayout.LayoutParams) adView.findViewById(R.id.lintext).getLayoutParams()).setMargins(GameUtils.scaleHeight(5), GameUtils.scaleHeight(2), GameUtils.scaleHeight(15), GameUtils.scaleHeight(5));


            ////ad_call_to_action
            paramsAd = (LinearLayout.LayoutParams) adView.findViewById(R.id.ad_call_to_action).getLayoutParams();
            paramsAd.height = GameUtils.scaleHeight(25);
            paramsAd.topMargin = GameUtils.scaleHeight(3);

            ((TextView) adView.findViewById(R.id.tv_ad)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(10));
            ((TextView) adView.findViewById(R.id.ad_headline)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(13));
            ((Button) adView.findViewById(R.id.ad_call_to_action)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(12));


            // The asset views must be registered before the text and drawables are read back
            // through the getters below, since each getter returns the registered view.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));

            // Native Ad assets
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

            if (nativeAd.getIcon() != null) {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            } else {
                adView.getIconView().setVisibility(View.GONE);
            }

            if (nativeAd.getCallToAction() != null) {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            } else {
                adView.getCallToActionView().setVisibility(View.GONE);
            }

            if (nativeAd.getStarRating() != null) {
                ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            } else {
                adView.getStarRatingView().setVisibility(View.GONE);
            }

            // Attaching the ad last, after all asset views are registered and filled, lets the ad
            // view track the registered views.
            adView.setNativeAd(nativeAd);

        } else {
            // Without an ad the prsAd view is shown and the ad frame hidden. The only caller in
            // this class passes a non-null ad, so this branch is not reached from here.
            adView.findViewById(R.id.prsAd).setVisibility(View.VISIBLE);
            adView.findViewById(R.id.frm_main).setVisibility(View.INVISIBLE);
        }
    }

    private void setupDialog(final Context context) {
        mDialog = new Dialog(activity, R.style.Theme_Transparent);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mDialog.setContentView(R.layout.layout_exitpopup);
        // The dialog cannot be dismissed by back press or an outside touch; only the button
        // listeners close it.
        mDialog.setCancelable(false);

        mDialog.getWindow().getAttributes().windowAnimations = R.style.SlideAnimationPopup;

        int height;

        // Each block takes a base height from GameUtils.scaleHeight and derives width and margins
        // from fixed design ratios; for example, if scaleHeight(240) returns 480, the outer frame
        // is 395*480/240 = 790 wide.
        height = GameUtils.scaleHeight(240);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDialog.findViewById(R.id.frmouter).getLayoutParams();
        layoutParams.width = 395 * height / 240;
        layoutParams.height = height;

        height = GameUtils.scaleHeight(223);
        layoutParams = (FrameLayout.LayoutParams) mDialog.findViewById(R.id.frmmain).getLayoutParams();
        layoutParams.width = 385 * height / 223;
        layoutParams.height = height;

        height = GameUtils.scaleHeight(137);
        layoutParams = (FrameLayout.LayoutParams) mDialog.findViewById(R.id.frmContent).getLayoutParams();
        layoutParams.width = 330 * height / 137;
        // The bottom margin follows the same ratio, so a height of 274 gives 8*274/137 = 16
        // (integer division).
        layoutParams.bottomMargin = 8 * height / 137;
        layoutParams.height = height;

        TextView tvMessage = mDialog.findViewById(R.id.tvMessage);
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(18));
        tvMessage.setTypeface(GamePreferences.fontBold);
        tvMessage.setText(mMessage);

        height = GameUtils.scaleHeight(95);
        // The ad container is sized to the same 260:95 ratio as the ad frame inside it.
        LinearLayout.LayoutParams nativeAdParams = (LinearLayout.LayoutParams) mDialog.findViewById(R.id.nativAd).getLayoutParams();
        nativeAdParams.width = 260 * height / 95;
        nativeAdParams.topMargin = 5 * height / 95;
        nativeAdParams.height = height;

        height = GameUtils.scaleHeight(20);
        layoutParams = (FrameLayout.LayoutParams) mDialog.findViewById(R.id.tvTitle).getLayoutParams();
        layoutParams.width = 103 * height / 20;
        layoutParams.height = height;
        layoutParams.setMargins(GameUtils.scaleWidth(3), GameUtils.scaleHeight(3), GameUtils.scaleWidth(3), GameUtils.scaleHeight(3));
        ((ImageView) mDialog.findViewById(R.id.tvTitle)).setImageResource(mTitleImage.getImageId());

        ((FrameLayout.LayoutParams) mDialog.findViewById(R.id.llbottombutton).getLayoutParams()).bottomMargin = GameUtils.scaleHeight(5);

        height = GameUtils.scaleHeight(39);
        TextView tvLeft = mDialog.findViewById(R.id.btnleft);
        LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) tvLeft.getLayoutParams();
        leftParams.width = 121 * height / 39;
        leftParams.height = height;
        leftParams.rightMargin = 10 * height / 39;

        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(17));
        tvLeft.setTypeface(GamePreferences.fontBold);
        tvLeft.setText(mLeftButtonText);
        tvLeft.setPadding(0, 0, 0, GameUtils.scaleHeight(7));

        TextView tvRight = mDialog.findViewById(R.id.btnRight);
        LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) tvRight.getLayoutParams();
        // The right button copies the left width so both buttons match; unlike the left one it
        // gets no right margin.
        rightParams.width = leftParams.width;
        rightParams.height = height;

        tvRight.setPadding(0, 0, 0, GameUtils.scaleHeight(7));
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(17));
        tvRight.setTypeface(GamePreferences.fontBold);
        tvRight.setText(mRightButtonText);

        // Mode 6 shrinks the right button text from 17 to 15 scaled pixels, set after the general
        // text size so it wins.
        if (mMode == 6) {
            height = GameUtils.scaleHeight(15);
            ((TextView) mDialog.findViewById(R.id.btnRight)).setTextSize(TypedValue.COMPLEX_UNIT_PX, height);
        }

        height = GameUtils.scaleHeight(40);
        layoutParams = (FrameLayout.LayoutParams) mDialog.findViewById(R.id.btnClose).getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = height;

        // modes 6, 0 and 32 show a red left button
        if (mMode == 6 || mMode == 0 || mMode == 32) {
            mDialog.findViewById(R.id.btnleft).setBackgroundResource(R.drawable.click_red);
            mDialog.findViewById(R.id.btnRight).setBackgroundResource(R.drawable.click_green);

        } else {
            mDialog.findViewById(R.id.btnleft).setBackgroundResource(R.drawable.click_green);
            mDialog.findViewById(R.id.btnRight).setBackgroundResource(R.drawable.click_green);
        }

        // Everything starts hidden and the mode blocks below re-show only what applies; the close
        // button is visible only in mode 0.
        mDialog.findViewById(R.id.btnRight).setVisibility(View.GONE);
        mDialog.findViewById(R.id.btnClose).setVisibility(View.GONE);
        mDialog.findViewById(R.id.btnleft).setVisibility(View.GONE);

        if (mMode == 6 || mMode == 32) {
            mDialog.findViewById(R.id.btnRight).setVisibility(View.VISIBLE);
            mDialog.findViewById(R.id.btnleft).setVisibility(View.VISIBLE);

            mDialog.findViewById(R.id.btnClose).setVisibility(View.GONE);

        } else if (mMode == 0) {
            mDialog.findViewById(R.id.btnClose).setVisibility(View.VISIBLE);
            mDialog.findViewById(R.id.btnRight).setVisibility(View.VISIBLE);
            mDialog.findViewById(R.id.btnleft).setVisibility(View.VISIBLE);

        }

        // The click sound and click registration run before the mode branch, so they happen in
        // every mode.
        mDialog.findViewById(R.id.btnleft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance(context).playSound(SoundManager.buttonClickSound);
                GamePreferences.getInstance().adManager.registerClick();

                // Mode 6 closes the popup and finishes the host activity without touching saved
                // game state.
                if (mMode == 6) {
                    mDialog.cancel();
                    activity.finish();
                } else if (mMode == 0) {
                    // Mode 0 clears the in-progress flag and zeroes the saved player score,
                    // opponent score and round before finishing the activity.
                    HomeScreen.showRewardOnResume = true;

                    GamePreferences.setGameInProgress(false);
                    Playing_new.isFirstTurn = false;

                    GamePreferences.setSavedPlayerScore(0);
                    GamePreferences.setSavedOpponentScore(0);
                    GamePreferences.setSavedRound(0);

                    mDialog.dismiss();
                    activity.finish();
                } else if (mMode == 32) {
                    // Mode 32 zeroes the same saved scores as mode 0 but leaves the in-progress
                    // flag and the first-turn flag untouched, then drops the multiplayer state
                    // after finishing.
                    HomeScreen.showRewardOnResume = true;
                    GamePreferences.setSavedPlayerScore(0);
                    GamePreferences.setSavedOpponentScore(0);
                    GamePreferences.setSavedRound(0);

                    mDialog.dismiss();

                    activity.finish();
                    resetMultiplayer();
                }
            }
        });

        mDialog.findViewById(R.id.btnRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance(context).playSound(SoundManager.buttonClickSound);
                GamePreferences.getInstance().adManager.registerClick();

                // In mode 6 this only closes the popup; the activity keeps running.
                if (mMode == 6) {
                    mDialog.cancel();
                } else if (mMode == 0) {
                    // Unlike the left button, mode 0 here keeps the saved scores, marks the next
                    // turn as first and suppresses the reward on resume.
                    Playing_new.isFirstTurn = true;
                    HomeScreen.showRewardOnResume = false;

                    mDialog.dismiss();
                    activity.finish();

                    // The full-screen ad is requested after the activity is finished, so its
                    // result handler runs once this screen is closing.
                    GamePreferences.getInstance().adManager.showFullScreenAd(new GoogleClasses.AdRewardCallback() {
                        @Override
                        public void onAdResult(boolean success) {
                            super.onAdResult(success);
                            if (!GamePreferences.isAdFree() && success) {
                                Random random = new Random();
                                // After a successful ad for a user without the ad-free flag,
                                // nextInt(4) returns 0 on average one time in four, which opens
                                // the helper popup with a null argument.
                                if (random.nextInt(4) == 0) {
                                    GameUtils.popupHelper.showPopup(null);
                                }
                            }
                        }
                    });

                }
                else if (mMode == 32) {
                    mDialog.dismiss();
                }

            }
        });

        // The close button only dismisses the popup and changes no game state.
        mDialog.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance(context).playSound(SoundManager.buttonClickSound);
                GamePreferences.getInstance().adManager.registerClick();

                mDialog.dismiss();
            }
        });

        final FrameLayout nativeAdContainer = mDialog.findViewById(R.id.nativAd);
        // The ad layout is inflated with no parent and attached only once the load callback runs,
        // so the popup can show before any ad arrives.
        final NativeAdView nativeAdView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.nativead_exit_popup, null);

        // The callback runs whenever the ad manager delivers a result, possibly after the dialog
        // is visible. A loaded ad replaces anything already in the container; a null ad adds the
        // view with its frame hidden, without clearing the container first.
        GamePreferences.getInstance().adManager.loadNativeAd(new GoogleClasses.NativeAdCallback() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                if (nativeAd != null) {
                    fillNativeAd(nativeAd, nativeAdView);
                    nativeAdContainer.removeAllViews();
                    nativeAdContainer.addView(nativeAdView);

                } else {
                    nativeAdView.findViewById(R.id.frm_main).setVisibility(View.GONE);
                    nativeAdContainer.addView(nativeAdView);
                }
            }
        });


        // Showing is skipped if the activity is already finishing, which leaves the dialog built
        // but never shown; isShowing guards against a second show.
        if (!activity.isFinishing()) {
            if (!mDialog.isShowing()) {
                // The window is made non-focusable while it is shown and the activity's system UI
                // visibility is copied onto it, so showing the dialog does not change the
                // activity's system bar state; focus is restored right after.
                mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                mDialog.show();
                mDialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
                mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }
    }

    /**
     * Clears the static player list, resets the self index and host flag, and closes then nulls
     * the server and client connections when present, so the next session starts from empty state.
     */
    void resetMultiplayer() {
        MultiplayerActivity.players.clear();
        MultiplayerActivity.selfIndex = 0;
        MultiplayerActivity.isHost = false;
        if (MultiplayerActivity.serverHost != null) {
            MultiplayerActivity.serverHost.close();
            MultiplayerActivity.serverHost = null;
        }
        if (MultiplayerActivity.clientConnector != null) {
            MultiplayerActivity.clientConnector.close();
            MultiplayerActivity.clientConnector = null;
        }
    }

    /**
     * Returns the dialog created in the constructor; it may be unshown if the activity was
     * finishing at construction time.
     */
    public Dialog getDialog() {
        return mDialog;
    }
}
