/*
 * Opens LevelUpDialog on HomeScreen with each reward type and checks the credited totals. It also
 * checks that a pending level-up is cleared, that a double tap on collect credits only once, and
 * that the 2X button doubles the coin reward after an ad.
 */
package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.dorlario.ginrummy.HomeScreen;
import com.dorlario.ginrummy.HomeSteps;
import com.dorlario.ginrummy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import utility.GamePreferences;

@RunWith(RobolectricTestRunner.class)
public class LevelUpDialogTest {
    /**
     * Opens a dialog of the given type and amounts and collects it. The 1100 ms wait lets the
     * dialog close before it is checked.
     */
    private static void collect(HomeScreen home, int type, long coins, int diamonds) {
        new LevelUpDialog(home, type, coins, diamonds);
        Dialog dialog = HomeSteps.latestDialog();
        // a double tap collects once, and the dialog closes
        dialog.findViewById(R.id.tv_Collect).performClick();
        dialog.findViewById(R.id.tv_Collect).performClick();
        HomeSteps.pass(1100);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void eachTypeCreditsWhatItSays() {
        GamePreferences.setCoins(0L);
        GamePreferences.setDiamonds(0);
        GamePreferences.setLevelUpPending(true);
        HomeScreen home = HomeSteps.start();

        // Running totals: 500 coins, then 200 more for 700, then 3 diamonds, then 300 coins and 2
        // diamonds for 1000 coins and 5 diamonds.
        collect(home, LevelUpDialog.TYPE_LEVEL_UP, 500, 0);
        assertEquals(500L, GamePreferences.getCoins());
        assertEquals(false, GamePreferences.isLevelUpPending());
        collect(home, LevelUpDialog.TYPE_VIDEO_BONUS, 200, 0);
        assertEquals(700L, GamePreferences.getCoins());
        collect(home, LevelUpDialog.TYPE_DIAMOND, 0, 3);
        assertEquals(3, GamePreferences.getDiamonds());
        collect(home, LevelUpDialog.TYPE_COIN_DIAMOND, 300, 2);
        assertEquals(1000L, GamePreferences.getCoins());
        assertEquals(5, GamePreferences.getDiamonds());

        // The 2X path credits twice the 500 coins once the ad alert is confirmed, so 1000 + 2 *
        // 500 = 2000.
        new LevelUpDialog(home, LevelUpDialog.TYPE_LEVEL_UP, 500, 0);
        HomeSteps.latestDialog().findViewById(R.id.tv_Collect2X).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HomeSteps.pass(0);
        assertEquals(2000L, GamePreferences.getCoins());
    }
}
