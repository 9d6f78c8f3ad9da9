package utility;

import GoogleClasses.AdManager;
import GoogleClasses.AppOpenManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.preference.PreferenceManager;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import app.game.player.Card;

import com.dorlario.ginrummy.HomeScreen;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Application subclass that owns the static preference store. Every static accessor uses prefs or
 * prefsEditor, which onCreate assigns, so calling any of them before onCreate throws
 * NullPointerException. All writers share one editor, so a value put but not committed by one
 * method is written by whichever method commits next. commit writes synchronously, so each setter
 * blocks its thread until the write finishes.
 */
public class GamePreferences extends MultiDexApplication {
    private static GamePreferences instance = null;
    public AdManager adManager;
    public static Typeface fontRegular, fontBold;

    static SharedPreferences prefs;
    static SharedPreferences.Editor prefsEditor;

    public static boolean isAchievement15Completed() {
        return prefs.getBoolean(PrefKeys.achievement15CompletedKey, false);
    }

    public static int getGamesLost() {
        return prefs.getInt(PrefKeys.gamesLostKey, 0);
    }

    public static boolean isQuest3Completed() {
        return prefs.getBoolean(PrefKeys.quest3CompletedKey, false);
    }

    // Stores the highest coin amount and tells the home screen about it.
    public static void setMaxCoins(long coins) {
        prefsEditor.putLong(PrefKeys.maxCoinsKey, coins);
        prefsEditor.commit();
        // The max is always stored, but the home screen is told only while its handler is set. A
        // new Message is built for each call because a sent message belongs to the queue until it
        // is handled.
        if (HomeScreen.messageHandler != null) {
            Message message = new Message();
            message.what = 7;
            HomeScreen.messageHandler.sendMessage(message);
        }
    }

    public static int getAchievement16Progress() {
        return prefs.getInt(PrefKeys.achievement16ProgressKey, 0);
    }

    public static boolean isBonusCollected() {
        return prefs.getBoolean(PrefKeys.bonusCollectedKey, false);
    }

    public static int getQuest4Progress() {
        return prefs.getInt(PrefKeys.quest4ProgressKey, 0);
    }

    public static void setStartPlayingCount(int count) {
        prefsEditor.putInt("StartPlayingCnt", count);
        prefsEditor.commit();
    }

    public static boolean isAchievement16Completed() {
        return prefs.getBoolean(PrefKeys.achievement16CompletedKey, false);
    }

    public static int getCardBack() {
        return prefs.getInt(PrefKeys.cardBackKey, GameUtils.defaultCardBack);
    }

    public static boolean isQuest4Completed() {
        return prefs.getBoolean(PrefKeys.quest4CompletedKey, false);
    }

    public static void setRateDone(boolean value) {
        prefsEditor.putBoolean(PrefKeys.rateDoneKey, value);
        prefsEditor.commit();
    }

    public static int getAchievement17Progress() {
        return prefs.getInt(PrefKeys.achievement17ProgressKey, 0);
    }

    /**
     * Returns 0 for a key that was never written. A key holding a non-int value throws
     * ClassCastException.
     */
    public static int getIntByKey(String key) {
        return prefs.getInt(key, 0);
    }

    public static int getQuest5Progress() {
        return prefs.getInt(PrefKeys.quest5ProgressKey, 0);
    }

    public static void setAdsRemoved(boolean value) {
        prefsEditor.putBoolean(PrefKeys.adsRemovedKey, value);
        prefsEditor.commit();
    }

    public static boolean isAchievement17Completed() {
        return prefs.getBoolean(PrefKeys.achievement17CompletedKey, false);
    }

    public static long getMaxCoins() {
        // Matches the default of getCoins, so the max starts at the starting balance.
        return prefs.getLong(PrefKeys.maxCoinsKey, 50000L);
    }

    public static boolean isQuest5Completed() {
        return prefs.getBoolean(PrefKeys.quest5CompletedKey, false);
    }

    public static void setLevelUp(boolean value) {
        prefsEditor.putBoolean(PrefKeys.levelUpKey, value);
        prefsEditor.commit();
    }

    public static int getAchievement18Progress() {
        return prefs.getInt(PrefKeys.achievement18ProgressKey, 0);
    }

    public static boolean isRewardCollected() {
        return prefs.getBoolean(PrefKeys.rewardCollectedKey, false);
    }

    public static int getQuest6Progress() {
        return prefs.getInt(PrefKeys.quest6ProgressKey, 0);
    }

    public static void setFollwus(boolean value) {
        prefsEditor.putBoolean("follwus", value);
        prefsEditor.commit();
    }

    public static boolean isAchievement18Completed() {
        return prefs.getBoolean(PrefKeys.achievement18CompletedKey, false);
    }

    public static int getStartPlayingCount() {
        return prefs.getInt("StartPlayingCnt", 1);
    }

    public static boolean isQuest6Completed() {
        return prefs.getBoolean(PrefKeys.quest6CompletedKey, false);
    }

    public static void setReviewShown(boolean value) {
        prefsEditor.putBoolean(PrefKeys.reviewShownKey, value);
        prefsEditor.commit();
    }

