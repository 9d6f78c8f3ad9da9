/*
 * Covers the minigames hub and its hi-lo, scratch card and 7 up-down games, each reached from
 * HomeScreen. The static helpers open a screen, advance the clock past the screens' tap debounce,
 * read text, check a hand-off to the store, and read a card's rank from the drawable shown. A new
 * hi-lo or scratch game costs a diamond, and a game left by Close is saved and resumes for free.
 * Coin balances are checked after each stake, payout and shortfall. A shortfall leads to the
 * converter dialog or the SuperMarket store.
 */
package com.dorlario.ginrummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import app.game.player.Card;
import utility.GamePreferences;
import utility.GameUiUtils;
import utility.GameUtils;
import utility.ScratchImageView;

/** The minigames hub and its three games, each reached from HomeScreen as a user would. */
@RunWith(RobolectricTestRunner.class)
public class MinigamesTest {

    /** Starts HomeScreen, taps its button and starts the screen it opens. */
    static <T extends Activity> T open(Class<T> screen, int buttonId) {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        home.findViewById(buttonId).performClick();
        // Skips started intents until one names the wanted screen, so anything HomeScreen opened
        // first, such as the daily reward, is passed over.
        Intent next;
        do next = shadowOf(home).getNextStartedActivity();
        while (!next.getComponent().getClassName().equals(screen.getName()));
        T opened = Robolectric.buildActivity(screen, next).setup().get();
        idle(1100); // the test clock starts near 0, inside the screens' tap debounce
        return opened;
    }

    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** A tap, then time for the animations and past the screens' tap debounce. */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(1100);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Intent storeIntent(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Fails unless the next started screen is the store, and returns its intent so the caller
        // can read which tab it asked for.
        assertEquals(SuperMarket.class.getName(), i.getComponent().getClassName());
        return i;
    }

    static int rankShown(ImageView v) {
        // Maps the drawable's resource id back to its index in Card.cardImages. The rank is the
        // card name after its first letter, so "c13" gives 13 and "s1" gives 1.
        int res = shadowOf(v.getDrawable()).getCreatedFromResId();
        for (int i = 0; i < Card.cardImages.length; i++) {
            if (Card.cardImages[i] == res) return Integer.parseInt(Card.cardNames[i].substring(1));
        }
        throw new AssertionError("no card face shown");
    }

    @Test
    public void hubShowsBalancesAndOpensTheStoreOnTheRightTab() {
        GamePreferences.setCoins(12345L);
        GamePreferences.setDiamonds(0L);
        Minigames hub = open(Minigames.class, R.id.btnMinigames);
        assertEquals(GameUiUtils.formatAmount(false, 12345), text(hub, R.id.txt_c));
        assertEquals("0", text(hub, R.id.txt_d));

        click(hub, R.id.txt_c);
        // The coin balance asks for the coins tab. The diamond balance asks for the other one, and
        // is read with a true default so a missing extra fails the check.
        assertTrue(storeIntent(hub).getBooleanExtra(GameUtils.EXTRA_SHOW_COINS, false));
        click(hub, R.id.txt_d);
        assertEquals(false, storeIntent(hub).getBooleanExtra(GameUtils.EXTRA_SHOW_COINS, true));
        // No diamond for a new hi-lo game: the diamond store opens instead.
        click(hub, R.id.play_hilo);
        assertEquals(false, storeIntent(hub).getBooleanExtra(GameUtils.EXTRA_SHOW_COINS, true));
        assertEquals(View.VISIBLE, hub.findViewById(R.id.frmContentminiGame).getVisibility());

        // The game-mode extra (as the win/loss tiles send it) opens that game at once.
        Minigames direct = Robolectric.buildActivity(Minigames.class,
                new Intent(hub, Minigames.class).putExtra(GameUtils.EXTRA_GAME_MODE, 2)).setup().get();
        assertEquals(View.VISIBLE, direct.findViewById(R.id.linContentupDown).getVisibility());
    }

    @Test
    public void hiLoChargesADiamondResumesASavedGameAndJudgesTheGuess() {
        GamePreferences.setDiamonds(5L);
        GamePreferences.setCoins(0L);
        Minigames hub = open(Minigames.class, R.id.btnMinigames);
        click(hub, R.id.play_hilo);
        // A new game takes one diamond: 5 - 1 = 4.
        assertEquals(4, GamePreferences.getDiamonds());
        ImageView base = hub.findViewById(R.id.ivBaseCardThrowhighlo);
        int baseRank = rankShown(base);

        // Left half-way: saved, resumed for free with the same base card.
        click(hub, R.id.btnClose);
        assertEquals("RESUME", text(hub, R.id.txt_playhilo));
        click(hub, R.id.play_hilo);
        assertEquals(4, GamePreferences.getDiamonds());
        assertEquals(baseRank, rankShown(base));

        // Guesses with the odds: high for a base of 7 or below, low otherwise.
        boolean high = baseRank <= 7;
        click(hub, high ? R.id.btn_high : R.id.btn_low);
        idle(4000);
        // The draw is random, so the check branches on the outcome, and a balance of 100 means the
        // first rung was paid.
        if (GamePreferences.getCoins() == 100) {
            // Right: the first rung of the ladder is paid and the drawn card becomes the base.
            int drawn = rankShown(base);
            assertTrue(high ? drawn > baseRank : drawn < baseRank);
            assertEquals("500", text(hub, R.id.tvhighlocoins));
        } else {
            // Wrong: nothing paid, the game-over overlay shows the drawn card.
            assertEquals(0, GamePreferences.getCoins());
            assertEquals(View.VISIBLE, hub.findViewById(R.id.frm_stover).getVisibility());
            int drawn = rankShown(hub.hiLoGame.hiddenCardView);
            assertTrue(high ? drawn < baseRank : drawn > baseRank);
        }

        // Guessed against the odds until lost: back in the menu a new game costs a diamond again.
        while (hub.findViewById(R.id.frm_stover).getVisibility() != View.VISIBLE) {
            // Guessing against the odds (high above 7) loses sooner, and each reveal is given 4000
            // ms.
            click(hub, rankShown(base) > 7 ? R.id.btn_high : R.id.btn_low);
            idle(4000);
        }
        click(hub, R.id.btn_over);
        // Back in the menu, the label shows the price of a new game again.
        assertEquals("PLAY FOR 1", text(hub, R.id.txt_playhilo));
        GamePreferences.setDiamonds(0L);
        click(hub, R.id.play_hilo);
        storeIntent(hub);
        // With no diamond the store opens and nothing is charged.
        assertEquals(0, GamePreferences.getDiamonds());
    }

    @Test
    public void hiLoDealsAddNoViewsToTheScreen() {
        GamePreferences.setDiamonds(3L);
        Minigames hub = open(Minigames.class, R.id.btnMinigames);
        ViewGroup screen = hub.findViewById(R.id.frm_parentHome);
        // Child count before any deal. The next two taps start two paid games (3 - 2 = 1 diamond),
        // and the count must not grow.
        int views = screen.getChildCount();
        click(hub, R.id.play_hilo);
        click(hub, R.id.btn_start);
        assertEquals(1, GamePreferences.getDiamonds());
        assertEquals(views, screen.getChildCount());
    }

    @Test
    public void hiLoResumeTakesOnlyTheBaseCardOutOfTheSavedDeck() {
        GamePreferences.setCoins(0L);
        Minigames hub = open(Minigames.class, R.id.btnMinigames);
        ArrayList<Card> deck = new ArrayList<>(), base = new ArrayList<>();
        for (String name : new String[]{"c13", "h5", "s1"}) {
            Card card = new Card(hub);
            card.setCardName(name);
            deck.add(card);
        }
        base.add(deck.get(1));
        // Saved state under the keys the hi-lo game resumes from: the deck c13, h5, s1, the base
        // card h5, an empty last-card list, and position 0.
        GamePreferences.saveCardList(deck, "distributeCards");
        GamePreferences.saveCardList(base, "Usercards");
        GamePreferences.saveCardList(new ArrayList<Card>(), "lastcard");
        GamePreferences.setSavepos(0);
        GamePreferences.setSaveGamesaved(true);
        GamePreferences.setGameRunning(true);
        // Resuming takes only h5 out of the deck, which leaves c13 on top, so a high guess wins
        // the 100 of the first rung.
        click(hub, R.id.play_hilo);
        // The king is still on top: higher wins the first rung.
        click(hub, R.id.btn_high);
        idle(4000);
        assertEquals(100, GamePreferences.getCoins());
    }

    /**
     * Index i of ScratchGame.prizes belongs to SCRATCH_CARDS[i], which the scratch tests rely on
     * to rub the card with a known prize.
     */
    static final int[] SCRATCH_CARDS = {R.id.sc1, R.id.sc2, R.id.sc3, R.id.sc4, R.id.sc5};

    /** Rubs the finger row by row over the whole card. */
    static void scratch(ScratchImageView card) {
        // The card must already be laid out, or the strokes would cover nothing.
        int w = card.getWidth(), h = card.getHeight();
        assertTrue(w > 0 && h > 0);
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The finger sweeps between the left and right edges while stepping down a tenth of the
        // height on each move, from the top to past the bottom.
        for (int row = 0; row <= 10; row++) {
            card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, row % 2 == 0 ? w : 0, h * row / 10f, 0));
            card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, row % 2 == 0 ? 0 : w, h * (row + 1) / 10f, 0));
        }
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, h, 0));
    }

    @Test
    public void scratchCardChargesRevealsAndPaysTheScratchedPrize() {
        GamePreferences.setDiamonds(3L);
        GamePreferences.setCoins(0L);
        Minigames hub = open(Minigames.class, R.id.btnMinigames);
        click(hub, R.id.play_shere);
        // 3 - 1 = 2 diamonds, and the hub's label follows at once.
        assertEquals(2, GamePreferences.getDiamonds());
        assertEquals("2", text(hub, R.id.txt_d));

        // Four different prizes from 500 to 9,500 and one "better luck".
        TreeSet<Integer> prizes = new TreeSet<>();
        int win = -1;
        for (int i = 0; i < 5; i++) {
            int prize = ScratchGame.prizes.get(i).getKey();
            prizes.add(prize);
            // win ends up as the last index whose prize is not 0.
            if (prize != 0) win = i;
            assertTrue(prize % 500 == 0 && prize < 10000);
        }
        // Five distinct values with 0 as the smallest means exactly one losing card.
        assertEquals(5, prizes.size());
        assertEquals(0, (int) prizes.first());

        int prize = ScratchGame.prizes.get(win).getKey();
        scratch(hub.findViewById(SCRATCH_CARDS[win]));
        idle(4000);
        // The balance started at 0, so it must now equal the scratched card's prize.
        assertEquals(prize, GamePreferences.getCoins());
        assertEquals(GameUiUtils.formatAmount(false, prize), text(hub, R.id.txt_c));
        assertEquals(View.VISIBLE, hub.findViewById(R.id.play_scratch).getVisibility());

        // A next card is paid for; left unscratched, it is still there, free, after Close.
        click(hub, R.id.play_scratch);
        // A next card costs a diamond: 2 - 1 = 1. Leaving it unscratched keeps it for a free
        // resume.
        assertEquals(1, GamePreferences.getDiamonds());
        click(hub, R.id.btnClose);
        assertEquals("RESUME", text(hub, R.id.txt_playsc));
        click(hub, R.id.play_shere);
        assertEquals(1, GamePreferences.getDiamonds());
    }

    @Test
    public void scratchingTheBetterLuckCardPaysNothingAndSaysSo() {
        GamePreferences.setDiamonds(1L);
        GamePreferences.setCoins(0L);
        Minigames hub = open(Minigames.class, R.id.btnMinigames);
        click(hub, R.id.play_shere);
        int lose = 0;
        while (ScratchGame.prizes.get(lose).getKey() != 0) lose++;
        scratch(hub.findViewById(SCRATCH_CARDS[lose]));
        // A short idle is enough for the "better luck" panel, which pays nothing.
        idle(200);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.linluck).getVisibility());
        assertEquals(0, GamePreferences.getCoins());
    }

    @Test
    public void sevenUpDownTakesTheStakeAndPaysTheOdds() {
        GamePreferences.setCoins(1000L);
        Minigames hub = open(Minigames.class, R.id.btnMinigames);
        click(hub, R.id.play_7updown);
        // Bets on A to 6, and one plus raises the stake from 100 to 200.
        click(hub, R.id.ivAto6);
        click(hub, R.id.btnPlus7UD);
        assertEquals("200", text(hub, R.id.tvBetValue7UD));
        hub.findViewById(R.id.ivStack7UD).performClick();
        // The stake leaves the balance as soon as the stack is tapped: 1000 - 200 = 800.
        assertEquals(800, GamePreferences.getCoins());
        // The card about to be revealed is read from the game's list before its animation runs.
        Card drawn = hub.sevenUpDownGame.cards.get(0);
        idle(4000);
        // A to 6 pays twice the stake.
        assertEquals(drawn.getRank() <= 6 ? 1200 : 800, GamePreferences.getCoins());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void sevenUpDownStakeButtonsAnswerAFingerAboveTheBanner() {
        Minigames hub = open(Minigames.class, R.id.btnMinigames);
        click(hub, R.id.play_7updown);
        HomeSteps.tap(hub.findViewById(R.id.btnPlus7UD));
        idle(1100);
        assertEquals("200", text(hub, R.id.tvBetValue7UD));
        HomeSteps.tap(hub.findViewById(R.id.btnMinus7UD));
        idle(1100);
        assertEquals("100", text(hub, R.id.tvBetValue7UD));
    }

    @Test
    public void sevenUpDownShortOfCoinsOpensTheConverterOrTheStore() {
        GamePreferences.setCoins(100L);
        GamePreferences.setDiamonds(1L);
        Minigames hub = open(Minigames.class, R.id.btnMinigames);
        click(hub, R.id.play_7updown);
        // A bet on 7 at a stake of 200 with 100 coins is short by 100.
        click(hub, R.id.iv7);
        click(hub, R.id.btnPlus7UD);
        // A diamond covers the 100 coins missing for a 200 stake: the converter opens.
        click(hub, R.id.ivStack7UD);
        Dialog converter = ShadowDialog.getLatestDialog();
        assertTrue(converter.isShowing());
        // The converter is dismissed unused. With the diamond then removed, the same tap must open
        // the store instead.
        converter.dismiss();
        GamePreferences.setDiamonds(0L);
        click(hub, R.id.ivStack7UD);
        // The store is told it was opened from a game, and the balance is untouched.
        assertTrue(storeIntent(hub).getBooleanExtra(GameUtils.EXTRA_FROM_GAME, false));
        assertEquals(100, GamePreferences.getCoins());
    }
}
