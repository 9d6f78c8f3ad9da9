/*
 * Opens the lucky wheel from the home screen and replaces its Random with one whose nextInt always
 * answers 3, so the prize is the same on every run. It then spins and checks the prize dialog, the
 * two spin counters, and the coins once collect is pressed.
 */
package com.dorlario.ginrummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Random;

import utility.GamePreferences;
import utility.GameUiUtils;

/** The lucky wheel from HomeScreen: a spin, the prize dialog, collect. */
@RunWith(RobolectricTestRunner.class)
public class SpinnerTest {

    @Test
    public void spinShowsThePrizeAndCollectCreditsAndCountsIt() {
        GamePreferences.setCoins(0L);
        Spinner wheel = MinigamesTest.open(Spinner.class, R.id.btnSpinner);
        // Returns 3 whatever the bound, fixing the wheel's result.
        wheel.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return 3;
            }
        };
        wheel.findViewById(R.id.btn_spin).performClick();
        // The wait lets the spin finish and the prize dialog show.
        MinigamesTest.idle(5000);

        Dialog prize = ShadowDialog.getLatestDialog();
        assertTrue(prize.isShowing());
        assertEquals(GameUiUtils.formatAmount(false, 2500), ((TextView) prize.findViewById(R.id.tv_coin)).getText().toString());
        // Both counters have risen by the time the prize shows, before collect.
        assertEquals(1, GamePreferences.getSpinCount());
        assertEquals(1, GamePreferences.getQuestSpinCount());

        prize.findViewById(R.id.tv_Collect).performClick();
        MinigamesTest.idle(100);
        // Coins go from 0 to 2,500 only after collect, which also closes the wheel.
        assertEquals(2500, GamePreferences.getCoins());
        assertTrue(wheel.isFinishing());
    }
}
