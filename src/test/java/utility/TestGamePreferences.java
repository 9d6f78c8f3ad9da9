/*
 * Registers the media info provider before super.onCreate, so any player that GamePreferences sets
 * up during its own onCreate already gets a clip length.
 */
package utility;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Robolectric uses this in place of GamePreferences in tests: its media player plays any sound
 * file as an empty clip, so the app's music and sounds load as on a device.
 */
public class TestGamePreferences extends GamePreferences {
    /** Long enough that a looping track never restarts within a test. */
    static final int CLIP_MS = 24 * 60 * 60 * 1000;

    @Override
    public void onCreate() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
        super.onCreate();
    }
}
