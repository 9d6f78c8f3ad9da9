/*
 * The player side of the link: connects to the discovered host on the advertised port with a 10 s
 * timeout, sends this player's info and runs the callback. It then reads the host's lines through
 * ClientConnection's helpers until the link ends. A failed connect ends the thread without
 * sending, calling back or posting anything.
 */
package quareRo.connection;

import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import quareRo.discovery.NsdHelper;
import quareRo.messaging.MessageSender;
import quareRo.support.Refresh;

/**
 * A player's link to the host found by discovery. Once connected it sends the player's info
 * (message 0) and calls onConnected; the host's messages are posted as what 423, and the loss of
 * the host as what 22.
 */
public class ClientConnector extends Thread {
    private final InetAddress host;
    private final Refresh onConnected;
    private final Socket socket = new Socket();
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    /**
     * Volatile so disconnect(), called from another thread, stops run() from reporting the host
     * lost.
     */
    private volatile boolean closed = false;

    public ClientConnector(InetAddress host, Refresh onConnected) {
        this.host = host;
        this.onConnected = onConnected;
    }

    @Override
    public void run() {
        try {
            socket.connect(new InetSocketAddress(host, NsdHelper.servicePort), 10000);
        } catch (IOException e) {
            Log.d("Multiplayer___", "connect failed: " + e.getMessage());
            return;
        }
        // Queued on the writer executor, so the info is sent in order ahead of any later send.
        send(MessageSender.getInstance().buildUserInfoJson());
        // Called on this connector's thread, not the UI thread.
        onConnected.refresh();
        ClientConnection.readLines(socket);
        // Posts 22 only when the link ended without disconnect().
        if (!closed) ClientConnection.post(22, null);
    }

    public void send(String json) {
        ClientConnection.write(writer, socket, json);
    }

    /** Closes the link; safe to call more than once. */
    public void disconnect() {
        // Set before the socket closes so that the ending read in run() does not post 22.
        closed = true;
        writer.shutdown();
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void close() {
        disconnect();
    }
}
