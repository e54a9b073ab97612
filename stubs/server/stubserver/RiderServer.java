/*
 * Replacement backend for the rider app, for local runs and tests. It serves the AppApi and
 * WordpressApi paths (rider.sync) on 127.0.0.1 with the JDK's HTTP server, keeps all state in
 * memory and seeds it from seed.json (same package, loaded from the class path). Replies use the
 * app's envelope {success, data, error{message, errorCode}}; business errors are HTTP 200 with
 * success 0, except forgotPassword, invitUser and deleteInvitedUser, which fail with HTTP 4xx.
 * Rider calls need "Authorization: Bearer auth_key".
 *
 * Besides the API it offers: PUT/GET /s3/{bucket}/{key} (the S3 stand-in the upload client
 * writes to, any auth headers accepted; single PUTs only), GET /uploads/{id} (a finished upload's picture; ids
 * starting "seed-" are generated pictures), GET /bookings/{id}/map (a trip's map picture: the
 * map renderer is not rebuilt, so a plain one-colour PNG; 404 for an unknown booking; no auth, as
 * the app's image loader sends none), GET /share/{token} (shared ride page).
 *
 * The driver side is not rebuilt. One control call moves a booking on:
 *   POST /control/bookings/{id}/status?status=ASSIGNED|ACCEPTED|IN_TRANSIT|COMPLETED|CANCELLED
 *        [&driverId=drv-...] [&lat=..&lng=..]
 * ASSIGNED/ACCEPTED assign the preferred or the nearest free driver and car, IN_TRANSIT puts the
 * driver at the pickup, COMPLETED at the drop-off and sets the totals (gift card first, then
 * card), CANCELLED cancels as the driver/system. lat/lng move the booking's driver. Each step
 * records the push the rider would get (see pushes()). The same is available in-process through
 * setBookingStatus.
 *
 * Run: java -Drider.server.port=5000 stubserver.RiderServer. In tests: RiderServer.start(0).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class RiderServer {

    public static final int NEW = 1, ASSIGNED = 2, ACCEPTED = 3, CANCELLED = 4, IN_TRANSIT = 5, COMPLETED = 6,
            ADVANCED = 7, SPLIT = 35;
    /** Seeded accounts (see seed.json). */
    public static final String RIDER_EMAIL = "amelia@example.com", RIDER_PASSWORD = "rider1234";
    public static final String FB_RIDER_EMAIL = "olivia@example.com", FB_RIDER_TOKEN = "fb-token-olivia";
    public static final String FB_NEW_USER_TOKEN = "fb-token-grace";

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private Consumer<JsonObject> pushListener;
    private int seq;

    // ---- state (guarded by this) ----
    private JsonObject config, pricing, s3, serviceArea;
    private JsonArray facilities, promotions, posts, pages, facebookUsers, preferredDriverIds;
    private final Map<String, JsonObject> drivers = new LinkedHashMap<>();
    private final Map<String, JsonObject> cars = new LinkedHashMap<>();
    private final Map<String, JsonObject> riders = new LinkedHashMap<>();
    private final Map<String, JsonObject> bookings = new LinkedHashMap<>();
    private final Map<String, JsonObject> uploads = new LinkedHashMap<>();
    private final Map<String, JsonObject> estimates = new HashMap<>();
    private final Map<Long, JsonObject> giftCodes = new LinkedHashMap<>();
    private final Map<String, byte[]> objects = new HashMap<>();
    private final Map<String, String> objectTypes = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> phoneCodes = new HashMap<>();
    private final List<JsonObject> pushes = new ArrayList<>();
    private final List<JsonObject> passwordResets = new ArrayList<>();
    private final List<JsonObject> phoneCodeRequests = new ArrayList<>();

    private RiderServer(int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "rider-stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::exchange);
        registerRoutes();
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static RiderServer start(int port) {
        try {
            return new RiderServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the stub server on port " + port, e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        RiderServer server = start(Integer.parseInt(System.getProperty("rider.server.port", "5000")));
        System.out.println("Rider stub server listening on " + server.baseUrl());
        Thread.currentThread().join();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Base URL for rider.api.url and rider.wordpress.url, ending in "/". */
    public String baseUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    // ================================================================================
    // State API for tests. Returned objects are the live state (JSON as stored; keys starting
    // with "$" are server-internal and never sent). Change state inside edit(...).
    // ================================================================================

    /** Drops all state and loads seed.json again. */
    public synchronized void reset() {
        for (Map<?, ?> m : Arrays.asList(drivers, cars, riders, bookings, uploads, estimates, giftCodes, objects,
                objectTypes, sessions, phoneCodes)) {
            m.clear();
        }
        pushes.clear();
        passwordResets.clear();
        phoneCodeRequests.clear();
        loadSeed(readSeed());
    }

    public synchronized void edit(Consumer<RiderServer> change) {
        change.accept(this);
    }

    /** The confirmation code last sent to this phone (as the app sends it), or null. */
    public synchronized String phoneCode(String phone) {
        return phoneCodes.get(normPhone(phone));
    }

    /** A rider by id, email or phone, or null. */
    public synchronized JsonObject rider(String idEmailOrPhone) {
        if (idEmailOrPhone == null) return null;
        if (riders.containsKey(idEmailOrPhone)) return riders.get(idEmailOrPhone);
        for (JsonObject r : riders.values()) {
            if (idEmailOrPhone.equalsIgnoreCase(str(r, "email")) || normPhone(idEmailOrPhone).equals(str(r, "phone")))
                return r;
        }
        return null;
    }

    /** Opens a session for a rider (as a login would) and returns its auth_key. */
    public synchronized String createSession(String idEmailOrPhone) {
        JsonObject r = rider(idEmailOrPhone);
        if (r == null) throw new IllegalArgumentException("No rider " + idEmailOrPhone);
        String token = newToken();
        sessions.put(token, str(r, "_id"));
        return token;
    }

    public synchronized boolean isSessionValid(String token) {
        return sessions.containsKey(token);
    }

    public synchronized JsonObject booking(String id) {
        return bookings.get(id);
    }

    /** All bookings of a rider (main and split), oldest first. */
    public synchronized List<JsonObject> bookingsOf(String idEmailOrPhone) {
        JsonObject r = rider(idEmailOrPhone);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : bookings.values()) if (r != null && str(r, "_id").equals(str(b, "rider"))) out.add(b);
        return out;
    }

    /** The booking as the app would receive it (driver and car filled in). */
    public synchronized JsonObject bookingJson(String id) {
        return bookingOut(bookings.get(id));
    }

    /** Same as the control call; returns the booking as sent to the app. */
    public synchronized JsonObject setBookingStatus(String bookingId, String status) {
        return control(bookingId, status, null, null, null);
    }

    public synchronized List<JsonObject> cards(String idEmailOrPhone) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(rider(idEmailOrPhone), "$cards")) out.add(e.getAsJsonObject());
        return out;
    }

    public synchronized List<JsonObject> giftCards(String idEmailOrPhone) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(rider(idEmailOrPhone), "$giftCards")) out.add(e.getAsJsonObject());
        return out;
    }

    /** The promotions on offer (seeded from seed.json), live: add to it inside edit(...). */
    public synchronized JsonArray promotions() {
        return promotions;
    }

    public synchronized JsonObject upload(String id) {
        return uploads.get(id);
    }

    /** Bytes stored for an upload's key (null before the S3 PUT). */
    public synchronized byte[] uploadBytes(String id) {
        JsonObject u = uploads.get(id);
        return u == null ? null : objects.get(str(u, "key"));
    }

    public synchronized JsonObject driver(String id) {
        return drivers.get(id);
    }

    public synchronized void moveDriver(String driverId, double lat, double lng) {
        JsonObject d = drivers.get(driverId);
        JsonObject loc = d.getAsJsonObject("driverLocation");
        JsonArray g = loc.getAsJsonArray("geo");
        double bearing = bearing(g.get(1).getAsDouble(), g.get(0).getAsDouble(), lat, lng);
        loc.add("geo", geo(lat, lng));
        loc.addProperty("orientation", (float) bearing);
    }

    public synchronized JsonObject config() {
        return config;
    }

    public synchronized JsonObject pricing() {
        return pricing;
    }

    /** Pushes the backend would have sent: {to, gcmToken, data{notificationType, bookingId, ...}}. */
    public synchronized List<JsonObject> pushes() {
        return new ArrayList<>(pushes);
    }

    /**
     * Called for every push from now on, on a server thread that holds the state lock: the
     * listener must not wait for other calls to this server.
     */
    public synchronized void onPush(Consumer<JsonObject> listener) {
        pushListener = listener;
    }

    /** A message from the operator to one rider: records the RIDER_NOTIFICATION push the rider gets. */
    public synchronized void notifyRider(String idEmailOrPhone, String title, String message) {
        JsonObject r = rider(idEmailOrPhone);
        if (r == null) throw new IllegalArgumentException("No rider " + idEmailOrPhone);
        push(str(r, "_id"), "RIDER_NOTIFICATION", null, title, message, null);
    }

    /** The bodies of the phone-code requests, as the app sent them. */
    public synchronized List<JsonObject> phoneCodeRequests() {
        return new ArrayList<>(phoneCodeRequests);
    }

    /** Password reset requests: {email, token, ts}. */
    public synchronized List<JsonObject> passwordResets() {
        return new ArrayList<>(passwordResets);
    }

    // ================================================================================
    // Seed
    // ================================================================================

    private static JsonObject readSeed() {
        try (InputStream in = RiderServer.class.getResourceAsStream("seed.json")) {
            if (in != null) return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            File f = new File("stubs/server/stubserver/seed.json");
            return JsonParser.parseString(Files.readString(f.toPath())).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not found on the class path", e);
        }
    }

    private void loadSeed(JsonObject seed) {
        config = seed.getAsJsonObject("config").deepCopy();
        pricing = seed.getAsJsonObject("pricing").deepCopy();
        s3 = seed.getAsJsonObject("s3").deepCopy();
        serviceArea = seed.getAsJsonObject("serviceArea").deepCopy();
        promotions = seed.getAsJsonArray("promotions").deepCopy();
        posts = seed.getAsJsonArray("posts").deepCopy();
        pages = seed.getAsJsonArray("pages").deepCopy();
        facebookUsers = seed.getAsJsonArray("facebookUsers").deepCopy();
        preferredDriverIds = seed.getAsJsonArray("preferredDrivers").deepCopy();
        facilities = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("facilities")) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            f.addProperty("_id", str(f, "id"));
            f.addProperty("amount", 0);
            facilities.add(f);
        }
        for (JsonElement e : seed.getAsJsonArray("drivers")) {
            JsonObject s = e.getAsJsonObject();
            String id = str(s, "_id");
            JsonObject car = s.getAsJsonObject("car").deepCopy();
            car.addProperty("pictureUploadId", "seed-" + str(car, "_id"));
            cars.put(str(car, "_id"), car);
            JsonObject d = new JsonObject();
            d.addProperty("_id", id);
            d.addProperty("id", id);
            d.addProperty("firstName", str(s, "firstName"));
            d.addProperty("lastName", str(s, "lastName"));
            d.addProperty("phoneNumber", str(s, "phoneNumber"));
            d.add("profile", obj("pictureUploadId", "seed-" + id));
            d.add("driverStats", obj("averageRating", s.get("rating")));
            JsonObject loc = new JsonObject();
            loc.add("geo", geo(num(s, "lat"), num(s, "lng")));
            loc.addProperty("orientation", num(s, "orientation"));
            d.add("driverLocation", loc);
            d.add("accreditationNo", obj("authorityNo", str(s, "authorityNo")));
            d.addProperty("$carId", str(car, "_id"));
            drivers.put(id, d);
        }
        for (JsonElement e : seed.getAsJsonArray("giftCards")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            giftCodes.put(g.get("code").getAsLong(), g);
        }
        for (JsonElement e : seed.getAsJsonArray("riders")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject r = newRider(str(s, "firstName"), str(s, "lastName"), str(s, "email"), str(s, "phone"),
                    str(s, "password"), str(s, "dob"), str(s, "postalCode"), bool(s, "male"), str(s, "facebookId"));
            riders.remove(str(r, "_id"));
            r.addProperty("_id", str(s, "_id"));
            riders.put(str(s, "_id"), r);
            for (JsonElement t : arr(s, "cards")) addCard(r, t.getAsString(), false);
        }
    }

    // ================================================================================
    // HTTP plumbing
    // ================================================================================

    private interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final boolean auth, rawErrors;
        final Handler handler;

        Route(String method, String pattern, boolean auth, boolean rawErrors, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/");
            this.auth = auth;
            this.rawErrors = rawErrors;
            this.handler = handler;
        }
    }

    /** A request: path segments after the leading "/", decoded query, body. */
    private static final class Req {
        String method, base, token, riderId;
        JsonObject rider;
        List<String> path;
        final List<String> params = new ArrayList<>();
        final Map<String, List<String>> query = new LinkedHashMap<>();
        Headers headers;
        byte[] body;
        private JsonObject json;

        String p(int i) {
            return params.get(i);
        }

        String q(String name) {
            List<String> v = query.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        JsonObject json() {
            if (json == null) {
                try {
                    String s = new String(body, StandardCharsets.UTF_8).trim();
                    JsonElement e = s.isEmpty() ? new JsonObject() : JsonParser.parseString(s);
                    json = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                } catch (RuntimeException e) {
                    throw new Fail("The request body is not valid JSON", "BadRequest");
                }
            }
            return json;
        }
    }

    /** A business error: success 0 with message and code (or HTTP status on raw-error routes). */
    private static final class Fail extends RuntimeException {
        final String code;
        final int status;

        Fail(String message, String code) {
            this(message, code, 400);
        }

        Fail(String message, String code, int status) {
            super(message);
            this.code = code;
            this.status = status;
        }
    }

    /** A reply sent as is (no envelope). */
    private static final class Raw {
        final int status;
        final String type;
        final byte[] bytes;
        final Map<String, String> headers = new LinkedHashMap<>();

        Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static Raw json(int status, JsonElement e) {
        return new Raw(status, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject envelope(boolean ok, JsonElement data, String message, String code) {
        JsonObject o = new JsonObject();
        o.addProperty("success", ok ? 1 : 0);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        if (ok) {
            o.add("error", JsonNull.INSTANCE);
        } else {
            JsonObject err = new JsonObject();
            err.addProperty("message", message);
            err.addProperty("errorCode", code);
            o.add("error", err);
        }
        return o;
    }

    private void on(String method, String pattern, boolean auth, Handler h) {
        routes.add(new Route(method, pattern, auth, false, h));
    }

    private void onRaw(String method, String pattern, boolean auth, Handler h) {
        routes.add(new Route(method, pattern, auth, true, h));
    }

    private void exchange(HttpExchange ex) throws IOException {
        Raw out;
        String base = baseUrl();
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            r.headers = ex.getRequestHeaders();
            String host = r.headers.getFirst("Host");
            if (host != null && !host.isEmpty()) base = "http://" + host + "/";
            r.base = base;
            String path = ex.getRequestURI().getPath();
            r.path = new ArrayList<>();
            for (String s : path.split("/")) if (!s.isEmpty()) r.path.add(s);
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    if (pair.isEmpty()) continue;
                    int i = pair.indexOf('=');
                    String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                    String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
                    r.query.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
                }
            }
            try (InputStream in = ex.getRequestBody()) {
                r.body = in.readAllBytes();
            }
            out = dispatch(r);
        } catch (Exception e) {
            e.printStackTrace();
            out = json(500, envelope(false, null, "Internal server error: " + e, "InternalError"));
        }
        byte[] bytes = out.bytes;
        if (out.type.startsWith("application/json") || out.type.startsWith("text/html")) {
            bytes = new String(bytes, StandardCharsets.UTF_8).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", out.type);
        for (Map.Entry<String, String> h : out.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(out.status, head || bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!head) os.write(bytes);
        }
    }

    private Raw dispatch(Req r) throws Exception {
        boolean pathMatched = false;
        for (Route route : routes) {
            if (!matches(route, r)) continue;
            pathMatched = true;
            if (!route.method.equals(r.method) && !("HEAD".equals(r.method) && "GET".equals(route.method))) continue;
            synchronized (this) {
                try {
                    if (route.auth) authenticate(r);
                    Object res = route.handler.handle(r);
                    return res instanceof Raw ? (Raw) res : json(200, envelope(true, (JsonElement) res, null, null));
                } catch (Fail f) {
                    return json(route.rawErrors ? f.status : 200, envelope(false, null, f.getMessage(), f.code));
                }
            }
        }
        return json(pathMatched ? 405 : 404, envelope(false, null, (pathMatched ? "Method not allowed: " : "Not found: ")
                + r.method + " /" + String.join("/", r.path), pathMatched ? "MethodNotAllowed" : "NotFound"));
    }

    /** Pattern parts: literal, "{}" (one segment, a param) or "**" (the rest, one param). */
    private static boolean matches(Route route, Req r) {
        r.params.clear();
        String[] parts = route.parts;
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].equals("**")) {
                if (r.path.size() <= i) return false;
                r.params.add(String.join("/", r.path.subList(i, r.path.size())));
                return true;
            }
            if (i >= r.path.size()) return false;
            if (parts[i].equals("{}")) r.params.add(r.path.get(i));
            else if (!parts[i].equals(r.path.get(i))) return false;
        }
        return parts.length == r.path.size();
    }

    private void authenticate(Req r) {
        String h = r.headers.getFirst("Authorization");
        String token = h == null ? null : h.replaceFirst("(?i)^Bearer\\s+", "").trim();
        String riderId = token == null ? null : sessions.get(token);
        if (riderId == null || !riders.containsKey(riderId))
            throw new Fail("Your session has expired. Please log in again.", "Unauthorized", 401);
        r.token = token;
        r.riderId = riderId;
        r.rider = riders.get(riderId);
    }

    private void registerRoutes() {
        // accounts
        on("POST", "auth/login", false, this::login);
        onRaw("POST", "auth/password/forgot", false, this::forgotPassword);
        on("POST", "auth/phone-code", false, this::sendPhoneCode);
        on("POST", "auth/signup", false, this::signUp);
        on("POST", "auth/logout", true, r -> {
            sessions.remove(r.token);
            return new JsonPrimitive(true);
        });
        on("GET", "rider/me", true, r -> publicCopy(r.rider));
        on("PATCH", "rider/me", true, this::updateRider);
        // uploads
        on("POST", "rider/uploads", true, this::initUpload);
        on("PUT", "rider/uploads/{}", true, this::finishUpload);
        on("GET", "uploads/{}", false, this::servePicture);
        onRaw("PUT", "s3/{}/**", false, r -> s3Put(r, r.p(0), r.p(1)));
        onRaw("GET", "s3/{}/**", false, r -> s3Get(r.p(0), r.p(1)));
        // settings and map
        on("GET", "config", false, r -> {
            // A test may set "$refuse" (a message) to have the config refused.
            if (config.has("$refuse")) throw new Fail(str(config, "$refuse"), "ConfigUnavailable");
            return publicCopy(config);
        });
        on("GET", "facilities", false, r -> publicCopy(facilities));
        on("GET", "service-area/check", false, this::serviceAreaCheck);
        on("POST", "drivers/nearby", true, this::nearbyDrivers);
        on("POST", "estimates/eta", true, this::eta);
        on("POST", "estimates/fare", true, this::fareEstimate);
        on("GET", "directions", false, this::directions);
        // bookings
        on("POST", "bookings", true, this::placeBooking);
        on("GET", "bookings", true, this::listBookings);
        on("GET", "bookings/{}", true, r -> bookingOut(visibleBooking(r, r.p(0))));
        onRaw("GET", "bookings/{}/map", false, r -> bookings.containsKey(r.p(0)) ? new Raw(200, "image/png", png("map"))
                : new Raw(404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8)));
        on("GET", "bookings/{}/invitation", true, r -> bookingOut(invitationFor(r, r.p(0))));
        on("PUT", "bookings/{}", true, this::updateBooking);
        on("POST", "bookings/{}/cancel/quote", true, this::cancelQuote);
        on("POST", "bookings/{}/cancel", true, this::cancelBooking);
        on("GET", "bookings/{}/share", true, this::shareUrl);
        onRaw("POST", "bookings/{}/invites", true, this::invite);
        on("POST", "bookings/{}/invites/response", true, this::inviteResponse);
        onRaw("POST", "bookings/{}/invites/remove", true, this::removeInvite);
        on("GET", "share/{}", false, this::sharePage);
        // payments, promotions, drivers
        on("GET", "rider/cards", true, r -> cardList(r.rider));
        on("POST", "rider/cards", true, this::addCardCall);
        on("GET", "rider/cards/{}", true, r -> publicCopy(ownCard(r.rider, r.p(0))));
        on("DELETE", "rider/cards/{}", true, this::deleteCard);
        on("GET", "rider/gift-cards", true, r -> giftCardList(r.rider));
        on("POST", "rider/gift-cards", true, this::redeemGiftCard);
        on("GET", "rider/promotions", true, this::promotionList);
        on("GET", "rider/promotions/validate", true, this::validatePromotion);
        on("GET", "rider/preferred-drivers", true, r -> preferredDrivers());
        // WordPress
        on("GET", "wp-json/wp/v2/posts", false, this::wpPosts);
        on("GET", "wp-json/wp/v2/pages", false, this::wpPages);
        // driver side stand-in
        onRaw("POST", "control/bookings/{}/status", false, r -> {
            Double lat = r.q("lat") == null ? null : Double.valueOf(r.q("lat"));
            Double lng = r.q("lng") == null ? null : Double.valueOf(r.q("lng"));
            if (lat != null && lng == null || lat == null && lng != null) throw new Fail("lat and lng go together", "BadRequest");
            return control(r.p(0), r.q("status"), r.q("driverId"), lat, lng);
        });
    }

    // ================================================================================
    // Accounts
    // ================================================================================

    private JsonElement login(Req r) {
        JsonObject b = r.json();
        if (b.has("facebook") && b.get("facebook").isJsonObject()) return facebookLogin(str(b.getAsJsonObject("facebook"), "token"));
        JsonObject cred = b.has("rider") && b.get("rider").isJsonObject() ? b.getAsJsonObject("rider") : b;
        String email = str(cred, "email"), password = str(cred, "password");
        if (blank(email) || blank(password)) throw new Fail("Please enter your email and password", "InvalidCredentials");
        JsonObject rider = riderByEmail(email);
        if (rider == null || !hash(password).equals(str(rider, "$password")))
            throw new Fail("The email or password you entered is incorrect", "InvalidCredentials");
        return loginResult(rider);
    }

    private JsonObject loginResult(JsonObject rider) {
        String token = newToken();
        sessions.put(token, str(rider, "_id"));
        JsonObject o = new JsonObject();
        o.addProperty("auth_key", token);
        o.add("rider", publicCopy(rider));
        o.addProperty("signupRequired", false);
        return o;
    }

    private JsonElement facebookLogin(String token) {
        if (blank(token)) throw new Fail("Facebook login failed. Please try again.", "InvalidFacebookToken");
        JsonObject fb = null;
        for (JsonElement e : facebookUsers) if (token.equals(str(e.getAsJsonObject(), "token"))) fb = e.getAsJsonObject();
        String facebookId = fb != null ? str(fb, "facebookId") : "fb-" + sha256(token).substring(0, 12);
        for (JsonObject rider : riders.values()) if (facebookId.equals(str(rider, "facebookId"))) return loginResult(rider);
        // Not linked to an account yet: the app continues with sign-up, prefilled from Facebook.
        JsonObject pre = new JsonObject();
        pre.add("_id", JsonNull.INSTANCE);
        pre.addProperty("firstName", fb == null ? null : str(fb, "firstName"));
        pre.addProperty("lastName", fb == null ? null : str(fb, "lastName"));
        pre.addProperty("email", fb == null ? null : str(fb, "email"));
        pre.addProperty("dob", fb == null ? null : str(fb, "dob"));
        pre.addProperty("facebookId", facebookId);
        pre.add("gcmToken", JsonNull.INSTANCE);
        JsonObject profile = new JsonObject();
        profile.addProperty("postalCode", fb == null ? null : str(fb, "postalCode"));
        profile.add("pictureUploadId", JsonNull.INSTANCE);
        profile.addProperty("allowPushNotifications", true);
        profile.addProperty("isEmailConfirmed", false);
        profile.addProperty("isPhoneConfirmed", false);
        pre.add("profile", profile);
        JsonObject o = new JsonObject();
        o.add("auth_key", JsonNull.INSTANCE);
        o.add("rider", pre);
        o.addProperty("signupRequired", true);
        return o;
    }

    private JsonElement forgotPassword(Req r) {
        String email = str(r.json(), "email");
        if (blank(email)) throw new Fail("Please enter your email address", "InvalidEmail", 400);
        JsonObject rider = riderByEmail(email);
        if (rider == null) throw new Fail("No account uses this email address", "UnknownEmail", 404);
        String token = newToken();
        rider.getAsJsonObject("profile").addProperty("forgotPasswordToken", token);
        JsonObject reset = new JsonObject();
        reset.addProperty("email", str(rider, "email"));
        reset.addProperty("token", token);
        reset.addProperty("ts", now());
        passwordResets.add(reset);
        return new JsonPrimitive("We have sent you an email with a link to reset your password");
    }

    private JsonElement sendPhoneCode(Req r) {
        JsonObject b = r.json();
        phoneCodeRequests.add(b);
        String phone = normPhone(str(b, "phone"));
        if (!phone.matches("\\+?[0-9]{8,15}")) throw new Fail("Please enter a valid mobile number", "InvalidPhoneNumber");
        String email = str(b, "email");
        if (!blank(email) && riderByEmail(email) != null)
            throw new Fail("An account with this email already exists", "EmailAlreadyExists");
        if (rider(phone) != null) throw new Fail("An account with this mobile number already exists", "PhoneAlreadyExists");
        String code = String.format("%04d", random.nextInt(10000));
        phoneCodes.put(phone, code);
        return new JsonPrimitive("A confirmation code was sent to " + phone);
    }

    private JsonElement signUp(Req r) {
        JsonObject b = r.json();
        String phone = normPhone(str(b, "phone"));
        String code = str(b, "confirmationCode");
        String expected = phoneCodes.get(phone);
        if (expected == null || code == null || !expected.equals(code.trim()))
            throw new Fail("The confirmation code you entered is not correct", "InvalidPhoneConfirmationCode");
        String first = str(b, "firstName"), last = str(b, "lastName"), email = str(b, "email");
        String password = str(b, "password"), facebookId = str(b, "facebookId");
        if (!blank(facebookId)) {
            for (JsonElement e : facebookUsers)
                if (facebookId.equals(str(e.getAsJsonObject(), "token"))) facebookId = str(e.getAsJsonObject(), "facebookId");
        }
        if (blank(first) || blank(last) || blank(email))
            throw new Fail("Please fill in your name and email", "MissingFields");
        if (blank(password) && blank(facebookId)) throw new Fail("Please choose a password", "MissingPassword");
        if (riderByEmail(email) != null) throw new Fail("An account with this email already exists", "EmailAlreadyExists");
        if (rider(phone) != null) throw new Fail("An account with this mobile number already exists", "PhoneAlreadyExists");
        if (!blank(facebookId)) {
            for (JsonObject other : riders.values())
                if (facebookId.equals(str(other, "facebookId")))
                    throw new Fail("This Facebook account is already registered", "FacebookAlreadyExists");
        }
        JsonObject rider = newRider(first, last, email, phone, password, str(b, "dob"),
                str(b, "postCode"), bool(b, "male"), blank(facebookId) ? null : facebookId);
        rider.getAsJsonObject("profile").addProperty("isPhoneConfirmed", true);
        phoneCodes.remove(phone);
        return loginResult(rider);
    }

    private JsonObject newRider(String first, String last, String email, String phone, String password, String dob,
                                String postalCode, boolean male, String facebookId) {
        String id = newId("rdr");
        JsonObject r = new JsonObject();
        r.addProperty("_id", id);
        r.addProperty("firstName", first);
        r.addProperty("lastName", last);
        r.addProperty("email", email == null ? null : email.trim().toLowerCase(Locale.ROOT));
        r.addProperty("phone", normPhone(phone));
        r.addProperty("dob", dob);
        r.addProperty("male", male);
        r.addProperty("facebookId", facebookId);
        r.add("gcmToken", JsonNull.INSTANCE);
        r.add("apnToken", JsonNull.INSTANCE);
        r.addProperty("createdTs", now());
        r.addProperty("updatedTs", now());
        r.addProperty("__v", 0);
        JsonObject profile = new JsonObject();
        profile.addProperty("isEmailConfirmed", false);
        profile.addProperty("isPhoneConfirmed", true);
        profile.addProperty("allowPushNotifications", true);
        profile.add("forgotPasswordToken", JsonNull.INSTANCE);
        profile.add("pictureUploadId", JsonNull.INSTANCE);
        profile.addProperty("postalCode", postalCode);
        r.add("profile", profile);
        r.add("history", obj("lastCardId", null));
        r.add("stripe", obj("customerId", null));
        r.addProperty("$password", blank(password) ? "" : hash(password));
        r.add("$cards", new JsonArray());
        r.add("$giftCards", new JsonArray());
        r.add("$usedPromotions", new JsonArray());
        riders.put(id, r);
        return r;
    }

    private JsonElement updateRider(Req r) {
        JsonObject b = r.json(), rider = r.rider, profile = rider.getAsJsonObject("profile");
        if (present(b, "allow_push_notifications"))
            profile.addProperty("allowPushNotifications", b.get("allow_push_notifications").getAsBoolean());
        if (present(b, "picture_upload_id")) {
            String id = b.get("picture_upload_id").getAsString();
            JsonObject u = uploads.get(id);
            if (u == null || !r.riderId.equals(str(u, "$owner"))) throw new Fail("Unknown picture upload", "UploadNotFound");
            profile.addProperty("pictureUploadId", id);
        }
        if (present(b, "apnToken")) rider.addProperty("apnToken", b.get("apnToken").getAsString());
        if (present(b, "gcmToken")) rider.addProperty("gcmToken", b.get("gcmToken").getAsString());
        if (present(b, "postal_code")) {
            String pc = b.get("postal_code").getAsString().trim();
            if (!pc.matches("[0-9]{4}")) throw new Fail("Please enter a valid postcode", "InvalidPostcode");
            profile.addProperty("postalCode", pc);
        }
        if (present(b, "dob")) rider.addProperty("dob", b.get("dob").getAsString());
        rider.addProperty("updatedTs", now());
        return publicCopy(rider);
    }

    // ================================================================================
    // Uploads and the S3 stand-in
    // ================================================================================

    private JsonElement initUpload(Req r) {
        String mime = null, name = null;
        for (Map.Entry<String, JsonElement> e : r.json().entrySet()) {
            if (!e.getValue().isJsonPrimitive()) continue;
            String v = e.getValue().getAsString();
            if (mime == null && v.matches("[a-z]+/[a-zA-Z0-9.+-]+")) mime = v;
            else if (name == null) name = v;
        }
        if (blank(name)) name = "picture";
        if (mime == null) mime = name.toLowerCase(Locale.ROOT).endsWith(".png") ? "image/png" : "image/jpeg";
        if (!mime.startsWith("image/")) throw new Fail("Only pictures can be uploaded", "InvalidUploadType");
        String id = newId("upl");
        JsonObject u = new JsonObject();
        u.addProperty("_id", id);
        u.addProperty("name", name);
        u.addProperty("mime", mime);
        u.addProperty("status", "pending");
        u.addProperty("scope", "rider");
        u.addProperty("ts", now());
        u.addProperty("__v", 0);
        u.addProperty("key", "riders/" + r.riderId + "/" + id + "/" + name.replaceAll("[^A-Za-z0-9._-]", "_"));
        u.addProperty("$owner", r.riderId);
        uploads.put(id, u);
        JsonObject o = new JsonObject();
        o.add("upload", publicCopy(u));
        o.addProperty("accessKey", str(s3, "accessKey"));
        o.addProperty("secretKey", str(s3, "secretKey"));
        o.addProperty("bucket", str(s3, "bucket"));
        o.addProperty("region", str(s3, "region"));
        return o;
    }

    private JsonElement finishUpload(Req r) {
        JsonObject u = uploads.get(r.p(0));
        if (u == null || !r.riderId.equals(str(u, "$owner"))) throw new Fail("Upload not found", "UploadNotFound");
        String status = String.valueOf(str(r.json(), "status"));
        if (status.equals("complete")) {
            if (!objects.containsKey(str(u, "key"))) throw new Fail("The file has not been uploaded", "UploadMissing");
            u.addProperty("status", "complete");
        } else if (status.equals("cancel")) {
            u.addProperty("status", "cancelled");
            objects.remove(str(u, "key"));
        } else {
            throw new Fail("Unknown upload status", "InvalidUploadStatus");
        }
        return publicCopy(u);
    }

    private Object servePicture(Req r) {
        String id = r.p(0);
        if (id.startsWith("seed-")) return new Raw(200, "image/png", png(id));
        JsonObject u = uploads.get(id);
        byte[] bytes = u == null ? null : objects.get(str(u, "key"));
        if (u == null || !"complete".equals(str(u, "status")) || bytes == null)
            return new Raw(404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        return new Raw(200, str(u, "mime"), bytes);
    }

    private Object s3Put(Req r, String bucket, String key) throws Exception {
        if (!bucket.equals(str(s3, "bucket"))) return s3Error(404, "NoSuchBucket");
        byte[] data = r.body;
        String encoding = String.valueOf(r.headers.getFirst("Content-Encoding"));
        String sha = String.valueOf(r.headers.getFirst("x-amz-content-sha256"));
        if (encoding.contains("aws-chunked") || sha.startsWith("STREAMING-")) data = decodeAwsChunked(data);
        // The stored bytes are never checked against Content-MD5 or x-amz-content-sha256. S3
        // refuses such a PUT when its payload does not match, with BadDigest or
        // XAmzContentSHA256Mismatch; this one keeps whatever arrived.
        objects.put(key, data);
        String type = r.headers.getFirst("Content-Type");
        // A PUT without Content-Type is kept as application/octet-stream. S3 stores
        // binary/octet-stream in that case, so a GET of the same key gives a different type here.
        objectTypes.put(key, type == null ? "application/octet-stream" : type);
        Raw ok = new Raw(200, "application/xml", new byte[0]);
        ok.headers.put("ETag", "\"" + hex(MessageDigest.getInstance("MD5").digest(data)) + "\"");
        return ok;
    }

    private Object s3Get(String bucket, String key) {
        byte[] data = bucket.equals(str(s3, "bucket")) ? objects.get(key) : null;
        // A request for the wrong bucket also lands here and is answered NoSuchKey. S3 would
        // answer NoSuchBucket, as s3Put here does.
        if (data == null) return s3Error(404, "NoSuchKey");
        return new Raw(200, objectTypes.get(key), data);
    }

    private static Raw s3Error(int status, String code) {
        // Message repeats the code word. S3 puts a readable sentence there and adds fields such as
        // RequestId and Resource, so a client that shows the message will show the bare code here.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + code
                + "</Message></Error>";
        return new Raw(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** Body of a signed streaming upload: "hexlen;chunk-signature=...\r\n data \r\n ... 0;...\r\n\r\n". */
    private static byte[] decodeAwsChunked(byte[] in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < in.length) {
            int eol = i;
            while (eol + 1 < in.length && !(in[eol] == '\r' && in[eol + 1] == '\n')) eol++;
            String header = new String(in, i, eol - i, StandardCharsets.US_ASCII);
            int semi = header.indexOf(';');
            // Only the hex size before the ';' is used, and the chunk-signature after it is
            // dropped unchecked. S3 checks each chunk's signature in a signed streaming upload and
            // refuses the request when one does not match.
            int size = Integer.parseInt((semi < 0 ? header : header.substring(0, semi)).trim(), 16);
            i = eol + 2;
            if (size == 0) break;
            out.write(in, i, size);
            i += size + 2;
        }
        return out.toByteArray();
    }

    // ================================================================================
    // Map: area, drivers, ETA, fares, directions
    // ================================================================================

    private Object serviceAreaCheck(Req r) {
        double lat, lng;
        try {
            lat = Double.parseDouble(r.q("lat"));
            lng = Double.parseDouble(r.q("lng"));
        } catch (RuntimeException e) {
            return json(200, envelope(false, null, "A location is required", "BadRequest"));
        }
        boolean inside = inServiceArea(lat, lng);
        JsonObject o = envelope(true, new JsonPrimitive(inside), null, null);
        if (!inside) {
            JsonObject err = new JsonObject();
            err.addProperty("message", "We don't operate in this area yet");
            err.addProperty("errorCode", "UnsupportedArea");
            o.add("error", err);
        }
        return json(200, o);
    }

    private boolean inServiceArea(double lat, double lng) {
        JsonArray poly = serviceArea.getAsJsonArray("polygon");
        boolean inside = false;
        for (int i = 0, j = poly.size() - 1; i < poly.size(); j = i++) {
            double xi = poly.get(i).getAsJsonArray().get(0).getAsDouble(), yi = poly.get(i).getAsJsonArray().get(1).getAsDouble();
            double xj = poly.get(j).getAsJsonArray().get(0).getAsDouble(), yj = poly.get(j).getAsJsonArray().get(1).getAsDouble();
            if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) inside = !inside;
        }
        return inside;
    }

    private JsonElement nearbyDrivers(Req r) {
        double[] box = bbox(r.json().get("bbox"));
        JsonArray out = new JsonArray();
        for (JsonObject d : drivers.values()) {
            if (driverBusy(str(d, "_id"))) continue;
            double[] p = driverPos(d);
            if (p[0] >= box[0] && p[0] <= box[1] && p[1] >= box[2] && p[1] <= box[3]) out.add(publicCopy(d));
        }
        return out;
    }

    /** Bounds as {minLat, maxLat, minLng, maxLng} from the bbox object: corners "ne" and "sw", each [lng, lat]. */
    private static double[] bbox(JsonElement e) {
        JsonObject o = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        JsonArray ne = arr(o, "ne"), sw = arr(o, "sw");
        if (ne.size() < 2 || sw.size() < 2) throw new Fail("The map bounds are missing", "BadRequest");
        double[] a = {ne.get(1).getAsDouble(), ne.get(0).getAsDouble()}, b = {sw.get(1).getAsDouble(), sw.get(0).getAsDouble()};
        return new double[]{Math.min(a[0], b[0]), Math.max(a[0], b[0]), Math.min(a[1], b[1]), Math.max(a[1], b[1])};
    }

    private JsonElement eta(Req r) {
        JsonObject b = r.json();
        double[] start = loc(b, "start_location");
        if (start == null) throw new Fail("A pickup location is required", "BadRequest");
        double[] end = loc(b, "end_location");
        if (end != null) return etaJson(travel(start, end));
        JsonObject d = nearestFreeDriver(start, null);
        if (d == null) throw new Fail("No cars available", "NoCarsAvailable");
        return etaJson(travel(driverPos(d), start));
    }

    private JsonObject nearestFreeDriver(double[] to, Integer carSize) {
        JsonObject best = null;
        double bestM = num(pricing, "maxPickupKm") * 1000;
        for (JsonObject d : drivers.values()) {
            if (driverBusy(str(d, "_id"))) continue;
            if (carSize != null && carSize == 1 && num(cars.get(str(d, "$carId")), "carSize") < 1) continue;
            double m = haversine(driverPos(d), to);
            if (m <= bestM) {
                best = d;
                bestM = m;
            }
        }
        return best;
    }

    private JsonElement fareEstimate(Req r) {
        JsonObject b = r.json();
        JsonObject est = computeFare(r.rider, b, bool(b, "isAdvancedBooking"), b.get("schedule"),
                str(b, "promotion"), str(b, "preferredDriverId"), (int) num(b, "accompanyingRider", 4));
        int tab = tabFor((int) num(b, "carSize"), bool(b, "isDelivery"));
        JsonObject o = new JsonObject();
        o.add("estimates", est.getAsJsonArray("estimates").deepCopy());
        o.addProperty("chargeAmount", est.getAsJsonArray("estimates").get(tab).getAsJsonObject().get("fareEstimate").getAsInt());
        o.addProperty("fareEstimateId", str(est, "_id"));
        JsonObject d = nearestFreeDriver(loc(b, "start_location"), null);
        if (d != null) {
            JsonObject e = etaJson(travel(driverPos(d), loc(b, "start_location")));
            o.add("duration", e.get("duration"));
            o.add("distance", e.get("distance"));
        }
        return o;
    }

    private static int tabFor(int carSize, boolean isDelivery) {
        return isDelivery ? 2 : carSize == 1 ? 1 : 0;
    }

    /** Prices every tab for a trip, stores the quote and returns it ({_id, estimates[...], ...}). */
    private JsonObject computeFare(JsonObject rider, JsonObject b, boolean advanced, JsonElement schedule, String promoCode,
                                   String preferredDriverId, int accompanyingRider) {
        double[] start = loc(b, "start_location"), end = loc(b, "end_location");
        if (start == null || end == null) throw new Fail("Pickup and destination are required", "BadRequest");
        if (!inServiceArea(start[0], start[1])) throw new Fail("We don't operate in this area yet", "UnsupportedArea");
        if (advanced) checkSchedule(schedule);
        if (!blank(preferredDriverId) && !isPreferredDriver(preferredDriverId))
            throw new Fail("This driver can't be requested", "InvalidPreferredDriver");
        double[] trip = travel(start, end);
        int facilitiesTotal = 0;
        for (JsonElement e : arr(b, "facilitiesList")) facilitiesTotal += facilityLine(e.getAsJsonObject()).get("price").getAsInt();
        boolean children = facilitiesTotal > 0 || accompanyingRider >= 0 && accompanyingRider <= 3;
        JsonObject promo = discountPromotion(rider, promoCode);
        JsonArray list = new JsonArray();
        for (JsonElement e : pricing.getAsJsonArray("fares")) {
            JsonObject f = e.getAsJsonObject();
            boolean delivery = bool(f, "isDelivery");
            int amount = 0;
            if (!(delivery && children)) {
                double fare = num(f, "baseFare") + num(f, "perKm") * trip[0] / 1000 + num(f, "perMinute") * trip[1] / 60;
                amount = (int) Math.round(Math.max(fare, num(f, "minimumFare"))) + facilitiesTotal
                        + (advanced ? (int) num(pricing, "advanceBookingFee") : 0) + (int) num(pricing, "stateLevy");
            }
            int discounted = amount;
            if (promo != null && amount > 0) {
                int off = promo.has("percentOff") ? (int) Math.round(amount * num(promo, "percentOff") / 100) : (int) num(promo, "amountOff");
                discounted = Math.max(0, amount - off);
            }
            JsonObject t = new JsonObject();
            t.addProperty("tab", (int) num(f, "tab"));
            t.addProperty("carSize", (int) num(f, "carSize"));
            t.addProperty("title", str(f, "title"));
            t.addProperty("isDelivery", delivery);
            t.addProperty("fareEstimate", discounted);
            t.addProperty("promotionApplied", promo != null && amount > 0 ? "APPLIED" : "");
            t.addProperty("originalAmount", amount);
            list.add(t);
        }
        JsonObject est = new JsonObject();
        est.addProperty("_id", newId("fare"));
        est.addProperty("rider", str(rider, "_id"));
        est.add("estimates", list);
        est.addProperty("promotion", promo == null ? null : str(promo, "code"));
        est.addProperty("distance", (int) trip[0]);
        est.addProperty("duration", (int) trip[1]);
        est.addProperty("facilitiesTotal", facilitiesTotal);
        est.add("start", geo(start[0], start[1]));
        est.add("end", geo(end[0], end[1]));
        estimates.put(str(est, "_id"), est);
        return est;
    }

    /** One facility line of a request, as {id, title, seats, price (total cents)}. */
    private JsonObject facilityLine(JsonObject line) {
        String id = str(line, "id");
        int seats = (int) num(line, "amount");
        JsonObject facility = null;
        for (JsonElement e : facilities) if (str(e.getAsJsonObject(), "id").equals(id)) facility = e.getAsJsonObject();
        if (facility == null) throw new Fail("Unknown facility " + id, "InvalidFacility");
        if (seats < 0 || seats > 4) throw new Fail("Please choose up to 4 of each seat", "InvalidFacility");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("title", str(facility, "title"));
        o.addProperty("seats", seats);
        o.addProperty("price", seats * (int) num(facility, "price"));
        return o;
    }

    /** An unused, active DISCOUNT promotion with this code, or null. */
    private JsonObject discountPromotion(JsonObject rider, String code) {
        if (blank(code)) return null;
        for (JsonElement e : promotions) {
            JsonObject p = e.getAsJsonObject();
            if ("DISCOUNT".equals(str(p, "type")) && code.trim().equalsIgnoreCase(str(p, "code"))
                    && !arr(rider, "$usedPromotions").contains(new JsonPrimitive(str(p, "code")))) return p;
        }
        return null;
    }

    private long checkSchedule(JsonElement schedule) {
        if (!bool(config, "enableAdvanceBooking")) throw new Fail("Advance booking is not available", "AdvanceBookingDisabled");
        Long at = parseDate(schedule);
        if (at == null) throw new Fail("Please choose a pickup time", "InvalidSchedule");
        long min = Long.parseLong(str(config, "minAdvanceBookingMinutes")), days = Long.parseLong(str(config, "maxAdvanceBookingDays"));
        long now = System.currentTimeMillis();
        if (at < now + (min - 15) * 60_000L)
            throw new Fail("Advance bookings must be at least " + min + " minutes ahead", "InvalidSchedule");
        if (at > now + (days + 1) * 86_400_000L)
            throw new Fail("Advance bookings can be made up to " + days + " days ahead", "InvalidSchedule");
        return at;
    }

    private Object directions(Req r) {
        double[] from = latLng(r.q("origin")), to = latLng(r.q("destination"));
        JsonObject o = new JsonObject();
        // Left empty. Google's Directions API gives one geocoded waypoint per origin, stop and
        // destination.
        o.add("geocoded_waypoints", new JsonArray());
        JsonArray routesJson = new JsonArray();
        o.add("routes", routesJson);
        // Origin and destination must be "lat,lng" text. Google's Directions API also takes
        // addresses and place ids and geocodes them. Here anything latLng cannot parse, such as a
        // street address, gives INVALID_REQUEST with no routes.
        if (from == null || to == null) {
            o.addProperty("status", "INVALID_REQUEST");
            return json(200, o);
        }
        // Two legs of a right angle: along the origin's latitude, then along the destination's
        // longitude (one straight segment when they share one).
        List<double[]> pts = new ArrayList<>();
        pts.add(from);
        if (from[0] != to[0] && from[1] != to[1]) pts.add(new double[]{from[0], to[1]});
        pts.add(to);
        double factor = num(pricing, "roadFactor");
        JsonArray steps = new JsonArray();
        double meters = 0, seconds = 0;
        for (int i = 1; i < pts.size(); i++) {
            double[] t = travel(pts.get(i - 1), pts.get(i));
            // travel() multiplies by roadFactor, so dividing by it again leaves each leg's
            // straight-line haversine distance, and the time that distance takes at speedKmh.
            // Google's Directions API measures distance and time along real roads, so its figures
            // for the same points are longer.
            double m = t[0] / factor, s = t[1] / factor;
            meters += m;
            seconds += s;
            JsonObject step = new JsonObject();
            step.add("distance", valueText((int) Math.round(m), km(m)));
            step.add("duration", valueText((int) Math.round(s), mins(s)));
            step.add("start_location", latLngJson(pts.get(i - 1)));
            step.add("end_location", latLngJson(pts.get(i)));
            step.add("polyline", obj("points", encodePolyline(pts.subList(i - 1, i + 1))));
            step.addProperty("travel_mode", "DRIVING");
            steps.add(step);
        }
        JsonObject leg = new JsonObject();
        leg.add("distance", valueText((int) Math.round(meters), km(meters)));
        leg.add("duration", valueText((int) Math.round(seconds), mins(seconds)));
        // The raw query text goes back as the address, e.g. "-33.87,151.21". Google's Directions
        // API returns a formatted street address for each end.
        leg.addProperty("start_address", r.q("origin"));
        leg.addProperty("end_address", r.q("destination"));
        leg.add("start_location", latLngJson(from));
        leg.add("end_location", latLngJson(to));
        leg.add("steps", steps);
        JsonObject route = new JsonObject();
        route.add("legs", new JsonArray());
        route.getAsJsonArray("legs").add(leg);
        route.add("overview_polyline", obj("points", encodePolyline(pts)));
        route.addProperty("summary", "Direct");
        route.addProperty("copyrights", "Stub map data");
        route.add("warnings", new JsonArray());
        routesJson.add(route);
        o.addProperty("status", "OK");
        return json(200, o);
    }

    // ================================================================================
    // Bookings
    // ================================================================================

    private JsonElement placeBooking(Req r) {
        JsonObject b = r.json(), rider = r.rider;
        for (JsonObject other : bookings.values()) {
            if (str(other, "rider").equals(r.riderId) && isActive(other) && !"split".equals(str(other, "type")))
                throw new Fail("You already have a ride in progress", "BookingInProgress");
        }
        boolean advanced = bool(b, "is_advanced");
        int carSize = (int) num(b, "carSize");
        boolean delivery = bool(b, "isDelivery");
        int accompanying = (int) num(b, "accompanyingRider", 4);
        if (delivery && blank(str(b, "notes"))) throw new Fail("Please add the delivery details", "MissingDeliveryNotes");
        String promoCode = str(b, "promotion");
        String preferred = blank(str(b, "preferredDriverId")) ? null : str(b, "preferredDriverId");
        JsonObject est = computeFare(rider, b, advanced, b.get("schedule"), promoCode, preferred, accompanying);
        int tab = tabFor(carSize, delivery);
        JsonObject prior = estimates.get(str(b, "fareEstimateId"));
        if (prior != null && r.riderId.equals(str(prior, "rider")) && prior.get("start").equals(est.get("start"))
                && prior.get("end").equals(est.get("end")) && (prior.get("promotion").isJsonNull() || est.get("promotion").equals(prior.get("promotion")))) {
            est = prior; // the fare the rider was quoted holds
        }
        JsonObject quote = est.getAsJsonArray("estimates").get(tab).getAsJsonObject();
        int fare = quote.get("fareEstimate").getAsInt();
        if (quote.get("originalAmount").getAsInt() <= 0) throw new Fail("This service is not available for this trip", "ServiceUnavailable");

        String cardId = str(b, "card_id");
        JsonObject card = null;
        for (JsonElement e : arr(rider, "$cards")) if (str(e.getAsJsonObject(), "id").equals(cardId)) card = e.getAsJsonObject();
        if (card == null && (!blank(cardId) || giftBalance(rider) <= 0))
            throw new Fail("Please choose a payment card", "InvalidCard");

        String id = newId("bkg");
        JsonObject bk = new JsonObject();
        bk.addProperty("_id", id);
        bk.addProperty("rider", r.riderId);
        bk.addProperty("status", advanced ? ADVANCED : NEW);
        bk.add("type", JsonNull.INSTANCE);
        bk.addProperty("createdTs", now());
        bk.addProperty("updatedTs", now());
        bk.addProperty("__v", 0);
        bk.add("startLoc", b.get("start_location").deepCopy());
        bk.add("endLoc", b.get("end_location").deepCopy());
        bk.add("pickupLoc", JsonNull.INSTANCE);
        bk.add("dropoffLoc", JsonNull.INSTANCE);
        bk.add("driver", JsonNull.INSTANCE);
        bk.add("car", JsonNull.INSTANCE);
        bk.add("totals", JsonNull.INSTANCE);
        JsonObject fees = new JsonObject();
        int levy = (int) num(pricing, "stateLevy"), advFee = advanced ? (int) num(pricing, "advanceBookingFee") : 0;
        fees.addProperty("baseFare", Math.max(0, quote.get("originalAmount").getAsInt() - levy - advFee - (int) num(est, "facilitiesTotal")));
        fees.addProperty("advanceBookingFee", advFee);
        fees.addProperty("tolls", 0);
        fees.addProperty("stateLevy", levy);
        fees.addProperty("ctpLevyAmount", (int) num(pricing, "ctpLevyAmount"));
        fees.addProperty("facilities", (int) num(est, "facilitiesTotal"));
        bk.add("fees", fees);
        JsonObject stripe = new JsonObject();
        stripe.addProperty("cardId", card == null ? null : str(card, "id"));
        for (String k : new String[]{"authId", "authRefundId", "chargeId", "errorType", "errorCode"}) stripe.add(k, JsonNull.INSTANCE);
        bk.add("stripe", stripe);
        bk.add("driverReview", JsonNull.INSTANCE);
        bk.add("riderReview", JsonNull.INSTANCE);
        bk.addProperty("preferredDriver", preferred);
        bk.addProperty("isAdvancedBooking", advanced);
        Long at = advanced ? parseDate(b.get("schedule")) : null;
        bk.addProperty("schedule", at == null ? null : iso(at));
        bk.addProperty("isMaleRiding", bool(b, "with_male_rider"));
        bk.addProperty("accompanyingRider", accompanying);
        bk.addProperty("carSize", carSize);
        bk.addProperty("isDelivery", delivery);
        bk.addProperty("notes", str(b, "notes"));
        bk.add("invitedRiders", new JsonArray());
        bk.addProperty("fareEstimate", fare);
        bk.addProperty("fareEstimateId", str(est, "_id"));
        bk.add("mainBooking", JsonNull.INSTANCE);
        bk.addProperty("isSplitFare", false);
        bk.addProperty("promotion", "APPLIED".equals(str(quote, "promotionApplied")) ? str(est, "promotion") : null);
        bk.addProperty("promotionApplied", str(quote, "promotionApplied"));
        JsonArray facilityList = new JsonArray();
        for (JsonElement e : arr(b, "facilitiesList")) {
            JsonObject line = facilityLine(e.getAsJsonObject());
            if (line.get("seats").getAsInt() <= 0) continue;
            JsonObject f = new JsonObject();
            f.addProperty("_id", str(line, "id"));
            f.addProperty("name", str(line, "title"));
            f.addProperty("seats", line.get("seats").getAsInt());
            facilityList.add(f);
        }
        bk.add("facilitiesList", facilityList);
        bk.add("metadata", metadata(b.get("metadata"), accompanying, facilityList.size() > 0));
        bk.add("updates", new JsonArray());
        bk.add("$children", new JsonArray());
        bk.add("$reports", new JsonArray());
        bk.addProperty("$seq", ++seq);
        bookings.put(id, bk);
        addUpdate(bk, "created");
        if (!"".equals(str(quote, "promotionApplied")) && str(est, "promotion") != null)
            rider.getAsJsonArray("$usedPromotions").add(str(est, "promotion"));

        // Any saved card whose last four digits are 0002 is refused, whatever its brand or full
        // number, and the refusal comes when the booking is placed. Stripe declines only that
        // particular test number this way. In Stripe its token is still created, and the decline
        // comes only when the card is authorised or charged.
        if (card != null && "0002".equals(str(card, "last4"))) {
            // Stripe's "declined" test card.
            stripe.addProperty("errorType", "StripeCardError");
            stripe.addProperty("errorCode", "card_declined");
            setStatus(bk, CANCELLED, "payment_failed");
            push(r.riderId, "INSUFFICIENT_FUNDS", id, "Payment failed", "Your card was declined. Please use another card.", null);
            return bookingOut(bk);
        }
        boolean authorise = !advanced || bool(config, "enableAdvanceBookingFareHold")
                && at - System.currentTimeMillis() <= Long.parseLong(str(config, "minPaymentAuthorisation")) * 3_600_000L;
        if (card != null && authorise) stripe.addProperty("authId", "auth_" + newToken().substring(0, 16));
        if (advanced && preferred != null) {
            bk.addProperty("$driverId", preferred);
            addUpdate(bk, "preferred_driver_confirmed");
        }
        return bookingOut(bk);
    }

    /** Booking metadata [{title, value}] from the ExtraInfo the app sends. */
    private static JsonArray metadata(JsonElement extra, int accompanying, boolean childSeats) {
        JsonArray out = new JsonArray();
        JsonObject x = extra != null && extra.isJsonObject() ? extra.getAsJsonObject() : new JsonObject();
        if (bool(x, "hasPet")) out.add(meta("Pet", "true"));
        if (bool(x, "hasWheelChair")) out.add(meta("Wheelchair", "true"));
        int code = (int) num(x, "accompanyingRider", accompanying);
        if (childSeats && code >= 0 && code <= 3) out.add(meta("Unaccompanied Rider", String.valueOf(code)));
        if (!blank(str(x, "unaccompanyRiderName"))) out.add(meta("Unaccompanied Minor", str(x, "unaccompanyRiderName")));
        if (!blank(str(x, "contactNo"))) out.add(meta("Emergency Contact", str(x, "contactNo")));
        return out;
    }

    private static JsonObject meta(String title, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("value", value);
        return o;
    }

    private JsonElement listBookings(Req r) {
        List<Integer> statuses = new ArrayList<>();
        for (String s : r.query.getOrDefault("status", Collections.emptyList()))
            for (String part : s.split(",")) if (!part.isBlank()) statuses.add(Integer.parseInt(part.trim()));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject b : bookings.values())
            if (r.riderId.equals(str(b, "rider")) && (statuses.isEmpty() || statuses.contains(b.get("status").getAsInt()))) mine.add(b);
        if (statuses.size() == 1 && statuses.get(0) == ADVANCED) {
            mine.sort(Comparator.comparing((JsonObject b) -> str(b, "schedule") == null ? "" : str(b, "schedule")));
        } else {
            mine.sort(Comparator.comparingInt((JsonObject b) -> rank(b.get("status").getAsInt()))
                    .thenComparing(Comparator.comparingInt((JsonObject b) -> b.get("$seq").getAsInt()).reversed()));
        }
        int from = 0;
        if (!blank(r.q("from"))) {
            for (int i = 0; i < mine.size(); i++) if (str(mine.get(i), "_id").equals(r.q("from"))) from = i + 1;
        }
        int limit = blank(r.q("limit")) ? Integer.MAX_VALUE : Integer.parseInt(r.q("limit"));
        JsonArray out = new JsonArray();
        for (int i = from; i < mine.size() && (limit <= 0 || out.size() < limit); i++) out.add(bookingOut(mine.get(i)));
        return out;
    }

    private static int rank(int status) {
        return status == NEW || status == ASSIGNED || status == ACCEPTED || status == IN_TRANSIT ? 0 : status == SPLIT ? 1 : 2;
    }

    private static boolean isActive(JsonObject b) {
        int s = b.get("status").getAsInt();
        return s == NEW || s == ASSIGNED || s == ACCEPTED || s == IN_TRANSIT;
    }

    /** A booking the rider may see: their own, or the main booking of a split they joined. */
    private JsonObject visibleBooking(Req r, String id) {
        JsonObject b = bookings.get(id);
        if (b != null && r.riderId.equals(str(b, "rider"))) return b;
        if (b != null) {
            for (JsonElement c : arr(b, "$children")) {
                JsonObject child = bookings.get(c.getAsString());
                if (r.riderId.equals(str(child, "rider")) && child.get("status").getAsInt() != SPLIT) return b;
            }
        }
        throw new Fail("Booking not found", "BookingNotFound");
    }

    private JsonObject ownBooking(Req r, String id) {
        JsonObject b = bookings.get(id);
        if (b == null || !r.riderId.equals(str(b, "rider"))) throw new Fail("Booking not found", "BookingNotFound");
        return b;
    }

    private JsonElement updateBooking(Req r) {
        JsonObject b = ownBooking(r, r.p(0)), body = r.json();
        boolean hasReport = present(body, "report"), hasReview = present(body, "review");
        if (hasReport) {
            String other = str(body.getAsJsonObject("report"), "other");
            if (blank(other)) throw new Fail("Please tell us what happened", "EmptyReport");
            JsonObject rep = new JsonObject();
            rep.addProperty("other", other);
            rep.addProperty("ts", now());
            b.getAsJsonArray("$reports").add(rep);
        }
        double tip = num(body, "tipAmount");
        if (hasReview || tip > 0) {
            if (b.get("status").getAsInt() != COMPLETED) throw new Fail("Only completed trips can be rated", "BookingNotCompleted");
            if (!b.get("riderReview").isJsonNull()) throw new Fail("You have already rated this trip", "AlreadyReviewed");
            if (tip < 0 || tip > num(pricing, "maxTipDollars")) throw new Fail("Please choose a valid tip", "InvalidTip");
            if (hasReview) {
                JsonObject rv = body.getAsJsonObject("review");
                int rating = (int) num(rv, "rating");
                if (rating < 1 || rating > 5) throw new Fail("Please rate between 1 and 5 stars", "InvalidRating");
                JsonObject review = new JsonObject();
                review.addProperty("rating", rating);
                review.addProperty("comment", str(rv, "comment"));
                review.addProperty("riderId", r.riderId);
                review.addProperty("ts", now());
                b.add("riderReview", review);
            }
            if (tip > 0) {
                JsonObject totals = b.getAsJsonObject("totals");
                int cents = (int) Math.round(tip * 100);
                totals.addProperty("tipAmount", cents);
                totals.addProperty("totalPrice", totals.get("totalPrice").getAsInt() + cents);
                totals.addProperty("creditCardAmount", totals.get("creditCardAmount").getAsInt() + cents);
            }
        }
        if (!hasReport && !hasReview && tip <= 0) throw new Fail("Nothing to update", "BadRequest");
        b.addProperty("updatedTs", now());
        return new JsonPrimitive(true);
    }

    private JsonElement cancelQuote(Req r) {
        JsonObject b = ownBooking(r, r.p(0));
        int status = b.get("status").getAsInt();
        if (!(status == NEW || status == ASSIGNED || status == ACCEPTED || status == ADVANCED) || "split".equals(str(b, "type")))
            throw new Fail("This booking can no longer be cancelled", "CancelFailedDueToInvalidBooking");
        long now = System.currentTimeMillis();
        int fee = 0;
        if (status == ACCEPTED) {
            long acceptedAt = b.has("$acceptedMs") ? b.get("$acceptedMs").getAsLong() : now;
            if (now - acceptedAt > (long) num(pricing, "freeCancelSeconds") * 1000) fee = (int) num(pricing, "cancellationFee");
        } else if (status == ADVANCED && b.has("$driverId")) {
            Long at = parseDate(b.get("schedule"));
            if (at != null && at - now < 3_600_000L) fee = (int) num(pricing, "cancellationFee");
        }
        String token = newToken();
        JsonObject quote = new JsonObject();
        quote.addProperty("token", token);
        quote.addProperty("fee", fee);
        quote.addProperty("expires", now + 5 * 60_000L);
        b.add("$cancel", quote);
        long since = (now - Instant.parse(str(b, "createdTs")).toEpochMilli()) / 1000;
        JsonObject o = new JsonObject();
        o.addProperty("cancellationFee", fee);
        o.addProperty("cancelToken", token);
        o.addProperty("sinceCreation", String.valueOf(since));
        o.addProperty("autoDismiss", (int) num(pricing, "autoDismissSeconds"));
        return o;
    }

    private JsonElement cancelBooking(Req r) {
        JsonObject b = ownBooking(r, r.p(0)), body = r.json();
        int status = b.get("status").getAsInt();
        if (!(status == NEW || status == ASSIGNED || status == ACCEPTED || status == ADVANCED) || "split".equals(str(b, "type")))
            throw new Fail("This booking can no longer be cancelled", "CancelFailedDueToInvalidBooking");
        JsonObject quote = b.has("$cancel") ? b.getAsJsonObject("$cancel") : null;
        if (quote == null || !str(quote, "token").equals(str(body, "token")) || quote.get("expires").getAsLong() < System.currentTimeMillis())
            throw new Fail("The cancellation has expired. Please try again.", "InvalidCancelToken");
        if ((int) num(body, "cancellationFee") != quote.get("fee").getAsInt())
            throw new Fail("The cancellation fee has changed. Please try again.", "InvalidCancelToken");
        int fee = quote.get("fee").getAsInt();
        b.remove("$cancel");
        JsonObject totals = emptyTotals();
        totals.addProperty("price", fee);
        totals.addProperty("totalPrice", fee);
        totals.addProperty("creditCardAmount", fee);
        b.add("totals", totals);
        JsonObject stripe = b.getAsJsonObject("stripe");
        if (!stripe.get("authId").isJsonNull()) stripe.addProperty("authRefundId", "re_" + newToken().substring(0, 16));
        if (fee > 0) stripe.addProperty("chargeId", "ch_" + newToken().substring(0, 16));
        setStatus(b, CANCELLED, "cancelled_by_rider");
        return new JsonPrimitive(true);
    }

    private JsonElement shareUrl(Req r) {
        JsonObject b = visibleBooking(r, r.p(0));
        if (!b.has("$shareToken")) b.addProperty("$shareToken", newToken().substring(0, 20));
        JsonObject o = new JsonObject();
        o.addProperty("url", "{base}share/" + str(b, "$shareToken"));
        o.addProperty("message", str(r.rider, "firstName") + " is sharing a ride with you. Follow the trip here: [URL_HERE]");
        return o;
    }

    private Object sharePage(Req r) {
        JsonObject found = null;
        for (JsonObject b : bookings.values()) if (r.p(0).equals(str(b, "$shareToken"))) found = b;
        if (found == null) return new Raw(404, "text/html; charset=utf-8", "<html><body>Trip not found</body></html>".getBytes(StandardCharsets.UTF_8));
        JsonObject out = bookingOut(found);
        String driver = out.get("driver").isJsonNull() ? "Waiting for a driver" : "Driver: "
                + str(out.getAsJsonObject("driver"), "firstName");
        String html = "<html><body><h1>Shared trip</h1><p>From: " + esc(str(found.getAsJsonObject("startLoc"), "address"))
                + "</p><p>To: " + esc(str(found.getAsJsonObject("endLoc"), "address")) + "</p><p>Status: "
                + statusName(found.get("status").getAsInt()) + "</p><p>" + esc(driver) + "</p></body></html>";
        return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- split fare ----

    private JsonElement invite(Req r) {
        JsonObject b = ownBooking(r, r.p(0));
        int status = b.get("status").getAsInt();
        if ("split".equals(str(b, "type")) || !(isActive(b) || status == ADVANCED) || status == IN_TRANSIT)
            throw new Fail("Riders can't be invited to this booking", "InvalidBooking", 409);
        String phone = normPhone(r.q("phone"));
        if (!phone.matches("\\+?[0-9]{8,15}")) throw new Fail("Please choose a valid mobile number", "InvalidPhoneNumber", 400);
        if (phone.equals(str(r.rider, "phone"))) throw new Fail("You can't invite yourself", "InvalidPhoneNumber", 400);
        JsonArray invited = b.getAsJsonArray("invitedRiders");
        if (invited.size() >= 3) throw new Fail("Up to 3 riders can split a fare", "TooManyInvites", 409);
        for (JsonElement e : invited)
            if (phone.equals(str(e.getAsJsonObject(), "phone"))) throw new Fail("This rider is already invited", "AlreadyInvited", 409);
        JsonObject invitee = rider(phone);
        JsonObject entry = new JsonObject();
        entry.addProperty("phone", phone);
        entry.addProperty("status", "pending");
        if (invitee != null) {
            JsonObject child = new JsonObject();
            String childId = newId("bkg");
            child.addProperty("_id", childId);
            child.addProperty("rider", str(invitee, "_id"));
            child.addProperty("status", SPLIT);
            child.addProperty("type", "split");
            child.addProperty("createdTs", now());
            child.addProperty("updatedTs", now());
            child.addProperty("__v", 0);
            for (String k : new String[]{"startLoc", "endLoc", "pickupLoc", "dropoffLoc", "schedule", "isAdvancedBooking",
                    "carSize", "isDelivery", "notes", "facilitiesList", "metadata", "fees", "accompanyingRider", "isMaleRiding"})
                child.add(k, b.get(k).deepCopy());
            JsonObject main = new JsonObject();
            main.addProperty("_id", str(b, "_id"));
            JsonObject mainRider = new JsonObject();
            mainRider.addProperty("_id", r.riderId);
            mainRider.addProperty("firstName", str(r.rider, "firstName"));
            mainRider.addProperty("lastName", str(r.rider, "lastName"));
            main.add("rider", mainRider);
            child.add("mainBooking", main);
            child.addProperty("isSplitFare", false);
            child.add("invitedRiders", new JsonArray());
            child.add("driver", JsonNull.INSTANCE);
            child.add("car", JsonNull.INSTANCE);
            child.add("totals", JsonNull.INSTANCE);
            child.add("stripe", obj("cardId", null));
            child.add("driverReview", JsonNull.INSTANCE);
            child.add("riderReview", JsonNull.INSTANCE);
            child.add("preferredDriver", JsonNull.INSTANCE);
            child.add("updates", new JsonArray());
            child.add("$reports", new JsonArray());
            child.addProperty("$mainId", str(b, "_id"));
            child.addProperty("$seq", ++seq);
            if (b.has("$driverId")) child.addProperty("$driverId", str(b, "$driverId"));
            bookings.put(childId, child);
            b.getAsJsonArray("$children").add(childId);
            entry.addProperty("_id", childId);
            entry.addProperty("id", childId);
            entry.addProperty("riderId", str(invitee, "_id"));
            entry.addProperty("firstName", str(invitee, "firstName"));
            entry.addProperty("lastName", str(invitee, "lastName"));
        } else {
            String inviteId = newId("inv");
            entry.addProperty("_id", inviteId);
            entry.addProperty("id", inviteId);
            entry.addProperty("firstName", phone);
            entry.addProperty("lastName", "");
        }
        invited.add(entry);
        recomputeShares(b);
        if (invitee != null) {
            JsonObject child = bookings.get(str(entry, "_id"));
            JsonObject extra = new JsonObject();
            extra.addProperty("mainRiderName", str(r.rider, "firstName") + " " + str(r.rider, "lastName"));
            extra.addProperty("fareEstimate", child.get("fareEstimate").getAsInt());
            push(str(invitee, "_id"), "INVITE_USER", str(child, "_id"), "Split fare",
                    str(r.rider, "firstName") + " invited you to split a fare", extra);
        } else {
            JsonObject sms = new JsonObject();
            sms.addProperty("to", phone);
            sms.addProperty("sms", str(r.rider, "firstName") + " invited you to split a ride fare. Install the app to join.");
            recordPush(sms);
        }
        addUpdate(b, "rider_invited");
        return new JsonPrimitive(true);
    }

    /** Each non-declined invitee's share: the fare split evenly among them and the main rider. */
    private void recomputeShares(JsonObject main) {
        JsonArray invited = main.getAsJsonArray("invitedRiders");
        int share = (int) Math.ceil(main.get("fareEstimate").getAsInt() / (double) (invited.size() + 1));
        for (JsonElement e : invited) {
            JsonObject child = bookings.get(str(e.getAsJsonObject(), "_id"));
            if (child != null) child.addProperty("fareEstimate", share);
            e.getAsJsonObject().addProperty("fareEstimate", share);
        }
    }

    /** The invitee's own booking for an invitation, by its id or the main booking's id. */
    private JsonObject invitationFor(Req r, String id) {
        JsonObject b = bookings.get(id);
        if (b != null && r.riderId.equals(str(b, "rider")) && "split".equals(str(b, "type"))) return b;
        if (b != null) {
            for (JsonElement c : arr(b, "$children")) {
                JsonObject child = bookings.get(c.getAsString());
                if (r.riderId.equals(str(child, "rider"))) return child;
            }
        }
        throw new Fail("Invitation not found", "InvitationNotFound");
    }

    private JsonElement inviteResponse(Req r) {
        JsonObject child = invitationFor(r, r.p(0));
        if (child.get("status").getAsInt() != SPLIT) throw new Fail("This invitation is no longer open", "InvitationClosed");
        JsonObject main = bookings.get(str(child, "$mainId"));
        JsonObject entry = inviteEntry(main, str(child, "_id"));
        boolean accept = bool(r.json(), "accept_split_fare");
        if (accept) {
            if (!(isActive(main) || main.get("status").getAsInt() == ADVANCED))
                throw new Fail("This ride has already finished", "InvitationClosed");
            if (arr(r.rider, "$cards").size() == 0 && giftBalance(r.rider) <= 0)
                throw new Fail("Please add a payment card before you accept", "MissingStripeCustomerId");
            JsonArray cards = arr(r.rider, "$cards");
            child.getAsJsonObject("stripe").addProperty("cardId", cards.size() == 0 ? null : str(cards.get(0).getAsJsonObject(), "id"));
            entry.addProperty("status", "accepted");
            main.addProperty("isSplitFare", true);
            setStatus(child, main.get("status").getAsInt(), "split_accepted");
            addUpdate(main, "invite_accepted");
            push(str(main, "rider"), "INVITED_RIDER_ACCEPTED", str(main, "_id"), "Split fare accepted",
                    str(r.rider, "firstName") + " accepted to split the fare", null);
        } else {
            main.getAsJsonArray("invitedRiders").remove(entry);
            recomputeShares(main);
            setStatus(child, CANCELLED, "split_declined");
            addUpdate(main, "invite_declined");
        }
        return bookingOut(child);
    }

    private static JsonObject inviteEntry(JsonObject main, String childOrInviteId) {
        for (JsonElement e : main.getAsJsonArray("invitedRiders")) {
            JsonObject o = e.getAsJsonObject();
            if (childOrInviteId.equals(str(o, "_id")) || childOrInviteId.equals(str(o, "riderId")) || childOrInviteId.equals(str(o, "phone")))
                return o;
        }
        return null;
    }

    private JsonElement removeInvite(Req r) {
        JsonObject b = ownBooking(r, r.p(0)), body = r.json();
        String who = str(body, "invitedUserId");
        JsonObject entry = blank(who) ? null : inviteEntry(b, who);
        if (entry == null) throw new Fail("This rider is not invited", "InviteNotFound", 404);
        int status = b.get("status").getAsInt();
        if (status == COMPLETED || status == CANCELLED || status == IN_TRANSIT)
            throw new Fail("Riders can't be removed from this booking any more", "InvalidBooking", 409);
        b.getAsJsonArray("invitedRiders").remove(entry);
        JsonObject child = bookings.get(str(entry, "_id"));
        if (child != null) setStatus(child, CANCELLED, "split_removed");
        boolean anyAccepted = false;
        for (JsonElement e : b.getAsJsonArray("invitedRiders")) anyAccepted |= "accepted".equals(str(e.getAsJsonObject(), "status"));
        b.addProperty("isSplitFare", anyAccepted);
        recomputeShares(b);
        addUpdate(b, "invite_removed");
        return new JsonPrimitive(true);
    }

    // ---- the driver side stand-in ----

    private JsonObject control(String id, String statusName, String driverId, Double lat, Double lng) {
        JsonObject b = bookings.get(id);
        if (b == null) throw new Fail("Booking not found", "BookingNotFound", 404);
        if (b.has("$mainId")) b = bookings.get(str(b, "$mainId"));
        int cur = b.get("status").getAsInt();
        int target;
        switch (statusName == null ? "" : statusName.trim().toUpperCase(Locale.ROOT)) {
            case "ASSIGNED": target = ASSIGNED; break;
            case "ACCEPTED": target = ACCEPTED; break;
            case "IN_TRANSIT": target = IN_TRANSIT; break;
            case "COMPLETED": target = COMPLETED; break;
            case "CANCELLED": target = CANCELLED; break;
            default: throw new Fail("status must be ASSIGNED, ACCEPTED, IN_TRANSIT, COMPLETED or CANCELLED", "BadRequest", 400);
        }
        if (cur == COMPLETED || cur == CANCELLED) throw new Fail("The booking has already ended", "InvalidTransition", 409);
        if (target == ASSIGNED && cur != NEW && cur != ADVANCED || target == ACCEPTED && cur == IN_TRANSIT
                || target == COMPLETED && cur != IN_TRANSIT && cur != ACCEPTED)
            throw new Fail("Can't go from " + statusName(cur) + " to " + statusName(target), "InvalidTransition", 409);
        String riderId = str(b, "rider");
        boolean advanced = bool(b, "isAdvancedBooking");
        if (target != CANCELLED) {
            if (driverId != null) {
                if (!drivers.containsKey(driverId)) throw new Fail("Unknown driver", "BadRequest", 400);
                b.addProperty("$driverId", driverId);
            } else if (!b.has("$driverId")) {
                String pref = str(b, "preferredDriver");
                JsonObject d = pref != null && drivers.containsKey(pref) && !driverBusy(pref) ? drivers.get(pref)
                        : nearestFreeDriver(loc(b, "startLoc"), (int) num(b, "carSize"));
                if (d == null) throw new Fail("No free driver near the pickup", "NoCarsAvailable", 409);
                b.addProperty("$driverId", str(d, "_id"));
            }
        }
        String driver = str(b, "$driverId");
        if (lat != null && driver != null) moveDriver(driver, lat, lng);
        switch (target) {
            case ASSIGNED:
                setStatus(b, ASSIGNED, "assigned");
                break;
            case ACCEPTED:
                b.addProperty("$acceptedMs", System.currentTimeMillis());
                setStatus(b, ACCEPTED, "accepted");
                push(riderId, advanced ? "SYSTEM_SCHEDULE" : "DRIVER_ACCEPTED", str(b, "_id"), "Booking Accepted",
                        str(drivers.get(driver), "firstName") + " is on the way", null);
                break;
            case IN_TRANSIT:
                if (lat == null) moveDriver(driver, loc(b, "startLoc")[0], loc(b, "startLoc")[1]);
                b.add("pickupLoc", b.get("startLoc").deepCopy());
                setStatus(b, IN_TRANSIT, "in_transit");
                push(riderId, "DRIVER_IN_TRANSIT", str(b, "_id"), "On your way", "Your driver will arrive soon.", null);
                break;
            case COMPLETED:
                if (lat == null) moveDriver(driver, loc(b, "endLoc")[0], loc(b, "endLoc")[1]);
                b.add("dropoffLoc", b.get("endLoc").deepCopy());
                complete(b);
                push(riderId, "DRIVER_COMPLETED", str(b, "_id"), "Booking Completed", "Thanks for riding with us", null);
                break;
            default:
                String type = driver == null ? "SYSTEM_CANCELLED" : advanced ? "DRIVER_CANCELLED_ADVANCED" : "DRIVER_CANCELLED";
                JsonObject stripe = b.getAsJsonObject("stripe");
                if (!stripe.get("authId").isJsonNull()) stripe.addProperty("authRefundId", "re_" + newToken().substring(0, 16));
                setStatus(b, CANCELLED, driver == null ? "no_driver" : "cancelled_by_driver");
                push(riderId, type, str(b, "_id"), "Booking Cancelled",
                        driver == null ? "No driver was available for your ride" : "Your driver had to cancel the booking", null);
        }
        return bookingOut(b);
    }

    /** Totals of a finished trip for the main booking and every rider who accepted the split. */
    private void complete(JsonObject b) {
        double[] trip = travel(loc(b, "startLoc"), loc(b, "endLoc"));
        int fare = b.get("fareEstimate").getAsInt();
        JsonObject fees = b.getAsJsonObject("fees");
        int p2p = fees.get("baseFare").getAsInt();
        int othersPay = 0;
        for (JsonElement c : arr(b, "$children")) {
            JsonObject child = bookings.get(c.getAsString());
            int cs = child.get("status").getAsInt();
            if (cs == CANCELLED || cs == SPLIT) continue;
            int share = child.get("fareEstimate").getAsInt();
            othersPay += share;
            child.add("totals", pay(riders.get(str(child, "rider")), fare, share, p2p, trip));
            child.add("dropoffLoc", b.get("endLoc").deepCopy());
        }
        JsonObject totals = pay(riders.get(str(b, "rider")), fare, Math.max(0, fare - othersPay), p2p, trip);
        b.add("totals", totals);
        JsonObject stripe = b.getAsJsonObject("stripe");
        if (totals.get("creditCardAmount").getAsInt() > 0) stripe.addProperty("chargeId", "ch_" + newToken().substring(0, 16));
        setStatus(b, COMPLETED, "completed");
    }

    /** Charges one rider's share: gift card balance first, the rest on the card. */
    private JsonObject pay(JsonObject rider, int fare, int share, int p2p, double[] trip) {
        int fromGift = 0;
        for (JsonElement e : arr(rider, "$giftCards")) {
            JsonObject g = e.getAsJsonObject();
            int bal = g.get("giftCardAmount").getAsInt();
            int use = Math.min(bal, share - fromGift);
            if (use <= 0 || !"ACTIVE".equals(str(g, "status"))) continue;
            g.addProperty("giftCardAmount", bal - use);
            if (bal - use == 0) g.addProperty("status", "USED");
            fromGift += use;
        }
        JsonObject t = emptyTotals();
        t.addProperty("price", fare);
        t.addProperty("totalPrice", share);
        t.addProperty("p2pAmount", p2p);
        t.addProperty("giftCardAmount", fromGift);
        t.addProperty("creditCardAmount", share - fromGift);
        t.addProperty("distance", (int) Math.round(trip[0]));
        t.addProperty("duration", (int) Math.round(trip[1]));
        return t;
    }

    private static JsonObject emptyTotals() {
        JsonObject t = new JsonObject();
        for (String k : new String[]{"price", "totalPrice", "p2pAmount", "tipAmount", "creditCardAmount", "giftCardAmount",
                "distance", "duration"}) t.addProperty(k, 0);
        return t;
    }

    /** Sets a status and keeps the split bookings of a main booking in step. */
    private void setStatus(JsonObject b, int status, String action) {
        b.addProperty("status", status);
        b.addProperty("updatedTs", now());
        addUpdate(b, action);
        for (JsonElement c : arr(b, "$children")) {
            JsonObject child = bookings.get(c.getAsString());
            int cs = child.get("status").getAsInt();
            if (b.has("$driverId")) child.addProperty("$driverId", str(b, "$driverId"));
            child.add("pickupLoc", b.get("pickupLoc").deepCopy());
            if (cs == CANCELLED) continue;
            if (cs == SPLIT) {
                if (status == CANCELLED || status == COMPLETED || status == IN_TRANSIT) {
                    JsonObject entry = inviteEntry(b, str(child, "_id"));
                    if (entry != null) entry.addProperty("status", "expired");
                    setStatus(child, CANCELLED, "split_expired");
                }
                continue;
            }
            setStatus(child, status, action);
        }
    }

    private void addUpdate(JsonObject b, String action) {
        JsonObject u = new JsonObject();
        u.addProperty("_id", newId("upd"));
        u.addProperty("action", b.getAsJsonArray("updates").size());
        u.addProperty("actionName", action);
        u.addProperty("status", b.get("status").getAsInt());
        u.addProperty("rider", str(b, "rider"));
        u.addProperty("ts", now());
        b.getAsJsonArray("updates").add(u);
    }

    private boolean driverBusy(String driverId) {
        for (JsonObject b : bookings.values()) {
            int s = b.get("status").getAsInt();
            if (driverId.equals(str(b, "$driverId")) && !b.has("$mainId") && (s == ASSIGNED || s == ACCEPTED || s == IN_TRANSIT))
                return true;
        }
        return false;
    }

    /** The booking as sent: internal keys dropped, the live driver and car filled in. */
    private JsonObject bookingOut(JsonObject b) {
        if (b == null) return null;
        JsonObject o = publicCopy(b).getAsJsonObject();
        String d = str(b, "$driverId");
        if (d != null) {
            JsonObject driver = drivers.get(d);
            o.add("driver", publicCopy(driver));
            o.add("car", publicCopy(cars.get(str(driver, "$carId"))));
        }
        return o;
    }

    private void push(String riderId, String type, String bookingId, String title, String message, JsonObject extra) {
        JsonObject rider = riders.get(riderId);
        JsonObject data = new JsonObject();
        data.addProperty("notificationType", type);
        data.addProperty("bookingId", bookingId);
        data.addProperty("title", title);
        data.addProperty("message", message);
        if (extra != null) for (Map.Entry<String, JsonElement> e : extra.entrySet()) data.add(e.getKey(), e.getValue());
        JsonObject p = new JsonObject();
        p.addProperty("to", riderId);
        p.addProperty("gcmToken", rider == null ? null : str(rider, "gcmToken"));
        p.addProperty("allowed", rider != null && bool(rider.getAsJsonObject("profile"), "allowPushNotifications"));
        p.add("data", data);
        recordPush(p);
    }

    private void recordPush(JsonObject p) {
        pushes.add(p);
        if (pushListener != null) pushListener.accept(p);
    }

    // ================================================================================
    // Cards, gift cards, promotions, preferred drivers
    // ================================================================================

    private JsonElement cardList(JsonObject rider) {
        if (str(rider.getAsJsonObject("stripe"), "customerId") == null)
            throw new Fail("You have not added a payment card yet", "MissingStripeCustomerId");
        return publicCopy(rider.getAsJsonArray("$cards"));
    }

    private JsonElement addCardCall(Req r) {
        JsonObject b = r.json();
        addCard(r.rider, str(b, "card_token"), bool(b, "is_business"));
        return cardList(r.rider);
    }

    /** Attaches a stand-in Stripe token "tok_{brand}_{last4}_{expMonth}_{expYear}" as a new first card. */
    private JsonObject addCard(JsonObject rider, String token, boolean business) {
        String[] p = token == null ? new String[0] : token.trim().split("_");
        if (p.length != 5 || !p[0].equals("tok") || !p[2].matches("[0-9]{4}") || !p[3].matches("[0-9]{1,2}") || !p[4].matches("[0-9]{2,4}"))
            throw new Fail("The card could not be verified", "InvalidCardToken");
        int month = Integer.parseInt(p[3]), year = Integer.parseInt(p[4]);
        if (year < 100) year += 2000;
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        if (month < 1 || month > 12 || year < now.get(Calendar.YEAR) || year == now.get(Calendar.YEAR) && month < now.get(Calendar.MONTH) + 1)
            throw new Fail("Your card has expired", "CardExpired");
        JsonObject stripe = rider.getAsJsonObject("stripe");
        if (str(stripe, "customerId") == null) stripe.addProperty("customerId", "cus_" + newToken().substring(0, 14));
        JsonObject card = new JsonObject();
        String id = "card_" + newToken().substring(0, 20);
        card.addProperty("id", id);
        card.addProperty("_id", id);
        card.addProperty("brand", brandName(p[1]));
        card.addProperty("last4", p[2]);
        card.addProperty("expMonth", month);
        card.addProperty("expYear", year);
        card.addProperty("isBusiness", business);
        card.addProperty("createdTs", now());
        JsonArray cards = rider.getAsJsonArray("$cards");
        JsonArray reordered = new JsonArray();
        reordered.add(card);
        reordered.addAll(cards);
        rider.add("$cards", reordered);
        rider.getAsJsonObject("history").addProperty("lastCardId", id);
        return card;
    }

    private static String brandName(String s) {
        switch (s.toLowerCase(Locale.ROOT)) {
            case "visa": return "Visa";
            case "mastercard": case "mc": return "MasterCard";
            case "amex": return "American Express";
            case "discover": return "Discover";
            case "jcb": return "JCB";
            case "diners": return "Diners Club";
            default: return s.isEmpty() ? "Unknown" : Character.toUpperCase(s.charAt(0)) + s.substring(1);
        }
    }

    private static JsonObject ownCard(JsonObject rider, String cardId) {
        for (JsonElement e : arr(rider, "$cards")) if (str(e.getAsJsonObject(), "id").equals(cardId)) return e.getAsJsonObject();
        throw new Fail("Card not found", "CardNotFound");
    }

    private JsonElement deleteCard(Req r) {
        JsonObject card = ownCard(r.rider, r.p(0));
        for (JsonObject b : bookings.values()) {
            if (r.riderId.equals(str(b, "rider")) && (isActive(b) || b.get("status").getAsInt() == ADVANCED)
                    && r.p(0).equals(str(b.getAsJsonObject("stripe"), "cardId")))
                throw new Fail("This card pays for a booking that has not finished yet", "CardInUse");
        }
        JsonArray cards = r.rider.getAsJsonArray("$cards");
        cards.remove(card);
        JsonObject history = r.rider.getAsJsonObject("history");
        if (r.p(0).equals(str(history, "lastCardId")))
            history.addProperty("lastCardId", cards.size() == 0 ? null : str(cards.get(0).getAsJsonObject(), "id"));
        return new JsonPrimitive(true);
    }

    private static int giftBalance(JsonObject rider) {
        int sum = 0;
        for (JsonElement e : arr(rider, "$giftCards"))
            if ("ACTIVE".equals(str(e.getAsJsonObject(), "status"))) sum += e.getAsJsonObject().get("giftCardAmount").getAsInt();
        return sum;
    }

    private static JsonElement giftCardList(JsonObject rider) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(rider, "$giftCards"))
            if ("ACTIVE".equals(str(e.getAsJsonObject(), "status"))) out.add(publicCopy(e));
        return out;
    }

    private JsonElement redeemGiftCard(Req r) {
        String code = r.q("code") == null ? "" : r.q("code").replaceAll("[\\s-]", "");
        JsonObject g = code.matches("[0-9]{1,18}") ? giftCodes.get(Long.parseLong(code)) : null;
        if (g == null) throw new Fail("This gift card code is not valid", "InvalidGiftCard");
        if (g.has("redeemedBy")) throw new Fail("This gift card has already been redeemed", "GiftCardRedeemed");
        g.addProperty("redeemedBy", r.riderId);
        long now = System.currentTimeMillis();
        JsonObject card = new JsonObject();
        card.addProperty("_id", newId("gft"));
        card.addProperty("giftCardAmount", (int) num(g, "amount"));
        card.addProperty("giftCardOriginalValue", (int) num(g, "amount"));
        card.addProperty("status", "ACTIVE");
        card.addProperty("expiryDate", iso(now + (long) num(g, "validDays") * 86_400_000L));
        card.addProperty("activeDate", iso(now));
        card.addProperty("createdDate", iso(now));
        card.addProperty("giftCardCode", g.get("code").getAsLong());
        r.rider.getAsJsonArray("$giftCards").add(card);
        return giftCardList(r.rider);
    }

    private JsonElement promotionList(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : promotions) {
            JsonObject p = e.getAsJsonObject();
            if ("DISCOUNT".equals(str(p, "type")) && discountPromotion(r.rider, str(p, "code")) == null) continue;
            out.add(publicCopy(p));
        }
        return out;
    }

    private JsonElement validatePromotion(Req r) {
        String code = r.q("promotion");
        if (blank(code)) throw new Fail("Please enter a promo code", "InvalidPromotion");
        JsonObject p = discountPromotion(r.rider, code);
        JsonObject o = new JsonObject();
        o.addProperty("promotionValid", p == null ? "INVALID" : "VALID");
        o.addProperty("promotion", p == null ? code.trim() : str(p, "code"));
        return o;
    }

    private boolean isPreferredDriver(String id) {
        return preferredDriverIds.contains(new JsonPrimitive(id)) && drivers.containsKey(id);
    }

    private JsonElement preferredDrivers() {
        JsonArray out = new JsonArray();
        for (JsonElement e : preferredDriverIds) {
            JsonObject d = drivers.get(e.getAsString());
            if (d == null) continue;
            JsonObject car = cars.get(str(d, "$carId"));
            JsonObject p = new JsonObject();
            p.addProperty("id", str(d, "_id"));
            p.addProperty("_id", str(d, "_id"));
            p.addProperty("firstName", str(d, "firstName"));
            p.addProperty("lastName", str(d, "lastName"));
            p.add("rating", d.getAsJsonObject("driverStats").get("averageRating"));
            p.addProperty("driverPhoto", str(d.getAsJsonObject("profile"), "pictureUploadId"));
            p.addProperty("carPhoto", str(car, "pictureUploadId"));
            p.addProperty("carmake", str(car, "make"));
            p.addProperty("carmode", str(car, "model"));
            p.addProperty("plateNumber", str(car, "numberPlate"));
            out.add(p);
        }
        return out;
    }

    // ================================================================================
    // WordPress
    // ================================================================================

    private Object wpPosts(Req r) {
        List<Integer> cats = new ArrayList<>();
        if (!blank(r.q("categories"))) for (String c : r.q("categories").split(",")) cats.add(Integer.parseInt(c.trim()));
        // per_page is clamped into 1..100, so per_page=500 gives 100 posts. WordPress does not
        // clamp: it answers an out-of-range per_page with HTTP 400 (rest_invalid_param).
        int perPage = blank(r.q("per_page")) ? 10 : Math.max(1, Math.min(100, Integer.parseInt(r.q("per_page"))));
        int page = blank(r.q("page")) ? 1 : Integer.parseInt(r.q("page"));
        List<JsonObject> match = new ArrayList<>();
        for (JsonElement e : posts) {
            JsonObject p = e.getAsJsonObject();
            boolean in = cats.isEmpty();
            for (JsonElement c : arr(p, "categories")) in |= cats.contains(c.getAsInt());
            if (in) match.add(p);
        }
        match.sort(Comparator.comparing((JsonObject p) -> str(p, "date")).reversed());
        boolean embed = r.query.containsKey("_embed");
        JsonArray out = new JsonArray();
        // A page past the end, or page 0, gives an empty array with HTTP 200. For example, with 12
        // matching posts and per_page 10, page 3 starts at index 20 and the loop adds nothing.
        // WordPress answers such a page with HTTP 400 (rest_post_invalid_page_number).
        for (int i = (page - 1) * perPage; i >= 0 && i < match.size() && i < page * perPage; i++) {
            JsonObject s = match.get(i);
            JsonObject p = new JsonObject();
            p.add("id", s.get("id"));
            p.addProperty("date", str(s, "date"));
            p.addProperty("slug", str(s, "slug"));
            p.addProperty("link", "{base}" + str(s, "slug") + "/");
            p.add("title", obj("rendered", str(s, "title")));
            p.add("content", obj("rendered", str(s, "content")));
            // The excerpt is the whole content. WordPress shortens an excerpt by default (about 55
            // words with a "more" marker) unless one is written by hand.
            p.add("excerpt", obj("rendered", str(s, "content")));
            p.add("categories", s.get("categories"));
            if (embed) {
                JsonObject em = new JsonObject();
                JsonArray authors = new JsonArray();
                JsonObject author = new JsonObject();
                author.addProperty("name", str(s, "author"));
                JsonObject avatars = new JsonObject();
                for (String size : new String[]{"24", "48", "96"}) avatars.addProperty(size, "{base}uploads/seed-author-" + size);
                author.add("avatar_urls", avatars);
                authors.add(author);
                em.add("author", authors);
                JsonObject sizes = new JsonObject();
                for (String size : new String[]{"thumbnail", "medium", "medium_large", "large", "full"})
                    sizes.add(size, obj("source_url", "{base}uploads/" + str(s, "image")));
                JsonObject media = new JsonObject();
                media.add("media_details", obj("sizes", sizes));
                media.addProperty("source_url", "{base}uploads/" + str(s, "image"));
                JsonArray mediaList = new JsonArray();
                mediaList.add(media);
                em.add("wp:featuredmedia", mediaList);
                p.add("_embedded", em);
            }
            out.add(p);
        }
        Raw raw = json(200, out);
        raw.headers.put("X-WP-Total", String.valueOf(match.size()));
        raw.headers.put("X-WP-TotalPages", String.valueOf((match.size() + perPage - 1) / perPage));
        return raw;
    }

    private Object wpPages(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : pages) {
            JsonObject s = e.getAsJsonObject();
            if (!blank(r.q("slug")) && !r.q("slug").equals(str(s, "slug"))) continue;
            JsonObject p = new JsonObject();
            p.add("id", s.get("id"));
            p.addProperty("slug", str(s, "slug"));
            p.add("title", obj("rendered", str(s, "title")));
            p.add("content", obj("rendered", str(s, "content")));
            out.add(p);
        }
        // Every page whose slug matches, or every page when no slug is given, comes back in one
        // reply without X-WP-Total or X-WP-TotalPages. WordPress pages this endpoint too (10 per
        // page by default) and sends both headers, as wpPosts does here.
        return json(200, out);
    }

    // ================================================================================
    // Geometry
    // ================================================================================

    /** {meters, seconds} by road between two {lat, lng} points. */
    private double[] travel(double[] a, double[] b) {
        double m = haversine(a, b) * num(pricing, "roadFactor");
        return new double[]{m, m / (num(pricing, "speedKmh") / 3.6)};
    }

    static double haversine(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6_371_000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    static double bearing(double lat1, double lng1, double lat2, double lng2) {
        double y = Math.sin(Math.toRadians(lng2 - lng1)) * Math.cos(Math.toRadians(lat2));
        double x = Math.cos(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2))
                - Math.sin(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.cos(Math.toRadians(lng2 - lng1));
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /** The standard encoded polyline of {lat, lng} points. */
    static String encodePolyline(List<double[]> points) {
        StringBuilder sb = new StringBuilder();
        long pLat = 0, pLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            encodeValue(lat - pLat, sb);
            encodeValue(lng - pLng, sb);
            pLat = lat;
            pLng = lng;
        }
        return sb.toString();
    }

    private static void encodeValue(long v, StringBuilder sb) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }

    private static double[] driverPos(JsonObject d) {
        JsonArray g = d.getAsJsonObject("driverLocation").getAsJsonArray("geo");
        return new double[]{g.get(1).getAsDouble(), g.get(0).getAsDouble()};
    }

    /** {lat, lng} of a LocationHolder JSON ({geo:[lng, lat], ...}) under key, or null. */
    private static double[] loc(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || !e.isJsonObject() || !e.getAsJsonObject().has("geo") || !e.getAsJsonObject().get("geo").isJsonArray()) return null;
        JsonArray g = e.getAsJsonObject().getAsJsonArray("geo");
        if (g.size() < 2) return null;
        return new double[]{g.get(1).getAsDouble(), g.get(0).getAsDouble()};
    }

    private static double[] latLng(String s) {
        if (s == null) return null;
        String[] p = s.split(",");
        try {
            return p.length == 2 ? new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonArray geo(double lat, double lng) {
        JsonArray a = new JsonArray();
        a.add(lng);
        a.add(lat);
        return a;
    }

    private static JsonObject latLngJson(double[] p) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", p[0]);
        o.addProperty("lng", p[1]);
        return o;
    }

    private static JsonObject etaJson(double[] trip) {
        JsonObject o = new JsonObject();
        o.add("duration", valueText((int) Math.round(trip[1]), mins(trip[1])));
        o.add("distance", valueText((int) Math.round(trip[0]), km(trip[0])));
        return o;
    }

    private static JsonObject valueText(int value, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("value", value);
        o.addProperty("text", text);
        return o;
    }

    private static String km(double m) {
        return m < 1000 ? Math.round(m) + " m" : String.format(Locale.ROOT, "%.1f km", m / 1000);
    }

    private static String mins(double s) {
        long m = Math.max(1, Math.round(s / 60));
        return m + (m == 1 ? " min" : " mins");
    }

    // ================================================================================
    // Small helpers
    // ================================================================================

    /** Deep copy without the internal "$" keys. */
    private static JsonElement publicCopy(JsonElement e) {
        if (e == null || e.isJsonNull()) return JsonNull.INSTANCE;
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(publicCopy(x));
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet())
                if (!en.getKey().startsWith("$")) o.add(en.getKey(), publicCopy(en.getValue()));
            return o;
        }
        return e.deepCopy();
    }

    private static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value == null) o.add(key, JsonNull.INSTANCE);
        else if (value instanceof JsonElement) o.add(key, (JsonElement) value);
        else if (value instanceof Number) o.addProperty(key, (Number) value);
        else o.addProperty(key, value.toString());
        return o;
    }

    /** The first of these keys holding a non-null primitive, as a string; null if none. */
    private static String str(JsonObject o, String... keys) {
        if (o == null) return null;
        for (String k : keys) {
            JsonElement e = o.get(k);
            if (e != null && e.isJsonPrimitive()) return e.getAsString();
        }
        return null;
    }

    private static double num(JsonObject o, String... keys) {
        return num(o, keys, 0);
    }

    private static double num(JsonObject o, String key, double dflt) {
        return num(o, new String[]{key}, dflt);
    }

    private static double num(JsonObject o, String[] keys, double dflt) {
        if (o == null) return dflt;
        for (String k : keys) {
            JsonElement e = o.get(k);
            if (e != null && e.isJsonPrimitive()) {
                try {
                    return e.getAsDouble();
                } catch (NumberFormatException ignored) {
                    // not a number: try the next key
                }
            }
        }
        return dflt;
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || !e.isJsonPrimitive()) return false;
        JsonPrimitive p = e.getAsJsonPrimitive();
        return p.isBoolean() ? p.getAsBoolean() : p.isNumber() ? p.getAsInt() != 0 : "true".equalsIgnoreCase(p.getAsString());
    }

    private static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static boolean present(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private JsonObject riderByEmail(String email) {
        for (JsonObject r : riders.values()) if (email.trim().equalsIgnoreCase(str(r, "email"))) return r;
        return null;
    }

    /** Digits with an optional leading "+"; Australian 04xx mobiles become +614xx. */
    static String normPhone(String phone) {
        if (phone == null) return "";
        String p = phone.trim().replaceAll("[^0-9+]", "");
        if (p.matches("04[0-9]{8}")) p = "+61" + p.substring(1);
        else if (p.matches("614[0-9]{8}")) p = "+" + p; // a "+" lost to form decoding
        return p;
    }

    private String newId(String prefix) {
        return prefix + "-" + String.format("%06x", ++seq) + hex(bytes(4));
    }

    private String newToken() {
        return hex(bytes(24));
    }

    private byte[] bytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String sha256(String s) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hash(String password) {
        return sha256("rider-stub:" + password);
    }

    private static String now() {
        return iso(System.currentTimeMillis());
    }

    private static String iso(long ms) {
        return ISO.format(Instant.ofEpochMilli(ms));
    }

    /** A date the app sent: ISO-8601 text in UTC, as its Gson writes dates. */
    static Long parseDate(JsonElement e) {
        if (e == null || !e.isJsonPrimitive()) return null;
        try {
            return Instant.parse(e.getAsString()).toEpochMilli();
        } catch (RuntimeException notIso) {
            return null;
        }
    }

    private static String statusName(int s) {
        switch (s) {
            case NEW: return "NEW";
            case ASSIGNED: return "ASSIGNED";
            case ACCEPTED: return "ACCEPTED";
            case CANCELLED: return "CANCELLED";
            case IN_TRANSIT: return "IN_TRANSIT";
            case COMPLETED: return "COMPLETED";
            case ADVANCED: return "ADVANCED";
            case SPLIT: return "SPLIT";
            default: return String.valueOf(s);
        }
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A 64x64 single-colour PNG whose colour follows the id. */
    static byte[] png(String id) {
        try {
            int rgb = id.hashCode() & 0x7f7f7f | 0x404040;
            int w = 64, h = 64;
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        z.write(rgb >> 16 & 0xff);
                        z.write(rgb >> 8 & 0xff);
                        z.write(rgb & 0xff);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            byte[] ihdr = {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0};
            pngChunk(out, "IHDR", ihdr);
            pngChunk(out, "IDAT", raw.toByteArray());
            pngChunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void pngChunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        out.write(new byte[]{(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }
}
