// Stand-in for the app's API server (server.example/api/v60/), for tests and the start.
package stubs.server;

import static stubs.server.StubServers.*;

import com.google.gson.*;
import java.io.IOException;
import java.util.*;
import java.util.regex.*;

/** JSON POST endpoints chosen by the last path segment, so the "FullUrl" variants (any base + segment) land here too. */
final class ApiStubServer extends StubServers.Handler {
    private final JsonObject d;
    /** Installation id -> accounts logged in from it; the handshake answers with these. */
    private final Map<String, Set<Integer>> installs = new HashMap<>();
    /** Seats taken: {installation, start id, stop id, start time}. */
    private final List<String[]> joins = new ArrayList<>();

    ApiStubServer(JsonObject data, StubServers.Store store) {
        super(store);
        d = data;
    }

    @Override
    void route(StubServers.Req q) throws IOException {
        if (!q.method.equals("POST")) return;
        JsonObject b = q.json;
        switch (q.path.substring(q.path.lastIndexOf('/') + 1)) {
            case "login" -> q.reply(200, login(b));
            case "server_handshake" -> q.reply(200, handshake(b));
            case "pop_map_details" -> details(q);
            case "guide_gps_position" -> q.reply(200, guides(b));
            case "tour_stop_seats" -> q.reply(200, seats(b));
            case "tourist_stop_join" -> q.reply(200, join(b));
            case "tutorial" -> {
                JsonObject t = d.getAsJsonObject("tutorial");
                String lang = String.valueOf(val(b, "language", "lang"));
                q.reply(200, obj("success", true, "tutorial_pages", res(t.has(lang) ? t.get(lang) : t.get("en"), lang)));
            }
            default -> { }
        }
    }

    /** By user name + password, or by unlock code when the body has one. */
    private JsonObject login(JsonObject b) throws IOException {
        if (outdated(b)) return fail("update_required", "update");
        String code = val(b, "codeid", "code", "unlockcode"), name = String.valueOf(val(b, "username", "user", "login", "name")).trim();
        JsonObject user = null;
        for (JsonElement e : d.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (code != null ? u.getAsJsonArray("codes").contains(new JsonPrimitive(code.trim()))
                    : str(u, "user").equalsIgnoreCase(name) && str(u, "password").equals(val(b, "userpassword", "password", "pass"))) user = u;
        }
        if (user == null) return fail(code != null ? "invalid_unlock_code" : "invalid_credentials", null);
        int id = user.get("account").getAsInt();
        installs.computeIfAbsent(install(b), k -> new LinkedHashSet<>()).add(id);
        JsonObject r = content(Set.of(id));
        r.add("account", res(byId(d.getAsJsonArray("accounts"), id), ""));
        return r;
    }

