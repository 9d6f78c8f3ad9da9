/*
 * Opens the lobby through LobbySteps, plays the network's side through the shadow NsdManager and
 * loopback sockets, and checks what the lobby shows, registers, sends or starts. The lobby keeps
 * its server, client connection, handler, players and room state in static fields, so these
 * outlive each activity. That is why setUp picks a free port for every test and tearDown closes
 * the server and client and clears the handler. Socket messages are matched by their code through
 * SocketPeer.expect, with their data under "ed".
 */
package quareRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorlario.ginrummy.HomeScreen;
import com.dorlario.ginrummy.HomeScreenSetting;
import com.dorlario.ginrummy.Playing_Multiplayer;
import com.dorlario.ginrummy.R;
import com.dorlario.ginrummy.SuperMarket;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import quareRo.discovery.NsdHelper;
import utility.GamePreferences;
import utility.GameUtils;

/** The lobby's jobs with a socket peer on 127.0.0.1 as the other phone. */
@RunWith(RobolectricTestRunner.class)
public class MultiplayerActivityTest {
    @Before
    public void setUp() throws Exception {
        // A fresh free port for each test keeps a socket left over from an earlier test from
        // clashing with this test's server or host socket.
        NsdHelper.servicePort = SocketPeer.freePort();
    }

