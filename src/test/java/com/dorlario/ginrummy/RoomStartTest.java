/*
 * Starts games from the home screen's room panel. The first test opens the room list, picks the
 * second room, moves the bet slider, chooses Hollywood and three players, and presses play. The
 * started intent then builds the table, which takes the bet and marks the game as kept. The second
 * test picks the first room while holding only 100 coins, so play raises an alert whose right
 * button opens the store and leaves the coins untouched.
 */
package com.dorlario.ginrummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import utility.GamePreferences;
import utility.GameUtils;

/** Job 1: a room, a bet, a variant and the player count picked on HomeScreen open the table, which takes the bet. */
@RunWith(RobolectricTestRunner.class)
public class RoomStartTest {

    @Test
    public void roomPanelOpensTheTableWithTheChosenBet() {
        GamePreferences.setCoins(100000L);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // The home main button reveals the room list.
        home.findViewById(R.id.homemain).performClick();
        LinearLayout rooms = home.findViewById(R.id.llRooms);
        assertEquals(View.VISIBLE, rooms.getVisibility());
        ((android.view.ViewGroup) rooms.getChildAt(1)).getChildAt(0).performClick();
        // The room panel is visible only after the looper runs.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, home.findViewById(R.id.frmTemprooms).getVisibility());
        ((SeekBar) home.findViewById(R.id.bootseek)).setProgress(2);
        // Slider progress 2 selects betValues[3], so the slider's positions are one behind the
        // list's indexes.
        assertEquals(HomeScreen.betValues[3], home.selectedRoomBet);
        // The chosen bet is shown with a thousands separator.
        assertEquals("5,000", ((TextView) home.findViewById(R.id.tvbootvalue)).getText().toString());
        home.findViewById(R.id.rbHollywoodGin).performClick();
        home.findViewById(R.id.rb3Players).performClick();
        // Play stores the variant and room amount in GameUtils before the table starts.
        home.findViewById(R.id.btnRoomPlay).performClick();

        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Playing_new.class.getName(), open.getComponent().getClassName());
        assertEquals(GameUtils.HOLLYWOOD_VARIANT, GameUtils.variant);
        // The second room (child 1) gives entryFees[1].
        assertEquals(HomeScreenSetting.entryFees[1], GameUtils.roomAmount);
        Playing_new game = Robolectric.buildActivity(Playing_new.class, open).setup().get();
        assertEquals(3, game.playerCount);
        // The 5,000 bet is taken when the table opens: 100,000 - 5,000 = 95,000.
        assertEquals(100000L - 5000L, GamePreferences.getCoins());
        // isGameRestored is already true once the new table has opened.
        assertTrue(GamePreferences.isGameRestored());
    }

    @Test
    public void aBetAboveTheCoinsOffersTheStore() {
        // 100 coins, fewer than the first room's bet.
        GamePreferences.setCoins(100L);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        home.findViewById(R.id.homemain).performClick();
        ((android.view.ViewGroup) ((LinearLayout) home.findViewById(R.id.llRooms)).getChildAt(0)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.btnRoomPlay).performClick();
        // With too few coins, play shows a dialog instead of the table.
        android.app.Dialog alert = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        alert.findViewById(R.id.btnRight).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(SuperMarket.class.getName(), store.getComponent().getClassName());
        // No bet is taken on the way to the store.
        assertEquals(100L, GamePreferences.getCoins());
    }
}
