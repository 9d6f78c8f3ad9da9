package app.popup;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.dorlario.ginrummy.HomeScreen;
import com.dorlario.ginrummy.Issue3Home;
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
        Issue3Home.pass(1100);
        freeCoins.findViewById(slotId).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Issue3Home.pass(0);
        Issue3Home.latestDialog().findViewById(R.id.tv_Collect).performClick();
        Issue3Home.pass(1000);
    }

    @Test
    public void fiveAdsPayTheSlotsThenTheCooldownBlocksTheTile() {
        GamePreferences.setCoins(0L);
        HomeScreen home = Issue3Home.start();
        SuperMarket store = Issue3Home.open(home, R.id.btnStore, SuperMarket.class);
        Issue3Home.pass(1500);
        ((ViewGroup) store.findViewById(R.id.linC2)).getChildAt(2).performClick();
        Dialog freeCoins = Issue3Home.latestDialog();

        claim(freeCoins, R.id.clrs1);
        assertEquals(100L, GamePreferences.getCoins());
        assertEquals(1, GamePreferences.getRI());
        claim(freeCoins, R.id.clrs2);
        claim(freeCoins, R.id.clrs3);
        claim(freeCoins, R.id.clrs4);
        claim(freeCoins, R.id.clrs5);
        assertEquals(100L + 300 + 500 + 800 + 1000, GamePreferences.getCoins());
        assertEquals(false, freeCoins.isShowing());

        Issue3Home.pass(1000);
        ((ViewGroup) store.findViewById(R.id.linC2)).getChildAt(2).performClick();
        assertEquals(store.getString(R.string.txt_Coinsunlockedshortly), ShadowToast.getTextOfLatestToast());

        Issue3Home.pass(GameUtils.freeCoinCooldown);
        assertEquals(0, GamePreferences.getRI());
        ((ViewGroup) store.findViewById(R.id.linC2)).getChildAt(2).performClick();
        assertEquals(View.GONE, Issue3Home.latestDialog().findViewById(R.id.ivOverlay1).getVisibility());
    }
}
