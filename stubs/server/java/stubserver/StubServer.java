/*
 * Stand-in for the app's server, which can't be had: a small working replacement on the JDK's
 * com.sun.net.httpserver and Gson. Data lives in memory, seeded from seed.json beside it; every
 * answer is computed from the data and the request, and writes change the data. Replies of the
 * newer API are {error, message, results}.
 * Run: mvn -q test-compile exec:exec@server (port 8765), or start(0) in-process from the tests.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class StubServer {
    /** Error codes of the app's constants.ResponseStatus. */
    static final int OK = 0, ERROR = 1, NOT_LOGGED_IN = 2;

    /** A route answers the results of a reply, or throws Fail for an error reply. */
    interface Route {
        Object handle(Req req) throws Fail;
    }

    /** A plain web page that a route answers in place of a JSON reply. */
    static class Page {
        final String html;

        Page(String html) {
            this.html = html;
        }
    }

    static class Fail extends Exception {
        final int error;

        Fail(int error, String message) {
            super(message);
            this.error = error;
        }
    }

    /** A request: its path, its parameters (query string and form-encoded body) and raw body. */
    class Req {
        final String path;
        final Map<String, String> params;
        final byte[] body;
        final String contentType;

        Req(String path, Map<String, String> params, byte[] body, String contentType) {
            this.path = path;
            this.params = params;
            this.body = body;
            this.contentType = contentType;
        }

        String str(String name) {
            String v = params.get(name);
            return v == null || v.equals("null") ? "" : v.trim();
        }

        String need(String name) throws Fail {
            String v = str(name);
            if (v.isEmpty()) throw new Fail(ERROR, "缺少参数" + name);
            return v;
        }

        int num(String name, int def) {
            try {
                return Integer.parseInt(str(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double dbl(String name, double def) {
            try {
                return Double.parseDouble(str(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The caller's user, from userid and userguid; a missing or stale guid means not logged in. */
        JsonObject user() throws Fail {
            JsonObject user = data.find("users", "userid", str("userid"));
            String guid = str("userguid");
            if (user == null || guid.isEmpty() || !guid.equals(sessions.get(user.get("userid").getAsInt()))) {
                throw new Fail(NOT_LOGGED_IN, "请先登录");
            }
            return user;
        }

        /** One page of a list: pageNum from 1 and pageSize, or the items after lastId. */
        JsonArray page(List<JsonObject> list) {
            int size = num("pageSize", 10);
            int from;
            if (params.containsKey("lastId")) {
                int lastId = num("lastId", 0);
                from = 0;
                if (lastId > 0) {
                    while (from < list.size() && list.get(from).get("id").getAsInt() != lastId) from++;
                    from++;
                }
            } else {
                from = (Math.max(num("pageNum", 1), 1) - 1) * size;
            }
            JsonArray out = new JsonArray();
            for (int i = from; i < Math.min(from + size, list.size()); i++) out.add(list.get(i));
            return out;
        }
    }

    final Data data;
    final Map<String, Route> routes = new HashMap<>();
    /** The older API's routes, by their path under /Car/; each answers the fields of a flat JsonObject reply. */
    final Map<String, Route> older = new HashMap<>();
    /** The older API's login tokens -> userid. */
    final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    /** userid -> the userguid of its current login. */
    final Map<Integer, String> sessions = new ConcurrentHashMap<>();
    /** phone -> the last SMS code sent to it. */
    final Map<String, String> codes = new ConcurrentHashMap<>();
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** path -> how many requests to it have been answered. */
    private final Map<String, Integer> answered = new ConcurrentHashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private HttpServer http;

    public StubServer() {
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            data = new Data(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Api.register(this);
        Home.register(this);
        Orders.register(this);
        StoreApi.register(this);
        RepairApi.register(this);
        WalletApi.register(this);
        ContentApi.register(this);
        OrderApi.register(this);
        // after OrderApi and Home: its comment routes hand on to theirs for comments that aren't on a car type
        SellCarApi.register(this);
        BookingApi.register(this);
        AccountApi.register(this);
        OlderApi.register(this);
        OlderComments.register(this);
        OlderAccount.register(this);
        OlderRenewal.register(this);
        OlderWallet.register(this);
        OlderOrders.register(this);
        OlderCarBuy.register(this);
    }

    /** Starts on 127.0.0.1 at the port (0: a free one). */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::serve);
        s.http.setExecutor(Executors.newFixedThreadPool(4));
        s.http.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code sent to the phone, as printed on the console. */
    public String codeFor(String phone) {
        return codes.get(phone);
    }

    /** How many requests to the path have been answered so far, for waiting on a request that shows nothing. */
    public int answered(String path) {
        return answered.getOrDefault(path, 0);
    }

    /** The stored rows of a table, for reading what the app wrote. */
    public List<JsonObject> table(String name) {
        return data.table(name);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("stand-in server on " + s.url() + " (set -Dcardiy.server=" + s.url() + ")");
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        byte[] out;
        String contentType = "application/json; charset=utf-8";
        int status = 200;
        Route route = routes.get(path);
        Route olderRoute = path.startsWith("/Car/") ? older.get(path.substring(5)) : null;
        if (route == null && path.startsWith("/img/")) {
            out = Images.png(path.substring(5));
            contentType = "image/png";
        } else if (route == null && uploads.containsKey(path)) {
            out = uploads.get(path);
            contentType = "image/jpeg";
        } else if (olderRoute != null) {
            JsonObject reply;
            synchronized (data) {
                try {
                    reply = absolute(gson.toJsonTree(olderRoute.handle(new Req(path, params, body, type)))).getAsJsonObject();
                    if (!reply.has("error")) reply.addProperty("error", "0");
                } catch (Fail f) {
                    reply = new JsonObject();
                    reply.addProperty("error", String.valueOf(f.error));
                    reply.addProperty("message", f.getMessage());
                }
            }
            out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        } else if (route == null) {
            status = 404;
            out = ("no such path: " + path).getBytes(StandardCharsets.UTF_8);
            contentType = "text/plain; charset=utf-8";
        } else {
            JsonObject reply = new JsonObject();
            Object results = null;
            synchronized (data) {
                try {
                    results = route.handle(new Req(path, params, body, type));
                    reply.addProperty("error", OK);
                    reply.addProperty("message", "成功");
                    if (!(results instanceof Page)) reply.add("results", absolute(gson.toJsonTree(results)));
                } catch (Fail f) {
                    reply.addProperty("error", f.error);
                    reply.addProperty("message", f.getMessage());
                }
            }
            if (results instanceof Page) {
                out = ((Page) results).html.getBytes(StandardCharsets.UTF_8);
                contentType = "text/html; charset=utf-8";
            } else {
                out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        }
        System.out.println("[server] " + path + " " + params + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        answered.merge(path, 1, Integer::sum);
    }

    /** Copies a result with the server's own paths (/img/..., /upload/..., /web/...) made absolute. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) o.add(m.getKey(), absolute(m.getValue()));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(absolute(x));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            // One path or a comma-separated list of them (a comment's imgs).
            String[] parts = e.getAsString().split(",", -1);
            for (int i = 0; i < parts.length; i++) {
                String s = parts[i];
                if (!s.startsWith("/img/") && !s.startsWith("/upload/") && !s.startsWith("/web/")) return e;
                parts[i] = url() + s;
            }
            return new JsonPrimitive(String.join(",", parts));
        }
        return e;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** The tables of seed.json, held in memory. */
    static class Data {
        private final Map<String, List<JsonObject>> tables = new HashMap<>();

        Data(JsonObject seed) {
            for (Map.Entry<String, JsonElement> t : seed.entrySet()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : t.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
                tables.put(t.getKey(), rows);
            }
        }

        List<JsonObject> table(String name) {
            return tables.computeIfAbsent(name, k -> new ArrayList<>());
        }

        List<JsonObject> where(String name, Predicate<JsonObject> p) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject row : table(name)) if (p.test(row)) out.add(row);
            return out;
        }

        JsonObject find(String name, String field, String value) {
            for (JsonObject row : table(name)) {
                if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) return row;
            }
            return null;
        }

        /** Adds a row under the next free id of its table (in the given id field). */
        JsonObject insert(String name, String idField, JsonObject row) {
            int max = 0;
            for (JsonObject r : table(name)) max = Math.max(max, r.get(idField).getAsInt());
            row.addProperty(idField, max + 1);
            table(name).add(row);
            return row;
        }
    }
}
