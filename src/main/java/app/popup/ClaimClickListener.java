/*
 * Handles taps on the five free-coin slots of a FreeCoinDialog. It first drops taps that come
 * within a second of the last accepted one, using the dialog's lastClickTime. It then plays a
 * click sound and picks the reward from the stored claim count. When GameUiUtils.enabledFlag is
 * false it shows a watch-ad prompt, and the claim is applied only in that prompt's completion
 * callback. There, on the UI thread, it marks the claimed slot complete, increments the stored
 * count and updates the video quest and achievement counters. It then opens a ChestRewardDialog
 * with the reward, covers every slot again and uncovers only the next one.
 */
package app.popup;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlario.ginrummy.HomeScreen;
import com.dorlario.ginrummy.R;

import java.util.ArrayList;

import utility.GamePreferences;
import utility.GameUiUtils;
import utility.GameUtils;
import utility.SoundManager;

/**
 * One instance is registered on all five slot views. Apart from the identity test against clrs5,
 * it never checks which slot was tapped: the slot to mark and the reward both come from the stored
 * claim count.
 */
class ClaimClickListener implements View.OnClickListener {

    /**
     * Supplies the slot views through findViewById and holds lastClickTime, which this listener
     * both reads and writes.
     */
    final FreeCoinDialog owner;
    final Activity activity;
    /**
     * FreeCoinDialog passes itself as both owner and dialog, so dismissing this closes the same
     * dialog whose views are changed below.
     */
    final Dialog dialog;