    // Stores the progress while it is within the target; true once the target is reached and not yet completed.
    public static boolean updateAchievement1Progress(int value) {
        // Progress is overwritten, not raised, so a lower value replaces a higher one. Example
        // with target 10: value 7 is stored and returns false. Value 10 is stored and returns true
        // on every call until setAchievement1Completed(true). Value 12 is not stored and returns
        // false.
        if (value <= HomeScreen.achievement1Target) {
            prefsEditor.putInt(PrefKeys.achievement1ProgressKey, value);
            prefsEditor.commit();
        }
        boolean flag = (value == HomeScreen.achievement1Target);
        if (!isAchievement1Completed()) {
            return flag;
        } else {
            return false;
        }
    }

    public static GamePreferences getInstance() {

        // Null until onCreate has run.
        return instance;
    }

    public static boolean isQuest7Completed() {
        return prefs.getBoolean(PrefKeys.quest7CompletedKey, false);
    }

    // Raises the level-up flag when the whole level number grows.
    public static void setLevel(float level) {
        // The old level must be read before the new one is committed, or the level would be
        // compared with itself and the flag would never be set. The casts compare whole levels
        // only: 2.9 to 3.1 sets the flag, 3.1 to 3.8 does not. A lower level never clears the
        // flag.
        if ((int) level > (int) getLevel()) {
            setLevelUp(true);
        }
        prefsEditor.putFloat(PrefKeys.levelKey, level);
        prefsEditor.commit();
    }

    public static void setAchievement1Completed(boolean value) {
        prefsEditor.putBoolean(PrefKeys.achievement1CompletedKey, value);
        prefsEditor.commit();
    }

    public static boolean isRateDone() {
        return prefs.getBoolean(PrefKeys.rateDoneKey, false);
    }

    public static int getQuest7Progress() {
        return prefs.getInt(PrefKeys.quest7ProgressKey, 0);
    }

    public static void setRewardCollected(boolean value) {
        prefsEditor.putBoolean(PrefKeys.rewardCollectedKey, value);
        prefsEditor.commit();
    }

    /**
     * Same rule as achievement 1. Values above the target are dropped, and true is returned only
     * at the exact target while not completed.
     */
    public static boolean updateAchievement2Progress(int value) {
        if (value <= HomeScreen.achievement2Target) {
            prefsEditor.putInt(PrefKeys.achievement2ProgressKey, value);
            prefsEditor.commit();
        }
        boolean flag = (value == HomeScreen.achievement2Target);
        if (!isAchievement2Completed()) {
            return flag;
        } else {
            return false;
        }
    }

    public static boolean isAdsRemoved() {
        return prefs.getBoolean(PrefKeys.adsRemovedKey, false);
    }

    public static int getQuest8Progress() {
        return prefs.getInt(PrefKeys.quest8ProgressKey, 0);
    }

    public static void setMusic(boolean enable) {
        prefsEditor.putBoolean("Music", enable);
        prefsEditor.commit();
    }

    public static void setAchievement2Completed(boolean value) {
        prefsEditor.putBoolean(PrefKeys.achievement2CompletedKey, value);
        prefsEditor.commit();
    }

    public static boolean isLevelUp() {
        return prefs.getBoolean(PrefKeys.levelUpKey, false);
    }

    public static boolean isQuest8Completed() {
        return prefs.getBoolean(PrefKeys.quest8CompletedKey, false);
    }

    public static void setSound(boolean enable) {
        prefsEditor.putBoolean(PrefKeys.soundKey, enable);
        prefsEditor.commit();
    }

    public static boolean updateAchievement3Progress(int value) {
        if (value <= HomeScreen.achievement3Target) {
            // Once the stored progress equals the target, it is frozen, and later values are not
            // written. Example with target 5: after 5 is stored, update(3) leaves 5 and returns
            // false. The return value follows the same rule as achievement 1.
            if (getAchievement3Progress() != HomeScreen.achievement3Target) {
                prefsEditor.putInt(PrefKeys.achievement3ProgressKey, value);
                prefsEditor.commit();
            }
        }
        boolean flag = (value == HomeScreen.achievement3Target);
        if (!isAchievement3Completed()) {
            return flag;
        } else {
            return false;
        }
    }

    public static boolean isReviewShown() {
        return prefs.getBoolean(PrefKeys.reviewShownKey, false);
    }

    public static boolean isQuest9Completed() {
        return prefs.getBoolean(PrefKeys.quest9CompletedKey, false);
    }

    public static void setNumOfDiamondAd(int numOfDiamondAd) {
        prefsEditor.putInt("NumOfDiamondAd", numOfDiamondAd);
        prefsEditor.commit();
    }

    public static void setAchievement3Completed(boolean value) {
        prefsEditor.putBoolean(PrefKeys.achievement3CompletedKey, value);
        prefsEditor.commit();
    }

    public static float getLevel() {
        return prefs.getFloat(PrefKeys.levelKey, 1.0F);
    }

    public static int getQuest9Progress() {
        return prefs.getInt(PrefKeys.quest9ProgressKey, 0);
    }

    public static void setSavedTime(long time) {
        prefsEditor.putLong(PrefKeys.savedTimeKey, time);
        prefsEditor.commit();
    }

    /**
     * Same rule as achievement 1, using achievement4Target.
     */
    public static boolean updateAchievement4Progress(int value) {
        if (value <= HomeScreen.achievement4Target) {
            prefsEditor.putInt(PrefKeys.achievement4ProgressKey, value);
            prefsEditor.commit();
        }
        boolean flag = (value == HomeScreen.achievement4Target);
        if (!isAchievement4Completed()) {
            return flag;
        } else {
            return false;
        }
    }

    public static boolean isMusic() {
        return prefs.getBoolean("Music", true);
    }

