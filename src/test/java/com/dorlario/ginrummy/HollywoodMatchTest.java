/*
 * Starts a Hollywood game from HomeScreen's rooms and lets PlayingNewTest.play run the match to
 * its end. GameUtils.scoreHistory holds one entry per hand, with a score per seat for each of the
 * three games. The test checks that each hand's winner scored only in the game with that hand's
 * index. Summed winning scores must back the champion sent to ScoreCardHollywood, whose crown and
 * game-three total are then checked.
 */
package com.dorlario.ginrummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import utility.GamePreferences;
import utility.GameUtils;

/** Job 4: a Hollywood match closes its three games one by one and ends when all three are closed. */
@RunWith(RobolectricTestRunner.class)
public class HollywoodMatchTest {

    @Test
    public void eachWinClosesTheNextOpenGameAndTheBestSumWins() {
        GamePreferences.setCoins(10000L);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        home.findViewById(R.id.homemain).performClick();
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.llRooms)).getChildAt(0)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.rbHollywoodGin).performClick();
        home.findViewById(R.id.btnRoomPlay).performClick();
        // a target of one point closes a game with each hand won
        GameUtils.roomAmount = 1;
        // The one-point target is set before the table is built, so the table reads it.
        Playing_new game = Robolectric.buildActivity(Playing_new.class, shadowOf(home).getNextStartedActivity()).setup().get();
        PlayingNewTest.play(game, 3000);
        assertTrue(game.isFinishing());
        assertEquals(3, GameUtils.scoreHistory.size());
        int[] sums = new int[2];
        int winner = 0;
        for (int r = 0; r < 3; r++) {
            // The hand's winner is the seat whose round score is not "0": seat 1 when the bottom
            // shows "0", otherwise seat 0.
            winner = GameUtils.roundScores.get(r)[0].equals("0") ? 1 : 0;
            for (int g = 0; g < 3; g++) {
                int cell = GameUtils.scoreHistory.get(r).get(g)[winner];
                // Hand r must score only in game r. Non-positive cells count as no score, and max
                // keeps negatives out of the sums.
                assertEquals(g == r, cell > 0);
                sums[winner] += Math.max(cell, 0);
            }
        }
        Intent open = shadowOf(game).getNextStartedActivity();
        assertEquals(ScoreCardHollywood.class.getName(), open.getComponent().getClassName());
        int champion = open.getIntExtra("ws", -1);
        // The >= comparison accepts a tie in the sums.
        assertTrue(sums[champion] >= sums[1 - champion]);
        ScoreCardHollywood card = Robolectric.buildActivity(ScoreCardHollywood.class, open).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, card.findViewById(champion == 0 ? R.id.ivcrownBottom : R.id.ivcrownLeft).getVisibility());
        // game 3 was scored by the last hand alone
        assertEquals(GameUtils.roundScores.get(2)[winner], ((TextView) card.findViewById(winner == 0 ? R.id.tvTotalBottomUserGame3 : R.id.tvTotalLeftUserGame3)).getText().toString());
    }
}
