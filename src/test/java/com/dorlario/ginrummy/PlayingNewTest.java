/*
 * Plays a whole game through the screens. The home screen picks the first room and presses play,
 * and the table is built from the intent that the home screen started. play then advances the main
 * looper in steps and clicks whatever the bottom seat may act on, until the table activity
 * finishes and opens the score card. play reads the table's public fields (currentPlayer,
 * actionCode, turnPhase, drawn) to decide whether the bottom seat is to act, so the computer seats
 * move on the looper between clicks.
 */
package com.dorlario.ginrummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.game.player.Card;
import utility.GamePreferences;
import utility.GameUtils;

@RunWith(RobolectricTestRunner.class)
public class PlayingNewTest {

    /** Plays as the user would: pass or draw from the stock, knock when offered, discard the loosest card. */
    static void play(Playing_new game, int steps) {
        // The loop stops as soon as the activity finishes. steps only caps the number of advances,
        // so a game that stalls fails the isFinishing check instead of running on.
        for (int i = 0; i < steps && !game.isFinishing(); i++) {
            // Each 300 ms advance lets delayed posts run before the next look at the table.
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            View cont = game.gameDialog.findViewById(R.id.btnContinue);
            // A shown continue button is pressed first, so a round result on screen never blocks
            // the loop.
            if (cont.getVisibility() == View.VISIBLE) cont.performClick();
            // Acts only on the bottom seat's turn, with no actionCode set (-1) and turnPhase not
            // 6. Otherwise it waits for the next advance.
            if (game.currentPlayer != GameUtils.SEAT_BOTTOM || game.actionCode != -1 || game.turnPhase == 6) continue;
            // Whenever pass is offered, the user passes rather than drawing.
            if (game.findViewById(R.id.btnPass).getVisibility() == View.VISIBLE) {
                game.findViewById(R.id.btnPass).performClick();
            } else if (!game.drawn) {
                // Tapping the stock image draws a card, after which drawn leads to the discard
                // branch.
                game.findViewById(R.id.ivStock).performClick();
            } else {
                // Knock is pressed whenever it is shown, and it may end the round on its own by
                // setting actionCode.
                if (game.findViewById(R.id.btnKnock).getVisibility() == View.VISIBLE) game.findViewById(R.id.btnKnock).performClick();
                Card out = game.bestDiscard(game.hand(GameUtils.SEAT_BOTTOM));
                // The discard is tapped only while actionCode is still -1, so a knock that already
                // ended the round is not followed by a card click.
                if (game.actionCode == -1) out.performClick();
            }
        }
    }

    @Test
    public void aWholeGameIsPlayedByTouchFromHomeScreenToTheScoreCard() {
        // jackpotCoins and gameWinners are static, so they are reset so that state left by other
        // tests does not reach this game.
        GamePreferences.setCoins(10000L);
        Playing_new.jackpotCoins = 0;
        Playing_new.gameWinners.clear();
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // Opens the room list, picks the first room's first tile, idles so the room panel shows,
        // then presses play.
        home.findViewById(R.id.homemain).performClick();
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.llRooms)).getChildAt(0)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.btnRoomPlay).performClick();
        // Set after play and before the table starts, so a single hand reaches the target and ends
        // the game.
        GameUtils.roomAmount = 1;
        Playing_new game = Robolectric.buildActivity(Playing_new.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(10, game.hand(GameUtils.SEAT_BOTTOM).size());
        assertEquals(10, game.llHand.getChildCount());
        // The bet is taken as the table opens: 10,000 down to 9,500.
        assertEquals(9500L, GamePreferences.getCoins());
        play(game, 2000);
        assertTrue(game.isFinishing());
        // The finished table starts the score card, with the winning seat in the extra "ws".
        Intent card = shadowOf(game).getNextStartedActivity();
        assertEquals(ScoreBoard.class.getName(), card.getComponent().getClassName());
        int winner = card.getIntExtra("ws", -1);
        assertEquals(game.currentSeat, winner);
        // Exactly one round is recorded, because a target of 1 ends the game after the first hand.
        assertEquals(1, GameUtils.roundScores.size());
        // the pot is two bets less a tenth
        assertEquals(winner == GameUtils.SEAT_BOTTOM ? 9500L + 900 : 9500L, GamePreferences.getCoins());
    }
}
