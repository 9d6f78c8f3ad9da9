/*
 * Shows a popup where the player picks a number of stored diamonds and trades them for coins at
 * 3000 coins each. The constructor builds the dialog, sets immersive system UI, sizes the views,
 * wires the buttons and then shows it at once, so the chainable setters act on a dialog that is
 * already up. diamondCount is the state that the minus, plus and Convert handlers share. It is
 * checked against GamePreferences on each tap, and Convert writes both balances back before it
 * refreshes the home header. The Convert and close handlers share one lastClickTime, so a tap
 * within 800 ms of the last accepted tap is ignored.
 */
package app.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlario.ginrummy.HomeScreen;
import com.dorlario.ginrummy.R;

import app.dialog.DialogCallback;

import java.util.Objects;

import utility.GamePreferences;
import utility.GameUiUtils;
import utility.GameUtils;
import utility.SoundManager;

public class CoinsConverterDialog {
    private final Dialog dialog;
    private final Activity activity;
    /**
     * Diamonds selected for conversion. It is 0 only when the player held none at open; otherwise
     * the minus and plus buttons keep it between 1 and the stored diamond count, though
     * setDiamondCount can set it directly.
     */
    private int diamondCount = 0;
    /**
     * elapsedRealtime of the last accepted Convert or close tap. Because both buttons share it, a
     * tap on either one within 800 ms of an accepted tap on the other is dropped.
     */
    private long lastClickTime = 0;

    public CoinsConverterDialog(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_coinsconverter);
        // Not cancelable, so back presses and outside touches leave it open; the class closes it
        // only through the dismiss calls in the Convert and close handlers.
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.SlideAnimationPopup;
        // Runs after setContentView, and adjustLayout and setupViews follow it, because their
        // findViewById calls need the inflated layout.
        setupSystemUi();
        adjustLayout();

        // Click Listeners

        setupViews();

