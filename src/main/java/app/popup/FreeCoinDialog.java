/*
 * Builds the free-coin reward dialog from the stored claim count and shows it at the end of
 * construction. setContentView runs before every findViewById. The five slot views share one
 * ClaimClickListener, which reads and writes lastClickTime here to debounce taps and redraws the
 * overlays and backgrounds this code sets up. Every child view is sized from fixed design
 * dimensions through GameUtils.scale, with the other dimension derived by integer ratio. Any
 * dismissal, from the close button or from the listener's collect path after the fifth slot, is
 * forwarded to the optional callback.
 */
package app.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlario.ginrummy.R;

import utility.GamePreferences;
import utility.GameUiUtils;
import utility.GameUtils;
import utility.SoundManager;

/**
 * Dialog with five free-coin slots that shows itself when constructed. GamePreferences.getFreeCoinsClaimed() is
 * read as the number of slots already claimed. Slots below that count get their completed label.
 * The slot at that index is uncovered with the click_free_coin background. Any slot after it keeps
 * its initial layout state.
 */
public class FreeCoinDialog extends Dialog {

    /**
     * May be null, in which case dismissal notifies no one.
     */
    app.dialog.DialogCallback callback;
    /**
     * Time of the last accepted slot tap in SystemClock.elapsedRealtime() milliseconds. It starts
     * at 0 and is package-private because ClaimClickListener reads and sets it.
     */
    long lastClickTime;

    /**
     * Construction alone shows the dialog, because init ends by calling show() when the dialog is
     * not yet showing.
     */
    public FreeCoinDialog(Activity activity, app.dialog.DialogCallback callback) {
        super(activity, R.style.Theme_Transparent11);
        this.callback = callback;
        init(activity);
    }

