package utility;

/**
 * The older names of GameUtils' scale functions, minigame ids, intent keys and relative seats.
 */
public class Constants {
    public static final int SEAT_SELF = GameUtils.SEAT_BOTTOM;
    public static final int SEAT_SECOND = GameUtils.SEAT_LEFT;
    public static final int SEAT_THIRD = GameUtils.SEAT_RIGHT;
    /** Minigame ids: hi-lo, scratch card, seven up down. */
    public static final int I = 0;
    public static final int J = 1;
    public static final int K = 2;
    public static final String N = GameUtils.EXTRA_GAME_MODE;
    public static final String L = GameUtils.EXTRA_SHOW_COINS;

    public static int b(int i) {
        return GameUtils.b(i);
    }

    public static int d(int i) {
        return GameUtils.d(i);
    }
}
