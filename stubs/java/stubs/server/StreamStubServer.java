// Stand-in for the live-stream server (room check over HTTP, listeners joining by websocket), for tests and the start.
package stubs.server;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static stubs.server.StubServers.*;

import com.google.gson.*;
import java.io.*;
import java.net.*;
import java.security.MessageDigest;
import java.util.*;

/**
 * GET connect_api/v1/rooms/<code>?listener_id=.. answers the room if the data lists it as live, else 404 (400 without
 * a listener); websocket connect_socket/websocket: {"type":"join","room":code} gets {"type":"answer"} from a live
 * room's presenter, else a close 4404.
 */
final class StreamStubServer {
    private final ServerSocket server;
    private final JsonArray rooms;
    private final Set<Socket> open = Collections.synchronizedSet(new HashSet<>());

    StreamStubServer(int port, JsonObject data) throws IOException {
        rooms = data == null ? new JsonArray() : data.getAsJsonArray("rooms");
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        daemon(() -> {
            try {
                for (;;) {
                    Socket s = server.accept();
                    open.add(s);
                    daemon(() -> serve(s));
                }
            } catch (IOException closed) {
                // stopped
            }
        });
    }

    String url() {
        return "http://127.0.0.1:" + server.getLocalPort() + "/";
    }

    void stop() throws IOException {
        server.close();
        synchronized (open) {
            for (Socket s : open) s.close();
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "stream-stub");
        t.setDaemon(true);
        t.start();
    }

    private JsonObject room(String code) {
        for (JsonElement r : rooms) if (code.equalsIgnoreCase(str(r.getAsJsonObject(), "code"))) return r.getAsJsonObject();
        return null;
    }

    private void serve(Socket s) {
        try (s; InputStream in = new BufferedInputStream(s.getInputStream()); OutputStream out = s.getOutputStream()) {
            URI uri = URI.create(line(in).split(" ")[1]);
            Map<String, String> h = new HashMap<>();
            for (String l = line(in); !l.isEmpty(); l = line(in)) h.put(l.substring(0, l.indexOf(':')).trim().toLowerCase(Locale.ROOT), l.substring(l.indexOf(':') + 1).trim());
            String path = uri.getPath(), rest = "/connect_api/v1/rooms/";
            if (path.startsWith(rest)) {
                JsonObject r = room(path.substring(rest.length()));
                boolean listener = Objects.toString(uri.getQuery(), "").matches("(.*&)?listener_id=[^&]+.*");
                http(out, r == null ? 404 : listener ? 200 : 400, r == null ? err("No live room " + path.substring(rest.length())) : listener ? r : err("listener_id missing"));
            } else if (path.equals("/connect_socket/websocket") && h.containsKey("sec-websocket-key")) {
                byte[] key = (h.get("sec-websocket-key") + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(ISO_8859_1);
                out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                        + Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(key)) + "\r\n\r\n").getBytes(ISO_8859_1));
                socket(in, out);
            } else {
                http(out, 404, err("Not found"));
            }
        } catch (Exception e) {
            // the peer went away
        } finally {
            open.remove(s);
        }
    }

    /** Reads the listener's (masked) frames until it closes. */
    private void socket(InputStream in, OutputStream out) throws IOException {
        // Each frame is handled on its own. Continuation frames (opcode 0) are not joined to the
        // text message they belong to, as RFC 6455 would, so only a join message sent in a single
        // frame is read.
        for (int b0 = in.read(); b0 >= 0; b0 = in.read()) {
            int n = in.read() & 127;
            if (n > 125) {
                long len = 0;
                for (byte b : in.readNBytes(n == 126 ? 2 : 8)) len = len << 8 | (b & 255);
                n = (int) len;
            }
            byte[] mask = in.readNBytes(4), data = in.readNBytes(n);
            for (int i = 0; i < n; i++) data[i] ^= mask[i % 4];
            if ((b0 & 15) == 8) {
                frame(out, 8, data);
                return;
            }
            if ((b0 & 15) == 9) frame(out, 10, data);
            JsonObject m = (b0 & 15) == 1 ? JsonParser.parseString(new String(data, UTF_8)).getAsJsonObject() : new JsonObject();
            if (!"join".equals(str(m, "type"))) continue;
            JsonObject r = room(String.valueOf(str(m, "room")));
            if (r == null) {
                frame(out, 8, new byte[] {(byte) (4404 >> 8), (byte) 4404});
                return;
            }
            frame(out, 1, obj("type", "answer", "room", r.get("code"), "presenter", r.get("presenter")).toString().getBytes(UTF_8));
        }
    }

    private static void frame(OutputStream out, int op, byte[] data) throws IOException {
        out.write(128 | op);
        // Payloads of 65536 bytes or more get a wrong length header here, because this stub only
        // ever writes the 2-byte extended length (marker 126), unlike RFC 6455, which requires the
        // 8-byte form (marker 127) above 65535.
        if (data.length < 126) out.write(data.length);
        else out.write(new byte[] {126, (byte) (data.length >> 8), (byte) data.length});
        out.write(data);
        out.flush();
    }

    private static void http(OutputStream out, int code, JsonObject body) throws IOException {
        byte[] b = GSON.toJson(body).getBytes(UTF_8);
        out.write(("HTTP/1.1 " + code + " -\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: " + b.length
                + "\r\nConnection: close\r\n\r\n").getBytes(ISO_8859_1));
        out.write(b);
        out.flush();
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) if (c != '\r') b.append((char) c);
        return b.toString();
    }
}
