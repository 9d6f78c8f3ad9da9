// TEMPORARY: stands for the first commit's quareRo/MultiplayerActivity.java until it compiles; delete then.
// The statics are the ones AlertPopup and ExitPopup reset when a multiplayer game is left.
package quareRo;

public class MultiplayerActivity extends android.app.Activity {
    public static java.util.ArrayList<Object> players = new java.util.ArrayList<>();
    public static int selfIndex = 0;
    public static boolean isHost = false;
    public static Session serverHost, clientConnector;

    public static class Session {
        public void stopServer() { }
        public void disconnect() { }
        public void close() { }
    }
}
