/*
 * Runs a gin rummy table on one screen: onCreate builds the seats and then restores a saved game
 * or starts a new one, and deal and startTurn drive each turn. Bot seats play through botTurn
 * after a delay, and the user's seat plays through onClick. A turn draws with draw and then
 * discards with discard, and any code other than -1 goes to declare. declare fixes actionCode,
 * which stops startTurn and botTurn from running more turns. The result then flows through
 * resetTable, resolveLaidCards and scoreRound, whose static helpers write the shared GameUtils
 * score lists and stored stats. turnPhase is 0 while the upcard is offered, 4 in normal play and 6
 * once the round is scored, and saveGame stores the table at every turn start so restore can
 * resume it.
 */
package com.dorlario.ginrummy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

import app.async.ActivityHandler;
import app.data.JsonConverter;
import app.data.SaveFileStore;
import app.game.player.Card;
import app.game.player.PlayerSeatView;
import app.game.player.TurnIndicator;
import app.popup.AlertPopup;
import app.popup.MagicCoinDialog;
import app.popup.PopupTitle;
import me.grantland.widget.AutofitTextView;
import meld.Meld;
import quareRo.meld.MeldFinder;
import utility.GamePreferences;
import utility.GameUiUtils;
import utility.GameUtils;
import utility.PrefKeys;
import utility.SoundManager;
import utility.UserImageView;

/**
 * Single-player gin rummy: the bottom seat (the user) against one or two computer seats. Seats
 * play in turn after the dealer. The first upcard is offered around the table (pass = action 10);
 * once everyone passed, the dealer plays first from the stock. A round ends with a knock (13),
 * gin (12) or big gin (11); an undercut is 14. Rounds are scored until a seat reaches the target
 * (in Hollywood, until each of its three games has been closed so).
 */
public class Playing_new extends Activity implements View.OnClickListener {
    /**
     * BIG_GIN to UNDERCUT are consecutive, so scoreRound picks the result name by actionCode -
     * BIG_GIN; KNOCK gives 13 - 11 = 2, which is R.string.score1. PASS is only ever a status for
     * showStatus and is never stored in actionCode.
     */
    static final int PASS = 10, BIG_GIN = 11, GIN = 12, KNOCK = 13, UNDERCUT = 14;
    public static boolean isFirstTurn;
    /** Winners of finished games, and the jackpot fed by the tenth kept from each pot. */
    static ArrayList<Integer> gameWinners = new ArrayList<>();
    /**
     * Static, so it outlives this activity. showScoreCard grows it at each game end unless it was
     * paid out, and showJackpot counts it into its label.
     */
    static long jackpotCoins;

    /**
     * onDestroy sets this to null, which is why startTurn, botTurn and scoreRoundLater check it
     * before they post or run more work.
     */
    ActivityHandler delayedRunner;
    /**
     * Holds -1 while a round is in play. declare sets it, and from then on startTurn and botTurn
     * return at once; scoreRound may turn a KNOCK into UNDERCUT.
     */
    int actionCode = -1;
    /**
     * Half the speed preference. A bot waits halfGameSpeed * 1000 ms and a discard fades for
     * halfGameSpeed * 400 ms, so a speed of 2 gives 1000 ms and 400 ms.
     */
    float halfGameSpeed;
    /**
     * Stays -1 until a round is scored. It then holds the hand's winner, and after the gain
     * animation the match leader. RoundScoreTask and showScoreCard read it.
     */
    int currentSeat = -1;
    int currentPlayer;
    int dealerIndex;
    /**
     * 0 while the upcard is offered, 4 once any card has been drawn, 6 after resetTable starts
     * scoring the round.
     */
    int turnPhase;
    /**
     * The top of the pile is index 0: discard inserts there and draws remove from there, and
     * showTable shows only that card.
     */
    ArrayList<Card> discardCards = new ArrayList<>();
    int playerCount;
    /**
     * Each seat's unmelded points for the round just ended, filled at the start of scoreRound.
     */
    int[] deadwoodScores = new int[3];
    boolean gameOver;
    Dialog gameDialog;
    View continueButton;
    /** Card views laid out in the round result. */
    ArrayList<Card> resultCards = new ArrayList<>();

