/*
 * Runs one multiplayer table. Every device applies the same moves in the same order, so the copies
 * of the deck, hands and scores on each device stay equal. A move made here is applied locally and
 * then sent; moves from others arrive through DelayedRunner in onGameMessage and pass through the
 * same methods and guards. The turn state in activeSeat, turnPhase, passing and upCardLocked
 * decides which moves are accepted. A hand ends in endRound, which opens the result dialog and
 * starts a chain of delayed steps (ReferenceIconsTask, the lay-off tasks, scoreHandLater) that
 * scores it.
 */
package com.dorlario.ginrummy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.async.ActivityHandler;
import app.data.JsonConverter;
import app.game.player.Card;
import app.game.player.PlayerSeatView;
import app.popup.ExitPopup;
import app.popup.MagicCoinDialog;
import app.popup.PopupTitle;
import meld.Meld;
import quareRo.MultiPlayerData.Models.PlayerInfo;
import quareRo.MultiPlayerData.Models.ProgressPieView;
import quareRo.MultiplayerActivity;
import quareRo.chat.ChatDialog;
import quareRo.chat.ChatMessage;
import quareRo.meld.MeldFinder;
import quareRo.messaging.MessageSender;
import quareRo.support.ServerSeatHelper;
import utility.Constants;
import utility.GamePreferences;
import utility.GameUtils;
import utility.SoundManager;

/**
 * The multiplayer game over the lobby's connections. Every device keeps the whole table: the host
 * shuffles and sends the deck (message 8), each player's draw (9), discard (10), pass (14), chat
 * (13) and profile (15, shown by a tap on its seat) go to the host, which relays them to the
 * others. Knock and gin go as messages 7, 11 and 12. Seats in messages are absolute
 * (MultiplayerActivity.players indexes); views use seats relative to this player.
 */
public class Playing_Multiplayer extends Activity implements View.OnClickListener {
    /**
     * Message types carried inside the 423 envelope; types 5, 7, 11 and 12 are handled by number
     * in onGameMessage.
     */
    static final int MSG_READY = 6, MSG_DEAL = 8, MSG_DRAW = 9, MSG_DISCARD = 10, MSG_CHAT = 13, MSG_PASS = 14, MSG_PROFILE = 15;
    /**
     * Values of roundResult, where -1 means no declaration this hand; PASS is also the tag given
     * to RemoveCardAnimationListener after a pass.
     */
    static final int PASS = 10, BIG_GIN = 11, GIN = 12, KNOCK = 13, UNDERCUT = 14;
    static final int TURN_SECONDS = 30;

    /** Runs the chain's steps later on the UI thread, and receives the network messages. */
    class DelayedRunner extends ActivityHandler {
        DelayedRunner() {
            super(Playing_Multiplayer.this, "PlayingMultiplayer");
        }

        void runDelayed(Runnable r, long ms) {
            postDelayedOrQueue(r, ms);
        }

        @Override
        public void handleMessage(Message msg) {
            // Both the relayed game messages and the local 12, 13, 22, 23 and 125 messages end up
            // in onGameMessage on the UI thread.
            onGameMessage(msg);
        }
    }

    interface CardRenderer {
        void redraw();
    }

