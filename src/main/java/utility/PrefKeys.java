/*
 * Holds the string names under which the game's settings, progress counters and flags are stored
 * and looked up. Every member is a public static String that is not final, so any code can
 * reassign one at run time. The later blocks copy values from earlier fields during class
 * initialization, which runs in textual order, so two field names can reach one entry; for
 * example, diamondsKey and setDiamondsKey both hold "setdimonds". Reassigning a field after the
 * class has loaded changes only that field, not the fields copied from it.
 */
package utility;

import android.os.Build;

public class PrefKeys {
    /**
     * Computed once when the class loads, from the device model string, so a model "X1" gives
     * "Guest - X1"; defaultUserName copies this value.
     */
    public static String guestName = "Guest - " + Build.MODEL;
    /**
     * Like every field here, the string is the entry name itself, so changing it means values
     * already saved under the old string are no longer found through this field.
     */
    public static String uniqKey = "Uniq";
    public static String isAvatarKey = "isAvatar";
    public static String avatarKey = "avatar";
    public static String userKey1 = "us1";
    public static String userKey2 = "us2";
    public static String userKey3 = "us3";
    public static String userKey4 = "us4";
    public static String userKey5 = "us5";
    public static String creditKey7 = "crd7";
    public static String creditKey8 = "crd8";
    public static String userKey6 = "us6";
    public static String userKey14 = "us14";
    /**
     * The four per-variant win counters also serve as the progress names for achievements 5 to 8
     * further down.
     */
    public static String ginRummyWinsKey = "GinRummyWins";
    public static String straightGinWinsKey = "StraightGinWins";
    public static String oklahomaGinWinsKey = "OklahomaGinWins";
    public static String hollywoodGinWinsKey = "HollywoodGinWins";
    public static String ginWinsKey = "GinWins";
    public static String knockWinsKey = "KnockWins";
    public static String bigGinWinsKey = "BigGinWins";
    /**
     * The string is spelled "CollectJakpot", and stored data is found only under that exact
     * spelling; achievement12ProgressKey copies it.
     */
    public static String collectJackpotKey = "CollectJakpot";
    /**
     * Level milestone counters, reused as the progress names for achievements 13, 14 and 15.
     */
    public static String reachLevel7Key = "Reachlv7";
    public static String reachLevel25Key = "Reachlv25";
    public static String reachLevel50Key = "Reachlv50";
    public static String gamePlayedKey = "GamePlayed";
    public static String gamePlayedGinRummyKey = "GamePlayedGinRummy";
    public static String gamePlayedStraightGinKey = "GamePlayedStraightGin";
    public static String gamePlayedOklahomaGinKey = "GamePlayedOklahomaGin";
    public static String gamePlayedHollywoodGinKey = "GamePlayedHollywoodGin";

    public static String achievementKey8 = "as8";
    /**
     * achievementKey11 holds "a11" while achievementKey11b holds "as11", so these two names reach
     * different entries; "a11" has the same form as achKey10 and achKey12.
     */
    public static String achievementKey11 = "a11";
    public static String achievementKey9 = "as9";
    public static String achievementKey10 = "as10";
    public static String achievementKey11b = "as11";
    public static String achievementKey20 = "as20";
    public static String achievementKey21 = "as21";
    public static String achievementKey12 = "as12";
    public static String achievementKey13 = "as13";
    public static String achievementKey14 = "as14";
    public static String achievementKey15 = "as15";
    public static String achievementKey16 = "as16";
    public static String achievementKey17 = "as17";
    public static String achievementKey18 = "as18";
    public static String achievementKey19 = "as19";

    public static String creditKey1 = "crd1";
    public static String creditKey2 = "crd2";
    public static String creditKey3 = "crd3";
    public static String creditKey4 = "crd4";
    public static String creditKey6 = "crd6";
    public static String spinDayKey1 = "sd1";
    public static String spinDayKey2 = "sd2";
    public static String spinDayKey3 = "sd3";
    public static String spinDayKey4 = "sd4";
    public static String spinDayKey5 = "sd5";
    public static String dailyRewardKey1 = "dr1";
    public static String dailyRewardKey2 = "dr2";
    public static String dailyRewardKey3 = "dr3";
    public static String dailyRewardKey4 = "dr4";
    public static String dailyRewardKey5 = "dr5";
    public static String dailyRewardKey7 = "dr7";
    public static String dailyRewardKey8 = "dr8";
    public static String dailyRewardKey9 = "dr9";
    public static String dailyRewardKey10 = "dr10";
    public static String retentionKey1 = "re1";
    public static String retentionKey2 = "re2";

