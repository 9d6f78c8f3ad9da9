/*
 * Opens the magic-chest popup from a Playing_new table in a landscape 640x360 configuration and
 * drives it through GameUtils.magicChestIndex and magicChestTimeLeftMs. These are static fields
 * that each test sets before the activity is built. The first test claims a running chest through
 * an ad and checks the labels and the layout of the four chests, then lets the next chest finish
 * and collects it doubled. The second test checks that time spent with the popup closed still
 * comes off the countdown, and that an earlier countdown never overwrites the next chest's time.
 */
package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.dorlario.ginrummy.HomeSteps;
import com.dorlario.ginrummy.Playing_new;
import com.dorlario.ginrummy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import utility.GamePreferences;
import utility.GameUtils;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class MagicCoinDialogTest {
    /**
     * Confirms the latest alert, which accepts watching the ad, and lets queued work run.
     */
    private static void watchAd() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HomeSteps.pass(0);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void anAdClaimsARunningChestAndAFinishedOneCollectsTwiceThroughAnAd() {
        // Starting at chest 0 with two minutes left keeps the first chest running, so its button
        // offers CLAIM NOW through an ad.
        GameUtils.magicChestIndex = 0;
        GameUtils.magicChestTimeLeftMs = 2 * 60 * 1000;
        GamePreferences.setCoins(1000L);
        // the table's entry fee, which an earlier room choice may have left higher than the coins
        GameUtils.ENTRY_FEE = 100;
        Playing_new table = Robolectric.buildActivity(Playing_new.class).setup().get();
        long coins = GamePreferences.getCoins();
        table.findViewById(R.id.btnMagicCoins).performClick();
        Dialog magic = HomeSteps.latestDialog();
        assertEquals("CLAIM NOW", text(magic, R.id.tvC1));
        // 3.1 s after opening with two minutes left, the first chest's timer reads 01 : 56.
        HomeSteps.pass(3100);
        assertEquals("01 : 56", text(magic, R.id.tvTimerMC1));
        // the four chests stand side by side inside the window
        View root = magic.getWindow().getDecorView();
        // Tracks the right edge of the previous chest. Each chest must start at or to the right of
        // that edge and fit vertically inside the window.
        int right = 0;
        for (int id : new int[] {R.id.constraintLayout1, R.id.constraintLayout2, R.id.constraintLayout3, R.id.constraintLayout4}) {
            View chest = magic.findViewById(id);
            int[] at = new int[2];
            chest.getLocationInWindow(at);
            assertTrue(at[0] >= right && at[1] >= 0 && chest.getHeight() > 0 && at[1] + chest.getHeight() <= root.getHeight());
            right = at[0] + chest.getWidth();
        }
        assertTrue(right <= root.getWidth());

        // Tapping the running first chest asks for an ad. Collecting its chest credits 100 coins
        // and moves the index to 1.
        HomeSteps.tap(magic.findViewById(R.id.constraintLayout1));
        watchAd();
        HomeSteps.latestDialog().findViewById(R.id.tv_Collect).performClick();
        HomeSteps.pass(1000);
        assertEquals(1, GameUtils.magicChestIndex);
        assertEquals(coins + 100, GamePreferences.getCoins());
        assertEquals("CLAIMED", text(magic, R.id.tvC1));
        assertEquals("CLAIM NOW", text(magic, R.id.tvC2));

        // Four minutes later the second chest's timer reads 00:00, so it opens without an ad.
        HomeSteps.pass(4 * 60 * 1000);
        assertEquals("00:00", text(magic, R.id.tvTimerMC2));
        Dialog collected = HomeSteps.latestDialog();
        // a claimed chest lies under its overlay: a finger on it opens nothing
        HomeSteps.tap(magic.findViewById(R.id.constraintLayout1));
        assertSame(collected, HomeSteps.latestDialog());
        // The finished second chest opens its reward dialog directly. Collecting 2X through an ad
        // credits 2 * 500 coins, moves the index to 2 and closes the chest dialog.
        HomeSteps.tap(magic.findViewById(R.id.constraintLayout2));
        Dialog chest = HomeSteps.latestDialog();
        HomeSteps.pass(1000);
        chest.findViewById(R.id.tv_Collect2X).performClick();
        watchAd();
        assertEquals(2, GameUtils.magicChestIndex);
        assertEquals(coins + 100 + 2 * 500, GamePreferences.getCoins());
        assertEquals("CLAIM Now", text(magic, R.id.tvC3));
        assertEquals(false, chest.isShowing());
    }

    @Test
    public void aClosedPopupsCountdownStopsButTheTimeClosedStillCounts() {
        GameUtils.magicChestIndex = 0;
        GameUtils.magicChestTimeLeftMs = 2 * 60 * 1000;
        Playing_new table = Robolectric.buildActivity(Playing_new.class).setup().get();
        table.findViewById(R.id.btnMagicCoins).performClick();
        // 10 s open, 20 s closed and 1 s open again take 31 s off the 120 s, leaving about 89 s,
        // which is within 90_000 ms.
        HomeSteps.pass(10_000);
        HomeSteps.tap(HomeSteps.latestDialog().findViewById(R.id.btnClose));
        HomeSteps.pass(20_000);
        table.findViewById(R.id.btnMagicCoins).performClick();
        Dialog magic = HomeSteps.latestDialog();
        HomeSteps.pass(1000);
        assertTrue(GameUtils.magicChestTimeLeftMs <= 90_000);

        // Claiming the first chest starts the second chest's four-minute wait.
        HomeSteps.tap(magic.findViewById(R.id.constraintLayout1));
        watchAd();
        HomeSteps.latestDialog().findViewById(R.id.tv_Collect).performClick();
        HomeSteps.pass(3000);
        // the next chest waits its full four minutes: no earlier countdown writes over it
        assertTrue(GameUtils.magicChestTimeLeftMs > 4 * 60 * 1000 - 5000);
    }
}
