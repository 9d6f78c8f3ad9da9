/*
 * Shared static state and helpers for the game's screens: screen metrics and the sizes scaled from
 * them, game and room choices, cooldown timing, avatar tables, and Base64 encoding of avatar
 * images. setScreenMetrics stores width, height and density ratio, then derives scaleBaseDp
 * through computeScaleBase; scaleByHeight divides by that base, so the metrics should be set
 * before any scaled size is used. Many fields and methods are aliases: extra names for the same
 * constant, array or method, each resolving to one of a few targets. The coin and pid helpers read
 * GamePreferences, and the two nested forwarders pass calls on to removeAdsPopup and gameHandler,
 * which must be assigned before those calls.
 */
package utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dorlario.ginrummy.R;
import com.dorlario.ginrummy.Splash;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Random;

import app.async.ActivityHandler;
import app.popup.RemoveAdsPopup;

/**
 * Every member is static, so one copy of each field exists per process and a value set from one
 * screen is read by all others.
 */
public class GameUtils {
    public static int layoutRowLeft = 1;
    public static String resumeDataKey = "MyResumeData";
    public static int viewModeList = 1;
    public static int viewModeGrid = 2;
    public static String intentKeyIcs = "ics";
    public static String intentKeyIsa = "isa";
    public static String intentKeyImgt = "imgt";
    public static int soundMode = 0;
    public static int playModeSingle = 1;
    public static int playModeMulti = 2;

