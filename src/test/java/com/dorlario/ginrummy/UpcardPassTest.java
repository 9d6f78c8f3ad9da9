/*
 * Plays one classic deal in which the user and then the dealer pass on the upcard, and checks the
 * turn, the discard pile and the hand sizes afterwards. The test first fixes the upcard and the
 * dealer's hand over whatever was dealt, so the result does not depend on the shuffle. It then
 * passes through the real button and runs the main looper long enough for the dealer's whole turn.
 */
package com.dorlario.ginrummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.game.player.Card;
import utility.GameUtils;

/** Action 10: the upcard goes round; once the dealer passes too, the dealer plays from the stock and the upcard is greyed out. */
@RunWith(RobolectricTestRunner.class)
public class UpcardPassTest {

    @Test
    public void everyonePassesThenTheDealerDrawsFromTheStock() {
        // The variant is read while the activity is being set up, so it has to be set before the
        // build.
        GameUtils.variant = GameUtils.CLASSIC_VARIANT;
        Playing_new game = Robolectric.buildActivity(Playing_new.class, new Intent().putExtra("tplr", 2)).setup().get();
        // With the dealer on the left seat, the upcard is offered to the user first, which is why
        // the pass button is visible.
        assertEquals(GameUtils.SEAT_LEFT, game.dealerIndex);
        Card upcard = game.discardCards.get(0);
        upcard.setCardName("d13");
        // no card the dealer may draw from the stock lets it knock, so the round goes on
        ArrayList<Card> left = new ArrayList<>();
        for (String name : new String[]{"c1", "c2", "c3", "h4", "h5", "h6", "s7", "d8", "c9", "d11"}) {
            Card card = new Card(game);
            card.setCardName(name);
            left.add(card);
        }
        // The new hand has ten cards, so a count of ten after the dealer's turn means it drew one
        // card and discarded one.
        game.players.get(GameUtils.SEAT_LEFT).setCards(left);

        assertEquals(View.VISIBLE, game.findViewById(R.id.btnPass).getVisibility());
        game.findViewById(R.id.btnPass).performClick();
        // Five seconds of main-looper time lets the dealer's delayed pass, its stock draw and its
        // discard all run.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        assertEquals(4, game.turnPhase);
        assertEquals(GameUtils.SEAT_BOTTOM, game.currentPlayer);
        assertTrue(game.discardCards.contains(upcard));
        // The upcard is still in the pile, and the colour filter is what greys it out.
        assertNotNull(upcard.getColorFilter());
        assertEquals(10, game.hand(GameUtils.SEAT_LEFT).size());
        // the dealer drew from the stock and covered the greyed upcard with a discard, which the user may take
        assertEquals(1, game.discardCards.indexOf(upcard));
        Card top = game.discardCards.get(0);
        // A click on the pile takes only its top card, so the user's hand goes from ten to eleven.
        game.findViewById(R.id.frmDiscard).performClick();
        assertTrue(game.hand(GameUtils.SEAT_BOTTOM).contains(top));
        assertEquals(11, game.hand(GameUtils.SEAT_BOTTOM).size());
    }
}