    public static void setQuestsStarted(boolean value) {
        prefsEditor.putBoolean(PrefKeys.questsStartedKey, value);
        prefsEditor.commit();
    }

    public static void setPid(int playerId) {
        prefsEditor.putInt("Pid", playerId);
        prefsEditor.commit();
    }

    public static void setAchievement4Completed(boolean value) {
        prefsEditor.putBoolean(PrefKeys.achievement4CompletedKey, value);
        prefsEditor.commit();
    }

    public static boolean isSound() {
        return prefs.getBoolean(PrefKeys.soundKey, true);
    }

    /**
     * All quest updaters compare against the single HomeScreen.questTarget. A value above it is
     * dropped, and true is returned only at the exact target while the quest is not completed.
     */
    public static boolean updateQuest1Progress(int value) {
        if (value <= HomeScreen.questTarget) {
            prefsEditor.putInt(PrefKeys.quest1ProgressKey, value);
            prefsEditor.commit();
        }
        boolean flag = (value == HomeScreen.questTarget);
        if (!isQuest1Completed()) {
            return flag;
        } else {
            return false;
        }
    }

    public static void setRI(int i) {
        prefsEditor.putInt("RI", i);
        prefsEditor.commit();

    }

    /**
     * Same rule as achievement 1, using achievement5Target.
     */
    public static boolean updateAchievement5Progress(int value) {
        if (value <= HomeScreen.achievement5Target) {
            prefsEditor.putInt(PrefKeys.achievement5ProgressKey, value);
            prefsEditor.commit();
        }
        boolean flag = (value == HomeScreen.achievement5Target);
        if (!isAchievement5Completed()) {
            return flag;
        } else {
            return false;
        }
    }

    public static int getNumOfDiamondAd() {
        return prefs.getInt("NumOfDiamondAd", 0);
    }

    public static void setQuest1Completed(boolean value) {
        prefsEditor.putBoolean(PrefKeys.quest1CompletedKey, value);
        prefsEditor.commit();
    }

    public static void setRewardTime(long i) {
        prefsEditor.putLong("RewardTime", i);
        prefsEditor.commit();
        prefsEditor.apply();
    }

    public static void setAchievement5Completed(boolean value) {
        prefsEditor.putBoolean(PrefKeys.achievement5CompletedKey, value);
        prefsEditor.commit();
    }

    public static long getSavedTime() {
        return prefs.getLong(PrefKeys.savedTimeKey, 0L);
    }

    public static boolean updateQuest2Progress(int value) {
        if (value <= HomeScreen.questTarget) {
            prefsEditor.putInt(PrefKeys.quest2ProgressKey, value);
            prefsEditor.commit();
        }
        boolean flag = (value == HomeScreen.questTarget);
        if (!isQuest2Completed()) {
            return flag;
        } else {
            return false;
        }
    }

    public static void setRewardDiam(long currentTimeMillis) {
        prefsEditor.putLong("rewardDiam", currentTimeMillis);
        prefsEditor.commit();
        prefsEditor.apply();
    }

    /**
     * Same rule as achievement 1, using achievement6Target.
     */
    public static boolean updateAchievement6Progress(int value) {
        if (value <= HomeScreen.achievement6Target) {
            prefsEditor.putInt(PrefKeys.achievement6ProgressKey, value);
            prefsEditor.commit();
        }
        boolean flag = (value == HomeScreen.achievement6Target);
        if (!isAchievement6Completed()) {
            return flag;
        } else {
            return false;
        }
    }

    public static int getPid() {
        return prefs.getInt("Pid", 0);
    }

    public static void setQuest2Completed(boolean value) {
        prefsEditor.putBoolean(PrefKeys.quest2CompletedKey, value);
        prefsEditor.commit();
    }

    public static void setVibration(boolean enable) {
        prefsEditor.putBoolean(PrefKeys.vibrationKey, enable);
        prefsEditor.commit();
    }

    public static void setAchievement6Completed(boolean value) {
        prefsEditor.putBoolean(PrefKeys.achievement6CompletedKey, value);
        prefsEditor.commit();
    }

    public static int getRI() {
        return prefs.getInt("RI", 0);
    }

    // Also marks quest 3 as updated; that flag is written with the next commit.
    public static boolean updateQuest3Progress(int value) {
        if (value <= HomeScreen.questTarget) {
            prefsEditor.putInt(PrefKeys.quest3ProgressKey, value);
            prefsEditor.commit();
        }
        // True only when the value equals questTarget exactly and quest 3 is not completed. This
        // is the same outcome as the other quest updaters, computed in one expression.
        boolean flag = (value == HomeScreen.questTarget) && !isQuest3Completed();
        // Stored even when the value is above the target or the quest is already completed. If the
        // process ends before another setter commits, this pending flag is lost.
        prefsEditor.putBoolean(PrefKeys.quest3UpdatedKey, true);
        return flag;
    }

    public static void setTargetScore(int value) {
        prefsEditor.putInt(PrefKeys.targetScoreKey, value);
        prefsEditor.commit();
    }

    /**
     * Same rule as achievement 1, using achievement7Target.
     */
    public static boolean updateAchievement7Progress(int value) {
        if (value <= HomeScreen.achievement7Target) {
            prefsEditor.putInt(PrefKeys.achievement7ProgressKey, value);
            prefsEditor.commit();
        }
        boolean flag = (value == HomeScreen.achievement7Target);
        if (!isAchievement7Completed()) {
            return flag;
        } else {
            return false;
        }
    }

