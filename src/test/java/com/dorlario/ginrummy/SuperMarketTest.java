/*
 * Tests the store opened from the home screen. It checks the tile texts and layout on a landscape
 * screen, purchase answers with billing unpaid and then paid, and the grants of the special offer,
 * the remove-ads tile and a diamond tile. It also checks the toast shown when there is no network.
 * BillingClient.answerPaidForTest decides whether a purchase succeeds, and unpaid sets it back to
 * false after every test so a paid answer never reaches the next test. Results are read from
 * GamePreferences and from the message in the latest dialog.
 */
package com.dorlario.ginrummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import utility.GamePreferences;

@RunWith(RobolectricTestRunner.class)
public class SuperMarketTest {
    @After
    public void unpaid() {
        // Runs after every test, paid or not.
        BillingClient.answerPaidForTest(false);
    }

    private SuperMarket openStore() {
        SuperMarket store = HomeSteps.open(HomeSteps.start(), R.id.btnStore, SuperMarket.class);
        // The store is given time to fill its tabs before the tests read them.
        HomeSteps.pass(1500);
        return store;
    }

    private static String text(ViewGroup tile, int id) {
        return ((TextView) tile.findViewById(id)).getText().toString();
    }

    private static String message() {
        return ((TextView) HomeSteps.latestDialog().findViewById(R.id.tvMessage)).getText().toString();
    }

    /**
     * Returns left, top, right and bottom of v in window coordinates.
     */
    private static int[] box(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new int[] {at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight()};
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void tabsShowTheTilesWithAmountsAndPrices() {
        SuperMarket store = openStore();
        ViewGroup top = store.findViewById(R.id.linC1), bottom = store.findViewById(R.id.linC2);
        // A tab shows two rows of three tiles each.
        assertEquals(3, top.getChildCount());
        assertEquals(3, bottom.getChildCount());
        // In these tiles tvPriceText holds the amount and tvChipsText the price.
        assertEquals("10,000", text((ViewGroup) top.getChildAt(0), R.id.tvPriceText));
        assertEquals("$0.99", text((ViewGroup) top.getChildAt(0), R.id.tvChipsText));
        assertEquals("REMOVE ADS", text((ViewGroup) bottom.getChildAt(1), R.id.tvPriceText));
        assertEquals("$4.99", ((TextView) store.findViewById(R.id.tv_special_offer_value)).getText().toString());
        // the rows don't overlap, the special offer ends before the first tiles, all inside the screen
        int[] upper = box(top.getChildAt(0)), lower = box(bottom.getChildAt(0)), last = box(bottom.getChildAt(2));
        int[] screen = box(store.getWindow().getDecorView());
        // The upper row ends above the lower one, and the last tile ends within the screen's right
        // and bottom edges.
        assertTrue(upper[3] <= lower[1] && last[2] <= screen[2] && last[3] <= screen[3]);
        assertTrue(box(store.findViewById(R.id.imgOffer))[2] <= upper[0] && box(store.findViewById(R.id.tv_special_offer_value))[2] <= lower[0]);

        // rb_2 switches to the second tab, which refills the same two rows.
        store.findViewById(R.id.rb_2).performClick();
        assertEquals("35", text((ViewGroup) top.getChildAt(1), R.id.tvPriceText));
        assertEquals("$19.99", text((ViewGroup) bottom.getChildAt(1), R.id.tvChipsText));
        assertEquals("WATCH AD", text((ViewGroup) bottom.getChildAt(2), R.id.tvPriceText));
    }

    @Test
    public void unpaidPurchaseShowsUnableToPurchasePaidOneCreditsCoins() {
        GamePreferences.setCoins(1000L);
        SuperMarket store = openStore();
        ViewGroup top = store.findViewById(R.id.linC1);
        // With billing unpaid, the first tile's purchase shows the unable-to-purchase message and
        // the coins stay at 1000.
        top.getChildAt(0).performClick();
        HomeSteps.pass(10);
        assertEquals(store.getString(R.string._TextUnableToPurchase), message());
        assertEquals(1000L, GamePreferences.getCoins());

        BillingClient.answerPaidForTest(true);
        HomeSteps.pass(1000);
        top.getChildAt(0).performClick();
        HomeSteps.pass(10);
        // 1000 plus the tile's 10,000 gives 11,000.
        assertEquals(11000L, GamePreferences.getCoins());
        assertTrue(message().endsWith(" Coins added in your account"));
    }

    @Test
    public void paidDiamondPackSpecialOfferAndRemoveAdsGiveTheirGrants() {
        GamePreferences.setCoins(0L);
        GamePreferences.setDiamonds(0);
        BillingClient.answerPaidForTest(true);
        SuperMarket store = openStore();

        // The special offer grants 2,500,000 coins, 25 diamonds and ad-free at once.
        store.findViewById(R.id.tv_special_offer_value).performClick();
        HomeSteps.pass(1000);
        assertEquals(2500000L, GamePreferences.getCoins());
        assertEquals(25, GamePreferences.getDiamonds());
        assertTrue(GamePreferences.isAdFree());

        // Ad-free is cleared so that the remove-ads tile's own grant can be seen. The unchanged
        // coins show it grants nothing more.
        GamePreferences.setAdFree(false);
        ((ViewGroup) store.findViewById(R.id.linC2)).getChildAt(1).performClick();
        HomeSteps.pass(1000);
        assertTrue(GamePreferences.isAdFree());
        assertEquals(2500000L, GamePreferences.getCoins());

        // On the second tab, the top row's third tile adds 65 diamonds to the 25 already held.
        store.findViewById(R.id.rb_2).performClick();
        ((ViewGroup) store.findViewById(R.id.linC1)).getChildAt(2).performClick();
        HomeSteps.pass(1000);
        assertEquals(25 + 65, GamePreferences.getDiamonds());
    }

    @Test
    public void offlineTileAsksToCheckTheConnection() {
        SuperMarket store = openStore();
        ConnectivityManager cm = (ConnectivityManager) store.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a tile tap shows the connectivity toast instead of starting a
        // purchase.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((ViewGroup) store.findViewById(R.id.linC1)).getChildAt(0).performClick();
        assertEquals(store.getString(R.string._TextCrosscheckConnectivity), ShadowToast.getTextOfLatestToast());
    }
}
