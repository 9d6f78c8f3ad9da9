/*
 * Drives the multiplayer gin rummy table under Robolectric against real loopback sockets, with
 * SocketPeer objects standing in for the other phones. Two helpers set up the two roles. joinGame
 * makes this device a guest in a peer's room. hostGame closes the shared listening socket so this
 * device can host a three-seat room for two scripted guests. The deck helper builds fixed deals so
 * scores and coin payouts can be checked exactly, and ginFirstHand plays a whole winning hand that
 * several cases reuse. Static state (the service port, pendingReward and MultiplayerActivity's
 * server, client and handler) is shared between cases, so setUp and tearDown must reset it around
 * each one.
 */
package com.dorlario.ginrummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import quareRo.LobbySteps;
import quareRo.MultiplayerActivity;
import quareRo.SocketPeer;
import quareRo.discovery.NsdHelper;
import utility.GamePreferences;
import utility.GameUtils;

/** The multiplayer game, with a socket peer on 127.0.0.1 as the other phone. */
@RunWith(RobolectricTestRunner.class)
public class PlayingMultiplayerTest {
    /**
     * Listening socket that plays the other phone's server: joinGame hands it to
     * LobbySteps.joinPeerRoom to accept this device's connection, and hostGame closes it so guests
     * reach this device on the same port instead.
     */
    private ServerSocket hostSocket;

    @Before
    public void setUp() throws Exception {
        // A fresh port per case goes into the static NsdHelper.servicePort, which both the lobby
        // code and guest() read, so sockets left over from an earlier case cannot be reached by
        // mistake.
        NsdHelper.servicePort = SocketPeer.freePort();
        hostSocket = new ServerSocket(NsdHelper.servicePort, 1, InetAddress.getByName("127.0.0.1"));
        // Seeding a nonzero value means a later assertion of 0, or of a fresh pot, can only pass
        // if the game overwrote it.
        HomeScreen.pendingReward = 900; // an earlier game's win: a new game starts with nothing pending
    }

    @After
    public void tearDown() throws Exception {
        // In host cases this socket was already closed by hostGame; closing a closed ServerSocket
        // again does nothing.
        hostSocket.close();
        // The server and client are static and outlive the activity, so they are shut down here or
        // the next case would find a live connection on its new port; each is null when this
        // device played the other role.
        if (MultiplayerActivity.serverHost != null) MultiplayerActivity.serverHost.shutdown();
        if (MultiplayerActivity.clientConnector != null) MultiplayerActivity.clientConnector.disconnect();
        // Clearing the static handler keeps the next case's activity from sharing this case's
        // message dispatch.
        MultiplayerActivity.multiplayerHandler = null;
    }

    /**
     * Classic rules unless a case asks for another variant.
     */
    private Playing_Multiplayer joinGame(SocketPeer[] host) throws Exception {
        return joinGame(host, GameUtils.CLASSIC_VARIANT);
    }

    /** The device joins the peer's room; the peer starts the match (to 10 points, bet 500). */
    private Playing_Multiplayer joinGame(SocketPeer[] host, int variant) throws Exception {
        MultiplayerActivity lobby = LobbySteps.findRoom(LobbySteps.PEER_ROOM);
        // The peer is returned through a one-element array because the method already returns the
        // game activity.
        host[0] = LobbySteps.joinPeerRoom(lobby, hostSocket);
        JSONObject rules = new JSONObject().put("progs", 0).put("gvran", variant).put("gpoint", 10);
        // The peer sends message 4 and then the rules as message 3: variant and a target of 10
        // points, as set above.
        host[0].send(4, true);
        host[0].send(3, rules);
        // The lobby finishes once it has launched the game, so polling for that means the start
        // message has been handled.
        SocketPeer.until(lobby::isFinishing);
        // Robolectric records the started activity instead of running it, so the game is built
        // from the recorded intent.
        Intent intent = shadowOf(lobby).getNextStartedActivity();
        Playing_Multiplayer game = Robolectric.buildActivity(Playing_Multiplayer.class, intent).setup().get();
        // Blocks until the new game sends message 6, so the device is known to be at the table
        // before the case drives it.
        host[0].expect(6);
        return game;
    }

