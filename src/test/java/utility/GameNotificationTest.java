/*
 * Drives the daily reminder end to end. The alarm scheduled at app start is read back from the
 * shadow AlarmManager, and its saved intent is fed straight to GameNotification.onReceive rather
 * than waiting for time to pass. Activities are moved through resume, pause and stop to put the
 * app in front or behind. The shadow NotificationManager counts what was posted. The
 * GamePreferences flags for notifications and music are set directly, and POST_NOTIFICATIONS is
 * granted first.
 */
package utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.Manifest;

import com.dorlario.ginrummy.HomeScreen;
import com.dorlario.ginrummy.R;
import com.dorlario.ginrummy.Splash;
import com.dorlario.ginrummy.SuperMarket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;

/** The daily reminder: scheduled at start, posted only while the app is in the background and notifications are on. */
@RunWith(RobolectricTestRunner.class)
public class GameNotificationTest {

    @Test
    public void reminderIsScheduledAndOpensSplash() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // If no alarm was scheduled, getNextScheduledAlarm gives null and this line throws;
        // operation is the PendingIntent that the alarm fires.
        Intent fired = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(GameNotification.class.getName(), fired.getComponent().getClassName());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // in front: nothing is posted
        org.robolectric.android.controller.ActivityController<HomeScreen> home = Robolectric.buildActivity(HomeScreen.class).setup();
        new GameNotification().onReceive(app, fired);
        assertEquals(0, shadowOf(manager).size());
        // in the background with notifications off: nothing is posted
        home.pause().stop();
        GamePreferences.setNotification(false);
        new GameNotification().onReceive(app, fired);
        assertEquals(0, shadowOf(manager).size());

        GamePreferences.setNotification(true);
        new GameNotification().onReceive(app, fired);
        // get(0) is the notification from this third call, because the two earlier calls posted
        // nothing.
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        String text = shadowOf(posted).getContentText().toString();
        // The text may be any entry of the notification string array, so only membership is
        // checked.
        assertTrue(Arrays.asList(app.getResources().getStringArray(R.array.notification)).contains(text));
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(Splash.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void musicAndReminderFollowWhicheverScreenIsInFront() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        GamePreferences.setNotification(true);
        GamePreferences.setMusic(true);
        // backgroundMusic is a private static field of SoundManager, read by reflection so the
        // test can ask the player itself whether it plays.
        java.lang.reflect.Field field = SoundManager.class.getDeclaredField("backgroundMusic");
        field.setAccessible(true);
        MediaPlayer music = (MediaPlayer) field.get(null);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ActivityController<HomeScreen> home = Robolectric.buildActivity(HomeScreen.class).setup();
        assertTrue(music.isPlaying());
        // HomeScreen -> STORE: the app is still in front
        home.get().findViewById(R.id.btnStore).performClick();
        // The store is built from the intent that the button click started, as a real launch would
        // pass it.
        ActivityController<SuperMarket> store = Robolectric.buildActivity(SuperMarket.class, shadowOf(home.get()).getNextStartedActivity()).setup();
        // HomeScreen stops only after the store is resumed, so one screen is always in front:
        // music keeps playing and no reminder is posted.
        home.pause().stop();
        assertTrue(music.isPlaying());
        new GameNotification().onReceive(app, new Intent());
        assertEquals(0, shadowOf(manager).size());
        // Home key from the store, back, Home again
        store.pause().stop();
        // With the store stopped as well, no screen is in front, and the music pauses.
        assertFalse(music.isPlaying());
        // restart, start and resume is the way back after the Home key, and the music plays again.
        store.restart().start().resume();
        assertTrue(music.isPlaying());
        store.pause().stop();
        assertFalse(music.isPlaying());
        new GameNotification().onReceive(app, new Intent());
        // In the background with notifications on, one reminder is posted; a bare Intent is enough
        // for onReceive here.
        assertEquals(1, shadowOf(manager).size());
    }
}
