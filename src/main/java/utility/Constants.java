/*
 * Keeps older names as aliases: seats, minigame ids and intent keys map to values, and the two
 * scale functions forward to GameUtils.
 */
package utility;

/**
 * The older names of GameUtils' scale functions, minigame ids, intent keys and relative seats.
 */
public class Constants {
    /**
     * Relative seats: self, second and third map to the bottom, left and right positions.
     */
    public static final int SEAT_SELF = GameUtils.SEAT_BOTTOM;
    public static final int SEAT_SECOND = GameUtils.SEAT_LEFT;
    public static final int SEAT_THIRD = GameUtils.SEAT_RIGHT;
    /** Minigame ids: hi-lo, scratch card, seven up down. */
    public static final int MINIGAME_HI_LO = 0;
    public static final int MINIGAME_SCRATCH_CARD = 1;
    public static final int MINIGAME_SEVEN_UP_DOWN = 2;
    public static final String EXTRA_GAME_MODE = GameUtils.EXTRA_GAME_MODE;
    public static final String EXTRA_SHOW_COINS = GameUtils.EXTRA_SHOW_COINS;

    public static int scaleByHeight(int size) {
        return GameUtils.scaleByHeight(size);
    }

    public static int scaleByWidth(int size) {
        return GameUtils.scaleByWidth(size);
    }
}