    /**
     * These two lists start as null and must be assigned before any element is read.
     */
    public static ArrayList<String[]> roundScores;
    public static ArrayList<ArrayList<int[]>> scoreHistory;
    public static int layoutRowMid = 2;
    public static int layoutRowRight = 3;
    public static int pendingRetries = 0;
    public static Activity previousActivity;
    public static ActivityHandler gameHandler;
    public static int lastSyncFlag;
    public static long lastSyncTime = 0L;
    public static int resumeState = 0;
    public static Activity currentActivity;
    public static int activeAvatarIndex;
    /**
     * Both pixel sizes stay 0 until setScreenMetrics runs, and while they are 0 every scaled size
     * comes out 0.
     */
    public static int screenHeightPx = 0;
    public static int screenWidthPx = 0;
    public static float defaultScale = 1.0f;
    public static RemoveAdsPopup removeAdsPopup;
    /**
     * computeScaleBase reads this value. While it is still 0, it falls in the lowest band and returns 551.
     */
    public static float screenDensityRatio = 0.0f;
    /**
     * This is a divisor in scaleByHeight, so setting it to 0 makes it throw ArithmeticException.
     */
    public static int scaleBaseDp = 1;
    public static float scaleMedium = 0.8f;
    public static int scaleHeight = 0;
    public static float scaleSmall = 0.6f;
    public static int cardSpacing = 0;
    public static int dealerTurn = 1;
    public static int knockTurn = 2;
    public static int drawTurn = 3;
    /**
     * 1800000 ms is 30 minutes; the three cooldown fields further down copy this value when the
     * class loads.
     */
    public static long sessionTimeoutMs = 1800000L;
    public static int aiLevelEasy = 2;
    public static int aiLevelMedium = 3;
    public static int aiLevelHard = 4;
    public static int tableLayoutMode = 0;
    public static int rankAce = 1;
    public static int rankTwo = 2;
    public static int rankThree = 3;
    public static int rankFour = 4;
    public static int rankFive = 5;
    public static int rankSix = 6;
    public static int rankSeven = 7;
    public static int rankEight = 8;
    public static int rankNine = 9;
    public static int magicChestIndex = 0;
    /**
     * Four separate lists, each empty when the class loads.
     */
    public static ArrayList<Bitmap> avatarBitmapsA = new ArrayList();
    public static ArrayList<Bitmap> avatarBitmapsB = new ArrayList();
    public static ArrayList<Bitmap> avatarBitmapsC = new ArrayList();
    public static ArrayList<Bitmap> avatarBitmapsD = new ArrayList();
    /**
     * Row k holds k+1 offsets, so the 13 rows cover lengths 1 to 13; a row index of 13 or more, or
     * below 0, throws ArrayIndexOutOfBoundsException.
     */
    public static int[][] meldArcOffsets = new int[][]{{-23}, {-23, -23}, {-25, -23, -25}, {-25, -23, -23, -25}, {-29, -25, -23, -25, -29}, {-29, -25, -23, -23, -25, -29}, {-30, -8, 8, 15, 10, -4, -22}, {-41, -16, 4, 14, 15, 7, -11, -33}, {-39, -34, -29, -25, -23, -25, -29, -34, -39}, {-51, -25, -7, 7, 14, 15, 10, 0, -14, -36}, {-53, -30, -11, 4, 12, 15, 12, 5, -8, -25, -45}, {-49, -40, -34, -29, -25, -23, -23, -25, -29, -34, -40, -49}, {-59, -49, -40, -34, -29, -25, -23, -25, -29, -34, -40, -49, -59}};
    /**
     * Rows have the same shape as meldArcOffsets, row k holding k+1 values, so both tables are
     * indexed by the same row and column.
     */
    public static float[][] meldArcSteps = new float[][]{{0.0f}, {-2.0f, 2.0f}, {-2.0f, 0.0f, 3.0f}, {-2.0f, -1.0f, 2.0f, 3.0f}, {-1.5f, -1.0f, 0.0f, 1.0f, 1.5f}, {-2.0f, -1.5f, -1.0f, 1.0f, 1.5f, 2.0f}, {-23.0f, -15.0f, -11.0f, 1.0f, 11.0f, 15.0f, 23.0f}, {-24.0f, -19.0f, -14.0f, -3.0f, 4.0f, 14.0f, 19.0f, 24.0f}, {-2.5f, -2.0f, -1.5f, -1.0f, 0.0f, 1.0f, 1.5f, 2.0f, 2.5f}, {-28.0f, -20.0f, -15.0f, -10.0f, -3.0f, 4.0f, 10.0f, 13.0f, 20.0f, 28.0f}, {-26.0f, -20.0f, -17.0f, -10.5f, -5.0f, 1.0f, 7.0f, 10.4f, 19.0f, 20.0f, 26.0f}, {-3.5f, -3.0f, -2.5f, -2.0f, -1.5f, -1.0f, 1.5f, 2.0f, 2.5f, 3.0f, 3.5f, 4.0f}, {-3.5f, -3.0f, -2.5f, -2.0f, -1.5f, -1.0f, 0.0f, 1.0f, 1.5f, 2.0f, 2.5f, 3.0f, 3.5f}};