    @After
    public void tearDown() {
        // The static server and client outlive the activity, so they are closed here; otherwise
        // the next test would find them still running.
        if (MultiplayerActivity.serverHost != null) MultiplayerActivity.serverHost.shutdown();
        if (MultiplayerActivity.clientConnector != null) MultiplayerActivity.clientConnector.disconnect();
        MultiplayerActivity.multiplayerHandler = null;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void createRoomRegistersAndListens() throws Exception {
        MultiplayerActivity lobby = LobbySteps.hostRoom();

        assertTrue(MultiplayerActivity.isHost);
        // The registered name holds the room id, the bet of 500, the variant and the points in
        // fixed places between underscores; the search test reads these same fields back from a
        // found room.
        String name = "Gin28_0_" + MultiplayerActivity.roomId + "_0_500_0_" + GameUtils.CLASSIC_VARIANT + "_0_" + GameUtils.points;
        assertTrue(LobbySteps.nsd().getRegistrationListener(LobbySteps.service(name)) != null);
        assertEquals(MultiplayerActivity.roomId, text(lobby, R.id.txtRoomIdvalue));
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.frmRoomInfo).getVisibility());
        assertEquals(GamePreferences.getUserName(), text(lobby, R.id.tvUser1NameCreateRoom));
        // A successful connect shows the server is listening on the chosen port.
        SocketPeer.connect(NsdHelper.servicePort).close();
    }

    @Test
    public void closingTheRoomsListLeavesSearchAndHostingWorking() throws Exception {
        MultiplayerActivity lobby = LobbySteps.openLobby();
        LobbySteps.click(lobby, R.id.btnSearchRoom);
        LobbySteps.click(lobby, R.id.btnCloseRoomsList);
        LobbySteps.click(lobby, R.id.btnSearchRoom);
        // Searching again after the list was closed must still leave a discovery listener
        // registered for the type.
        assertTrue(LobbySteps.nsd().getDiscoveryListeners("_http._tcp.") != null);
        LobbySteps.click(lobby, R.id.btnCloseRoomsList);
        LobbySteps.click(lobby, R.id.btnCreateRoom);
        LobbySteps.click(lobby, R.id.btnCreateNow);
        String name = "Gin28_0_" + MultiplayerActivity.roomId + "_0_500_0_" + GameUtils.CLASSIC_VARIANT + "_0_" + GameUtils.points;
        assertTrue(LobbySteps.nsd().getRegistrationListener(LobbySteps.service(name)) != null);
        // a closed room is no longer advertised
        LobbySteps.click(lobby, R.id.btnCloseCreateRoom);
        // Closing the room has to remove the registration, so the room is no longer found.
        assertTrue(LobbySteps.nsd().getRegistrationListener(LobbySteps.service(name)) == null);
    }

    @Test
    public void searchShowsRoomAndJoinExchangesPlayersAndRules() throws Exception {
        // The peer host listens on the same port the lobby uses for rooms, so the device's join
        // arrives on this socket.
        try (ServerSocket hostSocket = new ServerSocket(NsdHelper.servicePort, 1, InetAddress.getByName("127.0.0.1"))) {
            MultiplayerActivity lobby = LobbySteps.findRoom("Gin28_0_PEER1_0_1000_0_" + GameUtils.OKLAHOMA_VARIANT + "_0_150");
            LinearLayout room = (LinearLayout) ((LinearLayout) lobby.findViewById(R.id.llScrollItemRoomsList)).getChildAt(0);
            assertEquals("PEER1", ((TextView) room.findViewById(R.id.tv_select_roomid)).getText().toString());
            assertEquals("150", ((TextView) room.findViewById(R.id.tv_select_point)).getText().toString());
            // A bet of 1000 is shown in the short form "1.0K".
            assertEquals("1.0K", ((TextView) room.findViewById(R.id.tv_select_bet)).getText().toString());
            assertEquals("OKLAHOMA", ((TextView) room.findViewById(R.id.tv_select_variation)).getText().toString());

            SocketPeer host = LobbySteps.joinPeerRoom(lobby, hostSocket);

            // Index 1, because the host's player list puts the host first.
            assertEquals(1, MultiplayerActivity.selfIndex);
            assertEquals("Host", text(lobby, R.id.tvUser1NameCreateRoom));
            assertEquals(GamePreferences.getUserName(), text(lobby, R.id.tvUser2NameCreateRoom));
            // The classic rules the host sent replace the Oklahoma variant the room was advertised
            // with.
            assertEquals("CLASSIC", text(lobby, R.id.txtType));
            // A guest's start button reads LEAVE; leavingPlayersCloseTheirConnection clicks it to
            // leave.
            assertEquals("LEAVE", text(lobby, R.id.btnCreateNowCreateRoom));
            host.close();
        }
    }

    @Test
    public void tooFewCoinsOpenTheStore() {
        MultiplayerActivity lobby = LobbySteps.openLobby();
        // The coins drop to nothing after the lobby is open, so creating a room cannot be paid
        // for.
        GamePreferences.setCoins(0L);
        LobbySteps.click(lobby, R.id.btnCreateRoom);
        LobbySteps.click(lobby, R.id.btnCreateNow);
        assertEquals(SuperMarket.class.getName(), shadowOf(lobby).getNextStartedActivity().getComponent().getClassName());
        // No server is started when the room cannot be paid for.
        assertEquals(null, MultiplayerActivity.serverHost);
    }

    @Test
    public void tooFewCoinsWithDiamondsOpenTheConverter() {
        MultiplayerActivity lobby = LobbySteps.openLobby();
        GamePreferences.setCoins(0L);
        GamePreferences.setDiamonds(2);
        LobbySteps.click(lobby, R.id.btnCreateRoom);
        LobbySteps.click(lobby, R.id.btnCreateNow);
        android.app.Dialog converter = ShadowDialog.getLatestDialog();
        assertEquals("1", ((TextView) converter.findViewById(R.id.tv_diam_value)).getText().toString());
        converter.findViewById(R.id.btn_Convert).performClick();
        // Converting leaves 3000 coins, and the retry below shows that is enough to host.
        assertEquals(3000L, GamePreferences.getCoins());
        LobbySteps.click(lobby, R.id.btnCreateNow);
        assertTrue(MultiplayerActivity.isHost);
    }

    @Test
    public void tooFewCoinsWithGiftsOpenTheGiftSale() {
        MultiplayerActivity lobby = LobbySteps.openLobby();
        GamePreferences.setCoins(0L);
        GamePreferences.setDiamonds(0);
        // Owning one gift is expected to open the gift-sale dialog rather than the store.
        GamePreferences.setIntByKey(com.dorlario.ginrummy.GiftStore.giftIds[0], 1);
        LobbySteps.click(lobby, R.id.btnCreateRoom);
        LobbySteps.click(lobby, R.id.btnCreateNow);
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.frmCollection).getVisibility());
        // Nothing is started while the sale dialog is open.
        assertEquals(null, shadowOf(lobby).getNextStartedActivity());
        // with every gift sold, the next try opens the store
        GamePreferences.setIntByKey(com.dorlario.ginrummy.GiftStore.giftIds[0], 0);
        ShadowDialog.getLatestDialog().dismiss();
        // With no gift and no diamonds left, the same click falls through to the store.
        LobbySteps.click(lobby, R.id.btnCreateNow);
        assertEquals(SuperMarket.class.getName(), shadowOf(lobby).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hostStartsMatchWithCountdown() throws Exception {
        MultiplayerActivity lobby = LobbySteps.hostRoom();
        LobbySteps.click(lobby, R.id.btnCreateNowCreateRoom);
        // A host alone in the room cannot start.
        assertEquals("Minimum 2 player required for multiplayer game.", ShadowToast.getTextOfLatestToast());

        ((SeekBar) lobby.findViewById(R.id.seekbar)).setProgress(1);
        ((SeekBar) lobby.findViewById(R.id.seekPointsValue)).setProgress(1);
        // The guest joins after both seekbars are at 1, so the rules it receives already carry the
        // chosen points.
        SocketPeer player = joinGuest();
        assertEquals(GameUtils.points, player.expect(2).getJSONObject("ed").getInt("gpoint"));
        assertEquals("Guest", text(lobby, R.id.tvUser2NameCreateRoom));

        LobbySteps.click(lobby, R.id.btnCreateNowCreateRoom);
        // Starting sends the guest a code 4 message holding true and a code 3 message with the
        // rules, whose variant matches the host's.
        assertTrue(player.expect(4).getBoolean("ed"));
        JSONObject rules = player.expect(3).getJSONObject("ed");
        assertEquals(GameUtils.variant, rules.getInt("gvran"));
        Intent game = shadowOf(lobby).getNextStartedActivity();
        assertEquals(Playing_Multiplayer.class.getName(), game.getComponent().getClassName());
        // the host's own game runs at the bet and points it chose and sent
        assertEquals(HomeScreen.betValues[1], GameUtils.bootValue);
        assertEquals(HomeScreenSetting.levelAmountsShort[1], GameUtils.points);
        // "progs" is 1, matching the progress set above.
        assertEquals(1, rules.getInt("progs"));
        assertEquals(GameUtils.points, rules.getInt("gpoint"));
        player.close();
    }

    @Test
    public void leavingPlayersCloseTheirConnection() throws Exception {
        MultiplayerActivity lobby = LobbySteps.hostRoom();
        SocketPeer guest = joinGuest();
        guest.close();
        // Closing the guest's socket must make the host drop that player; until waits until only
        // the host is left.
        SocketPeer.until(() -> MultiplayerActivity.players.size() == 1);
        assertEquals("", text(lobby, R.id.tvUser2NameCreateRoom));
        // Closing the room shuts the server down and clears the static reference to it.
        LobbySteps.click(lobby, R.id.btnCloseCreateRoom);
        assertEquals(null, MultiplayerActivity.serverHost);

        // the closed server's port may stay taken until its accepting thread has ended
        NsdHelper.servicePort = SocketPeer.freePort();
        try (ServerSocket hostSocket = new ServerSocket(NsdHelper.servicePort, 1, InetAddress.getByName("127.0.0.1"))) {
            MultiplayerActivity joined = LobbySteps.findRoom(LobbySteps.PEER_ROOM);
            SocketPeer host = LobbySteps.joinPeerRoom(joined, hostSocket);
            // As a guest this button leaves the room, and the test expects the host connection to
            // be closed and the lobby to be finishing.
            LobbySteps.click(joined, R.id.btnCreateNowCreateRoom);
            assertTrue(host.closedByDevice());
            assertTrue(joined.isFinishing());
        }
    }

    private static SocketPeer joinGuest() throws Exception {
        SocketPeer guest = SocketPeer.connect(NsdHelper.servicePort);
        // The guest's join is written raw, with code 0 and the same fields the device sends when
        // it joins a peer's room.
        guest.sendRaw(new JSONObject().put("en", 0).put("uimg", "").put("uname", "Guest").put("ucoin", 90000L).put("uuid", 42).toString());
        // Waiting for the player list, code 1, makes sure the host has taken the guest in before
        // the caller goes on.
        guest.expect(1);
        return guest;
    }
}
