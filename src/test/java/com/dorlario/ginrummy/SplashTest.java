/*
 * Starts the app at Splash with 12,345 coins and 7 diamonds stored. It advances the looper by
 * Splash.SPLASH_MS so the delayed start runs, then builds HomeScreen from the intent Splash
 * started. The header's name, level, coins and diamonds are read and printed to standard output.
 * The test checks that the name matches the stored one, the coins show in short form and the
 * diamonds in full.
 */
package com.dorlario.ginrummy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import utility.GamePreferences;

/** The app's start: Splash opens HomeScreen, which shows the stored player. Prints the header. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void splashOpensHomeScreenWithStoredHeader() {
        GamePreferences.setCoins(12345L);
        GamePreferences.setDiamonds(7L);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        ShadowLooper.idleMainLooper(Splash.SPLASH_MS, TimeUnit.MILLISECONDS);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, next).setup().get();

        String name = text(home, R.id.tvUserName), level = text(home, R.id.tvUserLevel);
        String coins = text(home, R.id.tvUserCoins), diamonds = text(home, R.id.tvUserDiamonds);
        // The printed line shows in the run's output what the header displayed.
        System.out.println("HomeScreen: " + name + " | " + level + " | coins " + coins + " | diamonds " + diamonds);
        assertEquals(GamePreferences.getUserName(), name);
        // 12,345 coins show as "12.3K", shortened to one decimal.
        assertEquals("12.3K", coins);
        assertEquals("7", diamonds);
    }

    private static String text(HomeScreen home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