    /**
     * 175 ids in order, so index i holds drawable u(i+1); index 174 is u175. avatarDrawables and
     * avatarResIds below name this same array object.
     */
    public static int[] avatarDrawableIds = new int[]{
            R.drawable.u1, R.drawable.u2, R.drawable.u3, R.drawable.u4, R.drawable.u5, R.drawable.u6, R.drawable.u7, R.drawable.u8, R.drawable.u9, R.drawable.u10, R.drawable.u11, R.drawable.u12, R.drawable.u13, R.drawable.u14, R.drawable.u15,
            R.drawable.u16, R.drawable.u17, R.drawable.u18, R.drawable.u19,R.drawable.u20,R.drawable.u21,R.drawable.u22,R.drawable.u23,R.drawable.u24,R.drawable.u25,R.drawable.u26,R.drawable.u27,R.drawable.u28,R.drawable.u29,R.drawable.u30,R.drawable.u31,R.drawable.u32,
            R.drawable.u33, R.drawable.u34, R.drawable.u35, R.drawable.u36, R.drawable.u37, R.drawable.u38, R.drawable.u39, R.drawable.u40, R.drawable.u41, R.drawable.u42, R.drawable.u43, R.drawable.u44, R.drawable.u45, R.drawable.u46, R.drawable.u47,R.drawable.u48,R.drawable.u49,R.drawable.u50,R.drawable.u51,R.drawable.u52,R.drawable.u53,
            R.drawable.u54, R.drawable.u55, R.drawable.u56, R.drawable.u57, R.drawable.u58, R.drawable.u59, R.drawable.u60, R.drawable.u61, R.drawable.u62, R.drawable.u63, R.drawable.u64, R.drawable.u65, R.drawable.u66, R.drawable.u67,R.drawable.u68,R.drawable.u69,R.drawable.u70,R.drawable.u71,R.drawable.u72,R.drawable.u73,R.drawable.u74,R.drawable.u75,
            R.drawable.u76, R.drawable.u77, R.drawable.u78, R.drawable.u79, R.drawable.u80, R.drawable.u81, R.drawable.u82, R.drawable.u83, R.drawable.u84, R.drawable.u85, R.drawable.u86, R.drawable.u87, R.drawable.u88, R.drawable.u89, R.drawable.u90, R.drawable.u91,R.drawable.u92,R.drawable.u93,R.drawable.u94,R.drawable.u95,R.drawable.u96,
            R.drawable.u97, R.drawable.u98, R.drawable.u99, R.drawable.u100, R.drawable.u101, R.drawable.u102, R.drawable.u103, R.drawable.u104, R.drawable.u105, R.drawable.u106, R.drawable.u107, R.drawable.u108, R.drawable.u109, R.drawable.u110, R.drawable.u111,R.drawable.u112,R.drawable.u113,R.drawable.u114,R.drawable.u115,R.drawable.u116,R.drawable.u117,
            R.drawable.u118, R.drawable.u119, R.drawable.u120, R.drawable.u121, R.drawable.u122, R.drawable.u123, R.drawable.u124, R.drawable.u125, R.drawable.u126, R.drawable.u127, R.drawable.u128, R.drawable.u129, R.drawable.u130, R.drawable.u131, R.drawable.u132,R.drawable.u133,R.drawable.u134,R.drawable.u135,R.drawable.u136,R.drawable.u137,R.drawable.u138,
            R.drawable.u139, R.drawable.u140, R.drawable.u141, R.drawable.u142, R.drawable.u143, R.drawable.u144, R.drawable.u145, R.drawable.u146, R.drawable.u147, R.drawable.u148, R.drawable.u149, R.drawable.u150, R.drawable.u151, R.drawable.u152, R.drawable.u153,R.drawable.u154,R.drawable.u155,R.drawable.u156,R.drawable.u157,R.drawable.u158,R.drawable.u159,
            R.drawable.u160, R.drawable.u161, R.drawable.u162, R.drawable.u163, R.drawable.u164, R.drawable.u165, R.drawable.u166, R.drawable.u167, R.drawable.u168, R.drawable.u169, R.drawable.u170, R.drawable.u171, R.drawable.u172, R.drawable.u173, R.drawable.u174, R.drawable.u175};
    public static  String[] avatarNames = {"liam", "Noah", "Aizas", "Aqilah", "William", "James", "Bulan", "Oliver", "Chantou", "Jamin", "Lucas", "Aiden", "Jakson", "Intan", "Vikky", "Jack", "Harry", "Grorge", "Arnav", "Kulap", "Jin", "Andie",
            "Arman", "Man", "Miho", "Misak", "Mohan", "Naomi", "Natsum", "Nimith", "Baron", "Porntip", "Ratu", "Carl", "Sabrin", "Carlos", "Sikh", "Sophon", "Soriy", "Sraen", "Remy", "Yuri", "Zhang Li", "Sourkea", "Sakaë", "Seiko", "Serik", "Sigu", "Taka", "Thao",
            "Marcel", "Étienne", "Raphaël", "Guy", "Émile", "Gaspard", "Maël", "Louis", "Florian", "Jean", "Raphael", "Samuel", "Tristan", "Simon", "Chandler", "Gaston", "Matisse", "Thomas", "Timothée", "Yves", "Brice", "Chevalier", "Elroy", "Etienne", "Victor",
            "Abelino", "Bleu", "Chanel", "Chloé", "Elain", "Margot", "Monique", "Noel", "Pauline", "Zoe", "Antoin", "Arthur", "Jacquelyn", "Kathryn", "Aiza", "Mae", "Noelle", "Odila", "Elena", "Yelena", "Questa", "Simone", "Trinette", "Violetta", "Laila", "Yvette",
            "Zuri", "Lestari", "Zara", "Fleur", "Gemma", "Giselle", "Ines", "Ismay", "Jocelyn", "Juliette", "Louise", "Gaspar", "Iven", " Latimer", "Maynard", "Utai", "Ella", "Ines", "Zacharie", "Serge", "Vincent", "Munni", "Renshi", "Saburo",
            "Silas", "Avice", "Zola", "Xiu", "Fleur", "Iva", "Talbot", " Renée", "Roxanne", "Russell", "Longwei", "Stella", "Tilda", "Paulette", "Tempeste", "Curtis", "Damien", "Javier", "Maurice", "Orval", "Octave", "Rémy", "Jasper", "Paul", "Alexandre",
            "Amara", "Aria", "Cristina", "Gaia", "Marcella", "Marisa", "Rosa", "Sienna", "Venetia", "Zeta", "Teresa", "Liliana", "Felice", "Edetta", "Carina", "Giselle", "Evalynn", "Isabeau", "Amara", "Amy","Asia", "Bambi", "Gloria", "Viola", "Zita",};
    /**
     * 120000 ms is two minutes.
     */
    public static long magicChestTimeLeftMs = 120000L;