    public static long getRewardTime() {
        return prefs.getLong("RewardTime", 0);

    }

    public static void setQuest3Completed(boolean value) {
        prefsEditor.putBoolean(PrefKeys.quest3CompletedKey, value);
        prefsEditor.commit();
    }

    public static void setUserId(String userId) {
        prefsEditor.putString(PrefKeys.userIdKey, userId);
        prefsEditor.commit();
    }

    public static void setAchievement7Completed(boolean value) {
        prefsEditor.putBoolean(PrefKeys.achievement7CompletedKey, value);
        prefsEditor.commit();
    }

    public static long getRewardDiam() {
        return prefs.getLong("rewardDiam", 0);
    }

    public static boolean updateQuest4Progress(int value) {
        if (value <= HomeScreen.questTarget) {
            prefsEditor.putInt(PrefKeys.quest4ProgressKey, value);
            prefsEditor.commit();
        }
        boolean flag = (value == HomeScreen.questTarget);
        if (!isQuest4Completed()) {
            return flag;
        } else {
            return false;
        }
    }

    public static void setAvatar(String avatar, boolean isDefaultAvatar) {
        // The flag and the avatar go into one commit, so they are stored together.
        prefsEditor.putBoolean(PrefKeys.defaultAvatarKey, isDefaultAvatar);
        prefsEditor.putString(PrefKeys.avatarKey, avatar);
        prefsEditor.commit();

    }

    /**
     * Same rule as achievement 1, using achievement8Target.
     */
    public static boolean updateAchievement8Progress(int value) {
        if (value <= HomeScreen.achievement8Target) {
            prefsEditor.putInt(PrefKeys.achievement8ProgressKey, value);
            prefsEditor.commit();
        }
        boolean flag = (value == HomeScreen.achievement8Target);
        if (!isAchievement8Completed()) {
            return flag;
        } else {
            return false;
        }
    }

    public static boolean isVibration() {
        return prefs.getBoolean(PrefKeys.vibrationKey, true);
    }

    public static void setQuest4Completed(boolean value) {
        prefsEditor.putBoolean(PrefKeys.quest4CompletedKey, value);
        prefsEditor.commit();
    }

    public static void setUserName(String name) {
        prefsEditor.putString(PrefKeys.userNameKey, name);
        prefsEditor.commit();
    }

    public static void setAchievement8Completed(boolean value) {
        prefsEditor.putBoolean(PrefKeys.achievement8CompletedKey, value);
        prefsEditor.commit();
    }

    public static int getTargetScore() {
        return prefs.getInt(PrefKeys.targetScoreKey, GameUtils.defaultTargetScore);
    }

    public static boolean updateQuest5Progress(int value) {
        if (value <= HomeScreen.questTarget) {
            prefsEditor.putInt(PrefKeys.quest5ProgressKey, value);
            prefsEditor.commit();
        }
        boolean flag = (value == HomeScreen.questTarget);
        if (!isQuest5Completed()) {
            return flag;
        } else {
            return false;
        }
    }

    public static void setNotification(boolean enable) {
        prefsEditor.putBoolean(PrefKeys.notificationKey, enable);
        prefsEditor.commit();
    }

    public static void setAchievement9Completed(boolean value) {
        prefsEditor.putBoolean(PrefKeys.achievement9CompletedKey, value);
        prefsEditor.commit();
    }

    public static String getAvatar() {
        // Returns null until an avatar has been set. isDefaultAvatar reports true in that state.
        return prefs.getString(PrefKeys.avatarKey, null);
    }

    public static void setQuest5Completed(boolean value) {
        prefsEditor.putBoolean(PrefKeys.quest5CompletedKey, value);
        prefsEditor.commit();
    }

    public static void setGameSpeed(float value) {
        prefsEditor.putFloat(PrefKeys.gameSpeedKey, value);
        prefsEditor.commit();
    }

    public static void setAchievement10Completed(boolean value) {
        prefsEditor.putBoolean(PrefKeys.achievement10CompletedKey, value);
        prefsEditor.commit();
    }

    public static String getUserName() {
        return prefs.getString(PrefKeys.userNameKey, PrefKeys.defaultUserName);
    }

    public static boolean updateQuest6Progress(int value) {
        if (value <= HomeScreen.questTarget) {
            prefsEditor.putInt(PrefKeys.quest6ProgressKey, value);
            prefsEditor.commit();
        }
        boolean flag = (value == HomeScreen.questTarget);
        if (!isQuest6Completed()) {
            return flag;
        } else {
            return false;
        }
    }

    public static void setHints(boolean enable) {
        prefsEditor.putBoolean(PrefKeys.hintsKey, enable);
        prefsEditor.commit();
    }

    public static void setAchievement11Completed(boolean value) {
        prefsEditor.putBoolean(PrefKeys.achievement11CompletedKey, value);
        prefsEditor.commit();
    }

    public static boolean isNotification() {
        return prefs.getBoolean(PrefKeys.notificationKey, true);
    }

    public static void setQuest6Completed(boolean value) {
        prefsEditor.putBoolean(PrefKeys.quest6CompletedKey, value);
        prefsEditor.commit();
    }

    public static void setFastPlay(boolean enable) {
        prefsEditor.putBoolean(PrefKeys.fastPlayKey, enable);
        prefsEditor.commit();
    }

