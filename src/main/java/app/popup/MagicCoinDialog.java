/*
 * Shows a popup of four coin chests that unlock one after another, each after its own countdown,
 * and pays the current chest into the game by posting a message to GameUtils.gameHandler. The
 * constructor sizes every view from the GameUtils scale helpers, deducts the time spent closed
 * from the saved countdown and calls refreshState. refreshState draws the chests for
 * GameUtils.magicChestIndex and starts a CountDownTimer that writes the remaining time back into
 * GameUtils.magicChestTimeLeftMs on each tick. One click listener either offers an ad to claim
 * early while the timer runs or, once it has finished, opens a ChestRewardDialog with plain and
 * doubled collect paths. Each collect path cancels the timer, posts the coins, advances the index
 * with wrap-around, resets the time left and redraws. close records the moment in the static
 * closedAt so the next dialog can charge the closed time against the countdown.
 */
package app.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.dialog.CollectCallback;

import com.dorlario.ginrummy.Playing_Multiplayer;
import com.dorlario.ginrummy.Playing_new;
import com.dorlario.ginrummy.R;

import java.util.Random;

import utility.GamePreferences;
import utility.GameUiUtils;
import utility.GameUtils;
import utility.SoundManager;

/**
 * Popup with four timed coin chests that are claimed in order. GameUtils.magicChestIndex (0..3)
 * selects the current chest. GameUtils.magicChestTimeLeftMs holds the time left on its countdown. Both
 * are static, so they outlive this dialog.
 */
public class MagicCoinDialog extends Dialog
{
    /**
     * elapsedRealtime of the last accepted tap on a chest frame; it starts at 0, so the first tap
     * passes once the device has been up for more than 3 s.
     */
    private long lastClickTime;
    Activity activity;
    /**
     * Rewards per chest, indexed by magicChestIndex. The fourth is drawn anew for each dialog
     * instance: nextInt(18) gives 0..17, plus 3 gives 3..20, times 500 gives 1500..10000 in steps
     * of 500. For example, a draw of 7 gives (7 + 3) * 500 = 5000.
     */
    int[] coinAmounts = {100, 500, 1000, (new Random().nextInt(18) + 3) * 500};

    /**
     * The wait before each chest in ms: 120000, 240000, 480000, 900000 (2, 4, 8 and 15 minutes).
     * It must keep the same length as coinAmounts, since magicChestIndex indexes both.
     */
    long[] durations = {2*60*1000, 4*60*1000, 8*60*1000, 15*60*1000};

    /**
     * context must be an Activity, because init casts it. All sizing and state setup happens here,
     * before the dialog is ever shown.
     */
    public MagicCoinDialog(Context context) {
        // Theme_Transparent is passed as the dialog theme, so the window styling comes from that
        // resource rather than the default dialog theme.
        super(context, R.style.Theme_Transparent);
        init(context);
    }

