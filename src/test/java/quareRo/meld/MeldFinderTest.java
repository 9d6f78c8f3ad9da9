/*
 * Checks MeldFinder's gin rummy rules on hands built from card names, each a suit letter and a
 * rank from 1 (ace) to 13 (king). The tests cover what makes a run or a set, how deadwood is
 * counted, which grouping bestMelds keeps, and how loose cards are ordered or attached to melds.
 * deadwood() scores any result as the points of the cards that no meld uses.
 */
package quareRo.meld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.game.player.Card;
import meld.Meld;

@RunWith(RobolectricTestRunner.class)
public class MeldFinderTest {
    private final MeldFinder finder = new MeldFinder();

    /**
     * Card needs an Android Context, hence the Robolectric runner; a fresh Card is made for every
     * name, e.g. "h13" is the king of hearts.
     */
    private static ArrayList<Card> cards(String... names) {
        ArrayList<Card> list = new ArrayList<>();
        for (String name : names) {
            Card card = new Card(RuntimeEnvironment.getApplication());
            card.setCardName(name);
            list.add(card);
        }
        return list;
    }

    private int deadwood(ArrayList<Card> hand, ArrayList<Meld> melds) {
        ArrayList<Card> rest = new ArrayList<>(hand);
        // Whatever no meld holds is deadwood; e.g. h7 h8 h9 s7 d7 with the run 7-9 of hearts
        // leaves s7 d7, worth 14 points.
        for (Meld meld : melds) rest.removeAll(meld.getCards());
        return finder.sumPoints(rest);
    }

    @Test
    public void runsNeedOneSuitAndNextRanks() {
        assertTrue(finder.isRun(cards("s5", "s3", "s4")));
        assertFalse(finder.isRun(cards("s3", "s4", "s6")));
        assertFalse(finder.isRun(cards("s3", "h4", "s5")));
        // no wrap-around from king to ace
        assertFalse(finder.isRun(cards("s12", "s13", "s1")));
    }

    @Test
    public void setsNeedThreeOfOneRank() {
        assertTrue(finder.isValidSet(cards("h7", "s7", "d7")));
        assertFalse(finder.isValidSet(cards("h7", "s7")));
        assertFalse(finder.isValidSet(cards("h7", "s7", "d8")));
    }

    @Test
    public void deadwoodCountsFaceCardsAsTen() {
        // Face values would give 13 + 12 + 5 = 30; 25 shows that king and queen count 10 each, 10
        // + 10 + 5.
        assertEquals(25, finder.sumPoints(cards("c13", "d12", "h5")));
        assertEquals(1, finder.sumPoints(cards("s1")));
    }

    @Test
    public void bestMeldsKeepsTheGroupingWithLeastDeadwood() {
        // runs first: 4-7 of hearts leaves 4 4 7 7 (22); sets first: 444 and 777 leave 5h 6h (11)
        ArrayList<Card> hand = cards("h4", "h5", "h6", "h7", "s4", "d4", "s7", "d7");
        ArrayList<Meld> melds = finder.bestMelds(hand);
        assertEquals(11, deadwood(hand, melds));
        assertEquals(2, melds.size());
        // The chosen grouping is the two sets, and type 1 marks a set, while the run built in
        // aRunCardTakenForASetLeavesAWholeRun has type 2.
        assertEquals(1, melds.get(0).getType());
        // runs first: 7-9 of hearts leaves 7s 7d (14); sets first: 777 leaves 8h 9h (17)
        hand = cards("h7", "h8", "h9", "s7", "d7");
        melds = finder.bestMelds(hand);
        assertEquals(14, deadwood(hand, melds));
        // Here the run wins, because 14 < 17, so the first meld has the run type 2.
        assertEquals(2, melds.get(0).getType());
    }

    @Test
    public void countsRunsAndCardsThatMayGrowIntoRuns() {
        // 9-7 of spades is a run, 3 and 5 of spades are two apart, the king of hearts is alone
        ArrayList<Card> hand = cards("s7", "s8", "s9", "s3", "s5", "h13");
        // get(2) yields the runs found, each listed from the highest rank down.
        assertEquals("[[s9, s8, s7]]", String.valueOf(finder.groupMelds(hand).get(2)));
        // 5 = the three run cards plus s3 and s5, which are two ranks apart and could still become
        // a run; the lone h13 is not counted.
        assertEquals(5, finder.countMeldedCards(hand));
    }

    @Test
    public void neighboursOfOneSuitAreOrderedBeforeLoneCards() {
        // Both methods put c7 c8, one suit and neighbouring ranks, ahead of the lone s2 and h1;
        // arrangeHand is given no melds.
        assertEquals("[c7, c8]", finder.orderCards(cards("s2", "c7", "h1", "c8")).subList(0, 2).toString());
        assertEquals("[c7, c8]", finder.arrangeHand(cards("s2", "c7", "h1", "c8"), new ArrayList<>()).subList(0, 2).toString());
    }

    @Test
    public void aRunCardTakenForASetLeavesAWholeRun() {
        // the 4 of 3-7 of spades joins the 4s of hearts and diamonds; the 3 is cut off to loose
        Meld run = new Meld();
        run.setCards(cards("s3", "s4", "s5", "s6", "s7"));
        run.setType(2);
        ArrayList<Meld> melds = new ArrayList<>();
        melds.add(run);
        ArrayList<Card> loose = cards("h4", "d4");
        // attachCards changes both lists in place: h4 and d4 take s4 out of 3-7, s5 s6 s7 remain a
        // run, s3 goes back to loose, and 4-4-4 becomes the second meld.
        finder.attachCards(melds, loose);
        assertEquals("[s5, s6, s7]", run.getCards().toString());
        assertEquals("[s3]", loose.toString());
        assertEquals(2, melds.size());
    }

    @Test
    public void aFullHandIsGin() {
        ArrayList<Card> hand = cards("c1", "c2", "c3", "c4", "h9", "s9", "d9", "d11", "d12", "d13");
        // Ace to four of clubs, three nines, and jack to king of diamonds use all ten cards, so
        // deadwood is 0.
        assertEquals(0, deadwood(hand, finder.bestMelds(hand)));
    }
}
