package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (the Retrofit services under /api/..., the push and analytics hosts):
 * one small HTTP server on loopback that answers from its own state and from the data files in
 * stubs/data. Each part of the app registers its calls in a module (MainApi, ...). The app's base URL
 * (manifest meta-data API_BASE_URL) points here.
 */
public final class BackendServer {
    public static final int PORT = 18080;
    private static BackendServer running;

    /** One call: the request's path, query, headers and body in, a status and a body out. */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final String body;
        /** The body as received, for binary (multipart) uploads. */
        public byte[] raw = new byte[0];

        Request(String method, String path, Map<String, String> query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        /** The body as a JSON object (an empty one for no or non-JSON body). */
        public JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(body);
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        public String header(String name) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                if (h.getKey().equalsIgnoreCase(name)) return h.getValue();
            }
            return null;
        }
    }

    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;
        /** Extra response headers (Last-Modified, ...). */
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(Object body) {
            String s = body instanceof String ? (String) body : GSON.toJson(body);
            return new Response(200, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }

        public static Response text(int status, String contentType, String body) {
            return new Response(status, contentType, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static final Gson GSON = new Gson();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, Handler> prefixRoutes = new ConcurrentHashMap<>();
    private final HttpServer server;
    /** Every call received, newest last, for the start command's log and for tests. */
    public final java.util.List<String> calls = java.util.Collections.synchronizedList(new java.util.ArrayList<>());

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::serve);
        MainApi.register(this);
        PortalApi.register(this);
        AnalyticsApi.register(this);
        LiveApi.register(this);
        PushApi.register(this);
        FileApi.register(this);
        LoginApi.register(this);
        TemplateApi.register(this);
        SettingApi.register(this);
        WebApi.register(this);
        AuthApi.register(this);
        MapApi.register(this);
        LegalApi.register(this);
        server.start();
    }

    /** Starts the server once per JVM on {@link #PORT} and returns it (null in a later Robolectric sandbox). */
    public static synchronized BackendServer start() {
        // The port may be held for a while by another test run on the same machine: wait for it.
        long deadline = System.currentTimeMillis() + 180_000L;
        while (running == null) {
            try {
                running = new BackendServer(PORT);
                System.setProperty("backend.stub.started", "true");
            } catch (java.net.BindException e) {
                // Each Robolectric sandbox loads its own copy of this class: the server that another
                // sandbox of this JVM started already answers on the port (null: no handle here).
                if (Boolean.getBoolean("backend.stub.started")) return null;
                if (System.currentTimeMillis() > deadline) {
                    throw new IllegalStateException("backend stand-in could not listen on " + PORT, e);
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException(ie);
                }
            } catch (IOException e) {
                // Each Robolectric sandbox loads its own copy of this class: the server that another
                // sandbox of this JVM started already answers on the port (null: no handle here).
                if (Boolean.getBoolean("backend.stub.started")) return null;
                throw new IllegalStateException("backend stand-in could not listen on " + PORT, e);
            }
        }
        return running;
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + PORT + "/";
    }

    /** Registers a call at an exact path (any method). */
    public void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Registers a call for every path under a prefix. */
    public void onPrefix(String prefix, Handler handler) {
        prefixRoutes.put(prefix, handler);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] raw = ex.getRequestBody().readAllBytes();
        String body = new String(raw, StandardCharsets.UTF_8);
        Request req = new Request(ex.getRequestMethod(), path, parseQuery(ex.getRequestURI().getRawQuery()), body);
        req.raw = raw;
        ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k, v.isEmpty() ? "" : v.get(0)));
        calls.add(req.method + " " + path);
        Handler h = routes.get(path);
        if (h == null) {
            String best = null;
            for (String p : prefixRoutes.keySet()) {
                if (path.startsWith(p) && (best == null || p.length() > best.length())) best = p;
            }
            if (best != null) h = prefixRoutes.get(best);
        }
        Response res;
        try {
            res = h == null ? Response.text(404, "text/plain", "no such call: " + path) : h.handle(req);
        } catch (Exception e) {
            res = Response.text(500, "text/plain", String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", res.contentType);
        // the gateway's remote switches, sent with every reply while the property is set
        String switchConfig = System.getProperty("backend.switchConfig");
        if (switchConfig != null) ex.getResponseHeaders().set("x-switch-config", switchConfig);
        res.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(res.body);
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq);
            String v = eq < 0 ? "" : kv.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    /** A data file under stubs/data, as JSON. */
    public static JsonElement data(String name) throws IOException {
        return JsonParser.parseString(Files.readString(dataDir().resolve(name), StandardCharsets.UTF_8));
    }

    public static Path dataDir() {
        Path p = Paths.get("stubs", "data");
        return Files.isDirectory(p) ? p : Paths.get(System.getProperty("backend.data", "stubs/data"));
    }

    /** The app's envelope: {resultCode, resultMsg, traceId, data}. */
    public static Response ok(Object data) {
        return envelope(0, "success", data);
    }

    public static Response envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", code);
        o.addProperty("resultMsg", msg);
        o.addProperty("traceId", Long.toHexString(System.nanoTime()));
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return Response.json(o);
    }
}
