/*
 * Checks the store's free-coin popup. Five slots, each paid for by an ad, credit rising coin
 * amounts, and the popup closes itself after the last one. The store tile then only shows a toast
 * until GameUtils.freeCoinCooldown has passed, after which the claim count is reset and the first
 * slot is unlocked again. The claim helper chains the slot tap, the ad's confirmation alert, the
 * chest dialog's collect button and the waits between them.
 */
package app.popup;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.dorlario.ginrummy.HomeScreen;
import com.dorlario.ginrummy.HomeSteps;
import com.dorlario.ginrummy.R;
import com.dorlario.ginrummy.SuperMarket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import utility.GamePreferences;
import utility.GameUtils;

@RunWith(RobolectricTestRunner.class)
public class FreeCoinDialogTest {
    /** Taps a slot, watches the ad and collects the chest it gives. */
    static void claim(Dialog freeCoins, int slotId) {
        // The wait lets the popup accept the slot tap. The tap raises an alert whose positive
        // button confirms the ad, and pass(0) then lets the chest dialog become the latest one
        // before it is collected.
        HomeSteps.pass(1100);
        freeCoins.findViewById(slotId).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HomeSteps.pass(0);
        HomeSteps.latestDialog().findViewById(R.id.tv_Collect).performClick();
        HomeSteps.pass(1000);
    }

    @Test
    public void fiveAdsPayTheSlotsThenTheCooldownBlocksTheTile() {
        GamePreferences.setCoins(0L);
        HomeScreen home = HomeSteps.start();
        SuperMarket store = HomeSteps.open(home, R.id.btnStore, SuperMarket.class);
        // The third child of linC2 is the store tile whose click brings up the free-coin popup.
        HomeSteps.pass(1500);
        ((ViewGroup) store.findViewById(R.id.linC2)).getChildAt(2).performClick();
        Dialog freeCoins = HomeSteps.latestDialog();

        claim(freeCoins, R.id.clrs1);
        // Starting from zero coins, the first slot pays 100.
        assertEquals(100L, GamePreferences.getCoins());
        assertEquals(1, GamePreferences.getFreeCoinsClaimed());
        claim(freeCoins, R.id.clrs2);
        claim(freeCoins, R.id.clrs3);
        claim(freeCoins, R.id.clrs4);
        claim(freeCoins, R.id.clrs5);
        // The slots pay 100, 300, 500, 800 and 1000, so five claims total 2700 coins, and after
        // the fifth the popup has closed itself.
        assertEquals(100L + 300 + 500 + 800 + 1000, GamePreferences.getCoins());
        assertEquals(false, freeCoins.isShowing());

        // During the cooldown the tile answers with a toast instead of a popup.
        HomeSteps.pass(1000);
        ((ViewGroup) store.findViewById(R.id.linC2)).getChildAt(2).performClick();
        assertEquals(store.getString(R.string.txt_Coinsunlockedshortly), ShadowToast.getTextOfLatestToast());

        // Once the full cooldown has passed, the claim count is back to 0 and the first slot's
        // overlay is hidden again.
        HomeSteps.pass(GameUtils.freeCoinCooldown);
        assertEquals(0, GamePreferences.getFreeCoinsClaimed());
        ((ViewGroup) store.findViewById(R.id.linC2)).getChildAt(2).performClick();
        assertEquals(View.GONE, HomeSteps.latestDialog().findViewById(R.id.ivOverlay1).getVisibility());
    }
}