    final MeldFinder finder = new MeldFinder();
    final SparseArray<PlayerSeatView> players = new SparseArray<>();
    ArrayList<Card> stock = new ArrayList<>();
    /**
     * One list per seat, created in onCreate so that resetTable can set(s, ...). It holds the
     * deadwood left after the best melds, and layOff removes cards from it.
     */
    ArrayList<ArrayList<Card>> looseCards = new ArrayList<>();
    final ArrayList<TurnIndicator> turnIndicators = new ArrayList<>();
    int[] totals = new int[3];
    int[] wins = new int[3];
    int[] hollywoodTotals = new int[3];
    /**
     * knocker is the seat that ended the round. knockLimit is the most deadwood a knock allows,
     * and passes counts the seats that passed the card now on top.
     */
    int knocker = -1, targetScore, knockLimit, passes, champion;
    /**
     * drawn marks that the current seat has drawn this turn. knockArmed means the user pressed
     * knock, so the next card clicked becomes a knocking discard.
     */
    boolean drawn, knockArmed;
    /**
     * The card taken from the pile this turn. bestDiscard and onClick refuse to discard it again,
     * and startTurn clears it.
     */
    Card takenFromDiscard;
    TextView tvPlayerInfo;
    LinearLayout llHand;
    FrameLayout frmDiscard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_playing);
        GameUtils.currentActivity = this;
        // Read once here, so a speed change takes effect only on the next table.
        halfGameSpeed = GamePreferences.getGameSpeed() / 2;
        // The handler receives posted turns and app messages. Message 12 and 13 credit coins to
        // the user's seat as a boxed Long, and message 23 runs luckyCard.
        delayedRunner = new ActivityHandler(this, "GameHandler") {
            @Override
            public void handleMessage(Message msg) {
                // 12 brings level-up coins, 13 magic-chest coins, both as a boxed Long
                if (msg.what == 12 || msg.what == 13) changeCoins(GameUtils.SEAT_BOTTOM, (Long) msg.obj, false, true);
                // 23 follows a watched ad: the lucky card
                else if (msg.what == 23) luckyCard();
            }
        };
        // Publishing the handler globally lets offerLuckyCard's ad callback and other screens post
        // messages to this table.
        GameUtils.gameHandler = delayedRunner;
        tvPlayerInfo = findViewById(R.id.tvPlayerInfo);
        llHand = findViewById(R.id.llHand);
        frmDiscard = findViewById(R.id.frmDiscard);
        for (int id : new int[]{R.id.ivStock, R.id.frmDiscard, R.id.btnPass, R.id.btnKnock, R.id.btnBack, R.id.btnLucyCard, R.id.btnMagicCoins})
            findViewById(id).setOnClickListener(this);
        gameDialog = new Dialog(this);
        gameDialog.setContentView(R.layout.dialog_round_result);
        gameDialog.setCancelable(false);
        continueButton = gameDialog.findViewById(R.id.btnContinue);
        for (int id : new int[]{R.id.btnContinue, R.id.btnPointTable, R.id.btnExitGame})
            gameDialog.findViewById(id).setOnClickListener(this);
        // A save is read only when the restore preference is set; otherwise saved stays null and a
        // new game is dealt.
        JSONObject saved = GamePreferences.isGameRestored() ? SaveFileStore.loadSaveData(this) : null;
        playerCount = getIntent().getIntExtra("tplr", GameUtils.DEFAULT_PLAYER_COUNT);
        try {
            // The saved seat count in state[0] overrides the intent extra, so the seat views built
            // below match the saved hands.
            if (saved != null) playerCount = saved.getJSONArray("state").getInt(0);
        } catch (JSONException e) {
            // A save without a readable state array is dropped and a fresh game starts.
            saved = null;
        }
        // One row per seat (bottom, left, right), each holding the avatar, name, coins and frame
        // view ids, in the order PlayerSeatView and TurnIndicator take them below.
        int[][] seatIds = {{R.id.ivSeatBottom, R.id.tvNameBottom, R.id.tvCoinsBottom, R.id.frmSeatBottom}, {R.id.ivSeatLeft, R.id.tvNameLeft, R.id.tvCoinsLeft, R.id.frmSeatLeft}, {R.id.ivSeatRight, R.id.tvNameRight, R.id.tvCoinsRight, R.id.frmSeatRight}};
        for (int s = 0; s < playerCount; s++) {
            String name = s == GameUtils.SEAT_BOTTOM ? GamePreferences.getUserName() : GameUtils.avatarNames[s];
            // Bots start with the user's coins plus 1000 per seat index, so with 500 coins seat 2
            // shows 2500.
            players.put(s, new PlayerSeatView((UserImageView) findViewById(seatIds[s][0]), (TextView) findViewById(seatIds[s][1]), (AutofitTextView) findViewById(seatIds[s][2]),
                    s == GameUtils.SEAT_BOTTOM ? GamePreferences.getCoins() : GamePreferences.getCoins() + 1000 * s, name, ""));
            players.get(s).updatePlayer(name, players.get(s).getCoins(), "");
            players.get(s).setAvatarIndex(s);
            if (s == GameUtils.SEAT_BOTTOM) ((UserImageView) findViewById(seatIds[s][0])).loadAvatar(this, GamePreferences.getAvatar());
            else ((ImageView) findViewById(seatIds[s][0])).setImageResource(GameUtils.avatarDrawableIds[s]);
            turnIndicators.add(new TurnIndicator(this, (ImageView) findViewById(seatIds[s][0]), (ViewGroup) findViewById(seatIds[s][3])));
            // Keeps looseCards the same length as the seat count, which resetTable and
            // resolveLaidCards rely on.
            looseCards.add(new ArrayList<Card>());
        }
        // With two seats the right seat and its total are hidden, and no code indexes seat 2.
        if (playerCount < GameUtils.THREE_PLAYERS) {
            findViewById(R.id.llSeatRight).setVisibility(View.GONE);
            gameDialog.findViewById(R.id.tvTotalRight).setVisibility(View.GONE);
        }
        // restore returns true only after it has itself started a turn, a deal or a new game;
        // otherwise a new game begins here.
        if (saved == null || !restore(saved)) newGame();
        showJackpot();
    }

    /** The jackpot pops up in the middle of the table and is counted into its label. */
    void showJackpot() {
        // The label starts at 0 so the listener can count the jackpot up into it.
        TextView label = findViewById(R.id.tvJackPotCoinValue);
        label.setText("0");
        ImageView pop = new ImageView(this);
        pop.setImageResource(R.drawable.coins_stack3);
        int size = getResources().getDimensionPixelSize(R.dimen.table_card_h);
        ((FrameLayout) findViewById(R.id.frmMain)).addView(pop, new FrameLayout.LayoutParams(size, size, android.view.Gravity.CENTER));
        ObjectAnimator grow = ObjectAnimator.ofFloat(pop, View.SCALE_X, 0f, 1f).setDuration(300);
        // jackpotCoins is cast to int for the counting listener.
        grow.addListener(new CenterPopAnimListener(this, label, pop, size, size, (int) jackpotCoins));
        grow.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A screen opened on top may have replaced the global activity, so this table claims it
        // again on return.
        GameUtils.currentActivity = this;
        SoundManager.pauseBackgroundMusic();
    }

    @Override
    protected void onDestroy() {
        // The global handler is cleared only if it is still this table's, so a newer activity's
        // handler stays in place.
        if (GameUtils.gameHandler == delayedRunner) GameUtils.gameHandler = null;
        // Drops pending bot turns, redeals and score steps so none run on a destroyed activity.
        delayedRunner.removeCallbacksAndMessages(null);
        delayedRunner = null;
        gameDialog.dismiss();
        super.onDestroy();
    }

    void newGame() {
        // A positive room amount sets the target score; otherwise the stored preference does.
        targetScore = GameUtils.roomAmount > 0 ? (int) GameUtils.roomAmount : GamePreferences.getTargetScore();
        // New lists here give gameTotal and closed a zero start for the new game.
        GameUtils.roundScores = new ArrayList<>();
        GameUtils.scoreHistory = new ArrayList<>();
        totals = new int[3];
        wins = new int[3];
        hollywoodTotals = new int[3];
        gameOver = false;
        // Every seat pays the entry fee. changeCoins stores the balance only for the user's seat.
        for (int s = 0; s < playerCount; s++) changeCoins(s, GameUtils.ENTRY_FEE, true, true);
        GamePreferences.setGameInProgress(true);
        // Counts the game as played in total and for the current variant.
        countGame();
        HomeScreen.pendingReward = 0;
        // With the last seat dealing, next(dealerIndex) wraps round to seat 0 for the first turn.
        dealerIndex = playerCount - 1;
        deal();
    }

    void deal() {
        // Resets the round state; a cleared actionCode lets startTurn and botTurn run again.
        actionCode = -1;
        currentSeat = -1;
        knocker = -1;
        turnPhase = 0;
        passes = 0;
        stock.clear();
        discardCards.clear();
        // Builds fresh card views every deal, one per name in Card.cardNames, each sending clicks
        // to onClick.
        for (String name : Card.cardNames) {
            Card card = new Card(this);
            card.setCardName(name);
            card.setOnClickListener(this);
            stock.add(card);
        }
        Collections.shuffle(stock);
        for (int s = 0; s < playerCount; s++) {
            players.get(s).setCards(new ArrayList<Card>());
            players.get(s).setMelds(new ArrayList<Meld>());
        }
        // Deals ten cards each, one at a time in seat order, from the top of the shuffled stock.
        for (int i = 0; i < 10; i++)
            for (int s = 0; s < playerCount; s++) players.get(s).addCard(stock.remove(0));
        Card upcard = stock.remove(0);
        discardCards.add(upcard);
        // Ranks above 10 count as 10.
        int value = Math.min(upcard.getRank(), 10);
        // Straight allows only gin (limit 0). Oklahoma uses the upcard's value with an ace meaning
        // 0, so a 7 allows knocking with 7 or less and a king with 10. Other variants allow 10.
        knockLimit = GameUtils.variant == GameUtils.STRAIGHT_VARIANT ? 0 : GameUtils.variant == GameUtils.OKLAHOMA_VARIANT ? (value == 1 ? 0 : value) : 10;
        // The seat after the dealer is offered the upcard first.
        currentPlayer = next(dealerIndex);
        startTurn();
    }

    int next(int seat) {
        // Wraps round the table; with three seats, next(2) is 0.
        return (seat + 1) % playerCount;
    }

    ArrayList<Card> hand(int seat) {
        return players.get(seat).getCards();
    }

    /** Points left outside the best melds MeldFinder finds. */
    int deadwood(ArrayList<Card> cards) {
        // Works on a copy, so the hand itself is left as it was.
        ArrayList<Card> rest = new ArrayList<>(cards);
        for (Meld meld : finder.bestMelds(cards)) rest.removeAll(meld.getCards());
        return finder.sumPoints(rest);
    }

    /** The card whose discard leaves the least deadwood, never the one just taken from the pile. */
    Card bestDiscard(ArrayList<Card> cards) {
        Card best = null;
        int low = Integer.MAX_VALUE;
        for (Card card : cards) {
            // Skipping the card just taken stops a seat from putting the pile card straight back.
            if (card == takenFromDiscard) continue;
            ArrayList<Card> rest = new ArrayList<>(cards);
            rest.remove(card);
            int dw = deadwood(rest);
            // On equal deadwood the higher rank goes out. The first card always wins by dw < low,
            // so best is set before any tie is compared; the result is null only when no card
            // other than takenFromDiscard exists.
            if (dw < low || (dw == low && card.getRank() > best.getRank())) {
                low = dw;
                best = card;
            }
        }
        return best;
    }

    void startTurn() {
        // Stops once a round has ended or the activity is gone, so stray delayed calls do nothing.
        if (actionCode != -1 || delayedRunner == null) return;
        // In normal play, two or fewer stock cards end the round with no score. The same dealer
        // deals again after 1.5 s.
        if (turnPhase == 4 && stock.size() <= 2) {
            tvPlayerInfo.setText(R.string.table_stock_empty);
            new AlertPopup(this, PopupTitle.STOCKFINISH, getString(R.string.table_stock_empty), getString(R.string.table_continue), "", 1);
            delayedRunner.postDelayed(this::deal, 1500);
            return;
        }
        // Saved before each turn, so restore resumes at the start of this seat's turn.
        saveGame();
        for (int s = 0; s < playerCount; s++) {
            if (s == currentPlayer) turnIndicators.get(s).show();
            else turnIndicators.get(s).hide();
        }
        // Per-turn flags are cleared before showTable decides which buttons to show.
        drawn = false;
        knockArmed = false;
        takenFromDiscard = null;
        showTable();
        if (currentPlayer == GameUtils.SEAT_BOTTOM) {
            tvPlayerInfo.setText(turnPhase == 0 ? R.string.table_take_or_pass : R.string.table_draw);
        } else {
            tvPlayerInfo.setText(getString(R.string.table_playing, players.get(currentPlayer).getUserName()));
            // A bot acts after a delay, leaving the previous move visible for a moment.
            delayedRunner.postDelayed(this::botTurn, (long) (halfGameSpeed * 1000));
        }
    }

    void advanceTurn() {
        currentPlayer = next(currentPlayer);
        startTurn();
    }

    void botTurn() {
        if (delayedRunner == null || actionCode != -1) return;
        ArrayList<Card> cards = hand(currentPlayer);
        // The top card is considered only while passes < playerCount. Once every seat has passed
        // the upcard, only the stock is left.
        Card up = discardCards.isEmpty() || passes >= playerCount ? null : discardCards.get(0);
        boolean takeUp = false;
        if (up != null) {
            ArrayList<Card> with = new ArrayList<>(cards);
            with.add(up);
            // Setting takenFromDiscard for the trial stops bestDiscard from choosing to throw the
            // upcard itself back.
            takenFromDiscard = up;
            ArrayList<Card> rest = new ArrayList<>(with);
            rest.remove(bestDiscard(with));
            // Takes the card only if the hand after the best discard beats the current deadwood;
            // 20 now against 12 after the swap means take.
            takeUp = deadwood(rest) < deadwood(cards);
            takenFromDiscard = null;
        }
        // In the upcard round a bot that does not want the card passes and never draws from the
        // stock.
        if (turnPhase == 0 && !takeUp) {
            pass(currentPlayer);
            return;
        }
        // Any draw ends the upcard round.
        turnPhase = 4;
        draw(takeUp ? discardCards.remove(0) : stock.remove(0), takeUp);
        // All eleven cards melded means big gin, with no discard.
        if (deadwood(cards) == 0) {
            declare(currentPlayer, BIG_GIN);
            return;
        }
        Card out = bestDiscard(cards);
        ArrayList<Card> rest = new ArrayList<>(cards);
        rest.remove(out);
        int dw = deadwood(rest);
        // After the best discard, with knockLimit 10, 8 deadwood knocks, 0 is gin and 12 carries
        // on.
        discard(currentPlayer, out, dw <= knockLimit ? (dw == 0 ? GIN : KNOCK) : -1);
    }

    void pass(int seat) {
        // Counts the pass against the current top card; botTurn and onClick compare the count with
        // playerCount.
        passes++;
        findViewById(R.id.btnPass).setVisibility(View.GONE);
        showStatus(R.drawable.txt_pass, PASS, seat);
    }

    void draw(Card card, boolean fromDiscard) {
        // Clears any tint the card carried.
        card.clearColorFilter();
        // Remembers a pile card so that it cannot be discarded back this turn.
        if (fromDiscard) takenFromDiscard = card;
        hand(currentPlayer).add(card);
        drawn = true;
        if (currentPlayer == GameUtils.SEAT_BOTTOM) tvPlayerInfo.setText(R.string.table_discard);
        showTable();
    }

    /** Puts card on the pile; a code other than -1 ends the round with that action. */
    void discard(int seat, Card card, int code) {
        // The card goes on top of the pile.
        hand(seat).remove(card);
        discardCards.add(0, card);
        // the passed upcard is covered: the pile is open again
        passes = 0;
        showTable();
        if (code != -1) {
            declare(seat, code);
            return;
        }
        // The next seat is set now, but its turn starts only after the fade, through
        // AnimationDelayListener.
        currentPlayer = next(seat);
        ObjectAnimator fade = ObjectAnimator.ofFloat(card, View.ALPHA, 0.3f, 1f).setDuration((long) (halfGameSpeed * 400));
        fade.addListener(new AnimationDelayListener(this, currentPlayer));
        fade.start();
    }

    void declare(int seat, int code) {
        // From here on, startTurn and botTurn return at once, so no seat plays after the
        // declaration.
        actionCode = code;
        showStatus(code == KNOCK ? R.drawable.txt_knock : R.drawable.txt_gin, code, seat);
    }

    /** Flies a status word (pass, knock, gin) up from the seat; CardFlyOutListener continues the play. */
    void showStatus(int image, int status, int seat) {
        ImageView iv = new ImageView(this);
        iv.setImageResource(image);
        ((FrameLayout) findViewById(R.id.frmMain)).addView(iv, new FrameLayout.LayoutParams(GameUtils.screenWidthPx / 5 + 1, GameUtils.screenHeightPx / 10 + 1));
        ObjectAnimator fly = ObjectAnimator.ofFloat(iv, View.TRANSLATION_Y, 0f, -40f).setDuration(400);
        fly.addListener(new CardFlyOutListener(this, iv, status, seat));
        fly.start();
    }

    /** The round has ended with actionCode: the result dialog lays out every seat from the knocker. */
    void showRoundResult(int player) {
        // Stored for resolveLaidCards and scoreRound, which count the other seats from this one.
        knocker = player;
        for (TurnIndicator indicator : turnIndicators) indicator.hide();
        gameDialog.show();
        // The round result is laid out by posted steps, so the dialog shows before its cards do.
        delayedRunner.post(new ResultCardsTask(this, true, (TextView) gameDialog.findViewById(R.id.tvResultInfo)));
    }

    void showTable() {
        llHand.removeAllViews();
        // In phase 6 the hand row is not rebuilt, since resetTable has taken over the table.
        if (turnPhase != 6) {
            ArrayList<Card> mine = hand(GameUtils.SEAT_BOTTOM);
            // Meld sorting applies when auto-sort is on or before the draw; with auto-sort off,
            // the user's order after a draw is kept.
            if (GamePreferences.isAutoSorting() || !drawn) finder.sortMelds(mine);
            for (Card card : mine) place(llHand, card);
        }
        frmDiscard.removeAllViews();
        if (!discardCards.isEmpty()) place(frmDiscard, discardCards.get(0));
        ((TextView) findViewById(R.id.tvStockCount)).setText("" + stock.size());
        // Buttons are shown only on the user's own live turn: pass in the upcard round, knock
        // after a draw when canKnock, lucky card before a draw.
        boolean myTurn = currentPlayer == GameUtils.SEAT_BOTTOM && actionCode == -1;
        findViewById(R.id.btnPass).setVisibility(myTurn && turnPhase == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.btnKnock).setVisibility(myTurn && drawn && canKnock() ? View.VISIBLE : View.GONE);
        findViewById(R.id.btnLucyCard).setEnabled(myTurn && turnPhase == 4 && !drawn);
    }

    void place(ViewGroup parent, Card card) {
        // A view may have only one parent, so the card is detached before it moves between the
        // hand and the pile.
        if (card.getParent() != null) ((ViewGroup) card.getParent()).removeView(card);
        // Restores full opacity after the discard fade.
        card.setAlpha(1f);
        parent.addView(card, new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.table_card_w), getResources().getDimensionPixelSize(R.dimen.table_card_h)));
    }

    /** The user draws the stock card that leaves the least deadwood after the best discard. */
    void luckyCard() {
        // Works only before the user's draw in normal play, the same rule as the stock click.
        if (currentPlayer != GameUtils.SEAT_BOTTOM || actionCode != -1 || turnPhase != 4 || drawn) return;
        Card lucky = luckyCard(finder, stock, hand(GameUtils.SEAT_BOTTOM));
        // Removed from wherever it sits in the stock, not only from the top.
        stock.remove(lucky);
        draw(lucky, false);
    }

    /** The stock card that leaves the least deadwood after the best discard; Playing_Multiplayer draws it too. */
    static Card luckyCard(MeldFinder finder, ArrayList<Card> stock, ArrayList<Card> hand) {
        Card lucky = null;
        int low = Integer.MAX_VALUE;
        for (Card card : stock) {
            // rest has one card more than hand, so out from 0 to hand.size() tries every possible
            // discard; the last index throws back the stock card itself.
            for (int out = 0; out <= hand.size(); out++) {
                ArrayList<Card> rest = new ArrayList<>(hand);
                rest.add(card);
                rest.remove(out);
                ArrayList<Card> loose = new ArrayList<>(rest);
                for (Meld meld : finder.bestMelds(rest)) loose.removeAll(meld.getCards());
                int dw = finder.sumPoints(loose);
                // Strict < keeps the first stock card found among equal results. An empty stock
                // returns null.
                if (dw < low) {
                    low = dw;
                    lucky = card;
                }
            }
        }
        return lucky;
    }

    /** A free lucky card while the hint count lasts, then one for each watched ad (message 23); Playing_Multiplayer offers it too. */
    static void offerLuckyCard(Activity activity, View button, Runnable luckyCard) {
        // Disabled at once so that repeated taps cannot use several hints.
        button.setEnabled(false);
        int left = GamePreferences.getHintCount();
        if (left > 0) {
            // One free use is spent from the stored hint count.
            GamePreferences.setHintCount(left - 1);
            luckyCard.run();
        } else GameUiUtils.getInstance().showWatchAdDialog(activity, activity.getString(R.string.table_lucky_ad), activity.getString(R.string.table_lucky), new GoogleClasses.AdCallback() {
            @Override
            public void onAdCompleted() {
                // The ad callback has no reference to the table, so it sends message 23, which the
                // table's handler turns into luckyCard.
                Message msg = new Message();
                msg.what = 23;
                GameUtils.gameMessenger.deliver(msg);
            }
        });
    }

    boolean canKnock() {
        ArrayList<Card> mine = hand(GameUtils.SEAT_BOTTOM);
        // An eleven-card hand with no deadwood can declare big gin.
        if (deadwood(mine) == 0) return true;
        ArrayList<Card> rest = new ArrayList<>(mine);
        rest.remove(bestDiscard(mine));
        // Otherwise the user may knock if discarding the best card leaves deadwood within
        // knockLimit.
        return deadwood(rest) <= knockLimit;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Phase 6 is excluded, so no clicks act while the result is shown.
        boolean myTurn = currentPlayer == GameUtils.SEAT_BOTTOM && actionCode == -1 && turnPhase != 6;
        if (v instanceof Card) {
            Card card = (Card) v;
            // A card click is a discard only after the draw, and never of the card just taken from
            // the pile.
            if (!myTurn || !drawn || !hand(GameUtils.SEAT_BOTTOM).contains(card) || card == takenFromDiscard) return;
            ArrayList<Card> rest = new ArrayList<>(hand(GameUtils.SEAT_BOTTOM));
            rest.remove(card);
            int dw = deadwood(rest);
            // An armed knock declares only if the rest is within the limit; otherwise the card is
            // a plain discard. With knockLimit 10, 9 left knocks, 0 is gin and 11 just discards.
            discard(GameUtils.SEAT_BOTTOM, card, knockArmed && dw <= knockLimit ? (dw == 0 ? GIN : KNOCK) : -1);
        } else if (id == R.id.ivStock) {
            // The stock draws only in normal play and only before this turn's draw.
            if (myTurn && turnPhase == 4 && !drawn) draw(stock.remove(0), false);
        } else if (id == R.id.frmDiscard) {
            // in the upcard round only until the user has passed
            boolean open = turnPhase == 4 || findViewById(R.id.btnPass).getVisibility() == View.VISIBLE;
            // Taking the top card also ends the upcard round, since turnPhase becomes 4.
            if (myTurn && open && !drawn && !discardCards.isEmpty() && passes < playerCount) {
                turnPhase = 4;
                draw(discardCards.remove(0), true);
            }
        } else if (id == R.id.btnPass) {
            if (myTurn && turnPhase == 0 && !drawn) pass(GameUtils.SEAT_BOTTOM);
        } else if (id == R.id.btnKnock) {
            if (!myTurn || !drawn) return;
            // All eleven cards melded declares big gin at once, with no discard.
            if (deadwood(hand(GameUtils.SEAT_BOTTOM)) == 0) {
                declare(GameUtils.SEAT_BOTTOM, BIG_GIN);
            } else {
                // Knock only arms here; the discard chosen next decides knock, gin or a plain
                // discard.
                knockArmed = true;
                tvPlayerInfo.setText(R.string.table_knock_pick);
            }
        } else if (id == R.id.btnContinue) {
            v.setVisibility(View.GONE);
            // At game end, continue opens the final score steps; otherwise the deal passes to the
            // next seat.
            if (gameOver) {
                delayedRunner.post(new RoundScoreTask(this, currentSeat, GameUtils.roundScores.size()));
            } else {
                gameDialog.dismiss();
                dealerIndex = next(dealerIndex);
                deal();
            }
        } else if (id == R.id.btnPointTable) {
            showScoreCard(false, currentSeat, GameUtils.roundScores.size());
        } else if (id == R.id.btnExitGame) {
            // Clearing the in-progress flag stops this game from being restored later.
            GamePreferences.setGameInProgress(false);
            finish();
        } else if (id == R.id.btnBack) {
            onBackPressed();
        } else if (id == R.id.btnMagicCoins) {
            new MagicCoinDialog(this).showImmersive();
        } else if (id == R.id.btnLucyCard && myTurn && turnPhase == 4 && !drawn) {
            offerLuckyCard(this, v, this::luckyCard);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving goes through the popup rather than closing straight away.
        new AlertPopup(this, PopupTitle.LEAVE, getString(R.string.table_leave), getString(R.string.table_leave_yes), getString(R.string.table_leave_keep), 0);
    }

    // ---- round end: the chain of ResultCardsTask and the score listeners calls these ----

    void resetTable(boolean keepHands) {
        // Removes the previous layout's card views from the result dialog.
        FrameLayout top = gameDialog.findViewById(R.id.frmtop);
        for (Card card : resultCards) top.removeView(card);
        resultCards.clear();
        for (int id : new int[]{R.id.btnContinue, R.id.btnPointTable, R.id.btnExitGame, R.id.tvGainBottom, R.id.tvGainLeft, R.id.tvGainRight})
            gameDialog.findViewById(id).setVisibility(View.GONE);
        // Only the first call per round moves to phase 6 and splits the hands into melds and
        // deadwood; later calls only clear the dialog.
        if (turnPhase == 6) return;
        turnPhase = 6;
        if (!keepHands) llHand.removeAllViews();
        for (int s = 0; s < playerCount; s++) {
            // Every seat's best melds are stored on its seat view, and its deadwood goes into
            // looseCards for lay-off and scoring.
            ArrayList<Meld> melds = finder.bestMelds(hand(s));
            ArrayList<Card> rest = new ArrayList<>(hand(s));
            for (Meld meld : melds) rest.removeAll(meld.getCards());
            players.get(s).setMelds(melds);
            looseCards.set(s, rest);
        }
    }

    /** Lays seat's melds, then its deadwood, in a row beside ref. */
    void placeSeatCards(FrameLayout container, int seat, View ref) {
        ArrayList<Card> row = new ArrayList<>();
        for (Meld meld : players.get(seat).getMelds()) row.addAll(meld.getCards());
        // Cards before this index are melded, the rest are deadwood.
        int melded = row.size();
        row.addAll(looseCards.get(seat));
        int w = getResources().getDimensionPixelSize(R.dimen.table_card_w);
        for (int i = 0; i < row.size(); i++) {
            Card card = new Card(this);
            card.setCardName(row.get(i).toString());
            // Deadwood is shown dimmed.
            if (i >= melded) card.setAlpha(0.6f);
            container.addView(card, new FrameLayout.LayoutParams(w, getResources().getDimensionPixelSize(R.dimen.table_card_h)));
            // Cards step by two thirds of a card width, and deadwood gets an extra half width.
            // With w = 60 and three melded cards, card 3 sits 120 + 30 = 150 px right of ref's
            // edge.
            card.setX(ref.getX() + ref.getWidth() + i * w * 2 / 3 + (i >= melded ? w / 2 : 0));
            card.setY(ref.getY());
            resultCards.add(card);
        }
    }

    /** Each other seat puts deadwood onto the knocker's melds while any card still fits. No lay-off on gin. */
    boolean resolveLaidCards() {
        // Lay-off happens only on a knock, never on gin or big gin.
        if (actionCode != KNOCK) return false;
        boolean laid = false;
        // Seats go in turn order from the knocker. |= runs layOff for every seat, because it does
        // not short-circuit.
        for (int s = next(knocker); s != knocker; s = next(s)) laid |= layOff(finder, looseCards.get(s), players.get(knocker).getMelds());
        // When any card moved, every seat's row is drawn again from the updated melds and loose
        // lists.
        if (laid) {
            FrameLayout top = gameDialog.findViewById(R.id.frmtop);
            for (Card card : resultCards) top.removeView(card);
            resultCards.clear();
            int[] refs = {R.id.iv_ref_bottom, R.id.iv_ref_left, R.id.iv_ref_right};
            for (int s = 0; s < playerCount; s++) placeSeatCards(top, s, gameDialog.findViewById(refs[s]));
        }
        return laid;
    }

    /** Lays loose cards off on the knocker's melds while any card still fits (the multiplayer table's too); true if one was. */
    static boolean layOff(MeldFinder finder, ArrayList<Card> loose, ArrayList<Meld> melds) {
        boolean laid = false;
        int left;
        do {
            left = loose.size();
            // Iterates over a copy, because fitting cards are removed from loose during the loop.
            for (Card card : new ArrayList<>(loose)) {
                for (Meld meld : melds) {
                    // A card already in the meld is not added twice.
                    if (meld.getCards().contains(card)) continue;
                    ArrayList<Card> grown = new ArrayList<>(meld.getCards());
                    grown.add(card);
                    // Type 1 melds grow only as a valid set of at most four cards; others must
                    // stay a run.
                    if (meld.getType() == 1 ? finder.isValidSet(grown) && grown.size() <= 4 : finder.isRun(grown)) {
                        // The meld keeps the added card, so later cards can extend it further.
                        meld.setCards(grown);
                        loose.remove(card);
                        laid = true;
                        break;
                    }
                }
            }
        } while (loose.size() < left);
        return laid;
    }

    void scoreRoundLater(long delayMs, final boolean isRound, final TextView info) {
        // Skipped if the activity is already gone.
        if (delayedRunner != null) delayedRunner.postDelayed(() -> scoreRound(isRound, info), delayMs);
    }

    /** Picks the winner (an undercut beats the knocker), records the round and flies the gain. */
    void scoreRound(boolean isRound, TextView info) {
        for (int s = 0; s < playerCount; s++) deadwoodScores[s] = finder.sumPoints(looseCards.get(s));
        int winner = knocker;
        // Any other seat with deadwood no higher than the knocker's undercuts. Among several, the
        // lowest wins, and on ties the first in turn order; knocker 8 against a seat with 8 is an
        // undercut.
        if (actionCode == KNOCK) {
            for (int s = next(knocker); s != knocker; s = next(s))
                if (deadwoodScores[s] <= deadwoodScores[knocker] && (winner == knocker || deadwoodScores[s] < deadwoodScores[winner])) winner = s;
            if (winner != knocker) actionCode = UNDERCUT;
        }
        currentSeat = winner;
        int gain = 0;
        // The winner's own term is zero. A knocker with 6 against 10 and 20 gains 4 + 14 = 18.
        for (int s = 0; s < playerCount; s++) gain += deadwoodScores[s] - deadwoodScores[winner];
        int points = gain + bonus(actionCode);
        // The winner's total before this hand, which the dialog shows first so the gain can count
        // up into it.
        int before = totals[winner];
        champion = recordRound(winner, points, playerCount, targetScore, wins, totals, hollywoodTotals);
        gameOver = matchOver(winner, playerCount, targetScore, totals);
        countStats(GameUtils.SEAT_BOTTOM, knocker, actionCode, winner, points, gameOver, champion);
        int[] gainIds = {R.id.tvGainBottom, R.id.tvGainLeft, R.id.tvGainRight};
        int[] totalIds = {R.id.tvTotalBottom, R.id.tvTotalLeft, R.id.tvTotalRight};
        for (int s = 0; s < playerCount; s++) {
            ((TextView) gameDialog.findViewById(totalIds[s])).setText("" + (s == winner ? before : totals[s]));
            gameDialog.findViewById(gainIds[s]).setVisibility(View.VISIBLE);
        }
        TextView target = gameDialog.findViewById(totalIds[winner]);
        // The tag holds the winner's final label value for the score fly listeners.
        target.setTag(before + gain);
        int[] names = {R.string.score3, R.string.score2, R.string.score1, R.string.score4};
        info.setText(getString(R.string.table_round_won, players.get(winner).getUserName(), getString(names[actionCode - BIG_GIN]), points));
        TextView bottom = gameDialog.findViewById(R.id.tvGainBottom), left = gameDialog.findViewById(R.id.tvGainLeft);
        ObjectAnimator show = ObjectAnimator.ofFloat(gameDialog.findViewById(gainIds[winner]), View.ALPHA, 0f, 1f).setDuration(300);
        if (playerCount == GameUtils.THREE_PLAYERS)
            show.addListener(new ScoreFlyAnimListener(this, bottom, left, (TextView) gameDialog.findViewById(R.id.tvGainRight), target, true));
        else show.addListener(new SingleScoreFlyListener(this, bottom, left, target, true));
        // once the hand's gain has flown, the match winner takes the result
        show.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                currentSeat = champion;
            }
        });
        show.start();
    }

    /**
     * Writes a won hand into GameUtils.roundScores and scoreHistory (by seat), totals and
     * hollywoodTotals (the sum of a seat's three games) and returns the match's leader: the hand's
     * winner, in Hollywood the best sum of the three games. Playing_Multiplayer scores with it too.
     */
    static int recordRound(int winner, int points, int playerCount, int target, int[] wins, int[] totals, int[] hollywoodTotals) {
        String[] row = new String[playerCount];
        int[][] games = new int[3][playerCount];
        wins[winner]++;
        // Hollywood: the winner's n-th win scores in games 1 to n and always in the first open game; closed games take no more
        boolean[] scores = new boolean[3];
        // first is the lowest game still open. The winner's second win with nothing closed scores
        // in games 0 and 1.
        for (int g = 0, first = -1; g < 3; g++) {
            if (!closed(g, playerCount, target) && first < 0) first = g;
            scores[g] = !closed(g, playerCount, target) && (g < wins[winner] || g == first);
        }
        for (int s = 0; s < playerCount; s++) {
            row[s] = "" + (s == winner ? points : 0);
            // A seat without points gets 0 in game 0 and -1 in games 1 and 2. gameTotal counts
            // negatives as 0, so -1 only marks a cell as empty.
            for (int g = 0; g < 3; g++) games[g][s] = s == winner && scores[g] ? points : g == 0 ? 0 : -1;
        }
        GameUtils.roundScores.add(row);
        ArrayList<int[]> history = new ArrayList<>();
        Collections.addAll(history, games);
        GameUtils.scoreHistory.add(history);
        totals[winner] += points;
        // the best sum of the three games wins a Hollywood match
        int champion = winner;
        for (int s = 0; s < playerCount; s++) {
            hollywoodTotals[s] = gameTotal(0, s) + gameTotal(1, s) + gameTotal(2, s);
            // Only a strictly higher sum replaces the current leader, so on ties the hand's winner
            // stays.
            if (GameUtils.variant == GameUtils.HOLLYWOOD_VARIANT && hollywoodTotals[s] > hollywoodTotals[champion]) champion = s;
        }
        return champion;
    }

    /** A match ends when the hand's winner reaches the target; a Hollywood match when all three games are closed. */
    static boolean matchOver(int winner, int playerCount, int target, int[] totals) {
        // The winner's plain total is compared with the target; 100 points against 100 ends the
        // match.
        return GameUtils.variant == GameUtils.HOLLYWOOD_VARIANT ? closed(0, playerCount, target) && closed(1, playerCount, target) && closed(2, playerCount, target) : totals[winner] >= target;
    }

    /** Seat's total in Hollywood game g (0..2) as ScoreCardHollywood adds it up; the game closes at the target. */
    static int gameTotal(int g, int seat) {
        int sum = 0;
        // Negative entries mark empty cells and add nothing.
        for (ArrayList<int[]> round : GameUtils.scoreHistory) sum += Math.max(round.get(g)[seat], 0);
        return sum;
    }

    static boolean closed(int g, int playerCount, int target) {
        // A game closes once any seat's total in it reaches the target.
        for (int s = 0; s < playerCount; s++) if (gameTotal(g, s) >= target) return true;
        return false;
    }

    static int bonus(int action) {
        // Big gin 31, gin and undercut 25, knock 0.
        return action == BIG_GIN ? 31 : action == GIN || action == UNDERCUT ? 25 : 0;
    }

    /**
     * Indexed by GameUtils.variant, so the four entries follow the variant numbering.
     */
    static final String[] PLAYED_KEYS = {PrefKeys.gamePlayedGinRummyKey, PrefKeys.gamePlayedStraightGinKey, PrefKeys.gamePlayedOklahomaGinKey, PrefKeys.gamePlayedHollywoodGinKey};
    static final String[] WON_KEYS = {PrefKeys.ginRummyWinsKey, PrefKeys.straightGinWinsKey, PrefKeys.oklahomaGinWinsKey, PrefKeys.hollywoodGinWinsKey};
    static final String[] QUEST_KEYS = {PrefKeys.quest1ProgressKey, PrefKeys.quest2ProgressKey, PrefKeys.quest3ProgressKey, PrefKeys.quest4ProgressKey};

    static void addToCount(String key) {
        GamePreferences.setIntByKey(key, GamePreferences.getIntByKey(key) + 1);
    }

    /** A new game counts as played, in all and in its variant (here and in Playing_Multiplayer). */
    static void countGame() {
        GamePreferences.setGamesPlayed(GamePreferences.getGamesPlayed() + 1);
        addToCount(PLAYED_KEYS[GameUtils.variant]);
    }

    /** Stats, quests and achievements of the user's seat (self): knock, gin, big gin, level, biggest hand; at game end wins per variant and streaks. Playing_Multiplayer records its hands here too. */
    static void countStats(int self, int knocker, int actionCode, int winner, int points, boolean gameOver, int champion) {
        // Hand stats count only when the user's seat made the declaration; the level and
        // biggest-hand stats count only when it won the hand.
        boolean mine = winner == self;
        if (knocker == self && actionCode == KNOCK) {
            GamePreferences.setKnockCount(GamePreferences.getKnockCount() + 1);
            addToCount(PrefKeys.quest5ProgressKey);
        } else if (knocker == self && actionCode == GIN) {
            GamePreferences.setGinCount(GamePreferences.getGinCount() + 1);
            addToCount(PrefKeys.quest6ProgressKey);
        } else if (knocker == self && actionCode == BIG_GIN) {
            addToCount(PrefKeys.bigGinWinsKey);
            addToCount(PrefKeys.quest7ProgressKey);
        }
        if (mine) {
            // Each won hand raises the stored level by a quarter.
            GamePreferences.setLevel(GamePreferences.getLevel() + 0.25f);
            if (points > GamePreferences.getBiggestHand()) GamePreferences.setBiggestHand(points);
        }
        if (!gameOver) return;
        // At game end the match leader, not the hand's winner, decides win or loss.
        mine = champion == self;
        // a win in a row raises the streak of achievements 2 to 4; a loss starts it again
        int streak = mine ? GamePreferences.getAchievement4Progress() + 1 : 0;
        GamePreferences.updateAchievement2Progress(streak);
        GamePreferences.updateAchievement3Progress(streak);
        GamePreferences.updateAchievement4Progress(streak);
        if (mine) {
            GamePreferences.setGamesWon(GamePreferences.getGamesWon() + 1);
            GamePreferences.updateAchievement1Progress(1);
            addToCount(WON_KEYS[GameUtils.variant]);
            addToCount(QUEST_KEYS[GameUtils.variant]);
        } else {
            GamePreferences.setGamesLost(GamePreferences.getGamesLost() + 1);
        }
    }

    void animateCount(int from, int to, final TextView view) {
        ValueAnimator count = ValueAnimator.ofInt(from, to).setDuration(500);
        // Rewrites the label on every animation frame, counting up to the new value.
        count.addUpdateListener(a -> view.setText("" + a.getAnimatedValue()));
        count.start();
    }

    void updateScore(Dialog dialog, TextView target, int value) {
        // The label must hold a plain integer, or parseInt throws.
        int from = Integer.parseInt(target.getText().toString());
        target.setTag(value);
        animateCount(from, value, target);
    }

    void showButton(View v, boolean enabled, int visibility) {
        v.setEnabled(enabled);
        v.setVisibility(visibility);
    }

    void showWinnerDialog() {
        ((TextView) gameDialog.findViewById(R.id.tvResultInfo)).setText(R.string.table_game_won);
        // Runs the game-end score steps after a 1 s pause.
        delayedRunner.postDelayed(new RoundScoreTask(this, currentSeat, GameUtils.roundScores.size()), 1000);
    }

    /** deduct takes amount from the seat, keep stores the user's balance. */
    void changeCoins(int seat, long amount, boolean deduct, boolean keep) {
        // Only the user's seat with keep set uses the persisted coin type; every other change uses
        // the next type.
        int type = keep && seat == GameUtils.SEAT_BOTTOM ? GameUtils.PERSISTED_COINS_GAME_TYPE : GameUtils.PERSISTED_COINS_GAME_TYPE + 1;
        if (deduct) players.get(seat).deductCoins(amount, type);
        else players.get(seat).addCoins(amount, type);
    }

    /** Opens the point table; at game over the jackpot is settled and the game closes. */
    void showScoreCard(boolean isGameOver, int winner, int rounds) {
        boolean hollywood = GameUtils.variant == GameUtils.HOLLYWOOD_VARIANT;
        // Hollywood sends the three-game sums to ScoreCardHollywood; other variants send the plain
        // totals to ScoreBoard.
        Intent intent = new Intent(this, hollywood ? ScoreCardHollywood.class : ScoreBoard.class);
        int[] avatars = new int[playerCount];
        String[] names = new String[playerCount];
        for (int s = 0; s < playerCount; s++) {
            avatars[s] = players.get(s).getAvatarIndex();
            names[s] = players.get(s).getUserName();
        }
        intent.putExtra("fnlary", hollywood ? hollywoodTotals : totals).putExtra("ui", avatars).putExtra("un", names).putExtra("tplr", playerCount)
                .putExtra("ws", isGameOver ? winner : -1).putExtra("Iswd", isGameOver).putExtra("IsMult", false);
        startActivity(intent);
        if (isGameOver) {
            int size = gameWinners.size();
            // The jackpot pays out when the last two entries in gameWinners are the same.
            boolean paid = size >= 2 && gameWinners.get(size - 1).equals(gameWinners.get(size - 2));
            // The user being the paid winner raises achievement 12.
            if (paid && winner == GameUtils.SEAT_BOTTOM) GamePreferences.updateAchievement12Progress(GamePreferences.getAchievement12Progress() + 1);
            // Once paid, the jackpot resets; otherwise it grows by a tenth of the pot, so a fee of
            // 100 with three seats adds 30.
            jackpotCoins = paid ? 0 : jackpotCoins + GameUtils.ENTRY_FEE * playerCount / 10;
            GamePreferences.setGameInProgress(false);
            finish();
        }
    }

    // ---- saved game ----

    void saveGame() {
        JsonConverter json = new JsonConverter();
        JSONObject data = new JSONObject();
        try {
            data.put("players", json.playersToJson(players));
            data.put("stock", json.cardsToJson(stock));
            data.put("discard", json.cardsToJson(discardCards));
            // restore reads this array by position, so its order must stay the same in both
            // methods.
            data.put("state", json.intArrayToJson(new int[]{playerCount, dealerIndex, currentPlayer, turnPhase, targetScore, knockLimit, passes, GameUtils.variant, gameOver ? 1 : 0}));
            data.put("totals", json.intArrayToJson(totals));
            data.put("wins", json.intArrayToJson(wins));
            data.put("hollywood", json.intArrayToJson(hollywoodTotals));
            data.put("rounds", json.stringArraysToJson(GameUtils.roundScores));
            data.put("history", json.nestedIntArraysToJson(GameUtils.scoreHistory));
            data.put("fee", GameUtils.ENTRY_FEE);
        } catch (JSONException e) {
            // On failure nothing is written, and the previous save stays.
            return;
        }
        SaveFileStore.saveData(this, data);
    }

    boolean restore(JSONObject data) {
        JsonConverter json = new JsonConverter();
        try {
            JSONArray seats = data.getJSONArray("players");
            // playerCount already came from state[0] in onCreate, so the seat views exist for
            // every saved seat.
            for (int s = 0; s < playerCount; s++) {
                JSONObject seat = seats.getJSONObject(s);
                players.get(s).updateFromJson(seat);
                ArrayList<Card> cards = json.jsonToCards(this, seat.getJSONArray("ucard"));
                // Cards rebuilt from JSON need the click listener again to be discarded.
                for (Card card : cards) card.setOnClickListener(this);
                players.get(s).setCards(cards);
            }
            // The user's coins come from the preferences, not from the save.
            players.get(GameUtils.SEAT_BOTTOM).updateCoins(GamePreferences.getCoins(), GameUtils.PERSISTED_COINS_GAME_TYPE);
            stock = json.jsonToCards(this, data.getJSONArray("stock"));
            discardCards = json.jsonToCards(this, data.getJSONArray("discard"));
            for (Card card : stock) card.setOnClickListener(this);
            for (Card card : discardCards) card.setOnClickListener(this);
            int[] state = json.jsonToIntArray(data.getJSONArray("state"));
            dealerIndex = state[1];
            currentPlayer = state[2];
            turnPhase = state[3];
            targetScore = state[4];
            knockLimit = state[5];
            passes = state[6];
            GameUtils.variant = state[7];
            gameOver = state[8] == 1;
            totals = json.jsonToIntArray(data.getJSONArray("totals"));
            wins = json.jsonToIntArray(data.getJSONArray("wins"));
            hollywoodTotals = json.jsonToIntArray(data.getJSONArray("hollywood"));
            GameUtils.roundScores = json.jsonToStringArrays(data.getJSONArray("rounds"));
            GameUtils.scoreHistory = json.jsonToNestedIntArrays(data.getJSONArray("history"));
            GameUtils.ENTRY_FEE = data.getLong("fee");
        } catch (JSONException e) {
            return false;
        }
        // A save made during scoring, which only happens once phase 6 is set, restarts the next
        // step: a new game if the match ended, otherwise a deal by the next dealer.
        if (turnPhase == 6 && gameOver) {
            newGame();
        } else if (turnPhase == 6) {
            dealerIndex = next(dealerIndex);
            deal();
        } else {
            startTurn();
        }
        return true;
    }
}
