/*
 * Opens AchivementClass through UserProfileTest.open, which returns the Intent the screen is then
 * built from, and checks its grid rows against the GamePreferences counters set beforehand. The
 * first test claims the welcome row once and a second row doubled through an ad. A fresh screen
 * then shows both rows as claimed, with no buttons left. The second test checks quest progress
 * text, and that GO finishes the screen and posts message 30 to HomeScreen, which then shows the
 * rooms. Rows are read from the GridView's visible children, so far rows need the grid scrolled
 * first.
 */
package com.dorlario.ginrummy;

import static com.dorlario.ginrummy.UserProfileTest.idle;
import static com.dorlario.ginrummy.UserProfileTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import utility.GamePreferences;

/** Achievements and daily quests from HomeScreen: progress from the counters, CLAIM, 2x CLAIM and GO. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class AchivementClassTest {

    @Test
    public void achievementsAreClaimedOnceAndDoubledThroughTheAd() {
        GamePreferences.setCoins(0L);
        GamePreferences.setDiamonds(0L);
        GamePreferences.updateAchievement1Progress(1);
        GamePreferences.updateAchievement2Progress(3);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        Intent intent = open(home, R.id.btnAchievements, AchivementClass.class);
        AchivementClass screen = Robolectric.buildActivity(AchivementClass.class, intent).setup().get();
        idle(2);

        // Claiming row 0 credits 100 coins and 1 diamond.
        View welcome = row(screen, 0);
        assertEquals("CLAIM", ((Button) welcome.findViewById(R.id.btn_claim)).getText().toString());
        welcome.findViewById(R.id.btn_claim).performClick();
        collect();
        assertTrue(GamePreferences.isWelcomeClaimed());
        assertEquals(100L, GamePreferences.getCoins());
        assertEquals(1L, GamePreferences.getDiamonds());

        idle(2);
        row(screen, 2).findViewById(R.id.btn_claim_2x).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        collect();
        assertTrue(GamePreferences.isThreeRowClaimed());
        // The 2X claim credits twice 3000 coins and 3 diamonds: coins 100 + 6000 = 6100, diamonds
        // 1 + 6 = 7.
        assertEquals(100L + 2 * 3000L, GamePreferences.getCoins());
        assertEquals(1L + 2 * 3L, GamePreferences.getDiamonds());

        // A second screen from the same intent shows row 0's status and hides both claim buttons
        // on rows 0 and 2, so neither row can be claimed again.
        AchivementClass again = Robolectric.buildActivity(AchivementClass.class, intent).setup().get();
        idle(2);
        assertEquals(View.VISIBLE, row(again, 0).findViewById(R.id.txtStatus).getVisibility());
        for (int claimed : new int[]{0, 2})
            for (int button : new int[]{R.id.btn_claim, R.id.btn_claim_2x})
                assertEquals(View.GONE, row(again, claimed).findViewById(button).getVisibility());
    }

    @Test
    public void unfinishedQuestGoesBackHomeWithItsNumber() {
        // Video quest progress of 5 completes that quest, so row 9 reads 5 of 5 and offers CLAIM.
        GamePreferences.updateVideoQuestProgress(5);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        Intent intent = open(home, R.id.btnQuests, AchivementClass.class);
        AchivementClass screen = Robolectric.buildActivity(AchivementClass.class, intent).setup().get();
        idle(2);
        GridView grid = screen.findViewById(R.id.llScrollView);
        // Only visible rows exist as children, so the grid scrolls to row 9 before reading it and
        // back to row 0 afterwards.
        grid.setSelection(9);
        idle(1);
        View video = row(screen, 9);
        assertEquals("(Completed 5 of 5)", ((TextView) video.findViewById(R.id.tv_Description)).getText().toString());
        assertEquals("CLAIM", ((Button) video.findViewById(R.id.btn_claim)).getText().toString());
        grid.setSelection(0);
        idle(1);
        View classic = row(screen, 0);
        assertEquals("(Completed 0 of 5)", ((TextView) classic.findViewById(R.id.tv_Description)).getText().toString());
        assertEquals("GO", ((Button) classic.findViewById(R.id.btn_claim)).getText().toString());
        // The unfinished row 0 shows GO. Its click finishes the screen and queues message 30 on
        // HomeScreen's handler, which shows llRooms once it runs.
        classic.findViewById(R.id.btn_claim).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(HomeScreen.messageHandler.hasMessages(30));
        idle(1);
        assertEquals(View.VISIBLE, home.findViewById(R.id.llRooms).getVisibility());
    }

    private static View row(AchivementClass screen, int position) {
        GridView grid = screen.findViewById(R.id.llScrollView);
        // Maps an adapter position to a child index by subtracting the first visible position, so
        // a row off screen gives no view.
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    /** Opens the chest of the reward dialog. */
    private static void collect() {
        // Waits before and after the collect tap so the reward dialog appears and its credit
        // lands.
        idle(3);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_Collect).performClick();
        idle(2);
    }
}