    ClaimClickListener(FreeCoinDialog owner, Activity activity, Dialog dialog) {
        this.owner = owner;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        // Taps less than 1000 ms after the last accepted tap are ignored. For example, with the
        // last tap at 5000 a tap at 5600 gives 600 < 1000 and returns. A tap at 6000 gives exactly
        // 1000 and passes.
        if (SystemClock.elapsedRealtime() - owner.lastClickTime < 1000) {
            return;
        }
        // The stamp is set before the sound and the ad prompt, so rejected taps never move it and
        // a burst of taps is accepted at most once per second.
        owner.lastClickTime = SystemClock.elapsedRealtime();

        // The sound plays even when enabledFlag is set and nothing else follows.
        SoundManager.getInstance(activity).playSound(SoundManager.buttonClickSound);

        // Reward per claim step, indexed by RI: RI 0 pays 100, RI 3 pays 800. RI must be 0..4
        // here; any other value makes the lookup throw ArrayIndexOutOfBoundsException.
        final long[] rewards = {100, 300, 500, 800, 1000};
        // Read once, before the ad, and kept final so that every later callback uses the reward
        // for the count before this claim. With a count of 2 this is 500, even after the count
        // becomes 3.
        final long value = rewards[GamePreferences.getFreeCoinsClaimed()];

        // When enabledFlag is true, the tap only plays the sound and updates the timestamp.
        if (!GameUiUtils.enabledFlag) {
            // The message joins two string resources around the reward, for example the first
            // string, " 300 ", then the second string.
            GameUiUtils.getInstance().showWatchAdDialog(activity, activity.getResources().getString(R.string.hsWatchAdFreeCoin) + " " + value + " " + activity.getResources().getString(R.string.hsWatchCoins), activity.getResources().getString(R.string.hsTitleFreeCoins), new GoogleClasses.AdCallback() {
                @Override
                public void onAdComplete() {
                    // All view changes below must run on the UI thread, because the ad callback
                    // gives no guarantee about which thread it runs on.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // These checks read the count before it is incremented, so
                                    // they hide the claim button of the slot being claimed. A
                                    // count of 1 hides btnClaim2 and shows txtComplete2.
                                    if (GamePreferences.getFreeCoinsClaimed() == 0) {
                                        ((LinearLayout) owner.findViewById(R.id.btnClaim1)).setVisibility(View.GONE);
                                        owner.findViewById(R.id.txtComplete1).setVisibility(View.VISIBLE);
                                    } else if (GamePreferences.getFreeCoinsClaimed() == 1) {
                                        ((LinearLayout) owner.findViewById(R.id.btnClaim2)).setVisibility(View.GONE);
                                        owner.findViewById(R.id.txtComplete2).setVisibility(View.VISIBLE);
                                    } else if (GamePreferences.getFreeCoinsClaimed() == 2) {
                                        ((LinearLayout) owner.findViewById(R.id.btnClaim3)).setVisibility(View.GONE);
                                        owner.findViewById(R.id.txtComplete3).setVisibility(View.VISIBLE);
                                    } else if (GamePreferences.getFreeCoinsClaimed() == 3) {
                                        ((LinearLayout) owner.findViewById(R.id.btnClaim4)).setVisibility(View.GONE);
                                        owner.findViewById(R.id.txtComplete4).setVisibility(View.VISIBLE);
                                    } else if (GamePreferences.getFreeCoinsClaimed() == 4) {
                                        ((LinearLayout) owner.findViewById(R.id.btnClaim5)).setVisibility(View.GONE);
                                        owner.findViewById(R.id.txtComplete5).setVisibility(View.VISIBLE);
                                    }

                                    // The increment comes after the marking above and before the
                                    // overlay reset below. Both blocks depend on that order to
                                    // pick the old and the new slot respectively.
                                    GamePreferences.setFreeCoinsClaimed(GamePreferences.getFreeCoinsClaimed() + 1);
                                    // Compared by identity with the fifth slot's view. Only a
                                    // claim started from clrs5 stores the reward time, which is
                                    // SystemClock.elapsedRealtime() in milliseconds since boot,
                                    // and starts the home screen cooldown timer.
                                    if (view == owner.findViewById(R.id.clrs5)) {
                                        GamePreferences.setRewardTime(SystemClock.elapsedRealtime());
                                        HomeScreen.getInstance().startFreeCoinTimer(GameUtils.freeCoinCooldown);
                                    }

                                    // Each update call returns a boolean that decides whether its
                                    // toast entry is added. Quest entries carry a "q-" prefix and
                                    // achievement entries an "a-" prefix.
                                    ArrayList<String> achievements = new ArrayList<>();
                                    if (GamePreferences.updateQuestVideoCount(GamePreferences.getQuestVideoCount() + 1))
                                        achievements.add("q-WATCH VIDEO");
                                    if (GamePreferences.updateAchievementVideoCount(GamePreferences.getAchievementVideoCount() + 1))
                                        achievements.add("a-WATCH VIDEO");
                                    // The toasts have no follow-up, so their dismissal callback is
                                    // empty.
                                    GameUiUtils.showAchievementToasts(activity, achievements, new app.dialog.DialogCallback() {
                                        @Override
                                        public void onDismissed() {
                                        }
                                    });

                                    // The chest dialog shows the value captured before the count
                                    // changed.
                                    ChestRewardDialog d = new ChestRewardDialog(activity);
                                    d.setCoinReward(value);
                                    d.setChestImage(R.drawable.pc_chest_coin);
                                    d.setOnCollectListener(new app.dialog.CollectCallback() {
                                        @Override
                                        public void onCollect(Dialog dialog) {
                                            // Coins are animated only when the player collects
                                            // from the chest, not when the ad completes.
                                            HomeScreen.getInstance().animateCoinsAdded(value);
                                            // after the last reward the free coin dialog closes as well
                                            if (view == owner.findViewById(R.id.clrs5)) {
                                                ClaimClickListener.this.dialog.dismiss();
                                            }
                                            // Here dialog is the callback parameter, the chest
                                            // dialog, which shadows the field. That is why the
                                            // free-coin dialog above is reached as
                                            // ClaimClickListener.this.dialog.
                                            dialog.dismiss();
                                        }
                                    });
                                    // Shown before the slot redraw below, but both run in this
                                    // same UI-thread pass.
                                    d.showAnimated();

                                    // Every slot is covered again and its background reset before
                                    // the next one is uncovered, so the slot just claimed ends up
                                    // covered.
                                    owner.findViewById(R.id.ivOverlay1).setVisibility(View.VISIBLE);
                                    owner.findViewById(R.id.ivOverlay2).setVisibility(View.VISIBLE);
                                    owner.findViewById(R.id.ivOverlay3).setVisibility(View.VISIBLE);
                                    owner.findViewById(R.id.ivOverlay4).setVisibility(View.VISIBLE);
                                    owner.findViewById(R.id.ivOverlay5).setVisibility(View.VISIBLE);

                                    owner.findViewById(R.id.clrs1).setBackgroundResource(R.drawable.bg_getreward);
                                    owner.findViewById(R.id.clrs2).setBackgroundResource(R.drawable.bg_getreward);
                                    owner.findViewById(R.id.clrs3).setBackgroundResource(R.drawable.bg_getreward);
                                    owner.findViewById(R.id.clrs4).setBackgroundResource(R.drawable.bg_getreward);
                                    owner.findViewById(R.id.clrs5).setBackgroundResource(R.drawable.bg_getreward);

                                    // These checks use the count after the increment, so the slot
                                    // at the new count is uncovered. A count going from 1 to 2
                                    // hides ivOverlay3 and gives clrs3 the click_free_coin
                                    // background. When the count reaches 5 no branch matches, and
                                    // all five slots stay covered.
                                    if (GamePreferences.getFreeCoinsClaimed() == 0) {
                                        owner.findViewById(R.id.ivOverlay1).setVisibility(View.GONE);
                                        owner.findViewById(R.id.clrs1).setBackgroundResource(R.drawable.click_free_coin);
                                    }
                                    if (GamePreferences.getFreeCoinsClaimed() == 1) {
                                        owner.findViewById(R.id.ivOverlay2).setVisibility(View.GONE);
                                        owner.findViewById(R.id.clrs2).setBackgroundResource(R.drawable.click_free_coin);
                                    }
                                    if (GamePreferences.getFreeCoinsClaimed() == 2) {
                                        owner.findViewById(R.id.ivOverlay3).setVisibility(View.GONE);
                                        owner.findViewById(R.id.clrs3).setBackgroundResource(R.drawable.click_free_coin);
                                    }
                                    if (GamePreferences.getFreeCoinsClaimed() == 3) {
                                        owner.findViewById(R.id.ivOverlay4).setVisibility(View.GONE);
                                        owner.findViewById(R.id.clrs4).setBackgroundResource(R.drawable.click_free_coin);
                                    }
                                    if (GamePreferences.getFreeCoinsClaimed() == 4) {
                                        owner.findViewById(R.id.ivOverlay5).setVisibility(View.GONE);
                                        owner.findViewById(R.id.clrs5).setBackgroundResource(R.drawable.click_free_coin);
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }
    }
}
