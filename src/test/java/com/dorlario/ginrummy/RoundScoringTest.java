/*
 * Scores round ends by setting exact hands, pressing knock on the table and reading the first row
 * of GameUtils.roundScores, whose entries are each seat's points as strings, indexed by seat. open
 * builds a two-player classic table to 500 points before each test. hand replaces a seat's cards
 * with named cards that have the table as click listener. knock puts the bottom seat after its
 * draw, redraws the table, knocks and waits for the result dialog. The tests cover a knock with
 * lay-offs, an undercut, gin, big gin, a three-player knock, the result dialog's layout and a
 * stock that runs out.
 */
package com.dorlario.ginrummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.game.player.Card;
import utility.GamePreferences;
import utility.GameUtils;

/** Round end through the table: knock, lay-off, undercut, gin and big gin are scored as the code's bonuses say. */
@RunWith(RobolectricTestRunner.class)
public class RoundScoringTest {
    /**
     * Built by open before each test. The three-player tests replace it with a new table.
     */
    private Playing_new game;

    @Before
    public void open() {
        GamePreferences.setCoins(10000L);
        GameUtils.variant = GameUtils.CLASSIC_VARIANT;
        // A 500-point game, so one round never ends it and the result dialog offers continue.
        GameUtils.roomAmount = 500;
        game = Robolectric.buildActivity(Playing_new.class, new Intent().putExtra("tplr", 2)).setup().get();
    }

    private Card hand(int seat, String... names) {
        return hand(game, seat, names);
    }

    /** Gives a seat these cards (by name, e.g. "h12") and returns the last one. */
    static Card hand(Playing_new game, int seat, String... names) {
        ArrayList<Card> cards = new ArrayList<>();
        for (String name : names) {
            // Each card belongs to the table and reports clicks to it, so tapping it reaches the
            // table's own click handling as a dealt card would.
            Card card = new Card(game);
            card.setCardName(name);
            card.setOnClickListener(game);
            cards.add(card);
        }
        // setCards replaces the seat's whole hand. The last card is returned because the tests
        // discard it.
        game.players.get(seat).setCards(cards);
        // An empty names list makes this get(-1) call throw.
        return cards.get(cards.size() - 1);
    }

    /** The user, holding eleven cards, presses knock and discards last (or knocks without a discard). */
    private String[] knock(Card last) {
        // These fields set the bottom seat's turn as already drawn. showTable redraws the buttons
        // from them, which the knock visibility check needs.
        game.currentPlayer = GameUtils.SEAT_BOTTOM;
        game.turnPhase = 4;
        game.drawn = true;
        game.showTable();
        assertEquals(View.VISIBLE, game.findViewById(R.id.btnKnock).getVisibility());
        game.findViewById(R.id.btnKnock).performClick();
        // Knock can end the round by itself, as big gin does. In that case last is not tapped.
        if (game.actionCode == -1) last.performClick();
        // Fifteen seconds of looper time lets the lay-offs and the result dialog play out.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, game.continueButton.getVisibility());
        // Row 0 holds this round's points, indexed by seat.
        return GameUtils.roundScores.get(0);
    }

    @Test
    public void knockScoresTheDeadwoodLeftAfterLayOffs() {
        hand(GameUtils.SEAT_LEFT, "c9", "c10", "c11", "d2", "d3", "d4", "s5", "s6", "h13", "d13");
        // Bottom melds clubs 1-3, hearts 4-6 and spades 7-9, discards d12 and keeps d8 as 8
        // deadwood.
        Card out = hand(GameUtils.SEAT_BOTTOM, "c1", "c2", "c3", "h4", "h5", "h6", "s7", "s8", "s9", "d8", "d12");
        String[] row = knock(out);
        // left lays 6s on 7-8-9 of spades, then the 5s that fits only after it: 20 - 8
        assertEquals(Playing_new.KNOCK, game.actionCode);
        // The knocker wins 12 and the left seat scores 0 in the row.
        assertEquals("12", row[GameUtils.SEAT_BOTTOM]);
        assertEquals("0", row[GameUtils.SEAT_LEFT]);
    }

    @Test
    public void undercutPaysTheOpponentTwentyFiveMore() {
        // Left melds clubs 9-11, diamonds 2-4 and hearts 10-12, leaving only the 5 of spades. It
        // cannot lay that card off without the 6.
        hand(GameUtils.SEAT_LEFT, "c9", "c10", "c11", "d2", "d3", "d4", "h10", "h11", "h12", "s5");
        Card out = hand(GameUtils.SEAT_BOTTOM, "c1", "c2", "c3", "h4", "h5", "h6", "s7", "s8", "s9", "d8", "d12");
        String[] row = knock(out);
        assertEquals(Playing_new.UNDERCUT, game.actionCode);
        // The round goes to the left seat, which undercut.
        assertEquals(GameUtils.SEAT_LEFT, game.currentSeat);
        // Left's 5 against bottom's 8 is an undercut: (8 - 5) + 25 = 28.
        assertEquals("28", row[GameUtils.SEAT_LEFT]);
    }

    @Test
    public void ginTakesNoLayOff() {
        hand(GameUtils.SEAT_LEFT, "c9", "c10", "c11", "d2", "d3", "d4", "s6", "h13", "h12", "d13");
        // After d12 is discarded, all ten remaining bottom cards meld: clubs 1-3, hearts 4-7,
        // spades 7-9.
        Card out = hand(GameUtils.SEAT_BOTTOM, "c1", "c2", "c3", "h4", "h5", "h6", "h7", "s7", "s8", "s9", "d12");
        String[] row = knock(out);
        // 36 deadwood (the 6 of spades is not laid off on gin) + 25
        assertEquals(Playing_new.GIN, game.actionCode);
        assertEquals("61", row[GameUtils.SEAT_BOTTOM]);
    }

