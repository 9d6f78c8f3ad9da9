/*
 * The host side of one player link: a thread reads newline-delimited UTF-8 lines from the socket
 * until it ends and posts each line to the multiplayer handler. Sends go through a single-thread
 * executor that keeps their order and keeps socket writes off the caller's thread. The static
 * read, write and post helpers are reused by ClientConnector for the player side.
 */
package quareRo.connection;

import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import quareRo.MultiplayerActivity;

/**
 * The host's link to one player. One message is one line of JSON text; every line read is posted
 * to MultiplayerActivity.multiplayerHandler as what 423, and the loss of the player as what 125.
 * Writes run on their own thread, since send is called on the UI thread.
 */
public class ClientConnection extends Thread {
    private final Socket socket;
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    /**
     * Volatile because close() runs on another thread than run(); it tells run() whether the loss
     * was asked for.
     */
    private volatile boolean connected = true;

    ClientConnection(Socket socket) {
        this.socket = socket;
    }

    @Override
    public void run() {
        // Blocks until the peer closes the stream or the socket fails.
        readLines(socket);
        // close() clears the flag before closing the socket, so a closing the host asked for posts
        // no 125; only an unexpected loss does.
        if (connected) {
            connected = false;
            post(125, Integer.valueOf(0));
        }
    }

    public void send(final String json) {
        write(writer, socket, json);
    }

    public boolean isConnected() {
        return connected;
    }

    void close() {
        // The flag must drop before the socket closes, or run() could post 125 for a closing the
        // host asked for.
        connected = false;
        writer.shutdown();
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each line, with its newline removed, is posted as a String; a read error only logs and
     * returns, leaving the caller to report the loss.
     */
    static void readLines(Socket socket) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                post(423, line);
            }
        } catch (IOException e) {
            Log.d("Multiplayer___", "connection closed: " + e.getMessage());
        }
    }

    static void write(ExecutorService writer, final Socket socket, final String json) {
        // After shutdown, sends are dropped silently.
        if (writer.isShutdown()) return;
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                    // The newline ends the message, as readLines splits on lines.
                    out.write(json + "\n");
                    out.flush();
                } catch (IOException e) {
                    Log.d("Multiplayer___", "send failed: " + e.getMessage());
                }
            }
        });
    }

    static void post(int what, Object obj) {
        // With no handler, messages are dropped rather than queued.
        if (MultiplayerActivity.multiplayerHandler == null) return;
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        MultiplayerActivity.multiplayerHandler.sendOrQueue(message);
    }
}