    /**
     * Through the copies below, achKey1 to achKey4 are the progress names for achievements 1 to 4.
     */
    public static String achKey1 = "a1";
    public static String achKey2 = "a2";
    public static String achKey3 = "a3";
    public static String achKey4 = "a4";
    public static String achKey9 = "a9";
    public static String achKey10 = "a10";
    /**
     * acKey1 through acKey18 each back the achievementNCompletedKey with the same N; for example,
     * achievement13CompletedKey holds "ac13".
     */
    public static String acKey1 = "ac1";
    public static String acKey2 = "ac2";
    public static String acKey3 = "ac3";
    public static String acKey4 = "ac4";
    public static String acKey5 = "ac5";
    public static String acKey6 = "ac6";
    public static String acKey7 = "ac7";
    public static String acKey8 = "ac8";
    public static String acKey13 = "ac13";
    public static String acKey12 = "ac12";
    public static String acKey14 = "ac14";
    public static String acKey15 = "ac15";
    public static String acKey16 = "ac16";
    public static String acKey17 = "ac17";
    public static String acKey18 = "ac18";
    public static String acKey9 = "ac9";
    public static String acKey10 = "ac10";
    public static String acKey11 = "ac11";

    public static String achKey12 = "a12";
    /**
     * questKey1 to questKey9 back quest1ProgressKey to quest9ProgressKey. questKey11 to questKey19
     * back the completed names for quests 1 to 9, offset by ten, so quest4CompletedKey holds
     * "q14".
     */
    public static String questKey1 = "q1";
    public static String questKey2 = "q2";
    public static String questKey3 = "q3";
    public static String questKey4 = "q4";
    public static String questKey18 = "q18";
    public static String questKey15 = "q15";
    public static String questKey17 = "q17";
    public static String questKey5 = "q5";
    public static String questKey6 = "q6";
    public static String questKey7 = "q7";
    public static String questKey8 = "q8";
    public static String questKey9 = "q9";
    public static String questKey19 = "q19";
    public static String questKey16 = "q16";
    public static String questKey20 = "q20";
    /**
     * Named with a b suffix but holds "q10". questAllCompletedKey copies it, so the all-quests
     * flag sits between the progress range q1 to q9 and the completed range q11 to q19.
     */
    public static String questKey10b = "q10";
    public static String questKey11 = "q11";
    public static String questKey12 = "q12";
    public static String questKey13 = "q13";
    public static String questKey21 = "q21";
    public static String questKey14 = "q14";

    public static String questSetKey1 = "qs1";
    public static String questSetKey6 = "qs6";
    public static String questSetKey2 = "qs2";
    public static String questSetKey7 = "qs7";
    public static String questSetKey3 = "qs3";
    public static String questSetKey4 = "qs4";
    public static String questSetKey5 = "qs5";
    /**
     * Spelled "setdimonds"; diamondsKey copies it.
     */
    public static String setDiamondsKey = "setdimonds";
    /**
     * freeSpinCountKey copies this, so the free-spin count entry is "K_setFreeSpin".
     */
    public static String setFreeSpinKey = "K_setFreeSpin";
    public static String isMinigamesSavedKey = "IsminigamesSaved";
    public static String isScratchedKey = "Isscratched";
    public static String gameSavedScratchKey = "Gamesavedscratch";

