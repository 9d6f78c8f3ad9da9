/*
 * Runs the local-network multiplayer lobby: a player either hosts a room, which is advertised
 * through network service discovery, or searches for rooms and joins one through a
 * ClientConnector. Lobby state lives in static fields (players, isHost, selfIndex, roomId,
 * serverHost, clientConnector) and in GameUtils' bet, variant and points fields, so it can be
 * reached without a reference to this activity and outlasts it. Peer traffic arrives as JSON
 * envelopes on multiplayerHandler, whose type codes add or remove players, replace the roster,
 * sync rules, start the countdown and launch Playing_Multiplayer. The order is setup in onCreate,
 * host or search, a roster of two or three, a five-second countdown, then handoff to the playing
 * screen.
 */
package quareRo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlario.ginrummy.GiftStore;
import com.dorlario.ginrummy.HomeScreen;
import com.dorlario.ginrummy.HomeScreenSetting;
import com.dorlario.ginrummy.Playing_Multiplayer;
import com.dorlario.ginrummy.R;
import com.dorlario.ginrummy.SuperMarket;

import app.async.ActivityHandler;
import app.dialog.DialogCallback;
import app.popup.AlertPopup;
import app.popup.CoinsConverterDialog;
import app.popup.PopupTitle;
import app.popup.YouWinLossDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import utility.GamePreferences;
import utility.GameUiUtils;
import utility.GameUtils;
import utility.ProgressDialog;
import utility.RadioButtonOutline;
import utility.SoundManager;
import utility.UserImageView;

import quareRo.MultiPlayerData.Models.PlayerInfo;
import quareRo.connection.ClientConnector;
import quareRo.connection.ConnectionHandler;
import quareRo.messaging.MessageSender;
import quareRo.support.Refresh;
import quareRo.support.ToastHelper;
import quareRo.discovery.NsdHelper;

/**
 * Acts as the click listener for every lobby button, so onClick routes by view id after a shared
 * debounce check.
 */
public class MultiplayerActivity extends Activity implements View.OnClickListener {

    /**
     * Public and static, so it can be reached without a reference to this activity; it is
     * recreated in createMessageHandler and emptied by clearHandlerCallbacks before the activity
     * hands off or resets.
     */
    public static ActivityHandler multiplayerHandler;

    /**
     * Minimum gap in milliseconds between accepted taps; onClick, the join buttons and the
     * tutorial close button all compare against the same lastClickTime.
     */
    final int clickDelayMs = 500;
    /**
     * True only on the device that created the room; it decides whether the bottom button starts
     * the match or leaves, and whether incoming rule updates are ignored.
     */
    public static boolean isHost = false;
    /**
     * Position of this device's own entry in players, found by matching GameUtils.selfId; the host
     * is always 0 because it adds itself first.
     */
    public static int selfIndex = 0;

    /**
     * Screen codes understood by showPanel's switch; each code picks which panel is shown or
     * hidden and what teardown runs with it.
     */
    final int screenCreateRoomFromRooms = 11;
    final int screenLobby = 16;
    final int screenShowCreateRoom = 12;
    final int screenShowRoomsList = 13;
    final int screenHideCreateRoom = 14;
    final int screenHideRoomsList = 15;
    /**
     * Lobby roster in seat order; index 0 is the host, and the three slot view arrays are filled
     * from it by index, so only the first three entries are ever shown.
     */
    public static ArrayList<PlayerInfo> players;
    /**
     * Room code shown in the room info panel; hostNewRoom generates it and a join copies it from
     * the second field of the chosen service name.
     */
    public static String roomId = "";
    public static ConnectionHandler serverHost;
    public static ClientConnector clientConnector;
    /**
     * Set on every countdown tick and cleared by refreshCreateButton and launchPlayingScreen;
     * startMatch refuses to start a second countdown while it is true.
     */
    public boolean countdownRunning = false;
    /**
     * Set when the countdown completes; nothing in this class reads it back or resets it.
     */
    public boolean countdownFinished = false;
    public static WifiManager wifiManager;
    /**
     * Loading overlay shown while joining, while a new player is synced and near the end of the
     * countdown; it is dismissed on stop and destroy as well as on success.
     */
    public ProgressDialog loadingIndicator;
    NsdHelper nsdDiscovery;
    Gson gson;
    FrameLayout tutorialView;
    /**
     * Stays null until populateRoomsList first runs, which is why showPanel checks it before
     * clearing the list.
     */
    LinearLayout roomsListContainer;
    // Views
    ImageView[] playerCoinIcons;
    /**
     * Null until the first countdown starts; refreshCreateButton uses that null check to tell
     * whether there is anything to cancel.
     */
    CountDownTimer countDownTimer;
    private TextView[] playerNameViews;
    private TextView[] playerCoinViews;
    private UserImageView[] playerPicViews;
    private FrameLayout[] playerContainers;
    // Animations
    private Animation showAnimation;
    private Animation hideAnimation;
    private ActivityHandler gameHandler;
    /**
     * Index into HomeScreen.betValues, not an amount; it is sent to peers as "progs" and turned
     * back into a boot value on their side.
     */
    private int seekProgress = 0;
    /**
     * Time of the last accepted tap, from SystemClock.elapsedRealtime so clock changes do not
     * affect the debounce.
     */
    private long lastClickTime = 0;
    /**
     * Recomputed on every failed coin check; it records whether any gift item has a positive
     * stored count.
     */
    boolean hasGiftCoins = false;


    // ═══════════════════════════  Host a new room  ═══════════════════════════
    private void hostNewRoom() {
        // The host must afford the boot value itself before a room is created; when it cannot, one
        // of three recovery screens is shown and no room is made.
        if (GameUtils.bootValue > GamePreferences.getCoins()) {
            // coinsToDiamonds turns the boot value into a diamond count; a positive count means
            // the shortfall can be covered by converting diamonds.
            int missing = GameUtils.coinsToDiamonds(GameUtils.bootValue);

            // Positive count opens the converter dialog with an empty close callback, so closing
            // it returns the player to the bet panel without creating a room.
            if(missing>0){
                new CoinsConverterDialog(this)
                        .setDiamondCount(missing)
                        .setOnCloseListener(new DialogCallback() {
                            @Override
                            public void onAction() {
                            }
                        });
            }
            else{
                // Without diamonds to convert, the player is sent to the gift dialog if any gift
                // item has a count above zero, otherwise to the store screen.
                hasGiftCoins = false;
                for (int i = 0; i < GiftStore.giftItems.length; i++) {
                    if(GamePreferences.getGiftCount(GiftStore.giftIds[i]) >0) {
                        hasGiftCoins = true;
                    }
                }
                if (hasGiftCoins) {
                    new YouWinLossDialog(this,false,false);
                } else {
                    startActivity(new Intent(MultiplayerActivity.this,SuperMarket.class));
                    overridePendingTransition(R.anim.outfromleft,R.anim.intoup);
                }

            }

            return;
        }

        // From here on this device is host: a fresh room code, the role flag, then the service
        // advertisement carrying bet, points and variant so searchers can list the room.
        roomId = generateRoomId();
        isHost = true;
        // The bet sent is looked up from seekProgress at this moment; later rule changes reach
        // joined players through sendRules rather than through the advertisement.
        nsdDiscovery.startRegistration(HomeScreen.betValues[seekProgress], GameUtils.points, GameUtils.variant);
        // Adding the host first is what keeps the host at index 0; the client-removal branch in
        // the handler relies on that offset.
        players.add(new PlayerInfo(GamePreferences.getCoins(), GameUtils.getUserImage(this), GamePreferences.getUserName(), GameUtils.selfId, false));
        // Room info must be filled before the panel swap below so the info panel never shows stale
        // text.
        updateRoomInfo();
        refreshPlayerViews();
        // The bet panel is hidden and the room info panel shown in its place, with the animations
        // started on the outgoing and incoming panel.
        findViewById(R.id.frmBetInfo).startAnimation(hideAnimation);
        findViewById(R.id.frmBetInfo).setVisibility(View.GONE);
        findViewById(R.id.frmRoomInfo).setVisibility(View.VISIBLE);
        findViewById(R.id.frmRoomInfo).startAnimation(showAnimation);
    }

    // ═══════════════════════════  Search for rooms  ═══════════════════════════
    private void searchRooms() {
        // Discovery results arrive later through handler message 132, which fills or empties the
        // rooms list.
        nsdDiscovery.startDiscovery();
        findViewById(R.id.btnCreateNowCreateRoom).setVisibility(View.GONE);
        // Switches the create-room panel into joined-player mode ahead of any join: rule controls
        // locked, bet panel hidden, bottom button turned into LEAVE.
        setCreateRoomEnabled(false);
        showPanel(screenShowRoomsList);
    }

    // ═══════════════════════════  Start / countdown  ═══════════════════════════
    private void startMatch() {
        // A second tap during the countdown is ignored so two timers never run at once.
        if (countdownRunning) return;
        SoundManager.getInstance(this).playSound(SoundManager.buttonClickSound);

        // The roster includes the host, so this needs at least one joined player.
        if (players.size() < 2) {
            Toast.makeText(this, "Minimum 2 player required for multiplayer game.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Builds a comma list of everyone short of the boot value; for example, with player 1 and
        // player 2 short and player 0 fine, the text becomes their two names joined by a comma.
        StringBuilder noCoinNames = new StringBuilder();
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).getCoins() < GameUtils.bootValue) {
                if (i != 0 && noCoinNames.length() > 0) noCoinNames.append(",");
                noCoinNames.append(players.get(i).getName());
            }
        }
        // Any short player blocks the start; the popup names them and shows the boot amount so the
        // host can lower it.
        if (noCoinNames.length() > 0) {
            new AlertPopup(MultiplayerActivity.this, PopupTitle.OUT_OF_COINS, noCoinNames + " don't have enough coins, Can you adjust the " + GameUiUtils.formatAmount(false, GameUtils.bootValue), "", "Okay", 5);
            return;
        }

        // Rule controls are locked before the broadcast so the host cannot change rules during the
        // countdown that peers are already running.
        findViewById(R.id.seekbar).setEnabled(false);
        findViewById(R.id.rbClassicGin).setEnabled(false);
        findViewById(R.id.rbStraightGin).setEnabled(false);
        findViewById(R.id.rbOklahomaGin).setEnabled(false);
        findViewById(R.id.rbHollywoodGin).setEnabled(false);
        findViewById(R.id.seekPointsValue).setEnabled(false);

