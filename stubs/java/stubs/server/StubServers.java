// Stand-in for the app's API server, marketplace server and live-stream server (start/stop and shared helpers), for tests and the start.
package stubs.server;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.math.BigInteger;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.*;
import java.util.*;

/** Starts the API stub (base ".../api/v60/") and the marketplace stub on 127.0.0.1, both answering from one data file. */
public final class StubServers {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static HttpServer api, market;
    private static StreamStubServer stream;

    public static void main(String[] args) throws Exception {
        String[] urls = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080, args.length > 1 ? Integer.parseInt(args[1]) : 18081);
        System.out.println("API " + urls[0] + "\nMarketplace " + urls[1] + "\nStream " + urls[2]);
        Runtime.getRuntime().addShutdownHook(new Thread(StubServers::stop));
        Thread.currentThread().join();
    }

    /**
     * Port 0 picks a free port; the stream server takes apiPort + 2 (or a free port). Returns {api base URL, marketplace
     * base URL, stream base URL}. Data: -Dstubs.data or stubs/data/server-data.json.
     */
    public static String[] start(int apiPort, int marketPort) throws IOException {
        return start(apiPort, marketPort, Paths.get(System.getProperty("stubs.data", "stubs/data/server-data.json")));
    }

    public static synchronized String[] start(int apiPort, int marketPort, Path dataFile) throws IOException {
        stop();
        JsonObject data;
        try (Reader r = Files.newBufferedReader(dataFile)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        Store store = new Store(dataFile.toAbsolutePath().resolveSibling("files"));
        api = serve(apiPort, new ApiStubServer(data.getAsJsonObject("api"), store));
        market = serve(marketPort, new MarketStubServer(data.getAsJsonObject("market"), data.getAsJsonObject("api"), store));
        stream = new StreamStubServer(apiPort == 0 ? 0 : apiPort + 2, data.getAsJsonObject("stream"));
        return new String[] {root(api) + "api/v60/", root(market), stream.url()};
    }

    public static synchronized void stop() {
        if (api != null) api.stop(0);
        if (market != null) market.stop(0);
        try {
            if (stream != null) stream.stop();
        } catch (IOException ignored) {
            // already closed
        }
        api = market = null;
        stream = null;
    }

    private static HttpServer serve(int port, Handler h) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        h.root = root(s);
        s.createContext("/", h);
        s.start();
        return s;
    }

    private static String root(HttpServer s) {
        return "http://127.0.0.1:" + s.getAddress().getPort() + "/";
    }

    /** Files under data/files, published as files/<stem>_<md5>.<ext> so the app's MD5-in-name cache check holds. */
    static final class Store {
        final Map<String, Path> published = new HashMap<>();
        final Map<String, String> names = new HashMap<>();

        Store(Path dir) throws IOException {
            if (!Files.isDirectory(dir)) return;
            try (var list = Files.list(dir)) {
                for (Path p : (Iterable<Path>) list::iterator) {
                    String n = p.getFileName().toString();
                    int dot = n.lastIndexOf('.') < 0 ? n.length() : n.lastIndexOf('.');
                    String md5;
                    try {
                        md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(p))));
                    } catch (NoSuchAlgorithmException e) {
                        throw new IllegalStateException(e);
                    }
                    String pub = n.substring(0, dot) + "_" + md5 + n.substring(dot);
                    published.put(pub, p);
                    names.put(n, pub);
                }
            }
        }

        String pub(String name) {
            String p = names.get(name);
            if (p == null) throw new IllegalStateException("data names a missing file: files/" + name);
            return p;
        }

        long size(String name) throws IOException {
            return Files.size(published.get(pub(name)));
        }
    }

    /** One request: query, form or JSON body, and the reply to send (a null body sends 204). */
    static final class Req {
        final String method, path;
        final Map<String, String> query, form;
        final JsonObject json;
        final HttpExchange ex;
        int code = 404;
        JsonElement out = err("Not found");

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            String p = ex.getRequestURI().getPath();
            path = p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
            query = parse(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            form = type.contains("form-urlencoded") ? parse(body) : Map.of();
            json = body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
        }

        void reply(int c, JsonElement body) {
            code = c;
            out = body;
        }

        /** The token of an "Authorization: Token <t>" header, or null. */
        String token() {
            String a = ex.getRequestHeaders().getFirst("Authorization");
            return a == null || !a.startsWith("Token ") ? null : a.substring(6).trim();
        }

        private static Map<String, String> parse(String raw) {
            Map<String, String> m = new HashMap<>();
            if (raw != null && !raw.isEmpty()) {
                for (String kv : raw.split("&")) {
                    int i = kv.indexOf('=');
                    m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                            i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
            return m;
        }
    }

    /** Serves GET /files/... and hands everything else to route(). */
    abstract static class Handler implements HttpHandler {
        String root;
        final Store store;

        Handler(Store store) {
            this.store = store;
        }

        abstract void route(Req q) throws IOException;

        @Override
        public void handle(HttpExchange ex) throws IOException {
            try {
                String path = ex.getRequestURI().getPath();
                Path file = path.startsWith("/files/") ? store.published.get(path.substring(7)) : null;
                if ("GET".equals(ex.getRequestMethod()) && file != null) {
                    String type = URLConnection.guessContentTypeFromName(file.toString());
                    ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                    ex.sendResponseHeaders(200, Files.size(file));
                    Files.copy(file, ex.getResponseBody());
                    return;
                }
                Req q;
                try {
                    q = new Req(ex);
                    route(q);
                } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
                    q = null;
                    send(ex, 400, err("Bad request: " + e.getMessage()));
                }
                if (q != null) send(ex, q.code, q.out);
            } catch (RuntimeException e) {
                send(ex, 500, err(String.valueOf(e)));
            } finally {
                ex.close();
            }
        }

        private static void send(HttpExchange ex, int code, JsonElement body) throws IOException {
            if (body == null) {
                ex.sendResponseHeaders(code == 200 ? 204 : code, -1);
                return;
            }
            byte[] b = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(code, b.length);
            ex.getResponseBody().write(b);
        }

        /**
         * A copy of data for output: "files/x" becomes this server's URL of x (and gets file_size beside "file"),
         * an object of "$<lang>" keys becomes the text for lang (else its first), keys starting with "_" are left out.
         */
        JsonElement res(JsonElement e, String lang) throws IOException {
            if (e == null || e.isJsonNull()) return e;
            if (e.isJsonPrimitive()) {
                String s = e.getAsString();
                return e.getAsJsonPrimitive().isString() && s.startsWith("files/") ? new JsonPrimitive(root + "files/" + store.pub(s.substring(6))) : e;
            }
            if (e.isJsonArray()) {
                JsonArray a = new JsonArray();
                for (JsonElement x : e.getAsJsonArray()) a.add(res(x, lang));
                return a;
            }
            JsonObject o = e.getAsJsonObject();
            if (!o.isEmpty() && o.keySet().stream().allMatch(k -> k.startsWith("$"))) {
                return res(o.has("$" + lang) ? o.get("$" + lang) : o.entrySet().iterator().next().getValue(), lang);
            }
            JsonObject r = new JsonObject();
            for (Map.Entry<String, JsonElement> en : o.entrySet()) {
                if (!en.getKey().startsWith("_")) r.add(en.getKey(), res(en.getValue(), lang));
            }
            JsonElement f = o.has("file") ? o.get("file") : o.get("remote_url");
            if (f != null && f.isJsonPrimitive() && f.getAsString().startsWith("files/") && !o.has("file_size")) {
                r.addProperty("file_size", store.size(f.getAsString().substring(6)));
            }
            return r;
        }
    }

    static JsonObject err(String message) {
        return obj("message", message, "errors", List.of(message));
    }

    /** {k1: v1, k2: v2, ...}; a null value is left out of the output. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement j ? j : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    /** A body value by key, ignoring case and underscores, so "installId", "install_id" and "installid" all match. */
    static String val(JsonObject o, String... names) {
        for (String n : names) {
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                if (e.getKey().replace("_", "").equalsIgnoreCase(n) && e.getValue().isJsonPrimitive()) return e.getValue().getAsString();
            }
        }
        return null;
    }

    static int num(String v, int def) {
        try {
            return v == null ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static JsonObject byId(JsonArray a, int id) {
        for (JsonElement e : a) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private StubServers() {}
}