    // Diamonds (3000 coins each) needed to cover the gap between the coins held and the amount, or 0 when the diamonds held can't cover it.
    public static int coinsToDiamonds(long amount) {
        // The gap is taken as an absolute value. A gap larger than diamonds × 3000 gives 0.
        if (GamePreferences.getDiamonds() * 3000L >= Math.abs(GamePreferences.getCoins() - amount)) {
            // Float division keeps the fraction that the rounding check below needs; integer
            // division would drop it before the check.
            float diamonds = ((float) Math.abs(GamePreferences.getCoins() - amount)) / 3000.0f;
            // A fraction is rounded up, so a started diamond counts in full. A 7000 coin gap gives
            // 2.33 and returns 3, a 6000 coin gap returns exactly 2, and a zero gap returns 0.
            return ((float) Math.round(diamonds)) == diamonds ? (int) diamonds : ((int) diamonds) + 1;
        } else {
            return 0;
        }
    }

    /**
     * Integer arithmetic truncates: with a 1080 px height and a base of 446, scaleByHeight(100)
     * gives 108000 / 446 = 242.
     */
    public static int scaleByHeight(int size) {
        return (screenHeightPx * size) / scaleBaseDp;
    }

    // Maps the screen density ratio to a size, stepping down by 21 per ratio band from a base of 320.
    public static int computeScaleBase() {
        // Ratios below 1 give 551, 1.0 to 1.12 gives 530, each later band about 0.11 wide gives 21
        // less, and from 1.89 up the result stays 362. A ratio of 1.5 falls in 1.45 to 1.56 and
        // gives 320 + 126 = 446. A NaN ratio fails every test, takes the final 0 and gives 320.
        return (int) ((320.0f + ((float) (screenDensityRatio < 1.0f ? 231 : screenDensityRatio >= 1.0f && screenDensityRatio <= 1.12 ? 210 : screenDensityRatio >= 1.12d && screenDensityRatio <= 1.23d ? 189 : screenDensityRatio >= 1.23d && screenDensityRatio <= 1.34d ? 168 : screenDensityRatio >= 1.34d && screenDensityRatio <= 1.45d ? 147 : screenDensityRatio >= 1.45d && screenDensityRatio <= 1.56d ? 126 : screenDensityRatio >= 1.56d && screenDensityRatio <= 1.67d ? 105 : screenDensityRatio >= 1.67d && screenDensityRatio <= 1.77d ? 84 : screenDensityRatio >= 1.77d && screenDensityRatio <= 1.89d ? 63 : screenDensityRatio >= 1.89d && screenDensityRatio <= 2.0d ? 42 : screenDensityRatio >= 2.0d ? 42 : 0))));
    }

