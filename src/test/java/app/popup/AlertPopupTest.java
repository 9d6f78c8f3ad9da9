/*
 * Drives AlertPopup through a started HomeScreen and a Playing_new table, clicking its buttons and
 * checking what each title mode does. Depending on the mode, a button closes the popup, finishes
 * the activity, opens SuperMarket or drops the saved game. Each popup is reached either as the
 * latest dialog or through its getLeftButton and getRightButton getters.
 */
package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.dorlario.ginrummy.HomeScreen;
import com.dorlario.ginrummy.HomeSteps;
import com.dorlario.ginrummy.Playing_new;
import com.dorlario.ginrummy.R;
import com.dorlario.ginrummy.SuperMarket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import utility.GamePreferences;

@RunWith(RobolectricTestRunner.class)
public class AlertPopupTest {
    @Test
    public void backOnHomeScreenAsksAndLeavingFinishesIt() {
        HomeScreen home = HomeSteps.start();
        // Back on HomeScreen opens the exit popup, and its right button cancels it, so the
        // activity must still be running afterwards.
        home.onBackPressed();
        Dialog exit = HomeSteps.latestDialog();
        exit.findViewById(R.id.btnRight).performClick();
        assertEquals(false, home.isFinishing());

        // A second back press opens a new popup, and its left button confirms leaving.
        home.onBackPressed();
        HomeSteps.latestDialog().findViewById(R.id.btnleft).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void eachModeDoesWhatItsButtonsSay() {
        HomeScreen home = HomeSteps.start();
        new AlertPopup(home, PopupTitle.ALERT, "m", "OK", "", 1);
        Dialog ok = HomeSteps.latestDialog();
        ok.findViewById(R.id.btnleft).performClick();
        assertEquals(false, ok.isShowing());

        // Two out-of-coins popups are clicked with different labels, and after both right buttons
        // the next started activity must be SuperMarket.
        new AlertPopup(home, PopupTitle.OUT_OF_COINS, "m", "", "Okay", 5).getRightButton().performClick();
        new AlertPopup(home, PopupTitle.OUT_OF_COINS, "m", "LATER", "SHOP", 10).getRightButton().performClick();
        assertEquals(SuperMarket.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        Playing_new game = Robolectric.buildActivity(Playing_new.class).setup().get();
        // Marks a game as in progress so the LEAVE click has a game to abandon. After the click
        // the game must not count as restored, HomeScreen must show its reward on resume, and the
        // table must finish.
        GamePreferences.setGameInProgress(true);
        new AlertPopup(game, PopupTitle.LEAVE, "m", "LEAVE", "KEEP", 0).getLeftButton().performClick();
        assertEquals(false, GamePreferences.isGameRestored());
        assertEquals(true, HomeScreen.showRewardOnResume);
        assertTrue(game.isFinishing());
    }
}
