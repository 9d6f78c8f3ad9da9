/*
 * Shared steps for tests that begin at HomeScreen. start stores today as the daily bonus date so
 * no reward screen is opened, and clears a game handler that a previous table may have left
 * behind. open clicks a button and builds the activity from the intent it fired. pass and tap
 * drive the main looper and real touch events.
 */
package com.dorlario.ginrummy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import utility.GamePreferences;

/** Starts HomeScreen as on a day whose reward is already taken, and follows what it opens. */
public class HomeSteps {
    public static HomeScreen start() {
        // a game screen left open by an earlier test in this JVM would take the home screen's messages
        utility.GameUtils.gameHandler = null;
        Calendar today = Calendar.getInstance();
        // A stored date that matches today's day, month and year keeps HomeScreen from opening the
        // daily reward.
        GamePreferences.setDailyBonusDay(today.get(Calendar.DAY_OF_MONTH));
        GamePreferences.setDailyBonusMonth(today.get(Calendar.MONTH));
        GamePreferences.setDailyBonusYear(today.get(Calendar.YEAR));
        return Robolectric.buildActivity(HomeScreen.class).setup().get();
    }

    /** Clicks a HomeScreen button and starts the activity it asked for. */
    public static <T extends Activity> T open(Activity from, int buttonId, Class<T> cls) {
        from.findViewById(buttonId).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Lets the clock run, so posted work and tap debounces pass. */
    public static void pass(long ms) {
        // Moves the clock forward by ms, then runs whatever is due at the new time, including work
        // posted during the first idle.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** A finger's tap at the view's centre, dispatched to its window: it reaches what lies on top there. */
    public static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The view's centre in window coordinates: a 100 by 40 view at (10, 20) is tapped at (60,
        // 40).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Sending the events to the root view lets normal hit-testing choose the receiver, so a
        // view covered by another never gets the tap.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event follows 50 ms after the down, well inside a tap.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
