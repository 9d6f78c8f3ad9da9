/*
 * Shows a player profile screen in one of two modes chosen from the launching Intent: the local
 * player's own profile read from GamePreferences, or another seat's profile parsed from a JSON
 * string extra. initialize picks bindLocalProfile or bindRemoteProfile. Each bind sizes its views
 * from scaleHeight/scaleWidth, fills the header, coin, diamond and record fields, caches the three
 * stats TextViews and wires the mode radio group. initControls then sets up the
 * Statistics/Collection tabs and the horizontal gift list. Changing mode runs flipStatsCards,
 * which refills the cached stats views at mid-turn from preferences or from the parsed stats
 * array.
 */
package com.dorlario.ginrummy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import app.game.player.PlayerEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.GamePreferences;
import utility.GameUiUtils;
import utility.GameUtils;
import utility.RadioButtonOutline;
import utility.SoundManager;
import utility.UserImageView;

import quareRo.MultiplayerActivity;

import static utility.GamePreferences.fontBold;
import static utility.GamePreferences.fontRegular;
import static utility.GamePreferences.getBiggestHand;
import static utility.GamePreferences.getCoins;
import static utility.GamePreferences.getDiamonds;
import static utility.GamePreferences.getFirstModePlayed;
import static utility.GamePreferences.getFirstModeWon;
import static utility.GamePreferences.getFourthModePlayed;
import static utility.GamePreferences.getFourthModeWon;
import static utility.GamePreferences.getHighestCoins;
import static utility.GamePreferences.getIntByKey;
import static utility.GamePreferences.getSecondModePlayed;
import static utility.GamePreferences.getSecondModeWon;
import static utility.GamePreferences.getThirdModePlayed;
import static utility.GamePreferences.getThirdModeWon;
import static utility.GamePreferences.getUserAvatar;
import static utility.GamePreferences.getUserLevel;
import static utility.GamePreferences.getUserName;
import static utility.GameUtils.scaleHeight;
import static utility.GameUtils.scaleWidth;
import static utility.SoundManager.buttonClickSound;

/**
 * Two mode flags last for the screen's whole life: profileJson (non-null means a remote profile)
 * and readOnly. Both are read once in initialize. Later they decide edit and Buy Now visibility,
 * music on resume, and which stats source the flip uses.
 */
public class UserProfile extends Activity {

    public final String tagPrefix = "UserProfile___";

    // Cached references for animation and display updates
    TextView gamesPlayedView, gamesWonView, successRateView;
    /**
     * Set from the boolean extra "ifp" in initialize. When true, the edit and Buy Now buttons stay
     * hidden and onResume does not resume background music.
     */
    boolean readOnly = false;

    /**
     * Assigned at the end of initControls, after the tab listener that reads it is registered.
     * That listener only runs on a user tap, by which time this is set.
     */
    private RecyclerView recyclerView;
    /**
     * Gifts for the Collection tab. The local profile gets owned gifts from collectOwnedGifts; a
     * remote one gets the Gson-parsed "gsd" list. The adapter is built from it only once, on the
     * first switch to that tab.
     */
    ArrayList<PlayerEntry> giftList = new ArrayList<>();
    /**
     * Time of the last accepted button release, in elapsedRealtime milliseconds. Both buttons that
     * use touchListener share it, so one debounce window covers both.
     */
    private long lastClickTime = 0;
    /**
     * Static handle to the live screen, set in initialize and cleared in onDestroy. getInstance
     * returns null before creation and after destruction.
     */
    public static UserProfile instance = null;

    /**
     * Shared by btnClose and btnEditProfile: it tints the image on press and acts on release.
     * Returning true from ACTION_DOWN keeps the gesture, so the later UP or CANCEL arrives here.
     */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int action = motionEvent.getActionMasked();
            ImageView target = (ImageView) view;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    try {
                        // Checkcolor is applied with SRC_ATOP, which colours only the image's
                        // non-transparent pixels, so the button shape keeps its outline while
                        // pressed.
                        target.setColorFilter(getResources().getColor(R.color.Checkcolor), PorterDuff.Mode.SRC_ATOP);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    try {
                        // The tint is cleared before the debounce check, so a release that is
                        // ignored still restores the normal image.
                        target.clearColorFilter();
                        // Releases less than 1000 ms after the last accepted one are dropped. For
                        // example, a release at 5400 ms after one at 4700 ms is a 700 ms gap, so
                        // it does nothing and lastClickTime stays at 4700.
                        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                            return false;
                        }
                        // The timestamp is taken before the view checks, so an accepted release
                        // starts a new 1000 ms window even if the action that follows throws.
                        lastClickTime = SystemClock.elapsedRealtime();
                        // Views are compared by identity with the results of findViewById, because
                        // this one listener object serves both buttons.
                        if (view == findViewById(R.id.btnEditProfile)) {
                            SoundManager.getInstance(getApplicationContext()).playSound(buttonClickSound);
                            // This screen stays under EditProfile___. For the local profile,
                            // onResume re-reads coins, avatar and name from preferences when it
                            // comes back.
                            startActivity(new Intent(UserProfile.this, EditProfile___.class));
                            overridePendingTransition(R.anim.outdown, 0);
                            return true;
                        }
                        if (view == findViewById(R.id.btnClose)) {
                            SoundManager.getInstance(getApplicationContext()).playSound(buttonClickSound);
                            // The static flag is raised before closeScreen runs, so it is already
                            // set by the time this screen finishes.
                            HomeScreen.pendingRefresh = true;
                            closeScreen();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // CANCEL only clears the tint. No action runs when the gesture is taken away
                // before release.
                case MotionEvent.ACTION_CANCEL:
                    try {
                        target.clearColorFilter();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            // Every action reports the event as handled, except a debounced release, which returns
            // false above.
            return true;
        }
    };
    /**
     * Raw JSON from the string extra "upd". Null selects the local profile. Any other value
     * selects the remote path, even if it later fails to parse.
     */
    private String profileJson = null;
    /**
     * Adapter for the horizontal gift list. It keeps the list reference it is given, so it shows
     * whatever giftList held when the Collection tab was first opened.
     */
    class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftViewHolder> {
        ArrayList<PlayerEntry> gifts;
        /**
         * Reused across binds; each bind overwrites it with the coin icon params of the holder
         * being bound.
         */
        LinearLayout.LayoutParams imageLayoutParams;

        public GiftAdapter(ArrayList<PlayerEntry> gifts) {
            this.gifts = gifts;
        }

        @Override
        public int getItemCount() {
            // Counts the list passed to the constructor, not the activity's current giftList
            // field.
            return gifts.size();
        }

        public class GiftViewHolder extends RecyclerView.ViewHolder {
            TextView ownedText, coinText;
            ImageView giftImage;

            /**
             * Looks up the three child views once per inflated item, so later binds reuse them.
             */
            public GiftViewHolder(View itemView) {
                super(itemView);
                giftImage = itemView.findViewById(R.id.btnRoom);
                ownedText = itemView.findViewById(R.id.tvdisc);
                coinText = itemView.findViewById(R.id.tvCoin);
            }
        }

        @Override
        public void onBindViewHolder(GiftViewHolder holder, final int position) {
            FrameLayout.LayoutParams lp =
                    (FrameLayout.LayoutParams) holder.itemView.findViewById(R.id.frmGS).getLayoutParams();
            // The item frame and its background are both square at 110 scaled px.
            lp.width = lp.height = scaleHeight(110);
            lp = (FrameLayout.LayoutParams) holder.itemView.findViewById(R.id.imgGiftBack).getLayoutParams();
            lp.width = lp.height = scaleHeight(110);
            lp = (FrameLayout.LayoutParams) holder.itemView.findViewById(R.id.llcoinvalue).getLayoutParams();
            lp.height = scaleHeight(20);
            // The margin keeps a 7:20 ratio to the scaled height, using integer division: a height
            // of 30 px gives 7*30/20 = 10 px (10.5 truncated).
            lp.topMargin = 7 * lp.height / 20;
            lp = (FrameLayout.LayoutParams) holder.ownedText.getLayoutParams();
            lp.topMargin = scaleHeight(88);
            imageLayoutParams = (LinearLayout.LayoutParams) holder.itemView.findViewById(R.id.imgCoin).getLayoutParams();
            imageLayoutParams.width = imageLayoutParams.height = scaleHeight(13);
            // Coin icon margins follow its width at 3/13 and 1/13. A 26 px icon gets a 6 px right
            // margin and a 2 px top margin.
            imageLayoutParams.rightMargin = 3 * imageLayoutParams.width / 13;
            imageLayoutParams.topMargin = 1 * imageLayoutParams.width / 13;
            lp = (FrameLayout.LayoutParams) holder.itemView.findViewById(R.id.btnRoom).getLayoutParams();
            lp.height = scaleHeight(50);
            // The gift image keeps a 70:50 shape from the scaled height. A height of 100 gives
            // width 140 and top margin 10.
            lp.width = 70 * lp.height / 50;
            lp.topMargin = 5 * lp.height / 50;

            // The owned label joins getRank() and getUserName() with no separator after "Own ", so
            // their values must carry any spacing.
            holder.ownedText.setText("Own " + gifts.get(position).getRank() + gifts.get(position).getUserName());
            // The scaled value is used directly as pixels, as in every setTextSize call in this
            // class.
            holder.ownedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(10));
            holder.ownedText.setTypeface(fontRegular);
            // The coin label shows the entry's avatarUrl field as text.
            holder.coinText.setText(gifts.get(position).avatarUrl);
            holder.coinText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(11));
            holder.coinText.setTypeface(fontRegular);
            // Called on every bind, so each reused holder gets the marquee setup again.
            GameUtils.startMarquee(holder.ownedText);
            // getScore() is passed as a drawable resource id, so each entry must hold a valid
            // resource for the image.
            holder.giftImage.setImageResource(gifts.get(position).getScore());
        }

