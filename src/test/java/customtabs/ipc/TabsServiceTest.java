/*
 * Checks a custom tabs service proxy and its callback stub against a hand-written binder that
 * plays the browser's side in the same process. Calls made through the proxy arrive in
 * Browser.onTransact as parcels. For a new session, Browser calls straight back into the
 * callback's binder, so one test covers the parcel format in both directions.
 */
package customtabs.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabsServiceTest {

    /** The browser's end: reads the calls as the proxy writes them and answers a new session with a navigation event. */
    private static class Browser extends Binder {
        /**
         * Holds the flags read by the last warmup call, for the test to compare.
         */
        long warmupFlags;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Throws if the proxy wrote a different interface token, so a mismatched descriptor
            // makes the test fail.
            data.enforceInterface("android.support.customtabs.ICustomTabsService");
            // Transaction 2 is taken as warmup, carrying one long. Every other code is treated as
            // newSession, whose first argument is the callback's binder.
            if (code == 2) {
                warmupFlags = data.readLong();
            } else {
                IBinder callback = data.readStrongBinder();
                Parcel event = Parcel.obtain();
                event.writeInterfaceToken("android.support.customtabs.ICustomTabsCallback");
                event.writeInt(5);
                // The 1 marks the Bundle that follows as present, the marker AIDL writes before a
                // non-null parcelable.
                event.writeInt(1);
                Bundle extras = new Bundle();
                extras.putString("url", "https://example.com");
                extras.writeToParcel(event, 0);
                Parcel eventReply = Parcel.obtain();
                // Code 2 on the callback is expected to reach onNavigationEvent, with 5 as the
                // event and the bundle as its extras.
                callback.transact(2, event, eventReply, 0);
                // Rethrows any exception the stub wrote into its reply.
                eventReply.readException();
                event.recycle();
                eventReply.recycle();
            }
            reply.writeNoException();
            // The proxy reads this int as the call's boolean result, so both warmup and newSession
            // return true.
            reply.writeInt(1);
            return true;
        }
    }

    /**
     * Only navigation events are recorded; every other callback does nothing.
     */
    private static class Callback extends TabsCallback.CallbackStub {
        int event;
        Bundle extras;

        @Override
        public void onNavigationEvent(int i, Bundle bundle) {
            event = i;
            extras = bundle;
        }

        @Override
        public Bundle requestExtraResult(String s, Bundle bundle) {
            return null;
        }

        @Override
        public void onExtraCallback(String callbackName, Bundle args) {
        }

        @Override
        public void onMessageChannelReady(Bundle extras) {
        }

        @Override
        public void onPostMessage(String message, Bundle extras) {
        }

        @Override
        public void onRelationshipValidationResult(int relation, Uri requestedOrigin, boolean result, Bundle extras) {
        }
    }

    @Test
    public void callsThroughTheProxyReachTheServiceAndItsCallsReachTheCallbackStub() throws Exception {
        Browser browser = new Browser();
        // Browser attaches no local interface, so the lookup is expected to wrap it in a proxy
        // whose calls go through transact into onTransact.
        TabsService service = TabsService.TabsServiceStub.asInterface(browser);
        Callback callback = new Callback();

        assertTrue(service.warmup(42));
        assertEquals(42, browser.warmupFlags);
        assertTrue(service.newSession(callback));
        // The event number is the 5 that Browser wrote, which proves the reverse call reached the
        // stub.
        assertEquals(5, callback.event);
        assertEquals("https://example.com", callback.extras.getString("url"));
    }
}
