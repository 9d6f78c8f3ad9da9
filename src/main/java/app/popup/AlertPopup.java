/*
 * Builds and immediately shows a non-cancelable, screen-scaled alert dialog with a title image, a
 * message and up to three buttons (left, right, close). The integer mode passed to the constructor
 * sets the button colours, which buttons are visible, and what each click does. Clicks can finish
 * the host activity, clear saved game scores, reset static multiplayer state in
 * MultiplayerActivity, open SuperMarket or show an ad. All setup runs in the constructor, so a new
 * instance is on screen once it returns, unless the activity is finishing.
 */
package app.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlario.ginrummy.HomeScreen;
import com.dorlario.ginrummy.Playing_new;
import com.dorlario.ginrummy.R;
import com.dorlario.ginrummy.SuperMarket;

import java.util.Random;

import GoogleClasses.AdRewardCallback;
import utility.GamePreferences;
import utility.GameUtils;
import utility.SoundManager;

import quareRo.MultiplayerActivity;

public class AlertPopup {
    private Dialog dialog;
    private Activity activity;
    private PopupTitle popupType;
    private String message;
    private String leftText;
    private String rightText;
    private int mode;

    /**
     * Both button labels are upper-cased here, so leftText and rightText must be non-null; callers
     * pass "" for an unused label. The application context goes to buildDialog only for
     * SoundManager, while the dialog itself is attached to the activity.
     */
    public AlertPopup(Activity activity, PopupTitle type, String message, String leftText, String rightText, int mode) {
        this.activity = activity;
        this.popupType = type;
        this.message = message;
        this.leftText = leftText.toUpperCase();
        this.rightText = rightText.toUpperCase();
        this.mode = mode;
        buildDialog(activity.getApplicationContext());
    }

    /**
     * Each block sizes a view from a design height passed through GameUtils.scaleHeight and
     * derives its width from the design aspect ratio, so proportions hold on any screen. For
     * example, if scaleHeight(225) gave 450, the outer width would be 450 * 360 / 225 = 720.
     * Integer division truncates, so widths can fall a pixel short. The casts assume each view's
     * parent in the layout is the named layout type.
     */
    private void buildDialog(final Context context) {
        dialog = new Dialog(activity, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_alertpopupnew);
        dialog.setCancelable(false);

        // Slide-in animation
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.windowAnimations = R.style.SlideAnimationPopup;

        // Outer container size scaling
        int baseOuterHeight = 225;
        int baseOuterWidth = 360;
        int scaledOuterHeight = GameUtils.scaleHeight(baseOuterHeight);
        int scaledOuterWidth = (scaledOuterHeight * baseOuterWidth) / baseOuterHeight;
        FrameLayout.LayoutParams outerLayout = (FrameLayout.LayoutParams) dialog.findViewById(R.id.frmouter).getLayoutParams();
        outerLayout.width = scaledOuterWidth;
        outerLayout.height = scaledOuterHeight;

        // Main content layout scaling
        int baseMainHeight = 203;
        int baseMainWidth = 350;
        int scaledMainHeight = GameUtils.scaleHeight(baseMainHeight);
        int scaledMainWidth = (scaledMainHeight * baseMainWidth) / baseMainHeight;
        FrameLayout.LayoutParams mainLayout = (FrameLayout.LayoutParams) dialog.findViewById(R.id.frmmain).getLayoutParams();
        mainLayout.width = scaledMainWidth;
        mainLayout.height = scaledMainHeight;

        // Message TextView
        int baseMsgHeight = 114;
        int baseMsgWidth = 300;
        int scaledMsgHeight = GameUtils.scaleHeight(baseMsgHeight);
        int scaledMsgWidth = (scaledMsgHeight * baseMsgWidth) / baseMsgHeight;
        TextView tvMsg = dialog.findViewById(R.id.tvMessage);
        FrameLayout.LayoutParams msgParams = (FrameLayout.LayoutParams) tvMsg.getLayoutParams();
        msgParams.width = scaledMsgWidth;
        msgParams.height = scaledMsgHeight;
        // The margin keeps the design's 10-unit gap at the 114-unit message height, scaled the
        // same way.
        msgParams.bottomMargin = (scaledMsgHeight * 10) / baseMsgHeight;
        tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(18));
        tvMsg.setTypeface(GamePreferences.gameFont);
        tvMsg.setText(message);
        tvMsg.setPadding(GameUtils.scaleWidth(5), 0, GameUtils.scaleWidth(5), 0);