        // Skips showing when the activity is already finishing, or when the dialog is already up.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            // The window is added without focus and given the activity's system UI flags before
            // the flag is cleared. This way it takes focus already in the same immersive state as
            // the activity.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
            dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
            View decorView = dialog.getWindow().getDecorView();
            // Replaces the listener set in setupSystemUi on the same decor view. From here on,
            // reappearing bars are hidden again using the activity's current flags rather than the
            // fixed flag set.
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
                    }
                }
            });

            // Cleared only once the window is up in the activity's state, so the dialog can take
            // focus again.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    private void setupSystemUi() {
        // From KitKat on, hides the status and navigation bars in sticky immersive mode. The
        // listener restores the same flags whenever the status bar comes back and, on P and later,
        // keeps the window out of the display cutout.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(dialog.getWindow()).getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
            View decorView = dialog.getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            dialog.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
                        }
                    }
                }
            });
        }
        // Set again outside the KitKat block so that P and later devices start with the cutout
        // mode, not only after the first visibility change.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            dialog.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        }
    }

    private void setupViews() {
        // Starts the selection at one diamond when the player owns any; with none it stays 0, so
        // the coin label shows the formatted value of 0.
        if (GamePreferences.getDiamonds() >= 1) {
            diamondCount = 1;
        }
        ((TextView) dialog.findViewById(R.id.tv_coin_value)).setText(" " + GameUiUtils.formatAmount(true, diamondCount * 3000L) + " Coins");
        ((TextView) dialog.findViewById(R.id.tv_diam_value)).setText(String.valueOf(diamondCount));

        // Click Listeners
        dialog.findViewById(R.id.iv_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Floor of 1: the last selected diamond cannot be removed, and an ignored tap
                // plays no sound.
                if (diamondCount > 1) {
                    SoundManager.getInstance(activity).playSound(SoundManager.buttonClickSound);
                    --diamondCount;
                    ((TextView) dialog.findViewById(R.id.tv_diam_value)).setText(String.valueOf(diamondCount));
                    ((TextView) dialog.findViewById(R.id.tv_coin_value)).setText(" " + GameUiUtils.formatAmount(true, diamondCount * 3000L) + " Coins");
                }

            }
        });
        dialog.findViewById(R.id.iv_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ceiling is read from GamePreferences on each tap, so with 5 stored diamonds
                // the count stops at 5.
                if (diamondCount < GamePreferences.getDiamonds()) {
                    SoundManager.getInstance(activity).playSound(SoundManager.buttonClickSound);
                    ++diamondCount;
                    ((TextView) dialog.findViewById(R.id.tv_diam_value)).setText(String.valueOf(diamondCount));
                    ((TextView) dialog.findViewById(R.id.tv_coin_value)).setText(" " + GameUiUtils.formatAmount(true, diamondCount * 3000L) + " Coins");
                }
            }
        });
        dialog.findViewById(R.id.btn_Convert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops a tap that comes within 800 ms of the last accepted Convert or close tap.
                if (SystemClock.elapsedRealtime() - lastClickTime < 800) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                SoundManager.getInstance(activity).playSound(SoundManager.buttonClickSound);
                // Checks only that the stored balance is positive, then moves the selected count.
                // With 4 selected and 10 stored, coins rise by 12000 and diamonds drop to 6.
                if (GamePreferences.getDiamonds() > 0) {
                    Toast.makeText(activity, "Coin conversion success", Toast.LENGTH_SHORT).show();
                    GamePreferences.setCoins(GamePreferences.getCoins() + (diamondCount * 3000L));
                    GamePreferences.setDiamonds(GamePreferences.getDiamonds() - diamondCount);
                    // Refreshed after both balance writes so it reads the new values, and before
                    // dismiss fires any dismiss listener.
                    HomeScreen.getInstance().refreshHeader();
                    dialog.dismiss();
                } else {
                    Toast.makeText(activity, "You do not have enough Diamonds to Convert", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Default close behaviour. setOnCloseListener replaces this listener with one that also
        // runs a callback.
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 800) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                SoundManager.getInstance(activity).playSound(SoundManager.buttonClickSound);
                dialog.dismiss();
            }
        });
    }

    /**
     * Swaps in a close handler with the same debounce and sound. It runs the callback before
     * dismissing, so the callback runs while the dialog is still up. Returns this for chaining.
     */
    public CoinsConverterDialog setOnCloseListener(DialogCallback dialogCallback) {
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 800) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                SoundManager.getInstance(activity).playSound(SoundManager.buttonClickSound);
                dialogCallback.onCallback();
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Runs the callback on every dismiss, whether from Convert or from close. When
     * setOnCloseListener is also set, a close tap runs its callback first and this one after.
     */
    public CoinsConverterDialog setOnDismissListener(DialogCallback dialogCallback) {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogCallback.onCallback();
            }
        });
        return this;
    }


    /**
     * Sizes views in pixels from GameUtils.scaleSize by writing into their existing LayoutParams
     * before the dialog is shown. Each width is a base size times a ratio, multiplied before
     * dividing so the integer truncation happens once. If scaleSize(245) were 490, the panel would
     * be 840 wide with a 20 px right margin.
     */
    void adjustLayout() {

        FrameLayout.LayoutParams Frm_Maincenter = ((FrameLayout.LayoutParams) dialog.findViewById(R.id.lin_main).getLayoutParams());
        Frm_Maincenter.height = GameUtils.scaleSize(245);
        Frm_Maincenter.width = GameUtils.scaleSize(245) * 420 / 245;
        Frm_Maincenter.setMargins(0, 0, GameUtils.scaleSize(245) * 10 / 245, 0);

        LinearLayout.LayoutParams ivTitleParam = ((LinearLayout.LayoutParams) dialog.findViewById(R.id.ivTitle).getLayoutParams());
        ivTitleParam.height = GameUtils.scaleSize(27);
        ivTitleParam.topMargin = GameUtils.scaleSize(27) * 6 / 27;

        FrameLayout.LayoutParams iv_close = ((FrameLayout.LayoutParams) dialog.findViewById(R.id.iv_close).getLayoutParams());
        int iv_closeSize = GameUtils.scaleSize(45);
        iv_close.height = iv_closeSize;
        iv_close.width = iv_closeSize;

        LinearLayout.LayoutParams ll_centerLayout_Params = ((LinearLayout.LayoutParams) dialog.findViewById(R.id.ll_centerLayout).getLayoutParams());
        ll_centerLayout_Params.height = GameUtils.scaleSize(125);
        ll_centerLayout_Params.width = GameUtils.scaleSize(125) * 330 / 125;
        ll_centerLayout_Params.bottomMargin = GameUtils.scaleSize(125) * 15 / 125;

        LinearLayout.LayoutParams iv_coin = ((LinearLayout.LayoutParams) dialog.findViewById(R.id.iv_coin).getLayoutParams());
        iv_coin.height = GameUtils.scaleSize(18);
        iv_coin.width = GameUtils.scaleSize(18);

        TextView tv_desc = ((TextView) dialog.findViewById(R.id.tv_desc));
        tv_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(18));
        tv_desc.setTypeface(GamePreferences.fontRegular);

        TextView tv_coin_value = ((TextView) dialog.findViewById(R.id.tv_coin_value));
        tv_coin_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(18));
        tv_coin_value.setTypeface(GamePreferences.fontRegular);

        LinearLayout.LayoutParams frm_center_Param = (LinearLayout.LayoutParams) dialog.findViewById(R.id.frm_center).getLayoutParams();
        // This width and the value box's side paddings use scaleWidth instead of scaleSize.
        frm_center_Param.width = GameUtils.scaleWidth(180);

        FrameLayout.LayoutParams ll_diamValue_Param = (FrameLayout.LayoutParams) dialog.findViewById(R.id.ll_diamValue).getLayoutParams();
        ll_diamValue_Param.height = GameUtils.scaleSize(27);
        ll_diamValue_Param.width = GameUtils.scaleSize(27) * 150 / 27;
        dialog.findViewById(R.id.ll_diamValue).setPadding(GameUtils.scaleWidth(20), 0, GameUtils.scaleWidth(20), 0);

        LinearLayout.LayoutParams iv_diam_Params = ((LinearLayout.LayoutParams) dialog.findViewById(R.id.iv_diam).getLayoutParams());
        iv_diam_Params.height = GameUtils.scaleSize(15);
        iv_diam_Params.width = GameUtils.scaleSize(15) * 18 / 15;
        iv_diam_Params.rightMargin = GameUtils.scaleSize(15) * 5 / 15;

        TextView tv_diam_value = ((TextView) dialog.findViewById(R.id.tv_diam_value));
        tv_diam_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(18));
        tv_diam_value.setTypeface(GamePreferences.fontRegular);

        FrameLayout.LayoutParams iv_minusParam = (FrameLayout.LayoutParams) dialog.findViewById(R.id.iv_minus).getLayoutParams();
        iv_minusParam.height = GameUtils.scaleSize(39);
        iv_minusParam.width = GameUtils.scaleSize(39) * 38 / 39;

        FrameLayout.LayoutParams iv_plusParam = (FrameLayout.LayoutParams) dialog.findViewById(R.id.iv_plus).getLayoutParams();
        iv_plusParam.height = GameUtils.scaleSize(39);
        iv_plusParam.width = GameUtils.scaleSize(39) * 38 / 39;

        TextView tv_details = ((TextView) dialog.findViewById(R.id.tv_details));
        tv_details.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(13));
        tv_details.setTypeface(GamePreferences.fontRegular);

        TextView btn_Convert = ((TextView) dialog.findViewById(R.id.btn_Convert));

        LinearLayout.LayoutParams btn_ConvertParam = (LinearLayout.LayoutParams) btn_Convert.getLayoutParams();
        btn_ConvertParam.height = GameUtils.scaleSize(47);
        btn_ConvertParam.width = GameUtils.scaleSize(47) * 121 / 47;
        btn_Convert.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(17));
        btn_Convert.setTypeface(GamePreferences.fontBold);
        btn_Convert.setPadding(0, 0, 0, GameUtils.scaleSize(6));
    }

    /**
     * Takes the count as given, without comparing it to the stored diamonds, and redraws both
     * labels. Minus and plus then step from this value within their own limits.
     */
    @SuppressLint("SetTextI18n")
    public CoinsConverterDialog setDiamondCount(int diaCount) {
        this.diamondCount = diaCount;
        ((TextView) dialog.findViewById(R.id.tv_diam_value)).setText(String.valueOf(diamondCount));
        ((TextView) dialog.findViewById(R.id.tv_coin_value)).setText(" " + GameUiUtils.formatAmount(true, diamondCount * 3000L) + " Coins.");
        return this;
    }

}