        @Override
        public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, because the RecyclerView adds the item view
            // itself.
            return new GiftViewHolder(getLayoutInflater().inflate(R.layout.item_gift, parent, false));
        }
    }
    /**
     * Walks GiftStore's key, name, price and icon arrays with one shared index, so those arrays
     * must be aligned and at least as long as itemKeys. Only keys with a stored count above zero
     * are kept, in store order; a count of 0 or below drops the gift. An empty result is a valid
     * empty list, never null.
     */
    static ArrayList<PlayerEntry> collectOwnedGifts() {
        ArrayList<PlayerEntry> gifts = new ArrayList<>();
        for (int i = 0; i < GiftStore.itemKeys.length; i++) {
            // The count is read here and again for the entry; both reads use the same preference
            // key.
            if (getIntByKey(GiftStore.itemKeys[i]) > 0) {
                gifts.add(new PlayerEntry(GiftStore.itemNames[i], GiftStore.itemPrices[i], GiftStore.itemIcons[i], getIntByKey(GiftStore.itemKeys[i])));
            }
        }
        return gifts;
    }

    /**
     * Returns the static instance, which is null before initialize runs and after onDestroy.
     */
    public static UserProfile getInstance() {
        return instance;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme styles are applied before super.onCreate and setContentView, so the window and the
        // inflated layout use them. Only API 26 exactly and the two KitKat levels get an extra
        // style; every other version keeps the activity's own theme.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            getTheme().applyStyle(R.style.Transparen11, true);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT || Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH) {
            getTheme().applyStyle(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, true);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_userprofile);
        // Immersive flags are set after setContentView, once the decor view is populated, and
        // before initialize binds the views.
        applyImmersiveMode();
        // Initialize
        initialize();

    }

    private void applyImmersiveMode() {
        // Below KitKat nothing is changed, because the sticky immersive flag needs API 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

            decorView.setSystemUiVisibility(uiOptions);

            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {

                    // Re-applies the full flag set whenever the system reports that the fullscreen
                    // bit was cleared, for example after the system bars are revealed. A change
                    // that keeps the bit set is ignored.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(uiOptions);
                    }
                }
            });

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On API 28 and up, the window is kept out of display cutout areas by editing its
                // attributes in place.
                getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;

            }
        }
    }


    // --- Init, bind & stats flip ---
    private void initialize() {

        // instance is published before binding, so getInstance already works during the rest of
        // initialization.
        instance = this;
        // Both extras are read before binding, because each bind path and the edit-button check
        // below depend on them.
        profileJson = getIntent().getStringExtra("upd");
        readOnly = getIntent().getBooleanExtra("ifp", false);
        if (profileJson == null) {
            bindLocalProfile();
        } else {
            bindRemoteProfile();
        }
// Hide the edit button for read-only or remote profiles
        if (readOnly || profileJson != null) {
            // The edit button is GONE for remote profiles and read-only views; only the local,
            // editable profile shows it.
            findViewById(R.id.btnEditProfile).setVisibility(View.GONE);
        }
        // Runs after the bind method, so the remote path's parsed giftList is already in place and
        // only the local path fills it here.
        initControls();

    }

    private void initControls() {
        if (profileJson == null) {

            // The local list is built once per screen, and the adapter later shows this snapshot.
            giftList = collectOwnedGifts();
        }
        LinearLayout.LayoutParams p =
                (LinearLayout.LayoutParams) findViewById(R.id.btn_BuyNow).getLayoutParams();

        p.height = scaleHeight(53);
        // Buy Now keeps a 150:53 shape; a scaled height of 106 gives width 300.
        p.width = 150 * p.height / 53;

        ((TextView) findViewById(R.id.tv_NoCollection)).setTypeface(fontRegular);
        ((TextView) findViewById(R.id.tv_NoCollection)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(20));
        ((TextView) findViewById(R.id.btn_BuyNow)).setTypeface(fontRegular);
        ((TextView) findViewById(R.id.btn_BuyNow)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(20));
        ((TextView) findViewById(R.id.btn_BuyNow)).setPadding(0, 0, 0, scaleHeight(6));
        ((RadioButton) findViewById(R.id.rbStatistics)).setChecked(true);
        ((RadioGroup) findViewById(R.id.rgProfile)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                SoundManager.getInstance(getApplicationContext()).playSound(buttonClickSound);
                if (checkedId == R.id.rbStatistics) {
                    // The Statistics tab shows the stats block and hides the collection block
                    // without touching the gift adapter.
                    findViewById(R.id.llStatistics).setVisibility(View.VISIBLE);
                    findViewById(R.id.lin_luxuryCollections).setVisibility(View.GONE);


                } else {
                    findViewById(R.id.lin_luxuryCollections).setVisibility(View.VISIBLE);
                    findViewById(R.id.llStatistics).setVisibility(View.GONE);
                    // The adapter is created only on the first switch to the Collection tab. After
                    // that the tab only toggles the two blocks, and the empty-state logic below
                    // never runs again.
                    if (recyclerView.getAdapter() == null) {
                        recyclerView.setAdapter(new GiftAdapter(giftList));
                        findViewById(R.id.mRecyclerView).setVisibility(View.VISIBLE);
                        // With fewer than 3 items the hint text is shown. Buy Now is shown only
                        // on the own profile when not read-only.
                        if (recyclerView.getAdapter().getItemCount() < 3) {
                            findViewById(R.id.tv_NoCollection).setVisibility(View.VISIBLE);
                            if (readOnly || profileJson != null)
                                findViewById(R.id.btn_BuyNow).setVisibility(View.GONE);
                            else findViewById(R.id.btn_BuyNow).setVisibility(View.VISIBLE);
                            findViewById(R.id.tv_NoCollection).setVisibility(View.VISIBLE);
                            // With zero items the list is hidden and a "none" message replaces the
                            // hint. In read-only or remote mode with 1–2 items the hint is hidden
                            // again by the final else.
                            if (recyclerView.getAdapter().getItemCount() == 0) {
                                findViewById(R.id.mRecyclerView).setVisibility(View.GONE);
                                ((TextView) findViewById(R.id.tv_NoCollection)).setText("No collection available.");
                            } else if (!readOnly && profileJson == null)
                                ((TextView) findViewById(R.id.tv_NoCollection)).setText("Buy more luxury collections\n and keep safe your coins");
                            else findViewById(R.id.tv_NoCollection).setVisibility(View.GONE);
                        } else {
                            // Three or more gifts hide both the hint and Buy Now, in every mode.
                            findViewById(R.id.tv_NoCollection).setVisibility(View.GONE);
                            findViewById(R.id.btn_BuyNow).setVisibility(View.GONE);

                        }
                    }

                }

            }
        });
        recyclerView = findViewById(R.id.mRecyclerView);
        // Horizontal, non-reversed layout, built with the application context.
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));

        // Every item gets 5 scaled px on each side, so neighbours sit 10 scaled px apart and the
        // first and last items are inset by 5.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                outRect.left = scaleHeight(5);
                outRect.right = scaleHeight(5);
                outRect.top = 0;
                outRect.bottom = 0;


            }

        });

    }

    /**
     * Colours the outlines of the four mode radios rd1 to rd4: the checked one orange, the other
     * three blue. An id that is none of the four leaves all of them blue. Each of the four views
     * must be a RadioButtonOutline, or the cast throws.
     */
    private void updateRadioOutlines(int checkedId) {
        int[] ids = {R.id.rd1, R.id.rd2, R.id.rd3, R.id.rd4};

        for (int id : ids) {
            if (checkedId == id) {
                ((RadioButtonOutline) findViewById(id))
                        .setOutlineColor(getResources().getColor(R.color.StrokOrange));
            } else {
                ((RadioButtonOutline) findViewById(id))
                        .setOutlineColor(getResources().getColor(R.color.StrokBlue));
            }
        }
    }




    /**
     * Turns the three stats cards edge-on, refills the values, and turns them back. index is a
     * radio view id on the local path (json null) and a child position into json on the remote
     * path. Cards start 0, 75 and 150 ms after the call, and each half-turn takes 250 ms, so the
     * last card settles about 650 ms after the call.
     */
    void flipStatsCards(final int index,final JSONArray json) {

        final View[] statsCards = {findViewById(R.id.frm_game_played),
                findViewById(R.id.frm_GameWon),
                findViewById(R.id.frm_SuccessRate)};

        for (int i = 0; i < statsCards.length; i++) {
            // Copied to a final local so the listener below can pick its own card.
            final int position = i;

            ObjectAnimator rotate90 = ObjectAnimator.ofFloat(
                    statsCards[i], View.ROTATION_Y, 0f, 90f);
            rotate90.setDuration(250);
            rotate90.setStartDelay(i * 75);
            rotate90.start();

            rotate90.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // At 90° the card is edge-on, so the new numbers are written while its face is
                    // hidden. Each card's end refreshes all three values, not only its own.
                    if (json == null)
                         showLocalStats(index);
                     else  showRemoteStats(index,json);

                    ObjectAnimator rotateBack = ObjectAnimator.ofFloat(
                            statsCards[position], View.ROTATION_Y, -90f, 0f);
                    rotateBack.setDuration(250);
                    rotateBack.start();
                }
            });
        }
    }

    /**
     * Reads "ugpld" and "uwon" from the object at index in json. A missing key, a non-integer
     * value or an index out of range throws JSONException. Its message then shows as a long toast,
     * and the counts keep 0, or keep the played count if only the won key failed.
     */
    void showRemoteStats(int index,JSONArray json) {
                int gamesPlayed = 0, gamesWon = 0;
        try {
            JSONObject jsonObject = json.getJSONObject(index);
            gamesPlayed = jsonObject.getInt("ugpld");
            gamesWon = jsonObject.getInt("uwon");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();

        }
        gamesPlayedView.setText(String.valueOf(gamesPlayed));
        gamesWonView.setText(String.valueOf(gamesWon));
        float successRate = 0;
        // The guard turns zero games into 0% instead of a division by zero. For 8 played and 3
        // won: 3/8 = 0.375, times 100 is 37.5, cast to int is 37, shown as "37%".
        if (gamesPlayed != 0) successRate = (float) gamesWon / (float) gamesPlayed;
        successRate = successRate * 100;
        // %% emits a literal percent sign after the truncated whole number.
        successRateView.setText(String.format("%s%%", (int) successRate));
    }

    // Updates stats counters based on selected radio button
    void showLocalStats(int radioId) {
                int gamesPlayed = 0, gamesWon = 0;

        // Each radio id maps to one mode's played and won counters in GamePreferences. Any other
        // id leaves both at 0 and shows 0, 0 and 0%.
        if (radioId == R.id.rd1) {
            gamesPlayed = getFirstModePlayed();
            gamesWon = getFirstModeWon();
        } else if (radioId == R.id.rd2) {
            gamesPlayed = getSecondModePlayed();
            gamesWon = getSecondModeWon();
        } else if (radioId == R.id.rd3) {
            gamesPlayed = getThirdModePlayed();
            gamesWon = getThirdModeWon();
        } else if (radioId == R.id.rd4) {
            gamesPlayed = getFourthModePlayed();
            gamesWon = getFourthModeWon();
        }

        // The cached views must already be set. Both bind methods assign them before their first
        // stats call; an earlier call would throw NullPointerException.
        gamesPlayedView.setText(String.valueOf(gamesPlayed));
        gamesWonView.setText(String.valueOf(gamesWon));
        float successRate = 0;
        // Same rate rule as the remote path: the value is truncated, not rounded, so 2 wins out of
        // 3 shows 66%.
        if (gamesPlayed != 0) successRate = (float) gamesWon / (float) gamesPlayed;
        successRate = successRate * 100;
        successRateView.setText(String.format("%s%%", (int) successRate));

    }

    /**
     * Fills the screen from profileJson. The seat index "ups" selects a player in
     * MultiplayerActivity.players, whose avatar and display name replace the local ones. Coins and
     * the seat sit at the top level; diamonds, level, records, stats and gifts come from the
     * nested "upro" object.
     */
    void bindRemoteProfile() {
        int userSeatIndex = 0, userDiamond = 0, userLevel = 0, userCoin = 0;
        long userBiggestHand = 0, userHighestCoins = 0;
        JSONArray stats = new JSONArray();
        try {
            JSONObject root = new JSONObject(profileJson);

            // Fields are read in order. A JSONException stops at the failing key, and everything
            // after it keeps its default: seat 0, zero amounts, empty stats and the previous
            // giftList.
            userCoin = root.getInt("ucoin");
            userSeatIndex = root.getInt("ups");
            JSONObject pro = root.getJSONObject("upro");
            userDiamond = pro.getInt("udiam");
            userLevel = pro.getInt("ulvl");
            userHighestCoins = pro.getLong("uhcoin");
            userBiggestHand = pro.getLong("ubwon");
            // Stats entries are later looked up by the position of the checked child in rgp, so
            // this array is indexed in that order.
            stats = pro.getJSONArray("ustic");
            Type listType = new TypeToken<ArrayList<PlayerEntry>>() {
            }.getType();
            String giftJson = pro.getString("gsd");
            // The "gsd" value is itself a JSON string holding a list. Gson decodes it into
            // PlayerEntry objects, and the TypeToken keeps the generic element type at runtime.
            giftList = new Gson().fromJson(giftJson, listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The local avatar and name are loaded first. The next line and the name set further down
        // replace both with the seat's values.
        bindUserHeader(findViewById(R.id.ivUserProfile), findViewById(R.id.tvUsername));
        ((UserImageView) findViewById(R.id.ivUserProfile)).loadAvatar(this, MultiplayerActivity.players.get(userSeatIndex).getAvatar());
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) findViewById(R.id.frmHeader).getLayoutParams();
        llp.height = scaleHeight(45);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) findViewById(R.id.ivTitle).getLayoutParams();
        lp.height = scaleHeight(31);
        // The title keeps a 97:31 ratio; a scaled height of 62 gives width 194 and a bottom margin
        // of 4.
        lp.width = 97 * lp.height / 31;
        lp.bottomMargin = 2 * lp.height / 31;
        lp = (FrameLayout.LayoutParams) findViewById(R.id.btnClose).getLayoutParams();
        lp.height = scaleHeight(44);
        // The close button's width follows its height at 104:44; a height of 88 gives width 208.
        lp.width = 104 * lp.height / 44;
        llp = (LinearLayout.LayoutParams) findViewById(R.id.frmUserInfo).getLayoutParams();
        llp.height = scaleHeight(80);
        // The user info frame is 550:80; at a height of 160 it is 1100 wide.
        llp.width = 550 * llp.height / 80;
        llp = (LinearLayout.LayoutParams) findViewById(R.id.imgpatti1).getLayoutParams();
        llp.height = scaleHeight(26);
        llp.topMargin = 2 * llp.height / 26;

        llp = (LinearLayout.LayoutParams) findViewById(R.id.imgpatti2).getLayoutParams();
        llp.height = scaleHeight(26);
        llp.topMargin = 8 * llp.height / 26;
        // Side margins are 40/26 of the height; a height of 52 gives 80 on each side.
        llp.leftMargin = llp.rightMargin = 40 * llp.height / 26;
        llp = (LinearLayout.LayoutParams) findViewById(R.id.frmnm).getLayoutParams();
        llp.height = scaleHeight(26);
        llp.width = 210 * llp.height / 26;
        llp.topMargin = 2 * llp.height / 26;
        llp = (LinearLayout.LayoutParams) findViewById(R.id.linnm).getLayoutParams();
        llp.rightMargin = scaleWidth(5);
        llp = (LinearLayout.LayoutParams) findViewById(R.id.img_user).getLayoutParams();
        llp.height = scaleHeight(20);
        llp.width = 17 * llp.height / 20;
        // The user icon's gap goes on its right here, while the local bind puts it on the left.
        llp.rightMargin = 5 * llp.height / 20;
        TextView tv = findViewById(R.id.tvUsername);
        tv.setTypeface(fontBold);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(15));
        tv.setEllipsize(TextUtils.TruncateAt.END);
        // The display name comes from the seat's player rather than GamePreferences, overwriting
        // what bindUserHeader wrote.
        tv.setText(MultiplayerActivity.players.get(userSeatIndex).getDisplayName());
        llp = (LinearLayout.LayoutParams) findViewById(R.id.frmUserLvl).getLayoutParams();
        llp.height = scaleHeight(26);
        llp.width = 210 * llp.height / 26;
        llp.topMargin = 8 * llp.height / 26;
        llp = (LinearLayout.LayoutParams) findViewById(R.id.iv_star).getLayoutParams();
        llp.height = scaleHeight(17);
        llp.width = llp.height;
        llp.topMargin = 1 * llp.height / 17;
        llp.rightMargin = 5 * llp.height / 17;
        tv = findViewById(R.id.tv_userLevel);
        // The level from "ulvl" is shown as a plain integer, without formatAmount.
        tv.setText(String.valueOf(userLevel));
        tv.setTypeface(fontBold);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(16));
        lp = (FrameLayout.LayoutParams) findViewById(R.id.ivUserProfile).getLayoutParams();
        lp.height = scaleHeight(69);
        lp.width = lp.height;
        lp = (FrameLayout.LayoutParams) findViewById(R.id.frmUserContainer).getLayoutParams();
        lp.height = scaleHeight(75);
        lp.width = lp.height;
        lp = (FrameLayout.LayoutParams) findViewById(R.id.btnEditProfile).getLayoutParams();
        lp.width = scaleHeight(33);
        // Width becomes 30/33 of the scaled 33: a scaled value of 66 gives width 60 and height 66.
        lp.width = lp.width * 30 / 33;
        lp.height = scaleHeight(33);
        llp = (LinearLayout.LayoutParams) findViewById(R.id.linLV).getLayoutParams();
        llp.leftMargin = scaleWidth(7);
        llp = (LinearLayout.LayoutParams) findViewById(R.id.frmChipsStore).getLayoutParams();
        llp.height = scaleHeight(26);
        llp.width = 200 * llp.height / 26;
        llp.topMargin = 2 * llp.height / 26;
        llp = (LinearLayout.LayoutParams) findViewById(R.id.img_coin).getLayoutParams();
        llp.height = scaleHeight(20);
        llp.width = 18 * llp.height / 20;
        llp.topMargin = 2 * llp.height / 20;
        llp.rightMargin = 7 * llp.height / 20;
        tv = findViewById(R.id.tv_userCoin);

        // Coins and diamonds go through formatAmount with true, while the record values below use
        // false.
        tv.setText(GameUiUtils.formatAmount(true, userCoin));
        tv.setTypeface(fontBold);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(16));
        tv.setPadding(0, 0, scaleWidth(20), 0);
        llp = (LinearLayout.LayoutParams) findViewById(R.id.frmDiamStore).getLayoutParams();
        llp.height = scaleHeight(26);
        llp.width = 200 * llp.height / 26;
        llp.topMargin = 8 * llp.height / 26;
        llp = (LinearLayout.LayoutParams) findViewById(R.id.iv_diam).getLayoutParams();
        llp.height = scaleHeight(20);
        llp.width = 23 * llp.height / 20;

        llp.rightMargin = 7 * llp.height / 20;
        tv = findViewById(R.id.tv_userDiam);
        tv.setText(GameUiUtils.formatAmount(true, userDiamond));
        tv.setTypeface(fontBold);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(16));
        tv.setPadding(0, 0, scaleWidth(20), 0);
        ((LinearLayout.LayoutParams) findViewById(R.id.lin_bottom).getLayoutParams()).leftMargin = scaleWidth(20);
        ((LinearLayout.LayoutParams) findViewById(R.id.lin_bottom).getLayoutParams()).rightMargin = scaleWidth(20);
        llp = (LinearLayout.LayoutParams) findViewById(R.id.rgProfile).getLayoutParams();
        llp.height = scaleHeight(60);
        // The side margins are a quarter of the group's height (15/60); a height of 120 gives 30.
        llp.leftMargin = llp.rightMargin = 15 * llp.height / 60;

        findViewById(R.id.rgProfile).setPadding(scaleWidth(30), scaleHeight(9), scaleWidth(30), scaleHeight(6));
        ((RadioButton) findViewById(R.id.rbStatistics)).setTypeface(fontBold);
        ((RadioButton) findViewById(R.id.rbStatistics)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(21));

        ((RadioButton) findViewById(R.id.rbStatistics)).setPadding(0, 0, 0, scaleHeight(8));
        ((RadioButton) findViewById(R.id.rbCollection)).setTypeface(fontBold);
        ((RadioButton) findViewById(R.id.rbCollection)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(21));
        ((RadioButton) findViewById(R.id.rbCollection)).setPadding(0, 0, 0, scaleHeight(8));
        ((FrameLayout.LayoutParams) findViewById(R.id.imgSep).getLayoutParams()).width = scaleWidth(6);
        ((FrameLayout.LayoutParams) findViewById(R.id.rgp).getLayoutParams()).leftMargin = scaleWidth(3);
        ((FrameLayout.LayoutParams) findViewById(R.id.rgp).getLayoutParams()).bottomMargin = scaleHeight(-3);
        ((LinearLayout.LayoutParams) findViewById(R.id.lin_luxuryCollections).getLayoutParams()).rightMargin = scaleWidth(45);
        ((LinearLayout.LayoutParams) findViewById(R.id.lin_luxuryCollections).getLayoutParams()).leftMargin = scaleWidth(45);
        TextView radio = findViewById(R.id.rd1);
        llp = (LinearLayout.LayoutParams) radio.getLayoutParams();
        // Height and width both take the scaled 38 first, then width is replaced using the 107:38
        // ratio; a height of 76 gives width 214.
        llp.height = llp.width = scaleHeight(38);
        llp.width = 107 * llp.height / 38;
        radio.setPadding(0, 0, scaleHeight(15), scaleHeight(5));
        radio.setTypeface(fontBold);
        radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(14));
        radio.setPadding(0, 0, scaleWidth(9), scaleHeight(5));
        radio = findViewById(R.id.rd2);
        llp = (LinearLayout.LayoutParams) radio.getLayoutParams();
        llp.height = llp.width = scaleHeight(38);
        llp.width = 107 * llp.height / 38;
        radio.setPadding(0, 0, scaleHeight(15), scaleHeight(5));
        radio.setTypeface(fontBold);
        radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(14));
        radio.setPadding(0, 0, scaleWidth(9), scaleHeight(5));
        radio = findViewById(R.id.rd3);
        llp = (LinearLayout.LayoutParams) radio.getLayoutParams();
        llp.height = llp.width = scaleHeight(38);
        llp.width = 107 * llp.height / 38;
        radio.setPadding(0, 0, scaleHeight(15), scaleHeight(5));
        radio.setTypeface(fontBold);
        radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(14));
        radio.setPadding(0, 0, scaleWidth(9), scaleHeight(5));
        radio = findViewById(R.id.rd4);
        llp = (LinearLayout.LayoutParams) radio.getLayoutParams();
        llp.height = llp.width = scaleHeight(38);
        llp.width = 107 * llp.height / 38;
        radio.setPadding(0, 0, scaleHeight(15), scaleHeight(5));
        radio.setTypeface(fontBold);
        radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(14));
        radio.setPadding(0, 0, scaleWidth(9), scaleHeight(5));
        ((LinearLayout.LayoutParams) findViewById(R.id.linStatics).getLayoutParams()).rightMargin = scaleWidth(30);
        llp = (LinearLayout.LayoutParams) findViewById(R.id.lin_highest_details).getLayoutParams();
        llp.height = scaleHeight(44);
        // Record rows keep a 219:44 shape, with a top gap of 10/44 of the height; a height of 88
        // gives width 438 and a top margin of 20.
        llp.width = llp.height * 219 / 44;
        llp.topMargin = llp.height * 10 / 44;

        findViewById(R.id.lin_highest_details).setPadding(0, 0, 0, scaleHeight(5));
        tv = findViewById(R.id.tv_highest_coin);

        lp = (FrameLayout.LayoutParams) tv.getLayoutParams();
        lp.height = scaleHeight(25);
        lp.width = lp.height * 58 / 25;
        lp.rightMargin = lp.height * 4 / 25;
        // Highest coins and biggest hand are longs from "uhcoin" and "ubwon", formatted with the
        // false flag.
        tv.setText(GameUiUtils.formatAmount(false, userHighestCoins));
        tv.setTypeface(fontBold);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(14));
        ((FrameLayout.LayoutParams) findViewById(R.id.txt_highest_coin).getLayoutParams()).rightMargin = scaleWidth(10);
        ((TextView) findViewById(R.id.txt_highest_coin)).setTypeface(fontBold);
        ((TextView) findViewById(R.id.txt_highest_coin)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(13));
        llp = (LinearLayout.LayoutParams) findViewById(R.id.lin_Biigest_hand).getLayoutParams();
        llp.height = scaleHeight(44);
        llp.width = llp.height * 219 / 44;
        // This row's top and left margins share the same 10/44 value.
        llp.topMargin = llp.leftMargin = llp.height * 10 / 44;

        findViewById(R.id.lin_Biigest_hand).setPadding(0, 0, 0, scaleHeight(5));
        tv = findViewById(R.id.tv_BiggestHand);
        lp = (FrameLayout.LayoutParams) tv.getLayoutParams();
        lp.height = scaleHeight(25);
        lp.width = lp.height * 58 / 25;
        lp.rightMargin = lp.height * 4 / 25;
        tv.setText(GameUiUtils.formatAmount(false, userBiggestHand));

        tv.setTypeface(fontBold);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(14));
        ((FrameLayout.LayoutParams) findViewById(R.id.txt_BiggestHand).getLayoutParams()).rightMargin = scaleWidth(10);
        ((TextView) findViewById(R.id.txt_BiggestHand)).setTypeface(fontBold);
        ((TextView) findViewById(R.id.txt_BiggestHand)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(13));
        llp = (LinearLayout.LayoutParams) findViewById(R.id.frm_game_played).getLayoutParams();
        llp.height = scaleHeight(84);
        // Each stats card is 130:84; a height of 168 gives width 260. Only the middle card gets
        // side margins (20/84 of its height), which space the three apart.
        llp.width = llp.height * 130 / 84;
        tv = findViewById(R.id.tv_txt_GamePlayed);
        ((FrameLayout.LayoutParams) tv.getLayoutParams()).bottomMargin = scaleHeight(22);
        tv.setTypeface(fontRegular);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(16));
        // Caching the three value views lets showRemoteStats and the flip animation write to them
        // without lookups. They must be set before the showRemoteStats call below.
        gamesPlayedView = findViewById(R.id.tv_GamePlayed);
        ((FrameLayout.LayoutParams) gamesPlayedView.getLayoutParams()).topMargin = scaleHeight(12);
        gamesPlayedView.setTypeface(fontRegular);
        gamesPlayedView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(19));

        llp = (LinearLayout.LayoutParams) findViewById(R.id.frm_GameWon).getLayoutParams();
        llp.height = scaleHeight(84);
        llp.width = llp.height * 130 / 84;
        llp.leftMargin = llp.rightMargin = llp.height * 20 / 84;
        tv = findViewById(R.id.tv_txt_GamesWon);
        ((FrameLayout.LayoutParams) tv.getLayoutParams()).bottomMargin = scaleHeight(22);
        tv.setTypeface(fontRegular);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(16));
        gamesWonView = findViewById(R.id.tv_GamesWon);
        ((FrameLayout.LayoutParams) gamesWonView.getLayoutParams()).topMargin = scaleHeight(12);
        gamesWonView.setTypeface(fontRegular);
        gamesWonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(19));

        llp = (LinearLayout.LayoutParams) findViewById(R.id.frm_SuccessRate).getLayoutParams();
        llp.height = scaleHeight(84);
        llp.width = llp.height * 130 / 84;
        tv = findViewById(R.id.tv_txt_SuccessRate);
        ((FrameLayout.LayoutParams) tv.getLayoutParams()).bottomMargin = scaleHeight(22);
        tv.setTypeface(fontRegular);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(15));
        successRateView = findViewById(R.id.tv_SuccessRate);
        ((FrameLayout.LayoutParams) successRateView.getLayoutParams()).topMargin = scaleHeight(12);
        successRateView.setTypeface(fontRegular);
        successRateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(19));
        // Both buttons share touchListener and its single debounce window.
        findViewById(R.id.btnClose).setOnTouchListener(touchListener);
        findViewById(R.id.btnEditProfile).setOnTouchListener(touchListener);
        // Shows the first stats entry straight away. With an empty or unparsed stats array, this
        // raises the JSON toast and shows zeros.
        showRemoteStats(0,stats);
        // Copied into a variable that is never reassigned. stats is reassigned inside the try, and
        // an anonymous class may only capture effectively final locals.
        JSONArray finalStats = stats;
        ((RadioGroup) findViewById(R.id.rgp)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                SoundManager.getInstance(getApplicationContext()).playSound(buttonClickSound);
                // Converts the checked id to its child position in rgp, which indexes the stats
                // array. A checked id of -1 finds no view, so indexOfChild returns -1 and the
                // lookup ends in the toast.
                int i = group.indexOfChild(group.findViewById(checkedId));
                // Unlike the local listener, no outline colours are updated here.
                flipStatsCards(i,finalStats);
            }
        });

    }

    /**
     * Fills the screen from GamePreferences for the local player. The sizing mirrors
     * bindRemoteProfile, but the values come from preference getters and the level is cast from
     * getUserLevel to int. Only this path gives Buy Now a click handler.
     */
    void bindLocalProfile() {
        bindUserHeader(findViewById(R.id.ivUserProfile), findViewById(R.id.tvUsername));


        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) findViewById(R.id.frmHeader).getLayoutParams();
        llp.height = scaleHeight(45);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) findViewById(R.id.ivTitle).getLayoutParams();
        lp.height = scaleHeight(31);
        lp.width = 97 * lp.height / 31;
        lp.bottomMargin = 2 * lp.height / 31;
        lp = (FrameLayout.LayoutParams) findViewById(R.id.btnClose).getLayoutParams();
        lp.height = scaleHeight(44);
        lp.width = 104 * lp.height / 44;
        llp = (LinearLayout.LayoutParams) findViewById(R.id.frmUserInfo).getLayoutParams();
        llp.height = scaleHeight(80);
        llp.width = 550 * llp.height / 80;
        llp = (LinearLayout.LayoutParams) findViewById(R.id.imgpatti1).getLayoutParams();
        llp.height = scaleHeight(26);
        llp.topMargin = 2 * llp.height / 26;

        llp = (LinearLayout.LayoutParams) findViewById(R.id.imgpatti2).getLayoutParams();
        llp.height = scaleHeight(26);
        llp.topMargin = 8 * llp.height / 26;
        llp.leftMargin = llp.rightMargin = 40 * llp.height / 26;
        llp = (LinearLayout.LayoutParams) findViewById(R.id.frmnm).getLayoutParams();
        llp.height = scaleHeight(26);
        llp.width = 210 * llp.height / 26;
        llp.topMargin = 2 * llp.height / 26;
        llp = (LinearLayout.LayoutParams) findViewById(R.id.linnm).getLayoutParams();
        llp.rightMargin = scaleWidth(5);
        llp = (LinearLayout.LayoutParams) findViewById(R.id.img_user).getLayoutParams();
        llp.height = scaleHeight(20);
        llp.width = 17 * llp.height / 20;
        // The icon's gap goes on its left here.
        llp.leftMargin = 5 * llp.height / 20;
        TextView tv = findViewById(R.id.tvUsername);
        tv.setTypeface(fontBold);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(15));
        tv.setEllipsize(TextUtils.TruncateAt.END);
        llp = (LinearLayout.LayoutParams) findViewById(R.id.frmUserLvl).getLayoutParams();
        llp.height = scaleHeight(26);
        llp.width = 210 * llp.height / 26;
        llp.topMargin = 8 * llp.height / 26;
        llp = (LinearLayout.LayoutParams) findViewById(R.id.iv_star).getLayoutParams();
        llp.height = scaleHeight(17);
        llp.width = llp.height;
        llp.topMargin = 1 * llp.height / 17;
        llp.leftMargin = 5 * llp.height / 17;
        tv = findViewById(R.id.tv_userLevel);
        // getUserLevel's value is cast to int, dropping any fraction before display.
        tv.setText(String.valueOf(((int) getUserLevel())));
        tv.setTypeface(fontBold);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(16));
        lp = (FrameLayout.LayoutParams) findViewById(R.id.ivUserProfile).getLayoutParams();
        lp.height = scaleHeight(69);
        lp.width = lp.height;
        lp = (FrameLayout.LayoutParams) findViewById(R.id.frmUserContainer).getLayoutParams();
        lp.height = scaleHeight(75);
        lp.width = lp.height;
        lp = (FrameLayout.LayoutParams) findViewById(R.id.btnEditProfile).getLayoutParams();
        lp.width = scaleHeight(33);
        lp.width = lp.width * 30 / 33;
        lp.height = scaleHeight(33);
        llp = (LinearLayout.LayoutParams) findViewById(R.id.linLV).getLayoutParams();
        llp.leftMargin = scaleWidth(7);
        llp = (LinearLayout.LayoutParams) findViewById(R.id.frmChipsStore).getLayoutParams();
        llp.height = scaleHeight(26);
        llp.width = 200 * llp.height / 26;
        llp.topMargin = 2 * llp.height / 26;
        llp = (LinearLayout.LayoutParams) findViewById(R.id.img_coin).getLayoutParams();
        llp.height = scaleHeight(20);
        llp.width = 18 * llp.height / 20;
        llp.topMargin = 2 * llp.height / 20;
        llp.rightMargin = 7 * llp.height / 20;
        tv = findViewById(R.id.tv_userCoin);
        // onResume rewrites this same view from getCoins, so the coin figure stays current after
        // returning from another screen.
        tv.setText(GameUiUtils.formatAmount(true, getCoins()));
        tv.setTypeface(fontBold);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(16));
        tv.setPadding(0, 0, scaleWidth(20), 0);
        llp = (LinearLayout.LayoutParams) findViewById(R.id.frmDiamStore).getLayoutParams();
        llp.height = scaleHeight(26);
        llp.width = 200 * llp.height / 26;
        llp.topMargin = 8 * llp.height / 26;
        llp = (LinearLayout.LayoutParams) findViewById(R.id.iv_diam).getLayoutParams();
        llp.height = scaleHeight(20);
        llp.width = 23 * llp.height / 20;

        llp.rightMargin = 7 * llp.height / 20;
        tv = findViewById(R.id.tv_userDiam);
        tv.setText(GameUiUtils.formatAmount(true, getDiamonds()));
        tv.setTypeface(fontBold);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(16));
        tv.setPadding(0, 0, scaleWidth(20), 0);
        ((LinearLayout.LayoutParams) findViewById(R.id.lin_bottom).getLayoutParams()).leftMargin = scaleWidth(20);
        ((LinearLayout.LayoutParams) findViewById(R.id.lin_bottom).getLayoutParams()).rightMargin = scaleWidth(20);
        llp = (LinearLayout.LayoutParams) findViewById(R.id.rgProfile).getLayoutParams();
        llp.height = scaleHeight(60);
        llp.leftMargin = llp.rightMargin = 15 * llp.height / 60;

        findViewById(R.id.rgProfile).setPadding(scaleWidth(30), scaleHeight(9), scaleWidth(30), scaleHeight(6));
        ((RadioButton) findViewById(R.id.rbStatistics)).setTypeface(fontBold);
        ((RadioButton) findViewById(R.id.rbStatistics)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(21));

        ((RadioButton) findViewById(R.id.rbStatistics)).setPadding(0, 0, 0, scaleHeight(8));
        ((RadioButton) findViewById(R.id.rbCollection)).setTypeface(fontBold);
        ((RadioButton) findViewById(R.id.rbCollection)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(21));
        ((RadioButton) findViewById(R.id.rbCollection)).setPadding(0, 0, 0, scaleHeight(8));
        ((FrameLayout.LayoutParams) findViewById(R.id.imgSep).getLayoutParams()).width = scaleWidth(6);
        ((FrameLayout.LayoutParams) findViewById(R.id.rgp).getLayoutParams()).leftMargin = scaleWidth(3);
        ((FrameLayout.LayoutParams) findViewById(R.id.rgp).getLayoutParams()).bottomMargin = scaleHeight(-3);
        ((LinearLayout.LayoutParams) findViewById(R.id.lin_luxuryCollections).getLayoutParams()).rightMargin = scaleWidth(45);
        ((LinearLayout.LayoutParams) findViewById(R.id.lin_luxuryCollections).getLayoutParams()).leftMargin = scaleWidth(45);
        TextView radio = findViewById(R.id.rd1);
        llp = (LinearLayout.LayoutParams) radio.getLayoutParams();
        llp.height = llp.width = scaleHeight(38);
        llp.width = 107 * llp.height / 38;
        radio.setPadding(0, 0, scaleHeight(15), scaleHeight(5));
        radio.setTypeface(fontBold);
        radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(14));
        radio.setPadding(0, 0, scaleWidth(9), scaleHeight(5));
        radio = findViewById(R.id.rd2);
        llp = (LinearLayout.LayoutParams) radio.getLayoutParams();
        llp.height = llp.width = scaleHeight(38);
        llp.width = 107 * llp.height / 38;
        radio.setPadding(0, 0, scaleHeight(15), scaleHeight(5));
        radio.setTypeface(fontBold);
        radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(14));
        radio.setPadding(0, 0, scaleWidth(9), scaleHeight(5));
        radio = findViewById(R.id.rd3);
        llp = (LinearLayout.LayoutParams) radio.getLayoutParams();
        llp.height = llp.width = scaleHeight(38);
        llp.width = 107 * llp.height / 38;
        radio.setPadding(0, 0, scaleHeight(15), scaleHeight(5));
        radio.setTypeface(fontBold);
        radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(14));
        radio.setPadding(0, 0, scaleWidth(9), scaleHeight(5));
        radio = findViewById(R.id.rd4);
        llp = (LinearLayout.LayoutParams) radio.getLayoutParams();
        llp.height = llp.width = scaleHeight(38);
        llp.width = 107 * llp.height / 38;
        radio.setPadding(0, 0, scaleHeight(15), scaleHeight(5));
        radio.setTypeface(fontBold);
        radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(14));
        radio.setPadding(0, 0, scaleWidth(9), scaleHeight(5));
        ((LinearLayout.LayoutParams) findViewById(R.id.linStatics).getLayoutParams()).rightMargin = scaleWidth(30);
        llp = (LinearLayout.LayoutParams) findViewById(R.id.lin_highest_details).getLayoutParams();
        llp.height = scaleHeight(44);
        llp.width = llp.height * 219 / 44;
        llp.topMargin = llp.height * 10 / 44;

        findViewById(R.id.lin_highest_details).setPadding(0, 0, 0, scaleHeight(5));
        tv = findViewById(R.id.tv_highest_coin);

        lp = (FrameLayout.LayoutParams) tv.getLayoutParams();
        lp.height = scaleHeight(25);
        lp.width = lp.height * 58 / 25;
        lp.rightMargin = lp.height * 4 / 25;
        tv.setText(GameUiUtils.formatAmount(false, getHighestCoins()));
        tv.setTypeface(fontBold);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(14));
        ((FrameLayout.LayoutParams) findViewById(R.id.txt_highest_coin).getLayoutParams()).rightMargin = scaleWidth(10);
        ((TextView) findViewById(R.id.txt_highest_coin)).setTypeface(fontBold);
        ((TextView) findViewById(R.id.txt_highest_coin)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(13));
        llp = (LinearLayout.LayoutParams) findViewById(R.id.lin_Biigest_hand).getLayoutParams();
        llp.height = scaleHeight(44);
        llp.width = llp.height * 219 / 44;
        llp.topMargin = llp.leftMargin = llp.height * 10 / 44;

        findViewById(R.id.lin_Biigest_hand).setPadding(0, 0, 0, scaleHeight(5));
        tv = findViewById(R.id.tv_BiggestHand);
        lp = (FrameLayout.LayoutParams) tv.getLayoutParams();
        lp.height = scaleHeight(25);
        lp.width = lp.height * 58 / 25;
        lp.rightMargin = lp.height * 4 / 25;
        tv.setText(GameUiUtils.formatAmount(false, getBiggestHand()));

        tv.setTypeface(fontBold);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(14));
        ((FrameLayout.LayoutParams) findViewById(R.id.txt_BiggestHand).getLayoutParams()).rightMargin = scaleWidth(10);
        ((TextView) findViewById(R.id.txt_BiggestHand)).setTypeface(fontBold);
        ((TextView) findViewById(R.id.txt_BiggestHand)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(13));
        llp = (LinearLayout.LayoutParams) findViewById(R.id.frm_game_played).getLayoutParams();
        llp.height = scaleHeight(84);
        llp.width = llp.height * 130 / 84;
        tv = findViewById(R.id.tv_txt_GamePlayed);
        ((FrameLayout.LayoutParams) tv.getLayoutParams()).bottomMargin = scaleHeight(22);
        tv.setTypeface(fontRegular);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(16));
        gamesPlayedView = findViewById(R.id.tv_GamePlayed);
        ((FrameLayout.LayoutParams) gamesPlayedView.getLayoutParams()).topMargin = scaleHeight(12);
        gamesPlayedView.setTypeface(fontRegular);
        gamesPlayedView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(19));

        llp = (LinearLayout.LayoutParams) findViewById(R.id.frm_GameWon).getLayoutParams();
        llp.height = scaleHeight(84);
        llp.width = llp.height * 130 / 84;
        llp.leftMargin = llp.rightMargin = llp.height * 20 / 84;
        tv = findViewById(R.id.tv_txt_GamesWon);
        ((FrameLayout.LayoutParams) tv.getLayoutParams()).bottomMargin = scaleHeight(22);
        tv.setTypeface(fontRegular);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(16));
        gamesWonView = findViewById(R.id.tv_GamesWon);
        ((FrameLayout.LayoutParams) gamesWonView.getLayoutParams()).topMargin = scaleHeight(12);
        gamesWonView.setTypeface(fontRegular);
        gamesWonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(19));

        llp = (LinearLayout.LayoutParams) findViewById(R.id.frm_SuccessRate).getLayoutParams();
        llp.height = scaleHeight(84);
        llp.width = llp.height * 130 / 84;
        tv = findViewById(R.id.tv_txt_SuccessRate);
        ((FrameLayout.LayoutParams) tv.getLayoutParams()).bottomMargin = scaleHeight(22);
        tv.setTypeface(fontRegular);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(15));
        successRateView = findViewById(R.id.tv_SuccessRate);
        ((FrameLayout.LayoutParams) successRateView.getLayoutParams()).topMargin = scaleHeight(12);
        successRateView.setTypeface(fontRegular);
        successRateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(19));
        findViewById(R.id.btnClose).setOnTouchListener(touchListener);
        findViewById(R.id.btnEditProfile).setOnTouchListener(touchListener);
        // Buy Now opens the gift store and finishes this screen. The profile is then rebuilt from
        // scratch, with a fresh gift list, the next time it opens.
        findViewById(R.id.btn_BuyNow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance(getApplicationContext()).playSound(buttonClickSound);

                startActivity(new Intent(UserProfile.this, GiftStore.class));
                UserProfile.this.finish();
                // overridePendingTransition comes after startActivity and finish, which is where
                // the platform applies it to that switch.
                overridePendingTransition(R.anim.outfromleft, R.anim.intoright);
            }
        });

        // The first mode's counters are shown at once, without a flip, before any radio event.
        showLocalStats(R.id.rd1);
        ((RadioGroup) findViewById(R.id.rgp)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                SoundManager.getInstance(getApplicationContext()).playSound(buttonClickSound);
                // Outlines change at once, while the cards refresh only at mid-turn, about 250 to
                // 400 ms later.
                updateRadioOutlines(checkedId);
                // The checked radio id itself is passed as index, with null json, so
                // showLocalStats maps it to preference counters.
                flipStatsCards(checkedId,null);
            }
        });
    }


    /**
     * Finishes with no enter animation and the intoright exit. The close button uses it, and so
     * can any holder of getInstance.
     */
    public void closeScreen() {
        finish();
        overridePendingTransition(0, R.anim.intoright);
    }

    // Prevent back-navigation while profile screen is active
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        // Runs on first show and again on return from EditProfile___ or any other screen that was
        // on top.
        super.onResume();
        // Registers this screen as GameUtils.currentActivity each time it comes to the front.
        GameUtils.currentActivity = this;
        // Read-only views skip resuming background music.
        if (!readOnly) {
            SoundManager.resumeBackgroundMusic();
        }
        // Only the local profile is refreshed here: coins and the avatar/name header are re-read
        // from preferences to pick up edits. Diamonds, level and record values are not re-read.
        if (profileJson == null) {
            ((TextView) findViewById(R.id.tv_userCoin)).setText(
                    GameUiUtils.formatAmount(true, getCoins()));
            bindUserHeader(findViewById(R.id.ivUserProfile), findViewById(R.id.tvUsername));
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the static handle makes getInstance report that no profile screen is alive and
        // drops the reference to this destroyed activity.
        instance = null;
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Loads the stored avatar into the image view and the stored name into the text view, then
     * marks the text view selected, the state TextView needs before a marquee can scroll.
     */
    public void bindUserHeader(final UserImageView ivUserProfile, final TextView tvUsername) {
        ivUserProfile.loadAvatar(this, getUserAvatar());
        tvUsername.setText(getUserName());
        tvUsername.setSelected(true);
    }
}