    /**
     * Names GamePreferences reads. Where a field above holds the same setting, the name takes that
     * field's value, so both names reach one stored entry.
     */
    public static String defaultUserName = guestName;
    /**
     * Each copy must stay below the field it reads, because a static initializer that names a
     * later static field by its simple name fails to compile as a forward reference.
     */
    public static String defaultAvatarKey = isAvatarKey;
    public static String userIdKey = uniqKey;
    public static String diamondsKey = setDiamondsKey;
    public static String freeSpinCountKey = setFreeSpinKey;
    /**
     * gamesPlayedKey, plural, copies gamePlayedKey, so both resolve to "GamePlayed".
     */
    public static String gamesPlayedKey = gamePlayedKey;
    public static String ginCountKey = ginWinsKey;
    public static String knockCountKey = knockWinsKey;
    /**
     * Progress names for achievements 1 to 4 resolve to "a1" to "a4", while 5 to 8 resolve to the
     * per-variant win counters, such as "GinRummyWins" for 5.
     */
    public static String achievement1ProgressKey = achKey1;
    public static String achievement2ProgressKey = achKey2;
    public static String achievement3ProgressKey = achKey3;
    public static String achievement4ProgressKey = achKey4;
    public static String achievement5ProgressKey = ginRummyWinsKey;
    public static String achievement6ProgressKey = straightGinWinsKey;
    public static String achievement7ProgressKey = oklahomaGinWinsKey;
    public static String achievement8ProgressKey = hollywoodGinWinsKey;
    /**
     * Achievements 12 to 15 read the jackpot counter and the three level-milestone counters.
     */
    public static String achievement12ProgressKey = collectJackpotKey;
    public static String achievement13ProgressKey = reachLevel7Key;
    public static String achievement14ProgressKey = reachLevel25Key;
    public static String achievement15ProgressKey = reachLevel50Key;
    /**
     * Completed names 1 to 18 map one to one onto acKey1 to acKey18, so each resolves to "ac"
     * followed by its own number.
     */
    public static String achievement1CompletedKey = acKey1;
    public static String achievement2CompletedKey = acKey2;
    public static String achievement3CompletedKey = acKey3;
    public static String achievement4CompletedKey = acKey4;
    public static String achievement5CompletedKey = acKey5;
    public static String achievement6CompletedKey = acKey6;
    public static String achievement7CompletedKey = acKey7;
    public static String achievement8CompletedKey = acKey8;
    public static String achievement9CompletedKey = acKey9;
    public static String achievement10CompletedKey = acKey10;
    public static String achievement11CompletedKey = acKey11;
    public static String achievement12CompletedKey = acKey12;
    public static String achievement13CompletedKey = acKey13;
    public static String achievement14CompletedKey = acKey14;
    public static String achievement15CompletedKey = acKey15;
    public static String achievement16CompletedKey = acKey16;
    public static String achievement17CompletedKey = acKey17;
    public static String achievement18CompletedKey = acKey18;
    /**
     * Quest N progress resolves to "q" followed by N, for N from 1 to 9.
     */
    public static String quest1ProgressKey = questKey1;
    public static String quest2ProgressKey = questKey2;
    public static String quest3ProgressKey = questKey3;
    public static String quest4ProgressKey = questKey4;
    public static String quest5ProgressKey = questKey5;
    public static String quest6ProgressKey = questKey6;
    public static String quest7ProgressKey = questKey7;
    public static String quest8ProgressKey = questKey8;
    public static String quest9ProgressKey = questKey9;
    /**
     * Quest N completed resolves to "q" followed by N + 10, so quest1CompletedKey gives "q11" and
     * quest9CompletedKey gives "q19".
     */
    public static String quest1CompletedKey = questKey11;
    public static String quest2CompletedKey = questKey12;
    public static String quest3CompletedKey = questKey13;
    public static String quest4CompletedKey = questKey14;
    public static String quest5CompletedKey = questKey15;
    public static String quest6CompletedKey = questKey16;
    public static String quest7CompletedKey = questKey17;
    public static String quest8CompletedKey = questKey18;
    public static String quest9CompletedKey = questKey19;
    /**
     * The all-quests flag resolves to "q10" through questKey10b.
     */
    public static String questAllCompletedKey = questKey10b;

    /**
     * No other field here copies the plain literals from coinsKey down to savedRoundKey, so each
     * of these entries has a single name.
     */
    public static String coinsKey = "Coins";
    public static String maxCoinsKey = "MaxCoins";
    public static String levelKey = "Level";
    public static String levelUpKey = "LevelUp";
    public static String userNameKey = "UserName";
    public static String soundKey = "Sound";
    public static String vibrationKey = "Vibration";
    public static String notificationKey = "Notification";
    public static String hintsKey = "Hints";
    public static String fastPlayKey = "FastPlay";
    public static String gameSpeedKey = "GameSpeed";
    public static String targetScoreKey = "TargetScore";
    public static String cardBackKey = "CardBack";
    public static String selectedIndexKey = "SelectedIndex";
    public static String firstLaunchKey = "FirstLaunch";
    public static String firstSettingsKey = "FirstSettings";
    public static String firstGameKey = "FirstGame";
    public static String gameRestoredKey = "GameRestored";
    public static String savedTimeKey = "SavedTime";
    public static String rateDoneKey = "RateDone";
    public static String reviewShownKey = "ReviewShown";
    public static String rewardCollectedKey = "RewardCollected";
    public static String bonusCollectedKey = "BonusCollected";
    public static String adsRemovedKey = "AdsRemoved";
    public static String dailyRewardCountKey = "DailyRewardCount";
    public static String dailyRewardDayKey = "DailyRewardDay";
    public static String dailyRewardMonthKey = "DailyRewardMonth";
    public static String dailyRewardYearKey = "DailyRewardYear";
    public static String lastPlayedDayKey = "LastPlayedDay";
    public static String hintCountKey = "HintCount";
    public static String gamesWonKey = "GamesWon";
    public static String gamesLostKey = "GamesLost";
    public static String questsStartedKey = "QuestsStarted";
    public static String quest3UpdatedKey = "Quest3Updated";
    public static String biggestHandKey = "BiggestHand";
    public static String offerwallCoinsKey = "OfferwallCoins";
    public static String wifiTutorialKey = "WifiTutorialShown";
    public static String savedPlayerScoreKey = "SavedPlayerScore";
    public static String savedOpponentScoreKey = "SavedOpponentScore";
    public static String savedRoundKey = "SavedRound";
    /**
     * The watch-video and spin achievements are shown from these counts, so their progress keys
     * are the same entries.
     */
    public static String videoCountKey = "VideoCount";
    public static String spinCountKey = "SpinCount";
    public static String achievement16ProgressKey = videoCountKey;
    public static String achievement17ProgressKey = spinCountKey;
    /**
     * Unlike achievements 16 and 17, achievement 18 progress has its own literal,
     * "RemoveAdsCount", which no other field here holds.
     */
    public static String achievement18ProgressKey = "RemoveAdsCount";
}
