// Stand-in for the app's backend: no real server can be had here, so this one serves the
// endpoints the app calls from a seed file (stubs/backend/seed.json) plus in-memory state
// (orders, cards, wallets, offers). Built only on the JDK's HttpServer and Gson.
// Requests are routed by the last path segment, so any host or prefix the app uses works.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendStandIn {

    /** One endpoint: form parameters in, JSON answer out. */
    private interface Endpoint {
        JsonElement handle(Map<String, String> p) throws Exception;
    }

    private static final DateTimeFormatter DB_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String ALNUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject seed;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Object lock = new Object();
    private final SecureRandom random = new SecureRandom();

    // In-memory state, seeded from the file and changed by requests.
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** The user who last signed in or whose details were last pulled, as a server session would hold. */
    private JsonObject sessionUser;
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> cards = new ArrayList<>();
    private final Set<String> claimedReceipts = new HashSet<>();
    private int nextOrderId = 7001;
    private int nextMethodId = 9001;
    private int nextDeliveryId = 1;

    public BackendStandIn(int port, Path seedFile) throws IOException {
        String text = new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8);
        seed = JsonParser.parseString(text).getAsJsonObject();
        for (JsonElement u : seed.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject().deepCopy();
            users.put(str(user, "userid"), user);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        registerRoutes();
    }

    public int port() { return server.getAddress().getPort(); }

    public String base() { return "http://127.0.0.1:" + port(); }

    public void start() { server.start(); }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        final BackendStandIn s = new BackendStandIn(port, Paths.get("stubs/backend/seed.json"));
        final CountDownLatch done = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> { s.stop(); done.countDown(); }));
        s.start();
        System.out.println("Backend stand-in listening on " + s.base());
        done.await();
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement answer;
        try {
            String path = ex.getRequestURI().getPath();
            while (path.endsWith("/") && path.length() > 1) path = path.substring(0, path.length() - 1);
            String name = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            parseForm(readBody(ex.getRequestBody()), params);
            Endpoint e = routes.get(name);
            if (e == null) {
                status = 404;
                answer = msg("Unknown endpoint: " + name);
            } else {
                synchronized (lock) {
                    answer = e.handle(params);
                }
            }
        } catch (Exception e) {
            status = 500;
            answer = msg("Server error: " + e);
        }
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) buf.write(b, 0, n);
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void parseForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private void registerRoutes() {
        routes.put("json", this::geocode);
        routes.put("pullOrderNowOptions", this::pullOrderNowOptions);
        routes.put("pullMenuItems", this::pullMenuItems);
        routes.put("pullUpsellData", p -> success(text(location(param(p, "ntwkID")) == null ? new JsonArray() : upsells())));
        routes.put("cloverCall", this::cloverCall);
        routes.put("pullTenders", this::pullTenders);
        routes.put("getAllSavedAddressesForUser", p -> savedList(p, "savedAddresses"));
        routes.put("getAllSavedVehiclesForUser", p -> savedList(p, "savedVehicles"));
        routes.put("pullDeliveryZones", this::pullDeliveryZones);
        routes.put("requestToDoorDash", this::requestToDoorDash);
        routes.put("getZipCodeInfo", this::getZipCodeInfo);
        routes.put("pullOrderHistory", this::pullOrderHistory);
        routes.put("getLocationHours", this::getLocationHours);
        routes.put("pullCustomOrderTypes", this::pullCustomOrderTypes);
        routes.put("pullCustomLoyaltyRewards", this::pullCustomLoyaltyRewards);
        routes.put("pullUserNotifications", this::pullUserNotifications);
        routes.put("getPartnerGlobalConstants", this::getPartnerGlobalConstants);
        routes.put("pullUserMethods", this::pullUserMethods);
        routes.put("addPaymentMethod", this::addPaymentMethod);
        routes.put("removePaymentMethod", this::removePaymentMethod);
        routes.put("removeAllPaymentMethods", this::removeAllPaymentMethods);
        routes.put("loginUser", this::loginUser);
        routes.put("pullUserDetails", this::pullUserDetails);
        routes.put("updateProfile", this::updateProfile);
        routes.put("placeOrder", this::placeOrder);
        routes.put("redeemReward", this::redeemReward);
        routes.put("pullUserOffers", this::pullUserOffers);
        routes.put("forgotToScan", this::forgotToScan);
        routes.put("balanceTransfer", this::balanceTransfer);
    }

    // ------------------------------------------------------------------ JSON helpers

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String param(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    /** Builds an object from key, value pairs (String, Number, Boolean or JsonElement values). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    private static void put(JsonObject o, String k, Object v) {
        if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(k, (Number) v);
        else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
        else o.addProperty(k, v == null ? "" : v.toString());
    }

    private static JsonObject msg(String m) { return obj("msg", m); }

    private static JsonObject success(JsonElement desc) { return obj("msg", "success", "desc", desc); }

    /** A JSON value sent as its own text, for the "text-array" fields the app re-parses. */
    private JsonPrimitive text(JsonElement e) { return new JsonPrimitive(gson.toJson(e)); }

    private static String norm(String s) {
        return s.toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", " ").trim();
    }

    private static List<String> idList(String text) {
        List<String> out = new ArrayList<>();
        for (String s : text.replace("[", "").replace("]", "").split(",")) {
            if (!s.trim().isEmpty()) out.add(s.trim());
        }
        return out;
    }

    private static String cents2dollars(long cents) {
        return String.format(Locale.US, "%.2f", cents / 100.0);
    }

    // ------------------------------------------------------------------ seed look-ups

    private JsonObject location(String ntwkid) {
        for (JsonElement l : seed.getAsJsonArray("locations")) {
            if (str(l.getAsJsonObject(), "ntwkid").equals(ntwkid)) return l.getAsJsonObject();
        }
        return null;
    }

    private JsonObject userById(String userid) { return users.get(userid); }

    private JsonObject userByEmail(String email) {
        for (JsonObject u : users.values()) {
            if (str(u, "email").equalsIgnoreCase(email)) return u;
        }
        return null;
    }

    private static boolean servedAt(JsonObject row, String ntwkid) {
        if (!row.has("ntwkids")) return true;
        for (JsonElement n : row.getAsJsonArray("ntwkids")) if (n.getAsString().equals(ntwkid)) return true;
        return false;
    }

    private ZoneId storeZone() { return ZoneId.of(str(seed.getAsJsonObject("hours"), "timeZoneLong")); }

    private String storeNow() { return ZonedDateTime.now(storeZone()).format(DB_TIME); }

    private boolean openNow() {
        JsonObject h = seed.getAsJsonObject("hours");
        LocalTime now = LocalTime.now(storeZone());
        return !now.isBefore(LocalTime.parse(str(h, "openTime"))) && !now.isAfter(LocalTime.parse(str(h, "closeTime")));
    }

    /** Geocodable places: the seed's addresses plus each location's own address. */
    private List<JsonObject> addressBook() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement a : seed.getAsJsonArray("addresses")) out.add(a.getAsJsonObject());
        for (JsonElement l : seed.getAsJsonArray("locations")) {
            JsonObject loc = l.getAsJsonObject();
            out.add(obj("street", str(loc, "businesslocation"), "city", str(loc, "City"), "state", str(loc, "StateAbb"),
                    "zip", str(loc, "businessZip"), "lat", Double.parseDouble(str(loc, "Latitude")),
                    "lng", Double.parseDouble(str(loc, "Longitude"))));
        }
        return out;
    }

    /** Matches "street city state zip" text (any punctuation, extra trailing text allowed) or the street alone. */
    private JsonObject findAddress(String query) {
        String q = norm(query);
        if (q.endsWith(" usa")) q = q.substring(0, q.length() - 4);
        if (q.isEmpty()) return null;
        for (JsonObject a : addressBook()) {
            String full = norm(str(a, "street") + " " + str(a, "city") + " " + str(a, "state") + " " + str(a, "zip"));
            if (q.equals(full) || q.startsWith(full + " ") || q.equals(norm(str(a, "street")))) return a;
        }
        return null;
    }

    private static String formatted(JsonObject a) {
        return str(a, "street") + ", " + str(a, "city") + ", " + str(a, "state") + " " + str(a, "zip") + ", USA";
    }

    private static double km(JsonObject a, JsonObject b) {
        double lat1 = Math.toRadians(a.get("lat").getAsDouble()), lat2 = Math.toRadians(b.get("lat").getAsDouble());
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.get("lng").getAsDouble() - a.get("lng").getAsDouble());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    // ------------------------------------------------------------------ built rows

    /** One pullOrderNowOptions row: business + location defaults + the location + live hours. */
    private JsonObject locationRow(JsonObject loc) {
        String ntwkid = str(loc, "ntwkid");
        JsonObject h = seed.getAsJsonObject("hours");
        JsonObject row = new JsonObject();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("business").entrySet()) row.add(e.getKey(), e.getValue());
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("locationDefaults").entrySet()) row.add(e.getKey(), e.getValue());
        for (Map.Entry<String, JsonElement> e : loc.entrySet()) row.add(e.getKey(), e.getValue());
        boolean open = openNow();
        put(row, "status", open ? "open" : "closed");
        put(row, "isActive", open ? str(row, "isActive") : "0");
        put(row, "openTime", str(h, "openTime"));
        put(row, "closeTime", str(h, "closeTime"));
        put(row, "deliveryStart", str(h, "openTime"));
        put(row, "deliveryCutoff", str(h, "closeTime"));
        put(row, "openTimeStr", str(h, "openTimeStr"));
        put(row, "closeTimeStr", str(h, "closeTimeStr"));
        put(row, "deliveryStartStr", str(h, "openTimeStr"));
        put(row, "deliveryCutoffStr", str(h, "closeTimeStr"));
        put(row, "timeZone", str(h, "timeZone"));
        put(row, "dbTime", storeNow());
        put(row, "avoidTimes", "[]");
        put(row, "deliveryAvoidTimes", "[]");
        put(row, "splitHours", "[]");
        JsonArray avail = new JsonArray();
        for (JsonElement ot : orderTypes(ntwkid)) {
            JsonObject o = ot.getAsJsonObject();
            avail.add(obj("orderTypeID", str(o, "orderTypeID"), "orderType", str(o, "orderType"),
                    "hourSetID", str(o, "hourSetID"), "open", open ? "1" : "0"));
        }
        put(row, "orderTypes", text(orderTypes(ntwkid)));
        put(row, "hourSets", text(hourSets(loc)));
        put(row, "availOTs", text(avail));
        row.remove("mapPinIcon");
        row.remove("mapPinGray");
        return row;
    }

    private JsonArray orderTypes(String ntwkid) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("orderTypes")) {
            JsonObject s = e.getAsJsonObject();
            if (!servedAt(s, ntwkid)) continue;
            JsonObject o = obj("posID", "", "prompt", "", "completionMsg", "", "dollarPercent", "dollar", "fee", "0",
                    "taxable", "1", "allowsFuture", "1", "feeLabel", "Ordering Fee", "mappings", new JsonArray());
            for (Map.Entry<String, JsonElement> kv : s.entrySet()) o.add(kv.getKey(), kv.getValue());
            o.remove("ntwkids");
            out.add(o);
        }
        return out;
    }

    /** Hour sets with one mapping per weekday, e.g. dayStart "Monday 00:00:00", startUTC in UTC; a set's own times override the hours. */
    private JsonArray hourSets(JsonObject loc) {
        JsonObject h = seed.getAsJsonObject("hours");
        ZoneId zone = storeZone();
        DateTimeFormatter dayTime = DateTimeFormatter.ofPattern("EEEE HH:mm:ss", Locale.US);
        ZonedDateTime monday = ZonedDateTime.now(zone).toLocalDate().with(DayOfWeek.MONDAY).atStartOfDay(zone);
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("hourSets")) {
            JsonObject hs = e.getAsJsonObject().deepCopy();
            String id = str(hs, "hourSetID");
            JsonArray maps = new JsonArray();
            for (int d = 0; d < 7; d++) {
                ZonedDateTime start = monday.plusDays(d).with(LocalTime.parse(str(hs.has("openTime") ? hs : h, "openTime")));
                ZonedDateTime end = monday.plusDays(d).with(LocalTime.parse(str(hs.has("closeTime") ? hs : h, "closeTime")));
                maps.add(obj("hsmID", id + "-" + str(loc, "ntwkid") + "-" + (d + 1), "hsID", id,
                        "dayStart", start.format(dayTime), "dayCutoff", end.format(dayTime),
                        "startUTC", start.withZoneSameInstant(ZoneId.of("UTC")).format(dayTime),
                        "cutoffUTC", end.withZoneSameInstant(ZoneId.of("UTC")).format(dayTime),
                        "hsLat", str(loc, "Latitude"), "hsLong", str(loc, "Longitude"),
                        "hsLocAddr", str(loc, "businesslocation"), "hsLocName", str(loc, "loc_shortName")));
            }
            put(hs, "timeZoneAbb", str(h, "timeZone"));
            put(hs, "timeZoneLong", str(h, "timeZoneLong"));
            hs.add("mappings", maps);
            out.add(hs);
        }
        return out;
    }

    private JsonArray optionSetRows(JsonArray ids) {
        JsonArray rows = new JsonArray();
        for (JsonElement id : ids) {
            for (JsonElement e : seed.getAsJsonArray("optionSets")) {
                JsonObject os = e.getAsJsonObject();
                if (!str(os, "optionSetID").equals(id.getAsString())) continue;
                String osId = str(os, "optionSetID");
                for (JsonElement m : os.getAsJsonArray("modifiers")) {
                    JsonObject mod = m.getAsJsonObject();
                    rows.add(obj("optionSetID", osId, "id", osId, "required", os.get("required").getAsBoolean() ? "1" : "0",
                            "isQuant", os.get("isQuant").getAsBoolean() ? "1" : "0", "autoSelectID", "",
                            "minimum", str(os, "minimum"), "maximum", str(os, "maximum"),
                            "modGroupID", "MG" + osId, "modGroupName", str(os, "name"), "modGroupPosId", "MG" + osId,
                            "modGroupPosName", str(os, "name"), "hasMenuItems", "0",
                            "modifierID", str(mod, "id"), "modPosID", "M" + str(mod, "id"), "modPosName", str(mod, "name"),
                            "modName", str(mod, "name"), "price_per_unit", str(mod, "price"), "modOpen", "1",
                            "isDefault", mod.has("isDefault") && mod.get("isDefault").getAsBoolean() ? "1" : "0",
                            "in_stock", "1", "isNote", "0", "hasPriceLevels", "0", "hasSubOptionSets", "0",
                            "plName", "", "altName", ""));
                }
            }
        }
        return rows;
    }

    private JsonObject category(String id) {
        for (JsonElement c : seed.getAsJsonArray("categories")) {
            if (str(c.getAsJsonObject(), "id").equals(id)) return c.getAsJsonObject();
        }
        return new JsonObject();
    }

    private JsonObject menuRow(JsonObject it) {
        JsonObject cat = category(str(it, "cat"));
        String id = str(it, "id");
        boolean inStock = !it.has("inStock") || it.get("inStock").getAsBoolean();
        JsonObject row = obj("posCat", str(cat, "name"), "cat", str(cat, "name"), "catDesc", str(cat, "desc"),
                "posName", str(it, "name"), "itemName", str(it, "name"), "itemDesc", str(it, "desc"),
                "price_per_unit", str(it, "price"), "open", "1", "loyaltyEligible", "1", "in_stock", inStock ? "1" : "0",
                "pos_id", "POS" + id, "id", id, "img", str(it, "img"), "dbMenuItemID", id, "dbmenuCatID", str(cat, "id"),
                "baseMenuCatID", str(cat, "id"), "baseMenuItemID", id, "modPriceLevels", "0", "prepTime", str(it, "prepTime"),
                "availableDays", "daily", "passCode", "", "discEligible", "1", "minQty", "0", "maxQty", "999",
                "minStockCtAllowed", "1", "trackInventory", "0", "altName", "");
        JsonArray pls = new JsonArray();
        if (it.has("priceLevels")) {
            for (JsonElement e : it.getAsJsonArray("priceLevels")) {
                JsonObject pl = e.getAsJsonObject();
                pls.add(obj("name", str(pl, "name"), "plName", str(pl, "name"), "parentPL_name", "",
                        "price_per_unit", str(pl, "price"), "id", str(pl, "id"), "posID", str(pl, "id"), "dbID", str(pl, "id"),
                        "baseMenuItemID", id, "modGroupID", "", "open", "1", "prepTime", "", "availableDays", "daily",
                        "passCode", "", "discEligible", "1", "minQty", "0", "maxQty", "999", "trackInventory", "0",
                        "minStockCtAllowed", "1", "in_stock", inStock ? "1" : "0", "altName", ""));
            }
            row.add("priceLevels", pls);
        }
        row.add("optionSets", optionSetRows(it.has("optionSets") ? it.getAsJsonArray("optionSets") : new JsonArray()));
        return row;
    }

    private JsonArray upsells() {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("upsells")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            u.addProperty("presented", false);
            u.addProperty("accepted", false);
            out.add(u);
        }
        return out;
    }

    private JsonObject userDesc(JsonObject u) {
        return obj("userid", str(u, "userid"), "firstName", str(u, "firstName"), "lastName", str(u, "lastName"),
                "email", str(u, "email"), "phone", str(u, "phone"), "wallet", String.valueOf(u.get("wallet").getAsLong()),
                "newOfferCt", u.get("newOfferCt").getAsInt());
    }

    private static void addPoints(JsonObject u, long pts) {
        u.addProperty("wallet", u.get("wallet").getAsLong() + pts);
    }

    // ------------------------------------------------------------------ endpoints: menu & locations

    private JsonElement geocode(Map<String, String> p) {
        // This answers in the JSON shape of the Google Geocoding API. An empty address gives
        // INVALID_REQUEST, as the real service does, but only places in addressBook can be found.
        // Any other address gives ZERO_RESULTS, where the real service would geocode it. No key is
        // checked here, while the real service answers REQUEST_DENIED without a valid key.
        String address = param(p, "address");
        if (address.isEmpty()) return obj("status", "INVALID_REQUEST", "results", new JsonArray());
        JsonObject a = findAddress(address);
        if (a == null) return obj("status", "ZERO_RESULTS", "results", new JsonArray());
        JsonArray results = new JsonArray();
        // The single result carries only formatted_address and geometry.location. The real service
        // also returns fields such as address_components, place_id and types, which this stub
        // leaves out.
        results.add(obj("formatted_address", formatted(a),
                "geometry", obj("location", obj("lat", a.get("lat").getAsDouble(), "lng", a.get("lng").getAsDouble()))));
        return obj("status", "OK", "results", results);
    }

    private JsonElement pullOrderNowOptions(Map<String, String> p) {
        List<String> wanted = idList(param(p, "ntwkIDs"));
        JsonArray desc = new JsonArray();
        JsonArray constants = new JsonArray();
        for (JsonElement l : seed.getAsJsonArray("locations")) {
            JsonObject loc = l.getAsJsonObject();
            String ntwkid = str(loc, "ntwkid");
            if (!wanted.isEmpty() && !wanted.contains(ntwkid)) continue;
            desc.add(locationRow(loc));
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("ntwkConstants").entrySet()) {
                constants.add(obj("ntwkid", ntwkid, "name", e.getKey(), "value", e.getValue().getAsString()));
            }
            constants.add(obj("ntwkid", ntwkid, "name", "mapPinIcon", "value", str(loc, "mapPinIcon")));
            constants.add(obj("ntwkid", ntwkid, "name", "mapPinGray", "value", str(loc, "mapPinGray")));
        }
        JsonObject out = success(desc);
        out.add("constants", constants);
        return out;
    }

    private JsonElement pullMenuItems(Map<String, String> p) {
        String ntwkid = param(p, "ntwkid");
        if (location(ntwkid) == null) return obj("msg", "No menu for that location", "desc", new JsonArray());
        boolean withOutOfStock = param(p, "pullOutOfStock").equals("1");
        JsonArray desc = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            if (!servedAt(it, ntwkid)) continue;
            JsonObject row = menuRow(it);
            if (!withOutOfStock && str(row, "in_stock").equals("0")) continue;
            desc.add(row);
        }
        return success(desc);
    }

    private JsonElement cloverCall(Map<String, String> p) throws Exception {
        String locationID = param(p, "locationID");
        if (locationID.isEmpty()) return obj("msg", "failure", "desc", "{}");
        byte[] d = MessageDigest.getInstance("SHA-256").digest(("pakms:" + locationID).getBytes(StandardCharsets.UTF_8));
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 16; i++) key.append(String.format("%02x", d[i]));
        JsonObject o = obj("apiAccessKey", key.toString(), "merchantId", locationID,
                "sandbox", param(p, "sandbox").equals("1"));
        return obj("msg", "success", "desc", gson.toJson(o));
    }

    private JsonElement pullTenders(Map<String, String> p) {
        String ntwkid = param(p, "newtIndy");
        JsonArray out = new JsonArray();
        if (location(ntwkid) != null) {
            for (JsonElement e : seed.getAsJsonArray("tenders")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                t.addProperty("selected", false);
                out.add(t);
            }
        }
        return success(text(out));
    }

    /** The app sends only newtIndy here; a userid, when sent, picks that user, else the session's user (the first seeded user before any sign-in). */
    private JsonElement savedList(Map<String, String> p, String key) {
        JsonObject u = userById(param(p, "userid"));
        if (u == null) u = sessionUser != null ? sessionUser : users.values().iterator().next();
        JsonArray out = new JsonArray();
        for (JsonElement e : u.getAsJsonArray(key)) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            if (key.equals("savedAddresses")) {
                put(row, "AddressStr", str(row, "dAddress") + "\n" + str(row, "dCity") + ", " + str(row, "dState") + " " + str(row, "dZip"));
            } else {
                put(row, "VehicleStr", str(row, "cp_color") + " " + str(row, "cp_make") + " " + str(row, "cp_model"));
            }
            out.add(row);
        }
        return success(text(out));
    }

    private JsonElement pullDeliveryZones(Map<String, String> p) {
        List<String> ids = idList(param(p, "ntwkIDs"));
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("deliveryZones")) {
            if (ids.contains(str(e.getAsJsonObject(), "ntwkid"))) out.add(e.deepCopy());
        }
        return success(text(out));
    }

    private JsonElement requestToDoorDash(Map<String, String> p) {
        if (!param(p, "action").equals("estimate")) return msg("Unsupported action: " + param(p, "action"));
        JsonObject pickup = addressFromJson(param(p, "pickup_address"));
        JsonObject dropoff = addressFromJson(param(p, "dropoff_address"));
        String error = null;
        Instant pickupTime = null;
        if (location(param(p, "newtIndy")) == null || pickup == null) error = "pickup_address";
        else if (dropoff == null) error = "dropoff_address";
        else {
            try {
                pickupTime = OffsetDateTime.parse(param(p, "pickup_time")).toInstant();
            } catch (Exception e) {
                error = "pickup_time";
            }
        }
        JsonObject result;
        if (error != null) {
            JsonArray errs = new JsonArray();
            errs.add(obj("field", error, "error", error));
            result = obj("field_errors", errs);
        } else {
            double distance = km(pickup, dropoff);
            long travel = 10 + Math.round(distance * 2);
            result = obj("external_delivery_id", "DD-" + (nextDeliveryId++), "status", "estimate",
                    "pickup_time", DateTimeFormatter.ISO_INSTANT.format(pickupTime),
                    "delivery_time", DateTimeFormatter.ISO_INSTANT.format(pickupTime.plusSeconds(travel * 60)),
                    "travel_minutes", travel, "distance_km", Math.round(distance * 100) / 100.0,
                    "fee", 499 + Math.round(distance * 50), "currency", "USD", "order_value", param(p, "order_value"));
        }
        return obj("msg", "success", "result", gson.toJson(result));
    }

    private JsonObject addressFromJson(String json) {
        try {
            JsonObject a = JsonParser.parseString(json).getAsJsonObject();
            String street = str(a, "street");
            if (street.isEmpty()) return null;
            return findAddress(street + " " + str(a, "city") + " " + str(a, "state") + " " + str(a, "zip_code"));
        } catch (Exception e) {
            return null;
        }
    }

    private JsonElement getZipCodeInfo(Map<String, String> p) {
        JsonObject z = seed.getAsJsonObject("zipCodes");
        String zip = param(p, "zip");
        if (!z.has(zip)) return obj("msg", "failure", "desc", "{}");
        return obj("msg", "success", "desc", gson.toJson(z.get(zip)));
    }

    private JsonElement getLocationHours(Map<String, String> p) {
        JsonObject h = seed.getAsJsonObject("hours");
        JsonArray out = new JsonArray();
        for (String ntwkid : idList(param(p, "ntwkids"))) {
            if (location(ntwkid) == null) continue;
            for (DayOfWeek d : DayOfWeek.values()) {
                out.add(obj("ntwkid", ntwkid, "weekday", d.getDisplayName(TextStyle.FULL, Locale.US), "status", "open",
                        "openTime", str(h, "openTime"), "closeTime", str(h, "closeTime"),
                        "deliveryStart", str(h, "openTime"), "deliveryCutoff", str(h, "closeTime"),
                        "timeZone", str(h, "timeZone"), "gapStart", "", "gapEnd", ""));
            }
        }
        return success(text(out));
    }

    private JsonElement pullCustomOrderTypes(Map<String, String> p) {
        String ntwkid = param(p, "newtIndy");
        return success(text(location(ntwkid) == null ? new JsonArray() : orderTypes(ntwkid)));
    }

    private JsonElement pullCustomLoyaltyRewards(Map<String, String> p) {
        if (!param(p, "partnerID").equals(str(seed, "partnerID"))) return obj("msg", "Unknown partner", "desc", new JsonArray());
        return success(seed.getAsJsonArray("rewards").deepCopy());
    }

    private JsonElement getPartnerGlobalConstants(Map<String, String> p) {
        if (!param(p, "pantherIndy").equals(str(seed, "partnerID"))) return obj("msg", "Unknown partner", "desc", new JsonArray());
        return success(seed.getAsJsonArray("globalConstants").deepCopy());
    }

    private JsonElement pullUserNotifications(Map<String, String> p) {
        JsonObject u = userById(param(p, "userID"));
        if (u == null) return obj("msg", "Unknown user", "desc", new JsonArray());
        return success(u.getAsJsonArray("notifications").deepCopy());
    }

    // ------------------------------------------------------------------ endpoints: account

    private JsonElement loginUser(Map<String, String> p) {
        JsonObject u = userByEmail(param(p, "email"));
        if (u == null || param(p, "password").isEmpty() || !str(u, "password").equals(p.get("password"))) {
            return obj("msg", "Invalid email or password.", "desc", "");
        }
        sessionUser = u;
        return success(userDesc(u));
    }

    private JsonElement pullUserDetails(Map<String, String> p) {
        JsonObject u = userById(param(p, "userid"));
        if (u != null) sessionUser = u;
        return u == null ? obj("msg", "Unknown user", "desc", "") : success(userDesc(u));
    }

    private JsonElement updateProfile(Map<String, String> p) {
        JsonObject u = userById(param(p, "userid"));
        if (u == null) return msg("Unknown user");
        for (String k : new String[]{"firstName", "lastName", "email"}) {
            if (param(p, k).isEmpty()) return msg("Missing " + k);
        }
        String email = param(p, "email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return msg("Invalid email");
        JsonObject other = userByEmail(email);
        if (other != null && other != u) return msg("That email is already in use.");
        for (String k : new String[]{"firstName", "lastName", "email", "phone"}) put(u, k, param(p, k));
        return success(userDesc(u));
    }

    private JsonElement pullUserOffers(Map<String, String> p) {
        JsonObject u = userById(param(p, "userid"));
        if (u == null) return obj("msg", "Unknown user", "desc", new JsonArray());
        u.addProperty("newOfferCt", 0);
        return success(u.getAsJsonArray("offers").deepCopy());
    }

    private JsonElement redeemReward(Map<String, String> p) {
        JsonObject u = userById(param(p, "userid"));
        if (u == null) return msg("Unknown user");
        JsonObject reward = null;
        for (JsonElement e : seed.getAsJsonArray("rewards")) {
            if (str(e.getAsJsonObject(), "item").equals(param(p, "item"))) reward = e.getAsJsonObject();
        }
        if (reward == null) return msg("Unknown reward");
        long cost = Long.parseLong(str(reward, "ptCost"));
        if (u.get("wallet").getAsLong() < cost) return msg("You need more POINTS");
        addPoints(u, -cost);
        return success(obj("wallet", String.valueOf(u.get("wallet").getAsLong()), "item", str(reward, "item")));
    }

    private JsonElement forgotToScan(Map<String, String> p) {
        for (String k : new String[]{"userid", "ntwkid", "visitDate", "amount", "receiptNum"}) {
            if (param(p, k).isEmpty()) return msg("Missing " + k);
        }
        JsonObject u = userById(param(p, "userid"));
        if (u == null) return msg("Unknown user");
        if (location(param(p, "ntwkid")) == null) return msg("Unknown location");
        double amount;
        try {
            amount = Double.parseDouble(param(p, "amount").replace("$", ""));
        } catch (NumberFormatException e) {
            return msg("Invalid amount");
        }
        if (amount <= 0) return msg("Invalid amount");
        if (!claimedReceipts.add(param(p, "ntwkid") + "/" + param(p, "receiptNum"))) {
            return msg("That receipt was already claimed.");
        }
        long pts = (long) Math.floor(amount);
        addPoints(u, pts);
        return success(obj("pointsEarned", pts, "wallet", String.valueOf(u.get("wallet").getAsLong())));
    }

    private JsonElement balanceTransfer(Map<String, String> p) {
        JsonObject from = userById(param(p, "userid"));
        if (from == null) return msg("Unknown user");
        long pts;
        try {
            pts = Long.parseLong(param(p, "points"));
        } catch (NumberFormatException e) {
            return msg("Invalid points");
        }
        if (pts <= 0) return msg("Invalid points");
        JsonObject to = userByEmail(param(p, "toEmail"));
        if (to == null) return msg("No member with that email.");
        if (to == from) return msg("You cannot transfer points to yourself.");
        if (from.get("wallet").getAsLong() < pts) return msg("You need more POINTS");
        addPoints(from, -pts);
        addPoints(to, pts);
        return success(obj("wallet", String.valueOf(from.get("wallet").getAsLong()), "transferred", pts,
                "toName", str(to, "firstName") + " " + str(to, "lastName")));
    }

    // ------------------------------------------------------------------ endpoints: cards

    private JsonElement pullUserMethods(Map<String, String> p) {
        String userid = param(p, "userid");
        JsonArray out = new JsonArray();
        for (JsonObject c : cards) {
            if (!str(c, "userid").equals(userid)) continue;
            JsonObject row = c.deepCopy();
            row.remove("userid");
            out.add(row);
        }
        return success(out);
    }

    private String randomAlnum(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(ALNUM.charAt(random.nextInt(ALNUM.length())));
        return sb.toString();
    }

    private JsonElement addPaymentMethod(Map<String, String> p) {
        for (String k : new String[]{"userid", "fullname", "last4", "exDate"}) {
            if (param(p, k).isEmpty()) return msg("Missing " + k);
        }
        String userid = param(p, "userid");
        if (userById(userid) == null) return msg("Unknown user");
        boolean makeDefault = param(p, "makeDefault").equals("1") || param(p, "makeDefault").equalsIgnoreCase("true");
        boolean first = true;
        for (JsonObject c : cards) {
            if (!str(c, "userid").equals(userid)) continue;
            first = false;
            if (makeDefault) put(c, "makeDefault", "0");
        }
        String nickname = param(p, "nickname");
        JsonObject card = obj("userid", userid, "methodID", String.valueOf(nextMethodId++), "code", param(p, "code"),
                "exDate", param(p, "exDate"), "last4", p.get("last4"), "fullname", p.get("fullname"),
                "nickname", nickname.isEmpty() ? "null" : nickname, "makeDefault", makeDefault || first ? "1" : "0",
                "keyset", randomAlnum(16), "salt", randomAlnum(16));
        cards.add(card);
        return success(obj("methodID", str(card, "methodID"), "keyset", str(card, "keyset"), "salt", str(card, "salt")));
    }

    private JsonElement removePaymentMethod(Map<String, String> p) {
        String id = param(p, "methodID");
        for (int i = 0; i < cards.size(); i++) {
            if (str(cards.get(i), "methodID").equals(id)) {
                cards.remove(i);
                return obj("msg", "Removed", "desc", "Your card was removed.");
            }
        }
        return obj("msg", "Not found", "desc", "That card was not found.");
    }

    private JsonElement removeAllPaymentMethods(Map<String, String> p) {
        String userid = param(p, "userID").isEmpty() ? param(p, "userid") : param(p, "userID");
        int before = cards.size();
        cards.removeIf(c -> str(c, "userid").equals(userid));
        return obj("msg", "success", "desc", "Removed " + (before - cards.size()) + " cards.");
    }

    // ------------------------------------------------------------------ endpoints: orders

    private JsonElement placeOrder(Map<String, String> p) {
        for (String k : new String[]{"userid", "ntwkid", "orderType", "orderTime", "tender"}) {
            if (param(p, k).isEmpty()) return msg("Missing " + k);
        }
        JsonObject u = userById(param(p, "userid"));
        if (u == null) return msg("Unknown user");
        JsonObject loc = location(param(p, "ntwkid"));
        if (loc == null) return msg("Unknown location");
        JsonArray lines;
        try {
            lines = JsonParser.parseString(param(p, "order")).getAsJsonArray();
        } catch (Exception e) {
            return msg("Missing order");
        }
        if (lines.size() == 0) return msg("Missing order");
        for (JsonElement l : lines) {
            if (!l.isJsonObject() || str(l.getAsJsonObject(), "item").isEmpty()) return msg("Invalid order line");
        }
        long total;
        try {
            total = Long.parseLong(param(p, "total"));
        } catch (NumberFormatException e) {
            return msg("Missing total");
        }
        if (total <= 0) return msg("Invalid total");
        long points = total / 100;
        String orderID = String.valueOf(nextOrderId++);
        JsonObject order = obj("orderID", orderID, "userid", str(u, "userid"), "ntwkid", str(loc, "ntwkid"),
                "orderDateTime", storeNow(), "orderType", param(p, "orderType"), "orderTime", param(p, "orderTime"),
                "tender", param(p, "tender"), "total", total, "address", param(p, "address"), "vehicle", param(p, "vehicle"),
                "orderName", str(u, "firstName") + " " + str(u, "lastName"), "callBackNum", str(u, "phone"), "lines", lines);
        orders.add(order);
        addPoints(u, points);
        JsonArray notes = new JsonArray();   // newest first
        notes.add(obj("message", "Order #" + orderID + " was received by "
                + str(seed.getAsJsonObject("business"), "businessname") + " " + str(loc, "loc_shortName") + ".",
                "sentOn", str(order, "orderDateTime")));
        notes.addAll(u.getAsJsonArray("notifications"));
        u.add("notifications", notes);
        return success(obj("orderID", orderID, "pointsEarned", points,
                "wallet", String.valueOf(u.get("wallet").getAsLong()), "trackingURL", ""));
    }

    private JsonElement pullOrderHistory(Map<String, String> p) {
        String userid = param(p, "userid");
        if (userById(userid) == null) return obj("msg", "Unknown user", "desc", new JsonArray());
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : orders) if (str(o, "userid").equals(userid)) mine.add(o);
        mine.sort((a, b) -> {
            int c = str(b, "orderDateTime").compareTo(str(a, "orderDateTime"));
            return c != 0 ? c : Integer.compare(Integer.parseInt(str(b, "orderID")), Integer.parseInt(str(a, "orderID")));
        });
        JsonArray rows = new JsonArray();
        for (JsonObject o : mine) {
            JsonObject locRow = locationRow(location(str(o, "ntwkid")));
            JsonObject head = new JsonObject();
            for (String k : new String[]{"businesslocation", "businessname", "ntwkid", "loc_shortName", "delivery", "isActive",
                    "curbside", "closeTime", "closeTimeStr", "dbTime", "deliveryCutoff", "deliveryCutoffStr", "deliveryStart",
                    "deliveryStartStr", "openTime", "openTimeStr", "status", "receiptDistMethod", "timeZone",
                    "futureOrders", "futureDelivery"}) {
                put(head, k, str(locRow, k));
            }
            for (String k : new String[]{"orderID", "orderDateTime", "orderName", "callBackNum", "orderType", "orderTime", "tender"}) {
                put(head, k, str(o, k));
            }
            put(head, "total", cents2dollars(o.get("total").getAsLong()));
            int lineNo = 0;
            for (JsonElement le : o.getAsJsonArray("lines")) {
                JsonObject line = le.getAsJsonObject();
                String sub = str(o, "orderID") + "-" + (++lineNo);
                JsonObject item = head.deepCopy();
                String comment = str(line, "comment");
                put(item, "subOrderID", sub);
                put(item, "isModifier", "0");
                put(item, "item", str(line, "item"));
                put(item, "comment", comment.isEmpty() ? "null" : comment);
                put(item, "menuItemID", str(line, "menuItemID"));
                put(item, "price", line.has("price") ? cents2dollars(line.get("price").getAsLong()) : "0.00");
                put(item, "CatStart", "");
                put(item, "CatCutoff", "");
                rows.add(item);
                if (!line.has("modifiers") || !line.get("modifiers").isJsonArray()) continue;
                for (JsonElement me : line.getAsJsonArray("modifiers")) {
                    JsonObject m = me.getAsJsonObject();
                    JsonObject mod = head.deepCopy();
                    put(mod, "subOrderID", sub);
                    put(mod, "isModifier", "1");
                    put(mod, "modifierID", str(m, "modifierID"));
                    put(mod, "item", str(m, "item"));
                    put(mod, "quantity", m.has("quantity") ? String.valueOf(m.get("quantity").getAsInt()) : "");
                    put(mod, "posModID", "M" + str(m, "modifierID"));
                    put(mod, "price", m.has("price") ? cents2dollars(m.get("price").getAsLong()) : "0.00");
                    put(mod, "priceLevelDesc", "null");
                    put(mod, "subOrderID2", "");
                    put(mod, "subOrderID3", "");
                    rows.add(mod);
                }
            }
        }
        return success(rows);
    }
}