    @Test
    public void bigGinAddsThirtyOneWithoutDiscard() {
        hand(GameUtils.SEAT_LEFT, "c9", "c10", "c11", "d2", "d3", "d4", "s6", "h13", "h12", "d13");
        Card last = hand(GameUtils.SEAT_BOTTOM, "c1", "c2", "c3", "h4", "h5", "h6", "h7", "s7", "s8", "s9", "s10");
        String[] row = knock(last);
        assertEquals(Playing_new.BIG_GIN, game.actionCode);
        // Big gin keeps all eleven cards, with no discard.
        assertEquals(11, game.hand(GameUtils.SEAT_BOTTOM).size());
        // All eleven cards meld, with spades running 7-10. Left's deadwood of 6 + 10 + 10 + 10 =
        // 36, plus 31, gives 67.
        assertEquals("67", row[GameUtils.SEAT_BOTTOM]);
    }

    @Test
    public void threePlayerKnockSumsBothLosersAfterTheirLayOffs() {
        // The kept-game flag set by the first table is cleared before a second table is built.
        GamePreferences.setGameRestored(false);
        game = Robolectric.buildActivity(Playing_new.class, new Intent().putExtra("tplr", 3)).setup().get();
        hand(GameUtils.SEAT_LEFT, "c9", "c10", "c11", "d2", "d3", "d4", "s6", "h13", "h12", "d13");
        // Right melds clubs 5-7 and diamonds 5-7. Its deadwood is 10 + 9 + 10 + 10 = 39, and 29
        // after laying off the 10 of spades.
        hand(GameUtils.SEAT_RIGHT, "c5", "c6", "c7", "d5", "d6", "d7", "s10", "h9", "c13", "h11");
        Card out = hand(GameUtils.SEAT_BOTTOM, "c1", "c2", "c3", "h4", "h5", "h6", "s7", "s8", "s9", "d8", "d12");
        String[] row = knock(out);
        // left lays 6s and right 10s on the spades run: (30 - 8) + (29 - 8)
        assertEquals(Playing_new.KNOCK, game.actionCode);
        assertEquals("43", row[GameUtils.SEAT_BOTTOM]);
        // The same total appears as the bottom seat's total in the result dialog.
        assertEquals("43", ((android.widget.TextView) game.gameDialog.findViewById(R.id.tvTotalBottom)).getText().toString());
    }

    /** The bottom edge of v in its window. */
    private static int bottom(View v) {
        // Window y of the view's top plus its height, so the result is comparable with other
        // getLocationInWindow values.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1] + v.getHeight();
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void theResultShowsEverySeatsRowAboveTheButtonsAndNoTotalForAMissingSeat() {
        hand(GameUtils.SEAT_LEFT, "c9", "c10", "c11", "d2", "d3", "d4", "s6", "h13", "h12", "d13");
        knock(hand(GameUtils.SEAT_BOTTOM, "c1", "c2", "c3", "h4", "h5", "h6", "s7", "s8", "s9", "d8", "d12"));
        // With two players, the right seat's total is not shown.
        assertFalse(game.gameDialog.findViewById(R.id.tvTotalRight).isShown());

        GamePreferences.setGameRestored(false);
        game = Robolectric.buildActivity(Playing_new.class, new Intent().putExtra("tplr", 3)).setup().get();
        hand(GameUtils.SEAT_LEFT, "c9", "c10", "c11", "d2", "d3", "d4", "s6", "h13", "h12", "d13");
        hand(GameUtils.SEAT_RIGHT, "c5", "c6", "c7", "d5", "d6", "d7", "s10", "h9", "c13", "h11");
        knock(hand(GameUtils.SEAT_BOTTOM, "c1", "c2", "c3", "h4", "h5", "h6", "s7", "s8", "s9", "d8", "d12"));
        View cont = game.continueButton;
        int[] top = new int[2];
        cont.getLocationInWindow(top);
        ViewGroup rows = game.gameDialog.findViewById(R.id.frmtop);
        // Counts the Card children of the dialog's frmtop, and checks that each ends at or above
        // the continue button's top.
        int cards = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (!(rows.getChildAt(i) instanceof Card)) continue;
            cards++;
            assertTrue(bottom(rows.getChildAt(i)) <= top[1]);
        }
        // Three seats of ten cards give 30.
        assertEquals(30, cards);
        // The continue button ends within the root view.
        assertTrue(bottom(cont) <= cont.getRootView().getHeight());
        HomeSteps.tap(cont);
        // closed, though the computer seats may already have ended the next hand and shown it again
        assertTrue(shadowOf(game.gameDialog).hasBeenDismissed());
    }

    @Test
    public void anEmptyStockDealsTheHandAgainWithoutScore() {
        // No passes so far, and the stock is cut to three cards, so the bottom seat draws from an
        // almost empty stock and then discards.
        game.turnPhase = 4;
        game.passes = 0;
        while (game.stock.size() > 3) game.stock.remove(0);
        game.findViewById(R.id.ivStock).performClick();
        game.hand(GameUtils.SEAT_BOTTOM).get(0).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // No row is recorded, so the hand earned no score.
        assertEquals(0, GameUtils.roundScores.size());
        // 52 - 21 = 31 left, as after a fresh two-player deal of 2 × 10 plus the upcard. So the
        // hand was dealt again.
        assertEquals(52 - 21, game.stock.size());
        // The left seat holds a new ten-card hand.
        assertEquals(10, game.hand(GameUtils.SEAT_LEFT).size());
    }
}
