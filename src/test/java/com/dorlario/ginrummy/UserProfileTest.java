/*
 * Checks the user's own profile as reached from the home screen: the header amounts, the
 * statistics for one variant, the gift collection and its Buy Now link. Every figure is written to
 * preferences before any activity is built. The profile is then started from the intent that the
 * home screen's button produces. After each tab switch the main looper is advanced, so views are
 * laid out before their text and on-screen size are read.
 */
package com.dorlario.ginrummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import utility.GamePreferences;
import utility.GameUiUtils;
import utility.PrefKeys;

/** The own profile from HomeScreen: header, per-variant statistics, the gift collection and Buy Now. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class UserProfileTest {

    @Test
    public void profileShowsThePlayerStatsAndCollection() {
        GamePreferences.setUserName("Ann");
        GamePreferences.setCoins(250000L);
        GamePreferences.setDiamonds(9L);
        GamePreferences.setMaxCoins(400000L);
        // Owning two of the first gift gives the collection exactly one row, whose text starts
        // with "Own 2".
        GamePreferences.setIntByKey(GiftStore.itemKeys[0], 2);
        // commit writes at once, so the counts are stored before either activity reads them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt(PrefKeys.gamePlayedStraightGinKey, 4).putInt(PrefKeys.straightGinWinsKey, 3)
                .putLong(PrefKeys.biggestHandKey, 77L).commit();
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // Robolectric only records the intent the click starts, so the profile is built from that
        // intent.
        UserProfile profile = Robolectric.buildActivity(UserProfile.class, open(home, R.id.btnProfile, UserProfile.class)).setup().get();

        assertEquals("Ann", text(profile, R.id.tvUsername));
        assertEquals(GameUiUtils.formatAmount(true, 250000L), text(profile, R.id.tv_userCoin));
        assertEquals(GameUiUtils.formatAmount(true, 9L), text(profile, R.id.tv_userDiam));
        assertEquals(GameUiUtils.formatAmount(false, 400000L), text(profile, R.id.tv_highest_coin));
        assertEquals(GameUiUtils.formatAmount(false, 77L), text(profile, R.id.tv_BiggestHand));
        // Runs the posted layout work first, because fullyShown compares sizes that are only
        // meaningful once views are laid out.
        idle(1);
        for (int id : new int[]{R.id.frmUserLvl, R.id.frmChipsStore, R.id.frmDiamStore, R.id.frm_SuccessRate, R.id.lin_highest_details})
            fullyShown(profile.findViewById(id));
        // The rd2 tab shows the figures stored under the straight-gin keys: 3 wins out of 4 games
        // gives 75%.
        HomeSteps.tap(profile.findViewById(R.id.rd2));
        idle(1);
        assertEquals("4", text(profile, R.id.tv_GamePlayed));
        assertEquals("3", text(profile, R.id.tv_GamesWon));
        assertEquals("75%", text(profile, R.id.tv_SuccessRate));

        HomeSteps.tap(profile.findViewById(R.id.rbCollection));
        idle(1);
        RecyclerView gifts = profile.findViewById(R.id.mRecyclerView);
        assertEquals(1, gifts.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition only finds a holder after the list has laid out, which
        // the idle above allows.
        View watch = gifts.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Own 2" + GiftStore.itemNames[0], ((TextView) watch.findViewById(R.id.tvdisc)).getText().toString());
        assertEquals(GiftStore.itemPrices[0], ((TextView) watch.findViewById(R.id.tvCoin)).getText().toString());
        fullyShown(profile.findViewById(R.id.btn_BuyNow));
        HomeSteps.tap(profile.findViewById(R.id.btn_BuyNow));
        assertEquals(GiftStore.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    /** Clicks a HomeScreen button and returns the screen it starts (HomeScreen may have opened DailyReward first). */
    static Intent open(HomeScreen home, int button, Class<?> screen) {
        // Clearing first drops any DailyReward start made while the home screen was set up, so the
        // next started activity is the one this click caused.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(button).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The view lies wholly in its window, clipped by no parent. */
    static void fullyShown(View v) {
        // getGlobalVisibleRect returns false when none of the view shows. Comparing the visible
        // size with the full size also fails a view that is only partly clipped, for example 300
        // of 320 pixels wide.
        Rect seen = new Rect();
        assertTrue(v.getGlobalVisibleRect(seen) && seen.width() == v.getWidth() && seen.height() == v.getHeight());
    }

    static void idle(int seconds) {
        // Moves the paused main looper's clock forward, so delayed tasks due within that time,
        // such as animations, get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static void tap(View v) {
        // A real down and up at the view's corner goes through its touch handling, which
        // performClick would bypass.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
