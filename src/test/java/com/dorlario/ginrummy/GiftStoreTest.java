/*
 * Walks from the profile's collection tab to the gift store and trades gift cards for coins. A buy
 * takes the item's price, and a sell through the card's dialog returns 90% of it. A card the
 * balance cannot cover opens SuperMarket when there are no diamonds, and the converter dialog when
 * there are. tapCard idles before each tap so the store's posted work has settled.
 */
package com.dorlario.ginrummy;

import static com.dorlario.ginrummy.UserProfileTest.idle;
import static com.dorlario.ginrummy.UserProfileTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import utility.GamePreferences;

/** The gift store from the profile's Buy Now: buy with coins, sell at 90%, short of coins to the converter or the store. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class GiftStoreTest {

    @Test
    public void buySellAndShortOfCoins() {
        GamePreferences.setCoins(150000L);
        GamePreferences.setDiamonds(0L);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        UserProfile profile = Robolectric.buildActivity(UserProfile.class, open(home, R.id.btnProfile, UserProfile.class)).setup().get();
        profile.findViewById(R.id.rbCollection).performClick();
        profile.findViewById(R.id.btn_BuyNow).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(GiftStore.class.getName(), intent.getComponent().getClassName());
        GiftStore store = Robolectric.buildActivity(GiftStore.class, intent).setup().get();
        // The first card of the top row is item 0.
        View watch = ((LinearLayout) store.findViewById(R.id.linC1)).getChildAt(0);

        tapCard(watch);
        assertEquals(1, GamePreferences.getIntByKey(GiftStore.itemKeys[0]));
        // 150000 - 50000 means item 0 cost 100000, and the card now shows the owned count.
        assertEquals(50000L, GamePreferences.getCoins());
        assertEquals("YOU OWN 1" + GiftStore.itemNames[0], ((TextView) watch.findViewById(R.id.tvdisc)).getText().toString());

        tapCard(watch);
        // Tapping an owned card opens a dialog whose left button sells it: 90% of 100000 = 90000.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnleft).performClick();
        assertEquals(0, GamePreferences.getIntByKey(GiftStore.itemKeys[0]));
        assertEquals(50000L + 90000L, GamePreferences.getCoins());

        // The fifth card of the second row is counted under itemKeys[9]. With no diamond, it opens
        // the store and nothing is bought.
        View shuttle = ((LinearLayout) store.findViewById(R.id.linC2)).getChildAt(4);
        tapCard(shuttle);
        Intent market = shadowOf(store).getNextStartedActivity();
        assertEquals(SuperMarket.class.getName(), market.getComponent().getClassName());
        assertEquals(0, GamePreferences.getIntByKey(GiftStore.itemKeys[9]));

        GamePreferences.setDiamonds(100L);
        tapCard(((LinearLayout) store.findViewById(R.id.linC1)).getChildAt(1));
        idle(1);
        View convert = ShadowDialog.getLatestDialog().findViewById(R.id.btn_Convert);
        assertTrue(convert.isShown());
        // HomeSteps.tap hits whatever lies on top at the view's centre, so the button must be
        // fully on screen for the tap to reach it.
        UserProfileTest.fullyShown(convert);
        HomeSteps.tap(convert);
        // Only a drop is checked, since how many diamonds are spent depends on the item's price.
        assertTrue(GamePreferences.getDiamonds() < 100L);
    }

    private static void tapCard(View card) {
        idle(2);
        card.findViewById(R.id.imgGiftBack).performClick();
    }
}
