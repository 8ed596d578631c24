// Stand-in for Pusher's realtime service (Channels): a plain JDK WebSocket server speaking the Pusher protocol that pusher-java-client uses.
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

/**
 * Serves one app key at ws://127.0.0.1:port/app/{key}: a connection gets pusher:connection_established, pusher:subscribe
 * gets pusher_internal:subscription_succeeded, pusher:ping gets pusher:pong, and a published event goes to each connection
 * subscribed to its channel. A connection for another key gets pusher:error 4001 and is closed.
 */
public class PusherServer {
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    private final String key;
    private final int port;
    /** Each open connection with the channels it subscribed to. */
    private final Map<Socket, Set<String>> connections = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();
    private ServerSocket server;
    private ExecutorService pool;

    public PusherServer(String key, int port) {
        this.key = key;
        this.port = port;
    }

    /** Starts on the loopback address (port 0: a free one) and returns the port. */
    public int start() throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        pool = Executors.newCachedThreadPool();
        pool.execute(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    pool.execute(() -> serve(s));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
        return server.getLocalPort();
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() {
        try {
            server.close();
            for (Socket s : connections.keySet()) s.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        pool.shutdownNow();
    }

    /** Sends the event with its data to each connection subscribed to a channel that matches; returns the channels it went to. */
    public Set<String> publish(Predicate<String> channels, String event, JsonObject data) {
        Set<String> sent = new TreeSet<>();
        connections.forEach((s, subscribed) -> subscribed.stream().filter(channels).forEach(c -> {
            try {
                send(s, event, c, data);
                sent.add(c);
            } catch (IOException e) {
                // the connection is gone
            }
        }));
        return sent;
    }

    private void serve(Socket s) {
        try (s) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            String path = line(in).split(" ")[1], wsKey = "";
            for (String h = line(in); !h.isEmpty(); h = line(in)) {
                if (h.regionMatches(true, 0, "Sec-WebSocket-Key:", 0, 18)) wsKey = h.substring(18).trim();
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest((wsKey + GUID).getBytes(UTF_8)));
            s.getOutputStream().write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                    + accept + "\r\n\r\n").getBytes(UTF_8));
            if (!URI.create(path).getPath().equals("/app/" + key)) {
                send(s, "pusher:error", null, J.obj("code", 4001, "message", "App key not in this cluster"));
                frame(s, 8, ByteBuffer.allocate(2).putShort((short) 4001).array());
                return;
            }
            connections.put(s, ConcurrentHashMap.newKeySet());
            send(s, "pusher:connection_established", null, J.obj("socket_id", ids.incrementAndGet() + "." + s.getPort(), "activity_timeout", 120));
            for (String text = read(s, in); text != null; text = read(s, in)) receive(s, JsonParser.parseString(text).getAsJsonObject());
        } catch (IOException | NoSuchAlgorithmException | RuntimeException e) {
            // the connection is gone, or sent what is not a handshake or a message
        } finally {
            connections.remove(s);
        }
    }

    private void receive(Socket s, JsonObject m) throws IOException {
        JsonElement d = m.get("data");
        JsonObject data = d == null || d.isJsonNull() ? new JsonObject() : d.isJsonObject() ? d.getAsJsonObject() : JsonParser.parseString(d.getAsString()).getAsJsonObject();
        String channel = J.s(data, "channel");
        switch (J.s(m, "event")) {
            case "pusher:ping" -> send(s, "pusher:pong", null, new JsonObject());
            case "pusher:subscribe" -> {
                // Any channel is subscribed without an auth signature, unlike Pusher, which
                // requires one for private- and presence- channels.
                connections.get(s).add(channel);
                send(s, "pusher_internal:subscription_succeeded", channel, new JsonObject());
            }
            case "pusher:unsubscribe" -> connections.get(s).remove(channel);
            default -> {
                // client events need a private channel, which no one here subscribes to
            }
        }
    }

    /** A message as the protocol frames it: the data is itself JSON text. */
    private static void send(Socket s, String event, String channel, JsonObject data) throws IOException {
        JsonObject m = J.obj("event", event);
        if (channel != null) m.addProperty("channel", channel);
        m.addProperty("data", J.GSON.toJson(data));
        frame(s, 1, J.GSON.toJson(m).getBytes(UTF_8));
    }

    /** The next text message from the client, answering its pings on the way; null once it closes. */
    private static String read(Socket s, DataInputStream in) throws IOException {
        while (true) {
            int op = in.readUnsignedByte() & 15, b = in.readUnsignedByte();
            long n = b & 127;
            if (n == 126) n = in.readUnsignedShort();
            else if (n == 127) n = in.readLong();
            byte[] mask = (b & 128) != 0 ? in.readNBytes(4) : new byte[4], data = in.readNBytes((int) n);
            for (int k = 0; k < data.length; k++) data[k] ^= mask[k % 4];
            if (op == 1) return new String(data, UTF_8);
            if (op == 8) {
                frame(s, 8, data);
                return null;
            }
            if (op == 9) frame(s, 10, data);
        }
    }

    private static void frame(Socket s, int op, byte[] data) throws IOException {
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        f.write(0x80 | op);
        if (data.length < 126) f.write(data.length);
        else if (data.length < 65536) {
            f.write(126);
            f.write(data.length >> 8);
            f.write(data.length);
        } else {
            f.write(127);
            f.writeBytes(ByteBuffer.allocate(8).putLong(data.length).array());
        }
        f.writeBytes(data);
        synchronized (s) {
            s.getOutputStream().write(f.toByteArray());
        }
    }

    private static String line(DataInputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) if (c != '\r') b.append((char) c);
        return b.toString();
    }
}
