package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the organisation's REST backend (and Google's geocode/places web API): a small HTTP
 * server on a port of this machine. Its state lives in memory, loaded from the seed files in
 * stubs/backend/seed; every answer is computed from that state and the request, and changes persist
 * for the run. The endpoints are registered per area by the *Api classes beside this one.
 * Run alone: java backend.Backend [port]
 */
public class Backend {

    public static final String SEED_DIR = "stubs/backend/seed";

    /** One request as the handlers see it. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public final byte[] body;

        Request(String method, String path, byte[] body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        public String q(String name) {
            return query.get(name);
        }

        public int qInt(String name) {
            return Integer.parseInt(query.get(name));
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public JsonObject json() {
            return JsonParser.parseString(text()).getAsJsonObject();
        }
    }

    /** An answer with a status other than 200, or a body that is not JSON. */
    public static class Reply {
        final int status;
        final byte[] body;
        final String type;

        public Reply(int status, Object json) {
            this(status, json == null ? new byte[0] : GSON.toJson(json).getBytes(StandardCharsets.UTF_8), "application/json");
        }

        public Reply(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }
    }

    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** The whole state: one JSON value per collection name, merged from the seed files. */
    public final JsonObject db = new JsonObject();
    /** Session tokens handed out at sign-in, and the user id each one stands for. */
    public final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private HttpServer server;

    public Backend() throws IOException {
        load();
        ApplicationApi.register(this);
        AccountApi.register(this);
        NotificationsApi.register(this);
        CalendarApi.register(this);
        GoogleApi.register(this);
        MembersApi.register(this);
        NewsApi.register(this);
        DocumentsApi.register(this);
        SponsorsApi.register(this);
    }

    /** (Re)loads the whole state from the seed files and forgets every session. */
    public synchronized void load() throws IOException {
        File[] seeds = new File(SEED_DIR).listFiles((d, n) -> n.endsWith(".json"));
        Arrays.sort(seeds);
        sessions.clear();
        for (String key : new java.util.ArrayList<>(db.keySet())) {
            db.remove(key);
        }
        for (File seed : seeds) {
            JsonObject part = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : part.entrySet()) {
                db.add(e.getKey(), e.getValue());
            }
        }
    }

    /** Adds an endpoint; the path is matched without its leading "/" and without the query. */
    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + path.replaceAll("^/+", ""), handler);
    }

    public static Backend start(int port) throws IOException {
        Backend backend = new Backend();
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        backend.server.setExecutor(Executors.newCachedThreadPool());
        backend.server.createContext("/", backend::serve);
        backend.server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL the app's setting nep.backend.url (and nep.google.url) points at. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** The first row of a table whose field equals the value (compared as text), or null. */
    public JsonObject find(String table, String field, Object value) {
        for (JsonElement row : table(table)) {
            JsonElement v = row.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equalsIgnoreCase(String.valueOf(value))) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** The next free integer id of a table. */
    public int nextId(String table) {
        int max = 0;
        for (JsonElement row : table(table)) {
            max = Math.max(max, row.getAsJsonObject().get("Id").getAsInt());
        }
        return max + 1;
    }

    /** The signed-in user of the request (from its bearer token), or null. */
    public JsonObject user(Request request) {
        String auth = request.headers.get("authorization");
        String userId = auth == null ? null : sessions.get(auth.replaceFirst("^Bearer ", ""));
        return userId == null ? null : find("users", "UserId", userId);
    }

    /** A user row as the app sees it (NepSystemUser): without the password, with its groups. */
    public JsonObject publicUser(JsonObject row) {
        JsonObject user = row.deepCopy();
        user.remove("Password");
        JsonArray groups = new JsonArray();
        for (JsonElement id : row.getAsJsonArray("GroupIds")) {
            for (JsonElement g : find("applications", "Id", row.get("ApplicationId").getAsInt()).getAsJsonArray("ApplicationUserGroups")) {
                if (g.getAsJsonObject().get("Id").getAsInt() == id.getAsInt()) groups.add(g);
            }
        }
        user.add("ApplicationUserGroups", groups);
        return user;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange.getRequestMethod(),
                    exchange.getRequestURI().getRawPath().replaceAll("^/+", ""), readAll(exchange.getRequestBody()));
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    request.query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            for (Map.Entry<String, java.util.List<String>> h : exchange.getRequestHeaders().entrySet()) {
                request.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            Handler handler = routes.get(request.method + " " + request.path);
            if (handler == null) {
                reply = new Reply(404, message("No endpoint " + request.method + " /" + request.path));
            } else {
                Object result;
                synchronized (this) {
                    result = handler.handle(request);
                }
                reply = result instanceof Reply ? (Reply) result : new Reply(200, result);
            }
        } catch (Exception e) {
            reply = new Reply(400, message(String.valueOf(e.getMessage())));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    public static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("Message", text);
        return o;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + backend.url());
    }
}
