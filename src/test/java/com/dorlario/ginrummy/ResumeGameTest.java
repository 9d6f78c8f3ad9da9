/*
 * Covers two table paths. The first test plays a three-player Oklahoma game to 500 points, records
 * its bottom hand, upcard and knock limit, and destroys the table. It then resets the variant to
 * classic and expects the table reopened from the home screen to bring all of these back. It then
 * plays on until the bottom seat draws and discards that card with a tap. The second test sends
 * coin messages through GameUtils.gameHandler and checks that they reach both the stored coins and
 * the bottom seat's player.
 */
package com.dorlario.ginrummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.game.player.Card;
import utility.GamePreferences;
import utility.GameUtils;

@RunWith(RobolectricTestRunner.class)
public class ResumeGameTest {

    /** Job 6: a kept game is resumed from the save file when the user opens the game again from HomeScreen. */
    @Test
    public void keptGameResumesFromHomeScreen() {
        // Enough coins that the bet never blocks the start.
        GamePreferences.setCoins(50000L);
        // The variant set here must come back after the resume, even though it is changed to
        // classic before the table reopens.
        GameUtils.variant = GameUtils.OKLAHOMA_VARIANT;
        // a game to 500 points, which no single hand ends
        GameUtils.roomAmount = 500;
        // "tplr" set to 3 gives three seats, which playerCount must show after the resume.
        ActivityController<Playing_new> first = Robolectric.buildActivity(Playing_new.class, new Intent().putExtra("tplr", 3)).setup();
        // The hand and the upcard are compared by their string form, so the check needs the same
        // cards in the same order, not the same objects.
        String hand = first.get().hand(GameUtils.SEAT_BOTTOM).toString();
        String upcard = first.get().discardCards.get(0).toString();
        // The knock limit is kept so the resumed table can be checked for the same one.
        int limit = first.get().knockLimit;
        // The table goes through pause, stop and destroy, and only then is the variant changed, so
        // only a restore can bring Oklahoma back.
        first.pause().stop().destroy();
        GameUtils.variant = GameUtils.CLASSIC_VARIANT;

        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // With a game kept, the tap that opens the room list in other tests starts the table
        // directly.
        home.findViewById(R.id.homemain).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Playing_new.class.getName(), open.getComponent().getClassName());
        Playing_new game = Robolectric.buildActivity(Playing_new.class, open).setup().get();
        assertEquals(3, game.playerCount);
        assertEquals(hand, game.hand(GameUtils.SEAT_BOTTOM).toString());
        assertEquals(upcard, game.discardCards.get(0).toString());
        assertEquals(GameUtils.OKLAHOMA_VARIANT, GameUtils.variant);
        assertEquals(limit, game.knockLimit);
        // Three hands of ten plus one upcard take 31 cards, leaving 52 - 31 = 21 in the stock.
        assertEquals(52 - 31, game.stock.size());
        // a card drawn from the stock after the resume is discarded with a tap
        Card drawn = null;
        // At most 200 advances. The loop stops once the bottom seat has drawn on its own turn.
        for (int i = 0; i < 200 && !(game.drawn && game.currentPlayer == GameUtils.SEAT_BOTTOM); i++) {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            // a computer seat may end the hand first: the next one is dealt
            if (game.continueButton.getVisibility() == View.VISIBLE) game.continueButton.performClick();
            // Waits unless it is the bottom seat's turn and no actionCode is set.
            if (game.currentPlayer != GameUtils.SEAT_BOTTOM || game.actionCode != -1) continue;
            if (game.findViewById(R.id.btnPass).getVisibility() == View.VISIBLE) game.findViewById(R.id.btnPass).performClick();
            else if (game.turnPhase == 4) {
                // In turnPhase 4 the stock's card at index 0 is noted before the tap, as the card
                // the draw is expected to bring in.
                drawn = game.stock.get(0);
                HomeSteps.tap(game.findViewById(R.id.ivStock));
            }
        }
        // the hand overlaps its cards, so the card takes the tap where it shows, not at its centre
        drawn.performClick();
        // Discarding the drawn card takes the hand from eleven back to ten.
        assertFalse(game.hand(GameUtils.SEAT_BOTTOM).contains(drawn));
        assertEquals(10, game.hand(GameUtils.SEAT_BOTTOM).size());
    }

    /** Job 7: coins of a magic chest (13) and of a level-up (12) reach the user's seat on the table. */
    @Test
    public void coinMessagesReachTheTable() {
        // 1000 coins and an entry fee of 100 that the table takes as it opens.
        GamePreferences.setCoins(1000L);
        GameUtils.ENTRY_FEE = 100;
        Playing_new game = Robolectric.buildActivity(Playing_new.class).setup().get();
        // Each message carries 250 coins as a Long in obj and is handed to sendOrQueue after the
        // table is set up.
        for (int what : new int[]{13, 12}) {
            Message msg = new Message();
            msg.what = what;
            msg.obj = 250L;
            GameUtils.gameHandler.sendOrQueue(msg);
        }
        // Idling runs the handler so both messages are applied before the checks.
        ShadowLooper.idleMainLooper();
        // 1000 - 100 fee + 2 × 250 = 1400 coins stored.
        assertEquals(1000L - 100 + 500, GamePreferences.getCoins());
        // The bottom seat's player shows the same 1400, so the messages update the table and not
        // only the stored coins.
        assertEquals(1400L, game.players.get(GameUtils.SEAT_BOTTOM).getCoins());
    }
}