        // Type 4 with true makes each peer start its own countdown in the handler; the host then
        // starts its own.
        MessageSender.getInstance().broadcast(4, true);
        startCountdown();
    }

    // ═══════════════════════════  Refresh player slots  ═══════════════════════════
    private void refreshPlayerViews() {
        // All view work is posted to the UI thread so the method can be called from connection
        // callbacks as well as from the handler.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every slot is blanked first, so a slot left by a departed player does not keep
                // the old name, coins or picture.
                for (int i = 0; i < playerCoinViews.length; i++) {
                    playerCoinViews[i].setText("");
                    playerNameViews[i].setText("");
                    playerPicViews[i].resetImage(MultiplayerActivity.this);
                    playerPicViews[i].setBackgroundResource(0);
                    playerContainers[i].setVisibility(View.VISIBLE);
                    playerCoinIcons[i].setVisibility(View.GONE);
                }

                // Players beyond the three slots are skipped rather than indexed out of range.
                for (int i = 0; i < players.size(); i++) {
                    if (i >= playerCoinViews.length) continue;
                    PlayerInfo player = players.get(i);

                    playerCoinViews[i].setText(GameUiUtils.formatAmount(false, player.getCoins()));
                    playerCoinIcons[i].setVisibility(View.VISIBLE);
                    playerNameViews[i].setText(player.getName());
                    // Selecting the name view lets long names scroll as a marquee when the layout
                    // allows it.
                    playerNameViews[i].setSelected(true);
                    playerPicViews[i].loadImage(MultiplayerActivity.this, players.get(i).getImage());
                    playerContainers[i].setVisibility(View.VISIBLE);
                }
            }
        });
        // Runs on the calling thread, so it can log before the posted UI update has been applied.
        Log.d("Multiplayer___", "refreshUserDataOnLayout: ConnectionData.getInstance().allConnectedUserList=> " + players.toString());
    }

    /**
     * Puts the create-room panel into host mode (true) or joined-player mode (false); work is
     * posted to the UI thread so callers need not be on it.
     */
    private void setCreateRoomEnabled(final boolean enabled) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Host mode: all rule controls enabled, bet panel and close button visible, green
                // CREATE NOW button.
                if (enabled) {
                    findViewById(R.id.seekbar).setEnabled(true);
                    findViewById(R.id.rbClassicGin).setEnabled(true);
                    findViewById(R.id.rbStraightGin).setEnabled(true);
                    findViewById(R.id.rbOklahomaGin).setEnabled(true);
                    findViewById(R.id.rbHollywoodGin).setEnabled(true);
                    findViewById(R.id.seekPointsValue).setEnabled(true);

                    findViewById(R.id.frmBetInfo).setVisibility(View.VISIBLE);
                    findViewById(R.id.btnCloseCreateRoom).setVisibility(View.VISIBLE);
                    findViewById(R.id.btnCreateNowCreateRoom).setVisibility(View.VISIBLE);
                    findViewById(R.id.btnCreateNowCreateRoom).setBackground(getResources().getDrawable(R.drawable.click_green_setting));
                    ((Button) findViewById(R.id.btnCreateNowCreateRoom)).setText("CREATE NOW");
                } else {
                    findViewById(R.id.seekbar).setEnabled(false);
                    findViewById(R.id.rbClassicGin).setEnabled(false);
                    findViewById(R.id.rbStraightGin).setEnabled(false);
                    findViewById(R.id.rbOklahomaGin).setEnabled(false);
                    findViewById(R.id.rbHollywoodGin).setEnabled(false);
                    findViewById(R.id.seekPointsValue).setEnabled(false);
                    findViewById(R.id.frmBetInfo).setVisibility(View.GONE);

                    findViewById(R.id.frmRoomInfo).setVisibility(View.VISIBLE);
                    findViewById(R.id.btnCloseCreateRoom).setVisibility(View.GONE);
                    findViewById(R.id.btnCreateNowCreateRoom).setVisibility(View.VISIBLE);
                    findViewById(R.id.btnCreateNowCreateRoom).setBackground(getResources().getDrawable(R.drawable.click_red));
                    ((Button) findViewById(R.id.btnCreateNowCreateRoom)).setText("LEAVE");
                }
            }
        });
    }

    // ═══════════════════════════  Listeners  ═══════════════════════════
    private void setupListeners() {
        // All lobby buttons share this activity as listener, so their taps go through onClick's
        // debounce.
        findViewById(R.id.btnCloseRoomsList).setOnClickListener(this);
        findViewById(R.id.btnCloseCreateRoom).setOnClickListener(this);
        findViewById(R.id.btnCloseCreateOrJoinRoom).setOnClickListener(this);
        findViewById(R.id.btn_help).setOnClickListener(this);
        findViewById(R.id.btnShare).setOnClickListener(this);
        findViewById(R.id.btnCreateRoom).setOnClickListener(this);
        findViewById(R.id.btnSearchRoom).setOnClickListener(this);
        findViewById(R.id.btnCreateNowCreateRoom).setOnClickListener(this);
        findViewById(R.id.btnCreateNow).setOnClickListener(this);
  // For boot value seekbar
        ((SeekBar) findViewById(R.id.seekbar)).setMax(HomeScreen.betValues.length - 1);
        ((SeekBar) findViewById(R.id.seekbar)).setProgress(0);

// For points seekbar
        ((SeekBar) findViewById(R.id.seekPointsValue)).setMax(HomeScreenSetting.levelAmountsShort.length - 1);
        ((SeekBar) findViewById(R.id.seekPointsValue)).setProgress(0);

// Set initial values on screen
        GameUtils.bootValue = HomeScreen.betValues[0];
        // The static game fields are set to match both seek bars at position 0 and the classic
        // variant, so the UI and the values agree before any listener fires.
        GameUtils.variant = GameUtils.CLASSIC_VARIANT;
        GameUtils.points = HomeScreenSetting.levelAmountsShort[0];

// Set initial UI text
        ((TextView) findViewById(R.id.tvBootValue)).setText("BOOT VALUE : " + GameUiUtils.formatCompact(GameUtils.bootValue));
        ((TextView) findViewById(R.id.txtPoints)).setText("POINT : " + GameUiUtils.formatAmount(true, GameUtils.points));
        ((SeekBar) findViewById(R.id.seekbar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The boot value is looked up by the bar's position; the same position is kept in
                // seekProgress because that index is what is sent to peers.
                GameUtils.bootValue = HomeScreen.betValues[seekBar.getProgress()];
                seekProgress = progress;
                ((TextView) findViewById(R.id.tvBootValue)).setText("BOOT VALUE : " + GameUiUtils.formatAmount(false, HomeScreen.betValues[seekBar.getProgress()]));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        ((RadioGroup) findViewById(R.id.rgGameType)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int variantId) {
                SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.buttonClickSound);
                // Each variant picks its points table: Hollywood uses entryFeesShort, the rest
                // share levelAmountsShort, and the points bar's range is rebuilt from that table's
                // length.
                if (variantId == R.id.rbClassicGin) {
                    GameUtils.variant = GameUtils.CLASSIC_VARIANT;
                    ((SeekBar) findViewById(R.id.seekPointsValue)).setMax(HomeScreenSetting.levelAmountsShort.length - 1);
                    ((SeekBar) findViewById(R.id.seekPointsValue)).setProgress(0);
                } else if (variantId == R.id.rbStraightGin) {
                    GameUtils.variant = GameUtils.STRAIGHT_VARIANT;
                    ((SeekBar) findViewById(R.id.seekPointsValue)).setMax(HomeScreenSetting.levelAmountsShort.length - 1);
                    ((SeekBar) findViewById(R.id.seekPointsValue)).setProgress(0);
                } else if (variantId == R.id.rbOklahomaGin) {
                    GameUtils.variant = GameUtils.OKLAHOMA_VARIANT;
                    ((SeekBar) findViewById(R.id.seekPointsValue)).setMax(HomeScreenSetting.levelAmountsShort.length - 1);
                    ((SeekBar) findViewById(R.id.seekPointsValue)).setProgress(0);
                } else if (variantId == R.id.rbHollywoodGin) {
                    GameUtils.variant = GameUtils.HOLLYWOOD_VARIANT;
                    ((SeekBar) findViewById(R.id.seekPointsValue)).setMax(HomeScreenSetting.entryFeesShort.length - 1);
                    ((SeekBar) findViewById(R.id.seekPointsValue)).setProgress(0);
                }
                // A bar already at 0 reports no change, so the points follow the new variant here.
                GameUtils.points = (GameUtils.variant == GameUtils.HOLLYWOOD_VARIANT ? HomeScreenSetting.entryFeesShort : HomeScreenSetting.levelAmountsShort)[0];
                ((TextView) findViewById(R.id.txtPoints)).setText("POINT : " + GameUtils.points);

                // Every variant change is pushed to joined players at once; sendRules does nothing
                // until serverHost is set.
                sendRules();
            }
        });
        ((SeekBar) findViewById(R.id.seekPointsValue)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Points come from the table that matches the current variant, indexed by bar
                // position, so the variant must be set before the bar moves.
                if (GameUtils.variant != GameUtils.HOLLYWOOD_VARIANT) {
                    GameUtils.points = HomeScreenSetting.levelAmountsShort[seekBar.getProgress()];
                } else {
                    GameUtils.points = HomeScreenSetting.entryFeesShort[seekBar.getProgress()];
                }

                ((TextView) findViewById(R.id.txtPoints)).setText("POINT : " + GameUtils.points);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Rules are sent only when the drag ends, so a long drag sends one update instead
                // of one per step.
                sendRules();
            }
        });

        // Empty click listeners on the panel backgrounds consume taps so they do not fall through
        // to the views underneath.
        findViewById(R.id.frmCreateRoom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        findViewById(R.id.frmRoomsList).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    // ═══════════════════════════  Layout sizing  ═══════════════════════════
    private void applyLayoutSizes() {
        // --- Title bar ---
        ((LinearLayout.LayoutParams) findViewById(R.id.frmTitleCreateOrJoinRoom).getLayoutParams()).height = GameUtils.scaleSize(50);
        ((FrameLayout.LayoutParams) findViewById(R.id.ivTitleCreateOrJoinRoom).getLayoutParams()).height = GameUtils.scaleSize(35);

        // Each control's height is scaled and its width is derived from a fixed design ratio,
        // keeping the image's aspect ratio on every screen.
        int closeBtnHeight = GameUtils.scaleSize(48);
        FrameLayout.LayoutParams closeBtnParams = (FrameLayout.LayoutParams) findViewById(R.id.btnCloseCreateOrJoinRoom).getLayoutParams();
        // Worked ratio: with a scaled height of 96, the width is 112 * 96 / 48 = 224; the multiply
        // comes before the integer divide so little precision is lost.
        closeBtnParams.width = 112 * closeBtnHeight / 48;
        closeBtnParams.height = closeBtnHeight;

        int helpBtnHeight = GameUtils.scaleSize(48);
        FrameLayout.LayoutParams helpBtnParams = (FrameLayout.LayoutParams) findViewById(R.id.btn_help).getLayoutParams();
        helpBtnParams.width = 110 * helpBtnHeight / 48;
        helpBtnParams.height = helpBtnHeight;

        int createRoomBtnHeight = GameUtils.scaleSize(61);
        LinearLayout.LayoutParams createRoomBtnParams = (LinearLayout.LayoutParams) findViewById(R.id.btnCreateRoom).getLayoutParams();
        createRoomBtnParams.height = createRoomBtnHeight;
        createRoomBtnParams.width = 218 * createRoomBtnHeight / 61;
        // Margins use the same scale as the height, so a 61-high design button with a 25 top gap
        // keeps that proportion on every screen.
        createRoomBtnParams.topMargin = createRoomBtnHeight * 25 / 61;
        ((Button) findViewById(R.id.btnCreateRoom)).setTypeface(GamePreferences.primaryTypeface);
        ((Button) findViewById(R.id.btnCreateRoom)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleText(20));
        ((Button) findViewById(R.id.btnCreateRoom)).setPadding(0, 0, 0, GameUtils.scaleSize(6));

        int searchBtnHeight = GameUtils.scaleSize(61);
        LinearLayout.LayoutParams searchBtnParams = (LinearLayout.LayoutParams) findViewById(R.id.btnSearchRoom).getLayoutParams();
        searchBtnParams.height = searchBtnHeight;
        searchBtnParams.width = 218 * searchBtnHeight / 61;
        searchBtnParams.topMargin = searchBtnHeight * 10 / 61;
        ((Button) findViewById(R.id.btnSearchRoom)).setTypeface(GamePreferences.primaryTypeface);
        ((Button) findViewById(R.id.btnSearchRoom)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleText(20));
        ((Button) findViewById(R.id.btnSearchRoom)).setPadding(0, 0, 0, GameUtils.scaleSize(6));

        ((TextView) findViewById(R.id.tvNoticeCreateOrJoinRoom)).setTypeface(GamePreferences.primaryTypeface);
        ((TextView) findViewById(R.id.tvNoticeCreateOrJoinRoom)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(21));

        ((TextView) findViewById(R.id.tvMsg)).setTypeface(GamePreferences.primaryTypeface);
        ((TextView) findViewById(R.id.tvMsg)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(17));

        int shareBtnSize = GameUtils.scaleSize(47);
        FrameLayout.LayoutParams shareBtnParams = (FrameLayout.LayoutParams) findViewById(R.id.btnShare).getLayoutParams();
        shareBtnParams.height = shareBtnSize;
        shareBtnParams.width = shareBtnSize;
        shareBtnParams.rightMargin = GameUtils.scaleSize(10);
        shareBtnParams.bottomMargin = GameUtils.scaleSize(10);

        // --- Create Room title ---
        ((LinearLayout.LayoutParams) findViewById(R.id.frmTitleCreateRoom).getLayoutParams()).height = GameUtils.scaleSize(50);
        ((FrameLayout.LayoutParams) findViewById(R.id.ivTitleCreateRoom).getLayoutParams()).height = GameUtils.scaleSize(35);

        int closeCreateRoomHeight = GameUtils.scaleSize(48);
        FrameLayout.LayoutParams closeCreateRoomParams = (FrameLayout.LayoutParams) findViewById(R.id.btnCloseCreateRoom).getLayoutParams();
        closeCreateRoomParams.width = 112 * closeCreateRoomHeight / 48;
        closeCreateRoomParams.height = closeCreateRoomHeight;

        ((LinearLayout.LayoutParams) findViewById(R.id.LinCreateClient).getLayoutParams()).bottomMargin = GameUtils.scaleSize(15);

        int roomIdBoxHeight = GameUtils.scaleSize(75);
        LinearLayout.LayoutParams roomIdBoxParams = (LinearLayout.LayoutParams) findViewById(R.id.lin_roomid).getLayoutParams();
        roomIdBoxParams.width = 145 * roomIdBoxHeight / 75;
        roomIdBoxParams.rightMargin = 15 * roomIdBoxHeight / 75;
        roomIdBoxParams.height = roomIdBoxHeight;

        int bootBoxHeight = GameUtils.scaleSize(75);
        LinearLayout.LayoutParams bootBoxParams = (LinearLayout.LayoutParams) findViewById(R.id.lin_bootvalue).getLayoutParams();
        bootBoxParams.width = 145 * bootBoxHeight / 75;
        bootBoxParams.height = bootBoxHeight;
        // The point info box is given the same LayoutParams object as the boot box, so both share
        // size and any later change to one applies to both.
        findViewById(R.id.lin_pointInfo).setLayoutParams(bootBoxParams);

        int typeBoxHeight = GameUtils.scaleSize(75);
        LinearLayout.LayoutParams typeBoxParams = (LinearLayout.LayoutParams) findViewById(R.id.lin_type).getLayoutParams();
        typeBoxParams.width = 145 * typeBoxHeight / 75;
        typeBoxParams.height = typeBoxHeight;
        // Equal left and right margins place the type box centred between its neighbours.
        typeBoxParams.leftMargin = typeBoxParams.rightMargin = 15 * typeBoxHeight / 75;

        TextView[] infoLabels = {
                findViewById(R.id.txtRoomIdvalueInfo),
                findViewById(R.id.txtBootvalueInfo),
                findViewById(R.id.txtTypeInfo),
                findViewById(R.id.txtPointInfo)
        };
        TextView[] infoValues = {
                findViewById(R.id.txtRoomIdvalue),
                findViewById(R.id.txtBootvalue),
                findViewById(R.id.txtType),
                findViewById(R.id.txtPoint)
        };
        for (int i = 0; i < 4; i++) {
            GameUiUtils.applyTextStyle(17, infoLabels[i], -0.02f);
            infoValues[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(17));
            infoValues[i].setTypeface(GamePreferences.primaryTypeface);
        }

        int clientSectionHeight = GameUtils.scaleSize(200);
        LinearLayout.LayoutParams clientSectionParams = (LinearLayout.LayoutParams) findViewById(R.id.LinCreateServer).getLayoutParams();
        clientSectionParams.width = 591 * clientSectionHeight / 200;
        clientSectionParams.height = clientSectionHeight;

        int choiceImageHeight = GameUtils.scaleSize(17);
        LinearLayout.LayoutParams choiceImageParams = (LinearLayout.LayoutParams) findViewById(R.id.imgChoise).getLayoutParams();
        choiceImageParams.width = 120 * choiceImageHeight / 17;
        choiceImageParams.topMargin = 11 * choiceImageHeight / 17;
        choiceImageParams.bottomMargin = 5 * choiceImageHeight / 17;
        choiceImageParams.leftMargin = 13 * choiceImageHeight / 17;
        choiceImageParams.height = choiceImageHeight;

        ((LinearLayout.LayoutParams) findViewById(R.id.lin_bootseek).getLayoutParams()).rightMargin = GameUtils.scaleText(30);
        ((LinearLayout.LayoutParams) findViewById(R.id.lin_pointSeek).getLayoutParams()).leftMargin = GameUtils.scaleText(30);

        TextView tvBootValue = findViewById(R.id.tvBootValue);
        tvBootValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(20));
        tvBootValue.setTypeface(GamePreferences.primaryTypeface);

        TextView txtPoints = findViewById(R.id.txtPoints);
        txtPoints.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(20));
        txtPoints.setTypeface(GamePreferences.secondaryTypeface);

        LinearLayout.LayoutParams seekbarParams;
        // KitKat gets a taller bar with a top margin only; every other version gets a thinner bar
        // with equal top and bottom margins.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            int seekbarHeight = GameUtils.scaleSize(35);
            seekbarParams = (LinearLayout.LayoutParams) findViewById(R.id.seekbar).getLayoutParams();
            seekbarParams.width = 250 * seekbarHeight / 35;
            seekbarParams.height = seekbarHeight;
            seekbarParams.topMargin = seekbarParams.topMargin = 13 * seekbarHeight / 35;
        } else {
            int seekbarHeight = GameUtils.scaleSize(15);
            seekbarParams = (LinearLayout.LayoutParams) findViewById(R.id.seekbar).getLayoutParams();
            seekbarParams.width = 250 * seekbarHeight / 15;
            seekbarParams.height = seekbarHeight;
            seekbarParams.bottomMargin = seekbarParams.topMargin = 20 * seekbarHeight / 15;
        }
        // The points bar shares the boot bar's LayoutParams object, so the two bars always have
        // the same size and margins.
        findViewById(R.id.seekPointsValue).setLayoutParams(seekbarParams);

        ((LinearLayout.LayoutParams) findViewById(R.id.rgGameType).getLayoutParams()).topMargin = GameUtils.scaleSize(10);

        int rbHeight;
        LinearLayout.LayoutParams rbParams;

        rbHeight = GameUtils.scaleSize(38);
        TextView rbClassicGin = findViewById(R.id.rbClassicGin);
        rbParams = (LinearLayout.LayoutParams) rbClassicGin.getLayoutParams();
        // Variant buttons are 124 by 38 in design units; the straight button also gets a left gap
        // of 10 units.
        rbParams.width = 124 * rbHeight / 38;
        rbParams.height = rbHeight;
        rbClassicGin.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(15));
        rbClassicGin.setTypeface(GamePreferences.primaryTypeface);
        rbClassicGin.setPadding(0, 0, 0, GameUtils.scaleSize(5));

        rbHeight = GameUtils.scaleSize(38);
        TextView rbStraightGin = findViewById(R.id.rbStraightGin);
        rbParams = (LinearLayout.LayoutParams) rbStraightGin.getLayoutParams();
        rbParams.width = 124 * rbHeight / 38;
        rbParams.height = rbHeight;
        rbParams.leftMargin = 10 * rbHeight / 38;
        rbStraightGin.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(15));
        rbStraightGin.setTypeface(GamePreferences.primaryTypeface);
        rbStraightGin.setPadding(0, 0, 0, GameUtils.scaleSize(5));

        TextView rbOklahomaGin = findViewById(R.id.rbOklahomaGin);
        // Oklahoma and Hollywood reuse the straight button's params object, so all three share its
        // size and left gap while classic has none.
        rbOklahomaGin.setLayoutParams(rbParams);
        rbOklahomaGin.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(15));
        rbOklahomaGin.setTypeface(GamePreferences.primaryTypeface);
        rbOklahomaGin.setPadding(0, 0, 0, GameUtils.scaleSize(5));

        TextView rbHollywoodGin = findViewById(R.id.rbHollywoodGin);
        rbHollywoodGin.setLayoutParams(rbParams);
        rbHollywoodGin.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(15));
        rbHollywoodGin.setTypeface(GamePreferences.primaryTypeface);
        rbHollywoodGin.setPadding(0, 0, 0, GameUtils.scaleSize(5));

        ((LinearLayout.LayoutParams) findViewById(R.id.lin_Users).getLayoutParams()).topMargin = GameUtils.scaleSize(10);

        int userContainerHeight = GameUtils.scaleSize(80);
        LinearLayout.LayoutParams userContainerParams;

        userContainerParams = (LinearLayout.LayoutParams) findViewById(R.id.containerUser1).getLayoutParams();
        userContainerParams.height = userContainerHeight;
        userContainerParams.width = userContainerHeight;

        userContainerParams = (LinearLayout.LayoutParams) findViewById(R.id.containerUser2).getLayoutParams();
        userContainerParams.height = userContainerHeight;
        userContainerParams.width = userContainerHeight;
        userContainerParams.leftMargin = userContainerParams.rightMargin = 20 * userContainerHeight / 80;

        userContainerParams = (LinearLayout.LayoutParams) findViewById(R.id.containerUser3).getLayoutParams();
        userContainerParams.height = userContainerHeight;
        userContainerParams.width = userContainerHeight;

        LinearLayout[] infoStrips = {
                findViewById(R.id.lin_user1),
                findViewById(R.id.lin_user2),
                findViewById(R.id.lin_user3)
        };
        // Loops over the three slots by index, so the avatar, strip, name, coin text and coin icon
        // arrays must all be index-aligned.
        for (int i = 0; i < playerPicViews.length; i++) {
            FrameLayout.LayoutParams avatarParams = (FrameLayout.LayoutParams) playerPicViews[i].getLayoutParams();
            avatarParams.height = GameUtils.scaleSize(60);
            avatarParams.width = GameUtils.scaleSize(60);
            // Works out as 7 in design units, scaled through the 60-unit avatar size.
            avatarParams.bottomMargin = 7 * GameUtils.scaleSize(60) / 60;

            int infoStripHeight = GameUtils.scaleSize(24);
            FrameLayout.LayoutParams infoStripParams = (FrameLayout.LayoutParams) infoStrips[i].getLayoutParams();
            infoStripParams.width = 72 * infoStripHeight / 24;
            infoStripParams.height = infoStripHeight;
            infoStripParams.bottomMargin = 2 * infoStripHeight / 24;

            playerNameViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(8));
            playerNameViews[i].setTypeface(GamePreferences.primaryTypeface);
            playerCoinViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(8));
            playerCoinViews[i].setTypeface(GamePreferences.primaryTypeface);

            int coinIconSize = GameUtils.scaleSize(10);
            LinearLayout.LayoutParams coinIconParams = (LinearLayout.LayoutParams) playerCoinIcons[i].getLayoutParams();
            coinIconParams.height = coinIconSize;
            coinIconParams.width = coinIconSize;
            coinIconParams.topMargin = 1 * coinIconSize / 10;
        }

        int createBtnSize = GameUtils.scaleSize(41);
        TextView btnCreateNow = findViewById(R.id.btnCreateNow);
        LinearLayout.LayoutParams createBtnParams = (LinearLayout.LayoutParams) btnCreateNow.getLayoutParams();
        createBtnParams.width = 140 * createBtnSize / 41;
        createBtnParams.height = createBtnSize;
        createBtnParams.topMargin = 20 * createBtnSize / 41;
        btnCreateNow.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(16));
        btnCreateNow.setTypeface(GamePreferences.primaryTypeface);
        btnCreateNow.setPadding(0, 0, 0, GameUtils.scaleSize(6));

        int createNowBtnSize = GameUtils.scaleSize(41);
        TextView btnCreateNowCreateRoom = findViewById(R.id.btnCreateNowCreateRoom);
        LinearLayout.LayoutParams createNowBtnParams = (LinearLayout.LayoutParams) btnCreateNowCreateRoom.getLayoutParams();
        createNowBtnParams.width = 140 * createNowBtnSize / 41;
        createNowBtnParams.height = createNowBtnSize;
        createNowBtnParams.topMargin = createNowBtnSize * 20 / 41;
        btnCreateNowCreateRoom.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(16));
        btnCreateNowCreateRoom.setTypeface(GamePreferences.primaryTypeface);
        btnCreateNowCreateRoom.setPadding(0, 0, 0, GameUtils.scaleSize(6));

        // --- Rooms list panel ---
        ((LinearLayout.LayoutParams) findViewById(R.id.frmTitleRoomsList).getLayoutParams()).height = GameUtils.scaleSize(50);
        ((FrameLayout.LayoutParams) findViewById(R.id.ivTitleRoomsList).getLayoutParams()).height = GameUtils.scaleSize(35);

        int roomListCloseBtnHeight = GameUtils.scaleSize(48);
        FrameLayout.LayoutParams roomListCloseBtnParams = (FrameLayout.LayoutParams) findViewById(R.id.btnCloseRoomsList).getLayoutParams();
        roomListCloseBtnParams.width = 112 * roomListCloseBtnHeight / 48;
        roomListCloseBtnParams.height = roomListCloseBtnHeight;

        TextView tvNoDeviceAvailableText = findViewById(R.id.tvNoDeviceAvailableText);
        tvNoDeviceAvailableText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(32));
        tvNoDeviceAvailableText.setTypeface(GamePreferences.secondaryTypeface);

        ((FrameLayout.LayoutParams) findViewById(R.id.scrollViewRoomsList).getLayoutParams()).topMargin = GameUtils.scaleSize(15);

        // Slot 0 is filled with this user's own name and picture before any room exists, so the
        // lobby opens showing the local player.
        playerNameViews[0].setText(GamePreferences.getUserName());
        playerPicViews[0].loadImage(this, GamePreferences.getUserImage());
    }

    // ═══════════════════════════  Tutorial helpers  ═══════════════════════════
    private void highlightTutorialTab(int checkedId) {
        // The tab being selected gets the orange outline and every other tab is set back to blue,
        // so exactly one tab is highlighted.
        int[] tutorialRadioIds = {R.id.rb_tu1, R.id.rb_tu2, R.id.rb_tu3, R.id.rb_tu4, R.id.rb_tu5, R.id.rb_tu6};
        for (int radioId : tutorialRadioIds) {
            if (checkedId == radioId)
                ((RadioButtonOutline) findViewById(radioId)).setOutlineAndShadowColors(getResources().getColor(R.color.StrokOrange), getResources().getColor(R.color.ShadowOrange));
            else
                ((RadioButtonOutline) findViewById(radioId)).setOutlineAndShadowColors(getResources().getColor(R.color.StrokBlue), getResources().getColor(R.color.ShadowBlue));
        }
    }

    // ═══════════════════════════  Dialogs  ═══════════════════════════
    private void showConnectivityDialog() {
        // Builds the connectivity prompt in code: a transparent full-screen root anchored to the
        // bottom, a half-width box with title and two setting buttons, and a separate cancel
        // button.
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        LinearLayout root = new LinearLayout(this);
        ViewGroup.LayoutParams rootLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        dialog.setContentView(root, rootLayoutParams);
        // Not cancellable, so the dialog closes only through one of its three buttons.
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.UpdownAnimation;

        LinearLayout dialogBox = new LinearLayout(this);
        LinearLayout.LayoutParams dialogBoxParams = new LinearLayout.LayoutParams(GameUtils.screenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogBoxParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
        dialogBox.setBackgroundResource(R.drawable.bkg_popupwifi);
        dialogBox.setOrientation(LinearLayout.VERTICAL);
        root.addView(dialogBox, dialogBoxParams);

        TextView title = new TextView(this);
        // Heights are a tenth of the screen height, taken from GameUtils rather than from the
        // layout.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (GameUtils.screenHeight * 0.1f));
        title.setBackgroundResource(R.drawable.draw_black);
        title.setText("SELECT CONNECTIVITY");
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(15));
        title.setTypeface(GamePreferences.secondaryTypeface);
        dialogBox.addView(title, titleParams);

        Button wifiButton = new Button(this);
        LinearLayout.LayoutParams wifiButtonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (GameUtils.screenHeight * 0.1f));
        wifiButton.setBackgroundColor(Color.TRANSPARENT);
        wifiButton.setText("TURN ON WIFI");
        wifiButton.setGravity(Gravity.CENTER);
        wifiButton.setTextColor(Color.BLACK);
        wifiButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(15));
        wifiButton.setTypeface(GamePreferences.primaryTypeface);
        dialogBox.addView(wifiButton, wifiButtonParams);
        wifiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system Wi-Fi settings and closes the prompt, so returning to the app
                // shows the lobby again.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                dialog.dismiss();
            }
        });

        Button hotspotButton = new Button(this);
        LinearLayout.LayoutParams hotspotButtonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (GameUtils.screenHeight * 0.1f));
        hotspotButton.setBackgroundColor(Color.TRANSPARENT);
        hotspotButton.setText("TURN ON HOTSPOT");
        hotspotButton.setGravity(Gravity.CENTER);
        hotspotButton.setTextColor(Color.BLACK);
        hotspotButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(15));
        hotspotButton.setTypeface(GamePreferences.primaryTypeface);
        dialogBox.addView(hotspotButton, hotspotButtonParams);
        hotspotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Opens the tethering settings screen by its explicit class name in the settings
                // package.
                intent.setClassName("com.android.settings", "com.android.settings.TetherSettings");
                startActivity(intent);
                dialog.dismiss();
            }
        });

        Button cancelButton = new Button(this);
        LinearLayout.LayoutParams cancelButtonParams = new LinearLayout.LayoutParams((int) (GameUtils.screenWidth * 0.5f), (int) (GameUtils.screenHeight * 0.1f));
        cancelButton.setBackgroundResource(R.drawable.bkg_popupwifi);
        cancelButton.setText("CANCEL");
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setTextColor(Color.BLACK);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(15));
        cancelButton.setTypeface(GamePreferences.primaryTypeface);
        cancelButtonParams.topMargin = cancelButtonParams.bottomMargin = GameUtils.scaleSize(10);
        root.addView(cancelButton, cancelButtonParams);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // A dialog cannot be shown for a finishing activity, so the build is dropped in that case.
        if (this.isFinishing()) {
            return;
        }
        if (!dialog.isShowing()) {
            // The window is made non-focusable while shown so it can take the activity's immersive
            // flags before gaining focus, then focus is restored.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
            dialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    // ═══════════════════════════  Countdown before game starts  ═══════════════════════════
    private void startCountdown() {
        // Five seconds in one-second ticks; on the host the match starts when it finishes, and on
        // peers the type 3 message starts it.
        countDownTimer = new CountDownTimer(5000, 1000) {
            public void onTick(long millisUntilFinished) {
                countdownRunning = true;

                // Ticks arrive a little under each whole second, so one is added: about 4999 ms
                // left gives 4 + 1 = 5, shown as "(05)"; the "0" prefix is a literal, correct only
                // for one digit.
                int remainingSeconds = (int) (millisUntilFinished / 1000) % 60;
                remainingSeconds++;
                if (isHost)
                    ((Button) findViewById(R.id.btnCreateNowCreateRoom)).setText("Create Now" + "(0" + (remainingSeconds) + ")");
                else
                    ((Button) findViewById(R.id.btnCreateNowCreateRoom)).setText("Leave" + "(0" + (remainingSeconds) + ")");

                // Show the loading indicator shortly before the countdown ends
                if (remainingSeconds == 2) {
                    MultiplayerActivity.this.loadingIndicator.showWithTimeout();
                }
            }

            public void onFinish() {
                // Both buttons are locked so nobody can leave or close the room during the
                // handoff.
                countdownFinished = true;
                findViewById(R.id.btnCreateNowCreateRoom).setEnabled(false);
                findViewById(R.id.btnCloseCreateRoom).setEnabled(false);
                // Only the host finishes the start: it resends the final rules under type 3 and
                // launches; peers wait for that message in the handler.
                if (isHost) {
                    JSONObject rulesMessage = new JSONObject();
                    try {
                        rulesMessage.put("progs", seekProgress);
                        rulesMessage.put("gvran", GameUtils.variant);
                        rulesMessage.put("gpoint", GameUtils.points);
                        // The payload keys match sendRules, so the handler reads them the same way
                        // whichever type they arrive under.
                        MessageSender.getInstance().broadcast(3, rulesMessage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    launchPlayingScreen();
                }
            }
        }.start();
    }

    // ═══════════════════════════  Refresh create-room button state  ═══════════════════════════
    private void refreshCreateButton() {
        // Any roster change or stop signal cancels a running countdown and its loading indicator,
        // so a match never starts with a changed roster.
        if (countDownTimer != null) {
            countdownRunning = false;
            countDownTimer.cancel();
            loadingIndicator.dismissSafely();
        }

        // The host gets back its editable controls and CREATE NOW; a joined player just sees LEAVE
        // again.
        if (isHost) {
            findViewById(R.id.btnCreateNowCreateRoom).setVisibility(View.VISIBLE);
            findViewById(R.id.btnCreateNowCreateRoom).setBackground(getResources().getDrawable(R.drawable.click_green_setting));
            ((Button) findViewById(R.id.btnCreateNowCreateRoom)).setText("CREATE NOW");
            findViewById(R.id.seekbar).setEnabled(true);
            findViewById(R.id.rbClassicGin).setEnabled(true);
            findViewById(R.id.rbStraightGin).setEnabled(true);
            findViewById(R.id.rbOklahomaGin).setEnabled(true);
            findViewById(R.id.rbHollywoodGin).setEnabled(true);
            findViewById(R.id.seekPointsValue).setEnabled(true);
        } else {
            ((Button) findViewById(R.id.btnCreateNowCreateRoom)).setText("LEAVE");
        }
    }

    // ═══════════════════════════  Transition to playing screen  ═══════════════════════════
    private void launchPlayingScreen() {
        // Listening stops and discovery is torn down before the switch, so no new players can join
        // a room that is already playing.
        if (serverHost != null)
            serverHost.stopListening();

        nsdDiscovery.tearDown();
        // Pending lobby messages are dropped so none of them runs against this activity after it
        // finishes.
        clearHandlerCallbacks();

        // The static roster, role and connector fields are not reset here, so they remain set when
        // the playing screen starts.
        startActivity(new Intent(this, Playing_Multiplayer.class));
        finish();
        overridePendingTransition(R.anim.outfromright, R.anim.intoleft);
        countdownRunning = false;
    }

    // ═══════════════════════════  Clear handler callbacks  ═══════════════════════════
    private void clearHandlerCallbacks() {
        // Passing null removes every pending callback and message on the handler.
        if (multiplayerHandler != null) {
            multiplayerHandler.removeCallbacksAndMessages(null);
            multiplayerHandler.removeCallbacks(null);
        }
    }

    // ═══════════════════════════  Screen transitions  ═══════════════════════════
    private void showPanel(final int screenCode) {
        // Panel changes are posted to the UI thread because showPanel is also called from the join
        // success callback.
        Log.d("Multiplayer___", "ShowPanels() called with: screenCode = [" + screenCode + "]");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (screenCode) {
                    // Used after a successful join: the rooms list slides out and the create-room
                    // panel slides in, skipped if it is already showing.
                    case screenCreateRoomFromRooms:
                        if (findViewById(R.id.frmCreateRoom).getVisibility() != View.VISIBLE) {
                            findViewById(R.id.frmRoomsList).startAnimation(hideAnimation);
                            findViewById(R.id.frmRoomsList).setVisibility(View.GONE);
                            findViewById(R.id.frmCreateRoom).setVisibility(View.VISIBLE);
                            findViewById(R.id.frmCreateRoom).startAnimation(showAnimation);
                        }
                        break;
                    case screenShowRoomsList:
                        if (findViewById(R.id.frmRoomsList).getVisibility() != View.VISIBLE) {
                            findViewById(R.id.frmRoomsList).setVisibility(View.VISIBLE);
                            findViewById(R.id.frmRoomsList).startAnimation(showAnimation);
                        }
                        break;
                    case screenShowCreateRoom:
                        if (findViewById(R.id.frmCreateRoom).getVisibility() != View.VISIBLE) {
                            findViewById(R.id.frmCreateRoom).setVisibility(View.VISIBLE);
                            findViewById(R.id.frmCreateRoom).startAnimation(showAnimation);
                        }
                        break;
                    case screenHideCreateRoom:
                        // Closing the room ends both discovery and advertisement, then
                        // resetRoomState drops the roster and closes any server or client
                        // connection.
                        nsdDiscovery.stopDiscovery();
                        // the room's server shuts down below, so it is no longer advertised
                        nsdDiscovery.unregisterService();
                        resetRoomState();
                        findViewById(R.id.frmCreateRoom).startAnimation(hideAnimation);
                        findViewById(R.id.frmCreateRoom).setVisibility(View.GONE);
                        break;
                    case screenHideRoomsList:
                        // Found services and their rows are cleared so the next search starts from
                        // an empty list.
                        nsdDiscovery.clearFoundServices();
                        if (roomsListContainer != null) roomsListContainer.removeAllViews();
                        if (findViewById(R.id.frmRoomsList).getVisibility() == View.VISIBLE) {
                            findViewById(R.id.frmRoomsList).startAnimation(hideAnimation);
                            findViewById(R.id.frmRoomsList).setVisibility(View.GONE);
                        }
                        break;
                }
            }
        });
    }

    // ═══════════════════════════  Handle remote rules change  ═══════════════════════════
    private void applyRemoteRules(JSONObject rulesData) {
        // Applies the host's rules on a joined device; posted to the UI thread because it updates
        // the info texts.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("Multiplayer___", "HandleRulesChange:  JSONObject : " + rulesData.toString());
                try {
                    int variant = rulesData.getInt("gvran");
                    int points = rulesData.getInt("gpoint");

                    int progress = rulesData.getInt("progs");
                    // An out-of-range bet index drops the whole update, so the static fields never
                    // take a partial rule set.
                    if (progress < 0 || progress >= HomeScreen.betValues.length) return;
                    seekProgress = progress;
                    GameUtils.bootValue = HomeScreen.betValues[seekProgress];
                    GameUtils.variant = variant;
                    GameUtils.points = points;

                    ((TextView) findViewById(R.id.txtBootvalue)).setText(GameUiUtils.formatAmount(false, (GameUtils.bootValue)));
                    ((TextView) findViewById(R.id.txtPoint)).setText(GameUiUtils.formatAmount(true, points));

                    // Only the four known variants update the type label; any other value leaves
                    // it as it was.
                    if (variant == GameUtils.CLASSIC_VARIANT) {
                        ((TextView) findViewById(R.id.txtType)).setText(getResources().getString(R.string.CLASSIC));
                    } else if (variant == GameUtils.STRAIGHT_VARIANT) {
                        ((TextView) findViewById(R.id.txtType)).setText(getResources().getString(R.string.STRAIGHT));
                    } else if (variant == GameUtils.OKLAHOMA_VARIANT) {
                        ((TextView) findViewById(R.id.txtType)).setText(getResources().getString(R.string.OKLAHOMA));
                    } else if (variant == GameUtils.HOLLYWOOD_VARIANT) {
                        ((TextView) findViewById(R.id.txtType)).setText(getResources().getString(R.string.HOLLYWOOD));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // ═══════════════════════════  Host sends rules to clients  ═══════════════════════════
    private void sendRules() {
        // Does nothing unless serverHost is set, so rule edits made before hosting are not sent
        // anywhere.
        if (serverHost == null) return;
        JSONObject rulesMessage = new JSONObject();
        try {
            rulesMessage.put("progs", seekProgress);
            rulesMessage.put("gvran", GameUtils.variant);
            rulesMessage.put("gpoint", GameUtils.points);

            // Sent under type 2, which joined peers apply through applyRemoteRules and the host
            // ignores.
            MessageSender.getInstance().broadcast(2, rulesMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // ═══════════════════════════  Populate rooms list  ═══════════════════════════
    private void populateRoomsList(final ArrayList<NsdServiceInfo> services) {
        // The container reference is kept in a field so showPanel can clear it when the list is
        // closed.
        roomsListContainer = findViewById(R.id.llScrollItemRoomsList);
        LayoutInflater inflater = LayoutInflater.from(this);
        roomsListContainer.removeAllViews();

        for (int i = 0; i < services.size(); i++) {
            // Service names are split on "_0_"; names with fewer than five parts are skipped, so
            // every index up to 4 used below exists.
            String[] serviceName = services.get(i).getServiceName().split("_0_");
            if (serviceName.length < 5) continue;
            final LinearLayout roomItem = (LinearLayout) inflater.inflate(R.layout.item_roomselect, null, false);

            int itemHeight = GameUtils.scaleSize(68);
            LinearLayout.LayoutParams roomItemParams = ((LinearLayout.LayoutParams) roomItem.findViewById(R.id.linMain).getLayoutParams());
            // Row width follows a 590:68 design ratio; with a height of 68 scaled to 136, the
            // width is 1180 and the bottom gap 40.
            roomItemParams.width = itemHeight * 590 / 68;
            roomItemParams.bottomMargin = itemHeight * 20 / 68;

            roomItemParams.height = itemHeight;

            TextView[] labelViews = {
                    roomItem.findViewById(R.id.tv_txt_room),
                    roomItem.findViewById(R.id.tv_txt_bet),
                    roomItem.findViewById(R.id.tv_txt_point),
                    roomItem.findViewById(R.id.tv_txt_vari)
            };

            TextView[] valueViews = {
                    roomItem.findViewById(R.id.tv_select_roomid),
                    roomItem.findViewById(R.id.tv_select_bet),
                    roomItem.findViewById(R.id.tv_select_point),
                    roomItem.findViewById(R.id.tv_select_variation)
            };

            for (int j = 0; j < 4; j++) {
                labelViews[j].setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(17));
                labelViews[j].setTypeface(GamePreferences.primaryTypeface);
                valueViews[j].setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(17));
                valueViews[j].setTypeface(GamePreferences.primaryTypeface);
                // Column mapping: room id from part 1, bet from part 2, points from part 4,
                // variant from part 3; part 0 is never shown.
                if (j == 1)
                    valueViews[j].setText(GameUiUtils.formatAmount(false, Integer.parseInt(serviceName[j + 1])));
                else if (j == 2)
                    valueViews[j].setText(GameUiUtils.formatCompact(Integer.parseInt(serviceName[j + 2])));
                else if (j == 3)
                    valueViews[j].setText(getGameTypeName(Integer.parseInt(serviceName[j])));
                else
                    valueViews[j].setText(String.valueOf(serviceName[j + 1]));
            }

            LinearLayout.LayoutParams coinIconParams = (LinearLayout.LayoutParams) roomItem.findViewById(R.id.icnCoin).getLayoutParams();
            int coinIconHeight = GameUtils.scaleSize(16);
            coinIconParams.height = coinIconHeight;
            coinIconParams.width = coinIconHeight;
            coinIconParams.topMargin = 2 * coinIconHeight / 16;

            int joinBtnHeight = GameUtils.scaleSize(48);
            TextView btnJoinRoom = roomItem.findViewById(R.id.tv_select_join);
            LinearLayout.LayoutParams joinBtnParams = (LinearLayout.LayoutParams) btnJoinRoom.getLayoutParams();
            joinBtnParams.width = 110 * joinBtnHeight / 48;
            joinBtnParams.topMargin = 3 * joinBtnHeight / 48;
            joinBtnParams.height = joinBtnHeight;
            btnJoinRoom.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(16));
            btnJoinRoom.setTypeface(GamePreferences.primaryTypeface);
            btnJoinRoom.setPadding(0, 0, 0, GameUtils.scaleSize(6));

            // The index is captured in a final local so each row's join button connects to its own
            // service.
            final int roomIndex = i;
            btnJoinRoom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shares the activity's debounce, so a join tap within 500 ms of any other
                    // accepted tap is ignored.
                    if (SystemClock.elapsedRealtime() - lastClickTime < clickDelayMs) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    SoundManager.getInstance(MultiplayerActivity.this).playSound(SoundManager.buttonClickSound);
                    // Joining copies the room's rules into the static game fields before the coin
                    // check, so those fields hold the room's values even if the join stops there.
                    roomId = serviceName[1];
                    GameUtils.bootValue = Long.parseLong(serviceName[2]);
                    GameUtils.variant = Integer.parseInt(serviceName[3]);
                    GameUtils.points = Integer.parseInt(serviceName[4]);

                    // The same coin check as hosting: a player who cannot afford the room's boot
                    // value is sent to diamonds, gifts or the store and does not connect.
                    if (GameUtils.bootValue > GamePreferences.getCoins()) {
                        int missing = GameUtils.coinsToDiamonds(GameUtils.bootValue);

                        if(missing>0){
                            new CoinsConverterDialog(MultiplayerActivity.this)
                                    .setDiamondCount(missing)
                                    .setOnCloseListener(new DialogCallback() {
                                        @Override
                                        public void onAction() {
                                        }
                                    });
                        }
                        else{
                            hasGiftCoins =false;
                            for (int i = 0; i < GiftStore.giftItems.length; i++) {
                                if(GamePreferences.getGiftCount(GiftStore.giftIds[i]) >0) {
                                    hasGiftCoins =true;
                                }
                            }
                            if (hasGiftCoins) {
                                new YouWinLossDialog(MultiplayerActivity.this,false,false);
                            } else {
                                startActivity(new Intent(MultiplayerActivity.this,SuperMarket.class));
                                overridePendingTransition(R.anim.outdown,R.anim.intoup);
                            }

                        }

                        return;
                    }

                    // The loading indicator covers the connection attempt and is dismissed when
                    // the roster arrives as type 1.
                    loadingIndicator.showWithTimeout();
                    // The connector targets the chosen service's resolved host; the success
                    // callback only confirms and closes the rooms list, while the roster arrives
                    // later in the handler.
                    clientConnector = new ClientConnector(services.get(roomIndex).getHost(), new Refresh() {
                        @Override
                        public void refresh() {
                            ToastHelper.showToast(MultiplayerActivity.this, "Connection Success", Toast.LENGTH_SHORT);
                            Log.d("Multiplayer___", "onSuccess: Connect");
                            showPanel(screenHideRoomsList);
                        }
                    });
                    clientConnector.start();
                }
            });

            roomsListContainer.addView(roomItem);
        }
    }

    /**
     * Maps a variant number to its display string; any unknown value falls back to the classic
     * label.
     */
    String getGameTypeName(int variantId) {
        String name = "";
        if (variantId == (GameUtils.CLASSIC_VARIANT)) {
            name = getResources().getString(R.string.CLASSIC);
        } else if (variantId == (GameUtils.STRAIGHT_VARIANT)) {
            name = getResources().getString(R.string.STRAIGHT);
        } else if (variantId == (GameUtils.OKLAHOMA_VARIANT)) {
            name = getResources().getString(R.string.OKLAHOMA);
        } else if (variantId == (GameUtils.HOLLYWOOD_VARIANT)) {
            name = getResources().getString(R.string.HOLLYWOOD);
        } else {
            name = getResources().getString(R.string.CLASSIC);
        }
        return name;
    }

    // ═══════════════════════════  Init views  ═══════════════════════════
    public void initViews() {
        // Resets the static lobby state because static fields keep their values from any earlier
        // instance of this activity.
        GameUtils.activeScreen = this;
        isHost = false;
        selfIndex = 0;
        // A fresh list is created rather than cleared, so a list still held elsewhere is not
        // emptied.
        players = new ArrayList<>();
        clientConnector = null;
        serverHost = null;
        loadingIndicator = new ProgressDialog(this);
        nsdDiscovery = new NsdHelper(this);
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.outfromleft);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.intoright);
        // Slot arrays are built in slot order 1, 2, 3 and must stay the same length;
        // refreshPlayerViews and applyLayoutSizes index them together.
        playerContainers = new FrameLayout[]{
                findViewById(R.id.containerUser1),
                findViewById(R.id.containerUser2),
                findViewById(R.id.containerUser3)
        };
        playerNameViews = new TextView[]{
                findViewById(R.id.tvUser1NameCreateRoom),
                findViewById(R.id.tvUser2NameCreateRoom),
                findViewById(R.id.tvUser3NameCreateRoom)
        };
        playerPicViews = new UserImageView[]{
                findViewById(R.id.ivUser1PicCreateRoom),
                findViewById(R.id.ivUser2PicCreateRoom),
                findViewById(R.id.ivUser3PicCreateRoom)
        };
        playerCoinViews = new TextView[]{
                findViewById(R.id.tvUser1CoinsCreateRoom),
                findViewById(R.id.tvUser2CoinsCreateRoom),
                findViewById(R.id.tvUser3CoinsCreateRoom)
        };
        playerCoinIcons = new ImageView[]{
                findViewById(R.id.imgCoin1),
                findViewById(R.id.imgCoin2),
                findViewById(R.id.imgCoin3)
        };
    }

    void showTutorial() {
        // The tutorial is inflated once; later calls only make the existing view visible again.
        if (tutorialView != null) {
            tutorialView.setVisibility(View.VISIBLE);
            tutorialView.startAnimation(showAnimation);
            return;
        }
        // The inflated tutorial is added over the main frame, so it covers the lobby until closed.
        FrameLayout root = findViewById(R.id.frmmain);
        tutorialView = (FrameLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_wifi_tutorial, null, false);

        int elementHeight = GameUtils.scaleSize(50);
        ((LinearLayout.LayoutParams) tutorialView.findViewById(R.id.frmTitle).getLayoutParams()).height = elementHeight;

        elementHeight = GameUtils.scaleSize(28);
        FrameLayout.LayoutParams connectImageParams = (FrameLayout.LayoutParams) tutorialView.findViewById(R.id.iv_connect).getLayoutParams();
        connectImageParams.width = 389 * elementHeight / 28;
        connectImageParams.height = elementHeight;

        elementHeight = GameUtils.scaleSize(47);
        FrameLayout.LayoutParams closeTutorialBtnParams = (FrameLayout.LayoutParams) tutorialView.findViewById(R.id.close_tutorial).getLayoutParams();
        closeTutorialBtnParams.width = 110 * elementHeight / 47;
        closeTutorialBtnParams.height = elementHeight;

        ((FrameLayout.LayoutParams) tutorialView.findViewById(R.id.radioGroup).getLayoutParams()).leftMargin = GameUtils.scaleText(10);

        RadioButton[] radioButtons = new RadioButton[]{
                tutorialView.findViewById(R.id.rb_tu1),
                tutorialView.findViewById(R.id.rb_tu2),
                tutorialView.findViewById(R.id.rb_tu3),
                tutorialView.findViewById(R.id.rb_tu4),
                tutorialView.findViewById(R.id.rb_tu5),
                tutorialView.findViewById(R.id.rb_tu6)
        };
        elementHeight = GameUtils.scaleSize(44);
        for (int j = 0; j < radioButtons.length; j++) {
            RadioButton radioButton = radioButtons[j];
            LinearLayout.LayoutParams radioButtonsParams = (LinearLayout.LayoutParams) radioButton.getLayoutParams();
            radioButtonsParams.width = 125 * elementHeight / 44;
            radioButtonsParams.height = elementHeight;
            // The first tab has no top gap; each later tab is spaced by 5 design units of the
            // 44-unit height.
            radioButtonsParams.topMargin = j == 0 ? 0 : 5 * elementHeight / 44;
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(15));
            radioButton.setTypeface(GamePreferences.secondaryTypeface);
            radioButton.setPadding(0, 0, GameUtils.scaleText(10), GameUtils.scaleSize(6));
        }

        GameUiUtils.applyTextStyle(13, (TextView) tutorialView.findViewById(R.id.rb_tu1), -0.02f);
        GameUiUtils.applyTextStyle(13, (TextView) tutorialView.findViewById(R.id.rb_tu2), -0.02f);

        elementHeight = GameUtils.scaleText(7);
        FrameLayout.LayoutParams imgSeparatorParams = (FrameLayout.LayoutParams) tutorialView.findViewById(R.id.imgSep).getLayoutParams();
        imgSeparatorParams.width = elementHeight;
        // A negative top margin, scaled from -10 over 7 units, pulls the separator upward.
        imgSeparatorParams.topMargin = elementHeight * -10 / 7;


        ((LinearLayout.LayoutParams) tutorialView.findViewById(R.id.lin_inside).getLayoutParams()).bottomMargin = ((LinearLayout.LayoutParams) tutorialView.findViewById(R.id.lin_inside).getLayoutParams()).leftMargin = ((LinearLayout.LayoutParams) tutorialView.findViewById(R.id.lin_inside).getLayoutParams()).topMargin = GameUtils.scaleSize(15);
        ((LinearLayout.LayoutParams) tutorialView.findViewById(R.id.lin_inside).getLayoutParams()).rightMargin = GameUtils.scaleText(45);

        TextView tvTutorial = tutorialView.findViewById(R.id.tv_tutorial);
        LinearLayout.LayoutParams tvTutorialParams = (LinearLayout.LayoutParams) tvTutorial.getLayoutParams();
        tvTutorialParams.topMargin = tvTutorialParams.leftMargin = GameUtils.scaleSize(20);
        tvTutorialParams.rightMargin = GameUtils.scaleSize(10);
        tvTutorial.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(17));
        tvTutorial.setTypeface(GamePreferences.primaryTypeface);

        elementHeight = GameUtils.scaleSize(211);
        LinearLayout.LayoutParams ivImageParams = (LinearLayout.LayoutParams) tutorialView.findViewById(R.id.iv_image).getLayoutParams();
        ivImageParams.width = 375 * elementHeight / 211;
        ivImageParams.height = elementHeight;
        ivImageParams.topMargin = 10 * elementHeight / 211;

        TextView tvConnection = tutorialView.findViewById(R.id.tv_connection);
        ((LinearLayout.LayoutParams) tvConnection.getLayoutParams()).topMargin = GameUtils.scaleSize(-45);
        tvConnection.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(14));
        tvConnection.setTypeface(GamePreferences.secondaryTypeface);


        // A tab change recolours the tabs and then swaps the page content.
        RadioGroup rg = tutorialView.findViewById(R.id.radioGroup);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                highlightTutorialTab(checkedId);
                showTutorialPage(checkedId);
            }
        });

        tutorialView.findViewById(R.id.close_tutorial).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - lastClickTime < clickDelayMs) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                SoundManager.getInstance(MultiplayerActivity.this).playSound(SoundManager.buttonClickSound);
                tutorialView.startAnimation(hideAnimation);
                tutorialView.setVisibility(View.GONE);
            }
        });
        // The empty listener consumes taps on the centre so they do not reach the lobby below.
        tutorialView.findViewById(R.id.lin_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        root.addView(tutorialView);
        tutorialView.startAnimation(showAnimation);
    }

    public void hideSystemUi() {
        // Immersive sticky full screen hides both system bars; the listener reapplies the flags
        // whenever the fullscreen bit is cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_FULLSCREEN);
                    }
                }
            });
            // On Android P and newer, content is kept out of display cutouts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        }


    }

    void showTutorialPage(int tabId) {
        // Returns early if the tutorial view has not been inflated yet.
        if (tutorialView == null) return;
        TextView tvTutorial = tutorialView.findViewById(R.id.tv_tutorial);
        ImageView tutorialImage = tutorialView.findViewById(R.id.iv_image);
        TextView tvConnection = tutorialView.findViewById(R.id.tv_connection);
        // Every page starts with the image shown and the connection text hidden; only the sixth
        // tab then hides the image.
        tutorialImage.setVisibility(View.VISIBLE);
        tvConnection.setVisibility(View.GONE);
        SoundManager.getInstance(MultiplayerActivity.this).playSound(SoundManager.buttonClickSound);
        if (tabId == R.id.rb_tu1) {
            tutorialImage.setImageResource(R.drawable.mp_tutorial_1);
            tvTutorial.setText(getResources().getString(R.string.tu1));

        } else if (tabId == R.id.rb_tu2) {
            tutorialImage.setImageResource(R.drawable.mp_tutorial_2);
            tvTutorial.setText(getResources().getString(R.string.tu2));

        } else if (tabId == R.id.rb_tu3) {
            tutorialImage.setImageResource(R.drawable.mp_tutorial_3);
            tvTutorial.setText(getResources().getString(R.string.tu3));

        } else if (tabId == R.id.rb_tu4) {
            tutorialImage.setImageResource(R.drawable.mp_tutorial_4);
            tvTutorial.setText(getResources().getString(R.string.tu4));

        } else if (tabId == R.id.rb_tu5) {
            tutorialImage.setImageResource(R.drawable.mp_tutorial_5);
            tvTutorial.setText(getResources().getString(R.string.tu5));

        } else if (tabId == R.id.rb_tu6) {
            tutorialImage.setVisibility(View.GONE);
            tvTutorial.setText(getResources().getString(R.string.tu6));
        }
    }

    /**
     * Returns false and shows the connectivity dialog when neither WiFi nor the
     * WiFi hotspot is turned on.
     */
    boolean isWifiReady() {
        // The hotspot check is made by reflection; if no method of that name is declared, the loop
        // finds nothing and the method returns true.
        Method[] wmMethods = wifiManager.getClass().getDeclaredMethods();
        for (Method method : wmMethods) {
            // Hotspot state is looked up by reflection
            if (method.getName().equals("isWifiApEnabled")) {
                try {
                    Object result = method.invoke(wifiManager);
                    // Only when both the hotspot and Wi-Fi are off is the prompt shown and false
                    // returned; a reflection failure is logged and also ends in true.
                    if (!((boolean) result) && !wifiManager.isWifiEnabled()) {
                        showConnectivityDialog();
                        return false;
                    }
                } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    void resetRoomState() {
        // Clear all player data and role flags
        players.clear();
        isHost = false;
        selfIndex = 0;
        // Stop any pending room messages and tear down connections
        clearHandlerCallbacks();
        // Server and client are each closed and their static references cleared, so the next host
        // or join starts without an old connection.
        if (serverHost != null) {
            serverHost.shutdown();
            serverHost = null;
        }
        if (clientConnector != null) {
            clientConnector.disconnect();
            clientConnector = null;
        }
    }

    /**
     * Seek bars are reset before the activity finishes, and the room is torn down after finish()
     * because finish() does not end this method.
     */
    public void exitLobby() {
        ((SeekBar) findViewById(R.id.seekbar)).setProgress(0);
        ((SeekBar) findViewById(R.id.seekPointsValue)).setProgress(0);
        finish();
        overridePendingTransition(0, R.anim.intoright);
        resetRoomState();
    }

    /**
     * Generates a random 5-character room code of upper-case letters and digits.
     */
    public String generateRoomId() {
        // Each of five characters is a lowercase letter or a digit with even odds, then the whole
        // code is upper-cased; for example "a7k2q" becomes "A7K2Q".
        StringBuffer code = new StringBuffer("");
        for (int i = 0; i < 5; i++) {
            if (new Random().nextBoolean()) {
                // Append a random lowercase letter (a-z)
                code.append((char) (new Random().nextInt(26) + 'a'));
            } else {
                // Append a random digit (0-9)
                code.append(new Random().nextInt(10));
            }
        }
        return String.valueOf(code).toUpperCase();
    }

    /**
     * Fills the room info panel from roomId, the bet at seekProgress and the static points and
     * variant.
     */
    void updateRoomInfo() {
        ((TextView) findViewById(R.id.txtRoomIdvalue)).setText(roomId);
        ((TextView) findViewById(R.id.txtBootvalue)).setText(GameUiUtils.formatAmount(false, (HomeScreen.betValues[seekProgress])));
        ((TextView) findViewById(R.id.txtPoint)).setText(GameUiUtils.formatAmount(true, GameUtils.points));
        // Only the four known variants set the type text; any other value leaves it unchanged.
        if (GameUtils.variant == GameUtils.CLASSIC_VARIANT) {
            ((TextView) findViewById(R.id.txtType)).setText(getResources().getString(R.string.CLASSIC));
        } else if (GameUtils.variant == GameUtils.STRAIGHT_VARIANT) {
            ((TextView) findViewById(R.id.txtType)).setText(getResources().getString(R.string.STRAIGHT));
        } else if (GameUtils.variant == GameUtils.OKLAHOMA_VARIANT) {
            ((TextView) findViewById(R.id.txtType)).setText(getResources().getString(R.string.OKLAHOMA));
        } else if (GameUtils.variant == GameUtils.HOLLYWOOD_VARIANT) {
            ((TextView) findViewById(R.id.txtType)).setText(getResources().getString(R.string.HOLLYWOOD));
        }
    }

    // ═══════════════════════════  Message handler for room  ═══════════════════════════
    @SuppressLint("HandlerLeak")
    void createMessageHandler() {
        // A single handler serves the lobby: code 423 carries JSON envelopes from peers, 132
        // refreshes discovered rooms, 125 removes a dropped client and 22 leaves the lobby.
        multiplayerHandler = new ActivityHandler(this, "MultiplayerHandler") {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 423) {

                    try {
                        JSONObject envelope = new JSONObject((String) msg.obj);
                        // The envelope type is under "en" and the payload, when present, under
                        // "ed".
                        int type = envelope.getInt("en");

                        Log.d("Multiplayer___", "handleMessage: -> " + envelope.toString());

                        // Type 0 is a join request handled by the host: the new player's name,
                        // coins, image and id are read from the envelope.
                        if (type == 0) {
                            loadingIndicator.showWithTimeout();

                            String newUserName = envelope.getString("uname");
                            long newUserCoins = envelope.getLong("ucoin");
                            String newUserImage = envelope.getString("uimg");
                            int newUserId = envelope.getInt("uuid");

                            boolean userAlreadyExists = false;
                            // A full roster, as many players as slots, ends handling before the
                            // player is added or anything is broadcast.
                            if (players.size() >= playerCoinViews.length) return;

                            // Players are matched by id, so a repeated join request from the same
                            // device does not add a second entry.
                            for (int i = 0; i < players.size(); i++) {
                                if (players.get(i).getId() == newUserId) {
                                    userAlreadyExists = true;
                                    break;
                                }
                            }
                            if (!userAlreadyExists)
                                players.add(new PlayerInfo(newUserCoins, newUserImage, newUserName, newUserId, false));

                            refreshPlayerViews();

                            // The whole roster is sent to every peer as type 1, so each device
                            // holds the same seat order.
                            MessageSender.getInstance().broadcast(1, gson.toJsonTree(players).getAsJsonArray());

                            // A join cancels any running countdown, so the host must start the
                            // match again with the new roster.
                            refreshCreateButton();

                            // Rules are sent two seconds later, after the new player has the
                            // roster, and the loading indicator is closed with them.
                            gameHandler.postDelayedOrQueue(new Runnable() {
                                @Override
                                public void run() {

                                    sendRules();
                                    loadingIndicator.dismissSafely();

                                }
                            }, 2 * 1000);

                        } else if (type == 1) {

                            // Type 1 replaces the local roster with the host's list, deserialised
                            // by Gson into PlayerInfo objects.
                            Type playersListType = new TypeToken<List<PlayerInfo>>() {
                            }.getType();
                            players = gson.fromJson(envelope.get("ed").toString(), playersListType);

                            // selfIndex is found by matching this device's random id, so it
                            // follows the host's ordering.
                            for (int i = 0; i < players.size(); i++) {
                                if (players.get(i).getId() == GameUtils.selfId)
                                    selfIndex = i;
                            }
                            updateRoomInfo();
                            // Receiving a roster is what moves a joining player from the rooms
                            // list onto the room panel.
                            showPanel(screenCreateRoomFromRooms);

                            refreshPlayerViews();
                            loadingIndicator.dismissSafely();

                            refreshCreateButton();

                        } else if (type == 2) {

                            // Only joined players apply type 2 rules; the host already holds them.
                            if (!isHost) {
                                JSONObject rulesData = envelope.getJSONObject("ed");
                                Log.d("Multiplayer___", "onReceive: dataJson : " + rulesData);

                                applyRemoteRules(rulesData);
                            }

                        } else if (type == 4) {
                            // Type 4 true starts a local countdown in step with the host; false
                            // cancels it and restores the button.
                            boolean gameStarting = envelope.getBoolean("ed");
                            if (gameStarting) startCountdown();
                            else refreshCreateButton();

                        } else if (type == 3) {
                            // Type 3 carries the final rules; an out-of-range bet index stops the
                            // launch entirely.
                            JSONObject data = envelope.getJSONObject("ed");
                            int progress = data.getInt("progs");
                            if (progress < 0 || progress >= HomeScreen.betValues.length) return;
                            GameUtils.variant = data.getInt("gvran");
                            GameUtils.points = data.getInt("gpoint");
                            GameUtils.bootValue = HomeScreen.betValues[progress];

                            // Static game fields are set before the launch because the playing
                            // screen starts with whatever they hold.
                            launchPlayingScreen();

                        } else if (type == 5) {
                            try {

                                // Type 5 carries the roster index of a removed player; errors such
                                // as a bad index are caught and logged.
                                int removedPlayerIndex = envelope.getInt("ed");

                                // After removal the later players shift down one place, so
                                // selfIndex is found again by id.
                                players.remove(removedPlayerIndex);

                                for (int i = 0; i < players.size(); i++) {
                                    if (players.get(i).getId() == GameUtils.selfId) selfIndex = i;
                                }
                                refreshCreateButton();
                                refreshPlayerViews();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (JSONException e) {
                        Log.d("Multiplayer___", "handleMessage: " + e.getMessage());
                        e.printStackTrace();
                    }
                } else if (msg.what == 132) {
                    // An empty discovery result shows the no-device text instead of the list.
                    if (nsdDiscovery.getFoundServices().size() == 0) {
                        findViewById(R.id.tvNoDeviceAvailableText).setVisibility(View.VISIBLE);
                        findViewById(R.id.scrollViewRoomsList).setVisibility(View.GONE);
                    } else {
                        populateRoomsList(nsdDiscovery.getFoundServices());
                        findViewById(R.id.tvNoDeviceAvailableText).setVisibility(View.GONE);
                        findViewById(R.id.scrollViewRoomsList).setVisibility(View.VISIBLE);
                    }
                } else if (msg.what == 125) {
                    // Message 125 carries an int in msg.obj.
                    int clientIdReq = (int) msg.obj;

                    try {

                        // Finds the first disconnected client; client i sits at roster index i + 1
                        // because the host holds index 0.
                        for (int i = 0; i < serverHost.getClients().size(); i++) {
                            if (serverHost.getClients().get(i).isConnected() == false && players.size() > i) {

                                // The roster entry is removed only if it exists, so a client
                                // without a roster entry is still dropped from the server.
                                if (players.size() > i + 1) players.remove(i + 1);

                                serverHost.removeClient(i);

                                refreshCreateButton();
                                refreshPlayerViews();
                                // Peers are told the roster index of the removed player, the same
                                // i + 1 offset, so they remove the same entry.
                                MessageSender.getInstance().broadcast(5, i + 1);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (msg.what == 22) {
                    // Message 22 leaves the lobby exactly as the close button does.
                    exitLobby();
                }
            }
        };
    }

    // ═══════════════════════════  onClick  ═══════════════════════════
    @Override
    public void onClick(View view) {
        // Debounce: with taps at 1000 ms and 1300 ms, the second is ignored because only 300 ms
        // have passed.
        if (SystemClock.elapsedRealtime() - lastClickTime < clickDelayMs) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        // Closing the create-room panel puts both bars, the static rules and the variant back to
        // their defaults before tearing the room down.
        if (view.getId() == R.id.btnCloseCreateRoom) {

            ((SeekBar) findViewById(R.id.seekbar)).setMax(HomeScreen.betValues.length - 1);
            // For points seekbar
            ((SeekBar) findViewById(R.id.seekPointsValue)).setMax(HomeScreenSetting.levelAmountsShort.length - 1);
            ((SeekBar) findViewById(R.id.seekbar)).setProgress(0);
            ((SeekBar) findViewById(R.id.seekPointsValue)).setProgress(0);

            GameUtils.bootValue = HomeScreen.betValues[0];
            GameUtils.variant = GameUtils.CLASSIC_VARIANT;
            GameUtils.points = HomeScreenSetting.levelAmountsShort[0];

            ((RadioButton) findViewById(R.id.rbClassicGin)).setChecked(true);
            // Cancels any countdown before the room is torn down.
            refreshCreateButton();

            // Hiding this panel stops discovery, unregisters the service and resets the room
            // through showPanel.
            showPanel(screenHideCreateRoom);

        } else if (view.getId() == R.id.btnCloseRoomsList) {
            SoundManager.getInstance(MultiplayerActivity.this).playSound(SoundManager.buttonClickSound);
            showPanel(screenHideRoomsList);

        } else if (view.getId() == R.id.btnCloseCreateOrJoinRoom) {
            SoundManager.getInstance(MultiplayerActivity.this).playSound(SoundManager.buttonClickSound);
            exitLobby();

        } else if (view.getId() == R.id.btn_help) {
            SoundManager.getInstance(MultiplayerActivity.this).playSound(SoundManager.buttonClickSound);
            showTutorial();

        } else if (view.getId() == R.id.btnCreateRoom) {
            SoundManager.getInstance(MultiplayerActivity.this).playSound(SoundManager.buttonClickSound);
            // Both create and search first require Wi-Fi or a hotspot; otherwise isWifiReady shows
            // the connectivity prompt and nothing opens.
            if (isWifiReady()) {
                setCreateRoomEnabled(true);
                showPanel(screenShowCreateRoom);
            }

        } else if (view.getId() == R.id.btnSearchRoom) {
            SoundManager.getInstance(MultiplayerActivity.this).playSound(SoundManager.buttonClickSound);
            if (MultiplayerActivity.this.isWifiReady()) {
                MultiplayerActivity.this.searchRooms();
            }

        } else if (view.getId() == R.id.btnCreateNowCreateRoom) {
            // The same button starts the match for the host and leaves the whole lobby for a
            // joined player.
            if (isHost) {
                startMatch();
            } else {
                exitLobby();
            }

        } else if (view.getId() == R.id.btnCreateNow) {
            hostNewRoom();

        } else if (view.getId() == R.id.btnShare) {
            SoundManager.getInstance(MultiplayerActivity.this).playSound(SoundManager.buttonClickSound);
            // Shares a store link built from this app's package name through the system chooser.
            String shareText = "Download Most Amazing Do Gin Rummy Card Game to Improve Your Judgement Skills :  http://play.google.com/store/apps/details?id=" + getPackageName();
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivity(Intent.createChooser(sendIntent, "Share using"));
        }
    }

    // ═══════════════════════════  Lifecycle  ═══════════════════════════
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On Android O an extra theme style is applied, and it must be applied before
        // super.onCreate to take effect.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            getTheme().applyStyle(R.style.Transparen11, true);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_create_room);

        // A random id below one million marks this device in the roster; a join from two devices
        // with the same id would be treated as one player.
        GameUtils.selfId = new Random().nextInt((1000000));
        this.gson = new Gson();
        wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        hideSystemUi();
        GameUtils.currentActivity = this;
        gameHandler = new ActivityHandler(this, "GameHandlerMultiPlayerScreen");
        // The order matters: views are collected before layout sizing and listeners use them, and
        // the handler exists before any lobby message can arrive.
        initViews();
        applyLayoutSizes();
        setupListeners();
        createMessageHandler();
        // The tutorial opens automatically once per install, recorded through GamePreferences.
        if (!GamePreferences.isWifiTutorialShown()) {
            showTutorial();
            GamePreferences.setWifiTutorialShown(true);
        }
    }

    @Override
    protected void onDestroy() {
        GameUtils.activeScreen = null;
        loadingIndicator.dismissSafely();
        // The timer is cancelled only while running, so a timer that was never created is not
        // touched.
        if (countdownRunning)
            countDownTimer.cancel();
        // Discovery is torn down on destroy whether the room was hosted, searched or never used.
        if (nsdDiscovery != null)
            nsdDiscovery.tearDown();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Background music is paused whenever the lobby returns to the front.
        SoundManager.pauseBackgroundMusic();
        GameUtils.currentActivity = this;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The loading indicator is dismissed on stop, so it is not left over the screen while the
        // lobby is hidden.
        loadingIndicator.dismissSafely();
    }

    /**
     * Back presses are consumed and do nothing; leaving is only possible through the close and
     * leave buttons.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Immersive mode is reapplied each time the window regains focus, for example after a
        // dialog closes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (hasFocus) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    }
}
