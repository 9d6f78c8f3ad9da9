/*
 * Checks the manifest that Robolectric reads: an intent with the Firebase messaging action,
 * limited to this app's package, must resolve to exactly one service, FcmHelper. A second service
 * with that action, or a missing intent filter, fails the test.
 */
package sysavio;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Push messages reach the app: its messaging service is found by the messaging action. */
@RunWith(RobolectricTestRunner.class)
public class FcmHelperTest {

    @Test
    public void theMessagingActionFindsTheService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(event, 0);
        assertEquals(1, found.size());
        assertEquals(FcmHelper.class.getName(), found.get(0).serviceInfo.name);
    }
}
