/*
 * Checks the score tables that a finished round opens from the table's result dialog.
 * playBigGinAndOpenTable sets the variant and builds a two-player table to 500 points. It gives
 * the bottom seat eleven melded cards, knocks for big gin, waits for the result and presses the
 * point-table button, returning the intent the table started. The classic test builds ScoreBoard
 * from that intent, then checks the first row, the total and a recycled row. The Hollywood test
 * checks that ScoreCardHollywood receives the intent and fills only game one.
 */
package com.dorlario.ginrummy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import utility.GameUtils;

/** Job 5: after a hand, the table's point button opens the score table with the round played. */
@RunWith(RobolectricTestRunner.class)
public class ScoreTableTest {

    /** The user goes big gin with the given seat's cards, then opens the point table. */
    private Intent playBigGinAndOpenTable(int variant) {
        GameUtils.variant = variant;
        GameUtils.roomAmount = 500;
        Playing_new game = Robolectric.buildActivity(Playing_new.class, new Intent().putExtra("tplr", 2)).setup().get();
        // All eleven cards meld: clubs 1-3, hearts 4-7 and spades 7-10.
        RoundScoringTest.hand(game, GameUtils.SEAT_BOTTOM, "c1", "c2", "c3", "h4", "h5", "h6", "h7", "s7", "s8", "s9", "s10");
        game.turnPhase = 4;
        game.drawn = true;
        // Redraws the buttons from the turnPhase and drawn set just above, so knock is shown.
        game.showTable();
        // Knocking with this hand ends the round without a discard, so no card is tapped.
        game.findViewById(R.id.btnKnock).performClick();
        // Fifteen seconds lets the result dialog appear with its buttons.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        View table = game.gameDialog.findViewById(R.id.btnPointTable);
        assertEquals(View.VISIBLE, table.getVisibility());
        table.performClick();
        return shadowOf(game).getNextStartedActivity();
    }

    private static String cell(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void pointTableShowsTheRound() {
        Intent open = playBigGinAndOpenTable(GameUtils.CLASSIC_VARIANT);
        // The bottom seat's points are read from the recorded round, because they depend on the
        // opponent's randomly dealt deadwood.
        String points = GameUtils.roundScores.get(0)[GameUtils.SEAT_BOTTOM];
        ScoreBoard board = Robolectric.buildActivity(ScoreBoard.class, open).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ListView list = board.findViewById(R.id.lvScore);
        // The adapter builds row 0 directly, with no scrolling or layout of the list.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("#1", cell(row, R.id.tvRoundNo));
        assertEquals(points, cell(row, R.id.tvScore_1));
        // The losing seat scores 0 in this round.
        assertEquals("0", cell(row, R.id.tvScore_2));
        // With a single round, the total row matches the round's points.
        assertEquals(points, cell(board.findViewById(R.id.linTotal), R.id.tvScore_1));
        // a scrolled list recycles the round's row into a padding row, which shows no round
        View pad = list.getAdapter().getView(1, row, list);
        // The three cells are joined so one check covers all of them being empty.
        assertEquals("", cell(pad, R.id.tvRoundNo) + cell(pad, R.id.tvScore_1) + cell(pad, R.id.tvScore_2));
    }

    @Test
    public void hollywoodTableOpensOnlyGameOneForAFirstWin() {
        Intent open = playBigGinAndOpenTable(GameUtils.HOLLYWOOD_VARIANT);
        // In the Hollywood variant the point button starts ScoreCardHollywood rather than
        // ScoreBoard.
        assertEquals(ScoreCardHollywood.class.getName(), open.getComponent().getClassName());
        String points = GameUtils.roundScores.get(0)[GameUtils.SEAT_BOTTOM];
        ScoreCardHollywood card = Robolectric.buildActivity(ScoreCardHollywood.class, open).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ListView list = card.findViewById(R.id.lvScore);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(points, cell(row, R.id.tvBottomUserPointGame1));
        // Game two shows "-" in the round row and 0 as its total.
        assertEquals("-", cell(row, R.id.tvBottomUserPointGame2));
        assertEquals(points, ((TextView) card.findViewById(R.id.tvTotalBottomUserGame1)).getText().toString());
        assertEquals("0", ((TextView) card.findViewById(R.id.tvTotalBottomUserGame2)).getText().toString());
    }
}
