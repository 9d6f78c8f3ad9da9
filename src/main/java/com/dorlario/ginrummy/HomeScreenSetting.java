/*
 * Static tables of the points a room can be played to: the long tables hold seven choices from 100
 * to 500, the short ones four up to 250.
 */
package com.dorlario.ginrummy;

/**
 * The target points of each room: Hollywood takes entryFees, the other variants levelAmounts.
 * The short tables are the multiplayer lobby's choices.
 */
public class HomeScreenSetting {
    public static long[] entryFees = {100, 150, 200, 250, 300, 400, 500};
    public static long[] levelAmounts = {100, 150, 200, 250, 300, 400, 500};
    public static int[] entryFeesShort = {100, 150, 200, 250};
    public static int[] levelAmountsShort = {100, 150, 200, 250};
}