    public static int getAchievement1Progress() {
        return prefs.getInt(PrefKeys.achievement1ProgressKey, 0);
    }

    /**
     * Same rule as achievement 1, using achievement12Target.
     */
    public static boolean updateAchievement12Progress(int value) {
        if (value <= HomeScreen.achievement12Target) {
            prefsEditor.putInt(PrefKeys.achievement12ProgressKey, value);
            prefsEditor.commit();
        }
        boolean flag = (value == HomeScreen.achievement12Target);
        if (!isAchievement12Completed()) {
            return flag;
        } else {
            return false;
        }
    }

    public static float getGameSpeed() {
        return prefs.getFloat(PrefKeys.gameSpeedKey, GameUtils.defaultGameSpeed);
    }

    public static void setQuest7Completed(boolean value) {
        prefsEditor.putBoolean(PrefKeys.quest7CompletedKey, value);
        prefsEditor.commit();
    }

    public static void setDailyRewardCount(int value) {
        prefsEditor.putInt(PrefKeys.dailyRewardCountKey, value);
        prefsEditor.commit();
    }

    public static boolean isAchievement1Completed() {
        return prefs.getBoolean(PrefKeys.achievement1CompletedKey, false);
    }

    public static void setAchievement12Completed(boolean value) {
        prefsEditor.putBoolean(PrefKeys.achievement12CompletedKey, value);
        prefsEditor.commit();
    }

    public static boolean isHints() {
        return prefs.getBoolean(PrefKeys.hintsKey, true);
    }

    public static boolean updateQuest7Progress(int value) {
        if (value <= HomeScreen.questTarget) {
            prefsEditor.putInt(PrefKeys.quest7ProgressKey, value);
            prefsEditor.commit();
        }
        boolean flag = (value == HomeScreen.questTarget);
        if (!isQuest7Completed()) {
            return flag;
        } else {
            return false;
        }
    }

    public static void setLastPlayedDay(int day) {
        prefsEditor.putInt(PrefKeys.lastPlayedDayKey, day);
        prefsEditor.commit();
    }

    public static int getAchievement2Progress() {
        return prefs.getInt(PrefKeys.achievement2ProgressKey, 0);
    }

    /**
     * Same rule as achievement 1, using achievement13Target.
     */
    public static boolean updateAchievement13Progress(int value) {
        if (value <= HomeScreen.achievement13Target) {
            prefsEditor.putInt(PrefKeys.achievement13ProgressKey, value);
            prefsEditor.commit();
        }
        boolean flag = (value == HomeScreen.achievement13Target);
        if (!isAchievement13Completed()) {
            return flag;
        } else {
            return false;
        }
    }

    public static boolean isFastPlay() {
        return prefs.getBoolean(PrefKeys.fastPlayKey, false);
    }

    public static boolean updateQuest8Progress(int value) {
        if (value <= HomeScreen.questTarget) {
            prefsEditor.putInt(PrefKeys.quest8ProgressKey, value);
            prefsEditor.commit();
        }
        boolean flag = (value == HomeScreen.questTarget);
        if (!isQuest8Completed()) {
            return flag;
        } else {
            return false;
        }
    }

    public static void setFirstLaunch(boolean value) {
        prefsEditor.putBoolean(PrefKeys.firstLaunchKey, value);
        prefsEditor.commit();
    }

    public static boolean isAchievement2Completed() {
        return prefs.getBoolean(PrefKeys.achievement2CompletedKey, false);
    }

    public static void setAchievement13Completed(boolean value) {
        prefsEditor.putBoolean(PrefKeys.achievement13CompletedKey, value);
        prefsEditor.commit();
    }

    public static int getDailyRewardCount() {
        return prefs.getInt(PrefKeys.dailyRewardCountKey, 0);
    }

    public static void setQuest8Completed(boolean value) {
        prefsEditor.putBoolean(PrefKeys.quest8CompletedKey, value);
        prefsEditor.commit();
    }

    public static void setFirstSettings(boolean value) {
        prefsEditor.putBoolean(PrefKeys.firstSettingsKey, value);
        prefsEditor.commit();
    }

    public static int getAchievement3Progress() {
        return prefs.getInt(PrefKeys.achievement3ProgressKey, 0);
    }

    public static boolean updateAchievement14Progress(int value) {
        if (value <= HomeScreen.achievement14Target) {
            // Same freeze as achievement 3. After the stored progress reaches the target, later
            // values are ignored.
            if (getAchievement14Progress() != HomeScreen.achievement14Target) {
                prefsEditor.putInt(PrefKeys.achievement14ProgressKey, value);
                prefsEditor.commit();
            }
        }
        boolean flag = (value == HomeScreen.achievement14Target);
        if (!isAchievement14Completed()) {
            return flag;
        } else {
            return false;
        }
    }