    /** Accounts of this installation plus any ids the body lists; a terminated one fails the handshake once and is forgotten. */
    private JsonObject handshake(JsonObject b) throws IOException {
        if (outdated(b)) return fail("update_required", "update");
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            if (e.getKey().replace("_", "").matches("(?i)accounts|accountids") && e.getValue().isJsonArray()) {
                e.getValue().getAsJsonArray().forEach(x -> installs.computeIfAbsent(install(b), k -> new LinkedHashSet<>()).add(x.getAsInt()));
            }
        }
        Set<Integer> ids = installs.get(install(b));
        if (ids == null) return fail("unknown_installation", null);
        JsonArray accounts = new JsonArray();
        for (int id : new ArrayList<>(ids)) {
            JsonObject a = byId(d.getAsJsonArray("accounts"), id);
            if (a != null && a.has("_terminated") && a.get("_terminated").getAsBoolean()) {
                ids.remove(id);
                return fail("account_terminated", null);
            }
            if (a != null) accounts.add(res(a, ""));
        }
        JsonObject r = content(ids);
        r.add("accounts", accounts);
        return r;
    }

    /** Tours of the accounts, and star points and advert spots of their operators. */
    private JsonObject content(Set<Integer> ids) throws IOException {
        Set<Integer> ops = new HashSet<>();
        for (int id : ids) ops.add(byId(d.getAsJsonArray("accounts"), id).get("operator_id").getAsInt());
        return obj("success", true, "pop_maps", res(filter("pop_maps", "account_id", ids), ""),
                "star_points", res(filter("star_points", "operator_id", ops), ""), "advert_spots", res(filter("advert_spots", "operator_id", ops), ""));
    }

    private JsonArray filter(String list, String key, Set<Integer> values) {
        JsonArray a = new JsonArray();
        for (JsonElement e : d.getAsJsonArray(list)) if (values.contains(e.getAsJsonObject().get(key).getAsInt())) a.add(e);
        return a;
    }

    /** A tour's details in one of its package languages (by id or tag); an unknown tour or language is HTTP 404. */
    private void details(StubServers.Req q) throws IOException {
        JsonObject b = q.json, map = byId(d.getAsJsonArray("pop_maps"), num(val(b, "popmapid", "id"), -1));
        JsonObject det = map == null ? null : d.getAsJsonObject("details").getAsJsonObject(map.get("id").getAsString());
        String want = String.valueOf(val(b, "languageid", "langid", "language", "lang"));
        int lang = -1;
        for (JsonElement p : det == null ? new JsonArray() : map.getAsJsonArray("packages")) {
            JsonObject pk = p.getAsJsonObject();
            if (want.equals(pk.get("language_id").getAsString()) || want.equalsIgnoreCase(str(pk, "language_tag"))) lang = pk.get("language_id").getAsInt();
        }
        if (lang < 0) {
            q.reply(404, fail(det == null ? "pop_map_not_found" : "language_not_available", null));
            return;
        }
        JsonObject pd = res(det, String.valueOf(lang)).getAsJsonObject();
        pd.add("id", map.get("id"));
        pd.add("uid", map.get("uid"));
        pd.addProperty("language_id", lang);
        long[] t = new long[2];
        sizes(pd, t);
        if (!pd.has("pop_map_total_size")) pd.add("pop_map_total_size", obj("audio", t[0], "image", t[1], "map", 0));
        int op = byId(d.getAsJsonArray("accounts"), map.get("account_id").getAsInt()).get("operator_id").getAsInt();
        q.reply(200, obj("success", true, "pop_map_details", pd, "star_points", res(filter("star_points", "operator_id", Set.of(op)), ""),
                "marketplaces", d.has("marketplaces") ? res(d.get("marketplaces"), "") : new JsonObject()));
    }

    /** Sums file_size of audio files into t[0] and of all other files into t[1]. */
    private static void sizes(JsonElement e, long[] t) {
        if (e.isJsonArray()) e.getAsJsonArray().forEach(x -> sizes(x, t));
        if (!e.isJsonObject()) return;
        JsonObject o = e.getAsJsonObject();
        if (o.has("file_size")) t[String.valueOf(str(o, "mime_type")).startsWith("audio") ? 0 : 1] += o.get("file_size").getAsLong();
        o.entrySet().forEach(x -> sizes(x.getValue(), t));
    }

    /** Guides of the body's walk, or of the walks of its tour, or all. */
    private JsonObject guides(JsonObject b) throws IOException {
        int walk = num(val(b, "walkid", "guidewalkid"), -1), map = num(val(b, "popmapid"), -1);
        JsonArray out = new JsonArray();
        for (JsonElement e : d.getAsJsonArray("guides")) {
            int w = e.getAsJsonObject().get("walk_id").getAsInt();
            boolean inMap = walks().stream().anyMatch(k -> k.get("id").getAsInt() == w && k.get("pop_map_id").getAsInt() == map);
            if (walk == w || inMap || walk < 0 && map < 0) out.add(e);
        }
        return obj("success", true, "guides", res(out, ""));
    }

    /** Times of a walk stop; a start id is walk id * 100 + index of the time, seats are the walk's limit less the joins. */
    private JsonObject seats(JsonObject b) {
        JsonObject[] ws = stop(num(val(b, "stopid"), -1));
        if (ws == null) return fail("unknown_stop", null);
        JsonArray times = new JsonArray(), current = new JsonArray(), st = ws[1].getAsJsonArray("start_time");
        for (int i = 0; i < st.size(); i++) {
            int start = ws[0].get("id").getAsInt() * 100 + i;
            times.add(obj("time", st.get(i), "seats", free(ws[0], start), "start_id", start));
        }
        for (String[] j : joins) {
            if (j[0].equals(install(b))) current.add(obj("start_time", j[3], "start_id", Integer.valueOf(j[1]), "join_stop_id", Integer.valueOf(j[2])));
        }
        return obj("success", true, "stop_times", times, "current_tour", current);
    }

    private JsonObject join(JsonObject b) {
        int stopId = num(val(b, "stopid"), -1), start = num(val(b, "guidewalkstartid", "startid"), -1);
        JsonObject[] ws = stop(stopId);
        if (ws == null) return fail("unknown_stop", null);
        int i = start - ws[0].get("id").getAsInt() * 100;
        JsonArray st = ws[1].getAsJsonArray("start_time");
        if (i < 0 || i >= st.size()) return fail("unknown_start", null);
        for (String[] j : joins) if (j[0].equals(install(b)) && j[1].equals(String.valueOf(start))) return fail("already_joined", null);
        if (free(ws[0], start) <= 0) return fail("no_seats", null);
        joins.add(new String[] {install(b), String.valueOf(start), String.valueOf(stopId), st.get(i).getAsString()});
        return obj("success", true);
    }

    private int free(JsonObject walk, int start) {
        return walk.get("seats_limit").getAsInt() - (int) joins.stream().filter(j -> j[1].equals(String.valueOf(start))).count();
    }

    private List<JsonObject> walks() {
        List<JsonObject> l = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : d.getAsJsonObject("details").entrySet()) {
            JsonArray w = e.getValue().getAsJsonObject().getAsJsonArray("walks");
            if (w != null) w.forEach(x -> l.add(x.getAsJsonObject()));
        }
        return l;
    }

    /** {walk, stop} for a stop id, or null. */
    private JsonObject[] stop(int id) {
        for (JsonObject w : walks()) {
            JsonObject s = byId(w.getAsJsonArray("stops"), id);
            if (s != null) return new JsonObject[] {w, s};
        }
        return null;
    }

    private static String install(JsonObject b) {
        return String.valueOf(val(b, "installid", "installationid"));
    }

    /** True when the body's app version (its leading numbers) is below the data's min_app_version. */
    private boolean outdated(JsonObject b) {
        Matcher m = Pattern.compile("^\\d+(\\.\\d+)*").matcher(String.valueOf(val(b, "appversion", "version")));
        if (!m.find()) return false;
        String[] v = m.group().split("\\."), min = str(d, "min_app_version").split("\\.");
        for (int i = 0; i < Math.max(v.length, min.length); i++) {
            int x = i < v.length ? Integer.parseInt(v[i]) : 0, y = i < min.length ? Integer.parseInt(min[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    private static JsonObject fail(String reason, String action) {
        return obj("success", false, "failure_reason", reason, "action", action);
    }
}
