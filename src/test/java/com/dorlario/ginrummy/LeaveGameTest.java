/*
 * Opens a table, leaves it through the back button's dialog, then starts HomeScreen and taps its
 * main play area to see whether a saved game is offered. leaveAndReopen returns the intent that
 * tap fired, or null when nothing starts. The left button drops the saved game, and HomeScreen
 * then shows a summary of what this table added to pendingReward. The right button keeps the game
 * for HomeScreen to resume in Playing_new.
 */
package com.dorlario.ginrummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import utility.GamePreferences;

/** Job 6: the table's leave dialog drops the saved game (left) or keeps it for HomeScreen to resume (right). */
@RunWith(RobolectricTestRunner.class)
public class LeaveGameTest {

    private Intent leaveAndReopen(int button, long won) {
        Calendar today = Calendar.getInstance();
        GamePreferences.setDailyRewardDay(today.get(Calendar.DAY_OF_MONTH));
        GamePreferences.setDailyBonusMonth(today.get(Calendar.MONTH));
        GamePreferences.setDailyBonusYear(today.get(Calendar.YEAR));
        // Built without extras, the table counts as a restored game, as the next assert requires.
        Playing_new game = Robolectric.buildActivity(Playing_new.class).setup().get();
        assertTrue(GamePreferences.isGameRestored());
        // Adds this table's win on top of whatever pendingReward already held.
        HomeScreen.pendingReward += won;
        game.findViewById(R.id.btnBack).performClick();
        Dialog leave = ShadowDialog.getLatestDialog();
        leave.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(game.isFinishing());
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        home.findViewById(R.id.homemain).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void leavingDropsTheGameAndHomeScreenShowsWhatItWon() {
        HomeScreen.pendingReward = 900; // an earlier game's win is not this game's
        assertNull(leaveAndReopen(R.id.btnleft, 250));
        assertFalse(GamePreferences.isGameRestored());
        Dialog summary = ShadowDialog.getLatestDialog();
        // The summary shows only the 250 added by this table, not the 900 held before, and
        // pendingReward is cleared afterwards.
        assertEquals(" 250", ((android.widget.TextView) summary.findViewById(R.id.tv_coin_value)).getText().toString());
        assertEquals(0, HomeScreen.pendingReward);
    }

    @Test
    public void keepingLetsHomeScreenResumeIt() {
        Intent open = leaveAndReopen(R.id.btnRight, 0);
        assertEquals(Playing_new.class.getName(), open.getComponent().getClassName());
        assertTrue(GamePreferences.isGameRestored());
    }
}