    /**
     * Keyed by seat relative to this device. Messages use absolute seats, so they go through
     * seatOf to find a view.
     */
    SparseArray<PlayerSeatView> players = new SparseArray<>();
    ArrayList<Card> stock = new ArrayList<>();
    ArrayList<Card> discardPile = new ArrayList<>();
    ArrayList<Integer> gameWinners = new ArrayList<>();
    int playerCount;
    /**
     * Holds the hand's winner first and then the game's champion; payWinner pays whoever it holds
     * at that moment.
     */
    int currentPlayer = -1;
    /**
     * Absolute seat whose turn runs, or -1 while no turn runs (after a declaration, an empty
     * stock, a player leaving or the end of a round). Every move for another seat is dropped.
     */
    int activeSeat = -1;
    int dealerSeat;
    /**
     * 0 means the player must draw or pass, 1 means the player must discard, 2 means the player
     * passed and waits for the turn to move on.
     */
    int turnPhase;
    /**
     * Reset to the first up-card's rank on each deal; only knockLimit reads it, for Oklahoma.
     */
    int firstUpCardRank = 10;
    /**
     * True from the deal until the first draw: the stock is closed and pass is allowed.
     * upCardLocked closes the discard pile after the dealer also passed, until the next discard.
     */
    boolean passing;
    boolean upCardLocked;
    int roundResult = -1;
    /**
     * Absolute seat of the player who declared, or -1.
     */
    int knockSeat = -1;
    /**
     * Absolute seat of a player who left, or -1. Once set, no new hand is dealt and no countdown
     * starts.
     */
    int leftSeat = -1;
    int betAmount;
    /**
     * Counted only on the host, which needs a ready message from each of the other playerCount - 1
     * devices.
     */
    int readyCount;
    /**
     * This array and the score arrays below are indexed by absolute seat.
     */
    int[] deadwoodPoints;
    int[] scores;
    int[] wins;
    int[] hollywoodTotals;
    /**
     * Starts true, so the first applyDeal also runs the new-game setup: entry fees, jackpot and
     * cleared scores.
     */
    boolean isGameOver;
    boolean scoreCardShown;
    long jackpotCoins;
    Dialog resultDialog;
    TextView statusText;
    DelayedRunner delayedRunner;
    CardRenderer cardRenderer = this::renderTable;
    ChatDialog chatDialog;
    CountDownTimer roundTimer;
    /**
     * Indexed by absolute seat and filled as each device's MSG_PROFILE arrives.
     */
    JSONObject[] profiles = new JSONObject[3];
    final MeldFinder meldFinder = new MeldFinder();
    final JsonConverter jsonConverter = new JsonConverter();
    /**
     * These view-id tables are indexed by relative seat.
     */
    final int[] avatarIds = {R.id.ivPlayer0, R.id.ivPlayer1, R.id.ivPlayer2};
    final int[] nameIds = {R.id.tvName0, R.id.tvName1, R.id.tvName2};
    final int[] coinIds = {R.id.tvCoins0, R.id.tvCoins1, R.id.tvCoins2};
    final int[] cardCountIds = {R.id.tvCards0, R.id.tvCards1, R.id.tvCards2};
    final int[] pieIds = {R.id.pie0, R.id.pie1, R.id.pie2};
    final int[] emojiIds = {R.id.ivEmoji0, R.id.ivEmoji1, R.id.ivEmoji2};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playing_multiplayer);
        GameUtils.currentActivity = this;
        playerCount = MultiplayerActivity.players.size();
        // Must run before the loop below and before any seatOf call, since every seat conversion
        // depends on it.
        ServerSeatHelper.setSeats(MultiplayerActivity.selfIndex, playerCount);
        deadwoodPoints = new int[playerCount];
        scores = new int[playerCount];
        delayedRunner = new DelayedRunner();
        // Registered globally so that lobby traffic and GameUtils messages reach this table;
        // onDestroy unregisters GameUtils only if it still points here.
        MultiplayerActivity.multiplayerHandler = delayedRunner;
        GameUtils.gameHandler = delayedRunner;
        // The jackpot added at each new game is computed from coinUnit.
        GameUtils.coinUnit = GameUtils.bootValue;
        statusText = findViewById(R.id.tvStatus);
        findViewById(R.id.seat2).setVisibility(playerCount == GameUtils.threePlayers ? View.VISIBLE : View.GONE);
        for (int seat = 0; seat < playerCount; seat++) {
            // Relative seat i shows the player stored at its absolute seat in the lobby list.
            PlayerInfo info = MultiplayerActivity.players.get(ServerSeatHelper.toAbsoluteSeat(seat));
            PlayerSeatView view = new PlayerSeatView(findViewById(avatarIds[seat]), findViewById(nameIds[seat]),
                    findViewById(coinIds[seat]), info.getCoins(), info.getName(), "");
            view.getAvatarView().loadImage(this, info.getImage());
            view.getNameView().setText(info.getName());
            players.put(seat, view);
        }
        isGameOver = true;
        chatDialog = new ChatDialog(this, findViewById(R.id.tvChatBadge), new ChatDialog.ChatListener() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onMessageSent(String replicaText) {
                sendChat(replicaText, false);
            }

            @Override
            public void onEmojiSelected(String text) {
                sendChat(text, true);
            }
        });
        for (int id : new int[]{R.id.ivStock, R.id.frmDiscard, R.id.btnKnock, R.id.btnPass, R.id.btnChat, R.id.btnExit, R.id.ivPlayer1, R.id.ivPlayer2, R.id.btnLucyCard, R.id.btnMagicCoins})
            findViewById(id).setOnClickListener(this);
        statusText.setText("Waiting for players");
        // The host gives up waiting after 3 s. Setting readyCount to playerCount means a late
        // ready message can never again make it equal playerCount - 1. For example, with 3 players
        // a late message makes it 4, not 2, so the host never deals twice.
        if (!MultiplayerActivity.isHost) MessageSender.getInstance().send(MSG_READY, MultiplayerActivity.selfIndex);
        // A player whose ready message reached the lobby instead is dealt in after 3 s.
        else delayedRunner.runDelayed(() -> {
            if (readyCount < playerCount - 1) {
                readyCount = playerCount;
                dealRound();
            }
        }, 3000);
    }

    // ═══════════════════════════  Network  ═══════════════════════════
    void onGameMessage(Message msg) {
        try {
            // The envelope holds the type in "en" and its data in "ed"; for type 5, "ed" is the
            // seat number itself.
            if (msg.what == 423) {
                JSONObject envelope = new JSONObject((String) msg.obj);
                int type = envelope.getInt("en");
                JSONObject data = envelope.optJSONObject("ed");
                // The host relays every message that carries a data object to all devices except
                // its sender ("useat"). It skips 12, which it handles itself and follows with 11.
                // Type 5 has no data object, so it is never relayed here.
                if (MultiplayerActivity.isHost && data != null && type != 12)
                    MessageSender.getInstance().broadcastExcept(type, data, data.getInt("useat"));
                if (type == MSG_READY) {
                    // Only the host ever receives ready messages.
                    if (++readyCount == playerCount - 1) dealRound();
                } else if (type == MSG_DEAL) {
                    applyDeal(data.getJSONArray("deck"), data.getInt("dealer"));
                } else if (type == MSG_DRAW) {
                    // If "card" is missing it reads as null, and the top card of the pile is
                    // drawn.
                    drawCard(data.getInt("useat"), data.getInt("pile"), data.optString("card", null));
                } else if (type == MSG_DISCARD) {
                    discard(data.getInt("useat"), data.getString("card"));
                } else if (type == MSG_PASS) {
                    pass(data.getInt("useat"));
                } else if (type == 7) {
                    // Only announces the declaration and stops the turn; the hand ends when
                    // message 12 or 11 arrives.
                    roundResult = data.getInt("atype");
                    knockSeat = data.getInt("useat");
                    if (activeSeat >= 0) seatOf(activeSeat).stopTimer();
                    activeSeat = -1;
                    showStatusMessage(roundResult, ServerSeatHelper.toRelativeSeat(knockSeat));
                } else if (type == 12) {
                    roundResult = data.getInt("wty");
                    knockSeat = data.getInt("useat");
                    // The knocker's melds are rebuilt against this device's copy of the knocker's
                    // cards, so every device scores the same melds.
                    seatOf(knockSeat).setMelds(jsonConverter.jsonToMelds(seatOf(knockSeat).getCards(), data.getJSONArray("umeld")));
                    MessageSender.getInstance().broadcast(11, null);
                    endRound();
                } else if (type == 11) {
                    endRound();
                } else if (type == MSG_PROFILE) {
                    // put returns the same object, so the stored profile also records its own seat
                    // under "ups", which onClick later uses to look up the seat's coins.
                    profiles[data.getInt("useat")] = data.put("ups", data.getInt("useat"));
                } else if (type == MSG_CHAT) {
                    showChatMessage(data);
                } else if (type == 5) {
                    playerLeft(envelope.getInt("ed"));
                }
            } else if (msg.what == 125 && MultiplayerActivity.serverHost != null) {
                // The host is absolute seat 0, so client index i is seat i + 1. Only the first
                // dropped client is handled per message, because of the break.
                for (int i = 0; i < MultiplayerActivity.serverHost.getClients().size(); i++) {
                    if (!MultiplayerActivity.serverHost.getClients().get(i).isConnected()) {
                        MultiplayerActivity.serverHost.removeClient(i);
                        MessageSender.getInstance().broadcast(5, i + 1);
                        playerLeft(i + 1);
                        break;
                    }
                }
            } else if (msg.what == 22) {
                // Message 22 means the host, seat 0, is gone.
                playerLeft(0);
            } else if (msg.what == 12 || msg.what == 13) {
                // level-up (12) and magic-chest (13) coins, a boxed Long, as in the single-player game
                players.get(Constants.SEAT_SELF).addCoins((Long) msg.obj, GameUtils.PERSISTED_COINS_GAME_TYPE);
            } else if (msg.what == 23) {
                luckyCard();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** keysAndValues: key, value, ...; a null value leaves its key out. */
    private void sendSeatMessage(int type, Object... keysAndValues) {
        try {
            JSONObject data = new JSONObject();
            data.put("useat", MultiplayerActivity.selfIndex);
            // The loop takes keys and values in pairs and ignores a trailing odd entry. A null key
            // skips its pair, so pass's (null, null) sends only "useat".
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) if (keysAndValues[i] != null) data.put((String) keysAndValues[i], keysAndValues[i + 1]);
            MessageSender.getInstance().send(type, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    PlayerSeatView seatOf(int absoluteSeat) {
        // Converts an absolute seat to the relative key of players.
        return players.get(ServerSeatHelper.toRelativeSeat(absoluteSeat));
    }

    // ═══════════════════════════  Deal and turns  ═══════════════════════════
    void dealRound() {
        // Only the host reaches here. The deck is broadcast before it is applied locally, so every
        // device deals from the same order. The dealer moves one seat on from the last hand: a
        // dealerSeat of 0 makes seat 1 deal.
        ArrayList<String> deck = new ArrayList<>(Arrays.asList(Card.cardNames));
        Collections.shuffle(deck);
        int dealer = (dealerSeat + 1) % playerCount;
        try {
            JSONObject data = new JSONObject();
            data.put("deck", new JSONArray(deck));
            data.put("dealer", dealer);
            MessageSender.getInstance().broadcast(MSG_DEAL, data);
            applyDeal(data.getJSONArray("deck"), dealer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void applyDeal(JSONArray deck, int dealer) throws JSONException {
        if (roundTimer != null) roundTimer.cancel();
        if (resultDialog != null) resultDialog.dismiss();
        if (isGameOver) {
            // A new game: every player pays the entry into the pot, and nothing is pending.
            isGameOver = false;
            HomeScreen.pendingReward = 0;
            scoreCardShown = false;
            scores = new int[playerCount];
            wins = new int[playerCount];
            hollywoodTotals = new int[playerCount];
            GameUtils.roundScores = new ArrayList<>();
            GameUtils.scoreHistory = new ArrayList<>();
            for (int seat = 0; seat < playerCount; seat++)
                players.get(seat).deductCoins(GameUtils.bootValue, seat == Constants.SEAT_SELF ? GameUtils.PERSISTED_COINS_GAME_TYPE : 0);
            // a jackpot paid out by the last game's winner (its second game in a row) starts again
            int games = gameWinners.size();
            // gameWinners holds one entry per finished game; two equal last entries mean the pot
            // was paid out, so it restarts from 0.
            if (games >= 2 && gameWinners.get(games - 1).equals(gameWinners.get(games - 2))) jackpotCoins = 0;
            // For example, a coinUnit of 1000 at a three-player table adds 300 to the jackpot.
            jackpotCoins += GameUtils.coinUnit * playerCount / 10;
            // the jackpot pops up in the middle of the table and is counted into its label
            ImageView pop = new ImageView(this);
            pop.setImageResource(R.drawable.coins_stack3);
            int size = GameUtils.scaleSize(60);
            ((FrameLayout) findViewById(R.id.frmMain)).addView(pop, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
            ObjectAnimator grow = ObjectAnimator.ofFloat(pop, View.SCALE_X, 0f, 1f).setDuration(300);
            grow.addListener(new CardFlyAnimationListener(this, (TextView) findViewById(R.id.tvJackPotCoinValue), pop, size, size, (int) jackpotCoins));
            grow.start();
            // Sent once per game, at its first deal.
            sendSeatMessage(MSG_PROFILE, "upro", localProfile());
            // Counted on every device, once per game.
            Playing_new.countGame();
        }
        stock.clear();
        discardPile.clear();
        for (int seat = 0; seat < playerCount; seat++) {
            players.get(seat).getCards().clear();
            players.get(seat).getMelds().clear();
        }
        ArrayList<Card> cards = jsonConverter.jsonToCards(this, deck);
        // Cards go out one at a time, starting left of the dealer. With two players and dealer 1,
        // card 0 goes to seat 0, card 1 to seat 1, and so on through card 19. Card 20 is the
        // up-card and the rest form the stock.
        for (int i = 0; i < 10 * playerCount; i++)
            seatOf((dealer + 1 + i) % playerCount).addCard(cards.get(i));
        discardPile.add(cards.get(10 * playerCount));
        stock.addAll(cards.subList(10 * playerCount + 1, cards.size()));
        dealerSeat = dealer;
        roundResult = -1;
        knockSeat = -1;
        currentPlayer = -1;
        // Saved for knockLimit, which uses it for the Oklahoma variant.
        firstUpCardRank = discardPile.get(0).getRank();
        passing = true;
        upCardLocked = false;
        // The player left of the dealer starts, in the passing phase.
        startTurn((dealer + 1) % playerCount);
    }

    void startTurn(int seat) {
        if (activeSeat >= 0) seatOf(activeSeat).stopTimer();
        activeSeat = seat;
        turnPhase = 0;
        int rel = ServerSeatHelper.toRelativeSeat(seat);
        players.get(rel).startProgress(findViewById(pieIds[rel]), TURN_SECONDS);
        // Runs when the turn's time runs out.
        players.get(rel).dispatchEvent(() -> {
            // Time is up: the player's device plays for it, so every device sees the same move.
            if (activeSeat != MultiplayerActivity.selfIndex) return;
            if (passing) {
                pass(activeSeat);
                return;
            }
            if (turnPhase == 0) drawCard(activeSeat, 0);
            ArrayList<Card> hand = seatOf(activeSeat).getCards();
            // Discards the last card in the hand list, which is the card just drawn if the stock
            // draw above happened.
            discard(activeSeat, hand.get(hand.size() - 1).toString());
        });
        statusText.setText(seat == MultiplayerActivity.selfIndex ? "Your turn: draw a card" : MultiplayerActivity.players.get(seat).getName() + "'s turn");
        renderTable();
    }

    void drawCard(int seat, int pile) {
        drawCard(seat, pile, null);
    }

    /** pile 0 is the stock, 1 the discard pile; a card named (the lucky card) is taken from within the stock instead of its top. */
    void drawCard(int seat, int pile, String name) {
        ArrayList<Card> from = pile == 0 ? stock : discardPile;
        // The same guards run on every device, so a move that arrives out of turn or in the wrong
        // phase is dropped everywhere. The stock stays closed while passing; the discard pile
        // stays closed while upCardLocked.
        if (seat != activeSeat || turnPhase != 0 || from.isEmpty() || (pile == 0 ? passing : upCardLocked)) return;
        int index = from.size() - 1;
        // Picks the last card whose name matches; if no name matches, the top card is drawn.
        for (int i = 0; name != null && i < from.size(); i++) if (from.get(i).toString().equals(name)) index = i;
        Card card = from.remove(index);
        card.clearColorFilter();
        seatOf(seat).addCard(card);
        turnPhase = 1;
        passing = false;
        // Only the device that made the move sends it; devices receiving it apply it without
        // sending it on.
        if (seat == MultiplayerActivity.selfIndex) {
            sendSeatMessage(MSG_DRAW, "pile", pile, "card", name);
            statusText.setText("Discard a card");
        }
        renderTable();
    }

    /** The lucky card (free, or message 23 after a watched ad): the best stock card for this hand, drawn as a stock draw that names it. */
    void luckyCard() {
        int me = MultiplayerActivity.selfIndex;
        // Works only while the stock is open in this player's own draw phase. The draw names the
        // chosen card, so the other devices remove that same card.
        if (activeSeat == me && turnPhase == 0 && !passing) drawCard(me, 0, Playing_new.luckyCard(meldFinder, stock, seatOf(me).getCards()).toString());
    }

    void discard(int seat, String cardName) {
        // An unknown card name removes nothing, but the turn still passes on.
        if (seat != activeSeat || turnPhase != 1) return;
        ArrayList<Card> hand = seatOf(seat).getCards();
        for (Card card : hand) {
            if (card.toString().equals(cardName)) {
                hand.remove(card);
                discardPile.add(card);
                break;
            }
        }
        upCardLocked = false;
        if (seat == MultiplayerActivity.selfIndex) sendSeatMessage(MSG_DISCARD, "card", cardName);
        SoundManager.getInstance(this).playSound(SoundManager.cardThrowSound);
        // When two or fewer stock cards remain, the hand ends without a score. After 3 s the host
        // deals again, unless a declaration (roundResult 0 or more) or a leave has happened
        // meanwhile.
        if (stock.size() <= 2) {
            // The stock ran out: unless this discard is a knock or gin (its message follows), nobody scores and the host deals again, while nobody has left.
            seatOf(seat).stopTimer();
            activeSeat = -1;
            statusText.setText("The stock is empty: no score this hand");
            renderTable();
            if (MultiplayerActivity.isHost) delayedRunner.runDelayed(() -> { if (roundResult < 0 && leftSeat < 0) dealRound(); }, 3000);
            return;
        }
        startTurn((seat + 1) % playerCount);
    }

    /**
     * Until the first draw a player may pass on the up-card instead of taking it; a PASS label
     * then fades out and RemoveCardTask moves the turn on.
     */
    void pass(int seat) {
        // Setting phase 2 blocks every other move until RemoveCardAnimationListener moves the turn
        // on.
        if (seat != activeSeat || turnPhase != 0 || !passing) return;
        turnPhase = 2;
        if (seat == MultiplayerActivity.selfIndex) sendSeatMessage(MSG_PASS, null, null);
        SoundManager.getInstance(this).playSound(SoundManager.passSound);
        ImageView label = new ImageView(this);
        label.setImageResource(R.drawable.pass_label);
        ((FrameLayout) findViewById(R.id.frmMain)).addView(label, new FrameLayout.LayoutParams(GameUtils.scaleSize(80), GameUtils.scaleSize(30), Gravity.CENTER));
        ObjectAnimator fade = ObjectAnimator.ofFloat(label, View.ALPHA, 1f, 0f).setDuration(300);
        fade.addListener(new RemoveCardAnimationListener(this, label, PASS));
        fade.start();
        renderTable();
    }

    /** After a pass by anyone but the dealer, the next player may take the up-card or pass. */
    void advanceTurn() {
        startTurn((activeSeat + 1) % playerCount);
    }

    /** The dealer passed too: the player after the dealer must draw from the stock. */
    void advanceTurnAlt() {
        passing = false;
        upCardLocked = true;
        startTurn((dealerSeat + 1) % playerCount);
    }

    // ═══════════════════════════  Knock and gin  ═══════════════════════════
    int deadwood(ArrayList<Card> hand, ArrayList<Meld> melds) {
        ArrayList<Card> rest = new ArrayList<>(hand);
        // removeAll drops every card held in any meld, so the points left over are the deadwood.
        for (Meld meld : melds) rest.removeAll(meld.getCards());
        return meldFinder.sumPoints(rest);
    }

    int knockLimit() {
        if (GameUtils.variant == GameUtils.STRAIGHT_VARIANT) return 0;
        // For Oklahoma, an ace up-card means gin only; otherwise the limit is the rank, capped at
        // 10. An up-card of 7 gives 7, and any rank above 10 gives 10. Straight always needs gin,
        // and every other variant allows up to 10.
        if (GameUtils.variant == GameUtils.OKLAHOMA_VARIANT) return firstUpCardRank == 1 ? 0 : Math.min(10, firstUpCardRank);
        return 10;
    }

    /** The discard that leaves the least deadwood, or null for a big gin (all eleven cards melded). */
    Card bestDiscard(ArrayList<Card> hand) {
        // Called with the 11 cards held after a draw.
        if (deadwood(hand, meldFinder.bestMelds(hand)) == 0) return null;
        Card best = hand.get(0);
        int bestPoints = Integer.MAX_VALUE;
        for (Card card : hand) {
            ArrayList<Card> rest = new ArrayList<>(hand);
            rest.remove(card);
            int points = deadwood(rest, meldFinder.bestMelds(rest));
            // A strict comparison, so on a tie the earliest card in the hand wins.
            if (points < bestPoints) {
                bestPoints = points;
                best = card;
            }
        }
        return best;
    }

    /**
     * Declares for this device's own seat. discard runs first, removing the card from the same
     * list hand refers to; so the melds set below are found in the 10 cards kept, and the next
     * player's turn, started by discard, is stopped again.
     */
    void declare() {
        ArrayList<Card> hand = seatOf(MultiplayerActivity.selfIndex).getCards();
        Card discard = bestDiscard(hand);
        int type = BIG_GIN;
        if (discard != null) {
            ArrayList<Card> rest = new ArrayList<>(hand);
            rest.remove(discard);
            type = deadwood(rest, meldFinder.bestMelds(rest)) == 0 ? GIN : KNOCK;
            discard(MultiplayerActivity.selfIndex, discard.toString());
        }
        if (activeSeat >= 0) seatOf(activeSeat).stopTimer();
        activeSeat = -1;
        seatOf(MultiplayerActivity.selfIndex).setMelds(meldFinder.bestMelds(hand));
        roundResult = type;
        knockSeat = MultiplayerActivity.selfIndex;
        new SendActionTask(this, type).run();
        // The host ends its own round after 600 ms; other devices end theirs on message 12 or 11.
        if (MultiplayerActivity.isHost) delayedRunner.runDelayed(() -> endRound(), 600);
    }

    JSONArray meldsToJson(ArrayList<Meld> melds) throws JSONException {
        return jsonConverter.meldsToJson(melds);
    }

    void showStatusMessage(int actionType, int seat) {
        String name = players.get(seat).getUserName();
        String what = actionType == BIG_GIN ? "BIG GIN" : actionType == GIN ? "GIN" : "KNOCK";
        statusText.setText(name + ": " + what + "!");
        SoundManager.getInstance(this).playSound(actionType == KNOCK ? SoundManager.knockSound : actionType == GIN ? SoundManager.ginSound : SoundManager.bigGinSound);
    }

    // ═══════════════════════════  Round end  ═══════════════════════════
    void endRound() {
        // A second call while the result dialog is up, such as 11 after 12, is ignored.
        if (resultDialog != null && resultDialog.isShowing()) return;
        activeSeat = -1;
        for (int seat = 0; seat < playerCount; seat++) {
            PlayerSeatView view = seatOf(seat);
            view.stopTimer();
            // The knocker keeps the melds it declared, or received through message 12; every other
            // seat gets its best melds.
            if (seat != knockSeat || view.getMelds().isEmpty()) view.setMelds(meldFinder.bestMelds(view.getCards()));
            deadwoodPoints[seat] = deadwood(view.getCards(), view.getMelds());
        }
        resultDialog = new Dialog(this, R.style.Theme_Transparent);
        resultDialog.setContentView(R.layout.dialog_result_multiplayer);
        resultDialog.setCancelable(false);
        resultDialog.findViewById(R.id.btnPointTable).setOnClickListener(v -> showScoreCard(isGameOver, 0, 0));
        resultDialog.findViewById(R.id.btnExitGame).setOnClickListener(v -> leaveGame());
        resultDialog.show();
        TextView resultText = resultDialog.findViewById(R.id.tvResult);
        resultText.setText("Melds");
        // Starts the scoring chain: ReferenceIconsTask, then MultiplayerLayOffTask, an optional
        // second pass, then scoreHandLater.
        delayedRunner.runDelayed(new ReferenceIconsTask(this, true, resultText), 500);
    }

    void resetTable() {
        for (int id : new int[]{R.id.iv_ref_bottom, R.id.iv_ref_left, R.id.iv_ref_right})
            ((ViewGroup) resultDialog.findViewById(id)).removeAllViews();
        renderTable();
    }

    /** Shows a seat's melds, then its deadwood greyed, as small cards in refView. */
    void layoutMelds(int seat, View refView) {
        ViewGroup row = (ViewGroup) refView;
        row.removeAllViews();
        PlayerSeatView view = players.get(seat);
        ArrayList<Card> rest = new ArrayList<>(view.getCards());
        for (Meld meld : view.getMelds()) {
            for (Card card : meld.getCards()) row.addView(smallCard(card, false));
            rest.removeAll(meld.getCards());
        }
        for (Card card : rest) row.addView(smallCard(card, true));
    }

    private Card smallCard(Card card, boolean grey) {
        Card copy = new Card(this);
        copy.setCardName(card.toString());
        if (grey) copy.setColorFilter(getResources().getColor(R.color.disablecard), PorterDuff.Mode.MULTIPLY);
        copy.setLayoutParams(new LinearLayout.LayoutParams(GameUtils.scaleSize(28), ViewGroup.LayoutParams.MATCH_PARENT));
        return copy;
    }

    /** After a knock the others lay their deadwood off on the knocker's melds while any card still fits. */
    boolean tryLayOffCards() {
        if (roundResult != KNOCK) return false;
        boolean laidOff = false;
        for (int seat = 0; seat < playerCount; seat++) {
            if (seat == knockSeat) continue;
            PlayerSeatView view = seatOf(seat);
            // Only each player's unmelded cards can be laid off.
            ArrayList<Card> rest = new ArrayList<>(view.getCards());
            for (Meld meld : view.getMelds()) rest.removeAll(meld.getCards());
            // cards laid off in the first pass stay where they are
            for (Meld meld : seatOf(knockSeat).getMelds()) rest.removeAll(meld.getCards());
            laidOff |= Playing_new.layOff(meldFinder, rest, seatOf(knockSeat).getMelds());
        }
        // After a lay-off, a card now in the knocker's melds stops counting as deadwood for its
        // owner.
        if (laidOff) {
            for (int seat = 0; seat < playerCount; seat++) {
                ArrayList<Card> hand = new ArrayList<>(seatOf(seat).getCards());
                for (Meld meld : seatOf(knockSeat).getMelds()) hand.removeAll(meld.getCards());
                for (Meld meld : seatOf(seat).getMelds()) hand.removeAll(meld.getCards());
                deadwoodPoints[seat] = meldFinder.sumPoints(hand);
            }
            // The reference rows are indexed by relative seat, so the knocker's row is found
            // through its relative seat.
            layoutMelds(ServerSeatHelper.toRelativeSeat(knockSeat), resultDialog.findViewById(new int[]{R.id.iv_ref_bottom, R.id.iv_ref_left, R.id.iv_ref_right}[ServerSeatHelper.toRelativeSeat(knockSeat)]));
        }
        return laidOff;
    }

    /** Scores the hand after the lay-off and lets the winner's points fly onto the total. */
    void scoreHandLater(long ms, boolean showResult, TextView statusView) {
        // Reads deadwoodPoints as the lay-off steps left them, and returns early if the dialog is
        // gone.
        delayedRunner.runDelayed(() -> {
            if (resultDialog == null || !showResult) return;
            int winner = knockSeat;
            if (roundResult == KNOCK) {
                for (int seat = 0; seat < playerCount; seat++) {
                    // A tie also undercuts. Each seat is compared with the current winner, so
                    // among equal seats the later one wins: a knocker with 8, then seats with 5
                    // and 5, gives the hand to the second seat with 5.
                    if (seat != knockSeat && deadwoodPoints[seat] <= deadwoodPoints[winner]) {
                        winner = seat;
                        roundResult = UNDERCUT;
                    }
                }
            }
            currentPlayer = winner;
            int gain = 0;
            // The winner's own term is 0. For example, a winner with 0 deadwood against 12 and 7
            // gains 19; a gin adds 25, which gives 44.
            for (int seat = 0; seat < playerCount; seat++) gain += deadwoodPoints[seat] - deadwoodPoints[winner];
            int bonus = roundResult == BIG_GIN ? 31 : roundResult == GIN || roundResult == UNDERCUT ? 25 : 0;
            TextView anchor = resultDialog.findViewById(R.id.tvTotal);
            anchor.setText(String.valueOf(scores[winner]));
            // The tag holds the total before any bonus; showBonusBanner reads it to print the
            // bonus, and playerLeft reads whether it is set to know the hand was scored.
            anchor.setTag(scores[winner] + gain);
            // The seat it returns is used as the game's champion when nobody has left.
            int recorded = Playing_new.recordRound(winner, gain + bonus, playerCount, GameUtils.points, wins, scores, hollywoodTotals);
            // a player who left while this hand was scored ends the game: the leader among those still here takes the pot
            int champion = leftSeat < 0 ? recorded : leader();
            // The game ends when the match is won or as soon as anyone has left.
            isGameOver = leftSeat >= 0 || Playing_new.matchOver(winner, playerCount, GameUtils.points, scores);
            Playing_new.countStats(MultiplayerActivity.selfIndex, knockSeat, roundResult, winner, gain + bonus, isGameOver, champion);
            statusView.setText(MultiplayerActivity.players.get(winner).getName() + (roundResult == UNDERCUT ? " undercuts" : " wins") + " the hand");
            TextView[] gains = {resultDialog.findViewById(R.id.tvGainO), resultDialog.findViewById(R.id.tvGainP), resultDialog.findViewById(R.id.tvGainQ)};
            ObjectAnimator show = ObjectAnimator.ofFloat(anchor, View.ALPHA, 0.3f, 1f).setDuration(300);
            // Three-player tables animate three gain labels; two-player tables animate two.
            if (playerCount == GameUtils.threePlayers)
                show.addListener(new ScoreRevealListener(this, gains[0], gains[1], gains[2], anchor, isGameOver));
            else show.addListener(new SimpleScoreRevealListener(this, gains[0], gains[1], anchor, isGameOver));
            // once the hand's gain has flown, the match's leader takes the result (Hollywood: the best sum of the three games)
            show.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    currentPlayer = champion;
                    // every device settles the pot (WinPayoutTask); the winner's own does it from NextTurnTask
                    if (isGameOver && champion != MultiplayerActivity.selfIndex) delayedRunner.runDelayed(Playing_Multiplayer.this::payWinner, 2000);
                }
            });
            show.start();
        }, ms);
    }

    void animateCounter(int from, int to, TextView view) {
        ValueAnimator counter = ValueAnimator.ofInt(from, to).setDuration(500);
        counter.addUpdateListener(animation -> view.setText(String.valueOf(animation.getAnimatedValue())));
        counter.start();
    }

    void showBonusBanner(Dialog dialog, TextView anchor, int value) {
        TextView banner = dialog.findViewById(R.id.tvBonus);
        // Prints the shown value minus the tagged total. A tag of 144 and a value of 169 gives
        // BONUS +25.
        banner.setText("BONUS +" + (value - (Integer) anchor.getTag()));
        banner.setVisibility(View.VISIBLE);
        anchor.setText(String.valueOf(value));
    }

    void setViewState(View view, boolean enabled, int visibility) {
        view.setEnabled(enabled);
        view.setVisibility(visibility);
    }

    /** The game's winner collects the pot. */
    void payWinner() {
        // Pays currentPlayer, so it must hold the champion by then.
        new WinPayoutTask(this, currentPlayer, scores[currentPlayer]).run();
    }

    void showScoreChange(int seat, long amount, boolean deduct, boolean announce) {
        // this player's own seat keeps its balance, as the entry it paid did
        int type = seat == Constants.SEAT_SELF ? GameUtils.PERSISTED_COINS_GAME_TYPE : 0;
        if (deduct) players.get(seat).deductCoins(amount, type);
        else players.get(seat).addCoins(amount, type);
        if (announce) statusText.setText(players.get(seat).getUserName() + (deduct ? " pays " : " wins ") + amount);
    }

    /** Counts down to the next hand (a new game after game over); the host then deals it. None after a player left. */
    void startRoundCountdown(int seconds) {
        if (roundTimer != null) roundTimer.cancel();
        if (leftSeat >= 0) return;
        roundTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows the seconds rounded up: 4500 ms left shows 5.
                statusText.setText((isGameOver ? "New game in " : "Next hand in ") + (millisUntilFinished / 1000 + 1));
            }

            @Override
            public void onFinish() {
                if (MultiplayerActivity.isHost) dealRound();
            }
        }.start();
    }

    void showScoreCard(boolean gameOver, int winPoints, int bonusPoints) {
        // The game-over card opens only once per game, since applyDeal resets the flag; per-hand
        // cards can open any number of times.
        if (scoreCardShown && gameOver) return;
        scoreCardShown = gameOver;
        String[] names = new String[playerCount];
        // Names come in absolute-seat order, matching the score arrays.
        for (int i = 0; i < playerCount; i++) names[i] = MultiplayerActivity.players.get(i).getName();
        boolean hollywood = GameUtils.variant == GameUtils.HOLLYWOOD_VARIANT;
        Intent intent = new Intent(this, hollywood ? ScoreCardHollywood.class : ScoreBoard.class);
        intent.putExtra("IsMult", true);
        intent.putExtra("fnlary", hollywood ? hollywoodTotals : scores);
        intent.putExtra("ui", new int[playerCount]);
        intent.putExtra("un", names);
        intent.putExtra("tplr", playerCount);
        // The winner's seat goes in only when the game is over, otherwise -1.
        intent.putExtra("ws", gameOver ? currentPlayer : -1);
        intent.putExtra("Iswd", gameOver);
        startActivity(intent);
    }

    // ═══════════════════════════  Table  ═══════════════════════════
    void renderTable() {
        LinearLayout handView = findViewById(R.id.llHand);
        handView.removeAllViews();
        ArrayList<Card> hand = seatOf(MultiplayerActivity.selfIndex).getCards();
        // Shows a sorted copy of the hand, so the hand list keeps its own order.
        for (Card card : meldFinder.sortMelds(new ArrayList<>(hand))) {
            // A card view can have only one parent, so it is detached before being added again.
            if (card.getParent() != null) ((ViewGroup) card.getParent()).removeView(card);
            card.setLayoutParams(new LinearLayout.LayoutParams(GameUtils.scaleSize(40), ViewGroup.LayoutParams.MATCH_PARENT));
            card.setOnClickListener(this);
            handView.addView(card);
        }
        FrameLayout discardView = findViewById(R.id.frmDiscard);
        discardView.removeAllViews();
        if (!discardPile.isEmpty()) {
            Card top = discardPile.get(discardPile.size() - 1);
            if (top.getParent() != null) ((ViewGroup) top.getParent()).removeView(top);
            // Clears the top card's listener, so tapping it never runs the hand-card discard path
            // in onClick.
            top.setOnClickListener(null);
            discardView.addView(top);
        }
        for (int seat = 0; seat < playerCount; seat++)
            ((TextView) findViewById(cardCountIds[seat])).setText(String.valueOf(players.get(seat).getCards().size()));
        boolean myTurn = activeSeat == MultiplayerActivity.selfIndex;
        // The lucky card needs an open stock in this player's own draw phase; pass shows only
        // while passing.
        findViewById(R.id.btnLucyCard).setEnabled(myTurn && turnPhase == 0 && !passing);
        findViewById(R.id.btnPass).setVisibility(myTurn && turnPhase == 0 && passing ? View.VISIBLE : View.GONE);
        View knock = findViewById(R.id.btnKnock);
        knock.setVisibility(View.GONE);
        if (myTurn && turnPhase == 1) {
            Card discard = bestDiscard(hand);
            ArrayList<Card> rest = new ArrayList<>(hand);
            // For a big gin the discard is null, so nothing is removed and 0 is counted.
            rest.remove(discard);
            int points = deadwood(rest, meldFinder.bestMelds(rest));
            // For example, 8 deadwood left with a limit of 10 shows KNOCK; with Straight's limit
            // of 0, the button shows only for gin.
            if (discard == null || points <= knockLimit()) {
                knock.setVisibility(View.VISIBLE);
                ((TextView) knock).setText(discard == null ? "BIG GIN" : points == 0 ? "GIN" : "KNOCK");
            }
        }
    }

    @Override
    public void onClick(View view) {
        int me = MultiplayerActivity.selfIndex;
        if (view instanceof Card) {
            // Any hand card tapped during this player's discard phase is discarded by name.
            if (activeSeat == me && turnPhase == 1) discard(me, view.toString());
        } else if (view.getId() == R.id.ivStock) {
            drawCard(me, 0);
        } else if (view.getId() == R.id.frmDiscard) {
            drawCard(me, 1);
        } else if (view.getId() == R.id.btnPass) {
            pass(me);
        } else if (view.getId() == R.id.btnKnock) {
            if (activeSeat == me && turnPhase == 1) declare();
        } else if (view.getId() == R.id.btnChat) {
            chatDialog.showChat();
        } else if (view.getId() == R.id.btnExit) {
            leaveGame();
        } else if (view.getId() == R.id.btnMagicCoins) {
            new MagicCoinDialog(this).showImmersive();
        } else if (view.getId() == R.id.btnLucyCard) {
            if (activeSeat == me && turnPhase == 0 && !passing) Playing_new.offerLuckyCard(this, view, this::luckyCard);
        } else {
            // An opponent's avatar: its profile, once its device has sent it.
            JSONObject profile = profiles[ServerSeatHelper.toAbsoluteSeat(view.getId() == R.id.ivPlayer1 ? 1 : 2)];
            if (profile == null) return;
            try {
                // The seat's current coins are written into the profile each time it opens.
                startActivity(new Intent(this, UserProfile.class).putExtra("upd", profile.put("ucoin", seatOf(profile.getInt("ups")).getCoins()).toString()).putExtra("ifp", true));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** This player's profile as UserProfile reads it on the other devices ("upro" of its "upd"). */
    static JSONObject localProfile() throws JSONException {
        // The four modes are sent in this fixed order as "ustic".
        int[][] modes = {{GamePreferences.getFirstModePlayed(), GamePreferences.getFirstModeWon()}, {GamePreferences.getSecondModePlayed(), GamePreferences.getSecondModeWon()},
                {GamePreferences.getThirdModePlayed(), GamePreferences.getThirdModeWon()}, {GamePreferences.getFourthModePlayed(), GamePreferences.getFourthModeWon()}};
        JSONArray stats = new JSONArray();
        for (int[] mode : modes) stats.put(new JSONObject().put("ugpld", mode[0]).put("uwon", mode[1]));
        return new JSONObject().put("udiam", GamePreferences.getDiamonds()).put("ulvl", (int) GamePreferences.getUserLevel()).put("uhcoin", GamePreferences.getHighestCoins())
                .put("ubwon", GamePreferences.getBiggestHand()).put("ustic", stats).put("gsd", new Gson().toJson(UserProfile.collectOwnedGifts()));
    }

    // ═══════════════════════════  Chat  ═══════════════════════════
    void sendChat(String text, boolean emoji) {
        try {
            JSONObject data = new JSONObject();
            data.put("useat", MultiplayerActivity.selfIndex);
            data.put("msg", text);
            data.put("emo", emoji);
            MessageSender.getInstance().send(MSG_CHAT, data);
            // The host relays messages to everyone except the sender, so the sender shows its own
            // message here.
            showChatMessage(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void showChatMessage(JSONObject data) throws JSONException {
        int seat = data.getInt("useat");
        String text = data.getString("msg");
        if (data.getBoolean("emo")) {
            ImageView emoji = findViewById(emojiIds[ServerSeatHelper.toRelativeSeat(seat)]);
            // The text names a drawable in this package; getIdentifier returns 0 if there is none.
            emoji.setImageResource(getResources().getIdentifier(text, "drawable", getPackageName()));
            emoji.setVisibility(View.VISIBLE);
            delayedRunner.runDelayed(() -> emoji.setVisibility(View.GONE), 2000);
        } else {
            // The seat's name is taken from the lobby list by absolute seat.
            chatDialog.addMessage(new ChatMessage(seat, MultiplayerActivity.players.get(seat).getName(), text, seat));
            chatDialog.scrollChatToEnd();
        }
    }

    // ═══════════════════════════  Leaving  ═══════════════════════════
    void leaveGame() {
        new ExitPopup(this, PopupTitle.LEAVE, "Do you want to leave the game?", "Leave", "Stay", 32);
    }

    /** A player left: the game ends and the leader among those still here takes the pot. */
    void playerLeft(int seat) {
        if (activeSeat >= 0) seatOf(activeSeat).stopTimer();
        activeSeat = -1;
        leftSeat = seat;
        if (roundTimer != null) roundTimer.cancel();
        Toast.makeText(this, MultiplayerActivity.players.get(seat).getName() + " left the game", Toast.LENGTH_SHORT).show();
        // Counts the leaver's score as -1 for the score card; leader also skips leftSeat.
        scores[seat] = -1;
        // a declared hand counts first until it is scored (scoreHandLater tags the total), then pays the leader;
        // one whose knocker left before its melds came in is never scored
        boolean resultUp = resultDialog != null && resultDialog.isShowing();
        // With the result dialog up, the hand still awaits scoring while the total has no tag.
        // Without it, a hand declared by anyone but the leaver will still be scored. In those
        // cases scoreHandLater sees leftSeat and pays the leader.
        boolean scoring = roundResult >= 0 && (resultUp ? resultDialog.findViewById(R.id.tvTotal).getTag() == null : seat != knockSeat);
        if (!isGameOver && !scoring) {
            isGameOver = true;
            currentPlayer = leader();
            payWinner();
        }
        // Set in every case, so nothing counts as a game in progress after a leave.
        isGameOver = true;
        statusText.setText(MultiplayerActivity.players.get(seat).getName() + " left the game");
    }

    /** The seat with the most points among those still here. */
    int leader() {
        int leader = -1;
        for (int i = 0; i < playerCount; i++) {
            // A strict comparison, so on a tie the lower seat leads; -1 is returned only if no
            // seat besides the leaver exists.
            if (i != leftSeat && (leader < 0 || scores[i] > scores[leader])) leader = i;
        }
        return leader;
    }

    @Override
    public void onBackPressed() {
        leaveGame();
    }

    @Override
    protected void onDestroy() {
        if (roundTimer != null) roundTimer.cancel();
        for (int seat = 0; seat < playerCount; seat++) players.get(seat).stopTimer();
        // Clears the global handler only if it still points at this table.
        if (GameUtils.gameHandler == delayedRunner) GameUtils.gameHandler = null;
        // Drops every pending delayed step and message, so none runs after the Activity is gone.
        delayedRunner.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
