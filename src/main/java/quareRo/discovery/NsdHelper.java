/*
 * Advertises this device's game room and finds rooms hosted by other devices on the local network
 * through Android's NsdManager. Registration and discovery run asynchronously, so the registered
 * and discovering flags are set only in the NsdManager callbacks. Requests made while an
 * unregistration or stop is still pending are parked in pendingRegistration or restartDiscovery
 * and carried out from the matching callback. Found services are resolved one after another into
 * foundServices, and the UI is told about each change through a handler message and a loading
 * indicator refresh.
 */
package quareRo.discovery;

import android.app.Activity;
import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdManager.DiscoveryListener;
import android.net.nsd.NsdManager.RegistrationListener;
import android.net.nsd.NsdManager.ResolveListener;
import android.net.nsd.NsdServiceInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import quareRo.MultiplayerActivity;
import quareRo.connection.ConnectionHandler;

public class NsdHelper {

    /**
     * Port put into every advertised NsdServiceInfo.
     */
    public static int servicePort=4983;


    /**
     * Joins the "Gin28" prefix, room id, boot value, variant and points with "_0_"; variant comes
     * before points although the parameters are in the other order, and getGameName splits on the
     * same separator to read the prefix back.
     */
    private String buildServiceName(long bootValue, int points, int variant) {
        return "Gin28"+ "_0_" + MultiplayerActivity.roomId + "_0_" + bootValue + "_0_" + variant + "_0_" + points;
    }

    private MultiplayerActivity activity;

    private NsdManager nsdManager;
    /**
     * Set only by the registration callbacks; unregisterService and startRegistration use it to
     * decide whether NsdManager still holds registrationListener.
     */
    private boolean registered;
    private boolean discovering = false;
    /** A room or search asked for while the listener's unregistration or stop is still pending. */
    private NsdServiceInfo pendingRegistration;
    /**
     * Set by startDiscovery when a stop is pending; consumed and cleared in onDiscoveryStopped.
     */
    private boolean restartDiscovery = false;

    private RegistrationListener registrationListener = new RegistrationListener() {

        @Override
        public void onServiceRegistered(NsdServiceInfo serviceInfo) {
            registered = true;
         // The host starts its connection handler only once the room is actually advertised, and
         // MessageSender broadcasts through this serverHost.
         MultiplayerActivity.serverHost = new ConnectionHandler();
            MultiplayerActivity.serverHost.start();
            activity.loadingIndicator.refresh();
            Log.v("NSDHelper___","onServiceRegistered: ");
        }

        @Override
        public void onRegistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
            registered = false;
            activity.loadingIndicator.refresh();
            Log.v("NSDHelper___","onRegistrationFailed: ");
        }

        @Override
        public void onServiceUnregistered(NsdServiceInfo serviceInfo) {
            registered = false;
            activity.loadingIndicator.refresh();
            Log.v("NSDHelper___","onServiceUnregistered: ");
            // Locks the same monitor as the synchronized methods, so startRegistration cannot park
            // a new room between this check and the reset.
            synchronized (NsdHelper.this) {
                if (pendingRegistration != null && nsdManager != null)
                    nsdManager.registerService(pendingRegistration, NsdManager.PROTOCOL_DNS_SD, registrationListener);
                // Cleared even when tearDown has nulled nsdManager, so a parked room is dropped
                // rather than kept.
                pendingRegistration = null;
            }
        }

