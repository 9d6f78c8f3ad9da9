/*
 * Holds the shared steps of the lobby tests: open the multiplayer lobby from the home screen, host
 * a room, search for a room, and join a peer's room. The test plays the network's side itself.
 * Discovery and resolution are fired through the listeners stored in the shadow NsdManager, and
 * the hosting phone is a SocketPeer on a loopback ServerSocket. Each step runs the main looper
 * after acting, so the lobby's posted work is done before the next step reads its state.
 */
package quareRo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.widget.LinearLayout;

import org.robolectric.RuntimeEnvironment;

import com.dorlario.ginrummy.HomeScreen;
import com.dorlario.ginrummy.R;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNsdManager;

import utility.GamePreferences;
import utility.GameUtils;

/** What a user does in the lobby, from HomeScreen; the network's side comes from the test. */
public class LobbySteps {
    /**
     * Returns the shadow of the app's NsdManager, where the lobby's registration, discovery and
     * resolve listeners are kept for tests to look up and call.
     */
    public static ShadowNsdManager nsd() {
        return shadowOf((NsdManager) RuntimeEnvironment.getApplication().getSystemService(Context.NSD_SERVICE));
    }

    public static MultiplayerActivity openLobby() {
        // Enough coins to create a room; tests that need too few set the coins to 0 after the
        // lobby is open.
        GamePreferences.setCoins(100000L);
        // today's daily reward is taken, so HomeScreen opens no DailyReward in front of the lobby
        java.util.Calendar today = java.util.Calendar.getInstance();
        GamePreferences.setDailyRewardDay(today.get(java.util.Calendar.DAY_OF_MONTH));
        GamePreferences.setDailyBonusMonth(today.get(java.util.Calendar.MONTH));
        GamePreferences.setDailyBonusYear(today.get(java.util.Calendar.YEAR));
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        home.findViewById(R.id.btnMultiplayer).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Robolectric only records the started intent, so the lobby is built from it here.
        return Robolectric.buildActivity(MultiplayerActivity.class, intent).setup().get();
    }

    public static void click(Activity activity, int id) {
        // Runs up to 600 ms of earlier delayed work before the click, and 1 ms after it so the
        // click's posted tasks have run.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
    }

    /** Creates a room with the default rules (the shadow NsdManager registers it at once). */
    public static MultiplayerActivity hostRoom() {
        MultiplayerActivity lobby = openLobby();
        click(lobby, R.id.btnCreateRoom);
        click(lobby, R.id.btnCreateNow);
        return lobby;
    }

    public static NsdServiceInfo service(String name) {
        NsdServiceInfo info = new NsdServiceInfo();
        info.setServiceName(name);
        // The type matches the one the lobby discovers and registers with, so listeners and
        // registrations can be looked up with this info.
        info.setServiceType("_http._tcp.");
        return info;
    }

    /** Searches, finds the peer's room on 127.0.0.1 and joins it. */
    public static MultiplayerActivity findRoom(String name) throws Exception {
        MultiplayerActivity lobby = openLobby();
        click(lobby, R.id.btnSearchRoom);
        NsdServiceInfo room = service(name);
        // Acts as the platform finding the room, then lets the lobby react and ask to resolve it.
        nsd().getDiscoveryListeners("_http._tcp.").get(0).onServiceFound(room);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // A loopback host makes the device connect to the test's own ServerSocket.
        room.setHost(InetAddress.getByName("127.0.0.1"));
        nsd().getResolveListeners(room).get(0).onServiceResolved(room);
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        return lobby;
    }

    /**
     * Follows the same layout as the names the lobby registers: room id PEER1, bet 500 and points
     * 10, the points that joinPeerRoom then sends.
     */
    public static final String PEER_ROOM = "Gin28_0_PEER1_0_500_0_0_0_10";

    public static void join(MultiplayerActivity lobby) {
        LinearLayout rooms = lobby.findViewById(R.id.llScrollItemRoomsList);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // Always joins the first room in the list.
        rooms.getChildAt(0).findViewById(R.id.tv_select_join).performClick();
    }

    /** The peer hosts "Host" (id 7); the device joins and gets the player list and rules. */
    public static SocketPeer joinPeerRoom(MultiplayerActivity lobby, ServerSocket hostSocket) throws Exception {
        join(lobby);
        SocketPeer host = SocketPeer.accept(hostSocket);
        // The device's first message, code 0, gives its coins, image, name and id, which are
        // echoed back in the player list.
        JSONObject me = host.expect(0);
        // The host is listed first, so the device takes index 1.
        JSONArray players = new JSONArray()
                .put(new JSONObject().put("coins", 50000).put("image", "ac_coin").put("name", "Host").put("id", 7).put("flag", false))
                .put(new JSONObject().put("coins", me.getLong("ucoin")).put("image", me.getString("uimg")).put("name", me.getString("uname")).put("id", me.getInt("uuid")).put("flag", false));
        int points = 10;
        host.send(1, players);
        host.send(2, new JSONObject().put("progs", 0).put("gvran", GameUtils.CLASSIC_VARIANT).put("gpoint", points));
        // the rules arrive after the players
        SocketPeer.until(() -> MultiplayerActivity.players.size() == 2 && GameUtils.points == points);
        return host;
    }
}