    // Defaults to the current day of the year.
    public static int getLastPlayedDay() {
        // DAY_OF_YEAR runs from 1 to 366 and starts again at 1 each new year.
        return prefs.getInt(PrefKeys.lastPlayedDayKey, Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
    }

    public static boolean updateQuest9Progress(int value) {
        if (value <= HomeScreen.questTarget) {
            prefsEditor.putInt(PrefKeys.quest9ProgressKey, value);
            prefsEditor.commit();
        }
        boolean flag = (value == HomeScreen.questTarget);
        if (!isQuest9Completed()) {
            return flag;
        } else {
            return false;
        }
    }

    public static void setFirstGame(boolean value) {
        prefsEditor.putBoolean(PrefKeys.firstGameKey, value);
        prefsEditor.commit();
    }

    public static boolean isAchievement3Completed() {
        return prefs.getBoolean(PrefKeys.achievement3CompletedKey, false);
    }

    public static void setAchievement14Completed(boolean value) {
        prefsEditor.putBoolean(PrefKeys.achievement14CompletedKey, value);
        prefsEditor.commit();
    }

    public static boolean isFirstLaunch() {
        return prefs.getBoolean(PrefKeys.firstLaunchKey, true);
    }

    public static void setQuest9Completed(boolean value) {
        prefsEditor.putBoolean(PrefKeys.quest9CompletedKey, value);
        prefsEditor.commit();
    }

    public static void setFreeSpinCount(int value) {
        prefsEditor.putInt(PrefKeys.freeSpinCountKey, value);
        prefsEditor.commit();
    }

    public static int getAchievement4Progress() {
        return prefs.getInt(PrefKeys.achievement4ProgressKey, 0);
    }

    public static boolean updateAchievement15Progress(int value) {
        if (value <= HomeScreen.achievement15Target) {
            // Same freeze as achievement 3. After the stored progress reaches the target, later
            // values are ignored.
            if (getAchievement15Progress() != HomeScreen.achievement15Target) {
                prefsEditor.putInt(PrefKeys.achievement15ProgressKey, value);
                prefsEditor.commit();
            }
        }
        boolean flag = (value == HomeScreen.achievement15Target);
        if (!isAchievement15Completed()) {
            return flag;
        } else {
            return false;
        }
    }

    public static boolean isFirstSettings() {
        return prefs.getBoolean(PrefKeys.firstSettingsKey, true);
    }

    public static void saveStringList(ArrayList<String> list, String key) {
        // Storage layout: for key "hand" with three items, this writes "hand_size" = 3 and
        // "hand_0" to "hand_2", all in one commit. When a shorter list is saved later, the
        // higher-index entries stay in storage, but readers stop at _size. An empty list stores
        // size 0.
        prefsEditor.putInt(key + "_size", list.size());
        for (int i = 0; i < list.size(); i++) {
            prefsEditor.putString(key + "_" + i, list.get(i));
        }
        prefsEditor.commit();
    }

    public static void setSpinCount(int value) {
        prefsEditor.putInt(PrefKeys.spinCountKey, value);
        prefsEditor.commit();
    }

    public static boolean isAchievement4Completed() {
        return prefs.getBoolean(PrefKeys.achievement4CompletedKey, false);
    }

    public static void setAchievement15Completed(boolean value) {
        prefsEditor.putBoolean(PrefKeys.achievement15CompletedKey, value);
        prefsEditor.commit();
    }

    public static boolean isFirstGame() {
        return prefs.getBoolean(PrefKeys.firstGameKey, true);
    }

    public static boolean saveCardList(ArrayList<Card> list, String key) {
        // Uses the same key layout as saveStringList, holding each card's parameter string, so
        // getStringList can read the same key.
        prefsEditor.putInt(key + "_size", list.size());
        for (int i = 0; i < list.size(); i++) {
            prefsEditor.putString(key + "_" + i, list.get(i).getCardsParam());
        }
        // Returns the commit result, which is false when the write did not reach storage.
        return prefsEditor.commit();
    }

    public static void setDailyRewardDay(int value) {
        prefsEditor.putInt(PrefKeys.dailyRewardDayKey, value);
        prefsEditor.commit();
    }

    public static int getAchievement5Progress() {
        return prefs.getInt(PrefKeys.achievement5ProgressKey, 0);
    }

    /**
     * Same rule as achievement 1, using achievement16Target.
     */
    public static boolean updateAchievement16Progress(int value) {
        if (value <= HomeScreen.achievement16Target) {
            prefsEditor.putInt(PrefKeys.achievement16ProgressKey, value);
            prefsEditor.commit();
        }
        boolean flag = (value == HomeScreen.achievement16Target);
        if (!isAchievement16Completed()) {
            return flag;
        } else {
            return false;
        }
    }

    public static int getFreeSpinCount() {
        return prefs.getInt(PrefKeys.freeSpinCountKey, 0);
    }

    public static void setGameSaved(boolean value) {
        prefsEditor.putBoolean("save_Gamesaved", value);
        prefsEditor.commit();
    }

    public static void setVideoCount(int value) {
        prefsEditor.putInt(PrefKeys.videoCountKey, value);
        prefsEditor.commit();
    }

    public static boolean isAchievement5Completed() {
        return prefs.getBoolean(PrefKeys.achievement5CompletedKey, false);
    }

    public static void setAchievement16Completed(boolean value) {
        prefsEditor.putBoolean(PrefKeys.achievement16CompletedKey, value);
        prefsEditor.commit();
    }

    public static int getSpinCount() {
        return prefs.getInt(PrefKeys.spinCountKey, 0);
    }

    public static void setGameRestored(boolean value) {
        prefsEditor.putBoolean(PrefKeys.gameRestoredKey, value);
        prefsEditor.commit();
    }

    public static void setHintCount(int value) {
        prefsEditor.putInt(PrefKeys.hintCountKey, value);
        prefsEditor.commit();
    }

    public static int getAchievement6Progress() {
        return prefs.getInt(PrefKeys.achievement6ProgressKey, 0);
    }

    /**
     * Same rule as achievement 1, using achievement17Target.
     */
    public static boolean updateAchievement17Progress(int value) {
        if (value <= HomeScreen.achievement17Target) {
            prefsEditor.putInt(PrefKeys.achievement17ProgressKey, value);
            prefsEditor.commit();
        }
        boolean flag = (value == HomeScreen.achievement17Target);
        if (!isAchievement17Completed()) {
            return flag;
        } else {
            return false;
        }
    }

    public static int getDailyRewardDay() {
        return prefs.getInt(PrefKeys.dailyRewardDayKey, 0);
    }

    public static void setSavePosition(int position) {
        prefsEditor.putInt("savepos", position);
        prefsEditor.commit();
    }

    public static void setLRC(boolean value) {
        prefsEditor.putBoolean("isLRC", value);
        prefsEditor.commit();
    }

    public static boolean isAchievement6Completed() {
        return prefs.getBoolean(PrefKeys.achievement6CompletedKey, false);
    }

    public static void setAchievement17Completed(boolean value) {
        prefsEditor.putBoolean(PrefKeys.achievement17CompletedKey, value);
        prefsEditor.commit();
    }

    public static int getVideoCount() {
        return prefs.getInt(PrefKeys.videoCountKey, 0);
    }

    public static void setAutoSorting(boolean enable) {
        prefsEditor.putBoolean("autosorting", enable);
        prefsEditor.commit();
    }

    public static void setAppReview(int value) {
        prefsEditor.putInt("APPREVIEW", value);
        prefsEditor.commit();
    }

    public static int getAchievement7Progress() {
        return prefs.getInt(PrefKeys.achievement7ProgressKey, 0);
    }

    /**
     * Same rule as achievement 1, using achievement18Target.
     */
    public static boolean updateAchievement18Progress(int value) {
        if (value <= HomeScreen.achievement18Target) {
            prefsEditor.putInt(PrefKeys.achievement18ProgressKey, value);
            prefsEditor.commit();
        }
        boolean flag = (value == HomeScreen.achievement18Target);
        if (!isAchievement18Completed()) {
            return flag;
        } else {
            return false;
        }
    }

    public static int getHintCount() {
        return prefs.getInt(PrefKeys.hintCountKey, 5);
    }

    /**
     * Writes into the same store as the named keys. Reading a key with a getter of another type
     * throws ClassCastException.
     */
    public static void setBooleanByKey(String key, boolean value) {
        prefsEditor.putBoolean(key, value);
        prefsEditor.commit();
    }

    public static boolean isAchievement7Completed() {
        return prefs.getBoolean(PrefKeys.achievement7CompletedKey, false);
    }

    public static void setAchievement18Completed(boolean value) {
        prefsEditor.putBoolean(PrefKeys.achievement18CompletedKey, value);
        prefsEditor.commit();
    }

    public static int getAppReview() {
        return prefs.getInt("APPREVIEW", 1);
    }

    public static void setDiamonds(long diamonds) {
        prefsEditor.putLong(PrefKeys.diamondsKey, diamonds);
        prefsEditor.commit();
    }

    public static int getAchievement8Progress() {
        return prefs.getInt(PrefKeys.achievement8ProgressKey, 0);
    }

    public static boolean isAutoSorting() {
        return prefs.getBoolean("autosorting", true);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null and this returns false. A
        // network that is still connecting counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    // Negative amounts are stored as zero; a new highest amount is stored as well.
    public static void setCoins(long coins) {
        if (coins < 0L) {
            coins = 0L;
        }
        prefsEditor.putLong(PrefKeys.coinsKey, coins);
        prefsEditor.commit();
        // Checked after the new balance is stored, and only a strictly higher amount counts.
        // Example: with max 60000, setCoins(-5) stores 0 and keeps the max, and setCoins(70000)
        // stores 70000 and raises the max to 70000. Both values default to 50000, so a first save
        // of 50000 does not write a max.
        if (coins > getMaxCoins()) {
            setMaxCoins(coins);
        }
    }

    public static boolean isAchievement8Completed() {
        return prefs.getBoolean(PrefKeys.achievement8CompletedKey, false);
    }

    /**
     * Returns false for a key that was never written.
     */
    public static boolean getBooleanByKey(String key) {
        return prefs.getBoolean(key, false);
    }

    public static ArrayList<String> getStringList(String key) {
        // A missing size gives an empty list, and a missing entry below the size is added as null.
        int size = prefs.getInt(key + "_size", 0);
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            list.add(prefs.getString(key + "_" + i, null));
        }
        return list;
    }

    public static void setControls(boolean enable) {
        prefsEditor.putBoolean("Controls", enable);
        prefsEditor.commit();
    }

    public static boolean isAchievement9Completed() {
        return prefs.getBoolean(PrefKeys.achievement9CompletedKey, false);
    }

    public static boolean isDefaultAvatar() {
        return prefs.getBoolean(PrefKeys.defaultAvatarKey, true);
    }

    // Rebuilds the cards from their saved parameters.
    public static ArrayList<Card> getCardList(String key, Context context) {
        // A missing entry becomes "" before it reaches setCardsParam. Each card is built with the
        // given context, and update() is called only after its parameters are set.
        int size = prefs.getInt(key + "_size", 0);
        ArrayList<String> list = new ArrayList<>();
        ArrayList<Card> cardList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            list.add(prefs.getString(key + "_" + i, ""));
            Card card = new Card(context);
            card.setCardsParam(list.get(i));
            card.update();
            cardList.add(card);
        }
        return cardList;
    }

