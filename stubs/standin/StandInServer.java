// Stand-in for the app's servers (records API, complaints API, news API, panic server), which cannot be
// had here: one small HTTP server on 127.0.0.1 that answers all four on one port from seed.json and keeps
// everything it is sent in memory for the life of the instance. No real server's code or data is used.
package standin;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;

public class StandInServer {
    private static final String DEFAULT_SEED = "stubs/standin/seed.json";
    private static final String CLIENT_ID = "lagmobile-standin-client";
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer server;
    private final ExecutorService pool;
    private final List<JsonObject> students = new ArrayList<>();   // read-only after start
    private final JsonObject posts;                                 // read-only after start
    private final byte[] blankPng;
    // Everything below changes while serving and is guarded by "this".
    private final Map<String, JsonObject> sessions = new HashMap<>();   // session token -> student
    private final List<JsonObject> complaints = new ArrayList<>();
    private final List<JsonObject> panics = new ArrayList<>();

    private StandInServer(int port, File seedFile) throws IOException {
        JsonObject seed = parse(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8));
        if (seed == null) throw new IOException("Seed file is not a JSON object: " + seedFile);
        seed.getAsJsonArray("students").forEach(s -> students.add(s.getAsJsonObject()));
        seed.getAsJsonArray("complaints").forEach(c -> complaints.add(c.getAsJsonObject()));
        seed.getAsJsonArray("panics").forEach(p -> panics.add(p.getAsJsonObject()));
        posts = seed.getAsJsonObject("posts");
        blankPng = blankPng(64, 48);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        pool = Executors.newFixedThreadPool(4);
        server.setExecutor(pool);
        server.start();
    }

    public static StandInServer start(int port) throws IOException {
        return start(port, new File(DEFAULT_SEED));
    }

    public static StandInServer start(int port, File seedFile) throws IOException {
        return new StandInServer(port, seedFile);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Closes the socket and ends the server's threads; safe to call more than once. */
    public void stop() {
        server.stop(0);
        pool.shutdownNow();
        try {
            pool.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.getUrl() + "/api/v2/");         // records API
        System.out.println(s.getUrl() + "/api/complaint/");  // complaints API
        System.out.println(s.getUrl() + "/");                // news API (/api/news, /api/events, /api/information)
        System.out.println(s.getUrl() + "/api/");            // panic server
    }

    // ---- routing ----

    private void handle(HttpExchange ex) {
        try {
            route(ex);
        } catch (Exception e) {
            try {
                sendJson(ex, 500, obj("error", "Internal error: " + e));
            } catch (IOException | RuntimeException ignored) {
                // the answer was already under way; nothing more can be said
            }
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
        boolean get = "GET".equals(method), post = "POST".equals(method);
        String tail;
        if (post && path.equals("/api/v2/user/session")) {
            userSession(ex, query);
        } else if (post && path.equals("/api/v2/melon")) {
            melon(ex, query);
        } else if (post && path.equals("/api/complaint/create")) {
            createComplaint(ex);
        } else if (get && (tail = tail(path, "/api/complaint/")) != null) {
            listComplaints(ex, tail);
        } else if (get && (path.equals("/api/news") || path.equals("/api/events") || path.equals("/api/information"))) {
            listPosts(ex, path.substring("/api/".length()));
        } else if (get && path.matches("/images/[^/]+\\.png")) {
            send(ex, 200, "image/png", blankPng);
        } else if (post && path.equals("/api/panic")) {
            raisePanic(ex);
        } else if (post && path.equals("/api/panic/update")) {
            updatePanic(ex);
        } else if (get && (tail = tail(path, "/api/panic/get/")) != null) {
            listPanics(ex, tail);
        } else {
            sendJson(ex, 404, obj("error", "No such endpoint: " + method + " " + path));
        }
    }

    // ---- records API ----

    private void userSession(HttpExchange ex, Map<String, String> query) throws IOException {
        if (!query.containsKey("oauth_token")) {
            sendJson(ex, 200, envelope("200", "OK", obj("clientId", CLIENT_ID)));
            return;
        }
        JsonObject student = studentByAccount(accountInToken(query.get("access_token")));
        if (student == null) {
            sendJson(ex, 401, envelope("401", "Unknown account", JsonNull.INSTANCE));
            return;
        }
        String token = UUID.randomUUID().toString();
        synchronized (this) {
            sessions.put(token, student);
        }
        sendJson(ex, 200, envelope("200", "OK", obj("sessionToken", token, "matric", str(student, "matric"),
                "displayName", str(student, "FirstName") + " " + str(student, "LastName"))));
    }

    private void melon(HttpExchange ex, Map<String, String> query) throws IOException {
        JsonObject student;
        synchronized (this) {
            student = sessions.get(query.get("session_token"));
        }
        if (student == null) {
            sendJson(ex, 401, obj("Status", "401", "Message", "Invalid session token"));
            return;
        }
        JsonObject body = parse(readBody(ex));
        if (body == null || body.entrySet().size() != 1) {
            sendJson(ex, 400, obj("Status", "400", "Message", "Expected a JSON object with exactly one request"));
            return;
        }
        String request = body.entrySet().iterator().next().getKey();
        JsonArray items = new JsonArray();
        switch (request) {
            case "StudentProfileRequest":
                JsonObject profile = obj("MatricNo", str(student, "matric"));
                for (String field : new String[] {"LastName", "FirstName", "MiddleName", "Faculty", "Department"}) {
                    profile.addProperty(field, str(student, field));
                }
                items.add(profile);
                break;
            case "PastCourseRegisteredRequest":
                items = withMatric(student, "registrations");
                break;
            case "PastStudentResultRequest":
                items = withMatric(student, "results");
                break;
            default:
                sendJson(ex, 400, obj("Status", "400", "Message", "Unknown request " + request));
                return;
        }
        JsonObject answer = obj("Status", "200", "Message", "OK");
        answer.add(request.replace("Request", "Response"), items);
        answer.add("metadata", new JsonObject());
        answer.getAsJsonObject("metadata").addProperty("count", items.size());
        sendJson(ex, 200, answer);
    }

    /** The "upn" claim of a JWT-like token (header.payload.signature, payload base64url), or null. */
    private String accountInToken(String token) {
        if (token == null) return null;
        String[] parts = token.split("\\.", -1);
        if (parts.length != 3) return null;
        try {
            JsonObject claims = parse(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
            return claims == null ? null : str(claims, "upn");
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private JsonObject studentByAccount(String account) {
        for (JsonObject s : students) {
            if (account != null && account.equalsIgnoreCase(str(s, "account"))) return s;
        }
        return null;
    }

    private static JsonArray withMatric(JsonObject student, String listName) {
        JsonArray out = new JsonArray();
        for (JsonElement e : student.getAsJsonArray(listName)) {
            JsonObject item = obj("MatricNo", str(student, "matric"));
            e.getAsJsonObject().entrySet().forEach(f -> item.add(f.getKey(), f.getValue().deepCopy()));
            out.add(item);
        }
        return out;
    }

    private static JsonObject envelope(String status, String message, JsonElement data) {
        JsonObject o = obj("status", status, "message", message);
        o.add("data", data);
        return o;
    }

    // ---- complaints API ----

    private void createComplaint(HttpExchange ex) throws IOException {
        JsonObject body = parse(readBody(ex));
        if (body == null || str(body, "matricNumber") == null) {
            sendJson(ex, 400, obj("error", "A JSON body with a matricNumber is required"));
            return;
        }
        String now = now();
        JsonObject c = obj("id", UUID.randomUUID().toString(), "matricNumber", str(body, "matricNumber"),
                "category", str(body, "category"), "description", str(body, "description"),
                "dateOccured", str(body, "dateOccured"), "status", "0", "response", null, "respondedBy", null,
                "createdAt", now, "updatedAt", now);
        String json;
        synchronized (this) {
            complaints.add(c);
            json = gson.toJson(c);
        }
        sendJson(ex, 201, json);
    }

    private void listComplaints(HttpExchange ex, String matric) throws IOException {
        JsonObject answer = new JsonObject();
        String json;
        synchronized (this) {
            answer.add("complaints", newestFirst(complaints, "matricNumber", matric, "createdAt"));
            json = gson.toJson(answer);
        }
        sendJson(ex, 200, json);
    }

    // ---- news API ----

    private void listPosts(HttpExchange ex, String kind) throws IOException {
        String base = getUrl();
        JsonArray out = new JsonArray();
        for (JsonElement e : posts.getAsJsonArray(kind)) {
            JsonObject post = e.getAsJsonObject().deepCopy();
            String cover = str(post, "coverImg");
            if (cover != null && cover.startsWith("/")) post.addProperty("coverImg", base + cover);
            String body = str(post, "body");
            if (body != null) post.addProperty("body", body.replace("src=\"/", "src=\"" + base + "/"));
            out.add(post);
        }
        JsonObject answer = new JsonObject();
        answer.add("posts", out);
        sendJson(ex, 200, answer);
    }

    // ---- panic server (form posts in, {"status", "response": <JSON object as a string>} out) ----

    private void raisePanic(HttpExchange ex) throws IOException {
        Map<String, String> form = parseForm(readBody(ex));
        if (form.get("user_id") == null || form.get("panic_type") == null) {
            sendJson(ex, 400, panicAnswer("400", obj("message", "user_id and panic_type are required")));
            return;
        }
        String now = now();
        JsonObject p = obj("uuid", UUID.randomUUID().toString(), "user_id", form.get("user_id"),
                "panic_type", form.get("panic_type"), "location", form.get("location"), "status", "Pending",
                "description", null, "action_taken", null, "created_at", now, "updated_at", now);
        JsonObject inner = obj("message", "Your panic has been raised. Help is on the way");
        inner.addProperty("panic_uuid", str(p, "uuid"));
        inner.add("panic", p);
        JsonObject answer;
        synchronized (this) {
            panics.add(p);
            answer = panicAnswer("200", inner);
        }
        sendJson(ex, 200, answer);
    }

    private void updatePanic(HttpExchange ex) throws IOException {
        Map<String, String> form = parseForm(readBody(ex));
        JsonObject found = null;
        synchronized (this) {
            for (JsonObject p : panics) {
                if (found == null && Objects.equals(str(p, "uuid"), form.get("uuid"))) found = p;
            }
            if (found != null) {
                if (form.containsKey("description")) found.addProperty("description", form.get("description"));
                if (form.containsKey("location")) found.addProperty("location", form.get("location"));
                found.addProperty("updated_at", now());
            }
        }
        if (found != null) {
            sendJson(ex, 200, panicAnswer("200", obj("message", "Your panic description has been received")));
        } else {
            sendJson(ex, 404, panicAnswer("404", obj("message", "Panic not found")));
        }
    }

    private void listPanics(HttpExchange ex, String userId) throws IOException {
        JsonObject inner = new JsonObject();
        JsonObject answer;
        synchronized (this) {
            inner.add("panics", newestFirst(panics, "user_id", userId, "created_at"));
            answer = panicAnswer("200", inner);
        }
        sendJson(ex, 200, answer);
    }

    private JsonObject panicAnswer(String status, JsonObject response) {
        return obj("status", status, "response", gson.toJson(response));
    }

    // ---- helpers ----

    /** A JSON object of string members (null values become JSON null): obj("k1", "v1", "k2", "v2", ...). */
    private static JsonObject obj(String... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    /** Copies of the items whose {@code key} equals {@code value}, newest first; ties: later added first. */
    private static JsonArray newestFirst(List<JsonObject> all, String key, String value, String stampField) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : all) {
            if (value.equals(str(o, key))) mine.add(o.deepCopy());
        }
        Collections.reverse(mine);
        mine.sort(Comparator.comparing((JsonObject o) -> str(o, stampField),
                Comparator.nullsFirst(Comparator.<String>naturalOrder())).reversed());
        JsonArray out = new JsonArray();
        mine.forEach(out::add);
        return out;
    }

    private static String tail(String path, String prefix) {
        if (!path.startsWith(prefix)) return null;
        String rest = path.substring(prefix.length());
        return rest.isEmpty() || rest.contains("/") ? null : rest;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static JsonObject parse(String text) {
        try {
            JsonElement e = new JsonParser().parse(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static String readBody(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static byte[] blankPng(int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) image.setRGB(x, y, 0xFFFFFF);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    private void sendJson(HttpExchange ex, int status, JsonElement body) throws IOException {
        sendJson(ex, status, gson.toJson(body));
    }

    private static void sendJson(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
