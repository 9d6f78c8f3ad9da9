/*
 * Checks the store's free-diamond popup, reached through the rb_2 tab and the same linC2 tile. The
 * diamond is credited only after the third ad. The watch button is then disabled by a cooldown,
 * and the ad counter is reset. A closed popup's countdown text stops changing, while the tile
 * keeps answering with a toast.
 */
package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlario.ginrummy.HomeSteps;
import com.dorlario.ginrummy.R;
import com.dorlario.ginrummy.SuperMarket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import utility.GamePreferences;

@RunWith(RobolectricTestRunner.class)
public class FreeDiamondPopupTest {
    @Test
    public void threeAdsGiveOneDiamondThenTheCooldown() {
        GamePreferences.setDiamonds(0);
        SuperMarket store = HomeSteps.open(HomeSteps.start(), R.id.btnStore, SuperMarket.class);
        HomeSteps.pass(1500);
        store.findViewById(R.id.rb_2).performClick();
        ((ViewGroup) store.findViewById(R.id.linC2)).getChildAt(2).performClick();
        Dialog popup = HomeSteps.latestDialog();

        // Each round waits two seconds, checks that no diamond has arrived yet, taps watch and
        // confirms the ad's alert. Only the third round credits the diamond.
        for (int ad = 1; ad <= 3; ad++) {
            HomeSteps.pass(2000);
            assertEquals(0, GamePreferences.getDiamonds());
            popup.findViewById(R.id.btn_WatchAds).performClick();
            ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            HomeSteps.pass(0);
        }
        assertEquals(1, GamePreferences.getDiamonds());
        // After the third ad the ad counter is back to 0, getRewardDiam holds a nonzero value, and
        // the watch button stays disabled.
        HomeSteps.pass(3000);
        assertEquals(0, GamePreferences.getNumOfDiamondAd());
        assertTrue(GamePreferences.getRewardDiam() != 0);
        assertEquals(false, popup.findViewById(R.id.btn_WatchAds).isEnabled());

        // Closing the popup freezes its label, yet the cooldown itself goes on, so the tile is
        // still refused with a toast.
        popup.findViewById(R.id.btnClose).performClick();
        // the closed popup's countdown stops
        CharSequence left = ((TextView) popup.findViewById(R.id.btn_WatchAds)).getText();
        HomeSteps.pass(1000);
        assertEquals(left, ((TextView) popup.findViewById(R.id.btn_WatchAds)).getText());
        ((ViewGroup) store.findViewById(R.id.linC2)).getChildAt(2).performClick();
        assertEquals(store.getString(R.string.txt_Diamunlockedshortly), ShadowToast.getTextOfLatestToast());
    }
}