    private void init(Context context) {
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_magiccoins);
        // With cancel disabled, back presses and outside taps do not dismiss the popup, so it
        // normally closes through the close button and close(), which is where closedAt is
        // recorded.
        setCancelable(false);
        getWindow().getAttributes().windowAnimations = R.style.SlideAnimationPopup;
        // The cast throws ClassCastException for a non-Activity context. activity is later used
        // for sounds, resources, the ad dialog and the host type check on each collect.
        activity = (Activity) context;
        // sizeViews must run after setContentView, since it looks up the inflated views and edits
        // their layout params in place before the first layout pass.
        sizeViews();
        // Charges the time the popup spent closed against the saved countdown. For example, closed
        // with 90000 ms left and reopened 30000 ms later, the countdown resumes at 60000 ms. If
        // more time passed than was left, the value goes zero or negative. CountDownTimer then
        // finishes at once, which marks the chest ready.
        if (closedAt != 0) GameUtils.magicChestTimeLeftMs -= SystemClock.elapsedRealtime() - closedAt;
        // Clearing closedAt makes sure the same closed interval is deducted only once, even if
        // another dialog is constructed before the next close().
        closedAt = 0;
        // refreshState runs before any timer exists, so nothing needs cancelling here. It reads
        // magicChestTimeLeftMs only after the deduction above.
        refreshState();
    }

    /**
     * Every size is a base figure passed through GameUtils.scaleSize, and each width is derived
     * from its height by a fixed ratio so proportions hold on any screen. Integer division
     * truncates throughout.
     */
    private void sizeViews() {
        ConstraintLayout.LayoutParams rlParentLayoutParam_thumb = (ConstraintLayout.LayoutParams) findViewById(R.id.clParent).getLayoutParams();
        int h = GameUtils.scaleSize(340);
        rlParentLayoutParam_thumb.height = h;
        // The parent keeps a 590:340 shape. For example, if scaleSize(340) returned 680, the width
        // is 680 * 590 / 340 = 1180 and each margin is 680 * 10 / 340 = 20.
        rlParentLayoutParam_thumb.width = h * 590 / 340;
        rlParentLayoutParam_thumb.setMargins(h * 10 / 340, h * 10 / 340, h * 10 / 340, h * 10 / 340);


        View iv1 = findViewById(R.id.ivMCBG);
        ConstraintLayout.LayoutParams ivlp1 = (ConstraintLayout.LayoutParams) iv1.getLayoutParams();
        // Margins of the background view come from separate scaled figures per side (20, 55, 20,
        // 15) rather than from the parent height.
        ivlp1.setMargins(GameUtils.scaleSize(20), GameUtils.scaleSize(55), GameUtils.scaleSize(20), GameUtils.scaleSize(15));

        TextView tv = findViewById(R.id.tvDesc);
        ConstraintLayout.LayoutParams ivlp3 = (ConstraintLayout.LayoutParams) tv.getLayoutParams();
        ivlp3.height = GameUtils.scaleSize(26);

        ConstraintLayout.LayoutParams layoutParam1 = (ConstraintLayout.LayoutParams) findViewById(R.id.constraintLayout1).getLayoutParams();
        layoutParam1.height = GameUtils.scaleSize(201);
        // The first three chest frames share a 123:201 shape. For example, a height of 402 gives
        // 402 * 123 / 201 = 246.
        layoutParam1.width = layoutParam1.height * 123 / 201;

        ConstraintLayout.LayoutParams layoutParam2 = (ConstraintLayout.LayoutParams) findViewById(R.id.constraintLayout2).getLayoutParams();
        layoutParam2.height = GameUtils.scaleSize(201);
        layoutParam2.width = layoutParam2.height * 123 / 201;

        ConstraintLayout.LayoutParams layoutParam3 = (ConstraintLayout.LayoutParams) findViewById(R.id.constraintLayout3).getLayoutParams();
        layoutParam3.height = GameUtils.scaleSize(201);
        layoutParam3.width = layoutParam3.height * 123 / 201;

        ConstraintLayout.LayoutParams layoutParam4 = (ConstraintLayout.LayoutParams) findViewById(R.id.constraintLayout4).getLayoutParams();
        layoutParam4.height = GameUtils.scaleSize(211);
        // The fourth chest frame is sized from its own base of 211 with a 133:211 ratio, so it
        // comes out larger than the other three.
        layoutParam4.width = layoutParam4.height * 133 / 211;

        ConstraintLayout.LayoutParams layoutParam1i = (ConstraintLayout.LayoutParams) findViewById(R.id.frmDay1).getLayoutParams();
        layoutParam1i.height = GameUtils.scaleSize(110);
        // Each chest's inner frame is square at a scaled 110.
        layoutParam1i.width = layoutParam1i.height;

        FrameLayout.LayoutParams layoutParam1d = (FrameLayout.LayoutParams) findViewById(R.id.llCoinDetailsDay1).getLayoutParams();
        layoutParam1d.height = GameUtils.scaleSize(21);
        // The coin details row keeps a 70:21 ratio. For example, a height of 42 gives 42 * 70 / 21
        // = 140.
        layoutParam1d.width = layoutParam1d.height * 70 / 21;

        LinearLayout.LayoutParams layoutParam1c = (LinearLayout.LayoutParams) findViewById(R.id.ivCoinDay1).getLayoutParams();
        layoutParam1c.height = GameUtils.scaleSize(15);
        layoutParam1c.width = layoutParam1c.height;
        // topMargin is one fifteenth of the coin icon's height. For example, a height of 30 gives
        // 2, and any height under 15 truncates to 0.
        layoutParam1c.topMargin = layoutParam1c.height * 1 / 15;

        FrameLayout.LayoutParams layoutParam1g = (FrameLayout.LayoutParams) findViewById(R.id.ivImgDay1).getLayoutParams();
        // The chest image is pushed down by a scaled 13 inside its frame.
        layoutParam1g.topMargin = GameUtils.scaleSize(13);



        ConstraintLayout.LayoutParams layoutParam2i = (ConstraintLayout.LayoutParams) findViewById(R.id.frmDay2).getLayoutParams();
        layoutParam2i.height = GameUtils.scaleSize(110);
        // Same inner-frame sizing as chest one.
        layoutParam2i.width = layoutParam2i.height;

        FrameLayout.LayoutParams layoutParam2d = (FrameLayout.LayoutParams) findViewById(R.id.llCoinDetailsDay2).getLayoutParams();
        layoutParam2d.height = GameUtils.scaleSize(21);
        // Same 70:21 coin details row as chest one.
        layoutParam2d.width = layoutParam2d.height * 70 / 21;

        LinearLayout.LayoutParams layoutParam2c = (LinearLayout.LayoutParams) findViewById(R.id.ivCoinDay2).getLayoutParams();
        layoutParam2c.height = GameUtils.scaleSize(15);
        layoutParam2c.width = layoutParam2c.height;
        // Same one-fifteenth top margin as chest one.
        layoutParam2c.topMargin = layoutParam2c.height * 1 / 15;

        FrameLayout.LayoutParams layoutParam2g = (FrameLayout.LayoutParams) findViewById(R.id.ivImgDay2).getLayoutParams();
        // Same scaled 13 image offset as chest one.
        layoutParam2g.topMargin = GameUtils.scaleSize(13);



        ConstraintLayout.LayoutParams layoutParam3i = (ConstraintLayout.LayoutParams) findViewById(R.id.frmDay3).getLayoutParams();
        layoutParam3i.height = GameUtils.scaleSize(110);
        // Same square inner frame for chest three.
        layoutParam3i.width = layoutParam3i.height;

        FrameLayout.LayoutParams layoutParam3d = (FrameLayout.LayoutParams) findViewById(R.id.llCoinDetailsDay3).getLayoutParams();
        layoutParam3d.height = GameUtils.scaleSize(21);
        // Same 70:21 coin details row for chest three.
        layoutParam3d.width = layoutParam3d.height * 70 / 21;

        LinearLayout.LayoutParams layoutParam3c = (LinearLayout.LayoutParams) findViewById(R.id.ivCoinDay3).getLayoutParams();
        layoutParam3c.height = GameUtils.scaleSize(15);
        layoutParam3c.width = layoutParam3c.height;
        // Same one-fifteenth top margin for chest three.
        layoutParam3c.topMargin = layoutParam3c.height * 1 / 15;

        FrameLayout.LayoutParams layoutParam3g = (FrameLayout.LayoutParams) findViewById(R.id.ivImgDay3).getLayoutParams();
        // Same scaled 13 image offset for chest three.
        layoutParam3g.topMargin = GameUtils.scaleSize(13);



        ConstraintLayout.LayoutParams tvTimerlp1 = (ConstraintLayout.LayoutParams) findViewById(R.id.tvTimerMC1).getLayoutParams();
        tvTimerlp1.height = GameUtils.scaleSize(24);
        // Timer labels keep a 93:24 ratio. For example, a height of 48 gives a width of 48 * 93 /
        // 24 = 186.
        tvTimerlp1.width = tvTimerlp1.height * 93 / 24;
        // Left padding is 20/24 of the label height. For example, 48 gives 40, which offsets the
        // text from the label's left edge.
        findViewById(R.id.tvTimerMC1).setPadding(tvTimerlp1.height * 20 / 24, 0, 0, 0);

        ConstraintLayout.LayoutParams tvTimerlp2 = (ConstraintLayout.LayoutParams) findViewById(R.id.tvTimerMC2).getLayoutParams();
        tvTimerlp2.height = GameUtils.scaleSize(24);
        tvTimerlp2.width = tvTimerlp2.height * 93 / 24;
        findViewById(R.id.tvTimerMC2).setPadding(tvTimerlp2.height * 20 / 24, 0, 0, 0);

        ConstraintLayout.LayoutParams tvTimerlp3 = (ConstraintLayout.LayoutParams) findViewById(R.id.tvTimerMC3).getLayoutParams();
        tvTimerlp3.height = GameUtils.scaleSize(24);
        tvTimerlp3.width = tvTimerlp3.height * 93 / 24;
        findViewById(R.id.tvTimerMC3).setPadding(tvTimerlp3.height * 20 / 24, 0, 0, 0);

        ConstraintLayout.LayoutParams tvTimerlp4 = (ConstraintLayout.LayoutParams) findViewById(R.id.tvTimerMC4).getLayoutParams();
        tvTimerlp4.height = GameUtils.scaleSize(20);
        tvTimerlp4.width = tvTimerlp4.height * 88 / 20;
        // The fourth timer uses a 20 base and an 88:20 ratio. Its left padding still uses the
        // 20/24 factor, so a height of 40 gives 40 * 20 / 24 = 33.
        findViewById(R.id.tvTimerMC4).setPadding(tvTimerlp4.height * 20 / 24, 0, 0, 0);


        ConstraintLayout.LayoutParams br1 = (ConstraintLayout.LayoutParams) findViewById(R.id.btnClaim1).getLayoutParams();
        br1.height = GameUtils.scaleSize(40);
        // Claim buttons keep a 102:40 ratio. For example, a height of 80 gives 204.
        br1.width = br1.height * 102 / 40;
        ConstraintLayout.LayoutParams br2 = (ConstraintLayout.LayoutParams) findViewById(R.id.btnClaim2).getLayoutParams();
        br2.height = GameUtils.scaleSize(40);
        br2.width = br2.height * 102 / 40;
        ConstraintLayout.LayoutParams br3 = (ConstraintLayout.LayoutParams) findViewById(R.id.btnClaim3).getLayoutParams();
        br3.height = GameUtils.scaleSize(40);
        br3.width = br3.height * 102 / 40;
        ConstraintLayout.LayoutParams cl4 = (ConstraintLayout.LayoutParams) findViewById(R.id.btnClaim4).getLayoutParams();
        cl4.height = GameUtils.scaleSize(35);
        // The fourth claim button is shorter, at a 35 base, but keeps the same 102 width figure
        // over its own height.
        cl4.width = cl4.height * 102 / 35;


        ConstraintLayout.LayoutParams lp1 = (ConstraintLayout.LayoutParams) findViewById(R.id.tvStatus1).getLayoutParams();
        lp1.height = GameUtils.scaleSize(40);
        // Status labels match the claim buttons' 102:40 size. Only three exist, and refreshState
        // shows one of them in place of the button of a claimed chest.
        lp1.width = lp1.height * 102 / 40;
        ConstraintLayout.LayoutParams lp2 = (ConstraintLayout.LayoutParams) findViewById(R.id.tvStatus2).getLayoutParams();
        lp2.height = GameUtils.scaleSize(40);
        lp2.width = lp2.height * 102 / 40;
        ConstraintLayout.LayoutParams lp3 = (ConstraintLayout.LayoutParams) findViewById(R.id.tvStatus3).getLayoutParams();
        lp3.height = GameUtils.scaleSize(40);
        lp3.width = lp3.height * 102 / 40;

        LinearLayout.LayoutParams ll1b = (LinearLayout.LayoutParams) findViewById(R.id.tvC1).getLayoutParams();
        // These label margins use GameUtils.scaleWidth rather than scaleSize.
        ll1b.leftMargin = GameUtils.scaleWidth(2);

        LinearLayout.LayoutParams ll2b = (LinearLayout.LayoutParams) findViewById(R.id.tvC2).getLayoutParams();
        ll2b.leftMargin = GameUtils.scaleWidth(2);

        LinearLayout.LayoutParams ll3b = (LinearLayout.LayoutParams) findViewById(R.id.tvC3).getLayoutParams();
        ll3b.leftMargin = GameUtils.scaleWidth(2);

        LinearLayout.LayoutParams ll4b = (LinearLayout.LayoutParams) findViewById(R.id.tvC4).getLayoutParams();
        ll4b.leftMargin = GameUtils.scaleWidth(2);


        LinearLayout.LayoutParams iv1params = (LinearLayout.LayoutParams) findViewById(R.id.ivAI1).getLayoutParams();
        // Chained assignment makes each of the four ivAI images square at a scaled 20.
        iv1params.width = iv1params.height = GameUtils.scaleSize(20);

        LinearLayout.LayoutParams iv2params = (LinearLayout.LayoutParams) findViewById(R.id.ivAI2).getLayoutParams();
        iv2params.width = iv2params.height = GameUtils.scaleSize(20);

        LinearLayout.LayoutParams iv3params = (LinearLayout.LayoutParams) findViewById(R.id.ivAI3).getLayoutParams();
        iv3params.width = iv3params.height = GameUtils.scaleSize(20);

        LinearLayout.LayoutParams iv4params = (LinearLayout.LayoutParams) findViewById(R.id.ivAI4).getLayoutParams();
        iv4params.width = iv4params.height = GameUtils.scaleSize(20);


        ConstraintLayout.LayoutParams ivTitleParams = (ConstraintLayout.LayoutParams) findViewById(R.id.tvTitle).getLayoutParams();
        ivTitleParams.height = GameUtils.scaleSize(31);
        // The title keeps a 143:31 ratio.
        ivTitleParams.width = ivTitleParams.height * 143 / 31;

        ConstraintLayout.LayoutParams ivCloseParam = (ConstraintLayout.LayoutParams) findViewById(R.id.btnClose).getLayoutParams();
        // The close button is square at a scaled 50.
        ivCloseParam.height = ivCloseParam.width = GameUtils.scaleSize(50);

        ((TextView)findViewById(R.id.tvDesc)).setTypeface(GamePreferences.fontRegular);
        ((TextView)findViewById(R.id.tvCoinValueDay1)).setTypeface(GamePreferences.fontRegular);
        ((TextView)findViewById(R.id.tvCoinValueDay2)).setTypeface(GamePreferences.fontRegular);
        ((TextView)findViewById(R.id.tvCoinValueDay3)).setTypeface(GamePreferences.fontRegular);

        ((TextView)findViewById(R.id.tvTimerMC1)).setTypeface(GamePreferences.fontRegular);
        ((TextView)findViewById(R.id.tvTimerMC2)).setTypeface(GamePreferences.fontRegular);
        ((TextView)findViewById(R.id.tvTimerMC3)).setTypeface(GamePreferences.fontRegular);
        ((TextView)findViewById(R.id.tvTimerMC4)).setTypeface(GamePreferences.fontRegular);

        ((TextView)findViewById(R.id.tvC1)).setTypeface(GamePreferences.fontRegular);
        ((TextView)findViewById(R.id.tvC2)).setTypeface(GamePreferences.fontRegular);
        ((TextView)findViewById(R.id.tvC3)).setTypeface(GamePreferences.fontRegular);
        ((TextView)findViewById(R.id.tvC4)).setTypeface(GamePreferences.fontRegular);

        ((TextView)findViewById(R.id.tvStatus1)).setTypeface(GamePreferences.fontRegular);
        ((TextView)findViewById(R.id.tvStatus2)).setTypeface(GamePreferences.fontRegular);
        ((TextView)findViewById(R.id.tvStatus3)).setTypeface(GamePreferences.fontRegular);

        ((TextView)findViewById(R.id.tvDesc)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(15));
        ((TextView)findViewById(R.id.tvCoinValueDay1)).setText(String.valueOf(coinAmounts[0]));
        ((TextView)findViewById(R.id.tvCoinValueDay2)).setText(String.valueOf(coinAmounts[1]));
        ((TextView)findViewById(R.id.tvCoinValueDay3)).setText(String.valueOf(coinAmounts[2]));

        ((TextView)findViewById(R.id.tvCoinValueDay1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(15));
        ((TextView)findViewById(R.id.tvCoinValueDay2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(15));
        ((TextView)findViewById(R.id.tvCoinValueDay3)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(15));

        ((TextView)findViewById(R.id.tvTimerMC1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(15));
        ((TextView)findViewById(R.id.tvTimerMC2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(15));
        ((TextView)findViewById(R.id.tvTimerMC3)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(15));
        ((TextView)findViewById(R.id.tvTimerMC4)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(15));


        // The four tvC labels are styled through GameUiUtils.applyTextStyle with 14 and -0.02f.
        // Most other labels here instead get an explicit pixel text size from scaleSize(15).
        GameUiUtils.applyTextStyle(14, (TextView) findViewById(R.id.tvC1), -0.02f);
        GameUiUtils.applyTextStyle(14, (TextView) findViewById(R.id.tvC2), -0.02f);
        GameUiUtils.applyTextStyle(14, (TextView) findViewById(R.id.tvC3), -0.02f);
        GameUiUtils.applyTextStyle(14, (TextView) findViewById(R.id.tvC4), -0.02f);
        ((TextView)findViewById(R.id.tvStatus1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(15));
        ((TextView)findViewById(R.id.tvStatus2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(15));
        ((TextView)findViewById(R.id.tvStatus3)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(15));


        // One listener serves all four chests. It always acts on the chest at magicChestIndex,
        // whichever frame was tapped.
        View.OnClickListener claimNowListener = new View.OnClickListener() {
            // Handles a tap on any chest frame. The path taken depends on isTimerRunning at tap
            // time.
            @Override
            public void onClick(View v) {
                // Taps within 3000 ms of the last accepted tap are dropped. This also keeps a
                // quick double tap from opening two reward or ad dialogs.
                long SPAM_DELAY = 3000;
                if (SystemClock.elapsedRealtime() - lastClickTime < SPAM_DELAY) {
                    // A dropped tap returns before lastClickTime is updated, so repeated rapid
                    // tapping does not push the 3 s window further out.
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                SoundManager.getInstance(activity).playSound(SoundManager.buttonClickSound);
                //Timer still running: the chest can be claimed early by watching an ad
                if(isTimerRunning){
                    // When GameUiUtils.enabledFlag is set, an early-claim tap does nothing beyond
                    // the click sound.
                    if(!GameUiUtils.enabledFlag) {
                        GameUiUtils.getInstance().showWatchAdDialog(
                                activity,
                                activity.getResources().getString(R.string.hsWatchAdFreeCoin)
                                        + " "
                                        + coinAmounts[GameUtils.magicChestIndex ]
                                        + " "
                                        + activity.getResources().getString(R.string.hsWatchCoins), //message
                                activity.getResources().getString(R.string.hsTitleMagicCoin), //title
                                new GoogleClasses.AdCallback() {
                                    // Runs after the ad completes. The reward dialog is built
                                    // here, so its amount is read from coinAmounts at that moment.
                                    @Override
                                    public void onAdCompleted() {
                                        //coin popup will come here
                                        ChestRewardDialog dialog = new ChestRewardDialog(activity);
                                        // The early claim pays the plain amount for the current
                                        // chest, the same figure quoted in the ad message.
                                        dialog.setCoinReward(coinAmounts[GameUtils.magicChestIndex]);
                                        dialog.setChestImage(R.drawable.pc_chest_coin);
                                        // The collect callback receives the reward dialog as dlg
                                        // and dismisses it last, after the state has been redrawn.
                                        dialog.setOnCollectListener(new CollectCallback() {
                                            @Override
                                            public void onCollect(Dialog dlg) {
                                                SoundManager.getInstance(getContext()).playSound(SoundManager.coinSound);
                                                // Stop the running countdown first. Otherwise its
                                                // ticks would keep writing magicChestTimeLeftMs and
                                                // overwrite the new interval set below.
                                                cancelTimer();
                                                // The message carries what 13 and the boxed amount
                                                // for the game handler.
                                                Message newMsg = new Message();
                                                newMsg.what = 13;// 13 for coins update
                                                // The amount is read before magicChestIndex advances
                                                // below, so it pays for the chest just claimed. obj
                                                // is a boxed Long, so whatever handles what 13 gets
                                                // a Long, not an Integer.
                                                newMsg.obj = (long) coinAmounts[GameUtils.magicChestIndex];
                                                // The coin message is posted only when the host
                                                // activity is Playing_new or Playing_Multiplayer.
                                                // With any other host no coins are sent, yet the
                                                // index and timer below still advance.
                                                if (activity instanceof Playing_new) {
                                                    GameUtils.gameHandler.sendMessage(newMsg);
                                                } else if (activity instanceof Playing_Multiplayer) {
                                                    GameUtils.gameHandler.sendMessage(newMsg);
                                                }
                                                // Move to the next chest. After the fourth (index 3)
                                                // it wraps to 0, which keeps magicChestIndex a valid
                                                // index into coinAmounts and durations.
                                                if (GameUtils.magicChestIndex >= 3) {
                                                    GameUtils.magicChestIndex = 0;
                                                } else {
                                                    GameUtils.magicChestIndex = GameUtils.magicChestIndex + 1;
                                                }
                                                // Starts the next chest's full wait. For example,
                                                // moving from index 1 to 2 sets 480000 ms, and
                                                // wrapping from 3 to 0 sets 120000 ms.
                                                GameUtils.magicChestTimeLeftMs = durations[GameUtils.magicChestIndex];
                                                // Redraws for the new index and starts a fresh timer
                                                // from the time just set. This is safe only because
                                                // cancelTimer ran first.
                                                refreshState();
                                                dlg.dismiss();
                                            }
                                        });
                                        // Shows the reward dialog. Nothing in this dialog changes
                                        // until its collect callback runs.
                                        dialog.showAnimated();
                                    }
                                }
                        );
                    }
                }else
                {
                    //Show the chest reward dialog for collection
                    ChestRewardDialog dialog = new ChestRewardDialog(activity);
                    // This path runs only after onFinish has cleared isTimerRunning, so the chest
                    // is ready to collect without an ad.
                    dialog.setCoinReward(coinAmounts[GameUtils.magicChestIndex]);
                    dialog.setChestImage(R.drawable.pc_chest_coin);
                    dialog.setOnCollectListener(new CollectCallback() {
                        @Override
                        public void onCollect(Dialog dlg) {
                            // The countdown has already finished here. cancelTimer is still called
                            // so the collect path ends with no live timer before refreshState
                            // starts a new one.
                            cancelTimer();
                            SoundManager.getInstance(getContext()).playSound(SoundManager.coinSound);
                            // setIsLRC(true) is called on the plain and doubled collect paths. The
                            // early-claim ad path does not call it.
                            GamePreferences.setIsLRC(true);
                            Message newMsg = new Message();
                            newMsg.what = 13;// 13 for coins update
                            // The plain collect pays the current chest's amount, read before the
                            // index advances.
                            newMsg.obj = (long) coinAmounts[GameUtils.magicChestIndex];
                            if (activity instanceof Playing_new) {
                                GameUtils.gameHandler.sendMessage(newMsg);
                            } else if (activity instanceof Playing_Multiplayer) {
                                GameUtils.gameHandler.sendMessage(newMsg);
                            }
                            // Same wrap as the other collect paths: indexes 0..2 step up by one
                            // and 3 returns to 0.
                            if (GameUtils.magicChestIndex >= 3) {
                                GameUtils.magicChestIndex = 0;
                            } else {
                                GameUtils.magicChestIndex = GameUtils.magicChestIndex + 1;
                            }
                            // The next chest's wait comes from durations at the new index.
                            GameUtils.magicChestTimeLeftMs = durations[GameUtils.magicChestIndex];
                            // Redraw and restart for the new index. The earlier timer was
                            // cancelled above.
                            refreshState();
                            // Dismisses only the reward dialog; this popup stays open and shows
                            // the next countdown.
                            dlg.dismiss();
                        }
                    });
                    // The double-collect option plays an ad first and pays twice the amount only
                    // once the ad completes.
                    dialog.setOnDoubleCollectListener(new CollectCallback() {
                        @Override
                        public void onCollect(Dialog dialog) {
                            // With GameUiUtils.enabledFlag set, the double option does nothing,
                            // and the plain collect stays available.
                            if(!GameUiUtils.enabledFlag) {
                                GameUiUtils.getInstance().showWatchAdDialog(
                                        activity,
                                        activity.getResources().getString(R.string.hsWatchAdFreeCoin)
                                                + " "
                                                + (coinAmounts[GameUtils.magicChestIndex] * 2)
                                                + " "
                                                + activity.getResources().getString(R.string.hsWatchCoins), //message
                                        activity.getResources().getString(R.string.hsTitleMagicCoin), //title
                                        new GoogleClasses.AdCallback() {
                                            // Runs after the ad. The steps mirror the plain
                                            // collect path, with the amount doubled.
                                            @Override
                                            public void onAdCompleted() {
                                                // Cancels before the state is rewritten, so no stray
                                                // tick can overwrite the new time left.
                                                cancelTimer();
                                                // The coin sound plays when the doubled reward is
                                                // granted.
                                                SoundManager.getInstance(getContext()).playSound(SoundManager.coinSound);
                                                // The doubled path also calls setIsLRC(true), like
                                                // the plain collect.
                                                GamePreferences.setIsLRC(true);
                                                Message newMsg = new Message();
                                                newMsg.what = 13;// 13 for coins update
                                                // The cast applies to coinAmounts[...] before
                                                // multiplying, so the product is computed in long.
                                                // For example, 10000 becomes 20000L.
                                                newMsg.obj = (long) coinAmounts[GameUtils.magicChestIndex] * 2;
                                                if (activity instanceof Playing_new) {
                                                    GameUtils.gameHandler.sendMessage(newMsg);
                                                } else if (activity instanceof Playing_Multiplayer) {
                                                    GameUtils.gameHandler.sendMessage(newMsg);
                                                }
                                                // Advances to the next chest, wrapping after index
                                                // 3.
                                                if (GameUtils.magicChestIndex >= 3) {
                                                    GameUtils.magicChestIndex = 0;
                                                } else {
                                                    GameUtils.magicChestIndex = GameUtils.magicChestIndex + 1;
                                                }
                                                // Resets the countdown to the next chest's full
                                                // wait.
                                                GameUtils.magicChestTimeLeftMs = durations[GameUtils.magicChestIndex];
                                                // Redraws and starts the next timer.
                                                refreshState();
                                                // dialog here is the callback's parameter, the
                                                // reward dialog, which shadows the outer variable of
                                                // the same name.
                                                dialog.dismiss();
                                            }
                                        }
                                );
                            }
                        }
                    });
                    // The COIN reward type is set only on this ready-to-collect dialog, not on the
                    // early-claim one.
                    dialog.setRewardType(RewardType.COIN);
                    // Shows the reward dialog with both collect options attached.
                    dialog.showAnimated();
                }
            }
        };

        // A tap on any of the four frames runs the same listener.
        findViewById(R.id.constraintLayout1).setOnClickListener(claimNowListener);
        findViewById(R.id.constraintLayout2).setOnClickListener(claimNowListener);
        findViewById(R.id.constraintLayout3).setOnClickListener(claimNowListener);
        findViewById(R.id.constraintLayout4).setOnClickListener(claimNowListener);

        // An empty listener used only to make the overlays clickable.
        View.OnClickListener doNothingListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };

        // Setting a listener makes each overlay clickable, so a tap on a visible overlay is
        // consumed there and does not reach views behind it. refreshState hides only the current
        // chest's overlay.
        findViewById(R.id.ivOL1).setOnClickListener(doNothingListener);
        findViewById(R.id.ivOL2).setOnClickListener(doNothingListener);
        findViewById(R.id.ivOL3).setOnClickListener(doNothingListener);
        findViewById(R.id.ivOL4).setOnClickListener(doNothingListener);

        // The close button is the usual way out, since the dialog is not cancelable.
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click sound plays before the dialog is dismissed.
                SoundManager.getInstance(activity).playSound(SoundManager.buttonClickSound);
                // close stops the countdown; the time the popup stays closed still counts, as the
                // next popup takes it off magicChestTimeLeftMs.
                close();
            }
        });
    }

    /**
     * Set true when refreshState starts a timer and false in onFinish. cancelTimer does not change
     * it. It chooses between the ad-first early claim and the free collect.
     */
    boolean isTimerRunning;
    /**
     * Holds the only reference to the current countdown. refreshState replaces it without
     * cancelling the old one.
     */
    CountDownTimer timer;
    /**
     * Redraws the four chests for the current magicChestIndex and starts a countdown from
     * magicChestTimeLeftMs. Earlier chests show CLAIMED and later ones show their full wait. Callers
     * must cancel any earlier timer first; init calls this before any timer exists.
     */
    private void refreshState() {

        // Index 0 also restores the look after a wrap from 3: every claim button is shown, every
        // status label hidden and no chest marked CLAIMED.
        if (GameUtils.magicChestIndex == 0) {

            findViewById(R.id.ivOL1).setVisibility(View.GONE);
            findViewById(R.id.ivOL2).setVisibility(View.VISIBLE);
            findViewById(R.id.ivOL3).setVisibility(View.VISIBLE);
            findViewById(R.id.ivOL4).setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.tvC1)).setText("CLAIM NOW");

            ((TextView) findViewById(R.id.tvC2)).setText("CLAIM");
            ((TextView) findViewById(R.id.tvC3)).setText("CLAIM");
            ((TextView) findViewById(R.id.tvC4)).setText("CLAIM");

            findViewById(R.id.btnClaim1).setVisibility(View.VISIBLE);
            findViewById(R.id.btnClaim2).setVisibility(View.VISIBLE);
            findViewById(R.id.btnClaim3).setVisibility(View.VISIBLE);
            findViewById(R.id.btnClaim4).setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.tvStatus1)).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.tvStatus2)).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.tvStatus3)).setVisibility(View.INVISIBLE);

            ((ImageView) findViewById(R.id.ivAI1)).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.ivAI2)).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.ivAI3)).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.ivAI4)).setVisibility(View.VISIBLE);

            // A chest's full wait is shown as minutes and seconds. For example, 240000 ms gives
            // 240000 / 60000 = 4 minutes and 240 % 60 = 0 seconds, so "04 : 00". The % 60 on
            // minutes drops whole hours, which the longest wait of 15 minutes never reaches.
            int minutes2 = (int) ((durations[1] / (1000 * 60)) % 60);
            // The cast covers only the division, so % 60 is taken on an int. For example, 240000 /
            // 1000 = 240 and 240 % 60 = 0.
            int seconds2 = (int) (durations[1] / 1000) % 60;
            ((TextView) findViewById(R.id.tvTimerMC2)).setText(String.format("%02d : %02d", minutes2, seconds2));


            // For 480000 ms this gives "08 : 00".
            int minutes3 = (int) ((durations[2] / (1000 * 60)) % 60);
            int seconds3 = (int) (durations[2] / 1000) % 60;
            ((TextView) findViewById(R.id.tvTimerMC3)).setText(String.format("%02d : %02d", minutes3, seconds3));

            // For 900000 ms this gives "15 : 00". tvTimerMC1 is left for the running timer's ticks
            // to fill.
            int minutes4 = (int) ((durations[3] / (1000 * 60)) % 60);
            int seconds4 = (int) (durations[3] / 1000) % 60;
            ((TextView) findViewById(R.id.tvTimerMC4)).setText(String.format("%02d : %02d", minutes4, seconds4));

        } else if (GameUtils.magicChestIndex == 1) {

            // Only chest two's overlay is hidden, so it is the only frame not covered.
            findViewById(R.id.ivOL1).setVisibility(View.VISIBLE);
            findViewById(R.id.ivOL2).setVisibility(View.GONE);
            findViewById(R.id.ivOL3).setVisibility(View.VISIBLE);
            findViewById(R.id.ivOL4).setVisibility(View.VISIBLE);


            ((TextView) findViewById(R.id.tvC1)).setText("CLAIMED");
            // Chest one is claimed, so its button is hidden and its status label is shown instead.
            findViewById(R.id.btnClaim1).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.tvStatus1)).setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.tvC2)).setText("CLAIM NOW");

            ((TextView) findViewById(R.id.tvC3)).setText("CLAIM");
            ((TextView) findViewById(R.id.tvC4)).setText("CLAIM");

            // The buttons of the current and later chests stay visible.
            findViewById(R.id.btnClaim2).setVisibility(View.VISIBLE);
            findViewById(R.id.btnClaim3).setVisibility(View.VISIBLE);
            findViewById(R.id.btnClaim4).setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.tvStatus2)).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.tvStatus3)).setVisibility(View.INVISIBLE);

            ((ImageView) findViewById(R.id.ivAI1)).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.ivAI2)).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.ivAI3)).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.ivAI4)).setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.tvTimerMC1)).setText("00:00");

            // Chest three shows its full 8-minute wait. The local names are reused from the index
            // 0 branch but hold chest three's figures.
            int minutes2 = (int) ((durations[2] / (1000 * 60)) % 60);
            int seconds2 = (int) (durations[2] / 1000) % 60;
            ((TextView) findViewById(R.id.tvTimerMC3)).setText(String.format("%02d : %02d", minutes2, seconds2));


            // Chest four shows its full 15-minute wait. tvTimerMC2 is filled by the running timer.
            int minutes3 = (int) ((durations[3] / (1000 * 60)) % 60);
            int seconds3 = (int) (durations[3] / 1000) % 60;
            ((TextView) findViewById(R.id.tvTimerMC4)).setText(String.format("%02d : %02d", minutes3, seconds3));


        } else if (GameUtils.magicChestIndex == 2) {

            // Only chest three is uncovered.
            findViewById(R.id.ivOL1).setVisibility(View.VISIBLE);
            findViewById(R.id.ivOL2).setVisibility(View.VISIBLE);
            findViewById(R.id.ivOL3).setVisibility(View.GONE);
            findViewById(R.id.ivOL4).setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.tvC1)).setText("CLAIMED");
            // Chest one is claimed, so its status label replaces the button.
            findViewById(R.id.btnClaim1).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.tvStatus1)).setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.tvC2)).setText("CLAIMED");
            // Chest two is claimed in the same way.
            findViewById(R.id.btnClaim2).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.tvStatus2)).setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.tvC3)).setText("CLAIM Now");
            ((TextView) findViewById(R.id.tvC4)).setText("CLAIM");

            // The current and last chest keep their claim buttons.
            findViewById(R.id.btnClaim3).setVisibility(View.VISIBLE);
            findViewById(R.id.btnClaim4).setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.tvStatus3)).setVisibility(View.INVISIBLE);

            ((ImageView) findViewById(R.id.ivAI1)).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.ivAI2)).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.ivAI3)).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.ivAI4)).setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.tvTimerMC2)).setText("00:00");

            // Only chest four has a full wait left to show. tvTimerMC3 is filled by ticks.
            int minutes3 = (int) ((durations[3] / (1000 * 60)) % 60);
            int seconds3 = (int) (durations[3] / 1000) % 60;
            ((TextView) findViewById(R.id.tvTimerMC4)).setText(String.format("%02d : %02d", minutes3, seconds3));


        } else if (GameUtils.magicChestIndex == 3) {

            // Only chest four is uncovered.
            findViewById(R.id.ivOL1).setVisibility(View.VISIBLE);
            findViewById(R.id.ivOL2).setVisibility(View.VISIBLE);
            findViewById(R.id.ivOL3).setVisibility(View.VISIBLE);
            findViewById(R.id.ivOL4).setVisibility(View.GONE);

            ((TextView) findViewById(R.id.tvC1)).setText("CLAIMED");
            // The first three chests are all shown as claimed.
            findViewById(R.id.btnClaim1).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.tvStatus1)).setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.tvC2)).setText("CLAIMED");
            // Chest two's button is hidden and its status label shown.
            findViewById(R.id.btnClaim2).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.tvStatus2)).setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.tvC3)).setText("CLAIMED");
            // Chest three is the last with a status label; only three exist.
            findViewById(R.id.btnClaim3).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.tvStatus3)).setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.tvC4)).setText("CLAIM NOW");

            ((ImageView) findViewById(R.id.ivAI1)).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.ivAI2)).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.ivAI3)).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.ivAI4)).setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.tvTimerMC3)).setText("00:00");

        }

        // Set before start(). A non-positive time makes CountDownTimer call onFinish during
        // start(), and that false must not be overwritten afterwards.
        isTimerRunning = true;
        // Ticks every second. The text view to update is chosen by magicChestIndex at tick time.
        timer = new CountDownTimer(GameUtils.magicChestTimeLeftMs, 1000) {
            // Receives the remaining milliseconds about once a second.
            @Override
            public void onTick(long milisUntilFinished) {
                // For example, 95000 ms left gives 1 minute and 35 seconds, shown as "01 : 35".
                int minutes = (int) ((milisUntilFinished / (1000 * 60)) % 60);
                int seconds = (int) (milisUntilFinished / 1000) % 60;

                // Saving each tick keeps the static time left current for close() and the next
                // dialog. It can lag by up to one tick interval.
                GameUtils.magicChestTimeLeftMs = milisUntilFinished;

                // The label is chosen by the index at tick time, so only the current chest's timer
                // text changes.
                if (GameUtils.magicChestIndex == 0) {
                    ((TextView) findViewById(R.id.tvTimerMC1)).setText(String.format("%02d : %02d", minutes, seconds));
                } else if (GameUtils.magicChestIndex == 1) {
                    ((TextView) findViewById(R.id.tvTimerMC2)).setText(String.format("%02d : %02d", minutes, seconds));
                } else if (GameUtils.magicChestIndex == 2) {
                    ((TextView) findViewById(R.id.tvTimerMC3)).setText(String.format("%02d : %02d", minutes, seconds));
                } else if (GameUtils.magicChestIndex == 3) {
                    ((TextView) findViewById(R.id.tvTimerMC4)).setText(String.format("%02d : %02d", minutes, seconds));
                }
            }

            // Runs once when the countdown reaches its end, or at once from start() if the time
            // left was zero or negative.
            @Override
            public void onFinish() {
                // From now on, a tap on a chest opens the free collect dialog instead of the ad
                // offer. magicChestTimeLeftMs keeps the last tick's value.
                isTimerRunning = false;
                // Shows 00:00 and hides the ivAI image of the current chest only.
                if (GameUtils.magicChestIndex == 0) {
                    ((TextView) findViewById(R.id.tvTimerMC1)).setText("00:00");
                    ((ImageView) findViewById(R.id.ivAI1)).setVisibility(View.GONE);
                } else if (GameUtils.magicChestIndex == 1) {
                    ((TextView) findViewById(R.id.tvTimerMC2)).setText("00:00");
                    ((ImageView) findViewById(R.id.ivAI2)).setVisibility(View.GONE);
                } else if (GameUtils.magicChestIndex == 2) {
                    ((TextView) findViewById(R.id.tvTimerMC3)).setText("00:00");
                    ((ImageView) findViewById(R.id.ivAI3)).setVisibility(View.GONE);
                } else if (GameUtils.magicChestIndex == 3) {
                    ((TextView) findViewById(R.id.tvTimerMC4)).setText("00:00");
                    ((ImageView) findViewById(R.id.ivAI4)).setVisibility(View.GONE);
                }
            }
        }.start();
    }

    /**
     * timer is null only before the first refreshState. cancel stops further ticks but leaves
     * isTimerRunning as it was.
     */
    private void cancelTimer() {
        if (timer != null) timer.cancel();
    }

    /** elapsedRealtime when the popup was last closed, or 0 once a popup has counted it. */
    static long closedAt;

    /**
     * Ends this popup and leaves the countdown to be resumed by the next one.
     */
    public void close() {
        // Cancelled first so no tick writes magicChestTimeLeftMs after the dialog is gone.
        cancelTimer();
        // Records the close moment on the monotonic elapsedRealtime clock, which keeps counting
        // during sleep and ignores wall-clock changes. The next constructor deducts the gap.
        closedAt = SystemClock.elapsedRealtime();
        // Dismisses the dialog after the countdown has stopped and the close time is recorded.
        dismiss();
    }

    /**
     * Shows the dialog while keeping the host activity's full-screen system UI.
     */
    public void showImmersive() {
        // Does nothing if the activity is finishing or the dialog is already up, so repeated calls
        // never show it twice.
        if (activity.isFinishing() || isShowing())
            return;

        // The window is shown as not focusable, so it does not take focus while the system UI
        // flags are copied over.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // The window exists from here on, so the decor view flags below apply to it.
        show();

        // GameUtils.enableImmersiveMode is applied to this dialog's own window.
        GameUtils.enableImmersiveMode(getWindow());

        // Copies the activity's current system UI flags so the dialog hides the same bars.
        getWindow().getDecorView().setSystemUiVisibility(this.activity.getWindow().getDecorView().getSystemUiVisibility());
        // Kept final so the listener below can reuse it.
        final View decorView = getWindow().getDecorView();
        // Watches for the system bars coming back while the dialog is up.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

            // Called whenever this window's system UI visibility changes.
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // A clear FULLSCREEN bit means the bars became visible, for example after a swipe
                // from the edge. The activity's flags are then applied again to hide them.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    // The flags are re-read from the activity at this moment rather than cached,
                    // so they follow any change the activity made meanwhile.
                    decorView.setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
                }
            }
        });

        // Clearing the flag after setup lets the dialog take focus and key input again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