        // Title image
        int baseTitleHeight = 23;
        int baseTitleWidth = 125;
        int scaledTitleHeight = GameUtils.scaleHeight(baseTitleHeight);
        int scaledTitleWidth = (scaledTitleHeight * baseTitleWidth) / baseTitleHeight;
        ImageView ivTitle = dialog.findViewById(R.id.tvTitle);
        FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) ivTitle.getLayoutParams();
        titleParams.width = scaledTitleWidth;
        titleParams.height = scaledTitleHeight;
        titleParams.setMargins(GameUtils.scaleWidth(4), GameUtils.scaleHeight(4), GameUtils.scaleWidth(4), GameUtils.scaleHeight(4));
        // The title is an image resource taken from the PopupTitle value, not text.
        ivTitle.setImageResource(popupType.getImageId());

        // Bottom button bar container
        int baseBottomMargin = 7;
        View llBottom = dialog.findViewById(R.id.llbottombutton);
        FrameLayout.LayoutParams bottomParams = (FrameLayout.LayoutParams) llBottom.getLayoutParams();
        bottomParams.bottomMargin = GameUtils.scaleHeight(baseBottomMargin);

        // Left button
        int baseButtonHeight = 39;
        int baseButtonWidth = 121;
        int baseButtonMargin = 10;
        int scaledButtonHeight = GameUtils.scaleHeight(baseButtonHeight);
        int scaledButtonWidth = (scaledButtonHeight * baseButtonWidth) / baseButtonHeight;
        TextView btnLeft = dialog.findViewById(R.id.btnleft);
        LinearLayout.LayoutParams leftButtonParams = (LinearLayout.LayoutParams) btnLeft.getLayoutParams();
        leftButtonParams.width = scaledButtonWidth;
        leftButtonParams.height = scaledButtonHeight;
        // The gap between the two buttons is 10 units at the 39-unit button height, scaled with
        // the button.
        leftButtonParams.rightMargin = (baseButtonMargin * scaledButtonHeight) / baseButtonHeight;
        btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(17));
        btnLeft.setTypeface(GamePreferences.gameFont);
        btnLeft.setText(leftText);
        btnLeft.setPadding(0, 0, 0, GameUtils.scaleHeight(7));

        // Right button, same size as the left one
        TextView btnRight = dialog.findViewById(R.id.btnRight);
        LinearLayout.LayoutParams rightButtonParams = (LinearLayout.LayoutParams) btnRight.getLayoutParams();
        rightButtonParams.width = scaledButtonWidth;
        rightButtonParams.height = scaledButtonHeight;
        btnRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(17));
        btnRight.setTypeface(GamePreferences.gameFont);
        btnRight.setText(rightText);
        btnRight.setPadding(0, 0, 0, GameUtils.scaleHeight(7));

        // Close button
        int baseCloseSize = 41;
        int scaledCloseSize = GameUtils.scaleHeight(baseCloseSize);
        // The close button is 40/41 as wide as it is tall.
        int scaledCloseWidth = (scaledCloseSize * 40) / baseCloseSize;
        FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) dialog.findViewById(R.id.btnClose).getLayoutParams();
        closeParams.width = scaledCloseWidth;
        closeParams.height = scaledCloseSize;

        // Set button backgrounds based on mode
        if (mode == 11 || mode == 6 || mode == 10 || mode == 0 || mode == 32) {
            dialog.findViewById(R.id.btnleft).setBackgroundResource(R.drawable.click_red);
            dialog.findViewById(R.id.btnRight).setBackgroundResource(R.drawable.click_green);
        } else {
            dialog.findViewById(R.id.btnleft).setBackgroundResource(R.drawable.click_green);
            dialog.findViewById(R.id.btnRight).setBackgroundResource(R.drawable.click_green);
        }

        // Button visibility setup
        dialog.findViewById(R.id.btnRight).setVisibility(View.GONE);
        dialog.findViewById(R.id.btnClose).setVisibility(View.GONE);
        dialog.findViewById(R.id.btnleft).setVisibility(View.GONE);

        if (mode == 1) {
            dialog.findViewById(R.id.btnRight).setVisibility(View.GONE);
            dialog.findViewById(R.id.btnClose).setVisibility(View.GONE);
            dialog.findViewById(R.id.btnleft).setVisibility(View.VISIBLE);
        } else if (mode == 6 || mode == 10 || mode == 32) {
            dialog.findViewById(R.id.btnRight).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.btnleft).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.btnClose).setVisibility(View.GONE);
        } else if (mode == 0) {
            dialog.findViewById(R.id.btnClose).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.btnRight).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.btnleft).setVisibility(View.VISIBLE);
        } else if (mode == 11) {
            dialog.findViewById(R.id.btnRight).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.btnleft).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.btnClose).setVisibility(View.GONE);
        } else if (mode == 28 || mode == 33 || mode == 5) {
            dialog.findViewById(R.id.btnRight).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.btnleft).setVisibility(View.GONE);
            dialog.findViewById(R.id.btnClose).setVisibility(View.GONE);
        }

        // Text size adjustment for specific modes
        if (mode == 6) {
            ((TextView) dialog.findViewById(R.id.btnRight)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(15));
        }
        // For modes 28 and 33 the right label is sized by the width scale rather than the height
        // scale used elsewhere.
        if (mode == 28 || mode == 33) {
            ((TextView) dialog.findViewById(R.id.btnRight)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleWidth(14));
        }

        // Button click listeners
        dialog.findViewById(R.id.btnleft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance(context).playSound(SoundManager.buttonClickSound);
                if (mode == 1) {
                    dialog.cancel();
                } else if (mode == 6) {
                    dialog.cancel();
                    activity.finish();
                } else if (mode == 0) {
                    HomeScreen.showRewardOnResume = true;
                    GamePreferences.setGameInProgress(false);
                    Playing_new.isFirstTurn = false;
                    GamePreferences.setSavedPlayerScore(0);
                    GamePreferences.setSavedOpponentScore(0);
                    GamePreferences.setSavedDealCount(0);
                    dialog.dismiss();
                    activity.finish();
                } else if (mode == 32) {
                    HomeScreen.showRewardOnResume = true;
                    GamePreferences.setSavedPlayerScore(0);
                    GamePreferences.setSavedOpponentScore(0);
                    GamePreferences.setSavedDealCount(0);
                    dialog.dismiss();
                    activity.finish();
                    // Runs after finish() is requested; finish() does not stop this method, so the
                    // teardown still runs.
                    resetMultiplayer();
                } else if (mode == 11) {
                    dialog.dismiss();
                } else if (mode == 10) {
                    dialog.dismiss();
                }
            }
        });

        // Right click: modes 6, 33 and 5 only close the dialog, mode 32 dismisses it, and modes 10
        // and 11 open SuperMarket with the store extra set to true.
        dialog.findViewById(R.id.btnRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance(context).playSound(SoundManager.buttonClickSound);
                if (mode == 6) {
                    dialog.cancel();
                } else if (mode == 0) {
                    // Mode 0 finishes the activity first and then requests an ad; the callback
                    // runs later, independent of this dialog.
                    Playing_new.isFirstTurn = true;
                    HomeScreen.showRewardOnResume = false;
                    dialog.dismiss();
                    activity.finish();
                    GamePreferences.getInstance().adManager.showAd(new AdRewardCallback() {
                        @Override
                        public void onAdResult(boolean success) {
                            super.onAdResult(success);
                            if (!GamePreferences.isAdFree() && success) {
                                Random rand = new Random();
                                // nextInt(4) returns 0 to 3, so a promo follows about one in four
                                // successful ads, and only for users who are not ad-free.
                                if (rand.nextInt(4) == 0) {
                                    GameUtils.promoHandler.showPromo(null);
                                }
                            }
                        }
                    });
                } else if (mode == 32) {
                    dialog.dismiss();
                } else if (mode == 10) {
                    dialog.cancel();
                    activity.startActivity(new Intent(activity, SuperMarket.class)
                      .putExtra(GameUtils.STORE_EXTRA_KEY, true));
                } else if (mode == 11) {
                    dialog.cancel();
                    activity.startActivity(new Intent(activity, SuperMarket.class)
                      .putExtra(GameUtils.STORE_EXTRA_KEY, true));
                } else if (mode == 28) {
                    // The message is delivered whatever the ad result, and the dialog is cancelled
                    // right after showAd is called, without waiting for the callback.
                    GamePreferences.getInstance().adManager.showAd(new AdRewardCallback() {
                        @Override
                        public void onAdResult(boolean success) {
                            super.onAdResult(success);
                            try {
                                Message msg = new Message();
                                msg.what = 23;
                                GameUtils.gameMessenger.deliver(msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    dialog.cancel();
                } else if (mode == 33 || mode == 5) {
                    dialog.cancel();
                }
            }
        });

        dialog.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance(context).playSound(SoundManager.buttonClickSound);
                dialog.dismiss();
            }
        });

        // When the activity is already finishing, the dialog is built but never shown.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            // The window is shown unfocusable,
            // given the activity's system UI visibility, and only then made focusable, so opening
            // it does not bring back hidden system bars.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
            dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Clears the static multiplayer roster and role flags. The server and client are each stopped
     * only if set and then nulled, so a second call skips them.
     */
    void resetMultiplayer() {
        MultiplayerActivity.players.clear();
        MultiplayerActivity.selfIndex = 0;
        MultiplayerActivity.isHost = false;

        if (MultiplayerActivity.serverHost != null) {
            MultiplayerActivity.serverHost.stopServer();
            MultiplayerActivity.serverHost = null;
        }
        if (MultiplayerActivity.clientConnector != null) {
            MultiplayerActivity.clientConnector.disconnect();
            MultiplayerActivity.clientConnector = null;
        }
    }

    /**
     * Dismisses without running any mode action.
     */
    public void dismiss() {
        dialog.dismiss();
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Exposes the buttons so callers can change their text or listeners after construction;
     * setting a new listener replaces the mode behaviour wired above.
     */
    public TextView getLeftButton() {
        return (TextView) dialog.findViewById(R.id.btnleft);
    }

    public TextView getRightButton() {
        return (TextView) dialog.findViewById(R.id.btnRight);
    }
}
