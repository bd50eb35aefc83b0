// Stand-in for the marketplace server (marketplace-api.example), for tests and the start.
package stubs.server;

import static stubs.server.StubServers.*;

import com.google.gson.*;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.*;
import java.time.format.DateTimeParseException;
import java.util.*;
import java.util.regex.*;

/** Form-encoded POST/PUT, "Authorization: Token <t>"; errors are HTTP 4xx with {"message", "errors"}. Payments answer unpaid. */
final class MarketStubServer extends StubServers.Handler {
    private static final Pattern PRODUCT = Pattern.compile("/v3/products/(\\d+)(/availability)?");
    private final JsonObject d, app;

    MarketStubServer(JsonObject data, JsonObject appData, StubServers.Store store) {
        super(store);
        d = data;
        app = appData;
    }

    @Override
    void route(StubServers.Req q) throws IOException {
        String lang = q.query.getOrDefault("lang", "en"), email = q.form.get(q.path.equals("/customers") ? "registration[email]" : "customer[email]");
        JsonObject known = email == null ? null : find("email", email.toLowerCase());
        Matcher pm = PRODUCT.matcher(q.path);
        if (q.method.equals("GET") && pm.matches()) {
            JsonObject p = byId(d.getAsJsonArray("products"), Integer.parseInt(pm.group(1)));
            if (p == null) q.reply(404, err("Product not found"));
            else if (pm.group(2) == null) q.reply(200, details(p, lang));
            else availability(q, p);
            return;
        }
        switch (q.method + " " + q.path) {
            case "GET /v3/products", "GET /v3/products/near_you", "GET /v3/products/top_picks", "GET /v3/products/self_guided" -> q.reply(200, products(q, lang));
            case "GET /v3/locations" -> {
                JsonArray out = new JsonArray();
                for (JsonElement l : d.getAsJsonArray("locations")) {
                    JsonObject r = location(l.getAsJsonObject().get("id").getAsInt(), lang);
                    if (str(r, "title").toLowerCase().contains(q.query.getOrDefault("term", "").toLowerCase())) out.add(r);
                }
                q.reply(200, out);
            }
            case "POST /customers", "POST /customers/social_sign_up" -> {
                boolean social = q.path.endsWith("social_sign_up");
                String password = q.form.get("registration[password]");
                if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) q.reply(422, err("Email is invalid"));
                else if (known != null) q.reply(422, err("Email has already been taken"));
                else if (!social && (password == null || password.length() < 6)) q.reply(422, err("Password is too short (minimum is 6 characters)"));
                else q.reply(201, view(signUp(q, email.toLowerCase(), password, social)));
            }
            case "POST /customers/sign_in", "POST /customers/social_sign_in" -> {
                boolean social = q.path.endsWith("social_sign_in");
                JsonElement secret = known == null ? null : social ? known.getAsJsonObject("_social").get(String.valueOf(q.form.get("social_type"))) : known.get("_password");
                if (secret != null && !secret.isJsonNull() && secret.getAsString().equals(q.form.get(social ? "customer[id]" : "customer[password]"))) q.reply(200, view(known));
                else q.reply(401, err("Invalid email or password"));
            }
            case "POST /customers/password" -> {
                if (known == null) q.reply(404, err("Email not found"));
                else q.reply(200, obj("success", true, "reset_token", UUID.randomUUID().toString()));
            }
            case "PUT /customers/update" -> {
                JsonObject c = auth(q), other = q.form.containsKey("registration[email]") ? find("email", q.form.get("registration[email]").toLowerCase()) : null;
                if (c == null) return;
                if (other != null && other != c) {
                    q.reply(422, err("Email has already been taken"));
                    return;
                }
                for (Map.Entry<String, String> f : q.form.entrySet()) {
                    String k = f.getKey().replaceAll("^registration\\[(\\w+)]$", "$1");
                    if (k.matches("firstname|lastname|phone|birthday")) c.addProperty(k, f.getValue());
                    if (k.equals("email")) c.addProperty(k, f.getValue().toLowerCase());
                    if (k.equals("country_id")) c.addProperty(k, Integer.parseInt(f.getValue()));
                }
                q.reply(200, obj("success", true));
            }
            case "DELETE /customers/account" -> {
                JsonObject c = auth(q);
                if (c == null) return;
                d.getAsJsonArray("customers").remove(c);
                d.getAsJsonArray("bookings").asList().removeIf(b -> b.getAsJsonObject().get("customer_id").equals(c.get("id")));
                q.reply(200, null);
            }
            case "GET /v3/bookings", "GET /v1/bookings", "GET /v3/bookings/accounts" -> bookings(q, auth(q));
            case "POST /v3/bookings/payment_free" -> {
                JsonObject c = q.token() == null ? null : auth(q), p = product(q);
                if (p == null || q.token() != null && c == null) return;
                if (p.get("from_price").getAsDouble() > 0) {
                    q.reply(422, err("Product is not free"));
                    return;
                }
                JsonArray all = d.getAsJsonArray("bookings");
                int id = all.asList().stream().mapToInt(b -> b.getAsJsonObject().get("id").getAsInt()).max().orElse(0) + 1;
                all.add(obj("id", id, "customer_id", c == null ? JsonNull.INSTANCE : c.get("id"), "product_id", p.get("id"),
                        "created_at", OffsetDateTime.now(ZoneOffset.UTC).withNano(0).toString()));
                q.reply(200, obj("order_id", id, "accounts", links(p.getAsJsonArray("_accounts"))));
            }
            case "POST /v3/bookings/payment_inapp", "POST /v3/bookings/payment_stripe_intent" -> {
                if (auth(q) != null && product(q) != null) q.reply(402, err("Payment not completed: no payment provider"));
            }
            default -> { }
        }
    }

    /** Products speaking lang, of location_id if given; self_guided keeps digital goods, top_picks sorts by rating, lat/lng by distance. */
    private JsonArray products(StubServers.Req q, String lang) throws IOException {
        String loc = q.query.get("location_id"), lat = q.query.get("lat"), lng = q.query.get("lng");
        List<JsonObject> ps = new ArrayList<>();
        for (JsonElement e : d.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            boolean speaks = p.getAsJsonArray("languages").asList().stream().anyMatch(l -> lang.equals(str(l.getAsJsonObject(), "tag")));
            if (speaks && (loc == null || loc.equals(p.get("location_id").getAsString()))
                    && (!q.path.endsWith("self_guided") || p.get("digital_goods").getAsBoolean())) ps.add(p);
        }
        if (q.path.endsWith("top_picks")) ps.sort(Comparator.comparingDouble(p -> -p.get("rating").getAsDouble()));
        if (lat != null && lng != null) {
            double y = Double.parseDouble(lat), x = Double.parseDouble(lng), k = Math.cos(Math.toRadians(y));
            ps.sort(Comparator.comparingDouble(p -> Math.hypot(p.get("lat").getAsDouble() - y, (p.get("lng").getAsDouble() - x) * k)));
        }
        JsonArray out = new JsonArray();
        for (JsonObject p : ps) out.add(item(p, lang));
        return out;
    }

    private JsonObject item(JsonObject p, String lang) throws IOException {
        JsonObject r = res(p, lang).getAsJsonObject();
        r.add("location", location(p.get("location_id").getAsInt(), lang));
        return r;
    }

    private JsonObject details(JsonObject p, String lang) throws IOException {
        JsonObject r = item(p, lang);
        r.add("availability", obj(LocalDate.now().toString(), slots(p, LocalDate.now().toString())));
        if (!r.has("popmap_itineraries")) r.add("popmap_itineraries", new JsonArray());
        return r;
    }

    private JsonObject location(int id, String lang) throws IOException {
        JsonObject r = res(byId(d.getAsJsonArray("locations"), id), lang).getAsJsonObject();
        r.addProperty("product_count", d.getAsJsonArray("products").asList().stream().filter(p -> p.getAsJsonObject().get("location_id").getAsInt() == id).count());
        return r;
    }

    private void availability(StubServers.Req q, JsonObject p) {
        String day = String.valueOf(q.query.get("day"));
        try {
            q.reply(200, obj(LocalDate.parse(day).toString(), slots(p, day)));
        } catch (DateTimeParseException e) {
            q.reply(400, err("Invalid day: " + day));
        }
    }

    /** Per option, the product's slot times on day (none before today); free places are the capacity less tickets booked for that slot. */
    private JsonArray slots(JsonObject p, String day) {
        JsonArray out = new JsonArray();
        for (JsonElement o : p.getAsJsonArray("options")) {
            JsonObject opt = o.getAsJsonObject();
            JsonArray slots = new JsonArray();
            for (JsonElement t : p.has("_slots") && !LocalDate.parse(day).isBefore(LocalDate.now()) ? p.getAsJsonArray("_slots") : new JsonArray()) {
                int taken = d.getAsJsonArray("bookings").asList().stream().map(JsonElement::getAsJsonObject)
                        .filter(b -> b.get("product_id").equals(p.get("id")) && day.equals(str(b, "day")) && t.getAsString().equals(str(b, "time")))
                        .mapToInt(b -> b.get("quantity").getAsInt()).sum();
                slots.add(obj("id", p.get("id").getAsString() + "-" + day + "-" + t.getAsString(), "date", day, "time", t,
                        "free_places", p.get("_capacity").getAsInt() - taken, "ticket_categories", opt.get("ticket_categories")));
            }
            out.add(obj("id", opt.get("id"), "name", opt.get("name"), "title", opt.get("title"), "description", opt.get("description"), "slots", slots));
        }
        return out;
    }

    private JsonObject signUp(StubServers.Req q, String email, String password, boolean social) {
        JsonArray all = d.getAsJsonArray("customers");
        int id = all.asList().stream().mapToInt(e -> e.getAsJsonObject().get("id").getAsInt()).max().orElse(0) + 1;
        String[] name = String.valueOf(q.form.get("customer[name]")).split(" ", 2);
        String country = q.form.get("registration[country_id]");
        JsonObject c = obj("id", id, "email", email, "_password", password, "token", UUID.randomUUID().toString(),
                "firstname", social ? name[0] : q.form.get("registration[firstname]"),
                "lastname", social ? (name.length > 1 ? name[1] : "") : q.form.get("registration[lastname]"),
                "gender", q.form.get("registration[gender]"), "birthday", q.form.get("registration[birthday]"),
                "country_id", country == null ? null : Integer.valueOf(country), "_accounts", new JsonArray(),
                "_social", social ? obj(String.valueOf(q.form.get("social_type")), q.form.get("customer[id]")) : new JsonObject());
        all.add(c);
        return c;
    }

    /** The customer as MpLoginResponseServer; its accounts become login links "<root>dl/<base64 ###user###password###>". */
    private JsonObject view(JsonObject c) {
        JsonObject r = c.deepCopy();
        r.keySet().removeIf(k -> k.startsWith("_"));
        r.addProperty("name", (Objects.toString(str(c, "firstname"), "") + " " + Objects.toString(str(c, "lastname"), "")).trim());
        r.add("accounts", links(c.getAsJsonArray("_accounts")));
        return r;
    }

    private JsonArray links(JsonArray users) {
        JsonArray out = new JsonArray();
        for (JsonElement e : app.getAsJsonArray("users")) {
            String u = str(e.getAsJsonObject(), "user"), s = "###" + u + "###" + str(e.getAsJsonObject(), "password") + "###";
            if (users != null && users.contains(new JsonPrimitive(u))) out.add(root + "dl/" + Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8)));
        }
        return out;
    }

    /** The customer's bookings: v3 splits digital/tickets, v1 lists orders, accounts gives the last order id and all login links. */
    private void bookings(StubServers.Req q, JsonObject c) throws IOException {
        if (c == null) return;
        boolean v1 = q.path.startsWith("/v1");
        JsonArray digital = new JsonArray(), tickets = new JsonArray(), accounts = new JsonArray();
        int last = 0;
        for (JsonElement e : d.getAsJsonArray("bookings")) {
            JsonObject b = e.getAsJsonObject();
            if (!b.get("customer_id").equals(c.get("id"))) continue;
            JsonObject p = byId(d.getAsJsonArray("products"), b.get("product_id").getAsInt()), prod = item(p, "en");
            prod.keySet().retainAll(List.of("id", "title", "location", "cover_image", "rating"));
            int qty = b.has("quantity") ? b.get("quantity").getAsInt() : 1;
            double price = p.get("from_price").getAsDouble();
            JsonObject cur = p.getAsJsonObject("currency").deepCopy(), tc = obj("name", b.has("time") ? "Ticket " + str(b, "day") + " " + str(b, "time") : "Access",
                    "quantity", qty, "price", v1 ? String.format(Locale.ROOT, "%.2f", price) : price);
            cur.remove("id");
            JsonArray l = links(p.getAsJsonArray("_accounts")), codes = new JsonArray();
            JsonObject o = obj("id", v1 ? b.get("id").getAsString() : b.get("id"), "created_at", b.get("created_at"), "balance", price * qty, "currency", cur,
                    "products", List.of(prod), "ticket_categories", List.of(tc), "account", v1 ? null : l);
            last = Math.max(last, b.get("id").getAsInt());
            accounts.addAll(l);
            if (p.get("digital_goods").getAsBoolean() || v1) {
                digital.add(o);
                continue;
            }
            for (int i = 1; i <= qty; i++) codes.add("T" + b.get("id").getAsString() + "-" + i);
            o.add("tickets", codes);
            tickets.add(o);
        }
        if (v1) q.reply(200, obj("orders", digital));
        else if (q.path.endsWith("accounts")) q.reply(200, obj("order_id", last, "accounts", accounts));
        else q.reply(200, obj("digital", digital, "tickets", tickets));
    }

    private JsonObject find(String key, String value) {
        for (JsonElement e : d.getAsJsonArray("customers")) if (value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    /** The customer of the Token header, else replies 401 and returns null. */
    private JsonObject auth(StubServers.Req q) {
        JsonObject c = q.token() == null ? null : find("token", q.token());
        if (c == null) q.reply(401, err("Unauthorized"));
        return c;
    }

    /** The product of the form's product_id, else replies 404 and returns null. */
    private JsonObject product(StubServers.Req q) {
        JsonObject p = byId(d.getAsJsonArray("products"), num(q.form.get("product_id"), -1));
        if (p == null) q.reply(404, err("Product not found"));
        return p;
    }
}