    private void init(Activity activity) {
        // Window features must be requested before content is set, so this call has to stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Every findViewById below depends on this layout being set first.
        setContentView(R.layout.dialog_freecoins);
        // Back presses and outside touches do not close the dialog, so only the close button or
        // ClaimClickListener's collect path after the fifth slot dismisses it.
        setCancelable(false);
        getWindow().getAttributes().windowAnimations = R.style.SlideAnimationPopup;

        // Immersive mode is applied to the dialog's own window, separately from the activity's.
        GameUtils.enableImmersiveMode(getWindow());

        // The stored count decides the starting state. A count of 0 only uncovers slot 1, and
        // every other slot keeps the state the layout gives it.
        if (GamePreferences.getFreeCoinsClaimed() == 0) {
            findViewById(R.id.ivOverlay1).setVisibility(View.GONE);
            findViewById(R.id.clrs1).setBackgroundResource(R.drawable.click_free_coin);
        }else if (GamePreferences.getFreeCoinsClaimed() == 1) {
            ((TextView) findViewById(R.id.tvC1)).setText("CLAIMED");
            ((LinearLayout) findViewById(R.id.btnClaim1)).setEnabled(false);
            ((LinearLayout) findViewById(R.id.btnClaim1)).setVisibility(View.GONE);
            findViewById(R.id.txtComplete1).setVisibility(View.VISIBLE);

            // The first unclaimed slot, here slot 2, is uncovered by hiding its overlay and
            // switching to the click_free_coin background.
            findViewById(R.id.ivOverlay2).setVisibility(View.GONE);
            findViewById(R.id.clrs2).setBackgroundResource(R.drawable.click_free_coin);
        }else if (GamePreferences.getFreeCoinsClaimed() == 2) {
            ((TextView) findViewById(R.id.tvC1)).setText("CLAIMED");
            ((TextView) findViewById(R.id.tvC2)).setText("CLAIMED");
            ((LinearLayout) findViewById(R.id.btnClaim1)).setEnabled(false);
            ((LinearLayout) findViewById(R.id.btnClaim2)).setEnabled(false);
            ((LinearLayout) findViewById(R.id.btnClaim1)).setVisibility(View.GONE);
            findViewById(R.id.txtComplete1).setVisibility(View.VISIBLE);

            ((LinearLayout) findViewById(R.id.btnClaim2)).setVisibility(View.GONE);
            findViewById(R.id.txtComplete2).setVisibility(View.VISIBLE);

            findViewById(R.id.ivOverlay3).setVisibility(View.GONE);
            // With two claims, slots 1 and 2 are marked CLAIMED, with their buttons disabled and
            // replaced by completion labels, and slot 3 is uncovered.
            findViewById(R.id.clrs3).setBackgroundResource(R.drawable.click_free_coin);
        }else if (GamePreferences.getFreeCoinsClaimed() == 3) {
            ((TextView) findViewById(R.id.tvC1)).setText("CLAIMED");
            ((TextView) findViewById(R.id.tvC2)).setText("CLAIMED");
            ((TextView) findViewById(R.id.tvC3)).setText("CLAIMED");
            ((LinearLayout) findViewById(R.id.btnClaim1)).setEnabled(false);
            ((LinearLayout) findViewById(R.id.btnClaim2)).setEnabled(false);
            ((LinearLayout) findViewById(R.id.btnClaim3)).setEnabled(false);
            ((LinearLayout) findViewById(R.id.btnClaim1)).setVisibility(View.GONE);
            findViewById(R.id.txtComplete1).setVisibility(View.VISIBLE);

            ((LinearLayout) findViewById(R.id.btnClaim2)).setVisibility(View.GONE);
            findViewById(R.id.txtComplete2).setVisibility(View.VISIBLE);

            ((LinearLayout) findViewById(R.id.btnClaim3)).setVisibility(View.GONE);
            findViewById(R.id.txtComplete3).setVisibility(View.VISIBLE);

            findViewById(R.id.ivOverlay4).setVisibility(View.GONE);
            // With three claims, slot 4 is the one uncovered.
            findViewById(R.id.clrs4).setBackgroundResource(R.drawable.click_free_coin);
        } else if (GamePreferences.getFreeCoinsClaimed() == 4) {
            ((TextView) findViewById(R.id.tvC1)).setText("CLAIMED");
            ((TextView) findViewById(R.id.tvC2)).setText("CLAIMED");
            ((TextView) findViewById(R.id.tvC3)).setText("CLAIMED");
            ((TextView) findViewById(R.id.tvC4)).setText("CLAIMED");
            ((LinearLayout) findViewById(R.id.btnClaim1)).setEnabled(false);
            ((LinearLayout) findViewById(R.id.btnClaim2)).setEnabled(false);
            ((LinearLayout) findViewById(R.id.btnClaim3)).setEnabled(false);
            ((LinearLayout) findViewById(R.id.btnClaim4)).setEnabled(false);
            ((LinearLayout) findViewById(R.id.btnClaim1)).setVisibility(View.GONE);
            findViewById(R.id.txtComplete1).setVisibility(View.VISIBLE);

            ((LinearLayout) findViewById(R.id.btnClaim2)).setVisibility(View.GONE);
            findViewById(R.id.txtComplete2).setVisibility(View.VISIBLE);

            ((LinearLayout) findViewById(R.id.btnClaim3)).setVisibility(View.GONE);
            findViewById(R.id.txtComplete3).setVisibility(View.VISIBLE);

            ((LinearLayout) findViewById(R.id.btnClaim4)).setVisibility(View.GONE);
            findViewById(R.id.txtComplete4).setVisibility(View.VISIBLE);

            findViewById(R.id.ivOverlay5).setVisibility(View.GONE);
            // With four claims, slot 5 is the one uncovered, and tapping it leads
            // ClaimClickListener to start the cooldown timer.
            findViewById(R.id.clrs5).setBackgroundResource(R.drawable.click_free_coin);
        } else {
            ((TextView) findViewById(R.id.tvC1)).setText("CLAIMED");
            ((TextView) findViewById(R.id.tvC2)).setText("CLAIMED");
            ((TextView) findViewById(R.id.tvC3)).setText("CLAIMED");
            ((TextView) findViewById(R.id.tvC4)).setText("CLAIMED");
            ((TextView) findViewById(R.id.tvC5)).setText("CLAIMED");
            ((LinearLayout) findViewById(R.id.btnClaim1)).setEnabled(false);
            ((LinearLayout) findViewById(R.id.btnClaim2)).setEnabled(false);
            ((LinearLayout) findViewById(R.id.btnClaim3)).setEnabled(false);
            ((LinearLayout) findViewById(R.id.btnClaim4)).setEnabled(false);
            ((LinearLayout) findViewById(R.id.btnClaim5)).setEnabled(false);

            // Any count outside 0..4, including 5 and negative values, lands here. Unlike the
            // other branches, all five overlays are removed and no slot gets the click_free_coin
            // background.
            findViewById(R.id.ivOverlay1).setVisibility(View.GONE);
            findViewById(R.id.ivOverlay2).setVisibility(View.GONE);
            findViewById(R.id.ivOverlay3).setVisibility(View.GONE);
            findViewById(R.id.ivOverlay4).setVisibility(View.GONE);
            findViewById(R.id.ivOverlay5).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.btnClaim1)).setVisibility(View.GONE);
            findViewById(R.id.txtComplete1).setVisibility(View.VISIBLE);

