/*
 * Keeps the player's settings, balances, counters and achievement and quest state in one
 * SharedPreferences file, opened in onCreate of this Application subclass and shared through
 * static fields. Setters put a value on one shared editor and commit it at once, and getters pass
 * their own default for keys never written. The progress updaters store a counter while it is
 * within its target, held on HomeScreen, and return true when the target is reached while the
 * matching completed flag is unset; once that flag is set the result turns false. Many later
 * methods are other names forwarding to these accessors. onCreate also prepares screen metrics,
 * the default avatar, music, a lifecycle watcher and a daily reminder alarm.
 */
package utility;

import GoogleClasses.AdManager;
import GoogleClasses.AppOpenManager;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
 * Android creates one instance per process before any activity, so the static accessors work from
 * any screen once onCreate has run; before that prefs and prefsEditor are null and any accessor
 * that touches them throws NullPointerException.
 */
public class GamePreferences extends MultiDexApplication {
    /**
     * Assigned in onCreate; getInstance returns null until then.
     */
    private static GamePreferences instance = null;
    /**
     * Created in onCreate; handleButtonClick reaches it through getInstance, so it can only be
     * used after onCreate has finished.
     */
    public AdManager adManager;
    /**
     * Nothing in this class assigns these, so they stay null until other code loads the fonts.
     */
    public static Typeface fontRegular, fontBold;
    /**
     * The screens' other names for the same two faces: gameFont and primaryTypeface are fontBold,
     * secondaryTypeface is fontRegular. Whoever loads the fonts assigns these with them.
     */
    public static Typeface gameFont, primaryTypeface, secondaryTypeface;

    /**
     * Opened once in onCreate from the app's default preference file; each direct getter reads
     * from it.
     */
    static SharedPreferences prefs;
    /**
     * A single editor reused by each direct setter. commit writes synchronously on the calling
     * thread and returns whether it succeeded. Because the editor is shared, any value put but not
     * yet committed is written by the next commit from any setter.
     */
    static SharedPreferences.Editor prefsEditor;

