/*
 * Drives the daily reward screen as HomeScreen opens it and checks the coin balance after each way
 * of collecting. Each test starts HomeScreen, hands the intent it fired to openedBy to build
 * DailyReward, and reads the day strip with day. The stored bonus date decides the case. With
 * nothing stored, today is day one. With yesterday stored and streak 0, today is the second day of
 * the streak. Each collect is credited only after HomeSteps.pass runs the posted work.
 */
package com.dorlario.ginrummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import utility.GamePreferences;

@RunWith(RobolectricTestRunner.class)
public class DailyRewardTest {
    /**
     * Fails unless HomeScreen's latest started intent names DailyReward. It then builds that
     * screen from the same intent, so any extras HomeScreen put in reach it.
     */
    private static DailyReward openedBy(HomeScreen home) {
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DailyReward.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(DailyReward.class, next).setup().get();
    }

    /**
     * Reads the tv_day label of the strip cell at index. Cell 0 is the streak's first day, so a
     * fresh streak shows "Today" at 0 and a second day shows it at 1.
     */
    private static String day(DailyReward reward, int index) {
        LinearLayout days = reward.findViewById(R.id.lin_top);
        return ((TextView) days.getChildAt(index).findViewById(R.id.tv_day)).getText().toString();
    }

    @Test
    public void aNewDayOpensItAndCollectCreditsTheDayOneReward() {
        GamePreferences.setCoins(1000L);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        DailyReward reward = openedBy(home);
        assertEquals("Today", day(reward, 0));
        assertEquals("100", ((TextView) reward.findViewById(R.id.tv_dailybonus)).getText().toString());

        reward.findViewById(R.id.tv_Collect).performClick();
        // The credit lands only once posted work has run: 1000 + 100 = 1100.
        HomeSteps.pass(0);
        assertEquals(1100L, GamePreferences.getCoins());

        // A second HomeScreen on the same day starts nothing, because today's reward is already
        // taken.
        HomeScreen again = Robolectric.buildActivity(HomeScreen.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void theStreakGoesOnFromYesterdayAndCollect2xDoublesThroughAnAd() {
        GamePreferences.setCoins(0L);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Storing yesterday's day, month and year with streak 0 makes today the streak's second
        // day rather than a restart.
        GamePreferences.setDailyBonusDay(yesterday.get(Calendar.DAY_OF_MONTH));
        GamePreferences.setDailyBonusMonth(yesterday.get(Calendar.MONTH));
        GamePreferences.setDailyBonusYear(yesterday.get(Calendar.YEAR));
        GamePreferences.setDailyBonusStreak(0);
        // Quest progress and the claimed flag are set here so the test can see the new day reset
        // them below.
        GamePreferences.setLastPlayedDay(yesterday.get(Calendar.DAY_OF_YEAR));
        GamePreferences.updateQuest1Progress(5);
        GamePreferences.setQuestClassicClaimed(true);
        DailyReward reward = openedBy(Robolectric.buildActivity(HomeScreen.class).setup().get());
        // the daily quests start again
        assertEquals(0, GamePreferences.getQuestClassicWins());
        assertEquals(false, GamePreferences.isQuestClassicClaimed());
        assertEquals("COLLECTED", day(reward, 0));
        assertEquals("Today", day(reward, 1));

        // The ad dialog's positive button confirms the doubled collect. Starting from 0 coins, 400
        // must be credited, and the screen then finishes itself.
        reward.findViewById(R.id.tv_Collect2X).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HomeSteps.pass(0);
        assertEquals(400L, GamePreferences.getCoins());
        assertEquals(true, reward.isFinishing());
    }

    @Test
    public void collect2xPaysTheStoredOfferwallCoinsOnce() {
        GamePreferences.setCoins(0L);
        // Offerwall coins are stored before the screen opens. After the doubled collect the stored
        // amount must read 0, so a later collect cannot pay it again.
        GamePreferences.setOfferwallCoins(50L);
        DailyReward reward = openedBy(Robolectric.buildActivity(HomeScreen.class).setup().get());
        reward.findViewById(R.id.tv_Collect2X).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HomeSteps.pass(0);
        assertEquals(300L, GamePreferences.getCoins());
        assertEquals(0L, GamePreferences.getOfferwallCoins());
    }
}
