package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.dorlario.ginrummy.HomeScreen;
import com.dorlario.ginrummy.Issue3Home;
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

    private static String message() {
        return ((TextView) Issue3Home.latestDialog().findViewById(R.id.tvMessage)).getText().toString();
    }

    @Test
    public void removeAdsFromHomeScreenUnpaidThenPaid() {
        HomeScreen home = Issue3Home.start();
        home.findViewById(R.id.btnRemoveAds).performClick();
        Dialog popup = Issue3Home.latestDialog();
        Issue3Home.pass(1000);
        assertEquals("$2.99", ((TextView) popup.findViewById(R.id.btn_RemoveAds)).getText().toString());

        popup.findViewById(R.id.btn_RemoveAds).performClick();
        Issue3Home.pass(0);
        assertEquals(home.getString(R.string._TextUnableToPurchase), message());
        assertEquals(false, GamePreferences.isAdFree());

        BillingClient.answerPaidForTest(true);
        Issue3Home.pass(1000);
        popup.findViewById(R.id.btn_RemoveAds).performClick();
        Issue3Home.pass(0);
        assertTrue(GamePreferences.isAdFree());
        assertEquals(1, GamePreferences.getRemoveAdsCount());
        assertEquals(home.getString(R.string._TextAddRemovedsuccessfully), message());
    }

    @Test
    public void specialOfferFromHomeScreenGivesCoinsDiamondsAndNoAds() {
        GamePreferences.setCoins(0L);
        GamePreferences.setDiamonds(0);
        HomeScreen home = Issue3Home.start();
        home.findViewById(R.id.btnSpecialOffer).performClick();
        Dialog popup = Issue3Home.latestDialog();
        Issue3Home.pass(1000);
        assertEquals("$4.99", ((TextView) popup.findViewById(R.id.btnOffer)).getText().toString());

        BillingClient.answerPaidForTest(true);
        popup.findViewById(R.id.btnOffer).performClick();
        Issue3Home.pass(0);
        assertEquals(2500000L, GamePreferences.getCoins());
        assertEquals(25, GamePreferences.getDiamonds());
        assertTrue(GamePreferences.isAdFree());

        popup.findViewById(R.id.btnOfferClose).performClick();
        assertEquals("2.5M", ((TextView) home.findViewById(R.id.tvUserCoins)).getText().toString());
    }
}