    public static int scaleByWidth(int size) {
        // Width is scaled against a 719 px reference, so on a 1438 px wide screen scaleByWidth(10)
        // returns 20.
        return (screenWidthPx * size) / 719;
    }

    /**
     * Loads the player's stored avatar, either as a named drawable or from a file path depending
     * on GamePreferences, and returns it as a Base64 JPEG string.
     */
    public static String getUserImage(Context context) {
        Bitmap storedBitmap;
        Bitmap bitmap;

        if (GamePreferences.isAvatarResource()) {
            // getIdentifier returns 0 when no drawable has that name, so the decode fails, gives
            // null, and the fallback below runs.
            storedBitmap = BitmapFactory.decodeResource(context.getResources(), context.getResources().getIdentifier(GamePreferences.getAvatarPath(), "drawable", context.getPackageName()));
        } else {
            storedBitmap = BitmapFactory.decodeFile(GamePreferences.getAvatarPath());
        }
        if (storedBitmap != null) {
            bitmap = storedBitmap;
        } else {
            // Fall back to a random built-in avatar when the stored one cannot be loaded.
            GamePreferences.setAvatar("a_" + (new Random().nextBoolean() ? "man" : "female") + "_" + (new Random().nextInt(4) + 1), true);
            // The flag is read again after setAvatar so the new avatar is decoded by its own kind,
            // resource or file.
            if (GamePreferences.isAvatarResource()) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), context.getResources().getIdentifier(GamePreferences.getAvatarPath(), "drawable", context.getPackageName()));
            } else {
                bitmap = BitmapFactory.decodeFile(GamePreferences.getAvatarPath());
            }
        }
        // If the fallback also fails to decode, encodeBitmap gets null and returns an empty string.
        return encodeBitmap(bitmap);
    }

    /**
     * Decodes a drawable resource, compresses it as JPEG at quality 100 into memory and returns
     * that as Base64, or an empty string on any exception.
     */
    public static String encodeDrawable(Context context, int resId) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // A resource that does not decode yields null, and compress then throws
            // NullPointerException, which the catch turns into an empty string.
            BitmapFactory.decodeResource(context.getResources(), resId).compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            // Base64.DEFAULT inserts line breaks into the output.
            return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Same encoding as encodeDrawable, starting from a bitmap already in memory.
     */
    public static String encodeBitmap(Bitmap bitmap) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // JPEG has no alpha channel, so transparent pixels in the bitmap do not survive the
            // encoding.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // Restarts from the splash screen when the stored process id belongs to another process.
    public static boolean restartIfStaleProcess(Activity activity) {
        // A stored pid of 0 counts as none stored, and a pid matching this process means the state
        // is current; both return false and leave the activity as it is.
        if (GamePreferences.getPid() == 0 || GamePreferences.getPid() == Process.myPid()) {
            return false;
        }
        // finishAffinity closes this activity and the ones below it in its task before the splash
        // starts, so the restart begins from a single fresh screen.
        activity.finishAffinity();
        Intent intent = new Intent(activity, Splash.class);
        activity.startActivity(intent);
        // True tells the caller that the activity is finishing and it should not go on setting up
        // the screen.
        return true;
    }

    // Enables immersive full screen and re-applies it whenever the system bars come back.
    public static void enableImmersiveMode(Window window) {
        // Below KitKat the window is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The listener below reapplies this same flag value, so the two must change together.
            window.getDecorView().setSystemUiVisibility(5894);
            View decorView = window.getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // It reapplies only when the fullscreen flag has been cleared, so a change
                    // that keeps full screen does not start another round through the listener.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(5894);
                    }
                }
            });
        }
    }

    /**
     * Makes the text scroll endlessly on one line; -1 repeats the marquee without limit.
     */
    public static void startMarquee(TextView textView) {
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setMaxLines(1);
        textView.setMarqueeRepeatLimit(-1);
        // A marquee runs only while the view is selected, so without this the text stays truncated
        // and still.
        textView.setSelected(true);
        textView.setFocusable(true);
    }

    /** Relative seats: 0 is this device's player at the bottom, then left and right. */
    public static final int SEAT_BOTTOM = 0;
    public static final int SEAT_LEFT = 1;
    public static final int SEAT_RIGHT = 2;
    /**
     * These alias names hold the same 0, 1 and 2 as the seat constants; being final, they cannot
     * drift apart.
     */
    public static final int bottomSeat = SEAT_BOTTOM, leftSeat = SEAT_LEFT, rightSeat = SEAT_RIGHT;
    public static final int bottomIndex = SEAT_BOTTOM, leftIndex = SEAT_LEFT, rightIndex = SEAT_RIGHT;
    /**
     * DEFAULT_PLAYER_COUNT is 2 and threePlayers is 3.
     */
    public static final int THREE_PLAYERS = 3, threePlayers = THREE_PLAYERS, twoPlayers = 2, DEFAULT_PLAYER_COUNT = twoPlayers;
    public static final int CLASSIC_VARIANT = 0, STRAIGHT_VARIANT = 1, OKLAHOMA_VARIANT = 2, HOLLYWOOD_VARIANT = 3;
    /** The chosen game: variant, target points and the table stake. */
    public static int variant = CLASSIC_VARIANT;
    public static int points;
    public static long bootValue;
    public static int selfId;
    /** The room list's chosen variant, the variant that takes entryFees, and the chosen amount (an entry fee or a level amount). */
    public static int roomVariant = CLASSIC_VARIANT, entryFeeVariant = HOLLYWOOD_VARIANT;
    public static long roomAmount;
    public static long ENTRY_FEE, coinUnit;
    public static int slotCount = THREE_PLAYERS;
    /**
     * Static initializers copy the value once at class load, so a later change to playModeSingle
     * does not reach this field; the same holds for the next three fields.
     */
    public static int PERSISTED_COINS_GAME_TYPE = playModeSingle;
    public static int defaultCardBack = 0;
    public static int defaultTargetScore = 100;
    public static float defaultGameSpeed = defaultScale;
    public static String saveFileName = resumeDataKey;
    /**
     * Three independent copies of 30 minutes; reassigning one leaves the other two and
     * sessionTimeoutMs as they were.
     */
    public static long diamondAdCooldown = sessionTimeoutMs, freeCoinCooldown = sessionTimeoutMs, rewardCooldown = sessionTimeoutMs;

    /** Time since a cooldown stamp taken on elapsedRealtime. A stamp from before a reboot is ahead of this clock: at least the time since boot has passed. */
    public static long elapsedSince(long stamp) {
        long elapsed = SystemClock.elapsedRealtime() - stamp;
        // If a stamp of 5000 is read after a reboot at a clock of 3000, the difference is -2000,
        // so 3000 is returned: the time since boot.
        return elapsed < 0 ? SystemClock.elapsedRealtime() : elapsed;
    }
    /** The SuperMarket extra that opens it on the coins tab (true) or the diamonds tab (false). */
    public static String EXTRA_SHOW_COINS = intentKeyIcs;
    /**
     * Each alias copies the key string when the class loads but is its own field, so reassigning
     * one of them, or EXTRA_SHOW_COINS, leaves the rest unchanged.
     */
    public static String STORE_EXTRA_KEY = EXTRA_SHOW_COINS, EXTRA_FROM_GAME = EXTRA_SHOW_COINS, EXTRA_FROM_GIFT = EXTRA_SHOW_COINS, marketExtraKey = EXTRA_SHOW_COINS, FROM_PLAYING = EXTRA_SHOW_COINS;
    public static String EXTRA_FROM_PLAYING = "FromPlaying";
    public static String EXTRA_FROM_INTRO = intentKeyIsa;
    public static String EXTRA_GAME_MODE = intentKeyImgt;
    public static Activity topActivity, activeScreen, scoreCardScreen;
    /**
     * Both names refer to the same array object as avatarDrawableIds, so writing an element
     * through any of the three is seen through all; assigning a new array to one name does not.
     */
    public static int[] avatarDrawables = avatarDrawableIds, avatarResIds = avatarDrawableIds;
    /**
     * Set only by setScreenMetrics, together with screenWidthPx and screenHeightPx.
     */
    public static int screenWidth, screenHeight;

    /** Sets the screen metrics that the scale functions read. */
    public static void setScreenMetrics(int widthPx, int heightPx, float densityRatio) {
        // The chained assignment gives the same width to both width fields; the next line gives
        // the height to three fields.
        screenWidthPx = screenWidth = widthPx;
        screenHeightPx = screenHeight = scaleHeight = heightPx;
        screenDensityRatio = densityRatio;
        // computeScaleBase reads screenDensityRatio, so the ratio has to be stored on the line
        // above before the base is computed.
        scaleBaseDp = computeScaleBase();
    }

    /**
     * These eight names all return scaleByHeight, including scaleX's counterpart scaleY and
     * scaleDp.
     */
    public static int scale(int i) { return scaleByHeight(i); }
    public static int scaleSize(int i) { return scaleByHeight(i); }
    public static int scaledValue(int i) { return scaleByHeight(i); }
    public static int scaleY(int i) { return scaleByHeight(i); }
    public static int scaleDp(int i) { return scaleByHeight(i); }
    public static int scaledHeight(int i) { return scaleByHeight(i); }
    public static int getScaledSize(int i) { return scaleByHeight(i); }
    public static int scaleHeight(int i) { return scaleByHeight(i); }
    /**
     * These six names all return scaleByWidth, scaleText included, so text scaled through it
     * follows the screen width against the 719 px reference.
     */
    public static int scaleX(int i) { return scaleByWidth(i); }
    public static int scaledWidth(int i) { return scaleByWidth(i); }
    public static int scaledWidthValue(int i) { return scaleByWidth(i); }
    public static int scaleHorizontal(int i) { return scaleByWidth(i); }
    public static int scaleText(int i) { return scaleByWidth(i); }
    public static int scaleWidth(int i) { return scaleByWidth(i); }

    /** The diamonds needed to cover the coins missing for an amount (see coinsToDiamonds). */
    public static int calculateDiamonds(long amount) { return coinsToDiamonds(amount); }

    /**
     * Both return the result of restartIfStaleProcess, so calling either can finish the activity's
     * task and open the splash screen as a side effect.
     */
    public static boolean isActivityUnusable(Activity activity) { return restartIfStaleProcess(activity); }
    public static boolean isBlocked(Activity activity) { return restartIfStaleProcess(activity); }
    /**
     * pinkSeat is the left seat (1) and greenSeat the right seat (2).
     */
    public static int pinkSeat = SEAT_LEFT, greenSeat = SEAT_RIGHT;

    /** The remove-ads offer (removeAdsPopup) under the names the popups reach it by after an ad. */
    public static final PromoHandler promoHandler = new PromoHandler(), popupHelper = promoHandler;
    /**
     * Both methods end in removeAdsPopup.show, so removeAdsPopup must be assigned before either is
     * called, or a NullPointerException follows.
     */
    public static class PromoHandler {
        public void showPromo(app.dialog.DialogCallback callback) { removeAdsPopup.show(callback); }
        public void showPopup(app.dialog.DialogCallback callback) { showPromo(callback); }
    }
    /** The game screen's handler (gameHandler) as AlertPopup reaches it. */
    public static final GameMessenger gameMessenger = new GameMessenger();
    public static class GameMessenger {
        /**
         * Forwards each message to gameHandler.sendOrQueue; gameHandler must be set first, or this
         * throws NullPointerException.
         */
        public void deliver(android.os.Message message) { gameHandler.sendOrQueue(message); }
    }
}