    public static void setCurrentVersion(int version) {
        prefsEditor.putInt("currentversion", version);
        prefsEditor.commit();
    }

    public static boolean isAchievement10Completed() {
        return prefs.getBoolean(PrefKeys.achievement10CompletedKey, false);
    }

    public static long getDiamonds() {
        return prefs.getLong(PrefKeys.diamondsKey, 0L);
    }

    public static boolean isGameSaved() {
        return prefs.getBoolean("save_Gamesaved", false);
    }

    public static void setSelectedIndex(int index) {
        // A negative index is ignored, so the stored value, or the default of 1, is kept.
        if (index < 0) {
            return;
        }
        prefsEditor.putInt(PrefKeys.selectedIndexKey, index);
        prefsEditor.commit();
    }

    public static boolean isAchievement11Completed() {
        return prefs.getBoolean(PrefKeys.achievement11CompletedKey, false);
    }

    public static long getCoins() {
        return prefs.getLong(PrefKeys.coinsKey, 50000L);
    }

    public static boolean isGameRestored() {
        return prefs.getBoolean(PrefKeys.gameRestoredKey, false);
    }

    public static void setGamesPlayed(int value) {
        prefsEditor.putInt(PrefKeys.gamesPlayedKey, value);
        prefsEditor.commit();
    }

