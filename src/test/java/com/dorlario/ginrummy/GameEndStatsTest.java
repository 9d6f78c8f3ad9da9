/*
 * Plays one decisive hand of the straight variant and checks the end-of-game bookkeeping. That
 * covers the pot, the level-up reward collected through the ad, the hand-off to ScoreBoard and the
 * counters kept in GamePreferences. Static fields on Playing_new, GameUtils and HomeScreen are
 * reset first, because static state lives on across tests in one JVM. The user's hand is dealt
 * directly and the turn is moved to just after the draw. Knock then ends the hand, and 20
 * simulated seconds let the end sequence run.
 */
package com.dorlario.ginrummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import utility.GamePreferences;
import utility.GameUtils;

/** Job 3: a big gin that reaches the target pays the pot and counts the user's big gin, win, streak, level and biggest hand. */
@RunWith(RobolectricTestRunner.class)
public class GameEndStatsTest {

    @Test
    public void winningBigGinPaysThePotAndCounts() {
        GamePreferences.setCoins(10000L);
        // Level 1.9 sits just under 2, and this win is expected to lift it and set the level-up
        // flag.
        GamePreferences.setLevel(1.9f);
        Playing_new.jackpotCoins = 0;
        Playing_new.gameWinners.clear();
        GamePreferences.setLevelUp(false);
        GameUtils.variant = GameUtils.STRAIGHT_VARIANT;
        GameUtils.ENTRY_FEE = 200;
        GameUtils.roomAmount = 30;
        HomeScreen.pendingReward = 0;
        Playing_new game = Robolectric.buildActivity(Playing_new.class, new Intent().putExtra("tplr", 2)).setup().get();
        // Opening a two-player table takes the 200 entry fee at once: 10000 - 200 = 9800.
        assertEquals(9800L, GamePreferences.getCoins());
        // Three runs cover all eleven cards (clubs 1-3, hearts 4-7, spades 7-10), which is what
        // this test counts as a big gin.
        RoundScoringTest.hand(game, GameUtils.SEAT_BOTTOM, "c1", "c2", "c3", "h4", "h5", "h6", "h7", "s7", "s8", "s9", "s10");
        // Phase 4 with drawn set puts the user after the draw, where Knock ends the hand.
        game.turnPhase = 4;
        game.drawn = true;
        game.showTable();
        game.findViewById(R.id.btnKnock).performClick();
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);

        assertTrue(game.gameOver);
        assertTrue(GamePreferences.isLevelUp());
        // the level-up of the last hand holds the table until it is collected, here doubled through the ad
        assertFalse(game.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_Collect2X).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(game.isFinishing());
        assertEquals(ScoreBoard.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        // pot: 2 x 200 less a tenth, and level 2's 200 doubled
        assertEquals(9800L + 360 + 400, GamePreferences.getCoins());
        // pendingReward holds the pot alone, without the level bonus.
        assertEquals(360L, HomeScreen.pendingReward);
        // The biggest hand must equal the bottom seat's score for round 0, which is stored as a
        // string.
        int points = Integer.parseInt(GameUtils.roundScores.get(0)[GameUtils.SEAT_BOTTOM]);
        assertEquals(points, GamePreferences.getBiggestHand());
        assertEquals(1, GamePreferences.getBigGinCount());
        assertEquals(1, GamePreferences.getQuestBigGinCount());
        assertEquals(1, GamePreferences.getSecondModeWon());
        assertEquals(1, GamePreferences.getSecondModePlayed());
        assertEquals(1, GamePreferences.getThreeRowWins());
        assertEquals(1, GamePreferences.getGamesWon());
    }
}