        @Override
        public void onUnregistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
            // Left true so a later unregisterService call tries again.
            registered = true;
            activity.loadingIndicator.refresh();
            Log.v("NSDHelper___","onUnregistrationFailed: ");
        }
    };

    /**
     * Resolved rooms, at most one entry per service name; the list is emptied by each
     * stopDiscovery call.
     */
    private ArrayList<NsdServiceInfo> foundServices = new ArrayList<NsdServiceInfo>();

    /**
     * Milliseconds added per found service; with three services found the resolves start after
     * 200, 400 and 600 ms.
     */
    private int resolveDelay = 0;

    public NsdHelper(Activity activity) {
        this.nsdManager = (NsdManager)activity.getApplicationContext().getSystemService(Context.NSD_SERVICE);
        // Throws ClassCastException unless the activity passed in is a MultiplayerActivity.
        this.activity = (MultiplayerActivity) activity;
        if (foundServices != null) {
            foundServices.clear();
        }
    }

    private NsdServiceInfo buildServiceInfo(long bootValue, int points, int variant) {
        NsdServiceInfo serviceInfo = new NsdServiceInfo();
        serviceInfo.setServiceName(buildServiceName(bootValue, points, variant));
        serviceInfo.setServiceType("_http._tcp.");
        serviceInfo.setPort(servicePort);
        return serviceInfo;
    }

    /**
     * Any exception from the handler is printed and swallowed, so a list change is only lost,
     * never fatal.
     */
    private void notifyServiceListChanged() {
        try {
            Message message = new Message();
            message.what = 132;
            MultiplayerActivity.multiplayerHandler.sendOrQueue(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private DiscoveryListener discoveryListener = new DiscoveryListener() {
        @Override
        public void onDiscoveryStarted(String serviceType) {
            discovering = true;
            Log.v("NSDHelper___","onDiscoveryStarted() returned: ");
        }

        @Override
        public void onDiscoveryStopped(String serviceType) {
            discovering = false;
            // Resetting here makes the next discovery's first resolve wait only 200 ms again.
            resolveDelay = 0;
            activity.loadingIndicator.refresh();
            Log.v("NSDHelper___","onDiscoveryStopped: ");
            synchronized (NsdHelper.this) {
                // nsdManager is null after tearDown, which drops a restart requested earlier.
                if (restartDiscovery && nsdManager != null)
                    nsdManager.discoverServices("_http._tcp.", NsdManager.PROTOCOL_DNS_SD, discoveryListener);
                restartDiscovery = false;
            }
        }

        @Override
        public void onServiceFound(final NsdServiceInfo serviceInfo) {
            Log.v("NSDHelper___","onServiceFound: ");

            // Only services of the advertised type whose name starts with the "Gin28" part are
            // resolved; others are ignored without touching the list.
            if(serviceInfo.getServiceType().equals("_http._tcp.")){
                if (getGameName(serviceInfo.getServiceName()).equals("Gin28")) {
                    if (nsdManager != null) {
                        // Stagger resolves, since only one can run at a time
                        resolveDelay += 200;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                nsdManager.resolveService(serviceInfo, new ServiceResolver());
                            }
                        }, resolveDelay);
                    }
                }
            }
        }

        @Override
        public void onServiceLost(NsdServiceInfo serviceInfo) {
            Log.v("NSDHelper___","onServiceLost: ");
            // Removes the first entry with the same name and notifies only when something was
            // removed; the indicator is refreshed either way.
            for (int i = 0; i < foundServices.size(); i++) {
                if (foundServices.get(i).getServiceName().equals(serviceInfo.getServiceName())) {
                    foundServices.remove(i);

                    notifyServiceListChanged();

                    break;
                }
            }
            activity.loadingIndicator.refresh();


        }

        @Override
        public void onStartDiscoveryFailed(String serviceType, int errorCode) {
            discovering = false;
            resolveDelay = 0;
            activity.loadingIndicator.refresh();
            Log.v("NSDHelper___","onStartDiscoveryFailed: ");
        }

        @Override
        public void onStopDiscoveryFailed(String serviceType, int errorCode) {
            // Kept true so a later stopDiscovery call tries the stop again.
            discovering = true;
            activity.loadingIndicator.refresh();
            Log.v("NSDHelper___","onStopDiscoveryFailed: ");
        }
    };

    /**
     * Returns the piece before the first "_0_"; "Default" is reached only when the name is made
     * only of separators, such as "_0_", because split drops trailing empty pieces.
     */
    private String getGameName(String serviceName) {
        String[] dividedString = serviceName.split("_0_");

        if (dividedString.length > 0) {
            return dividedString[0];
        }
        return "Default";
    }

    private class ServiceResolver implements ResolveListener {
        @Override
        public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
            activity.loadingIndicator.refresh();
            Log.v("NSDHelper___","onResolveFailed: ");
        }

        @Override
        public void onServiceResolved(NsdServiceInfo serviceInfo) {
            Log.v("NSDHelper___","onServiceResolved: "+false);

            // Drops every older entry with the same name before appending, so a re-resolved room
            // replaces its stale info and moves to the end.
            for (Iterator<NsdServiceInfo> i = foundServices.iterator(); i.hasNext(); ) {
                if (i.next().getServiceName().equals(serviceInfo.getServiceName())) {
                    i.remove();
                }
            }
            foundServices.add(serviceInfo);

            notifyServiceListChanged();
            activity.loadingIndicator.refresh();
        }
    }

    /**
     * Returns the list itself, so callers see later additions and removals.
     */
    public ArrayList<NsdServiceInfo> getFoundServices() {
        return foundServices;
    }

    /**
     * Stops discovery and any registration as tearDown does, but keeps nsdManager, so this
     * instance can search and host again afterwards.
     */
    public synchronized void clearFoundServices() {
        if (foundServices != null) {
            foundServices.clear();
        }
        unregisterService();
        stopDiscovery();
    }

    /**
     * Stops any running discovery first. That also empties foundServices before the new discovery
     * starts. NsdManager frees the listener only when the stop is answered, so while the stop is
     * pending the new discovery starts from onDiscoveryStopped.
     */
    public synchronized void startDiscovery() {
        stopDiscovery();
        try {
            if (nsdManager != null) {
                resolveDelay = 0;
                // stopDiscovery above has just cleared restartDiscovery, so it is set again here
                // when the stop is still outstanding.
                if (discovering) restartDiscovery = true;
                else nsdManager.discoverServices("_http._tcp.", NsdManager.PROTOCOL_DNS_SD, discoveryListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops an existing registration before advertising a new one. The loading indicator is shown
     * here and refreshed in the registration callbacks. NsdManager frees the listener only when
     * the unregistration is answered, so while it is pending the new room is registered from
     * onServiceUnregistered.
     */
    public synchronized void startRegistration(long bootValue, int points, int variant) {
        unregisterService();
        if (nsdManager != null) {
            activity.loadingIndicator.show();
            // A second call while unregistration is pending replaces the parked room, so only the
            // latest one is registered.
            if (registered) pendingRegistration = buildServiceInfo(bootValue, points, variant);
            else nsdManager.registerService(buildServiceInfo(bootValue, points, variant), NsdManager.PROTOCOL_DNS_SD, registrationListener);
        }
    }

    /**
     * The list is cleared, and a restart asked for by startDiscovery dropped, even when discovery
     * is not running. Stopping happens only when the discovering flag is set, because NsdManager
     * rejects stopping a listener that is not active.
     */
    public void stopDiscovery() {
        foundServices.clear();
        // Nothing is started after a stop requested here, even if a restart was parked.
        restartDiscovery = false;
        try {
            if (nsdManager != null && discovering) {
                activity.loadingIndicator.show();
                nsdManager.stopServiceDiscovery(discoveryListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregisterService() {
        try {
            if (nsdManager != null && registered) {
                activity.loadingIndicator.show();
                nsdManager.unregisterService(registrationListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Nulling nsdManager makes later calls and the callbacks that would re-register or restart do
     * nothing.
     */
    public synchronized void tearDown() {
        if (nsdManager != null) {
            if (registered) {
                unregisterService();
            }
            if (discovering) {
                stopDiscovery();
            }
            nsdManager = null;
        }
    }

}