    public static int getAchievement12Progress() {
        return prefs.getInt(PrefKeys.achievement12ProgressKey, 0);
    }

    public static boolean isControls() {
        return prefs.getBoolean("Controls", true);
    }

    public static int getSavePosition() {
        return prefs.getInt("savepos", 10);
    }

    public static void setGamesWon(int value) {
        prefsEditor.putInt(PrefKeys.gamesWonKey, value);
        prefsEditor.commit();
    }

    public static boolean isAchievement12Completed() {
        return prefs.getBoolean(PrefKeys.achievement12CompletedKey, false);
    }

    public static int getCurrentVersion() {
        return prefs.getInt("currentversion", 5);
    }

    public static boolean isQuestsStarted() {
        return prefs.getBoolean(PrefKeys.questsStartedKey, false);
    }

    public static void setKnockCount(int value) {
        prefsEditor.putInt(PrefKeys.knockCountKey, value);
        prefsEditor.commit();
    }

    public static int getAchievement13Progress() {
        return prefs.getInt(PrefKeys.achievement13ProgressKey, 0);
    }

    public static int getSelectedIndex() {
        return prefs.getInt(PrefKeys.selectedIndexKey, 1);
    }

    public static int getQuest1Progress() {
        return prefs.getInt(PrefKeys.quest1ProgressKey, 0);
    }

    public static void setGinCount(int value) {
        prefsEditor.putInt(PrefKeys.ginCountKey, value);
        prefsEditor.commit();
    }

    public static boolean isAchievement13Completed() {
        return prefs.getBoolean(PrefKeys.achievement13CompletedKey, false);
    }

    public static int getGamesPlayed() {
        return prefs.getInt(PrefKeys.gamesPlayedKey, 0);
    }

    public static boolean isQuest1Completed() {
        return prefs.getBoolean(PrefKeys.quest1CompletedKey, false);
    }

    public static void setGamesLost(int value) {
        prefsEditor.putInt(PrefKeys.gamesLostKey, value);
        prefsEditor.commit();
    }

    public static int getAchievement14Progress() {
        return prefs.getInt(PrefKeys.achievement14ProgressKey, 0);
    }

    public static int getGamesWon() {
        return prefs.getInt(PrefKeys.gamesWonKey, 0);
    }

    public static int getQuest2Progress() {
        return prefs.getInt(PrefKeys.quest2ProgressKey, 0);
    }

    public static void setBonusCollected(boolean value) {
        prefsEditor.putBoolean(PrefKeys.bonusCollectedKey, value);
        prefsEditor.commit();
    }

    public static boolean isAchievement14Completed() {
        return prefs.getBoolean(PrefKeys.achievement14CompletedKey, false);
    }

    public static int getKnockCount() {
        return prefs.getInt(PrefKeys.knockCountKey, 0);
    }

    public static boolean isQuest2Completed() {
        return prefs.getBoolean(PrefKeys.quest2CompletedKey, false);
    }

    public static void setCardBack(int value) {
        prefsEditor.putInt(PrefKeys.cardBackKey, value);
        prefsEditor.commit();
    }

    public static int getAchievement15Progress() {
        return prefs.getInt(PrefKeys.achievement15ProgressKey, 0);
    }

    public static int getGinCount() {
        return prefs.getInt(PrefKeys.ginCountKey, 0);
    }

    public static int getQuest3Progress() {
        return prefs.getInt(PrefKeys.quest3ProgressKey, 0);
    }

    /**
     * Shares the store with the named keys, so passing one of their names overwrites that setting.
     */
    public static void setIntByKey(String key, int value) {
        prefsEditor.putInt(key, value);
        prefsEditor.commit();
        prefsEditor.apply();
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Runs after super.attachBaseContext, because the base context must be attached before the
        // extra dex files can be installed.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // prefs must exist before the shared editor can be taken from it on the next line.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = prefs.edit();
        prefsEditor.apply();
        // Must be set before AppOpenManager is built, because that constructor receives
        // getInstance(), which returns null until this line runs.
        instance = this;
        new AppOpenManager(getInstance());
    }
}
