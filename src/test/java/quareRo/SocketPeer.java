package quareRo;

import static org.junit.Assert.fail;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

/** The other phone in a test: a plain socket on 127.0.0.1 that speaks the game's line protocol. */
public class SocketPeer {
    private final Socket socket;
    private final Writer out;
    private final BlockingQueue<String> lines = new LinkedBlockingQueue<>();

    private SocketPeer(Socket socket) throws IOException {
        this.socket = socket;
        out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        new Thread(() -> {
            try {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException ignored) {
            }
            lines.add("EOF");
        }).start();
    }

    /** Joins the device's room, waiting until its server listens. */
    public static SocketPeer connect(int port) throws Exception {
        for (int i = 0; i < 100; i++) {
            try {
                return new SocketPeer(new Socket("127.0.0.1", port));
            } catch (IOException e) {
                Thread.sleep(50);
            }
        }
        throw new AssertionError("the room does not listen");
    }

    /** Hosts a room: takes the device's connection. */
    public static SocketPeer accept(ServerSocket server) throws IOException {
        server.setSoTimeout(10000);
        return new SocketPeer(server.accept());
    }

    public void send(int type, Object data) throws Exception {
        JSONObject message = new JSONObject().put("en", type);
        if (data != null) message.put("ed", data);
        sendRaw(message.toString());
    }

    public void sendRaw(String line) throws IOException {
        out.write(line + "\n");
        out.flush();
    }

    /** The next message of the given type (others are skipped), running the device meanwhile. */
    public JSONObject expect(int type) throws JSONException, InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            String line = lines.poll(20, TimeUnit.MILLISECONDS);
            if (line == null) continue;
            if (line.equals("EOF")) break;
            JSONObject message = new JSONObject(line);
            if (message.getInt("en") == type) return message;
        }
        throw new AssertionError("no message " + type);
    }

    /** True once the device closed the connection. */
    public boolean closedByDevice() throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if ("EOF".equals(lines.poll(20, TimeUnit.MILLISECONDS))) return true;
        }
        return false;
    }

    public void close() throws IOException {
        socket.close();
    }

    /** Runs the device's main looper until the condition holds. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    public static int freePort() throws IOException {
        try (ServerSocket probe = new ServerSocket(0)) {
            return probe.getLocalPort();
        }
    }
}
