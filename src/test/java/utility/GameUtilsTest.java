/*
 * Pins down GameUtils and GameUiUtils with worked numbers: screen scaling, diamonds needed for
 * missing coins, compact amount strings, and the saved-pid check that sends the app back to
 * Splash. Each test first sets the static metrics or preferences that its method reads.
 */
package utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Process;

import com.dorlario.ginrummy.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules that the screens rest on: scaling, coins to diamonds, amounts, the stale-process check. */
@RunWith(RobolectricTestRunner.class)
public class GameUtilsTest {

    @Test
    public void scalesHeightsByTheReferenceHeightAndWidthsBy719() {
        GameUtils.setScreenMetrics(1920, 1080, 1920f / 1080f);
        // a 16:9 screen falls in the 1.77-1.89 band: reference height 320 + 63
        assertEquals(383, GameUtils.scaleBaseDp);
        // Integer division: 1080 × 10 / 383 = 28, and 1920 × 10 / 719 = 26.
        assertEquals(1080 * 10 / 383, GameUtils.scaleHeight(10));
        assertEquals(1920 * 10 / 719, GameUtils.scaleWidth(10));
    }

    @Test
    public void diamondsNeededCoverTheMissingCoinsOrNothing() {
        GamePreferences.setCoins(1000L);
        GamePreferences.setDiamonds(2L);
        // 7000 coins lack 6000: exactly two diamonds of 3000
        assertEquals(2, GameUtils.coinsToDiamonds(7000L));
        // 8000 lack 7000: a started diamond counts in full, but two diamonds can't cover it
        assertEquals(0, GameUtils.coinsToDiamonds(8000L));
        GamePreferences.setDiamonds(3L);
        // 7000 missing coins round up to 3 diamonds of 3000, and three are owned, so 3 is
        // returned.
        assertEquals(3, GameUtils.coinsToDiamonds(8000L));
    }

    @Test
    public void formatsAmountsInFullOrCompact() {
        assertEquals("1,234,567", GameUiUtils.formatAmount(true, 1234567L));
        assertEquals("999", GameUiUtils.formatAmount(false, 999L));
        assertEquals("9.1K", GameUiUtils.formatAmount(false, 9150L));
        // 123456 gives 123.4K, so the decimal is cut, not rounded up.
        assertEquals("123.4K", GameUiUtils.formatAmount(false, 123456L));
        assertEquals("5.0M", GameUiUtils.formatAmount(false, 5000000L));
        // true keeps the full form for 1,234,567, but 2,500,000,000 still comes out compact.
        assertEquals("2.5B", GameUiUtils.formatAmount(true, 2500000000L));
    }

    @Test
    public void staleProcessRestartsFromSplash() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GamePreferences.setPid(Process.myPid());
        // A saved pid equal to the running process means no restart, so the method returns false.
        assertFalse(GameUtils.restartIfStaleProcess(activity));

        // Any other saved pid counts as stale: the method returns true and starts Splash.
        GamePreferences.setPid(Process.myPid() + 1);
        assertTrue(GameUtils.restartIfStaleProcess(activity));
        assertEquals(Splash.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