    @Test
    public void ginOverTheNetworkScoresAndPaysThePot() throws Exception {
        SocketPeer[] host = new SocketPeer[1];
        Playing_Multiplayer game = joinGame(host);
        // Read after joining; the expected totals below subtract the 500 bet from this snapshot,
        // so the stake leaves only after this point.
        long coins = GamePreferences.getCoins();
        // A pending level-up makes the result screen offer the reward dialog whose Collect button
        // is tapped below.
        GamePreferences.setLevelUpPending(true);
        ginFirstHand(host, game);
        Intent[] next = new Intent[1];
        // The started activity is captured inside the lambda through an array, because a lambda
        // may only capture effectively final locals.
        SocketPeer.until(() -> (next[0] = shadowOf(game).getNextStartedActivity()) != null);
        assertEquals(ScoreBoard.class.getName(), next[0].getComponent().getClassName());
        // the pot is kept with the coins, and so is the level-up reward collected in the game
        assertEquals(coins - 500 + 2 * 500 - 2 * 500 / 10, GamePreferences.getCoins());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_Collect).performClick();
        SocketPeer.until(() -> !GamePreferences.isLevelUpPending());
        // Collecting then adds the level-up reward of the current level times 100 on top of the
        // pot.
        assertEquals(coins - 500 + 2 * 500 - 2 * 500 / 10 + (int) GamePreferences.getLevel() * 100, GamePreferences.getCoins());
        // Building the ScoreBoard runs its setup on the same intent before the final scores are
        // checked.
        Robolectric.buildActivity(ScoreBoard.class, next[0]).setup();
        // 56 points of the host's deadwood plus 25 for the gin gives 81.
        assertEquals(56 + 25, game.scores[1]);
        assertTrue(game.isGameOver);
        // The pending reward becomes this game's own net pot, 1000 − 100 = 900.
        assertEquals(2 * 500 - 2 * 500 / 10, HomeScreen.pendingReward);
    }

    @Test
    public void theChestAtTheTablePaysIntoTheStoredCoins() throws Exception {
        SocketPeer[] host = new SocketPeer[1];
        Playing_Multiplayer game = joinGame(host);
        // Chest index 0 with two minutes left, written straight into the static GameUtils fields
        // that the chest dialog reads.
        GameUtils.magicChestIndex = 0;
        GameUtils.magicChestTimeLeftMs = 2 * 60 * 1000;
        long coins = GamePreferences.getCoins();
        game.findViewById(R.id.btnMagicCoins).performClick();
        Dialog magic = HomeSteps.latestDialog();
        // 3100 ms pass before the chest is tapped, then the positive button of the alert it raises
        // is confirmed.
        HomeSteps.pass(3100);
        magic.findViewById(R.id.constraintLayout1).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HomeSteps.pass(0);
        HomeSteps.latestDialog().findViewById(R.id.tv_Collect).performClick();
        HomeSteps.pass(1000);
        // The 100 coins must land both in stored preferences and on this device's seat 1 at the
        // table.
        assertEquals(coins + 100, GamePreferences.getCoins());
        assertEquals(coins + 100, game.seatOf(1).getCoins());
    }

    @Test
    public void theLuckyCardGoesAsANamedStockDraw() throws Exception {
        SocketPeer[] host = new SocketPeer[1];
        Playing_Multiplayer game = joinGame(host);
        GamePreferences.setHintCount(0);
        // Deck in plain card-name order with the host as dealer, so the deal is fixed but not
        // chosen for any hand.
        host[0].send(8, new JSONObject().put("deck", new JSONArray(app.game.player.Card.cardNames)).put("dealer", 0));
        SocketPeer.until(() -> game.activeSeat == 1);
        View lucky = game.findViewById(R.id.btnLucyCard);
        // On this first turn, where a pass is still allowed, the lucky card button must be
        // disabled.
        assertFalse(lucky.isEnabled());
        game.findViewById(R.id.btnPass).performClick();
        SocketPeer.until(() -> game.activeSeat == 0);
        // The host's own pass, message 14 from seat 0, returns the turn to seat 1, who now has to
        // draw.
        host[0].send(14, new JSONObject().put("useat", 0));
        SocketPeer.until(() -> game.activeSeat == 1);
        int stock = game.stock.size();
        lucky.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The lucky draw goes out as an ordinary message 9 from pile 0 that names its card; the
        // card must be the eleventh one in hand (index 10), and the stock must be one card
        // shorter.
        JSONObject draw = host[0].expect(9).getJSONObject("ed");
        assertEquals(0, draw.getInt("pile"));
        assertEquals(draw.getString("card"), game.seatOf(1).getCards().get(10).toString());
        assertEquals(stock - 1, game.stock.size());

        // the other device's lucky card comes from within the stock here too
        ((android.view.ViewGroup) game.findViewById(R.id.llHand)).getChildAt(0).performClick();
        // Tapping the first hand card discards it and sends message 10, which hands the turn to
        // the host.
        host[0].expect(10);
        // The host claims the card at index 0 of the stock, not the next one in order, so the
        // device has to take the named card out of the stock.
        String bottom = game.stock.get(0).toString();
        host[0].send(9, new JSONObject().put("useat", 0).put("pile", 0).put("card", bottom));
        // Polls until the host's seat holds 11 cards, then checks that its newest card is exactly
        // the named one.
        SocketPeer.until(() -> game.seatOf(0).getCards().size() == 11);
        assertEquals(bottom, game.seatOf(0).getCards().get(10).toString());
    }

    @Test
    public void aWonGameCountsInThePlayersStats() throws Exception {
        SocketPeer[] host = new SocketPeer[1];
        Playing_Multiplayer game = joinGame(host);
        // Snapshots of the stored stats, compared after the game is won.
        int played = GamePreferences.getGamesPlayed(), won = GamePreferences.getGamesWon(), gins = GamePreferences.getGinCount();
        float level = GamePreferences.getLevel();
        ginFirstHand(host, game);
        SocketPeer.until(() -> GamePreferences.getGamesWon() == won + 1);
        assertEquals(played + 1, GamePreferences.getGamesPlayed());
        assertEquals(gins + 1, GamePreferences.getGinCount());
        // A win raises the level by 0.25.
        assertEquals(level + 0.25f, GamePreferences.getLevel(), 0.001f);
        // The biggest hand records this hand's 81 (56 deadwood plus the 25 gin bonus).
        assertEquals(81, GamePreferences.getBiggestHand());
    }

    @Test
    public void hollywoodCountsTheFirstWinInTheFirstGameOnly() throws Exception {
        SocketPeer[] host = new SocketPeer[1];
        Playing_Multiplayer game = joinGame(host, GameUtils.HOLLYWOOD_VARIANT);
        ginFirstHand(host, game);
        // In Hollywood a won hand shows the point-table button instead of ending the game, so
        // isGameOver stays false.
        SocketPeer.until(() -> game.resultDialog != null && game.resultDialog.findViewById(R.id.btnPointTable).getVisibility() == View.VISIBLE);
        assertFalse(game.isGameOver);
        game.resultDialog.findViewById(R.id.btnPointTable).performClick();
        ScoreCardHollywood card = Robolectric.buildActivity(ScoreCardHollywood.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // The first win's 81 points go only to the first game column, and the second game column
        // stays at 0.
        assertEquals("81", ((TextView) card.findViewById(R.id.tvTotalBottomUserGame1)).getText().toString());
        assertEquals("0", ((TextView) card.findViewById(R.id.tvTotalBottomUserGame2)).getText().toString());
    }

    /** This device (seat 1) is dealt a gin hand against 56 points of deadwood and declares it. */
    private static void ginFirstHand(SocketPeer[] host, Playing_Multiplayer game) throws Exception {
        // Seat 1 (this device) gets hearts 1-3, spades 5-7, diamonds 9-11 and the king of clubs;
        // the host gets ten unmatched cards worth 56; the up-card is the 4 of hearts.
        host[0].send(8, new JSONObject().put("deck", deck("h4", 0, "c2 c4 c6 c8 c10 d1 d3 d5 d7 d12", "h1 h2 h3 s5 s6 s7 d9 d10 d11 c13")).put("dealer", 0));
        // The pass button showing marks this device's opening turn, once the deal has been
        // applied.
        SocketPeer.until(() -> game.findViewById(R.id.btnPass).getVisibility() == View.VISIBLE);
        // Ten hand views confirm the deal: the host's hand is 2+4+6+8+10 clubs = 30, plus
        // d1+d3+d5+d7 = 16, plus d12 counted as 10, for 56.
        assertEquals(10, ((android.view.ViewGroup) game.findViewById(R.id.llHand)).getChildCount());

        // Taking the 4 of hearts from the discard pile (reported as pile 1) makes hearts 1 to 4,
        // leaving the king of clubs as the only loose card.
        game.findViewById(R.id.frmDiscard).performClick();
        assertEquals(1, host[0].expect(9).getJSONObject("ed").getInt("pile"));
        TextView knock = game.findViewById(R.id.btnKnock);
        // Because discarding the king leaves no deadwood, the knock button offers GIN.
        assertEquals("GIN", knock.getText().toString());
        knock.performClick();
        // Declaring sends the discard first (10), then the declaration (7), then the melds (12),
        // and the expect calls check that order.
        assertEquals("c13", host[0].expect(10).getJSONObject("ed").getString("card"));
        assertEquals(Playing_Multiplayer.GIN, host[0].expect(7).getJSONObject("ed").getInt("atype"));
        // The three melds are hearts 1 to 4, spades 5 to 7 and diamonds 9 to 11.
        assertEquals(3, host[0].expect(12).getJSONObject("ed").getJSONArray("umeld").length());
        // The host answers with message 11 with no body, after which the device goes on to score
        // the hand.
        host[0].send(11, null);
    }

    @Test
    public void theOtherPlayersGinPaysItsSeatOnThisDevice() throws Exception {
        SocketPeer[] host = new SocketPeer[1];
        Playing_Multiplayer game = joinGame(host);
        // the host (seat 0) holds a gin, this device 56 points of deadwood
        host[0].send(8, new JSONObject().put("deck", deck(null, 0, "h1 h2 h3 h4 s5 s6 s7 d9 d10 d11", "c2 c4 c6 c8 c10 d1 d3 d5 d7 d12")).put("dealer", 0));
        TextView jackpot = game.findViewById(R.id.tvJackPotCoinValue);
        // The jackpot reading 100 marks the deal as handled, so the seat's coins are read after
        // that point.
        SocketPeer.until(() -> "100".equals(jackpot.getText().toString()));
        long coins = game.seatOf(0).getCoins();
        host[0].send(7, new JSONObject().put("useat", 0).put("atype", Playing_Multiplayer.GIN));
        // The host sends its gin and message 11 without any melds or discard, and the device must
        // still score it.
        host[0].send(11, null);
        Intent[] next = new Intent[1];
        SocketPeer.until(() -> (next[0] = shadowOf(game).getNextStartedActivity()) != null);
        assertEquals(ScoreBoard.class.getName(), next[0].getComponent().getClassName());
        // The ws extra carries the winning seat, here 0.
        assertEquals(0, next[0].getIntExtra("ws", -1));
        assertEquals(Arrays.asList(0), game.gameWinners);
        // The host's seat gains the net pot of 900 as this device sees it.
        assertEquals(coins + 2 * 500 - 2 * 500 / 10, game.seatOf(0).getCoins());
        // This device lost, so the seeded 900 is replaced by 0.
        assertEquals(0, HomeScreen.pendingReward);
    }

    @Test
    public void oklahomaWithAnAceUpCardNeedsGin() throws Exception {
        SocketPeer[] host = new SocketPeer[1];
        Playing_Multiplayer game = joinGame(host, GameUtils.OKLAHOMA_VARIANT);
        // Oklahoma with an ace up: after taking d1, this hand holds 9 cards in melds plus two
        // aces, so any discard leaves 1 point of deadwood.
        host[0].send(8, new JSONObject().put("deck", deck("d1", 0, "c2 c4 c6 c8 c10 d3 d5 d7 d12 s13", "h2 h3 h4 s5 s6 s7 d9 d10 d11 c1")).put("dealer", 0));
        SocketPeer.until(() -> game.findViewById(R.id.btnPass).getVisibility() == View.VISIBLE);
        // Takes the ace from the discard pile, which makes the hand eleven cards.
        game.findViewById(R.id.frmDiscard).performClick();
        // an ace left over is one point of deadwood: no knock with an ace up
        assertEquals(View.GONE, game.findViewById(R.id.btnKnock).getVisibility());
    }

    @Test
    public void afterBothPassTheFirstPlayerMustDrawFromTheStock() throws Exception {
        SocketPeer[] host = new SocketPeer[1];
        Playing_Multiplayer game = joinGame(host);
        host[0].send(8, new JSONObject().put("deck", new JSONArray(app.game.player.Card.cardNames)).put("dealer", 0));
        SocketPeer.until(() -> game.activeSeat == 1);
        game.findViewById(R.id.btnPass).performClick();
        // A pass goes out as message 14 carrying this device's seat, 1.
        assertEquals(1, host[0].expect(14).getJSONObject("ed").getInt("useat"));
        SocketPeer.until(() -> game.activeSeat == 0);
        host[0].send(14, new JSONObject().put("useat", 0));
        SocketPeer.until(() -> game.activeSeat == 1);

        // Once both players have passed, a tap on the discard pile is ignored and the hand stays
        // at 10 cards.
        game.findViewById(R.id.frmDiscard).performClick();
        assertEquals(10, game.seatOf(1).getCards().size());
        game.findViewById(R.id.ivStock).performClick();
        // The stock draw is reported as pile 0, and the drawn card becomes the eleventh in hand.
        assertEquals(0, host[0].expect(9).getJSONObject("ed").getInt("pile"));
        assertEquals("s13", game.seatOf(1).getCards().get(10).toString());
    }

    @Test
    public void chatReachesTheOtherPlayer() throws Exception {
        SocketPeer[] host = new SocketPeer[1];
        Playing_Multiplayer game = joinGame(host);
        // An incoming text message (emo false) from seat 0 while the chat is closed raises the
        // unread badge to 1.
        host[0].send(13, new JSONObject().put("useat", 0).put("msg", "Hello").put("emo", false));
        TextView badge = game.findViewById(R.id.tvChatBadge);
        SocketPeer.until(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());

        game.findViewById(R.id.btnChat).performClick();
        // Opening the chat clears the badge.
        assertEquals(View.GONE, badge.getVisibility());
        ((EditText) game.chatDialog.findViewById(R.id.chat_ed)).setText("Well played");
        game.chatDialog.findViewById(R.id.send_btn).performClick();
        JSONObject chat = host[0].expect(13).getJSONObject("ed");
        assertEquals("Well played", chat.getString("msg"));
        // Outgoing chat is stamped with this device's seat, 1.
        assertEquals(1, chat.getInt("useat"));

        // Sending closes the dialog, and it has to be reopened for the emoji page.
        SocketPeer.until(() -> !game.chatDialog.isShowing());
        game.findViewById(R.id.btnChat).performClick();
        // Robolectric does not lay out views on its own, so the RecyclerView gets a size here;
        // without it there would be no child to tap.
        game.chatDialog.findViewById(R.id.emoji_recyclerview).layout(0, 0, 600, 600);
        ((RecyclerView) game.chatDialog.findViewById(R.id.emoji_recyclerview)).getChildAt(0).performClick();
        JSONObject emoji = host[0].expect(13).getJSONObject("ed");
        // Emojis are sent by name with emo true, not as text.
        assertEquals("emoji_1", emoji.getString("msg"));
        assertTrue(emoji.getBoolean("emo"));
        game.findViewById(R.id.btnChat).performClick();
        // rbutton2 switches the dialog to the ready-made message list, which is laid out the same
        // way.
        game.chatDialog.findViewById(R.id.rbutton2).performClick();
        RecyclerView templets = game.chatDialog.findViewById(R.id.templet_recyclerview);
        templets.layout(0, 0, 600, 600);
        ((android.view.ViewGroup) templets.getChildAt(0)).getChildAt(0).performClick();
        String first = game.getResources().getStringArray(R.array.TempletsStrings)[0];
        // A template is sent as its plain string from the TempletsStrings array.
        assertEquals(first, host[0].expect(13).getJSONObject("ed").getString("msg"));

        host[0].send(13, new JSONObject().put("useat", 0).put("msg", "emoji_2").put("emo", true));
        // An incoming emoji from seat 0 is shown on ivEmoji1 rather than in the badge.
        SocketPeer.until(() -> game.findViewById(R.id.ivEmoji1).getVisibility() == View.VISIBLE);
    }

    @Test
    public void leavingThroughThePopupClosesTheConnection() throws Exception {
        SocketPeer[] host = new SocketPeer[1];
        Playing_Multiplayer game = joinGame(host);
        // Leaving goes through the exit popup; its btnleft confirms it.
        game.findViewById(R.id.btnExit).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnleft).performClick();
        // The peer must see its socket closed by this device, the activity must finish and the
        // static player list must be emptied.
        assertTrue(host[0].closedByDevice());
        assertTrue(game.isFinishing());
        assertEquals(0, MultiplayerActivity.players.size());
    }

    @Test
    public void tappingTheOpponentOpensItsProfile() throws Exception {
        SocketPeer[] host = new SocketPeer[1];
        Playing_Multiplayer game = joinGame(host);
        // The deal makes the device send its own profile as message 15, with four stat entries.
        host[0].send(8, new JSONObject().put("deck", new JSONArray(app.game.player.Card.cardNames)).put("dealer", 0));
        assertEquals(4, host[0].expect(15).getJSONObject("ed").getJSONObject("upro").getJSONArray("ustic").length());
        // Stats of 4 played and 3 won must show as a 75% success rate.
        JSONArray stats = new JSONArray().put(new JSONObject().put("ugpld", 4).put("uwon", 3));
        // The host's profile reply is stored per seat in game.profiles, which the tap on ivPlayer1
        // turns into the UserProfile intent.
        host[0].send(15, new JSONObject().put("useat", 0).put("upro", new JSONObject().put("udiam", 7).put("ulvl", 5)
                .put("uhcoin", 90000).put("ubwon", 2500).put("ustic", stats).put("gsd", "[]")));
        SocketPeer.until(() -> game.profiles[0] != null);
        game.findViewById(R.id.ivPlayer1).performClick();
        UserProfile profile = Robolectric.buildActivity(UserProfile.class, shadowOf(game).getNextStartedActivity()).setup().get();
        assertEquals("Host", ((TextView) profile.findViewById(R.id.tvUsername)).getText().toString());
        assertEquals("5", ((TextView) profile.findViewById(R.id.tv_userLevel)).getText().toString());
        assertEquals("75%", ((TextView) profile.findViewById(R.id.tv_SuccessRate)).getText().toString());
        assertEquals(R.drawable.ac_coin, shadowOf(((android.widget.ImageView) profile.findViewById(R.id.ivUserProfile)).getDrawable()).getCreatedFromResId());
        // a profile that lacks a field before the stats shows them empty
        host[0].send(15, new JSONObject().put("useat", 0).put("upro", new JSONObject().put("udiam", 7).put("ulvl", 5).put("ustic", stats).put("gsd", "[]")));
        // Polls until the second profile, without uhcoin, has replaced the first, before the
        // profile is opened again.
        SocketPeer.until(() -> !game.profiles[0].optJSONObject("upro").has("uhcoin"));
        game.findViewById(R.id.ivPlayer1).performClick();
        profile = Robolectric.buildActivity(UserProfile.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // With fields missing before the stats, the same 4 played and 3 won show as 0%.
        assertEquals("0%", ((TextView) profile.findViewById(R.id.tv_SuccessRate)).getText().toString());
    }

    /** This device hosts a 3-player room: Ann (seat 1) and Bob (seat 2) join, start and are dealt in. */
    private Playing_Multiplayer hostGame(SocketPeer[] guests) throws Exception {
        // Frees the port so this device can listen on it as host.
        hostSocket.close();
        MultiplayerActivity lobby = LobbySteps.hostRoom();
        // Each guest connects and is accepted before the room is created, so both take seats.
        guests[0] = guest(42, "Ann");
        guests[1] = guest(43, "Bob");
        LobbySteps.click(lobby, R.id.btnCreateNowCreateRoom);
        // Bob receiving message 3 shows the start reached the last guest.
        guests[1].expect(3);
        Playing_Multiplayer game = Robolectric.buildActivity(Playing_Multiplayer.class, shadowOf(lobby).getNextStartedActivity()).setup().get();
        // Each guest answers with message 6 carrying its own seat, after which the host deals a
        // full 52-card deck.
        guests[0].send(6, 1);
        guests[1].send(6, 2);
        assertEquals(52, guests[0].expect(8).getJSONObject("ed").getJSONArray("deck").length());
        return game;
    }

    /** A deck that deals these hands (seat order, cards space-separated) from the dealer's left, then the up-card (null: the rest in card order). */
    private static JSONArray deck(String upCard, int dealer, String... hands) {
        // Cards are dealt one at a time in turn, starting at the dealer's left, so the list holds
        // every hand interleaved.
        ArrayList<String> deck = new ArrayList<>();
        // Card i goes to seat (dealer + 1 + i) mod n, as that seat's card i / n; e.g. dealer 0
        // with two hands puts seat 1's first card at index 0 and seat 0's first card at index 1.
        for (int i = 0; i < 10 * hands.length; i++) deck.add(hands[(dealer + 1 + i) % hands.length].split(" ")[i / hands.length]);
        // The up-card follows directly after the dealt cards.
        if (upCard != null) deck.add(upCard);
        // The remaining cards are appended in card-name order, skipping those already used, so the
        // deck is complete.
        for (String card : app.game.player.Card.cardNames) if (!deck.contains(card)) deck.add(card);
        return new JSONArray(deck);
    }

    @Test
    public void theHostRelaysAMoveToTheThirdPlayer() throws Exception {
        SocketPeer[] guests = new SocketPeer[2];
        Playing_Multiplayer game = hostGame(guests);
        // Three seats are at the table, and seat 2 (Bob) is the first to act.
        assertEquals(3, game.playerCount);
        assertEquals(2, game.activeSeat);

        // Bob's pass reaches the host, which must send it on to Ann unchanged with Bob's seat.
        guests[1].send(14, new JSONObject().put("useat", 2));
        assertEquals(2, guests[0].expect(14).getJSONObject("ed").getInt("useat"));
        // After Bob's pass the turn moves to seat 0, this device.
        SocketPeer.until(() -> game.activeSeat == 0);
    }

    private static SocketPeer guest(int id, String name) throws Exception {
        // A guest joins by sending a raw JSON hello with en 0 and its name, coins and id, then
        // waits for message 1 in reply.
        SocketPeer guest = SocketPeer.connect(NsdHelper.servicePort);
        guest.sendRaw(new JSONObject().put("en", 0).put("uimg", "").put("uname", name).put("ucoin", 90000L).put("uuid", id).toString());
        guest.expect(1);
        return guest;
    }

    @Test
    public void aPlayerLeavingEndsTheGameForTheOthers() throws Exception {
        SocketPeer[] guests = new SocketPeer[2];
        Playing_Multiplayer game = hostGame(guests);
        guests[1].close();
        // The remaining guest is told with message 5 that seat 2 left.
        assertEquals(2, guests[0].expect(5).getInt("ed"));
        assertTrue(game.isGameOver);
        assertEquals("Bob left the game", game.statusText.getText().toString());
        // The game ends with a net pot of three boots less its tenth.
        assertEquals(3 * GameUtils.bootValue - 3 * GameUtils.bootValue / 10, HomeScreen.pendingReward);
    }

    @Test
    public void aPlayerLeavingDuringTheCountdownEndsTheGame() throws Exception {
        SocketPeer[] guests = new SocketPeer[2];
        Playing_Multiplayer game = hostGame(guests);
        // Ann knocks and wins the hand by 10 points; Bob leaves during the countdown to the next hand
        game.applyDeal(deck(null, 0, "c3 c4 c5 d2 d3 d4 h5 h6 h7 s4", "h1 h2 h3 s7 s8 s9 d9 d10 d11 c2", "c9 c10 c11 d5 d6 d7 h9 h10 h11 s13"), 0);
        guests[0].send(7, new JSONObject().put("useat", 1).put("atype", Playing_Multiplayer.KNOCK));
        guests[0].send(12, new JSONObject().put("useat", 1).put("wty", Playing_Multiplayer.KNOCK).put("umeld", new JSONArray()));
        // Bob leaves only once the countdown to the next hand is running.
        SocketPeer.until(() -> game.statusText.getText().toString().startsWith("Next hand"));
        guests[1].close();
        guests[0].expect(5);
        // Fifteen seconds of the main looper cover the countdown, so a new deal would have
        // happened if it were still scheduled.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        // the pot goes once, to Ann; no new game is dealt
        assertEquals(Arrays.asList(1), game.gameWinners);
        assertTrue(game.isGameOver && game.resultDialog.isShowing());
    }

    @Test
    public void aPlayerLeavingBeforeAKnocksMeldsComeInEndsTheGameOnceItIsScored() throws Exception {
        annLeavesAfterBobsKnock(false);
    }

    @Test
    public void aPlayerLeavingDuringAResultEndsTheGameOnceItIsScored() throws Exception {
        annLeavesAfterBobsKnock(true);
    }

    /** In the first hand, as the host deals it (its jackpot landed), Bob knocks; Ann leaves before his melds come in or while the result is up. */
    private void annLeavesAfterBobsKnock(boolean resultUp) throws Exception {
        SocketPeer[] guests = new SocketPeer[2];
        Playing_Multiplayer game = hostGame(guests);
        TextView jackpot = game.findViewById(R.id.tvJackPotCoinValue);
        // Waits until the jackpot shown equals game.jackpotCoins, so the coin snapshots are taken
        // after the deal.
        SocketPeer.until(() -> jackpot.getText().toString().equals(String.valueOf(game.jackpotCoins)));
        long coins = GamePreferences.getCoins(), bobs = game.seatOf(2).getCoins();
        // An empty meld list is enough for the knock to be scored.
        JSONObject melds = new JSONObject().put("useat", 2).put("wty", Playing_Multiplayer.KNOCK).put("umeld", new JSONArray());
        guests[1].send(7, new JSONObject().put("useat", 2).put("atype", Playing_Multiplayer.KNOCK));
        if (resultUp) guests[1].send(12, melds);
        // Ann leaves either before Bob's melds arrive or once the result dialog is up, depending
        // on resultUp.
        SocketPeer.until(() -> game.knockSeat == 2 && (!resultUp || game.resultDialog != null));
        guests[0].close();
        guests[1].expect(5);
        // In the first case Bob's melds come in only after Ann has gone, and the hand must still
        // be scored.
        if (!resultUp) guests[1].send(12, melds);
        SocketPeer.until(() -> game.resultDialog != null);
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        // the dealt hands are random: the pot goes once, to the leader after Bob's hand
        int leader = game.scores[2] > game.scores[0] ? 2 : 0;
        // The pot is three coin units less its tenth.
        long pot = 3 * GameUtils.coinUnit - 3 * GameUtils.coinUnit / 10;
        assertEquals(Arrays.asList(leader), game.gameWinners);
        // Only the leader's coins grow: this device's stored coins if seat 0 leads, Bob's seat if
        // seat 2 leads.
        assertEquals(leader == 0 ? coins + pot : coins, GamePreferences.getCoins());
        assertEquals(leader == 2 ? bobs + pot : bobs, game.seatOf(2).getCoins());
    }

    @Test
    public void aKnockOnTheDiscardThatLeavesTwoStockCardsIsScored() throws Exception {
        SocketPeer[] guests = new SocketPeer[2];
        Playing_Multiplayer game = hostGame(guests);
        // Host hand: s7-s9, h1-h3 and d1-d3 leave c2, 2 points of deadwood.
        game.applyDeal(deck(null, 1, "s7 s8 s9 h1 h2 h3 d1 d2 d3 c2", "s6 c4 c7 c10 d5 d8 d11 h6 h9 h12", "c3 c6 c9 c12 d13 d7 d10 h5 h8 h11"), 1);
        // Bob takes the discard and throws c1, which passes the turn to this device.
        guests[1].send(9, new JSONObject().put("useat", 2).put("pile", 1));
        guests[1].send(10, new JSONObject().put("useat", 2).put("card", "c1"));
        SocketPeer.until(() -> game.activeSeat == 0);
        // Only three stock cards remain, so the draw below leaves exactly two.
        game.stock.subList(0, game.stock.size() - 3).clear();
        game.findViewById(R.id.ivStock).performClick();
        game.findViewById(R.id.btnKnock).performClick();
        // scored with no deal in between: the host's 2 of deadwood against Ann's 69 (s6 laid off on s7-s8-s9) and Bob's 78
        SocketPeer.until(() -> scored(game));
        // The host scores the deadwood differences: Ann 21+23+25 = 69 and Bob 28+27+23 = 78, each
        // less 2, for 67+76 = 143.
        assertEquals(69 - 2 + 78 - 2, game.scores[0]);
        // Two stock cards left shows that no new deal came between the knock and the scoring.
        assertEquals(2, game.stock.size());
    }

    @Test
    public void aCardThatFitsAfterALayOffIsLaidOffToo() throws Exception {
        SocketPeer[] host = new SocketPeer[1];
        Playing_Multiplayer game = joinGame(host);
        // the host knocks with s7-s8-s9; this device holds s5 before s6
        host[0].send(8, new JSONObject().put("deck", deck(null, 0, "s7 s8 s9 h1 h2 h3 d9 d10 d11 c13", "s5 s6 c2 c4 c6 c8 c10 d1 d3 h12")).put("dealer", 0));
        host[0].send(7, new JSONObject().put("useat", 0).put("atype", Playing_Multiplayer.KNOCK));
        host[0].send(11, null);
        SocketPeer.until(() -> scored(game));
        // Both s6 and then s5 are laid off on s7-s9, leaving 30 in clubs, 4 in diamonds and 10 for
        // h12, which is 44.
        assertEquals(44, game.deadwoodPoints[1]);
    }

    /** The hand's result has its total (scoreHandLater); the jackpot's landing also sets currentPlayer. */
    private static boolean scored(Playing_Multiplayer game) {
        // A tag on the total view is the sign that the result has been totalled, not merely shown.
        return game.resultDialog != null && game.resultDialog.findViewById(R.id.tvTotal).getTag() != null;
    }
}