    public static boolean isAchievement15Completed() {
        // Returns false until setAchievement15Completed stores a flag; the same default holds for
        // every completed flag in this class.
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
        // The handler is a static field on HomeScreen and may be null, for instance before that
        // screen has set it. In that case the notice is skipped; the new maximum is already
        // committed either way.
        if (HomeScreen.messageHandler != null) {
            Message message = new Message();
            // HomeScreen's handler dispatches on this what code, so the number has to stay in step
            // with that handler.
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
        // The key is a literal string, not taken from PrefKeys. getStartPlayingCount reads the
        // same string with a default of 1, so renaming either side loses the stored count.
        prefsEditor.putInt("StartPlayingCnt", count);
        prefsEditor.commit();
    }

    public static boolean isAchievement16Completed() {
        return prefs.getBoolean(PrefKeys.achievement16CompletedKey, false);
    }

    public static int getCardBack() {
        // Falls back to GameUtils.defaultCardBack until setCardBack stores a choice.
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

    public static int getIntByKey(String key) {
        // Generic int read with default 0, paired with setIntByKey. getGiftCount forwards here, so
        // a caller-built key only works if the writer builds the same string.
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
        // Defaults to 50000, the same as getCoins. On a fresh install setCoins therefore records a
        // new maximum only once the balance goes above 50000.
        return prefs.getLong(PrefKeys.maxCoinsKey, 50000L);
    }

    public static boolean isQuest5Completed() {
        return prefs.getBoolean(PrefKeys.quest5CompletedKey, false);
    }

    public static void setLevelUp(boolean value) {
        // Only setLevel raises this flag automatically; it stays set until setLevelUp(false) or
        // setLevelUpPending(false) clears it.
        prefsEditor.putBoolean(PrefKeys.levelUpKey, value);
        prefsEditor.commit();
    }

    public static int getAchievement18Progress() {
        return prefs.getInt(PrefKeys.achievement18ProgressKey, 0);
    }

    public static boolean isRewardCollected() {
        // Returns false until setRewardCollected stores true.
        return prefs.getBoolean(PrefKeys.rewardCollectedKey, false);
    }

    public static int getQuest6Progress() {
        return prefs.getInt(PrefKeys.quest6ProgressKey, 0);
    }

    public static void setFollwus(boolean value) {
        // Stored under the literal key follwus. There is no dedicated getter; getBooleanByKey with
        // the same string reads it, with default false.
        prefsEditor.putBoolean("follwus", value);
        prefsEditor.commit();
    }

    public static boolean isAchievement18Completed() {
        return prefs.getBoolean(PrefKeys.achievement18CompletedKey, false);
    }

    public static int getStartPlayingCount() {
        // Returns 1 when nothing has been stored.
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
        // The target is read from HomeScreen at each call. With a target of 10: value 7 stores 7
        // and returns false; 10 stores 10 and returns true unless achievement 1 is completed; 11
        // is not stored, leaving the earlier progress, and returns false. The value is not
        // compared with the stored progress, so a lower value overwrites a higher one, for example
        // 8 stored then 3 gives 3.
        if (value <= HomeScreen.achievement1Target) {
            prefsEditor.putInt(PrefKeys.achievement1ProgressKey, value);
            prefsEditor.commit();
        }
        boolean flag = (value == HomeScreen.achievement1Target);
        // The completed check comes after the write. Progress is still stored after the
        // achievement is completed; only the return value changes.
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
        // Compares only whole parts. Going from 2.9 to 3.1 gives 3 greater than 2 and raises the
        // flag; 3.1 to 3.8 does not, and a lower level is stored without touching the flag. The
        // flag is raised before the new level is written, because getLevel must still return the
        // old value here.
        if ((int) level > (int) getLevel()) {
            setLevelUp(true);
        }
        prefsEditor.putFloat(PrefKeys.levelKey, level);
        prefsEditor.commit();
    }

    public static void setAchievement1Completed(boolean value) {
        // Setting this true turns every later updateAchievement1Progress result false, even when
        // the target is hit again.
        prefsEditor.putBoolean(PrefKeys.achievement1CompletedKey, value);
        prefsEditor.commit();
    }

    public static boolean isRateDone() {
        // Returns false until setRateDone stores true.
        return prefs.getBoolean(PrefKeys.rateDoneKey, false);
    }

    public static int getQuest7Progress() {
        return prefs.getInt(PrefKeys.quest7ProgressKey, 0);
    }

    public static void setRewardCollected(boolean value) {
        prefsEditor.putBoolean(PrefKeys.rewardCollectedKey, value);
        prefsEditor.commit();
    }

    public static boolean updateAchievement2Progress(int value) {
        // Same rule as updateAchievement1Progress, checked against HomeScreen.achievement2Target
        // and the achievement 2 completed flag.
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
        // Returns false until an ads-removed flag is stored; isAdFree forwards here.
        return prefs.getBoolean(PrefKeys.adsRemovedKey, false);
    }

    public static int getQuest8Progress() {
        return prefs.getInt(PrefKeys.quest8ProgressKey, 0);
    }

    public static void setMusic(boolean enable) {
        // Music uses the literal key Music, while sound uses PrefKeys.soundKey; isMusic reads the
        // same literal with default true.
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
        // isSound reads this key with default true, so sound counts as on until it is turned off.
        prefsEditor.putBoolean(PrefKeys.soundKey, enable);
        prefsEditor.commit();
    }

    public static boolean updateAchievement3Progress(int value) {
        if (value <= HomeScreen.achievement3Target) {
            // Unlike most updaters, the stored progress is frozen once it equals the target. With
            // a target of 5 and 5 stored, a later value of 3 leaves 5 in place. The return value
            // still depends only on the new value and the completed flag, so sending 5 again
            // returns true while the achievement is not completed.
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
        // Stored under the literal key NumOfDiamondAd; getNumOfDiamondAd reads the same string
        // with default 0.
        prefsEditor.putInt("NumOfDiamondAd", numOfDiamondAd);
        prefsEditor.commit();
    }

    public static void setAchievement3Completed(boolean value) {
        prefsEditor.putBoolean(PrefKeys.achievement3CompletedKey, value);
        prefsEditor.commit();
    }

    public static float getLevel() {
        // Returns 1.0 before any level is stored. setLevel compares the whole part of this value
        // when it decides whether the level went up.
        return prefs.getFloat(PrefKeys.levelKey, 1.0F);
    }

    public static int getQuest9Progress() {
        return prefs.getInt(PrefKeys.quest9ProgressKey, 0);
    }

    public static void setSavedTime(long time) {
        // getSavedTime reads this back with default 0, so 0 means no time was saved.
        prefsEditor.putLong(PrefKeys.savedTimeKey, time);
        prefsEditor.commit();
    }

    public static boolean updateAchievement4Progress(int value) {
        // Same rule as updateAchievement1Progress, checked against HomeScreen.achievement4Target.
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
        // Defaults to true, so music plays until it is switched off.
        return prefs.getBoolean("Music", true);
    }

    public static void setQuestsStarted(boolean value) {
        prefsEditor.putBoolean(PrefKeys.questsStartedKey, value);
        prefsEditor.commit();
    }

    public static void setPid(int playerId) {
        // Stored under the literal key Pid; getPid returns 0 until a value is stored.
        prefsEditor.putInt("Pid", playerId);
        prefsEditor.commit();
    }

    public static void setAchievement4Completed(boolean value) {
        prefsEditor.putBoolean(PrefKeys.achievement4CompletedKey, value);
        prefsEditor.commit();
    }

    public static boolean isSound() {
        // Defaults to true.
        return prefs.getBoolean(PrefKeys.soundKey, true);
    }

    public static boolean updateQuest1Progress(int value) {
        // All nine quests share the single HomeScreen.questTarget, while each achievement has its
        // own target field. With a target of 3, value 3 stores 3 and returns true unless quest 1
        // is completed, and 4 is neither stored nor reported.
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

    public static void setFreeCoinsClaimed(int count) {
        // Stored under the literal key RI; getFreeCoinsClaimed reads the same string with default
        // 0.
        prefsEditor.putInt("RI", count);
        prefsEditor.commit();

    }

    public static boolean updateAchievement5Progress(int value) {
        // Same rule as updateAchievement1Progress, checked against HomeScreen.achievement5Target.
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

    public static void setRewardTime(long time) {
        // getRewardTime reads the same literal key with default 0, so 0 means no time has been
        // stored.
        prefsEditor.putLong("RewardTime", time);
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
        // Checked against the shared quest target and the quest 2 completed flag.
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
        // Stored under the literal key rewardDiam; getRewardDiam reads it with default 0.
        prefsEditor.putLong("rewardDiam", currentTimeMillis);
        prefsEditor.commit();
        prefsEditor.apply();
    }

    public static boolean updateAchievement6Progress(int value) {
        // Same rule as updateAchievement1Progress, checked against HomeScreen.achievement6Target.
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
        // isVibration reads this key with default true.
        prefsEditor.putBoolean(PrefKeys.vibrationKey, enable);
        prefsEditor.commit();
    }

    public static void setAchievement6Completed(boolean value) {
        prefsEditor.putBoolean(PrefKeys.achievement6CompletedKey, value);
        prefsEditor.commit();
    }

    public static int getFreeCoinsClaimed() {
        return prefs.getInt("RI", 0);
    }

    // Also marks quest 3 as updated.
    public static boolean updateQuest3Progress(int value) {
        if (value <= HomeScreen.questTarget) {
            prefsEditor.putInt(PrefKeys.quest3ProgressKey, value);
            prefsEditor.commit();
        }
        // The completed check is folded into the flag here, which gives the same result as the
        // other quest updaters' if and else. It is computed before the updated marker is written.
        boolean flag = (value == HomeScreen.questTarget) && !isQuest3Completed();
        // Stored even when the value is above the target or the quest is already completed.
        prefsEditor.putBoolean(PrefKeys.quest3UpdatedKey, true);
        prefsEditor.commit();
        return flag;
    }

    public static void setTargetScore(int value) {
        // getTargetScore falls back to GameUtils.defaultTargetScore until a score is stored here.
        prefsEditor.putInt(PrefKeys.targetScoreKey, value);
        prefsEditor.commit();
    }

    public static boolean updateAchievement7Progress(int value) {
        // Same rule as updateAchievement1Progress, checked against HomeScreen.achievement7Target.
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
        // Stored under PrefKeys.userIdKey; this class has no getter for it.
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
        // Checked against the shared quest target and the quest 4 completed flag.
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
        // Both values go out in one commit, so the avatar and its default marker always change
        // together. isDefaultAvatar reads the marker with default true.
        prefsEditor.putBoolean(PrefKeys.defaultAvatarKey, isDefaultAvatar);
        prefsEditor.putString(PrefKeys.avatarKey, avatar);
        prefsEditor.commit();

    }

    public static boolean updateAchievement8Progress(int value) {
        // Same rule as updateAchievement1Progress, checked against HomeScreen.achievement8Target.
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
        // Defaults to true.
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
        // Returns GameUtils.defaultTargetScore until setTargetScore stores a value.
        return prefs.getInt(PrefKeys.targetScoreKey, GameUtils.defaultTargetScore);
    }

    public static boolean updateQuest5Progress(int value) {
        // Checked against the shared quest target and the quest 5 completed flag.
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
        // Returns null when no avatar has been stored. onCreate checks for that null to store a
        // default avatar on first run, so afterwards this returns a name.
        return prefs.getString(PrefKeys.avatarKey, null);
    }

    public static void setQuest5Completed(boolean value) {
        prefsEditor.putBoolean(PrefKeys.quest5CompletedKey, value);
        prefsEditor.commit();
    }

    public static void setGameSpeed(float value) {
        // getGameSpeed reads this with GameUtils.defaultGameSpeed as its default;
        // getAnimationScale forwards to that getter.
        prefsEditor.putFloat(PrefKeys.gameSpeedKey, value);
        prefsEditor.commit();
    }

    public static void setAchievement10Completed(boolean value) {
        prefsEditor.putBoolean(PrefKeys.achievement10CompletedKey, value);
        prefsEditor.commit();
    }

    public static String getUserName() {
        // Falls back to PrefKeys.defaultUserName until setUserName stores a name.
        return prefs.getString(PrefKeys.userNameKey, PrefKeys.defaultUserName);
    }

    public static boolean updateQuest6Progress(int value) {
        // Checked against the shared quest target and the quest 6 completed flag.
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
        // Defaults to true; isNotificationEnabled forwards here.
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

    public static boolean updateAchievement12Progress(int value) {
        // Same rule as updateAchievement1Progress, checked against HomeScreen.achievement12Target.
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
        // Read back by getDailyRewardCount with default 0, and through the getDailyBonusStreak and
        // setDailyBonusStreak aliases.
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
        // Defaults to true.
        return prefs.getBoolean(PrefKeys.hintsKey, true);
    }

    public static boolean updateQuest7Progress(int value) {
        // Checked against the shared quest target and the quest 7 completed flag.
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
        // getLastPlayedDay supplies today's Calendar.DAY_OF_YEAR when nothing is stored. Values
        // written here are compared on that same scale of 1 to 366.
        prefsEditor.putInt(PrefKeys.lastPlayedDayKey, day);
        prefsEditor.commit();
    }

    public static int getAchievement2Progress() {
        return prefs.getInt(PrefKeys.achievement2ProgressKey, 0);
    }

    public static boolean updateAchievement13Progress(int value) {
        // Same rule as updateAchievement1Progress, checked against HomeScreen.achievement13Target.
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
        // Defaults to false, unlike most toggles here, which default to true.
        return prefs.getBoolean(PrefKeys.fastPlayKey, false);
    }

    public static boolean updateQuest8Progress(int value) {
        // Checked against the shared quest target and the quest 8 completed flag.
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
        // Returns 0 until a count is stored.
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
            // Progress is frozen once it equals HomeScreen.achievement14Target, the same as for
            // achievements 3 and 15. Later values, lower ones included, are then ignored.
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
        // With no stored day, a fresh install reads as having last played today.
        return prefs.getInt(PrefKeys.lastPlayedDayKey, Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
    }

    public static boolean updateQuest9Progress(int value) {
        // Checked against the shared quest target and the quest 9 completed flag; the video quest
        // aliases forward here.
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
        // Defaults to true, so a fresh install counts as a first launch until
        // setFirstLaunch(false) is stored.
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
            // Progress is frozen once it equals HomeScreen.achievement15Target, as for
            // achievements 3 and 14.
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
        // Defaults to true until setFirstSettings stores false.
        return prefs.getBoolean(PrefKeys.firstSettingsKey, true);
    }

    public static void saveStringList(ArrayList<String> list, String key) {
        // Example: key names with two items writes names_size = 2, names_0 and names_1. If a
        // shorter list is saved later, the higher-index entries from before stay stored, but
        // getStringList reads only up to the stored size.
        prefsEditor.putInt(key + "_size", list.size());
        for (int i = 0; i < list.size(); i++) {
            prefsEditor.putString(key + "_" + i, list.get(i));
        }
        // The size and all items are written by one commit.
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
        // Defaults to true until setFirstGame stores false.
        return prefs.getBoolean(PrefKeys.firstGameKey, true);
    }

    /**
     * Each card is stored as the string returned by its getCardsParam, using the same key_size and
     * key_i layout as saveStringList. Returns commit's result, which is false when the write
     * failed.
     */
    public static boolean saveCardList(ArrayList<Card> list, String key) {
        prefsEditor.putInt(key + "_size", list.size());
        for (int i = 0; i < list.size(); i++) {
            prefsEditor.putString(key + "_" + i, list.get(i).getCardsParam());
        }
        return prefsEditor.commit();
    }

    public static void setDailyRewardDay(int value) {
        prefsEditor.putInt(PrefKeys.dailyRewardDayKey, value);
        prefsEditor.commit();
    }

    public static int getAchievement5Progress() {
        return prefs.getInt(PrefKeys.achievement5ProgressKey, 0);
    }

    public static boolean updateAchievement16Progress(int value) {
        if (value <= HomeScreen.achievement16Target) {
            // Same rule as updateAchievement1Progress, checked against
            // HomeScreen.achievement16Target; updateAchievementVideoCount and
            // updateVideoAchievementProgress forward here.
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
        // Stored under the literal key save_Gamesaved. isGameSaved, isSaveGamesaved and
        // isHiLoUnlocked all read it.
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
        // Returns 0 until a spin count is stored.
        return prefs.getInt(PrefKeys.spinCountKey, 0);
    }

    public static void setGameRestored(boolean value) {
        // The same key is written by setGameInProgress and read by isGameRestored.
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

    public static boolean updateAchievement17Progress(int value) {
        if (value <= HomeScreen.achievement17Target) {
            // Same rule as updateAchievement1Progress, checked against
            // HomeScreen.achievement17Target.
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
        // Stored under the literal key savepos; getSavePosition returns 10 when nothing is stored.
        prefsEditor.putInt("savepos", position);
        prefsEditor.commit();
    }

    public static void setLRC(boolean value) {
        // Stored under the literal key isLRC; getBooleanByKey with that string reads it, with
        // default false.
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
        // Stored under the literal key autosorting; isAutoSorting reads it with default true.
        prefsEditor.putBoolean("autosorting", enable);
        prefsEditor.commit();
    }

    public static void setAppReview(int value) {
        // Stored under the literal key APPREVIEW; getAppReview returns 1 when nothing is stored.
        prefsEditor.putInt("APPREVIEW", value);
        prefsEditor.commit();
    }

    public static int getAchievement7Progress() {
        return prefs.getInt(PrefKeys.achievement7ProgressKey, 0);
    }

    public static boolean updateAchievement18Progress(int value) {
        if (value <= HomeScreen.achievement18Target) {
            // Same rule as updateAchievement1Progress, checked against
            // HomeScreen.achievement18Target. Five alias methods forward here.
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
        // Returns 5 until a hint count is stored.
        return prefs.getInt(PrefKeys.hintCountKey, 5);
    }

    public static void setBooleanByKey(String key, boolean value) {
        // Generic flag write; getBooleanByKey reads it back with default false, and setBoolByKey
        // forwards here.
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
        // Defaults to true.
        return prefs.getBoolean("autosorting", true);
    }

    public static boolean isNetworkAvailable(Context context) {
        // Looks up the system ConnectivityManager and asks for the active network.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // A null result means there is no active network and gives false; a network that is still
        // connecting counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    // Negative amounts are stored as zero; a new highest amount is stored as well.
    public static void setCoins(long coins) {
        if (coins < 0L) {
            coins = 0L;
        }
        prefsEditor.putLong(PrefKeys.coinsKey, coins);
        prefsEditor.commit();
        // getMaxCoins is read after the commit, so the comparison uses the previous maximum. With
        // a maximum of 50000, setCoins(62000) stores 62000 as coins and then as the new maximum,
        // which also notifies HomeScreen; setCoins(-5) stores 0 and leaves the maximum unchanged.
        if (coins > getMaxCoins()) {
            setMaxCoins(coins);
        }
    }

    public static boolean isAchievement8Completed() {
        return prefs.getBoolean(PrefKeys.achievement8CompletedKey, false);
    }

    public static boolean getBooleanByKey(String key) {
        // Default false; isBoolByKey forwards here.
        return prefs.getBoolean(key, false);
    }

    public static ArrayList<String> getStringList(String key) {
        // An unknown key has no size entry, so this returns an empty list.
        int size = prefs.getInt(key + "_size", 0);
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // An item missing from storage becomes null in the list.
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
        // Defaults to true, matching the avatar that onCreate stores on first run.
        return prefs.getBoolean(PrefKeys.defaultAvatarKey, true);
    }

    // Rebuilds the cards from their saved parameters.
    public static ArrayList<Card> getCardList(String key, Context context) {
        int size = prefs.getInt(key + "_size", 0);
        ArrayList<String> list = new ArrayList<>();
        ArrayList<Card> cardList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // A missing item becomes an empty string here, whereas getStringList gives null. The
            // string list only holds each item until it is handed to its card.
            list.add(prefs.getString(key + "_" + i, ""));
            // For each card the order is: build it with the Context, set the saved parameters,
            // call update, then add it.
            Card card = new Card(context);
            card.setCardsParam(list.get(i));
            card.update();
            cardList.add(card);
        }
        return cardList;
    }

    public static void setCurrentVersion(int version) {
        // Stored under the literal key currentversion; getCurrentVersion returns 5 when nothing is
        // stored.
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
        // Negative indexes are ignored and the previous selection stays. For example,
        // setSelectedIndex(-1) after 3 was stored still leaves 3.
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
        // Defaults to 50000, so a fresh install starts with that balance.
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
        // Returns 10 when nothing has been stored.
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
        // Returns 1 until a non-negative index is stored.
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

    public static void setIntByKey(String key, int value) {
        // Pairs with getIntByKey, which reads the same key with default 0.
        prefsEditor.putInt(key, value);
        prefsEditor.commit();
        prefsEditor.apply();
    }

    // The names the screens call, each reaching the one stored setting it means.
    public static boolean isAdFree() {
        return isAdsRemoved();
    }

    public static void setAdFree(boolean value) {
        setAdsRemoved(value);
    }

    public static void setS(boolean value) {
        // Writes the same ads-removed flag as setAdFree and setAdsRemoved.
        setAdsRemoved(value);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNotificationEnabled() {
        return isNotification();
    }

    public static int getSavepos() {
        return getSavePosition();
    }

    public static void setSavepos(int position) {
        setSavePosition(position);
    }

    public static boolean isSaveGamesaved() {
        return isGameSaved();
    }

    public static void setSaveGamesaved(boolean value) {
        setGameSaved(value);
    }

    public static boolean isHiLoInProgress() {
        // Reads the flag under PrefKeys.isMinigamesSavedKey through isGameRunning.
        return isGameRunning();
    }

    public static boolean isHiLoUnlocked() {
        // Reads the save_Gamesaved flag, the same one that isGameSaved reads.
        return isGameSaved();
    }

    public static boolean isScratchInProgress() {
        // This and isScratchCardUnlocked both read the key behind isSavedCardUnscratched, so they
        // always return the same value.
        return isSavedCardUnscratched();
    }

    public static boolean isScratchCardUnlocked() {
        return isSavedCardUnscratched();
    }

    public static long getMinigameUnlockCount() {
        // All three scratch and minigame count methods go through the diamonds balance, so
        // setScratchCards also changes what getDiamonds and getMinigameUnlockCount return.
        return getDiamonds();
    }

    public static long getScratchCards() {
        return getDiamonds();
    }

    public static void setScratchCards(long value) {
        setDiamonds(value);
    }

    public static void setIsLRC(boolean value) {
        setLRC(value);
    }

    public static boolean isLevelUpPending() {
        return isLevelUp();
    }

    public static void setLevelUpPending(boolean value) {
        setLevelUp(value);
    }

    public static boolean isBoolByKey(String key) {
        return getBooleanByKey(key);
    }

    public static void setBoolByKey(String key, boolean value) {
        setBooleanByKey(key, value);
    }

    public static ArrayList<Card> loadCardList(String key, Context context) {
        return getCardList(key, context);
    }

    public static int getGiftCount(String key) {
        return getIntByKey(key);
    }

    public static String getUserAvatar() {
        return getAvatar();
    }

    public static void setUserAvatar(String avatar, boolean isDefaultAvatar) {
        setAvatar(avatar, isDefaultAvatar);
    }

    public static String getAvatarPath() {
        return getAvatar();
    }

    public static boolean isAvatarResource() {
        return isDefaultAvatar();
    }

    public static String getProfilePhoto() {
        return getAvatar();
    }

    public static String getUserImage() {
        return getAvatar();
    }

    public static long getHighestCoins() {
        return getMaxCoins();
    }

    public static float getUserLevel() {
        return getLevel();
    }

    public static int getDailyBonusStreak() {
        return getDailyRewardCount();
    }

    public static void setDailyBonusStreak(int value) {
        setDailyRewardCount(value);
    }

    public static void setDailyBonusDay(int value) {
        setDailyRewardDay(value);
    }

    public static float getAnimationScale() {
        return getGameSpeed();
    }

    public static void handleButtonClick() {
        // getInstance returns null before onCreate has run, so this call only works after the
        // application is created.
        getInstance().adManager.registerClick();
    }

    public static void setGameInProgress(boolean value) {
        // Writes the game-restored flag that isGameRestored reads.
        setGameRestored(value);
    }

    public static void setSavedDealCount(int value) {
        // Writes the saved round through setSavedRound.
        setSavedRound(value);
    }

    public static int getWelcomeWins() {
        // Each win getter here returns one achievement's progress counter: welcome 1, three-row 2,
        // five-row 3, ten-row 4, classic 5, straight 6, oklahoma 7, hollywood 8.
        return getAchievement1Progress();
    }

    public static int getThreeRowWins() {
        return getAchievement2Progress();
    }

    public static int getFiveRowWins() {
        return getAchievement3Progress();
    }

    public static int getTenRowWins() {
        return getAchievement4Progress();
    }

    public static int getClassicWins() {
        return getAchievement5Progress();
    }

    public static int getStraightWins() {
        return getAchievement6Progress();
    }

    public static int getOklahomaWins() {
        return getAchievement7Progress();
    }

    public static int getHollywoodWins() {
        return getAchievement8Progress();
    }

    public static int getJackpotCount() {
        // Returns achievement 12's progress.
        return getAchievement12Progress();
    }

    public static int getAdsRemovedCount() {
        // This and the next two getters all return achievement 18's progress.
        return getAchievement18Progress();
    }

    public static int getRemoveAdsCount() {
        return getAchievement18Progress();
    }

    public static int getS0Lc() {
        return getAchievement18Progress();
    }

    public static int getAchievementVideoCount() {
        // This and the next getter both return achievement 16's progress.
        return getAchievement16Progress();
    }

    public static int getVideoAchievementProgress() {
        return getAchievement16Progress();
    }

    public static int getKnockWins() {
        // Reads the knock counter under PrefKeys.knockCountKey, not an achievement progress
        // counter.
        return getKnockCount();
    }

    public static boolean updateRemoveAdsCount(int value) {
        // This and the next two methods return achievement 18's update result. That result is true
        // when the value equals the target and the achievement is not yet completed.
        // setRemoveAdsCount goes through the same target check.
        return updateAchievement18Progress(value);
    }

    public static boolean setRemoveAdsCount(int value) {
        return updateAchievement18Progress(value);
    }

    public static boolean updateS0Lc(int value) {
        return updateAchievement18Progress(value);
    }

    public static boolean updateAchievementVideoCount(int value) {
        // This and the next method update achievement 16.
        return updateAchievement16Progress(value);
    }

    public static boolean updateVideoAchievementProgress(int value) {
        return updateAchievement16Progress(value);
    }

    public static boolean isWelcomeClaimed() {
        // Each Claimed pair reads or writes one achievement's completed flag, in order 1 to 18:
        // welcome, three-row, five-row, ten-row, classic, straight, oklahoma, hollywood, knock,
        // gin, big gin, jackpot, level 7, level 25, level 50, video, spin, remove ads.
        return isAchievement1Completed();
    }

    public static void setWelcomeClaimed(boolean value) {
        setAchievement1Completed(value);
    }

    public static boolean isThreeRowClaimed() {
        return isAchievement2Completed();
    }

    public static void setThreeRowClaimed(boolean value) {
        setAchievement2Completed(value);
    }

    public static boolean isFiveRowClaimed() {
        return isAchievement3Completed();
    }

    public static void setFiveRowClaimed(boolean value) {
        setAchievement3Completed(value);
    }

    public static boolean isTenRowClaimed() {
        return isAchievement4Completed();
    }

    public static void setTenRowClaimed(boolean value) {
        setAchievement4Completed(value);
    }

    public static boolean isClassicClaimed() {
        return isAchievement5Completed();
    }

    public static void setClassicClaimed(boolean value) {
        setAchievement5Completed(value);
    }

    public static boolean isStraightClaimed() {
        return isAchievement6Completed();
    }

    public static void setStraightClaimed(boolean value) {
        setAchievement6Completed(value);
    }

    public static boolean isOklahomaClaimed() {
        return isAchievement7Completed();
    }

    public static void setOklahomaClaimed(boolean value) {
        setAchievement7Completed(value);
    }

    public static boolean isHollywoodClaimed() {
        return isAchievement8Completed();
    }

    public static void setHollywoodClaimed(boolean value) {
        setAchievement8Completed(value);
    }

    public static boolean isKnockClaimed() {
        return isAchievement9Completed();
    }

    public static void setKnockClaimed(boolean value) {
        setAchievement9Completed(value);
    }

    public static boolean isGinClaimed() {
        return isAchievement10Completed();
    }

    public static void setGinClaimed(boolean value) {
        setAchievement10Completed(value);
    }

    public static boolean isBigGinClaimed() {
        return isAchievement11Completed();
    }

    public static void setBigGinClaimed(boolean value) {
        setAchievement11Completed(value);
    }

    public static boolean isJackpotClaimed() {
        return isAchievement12Completed();
    }

    public static void setJackpotClaimed(boolean value) {
        setAchievement12Completed(value);
    }

    public static boolean isLevel7Claimed() {
        return isAchievement13Completed();
    }

    public static void setLevel7Claimed(boolean value) {
        setAchievement13Completed(value);
    }

    public static boolean isLevel25Claimed() {
        return isAchievement14Completed();
    }

    public static void setLevel25Claimed(boolean value) {
        setAchievement14Completed(value);
    }

    public static boolean isLevel50Claimed() {
        return isAchievement15Completed();
    }

    public static void setLevel50Claimed(boolean value) {
        setAchievement15Completed(value);
    }

    public static boolean isVideoClaimed() {
        return isAchievement16Completed();
    }

    public static void setVideoClaimed(boolean value) {
        setAchievement16Completed(value);
    }

    public static boolean isSpinClaimed() {
        return isAchievement17Completed();
    }

    public static void setSpinClaimed(boolean value) {
        setAchievement17Completed(value);
    }

    public static boolean isRemoveAdsClaimed() {
        return isAchievement18Completed();
    }

    public static void setRemoveAdsClaimed(boolean value) {
        setAchievement18Completed(value);
    }

    public static int getQuestClassicWins() {
        // The quest getters map classic 1, straight 2, oklahoma 3, hollywood 4, knock 5, gin 6,
        // big gin 7, spin 8 and video 9 to the numbered quest progress counters.
        return getQuest1Progress();
    }

    public static int getQuestStraightWins() {
        return getQuest2Progress();
    }

    public static int getQuestOklahomaWins() {
        return getQuest3Progress();
    }

    public static int getQuestHollywoodWins() {
        return getQuest4Progress();
    }

    public static int getQuestKnockWins() {
        return getQuest5Progress();
    }

    public static int getQuestGinCount() {
        return getQuest6Progress();
    }

    public static int getQuestBigGinCount() {
        return getQuest7Progress();
    }

    public static int getQuestSpinCount() {
        return getQuest8Progress();
    }

    public static int getQuestVideoCount() {
        return getQuest9Progress();
    }

    public static int getVideoQuestProgress() {
        // getQuestVideoCount and this method both return quest 9's progress.
        return getQuest9Progress();
    }

    public static boolean updateQuestVideoCount(int value) {
        // Both video quest updaters check quest 9 against the shared HomeScreen.questTarget.
        return updateQuest9Progress(value);
    }

    public static boolean updateVideoQuestProgress(int value) {
        return updateQuest9Progress(value);
    }

    public static boolean isQuestClassicClaimed() {
        // The quest Claimed pairs use the same numbering as the quest getters, from classic 1 to
        // video 9, and read or write the quest completed flags.
        return isQuest1Completed();
    }

    public static void setQuestClassicClaimed(boolean value) {
        setQuest1Completed(value);
    }

    public static boolean isQuestStraightClaimed() {
        return isQuest2Completed();
    }

    public static void setQuestStraightClaimed(boolean value) {
        setQuest2Completed(value);
    }

    public static boolean isQuestOklahomaClaimed() {
        return isQuest3Completed();
    }

    public static void setQuestOklahomaClaimed(boolean value) {
        setQuest3Completed(value);
    }

    public static boolean isQuestHollywoodClaimed() {
        return isQuest4Completed();
    }

    public static void setQuestHollywoodClaimed(boolean value) {
        setQuest4Completed(value);
    }

    public static boolean isQuestKnockClaimed() {
        return isQuest5Completed();
    }

    public static void setQuestKnockClaimed(boolean value) {
        setQuest5Completed(value);
    }

    public static boolean isQuestGinClaimed() {
        return isQuest6Completed();
    }

    public static void setQuestGinClaimed(boolean value) {
        setQuest6Completed(value);
    }

    public static boolean isQuestBigGinClaimed() {
        return isQuest7Completed();
    }

    public static void setQuestBigGinClaimed(boolean value) {
        setQuest7Completed(value);
    }

    public static boolean isQuestSpinClaimed() {
        return isQuest8Completed();
    }

    public static void setQuestSpinClaimed(boolean value) {
        setQuest8Completed(value);
    }

    public static boolean isQuestVideoClaimed() {
        return isQuest9Completed();
    }

    public static void setQuestVideoClaimed(boolean value) {
        setQuest9Completed(value);
    }

    // Settings with no accessor above.
    public static boolean isQuestAllClaimed() {
        // Defaults to false.
        return prefs.getBoolean(PrefKeys.questAllCompletedKey, false);
    }

    public static void setQuestAllClaimed(boolean value) {
        prefsEditor.putBoolean(PrefKeys.questAllCompletedKey, value);
        prefsEditor.commit();
    }

    public static int getBigGinCount() {
        // Reads PrefKeys.bigGinWinsKey, with default 0.
        return prefs.getInt(PrefKeys.bigGinWinsKey, 0);
    }

    public static int getFirstModePlayed() {
        // Each of the four modes has a played counter and a won counter, all with a default of 0.
        return prefs.getInt(PrefKeys.gamePlayedGinRummyKey, 0);
    }

    public static int getFirstModeWon() {
        return prefs.getInt(PrefKeys.ginRummyWinsKey, 0);
    }

    public static int getSecondModePlayed() {
        return prefs.getInt(PrefKeys.gamePlayedStraightGinKey, 0);
    }

    public static int getSecondModeWon() {
        return prefs.getInt(PrefKeys.straightGinWinsKey, 0);
    }

    public static int getThirdModePlayed() {
        return prefs.getInt(PrefKeys.gamePlayedOklahomaGinKey, 0);
    }

    public static int getThirdModeWon() {
        return prefs.getInt(PrefKeys.oklahomaGinWinsKey, 0);
    }

    public static int getFourthModePlayed() {
        return prefs.getInt(PrefKeys.gamePlayedHollywoodGinKey, 0);
    }

    public static int getFourthModeWon() {
        return prefs.getInt(PrefKeys.hollywoodGinWinsKey, 0);
    }

    public static long getBiggestHand() {
        // Returns 0 until setBiggestHand stores a value.
        return prefs.getLong(PrefKeys.biggestHandKey, 0L);
    }

    public static long getOfferwallCoins() {
        return prefs.getLong(PrefKeys.offerwallCoinsKey, 0L);
    }

    public static void setOfferwallCoins(long coins) {
        // getOfferwallCoins reads this key back with default 0.
        prefsEditor.putLong(PrefKeys.offerwallCoinsKey, coins);
        prefsEditor.commit();
    }

    public static boolean isWifiTutorialShown() {
        return prefs.getBoolean(PrefKeys.wifiTutorialKey, false);
    }

    public static void setWifiTutorialShown(boolean value) {
        prefsEditor.putBoolean(PrefKeys.wifiTutorialKey, value);
        prefsEditor.commit();
    }

    public static void setDailyBonusMonth(int value) {
        // getDailyBonusMonth reads this with default -1.
        prefsEditor.putInt(PrefKeys.dailyRewardMonthKey, value);
        prefsEditor.commit();
    }

    public static void setDailyBonusYear(int value) {
        // getDailyBonusYear reads this with default -1.
        prefsEditor.putInt(PrefKeys.dailyRewardYearKey, value);
        prefsEditor.commit();
    }

    public static boolean isGameRunning() {
        // isHiLoInProgress forwards here.
        return prefs.getBoolean(PrefKeys.isMinigamesSavedKey, false);
    }

    public static void setGameRunning(boolean value) {
        prefsEditor.putBoolean(PrefKeys.isMinigamesSavedKey, value);
        prefsEditor.commit();
    }

    public static boolean isCardUnscratched() {
        // The getter and setter use the same key, PrefKeys.isScratchedKey, with default false.
        return prefs.getBoolean(PrefKeys.isScratchedKey, false);
    }

    public static void setCardUnscratched(boolean value) {
        prefsEditor.putBoolean(PrefKeys.isScratchedKey, value);
        prefsEditor.commit();
    }

    public static boolean isSavedCardUnscratched() {
        // isScratchInProgress and isScratchCardUnlocked both forward here.
        return prefs.getBoolean(PrefKeys.gameSavedScratchKey, false);
    }

    public static void setSavedCardUnscratched(boolean value) {
        prefsEditor.putBoolean(PrefKeys.gameSavedScratchKey, value);
        prefsEditor.commit();
    }

    public static void setSavedPlayerScore(int score) {
        prefsEditor.putInt(PrefKeys.savedPlayerScoreKey, score);
        prefsEditor.commit();
    }

    public static void setSavedOpponentScore(int score) {
        prefsEditor.putInt(PrefKeys.savedOpponentScoreKey, score);
        prefsEditor.commit();
    }

    public static void setSavedRound(int round) {
        // setSavedDealCount forwards here as well.
        prefsEditor.putInt(PrefKeys.savedRoundKey, round);
        prefsEditor.commit();
    }

    @Override
    protected void attachBaseContext(Context context) {
        // attachBaseContext runs before onCreate. Installing MultiDex here makes classes in the
        // secondary dex files loadable by the time onCreate runs.
        super.attachBaseContext(context);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // prefs and the editor must be set first, because getAvatar and setAvatar below already
        // read and write preferences.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = prefs.edit();
        prefsEditor.apply();
        // instance is set before AppOpenManager is built, so getInstance hands it this object
        // rather than null.
        instance = this;
        new AppOpenManager(getInstance());
        // Created after instance is set, so handleButtonClick can reach it once onCreate returns.
        adManager = new AdManager();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The screens are landscape: the longer side is the width.
        int width = Math.max(metrics.widthPixels, metrics.heightPixels);
        int height = Math.min(metrics.widthPixels, metrics.heightPixels);
        // Example: a 1080 by 2340 display gives width 2340, height 1080 and a ratio of about
        // 2.167, whichever way the device is held at start.
        GameUtils.setScreenMetrics(width, height, (float) width / height);
        // True only when no avatar is stored. The avatar name a_man_1 is then stored with the
        // default marker set to true.
        if (getAvatar() == null) {
            setAvatar("a_man_1", true);
        }
        // Music starts when the process starts, before any screen is open; BackgroundWatcher
        // pauses it when the open screen stops.
        SoundManager.getInstance(this).startBackgroundMusic(this);
        // Registered once per process; from then on the lifecycle of each activity reports to this
        // watcher.
        registerActivityLifecycleCallbacks(new BackgroundWatcher());
        // The daily reminder; GameNotification skips it while a screen is open.
        PendingIntent reminder = PendingIntent.getBroadcast(this, 0, new Intent(this, GameNotification.class), PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, reminder);
    }

    /** Each screen in front is the open screen; when it goes to the background, the music pauses and the reminder may show. */
    private static class BackgroundWatcher implements ActivityLifecycleCallbacks {
        public void onActivityStopped(Activity activity) {
            // The recorded activity is cleared only if it is the one stopping. When one screen
            // opens another, the new one resumes before the old one stops, so clearing without
            // this check would erase the new screen and pause the music during a switch.
            if (GameUtils.currentActivity == activity) {
                GameUtils.currentActivity = null;
                SoundManager.pauseBackgroundMusic();
            }
        }

        /**
         * The watcher acts only on resume and stop; the other callbacks do nothing.
         */
        public void onActivityCreated(Activity activity, Bundle bundle) {}

        public void onActivityStarted(Activity activity) {}

        public void onActivityResumed(Activity activity) {
            // Each resume overwrites the record, so the most recently resumed activity counts as
            // open until it stops.
            GameUtils.currentActivity = activity;
        }

        public void onActivityPaused(Activity activity) {}

        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

        public void onActivityDestroyed(Activity activity) {}
    }

    public static void setBiggestHand(long points) {
        // Stores the value as given, without comparing it to the stored biggest hand; the caller
        // has to decide whether it is larger.
        prefsEditor.putLong(PrefKeys.biggestHandKey, points);
        prefsEditor.commit();
    }
    /**
     * A result of -1 means no month or year has been stored yet, which sets it apart from any real
     * month or year value.
     */
    public static int getDailyBonusMonth() { return prefs.getInt(PrefKeys.dailyRewardMonthKey, -1); }
    public static int getDailyBonusYear() { return prefs.getInt(PrefKeys.dailyRewardYearKey, -1); }
}
