/*
 * Checks the remove-ads and special-offer popups on HomeScreen against the test billing client.
 * BillingClient.answerPaidForTest switches whether a purchase counts as paid, and the @After hook
 * turns it back to unpaid so each test starts unpaid. An unpaid purchase leaves ads on and shows
 * the unable-to-purchase message. A paid one sets ad-free, counts the removal and shows the
 * success message. The paid offer credits coins and diamonds and also turns ads off.
 */
package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.dorlario.ginrummy.HomeScreen;
import com.dorlario.ginrummy.HomeSteps;
import com.dorlario.ginrummy.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import utility.GamePreferences;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsPopupTest {
    @After
    public void unpaid() {
        BillingClient.answerPaidForTest(false);
    }

    /**
     * Reads the message of the latest dialog, which is the result popup shown after a purchase
     * attempt.
     */
    private static String message() {
        return ((TextView) HomeSteps.latestDialog().findViewById(R.id.tvMessage)).getText().toString();
    }

    @Test
    public void removeAdsFromHomeScreenUnpaidThenPaid() {
        HomeScreen home = HomeSteps.start();
        home.findViewById(R.id.btnRemoveAds).performClick();
        Dialog popup = HomeSteps.latestDialog();
        // After a second the buy button shows the product's price.
        HomeSteps.pass(1000);
        assertEquals("$2.99", ((TextView) popup.findViewById(R.id.btn_RemoveAds)).getText().toString());

        popup.findViewById(R.id.btn_RemoveAds).performClick();
        HomeSteps.pass(0);
        assertEquals(home.getString(R.string._TextUnableToPurchase), message());
        assertEquals(false, GamePreferences.isAdFree());

        // Once payments are switched to paid, the same popup's button succeeds: ad-free is set and
        // the removal count is 1.
        BillingClient.answerPaidForTest(true);
        HomeSteps.pass(1000);
        popup.findViewById(R.id.btn_RemoveAds).performClick();
        HomeSteps.pass(0);
        assertTrue(GamePreferences.isAdFree());
        assertEquals(1, GamePreferences.getRemoveAdsCount());
        assertEquals(home.getString(R.string._TextAddRemovedsuccessfully), message());
    }

    @Test
    public void specialOfferFromHomeScreenGivesCoinsDiamondsAndNoAds() {
        GamePreferences.setCoins(0L);
        GamePreferences.setDiamonds(0);
        HomeScreen home = HomeSteps.start();
        home.findViewById(R.id.btnSpecialOffer).performClick();
        Dialog popup = HomeSteps.latestDialog();
        HomeSteps.pass(1000);
        assertEquals("$4.99", ((TextView) popup.findViewById(R.id.btnOffer)).getText().toString());

        BillingClient.answerPaidForTest(true);
        popup.findViewById(R.id.btnOffer).performClick();
        HomeSteps.pass(0);
        // Starting from zero, the offer credits 2,500,000 coins and 25 diamonds, and HomeScreen
        // shows the coins as 2.5M after the popup closes.
        assertEquals(2500000L, GamePreferences.getCoins());
        assertEquals(25, GamePreferences.getDiamonds());
        assertTrue(GamePreferences.isAdFree());

        popup.findViewById(R.id.btnOfferClose).performClick();
        assertEquals("2.5M", ((TextView) home.findViewById(R.id.tvUserCoins)).getText().toString());
    }
}
