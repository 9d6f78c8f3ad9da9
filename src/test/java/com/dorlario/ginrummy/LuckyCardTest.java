/*
 * Checks the lucky card button at the table. With one hint left it draws a stock card for free;
 * once the count is spent it asks through a watch-ad dialog. untilMyDraw passes the upcard and
 * runs the computer's turns until the bottom seat must draw, so every press happens at the same
 * point of a turn. Declining the ad re-enables the button without a draw, and accepting it draws
 * and marks the turn as drawn.
 */
package com.dorlario.ginrummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import utility.GamePreferences;
import utility.GameUtils;

/** The lucky card: free while the hint count lasts, then through the watch-ad dialog; cancelling gives the button back. */
@RunWith(RobolectricTestRunner.class)
public class LuckyCardTest {

    /** Passes the upcard and lets the computer play until the user is to draw. */
    private static void untilMyDraw(Playing_new game) {
        // Runs at most 100 steps of 300 ms, stopping early once the bottom seat is in phase 4 and
        // has not drawn.
        for (int i = 0; i < 100 && !(game.currentPlayer == GameUtils.SEAT_BOTTOM && game.turnPhase == 4 && !game.drawn); i++) {
            if (game.findViewById(R.id.btnPass).getVisibility() == View.VISIBLE) game.findViewById(R.id.btnPass).performClick();
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        }
        // Whether the loop ended by its condition or by its bound, actionCode must then be -1.
        assertEquals(-1, game.actionCode);
    }

    @Test
    public void luckyCardIsDrawnFreeThenAfterAnAd() {
        GamePreferences.setCoins(10000L);
        GamePreferences.setHintCount(1);
        HomeScreen home = HomeSteps.start();
        home.findViewById(R.id.homemain).performClick();
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.llRooms)).getChildAt(0)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // straight gin: the computer does not end the hand by a knock meanwhile
        home.findViewById(R.id.rbStraightGin).performClick();
        home.findViewById(R.id.btnRoomPlay).performClick();
        Playing_new game = Robolectric.buildActivity(Playing_new.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View lucky = game.findViewById(R.id.btnLucyCard);
        untilMyDraw(game);
        // The stock size before the press. The free draw takes exactly one card, leaving 11 in
        // hand and one fewer in stock.
        int stock = game.stock.size();
        lucky.performClick();
        assertEquals(0, GamePreferences.getHintCount());
        assertEquals(11, game.hand(GameUtils.SEAT_BOTTOM).size());
        assertEquals(stock - 1, game.stock.size());
        assertFalse(lucky.isEnabled());

        // Discarding the card bestDiscard picks ends the user's turn, so another draw comes round.
        game.bestDiscard(game.hand(GameUtils.SEAT_BOTTOM)).performClick();
        untilMyDraw(game);
        lucky.performClick();
        AlertDialog ad = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The button stays disabled while the ad dialog is open.
        assertFalse(lucky.isEnabled());
        ad.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(lucky.isEnabled());
        assertEquals(10, game.hand(GameUtils.SEAT_BOTTOM).size());
        lucky.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(11, game.hand(GameUtils.SEAT_BOTTOM).size());
        assertTrue(game.drawn);
    }
}
