/*
 * Converts seat indexes between the server's numbering and one in which this player sits at 0,
 * using a seat and user count stored statically by setSeats, which must run before either
 * conversion.
 */
package quareRo.support;

import android.util.Log;

public class ServerSeatHelper {
    private static int myServerIndex;
    private static int totalUsers;

    public static void setSeats(int myIndex, int userCount) {
        myServerIndex = myIndex;
        totalUsers = userCount;

        Log.d("ServerSeatHelperMultiPl", "ServerSeatHelperMultiPlayer: totalUsers :" + totalUsers);
        Log.d("ServerSeatHelperMultiPl", "ServerSeatHelperMultiPlayer: MyServerIndex : " + myServerIndex);
    }

    // Rotates a server seat index so that this player's seat becomes 0.
    public static int toRelativeSeat(int absoluteIndex) {
        if (absoluteIndex == -1) {
            return -1;
        } else {
            // With myServerIndex 2 and 4 users, seat 1 gives -1, wrapped to 3; one wrap keeps
            // results in range only for inputs below totalUsers, and -1 passes through as is.
            int relativeIndex = absoluteIndex - myServerIndex;
            if (relativeIndex < 0) {
                relativeIndex += totalUsers;
            }
            return relativeIndex;
        }
    }

    // Inverse of toRelativeSeat.
    public static int toAbsoluteSeat(int relativeIndex) {
        if (relativeIndex == -1) {
            return -1;
        } else {
            // With myServerIndex 2 and 4 users, relative 3 gives 5, reduced to 1, the inverse of
            // the example above.
            int absoluteIndex = relativeIndex + myServerIndex;
            if (absoluteIndex >= totalUsers) {
                absoluteIndex -= totalUsers;
            }

            return absoluteIndex;
        }
    }
}
