/*
 * Runs the host's accept loop on its own thread, binding the advertised port with address reuse.
 * Each accepted socket becomes a ClientConnection that is added to the list and started on the
 * main thread. stopListening ends the loop by closing the server socket; shutdown also closes and
 * forgets every client.
 */
package quareRo.connection;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

import quareRo.discovery.NsdHelper;

/**
 * The host's server: accepts players on the port NsdHelper advertises. Client i of getClients()
 * is MultiplayerActivity.players entry i + 1. The list is changed on the UI thread only.
 */
public class ConnectionHandler extends Thread {
    private final ArrayList<ClientConnection> clients = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile ServerSocket serverSocket;

    @Override
    public void run() {
        try {
            serverSocket = new ServerSocket();
            // Set before bind, since address reuse must be set before binding to take effect; it
            // lets a restarted host rebind the port at once.
            serverSocket.setReuseAddress(true);
            serverSocket.bind(new InetSocketAddress(NsdHelper.servicePort));
            while (true) {
                // accept blocks; closing the server socket makes it throw, which is how
                // stopListening ends this loop.
                final ClientConnection client = new ClientConnection(serverSocket.accept());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Adding and starting on the main thread keeps every change to the list on
                        // the UI thread.
                        clients.add(client);
                        client.start();
                    }
                });
            }
        } catch (IOException e) {
            Log.d("Multiplayer___", "server stopped: " + e.getMessage());
        }
    }

    public ArrayList<ClientConnection> getClients() {
        return clients;
    }

    public void removeClient(int index) {
        // Later clients shift down one index, so the matching players entry must be removed too to
        // keep the i + 1 pairing.
        clients.remove(index).close();
    }

    /** Stops accepting players; the open connections stay for the game. */
    public void stopListening() {
        try {
            if (serverSocket != null) serverSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Closes everything; safe to call more than once. */
    public void shutdown() {
        stopListening();
        for (ClientConnection client : clients) client.close();
        clients.clear();
    }

    public void close() {
        shutdown();
    }

    public void stopServer() {
        shutdown();
    }
}