            ((LinearLayout) findViewById(R.id.btnClaim2)).setVisibility(View.GONE);
            findViewById(R.id.txtComplete2).setVisibility(View.VISIBLE);

            ((LinearLayout) findViewById(R.id.btnClaim3)).setVisibility(View.GONE);
            findViewById(R.id.txtComplete3).setVisibility(View.VISIBLE);

            ((LinearLayout) findViewById(R.id.btnClaim4)).setVisibility(View.GONE);
            findViewById(R.id.txtComplete4).setVisibility(View.VISIBLE);

            ((LinearLayout) findViewById(R.id.btnClaim5)).setVisibility(View.GONE);
            findViewById(R.id.txtComplete5).setVisibility(View.VISIBLE);
        }

        // The dialog passes itself as both owner and dialog, so the listener's debounce state and
        // its dismiss target are this same instance.
        final ClaimClickListener clickListener = new ClaimClickListener(this, activity, this);
        findViewById(R.id.clrs1).setOnClickListener(clickListener);
        findViewById(R.id.clrs2).setOnClickListener(clickListener);
        findViewById(R.id.clrs3).setOnClickListener(clickListener);
        findViewById(R.id.clrs4).setOnClickListener(clickListener);
        findViewById(R.id.clrs5).setOnClickListener(clickListener);

        // A no-op listener makes each overlay clickable, so taps that land on an overlay are
        // consumed by it.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //nothing
            }
        };

        findViewById(R.id.ivOverlay1).setOnClickListener(listener);
        findViewById(R.id.ivOverlay2).setOnClickListener(listener);
        findViewById(R.id.ivOverlay3).setOnClickListener(listener);
        findViewById(R.id.ivOverlay4).setOnClickListener(listener);
        findViewById(R.id.ivOverlay5).setOnClickListener(listener);

        // The panel height is scaled, and the width keeps the 595:338 design ratio. If scale(338)
        // returned 676, the width would be 676 * 595 / 338 = 1190.
        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) findViewById(R.id.frmGetReward).getLayoutParams();
        params1.height = GameUtils.scale(338);
        params1.width = params1.height * 595 / 338;

        // Only the title height is set, so its width comes from the layout.
        params1 = (FrameLayout.LayoutParams) findViewById(R.id.ivTitle).getLayoutParams();
        params1.height = GameUtils.scale(40);

        params1 = (FrameLayout.LayoutParams) findViewById(R.id.tvFCdesc).getLayoutParams();
        params1.topMargin = GameUtils.scale(60);

        // Margins on the scroll area inset it from the panel edges: 90 at the top, 70 at the
        // bottom and 30 on each side, all scaled.
        params1 = (FrameLayout.LayoutParams) findViewById(R.id.hsvGetReward).getLayoutParams();
        params1.topMargin = GameUtils.scale(90);
        params1.bottomMargin = GameUtils.scale(70);
        params1.leftMargin = params1.rightMargin = GameUtils.scale(30);

        // Each slot card keeps a 105:164 ratio. With scale(164) = 328 the width is 328 * 105 / 164
        // = 210.
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) findViewById(R.id.clrs1).getLayoutParams();
        params2.height = GameUtils.scale(164);
        params2.width = params2.height * 105 / 164;

        // The coin image is square, with a bottom margin of one sixteenth of its height. With a
        // height of 160 the margin is 10.
        params1 = (FrameLayout.LayoutParams) findViewById(R.id.ivCoins1).getLayoutParams();
        params1.height = GameUtils.scale(80);
        params1.width = params1.height;
        params1.bottomMargin = params1.height * 5 / 80;

        // The value row is 58:23 with a top margin of 9/23 of its height. With a height of 46 the
        // width is 116 and the margin is 18.
        params1 = (FrameLayout.LayoutParams) findViewById(R.id.llCV1).getLayoutParams();
        params1.height = GameUtils.scale(23);
        params1.width = params1.height * 58 / 23;
        params1.topMargin = params1.height * 9 / 23;

        // The small coin icon is 15:16 with a right margin of one eighth of its height. With a
        // height of 32 the width is 30 and the margin is 4.
        params2 = (LinearLayout.LayoutParams) findViewById(R.id.ivCoin1).getLayoutParams();
        params2.height = GameUtils.scale(16);
        params2.width = params2.height * 15 / 16;
        params2.rightMargin = params2.height * 2 / 16;

        // Integer division truncates. With scale(29) = 30 the width is 2520 / 29 = 86 rather than
        // 86.9, and the bottom margin is 330 / 29 = 11.
        params1 = (FrameLayout.LayoutParams) findViewById(R.id.btnClaim1).getLayoutParams();
        params1.height = GameUtils.scale(29);
        params1.width = params1.height * 84 / 29;
        params1.bottomMargin = params1.height * 11 / 29;

        // The completion label gets exactly the same box as the claim button, so swapping their
        // visibility leaves the slot's layout unchanged.
        params1 = (FrameLayout.LayoutParams) findViewById(R.id.txtComplete1).getLayoutParams();
        params1.height = GameUtils.scale(29);
        params1.width = params1.height * 84 / 29;
        params1.bottomMargin = params1.height * 11 / 29;

        // Slot 2 repeats slot 1's sizing, and each view is looked up by its own id.
        params2 = (LinearLayout.LayoutParams) findViewById(R.id.clrs2).getLayoutParams();
        params2.height = GameUtils.scale(164);
        params2.width = params2.height * 105 / 164;

        params1 = (FrameLayout.LayoutParams) findViewById(R.id.ivCoins2).getLayoutParams();
        params1.height = GameUtils.scale(80);
        params1.width = params1.height;
        params1.bottomMargin = params1.height * 5 / 80;

        params1 = (FrameLayout.LayoutParams) findViewById(R.id.llCV2).getLayoutParams();
        params1.height = GameUtils.scale(23);
        params1.width = params1.height * 58 / 23;
        params1.topMargin = params1.height * 9 / 23;

        params2 = (LinearLayout.LayoutParams) findViewById(R.id.ivCoin2).getLayoutParams();
        params2.height = GameUtils.scale(16);
        params2.width = params2.height * 15 / 16;
        params2.rightMargin = params2.height * 2 / 16;

        params1 = (FrameLayout.LayoutParams) findViewById(R.id.btnClaim2).getLayoutParams();
        params1.height = GameUtils.scale(29);
        params1.width = params1.height * 84 / 29;
        params1.bottomMargin = params1.height * 11 / 29;

        params1 = (FrameLayout.LayoutParams) findViewById(R.id.txtComplete2).getLayoutParams();
        params1.height = GameUtils.scale(29);
        params1.width = params1.height * 84 / 29;
        params1.bottomMargin = params1.height * 11 / 29;

        // Slot 3, sized like slot 1.
        params2 = (LinearLayout.LayoutParams) findViewById(R.id.clrs3).getLayoutParams();
        params2.height = GameUtils.scale(164);
        params2.width = params2.height * 105 / 164;

        params1 = (FrameLayout.LayoutParams) findViewById(R.id.ivCoins3).getLayoutParams();
        params1.height = GameUtils.scale(80);
        params1.width = params1.height;
        params1.bottomMargin = params1.height * 5 / 80;

        params1 = (FrameLayout.LayoutParams) findViewById(R.id.llCV3).getLayoutParams();
        params1.height = GameUtils.scale(23);
        params1.width = params1.height * 58 / 23;
        params1.topMargin = params1.height * 9 / 23;

        params2 = (LinearLayout.LayoutParams) findViewById(R.id.ivCoin3).getLayoutParams();
        params2.height = GameUtils.scale(16);
        params2.width = params2.height * 15 / 16;
        params2.rightMargin = params2.height * 2 / 16;

        params1 = (FrameLayout.LayoutParams) findViewById(R.id.btnClaim3).getLayoutParams();
        params1.height = GameUtils.scale(29);
        params1.width = params1.height * 84 / 29;
        params1.bottomMargin = params1.height * 11 / 29;

        params1 = (FrameLayout.LayoutParams) findViewById(R.id.txtComplete3).getLayoutParams();
        params1.height = GameUtils.scale(29);
        params1.width = params1.height * 84 / 29;
        params1.bottomMargin = params1.height * 11 / 29;

        // Slot 4, sized like slot 1.
        params2 = (LinearLayout.LayoutParams) findViewById(R.id.clrs4).getLayoutParams();
        params2.height = GameUtils.scale(164);
        params2.width = params2.height * 105 / 164;

        params1 = (FrameLayout.LayoutParams) findViewById(R.id.ivCoins4).getLayoutParams();
        params1.height = GameUtils.scale(80);
        params1.width = params1.height;
        params1.bottomMargin = params1.height * 5 / 80;

        params1 = (FrameLayout.LayoutParams) findViewById(R.id.llCV4).getLayoutParams();
        params1.height = GameUtils.scale(23);
        params1.width = params1.height * 58 / 23;
        params1.topMargin = params1.height * 9 / 23;

        params2 = (LinearLayout.LayoutParams) findViewById(R.id.ivCoin4).getLayoutParams();
        params2.height = GameUtils.scale(16);
        params2.width = params2.height * 15 / 16;
        params2.rightMargin = params2.height * 2 / 16;

        params1 = (FrameLayout.LayoutParams) findViewById(R.id.btnClaim4).getLayoutParams();
        params1.height = GameUtils.scale(29);
        params1.width = params1.height * 84 / 29;
        params1.bottomMargin = params1.height * 11 / 29;

        params1 = (FrameLayout.LayoutParams) findViewById(R.id.txtComplete4).getLayoutParams();
        params1.height = GameUtils.scale(29);
        params1.width = params1.height * 84 / 29;
        params1.bottomMargin = params1.height * 11 / 29;

        // Slot 5, sized like slot 1.
        params2 = (LinearLayout.LayoutParams) findViewById(R.id.clrs5).getLayoutParams();
        params2.height = GameUtils.scale(164);
        params2.width = params2.height * 105 / 164;

        params1 = (FrameLayout.LayoutParams) findViewById(R.id.ivCoins5).getLayoutParams();
        params1.height = GameUtils.scale(80);
        params1.width = params1.height;
        params1.bottomMargin = params1.height * 5 / 80;

        params1 = (FrameLayout.LayoutParams) findViewById(R.id.llCV5).getLayoutParams();
        params1.height = GameUtils.scale(23);
        params1.width = params1.height * 58 / 23;
        params1.topMargin = params1.height * 9 / 23;

        params2 = (LinearLayout.LayoutParams) findViewById(R.id.ivCoin5).getLayoutParams();
        params2.height = GameUtils.scale(16);
        params2.width = params2.height * 15 / 16;
        params2.rightMargin = params2.height * 2 / 16;

        params1 = (FrameLayout.LayoutParams) findViewById(R.id.btnClaim5).getLayoutParams();
        params1.height = GameUtils.scale(29);
        params1.width = params1.height * 84 / 29;
        params1.bottomMargin = params1.height * 11 / 29;

        params1 = (FrameLayout.LayoutParams) findViewById(R.id.txtComplete5).getLayoutParams();
        params1.height = GameUtils.scale(29);
        params1.width = params1.height * 84 / 29;
        params1.bottomMargin = params1.height * 11 / 29;

        // Each small icon is 22:23 with a right margin of 2/23 of its height. With a height of 46
        // the width is 44 and the margin is 4.
        params2 = (LinearLayout.LayoutParams) findViewById(R.id.ivAI1).getLayoutParams();
        params2.height = GameUtils.scale(23);
        params2.width = params2.height * 22 / 23;
        params2.rightMargin = params2.height * 2 / 23;

        params2 = (LinearLayout.LayoutParams) findViewById(R.id.ivAI2).getLayoutParams();
        params2.height = GameUtils.scale(23);
        params2.width = params2.height * 22 / 23;
        params2.rightMargin = params2.height * 2 / 23;

        params2 = (LinearLayout.LayoutParams) findViewById(R.id.ivAI3).getLayoutParams();
        params2.height = GameUtils.scale(23);
        params2.width = params2.height * 22 / 23;
        params2.rightMargin = params2.height * 2 / 23;

        params2 = (LinearLayout.LayoutParams) findViewById(R.id.ivAI4).getLayoutParams();
        params2.height = GameUtils.scale(23);
        params2.width = params2.height * 22 / 23;
        params2.rightMargin = params2.height * 2 / 23;

        params2 = (LinearLayout.LayoutParams) findViewById(R.id.ivAI5).getLayoutParams();
        params2.height = GameUtils.scale(23);
        params2.width = params2.height * 22 / 23;
        params2.rightMargin = params2.height * 2 / 23;

        // The close button is 140:46. With scale(46) = 92 the width is 280 and the bottom margin
        // is 18.
        params1 = (FrameLayout.LayoutParams) findViewById(R.id.btnClose).getLayoutParams();
        params1.height = GameUtils.scale(46);
        params1.width = params1.height * 140 / 46;
        params1.bottomMargin = params1.height * 9 / 46;

        GameUiUtils.applyTextStyle(18, (TextView) findViewById(R.id.btnClose), -1.0F);
        // Bottom padding raises the button's text by a scaled 6, and it is set after the text
        // style is applied.
        findViewById(R.id.btnClose).setPadding(0, 0, 0, GameUtils.scale(6));
        // Plays the click sound and then dismisses, which also runs the dismiss listener below.
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundManager.getInstance(activity).playSound(SoundManager.buttonClickSound);
                dismiss();
            }
        });

        // Runs on every dismissal, including the one ClaimClickListener triggers after the fifth
        // slot's chest is collected, so the callback also fires on that path.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) callback.onDismissed();
            }
        });

        ((TextView) findViewById(R.id.tvFCdesc)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.tvFCdesc)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(20));

        ((TextView) findViewById(R.id.tvCoinValue1)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.tvCoinValue2)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.tvCoinValue3)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.tvCoinValue4)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.tvCoinValue5)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.tvCoinValue1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(16));
        ((TextView) findViewById(R.id.tvCoinValue2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(16));
        ((TextView) findViewById(R.id.tvCoinValue3)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(16));
        ((TextView) findViewById(R.id.tvCoinValue4)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(16));
        ((TextView) findViewById(R.id.tvCoinValue5)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(16));

        ((TextView) findViewById(R.id.tvC1)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.tvC2)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.tvC3)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.tvC4)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.tvC5)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.tvC1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(16));
        ((TextView) findViewById(R.id.tvC2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(16));
        ((TextView) findViewById(R.id.tvC3)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(16));
        ((TextView) findViewById(R.id.tvC4)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(16));
        ((TextView) findViewById(R.id.tvC5)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(16));

        ((TextView) findViewById(R.id.txtComplete1)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.txtComplete2)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.txtComplete3)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.txtComplete4)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.txtComplete5)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.txtComplete1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(13));
        ((TextView) findViewById(R.id.txtComplete2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(13));
        ((TextView) findViewById(R.id.txtComplete3)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(13));
        ((TextView) findViewById(R.id.txtComplete4)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(13));
        ((TextView) findViewById(R.id.txtComplete5)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(13));

        // Always true during construction, so the dialog is shown exactly once from here.
        if (!isShowing()) {
            // The window is kept non-focusable while show() attaches it, so that showing the
            // dialog does not take input focus at that moment.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            );
            show();
            // The decor view's current system UI visibility flags are applied to it again after
            // show().
            getWindow().getDecorView().setSystemUiVisibility(
                    getWindow().getDecorView().getSystemUiVisibility()
            );
            // Focusability is restored so that the dialog's buttons receive input.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

    }
}
