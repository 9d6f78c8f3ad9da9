/*
 * Plays short game sound effects through one lazily created SoundPool and controls a looping
 * background track through a static MediaPlayer. getInstance builds the pool on its first call and
 * loads every effect. Each returned sample ID is stored in a public static int that callers pass
 * back to playSound. GamePreferences.isSound gates effect playback and GamePreferences.isMusic
 * gates music resume. startBackgroundMusic must run before pause or resume has anything to act on,
 * and it prepares the player without starting it.
 */
package utility;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;

import com.dorlario.ginrummy.R;

public class SoundManager {
    public static int cardThrowSound;
    public static int coinSound;
    public static int winnerHandSound;
    public static int buttonClickSound;
    public static int gameWinnerSound;
    public static int ginSound;
    public static int bigGinSound;
    public static int knockSound;
    public static int passSound;
    public static int popupOpenSound;
    public static int levelUpSound;
    public static int spinnerSound;
    public static int levelUp2Sound;
    /**
     * Created once and kept for the life of the process; later getInstance calls ignore their
     * context argument.
     */
    private static SoundManager instance = null;
    private static MediaPlayer backgroundMusic;
    private SoundPool soundPool;

    private SoundManager(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            soundPool = new SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(10).build();
        } else {
            // Pre-Lollipop constructor: up to 10 streams on the music stream type, with the last
            // argument as sample-rate conversion quality.
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);
        }
        // load is asynchronous: each call returns a sample ID at once, and playing an ID whose
        // load has not finished produces no sound.
        cardThrowSound = soundPool.load(context, R.raw.sound_cardthrow, 1);
        coinSound = soundPool.load(context, R.raw.sound_coincollection, 1);
        winnerHandSound = soundPool.load(context, R.raw.sound_winnerhand, 1);
        buttonClickSound = soundPool.load(context, R.raw.sound_buttonclick, 1);
        gameWinnerSound = soundPool.load(context, R.raw.sound_gamewinner, 1);
        knockSound = soundPool.load(context, R.raw.sound_knock, 1);
        ginSound = soundPool.load(context, R.raw.sound_gin, 1);
        bigGinSound = soundPool.load(context, R.raw.sound_biggin, 1);
        passSound = soundPool.load(context, R.raw.sound_pass, 1);
        popupOpenSound = soundPool.load(context, R.raw.sound_popup_open, 1);
        levelUpSound = soundPool.load(context, R.raw.sound_level_up, 1);
        spinnerSound = soundPool.load(context, R.raw.sound_spiner, 1);
        levelUp2Sound = soundPool.load(context, R.raw.levelup2, 1);
    }

    public static SoundManager getInstance(Context context) {
        if (instance == null) {
            instance = new SoundManager(context);
        }
        return instance;
    }

    public static void pauseBackgroundMusic() {
        try {
            if (backgroundMusic != null && backgroundMusic.isPlaying()) {
                backgroundMusic.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void resumeBackgroundMusic() {
        if (GamePreferences.isMusic() && backgroundMusic != null) {
            if (!backgroundMusic.isPlaying()) {
                backgroundMusic.start();
            }
        }
    }

    public void startBackgroundMusic(Context context) {
        // MediaPlayer.create returns an already prepared player, so resumeBackgroundMusic can call
        // start on it directly.
        backgroundMusic = MediaPlayer.create(context, R.raw.sound_bkgmusic);
        backgroundMusic.setVolume(0.1f, 0.1f);
        backgroundMusic.setLooping(true);
    }

    public void playSound(int sound) {
        try {
            if (GamePreferences.isSound()) {
                // Plays at full volume on both channels, with priority 1, no loop (0) and normal
                // rate 1.0.
                soundPool.play(sound, 1, 1, 1, 0, 1.0f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
