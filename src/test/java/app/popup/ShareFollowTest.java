/*
 * Drives the Share and Follow us popups of a HomeScreen, with the shadow package manager deciding
 * which apps exist. Share needs the com.whatsapp package installed. Without it a toast appears.
 * With it an ACTION_SEND intent for that package is started for a result, and the returned result
 * opens a coin reward dialog. Follow us starts a page intent from its first button. For the second
 * button, checkActivities makes unresolvable intents fail, and a registered browser resolves the
 * plain web-page intent.
 */
package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import org.robolectric.RuntimeEnvironment;

import com.dorlario.ginrummy.HomeScreen;
import com.dorlario.ginrummy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import utility.GamePreferences;

/** Share and Follow us from HomeScreen: each starts the intent it builds, or falls back. */
@RunWith(RobolectricTestRunner.class)
public class ShareFollowTest {
    /**
     * Built fresh for each test in openHome.
     */
    private HomeScreen home;

    @Before
    public void openHome() {
        home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // the popups ignore taps in the first second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void shareGoesToWhatsAppOnlyWhenInstalled() {
        home.findViewById(R.id.btnShare).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no com.whatsapp package installed, the dialog's imhbkg button only shows a toast.
        dialog.findViewById(R.id.imhbkg).performClick();
        assertEquals("Please install WhatsApp first and Try again", ShadowToast.getTextOfLatestToast());

        // Installing a package of that name makes the same tap start the share intent for a result
        // and close the dialog.
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(home.getPackageManager()).installPackage(whatsApp);
        dialog.findViewById(R.id.imhbkg).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_SEND, sent.intent.getAction());
        assertEquals("com.whatsapp", sent.intent.getPackage());
        assertEquals(HomeScreen.shareRequestCode, sent.requestCode);
        assertFalse(dialog.isShowing());

        // back from the share, the reward's dialog credits it
        GamePreferences.setCoins(0L);
        // Coins are zeroed first so the total can be compared with shareReward alone. The result
        // code is RESULT_CANCELED, and the reward dialog still follows.
        shadowOf(home).receiveResult(sent.intent, android.app.Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog reward = ShadowDialog.getLatestDialog();
        // The share reward dialog hides its 2X button, and collecting credits exactly shareReward
        // and closes it.
        assertEquals(View.GONE, reward.findViewById(R.id.tv_Collect2X).getVisibility());
        reward.findViewById(R.id.tv_Collect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeScreen.shareReward, GamePreferences.getCoins());
        assertFalse(reward.isShowing());
    }

    @Test
    public void followUsOpensThePagesAndFallsBackToTheWeb() {
        home.findViewById(R.id.btnFollow).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // One click checks the box. The page buttons are then driven with down and up touch events
        // through tap.
        dialog.findViewById(R.id.CheckBox).performClick();
        assertTrue(((CheckBox) dialog.findViewById(R.id.CheckBox)).isChecked());
        tap(dialog.findViewById(R.id.btn_fb));
        assertFalse(dialog.isShowing());
        assertEquals("fb://page/" + home.getString(R.string.facebook_page_id), shadowOf(home).getNextStartedActivity().getDataString());

        // No Instagram app: the page opens in whatever shows web pages.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, starting an intent that nothing resolves throws, so only the
        // browser entry for this https page lets the start go through. The opened intent carries
        // the page and no package.
        Uri page = Uri.parse("https://www.instagram.com/example_studio");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), browser);
        home.findViewById(R.id.btnFollow).performClick();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_insta));
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(page, opened.getData());
        assertEquals(null, opened.getPackage());
    }

    private static void tap(View v) {
        // A down event and then an up event at (0, 0) with zero times form a tap that passes
        // through the view's touch handling.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }
}
