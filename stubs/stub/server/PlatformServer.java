/*
 * STAND-IN: the game platform's server, which cannot be had here. A small HTTP server on this
 * machine (com.sun.net.httpserver) at the address the SDK's settings name (mpg_sdk.properties).
 * Each area of the SDK registers the paths its code calls (the *Routes classes beside this file);
 * answers are built from the request and the state the server keeps in memory, in the shape of
 * the SDK's ApiResponse: {"code":200,"message":"success","data":...}.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlatformServer {
    private static PlatformServer instance;

    private final HttpServer server;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** Every request received, oldest first, for a run or a test to read. */
    public final List<Request> requests = new CopyOnWriteArrayList<>();

    /** Answers one path: the data of a success answer, or a {@link Reply}. */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    /** A whole answer: status, and a body sent as it is (JSON unless the type says otherwise). */
    public static class Reply {
        final int status;
        final byte[] body;
        final String type;

        public Reply(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }

        /** An ApiResponse that is not a success. */
        public static Reply fail(int code, String message) {
            return json(envelope(code, message, null));
        }

        public static Reply json(Object body) {
            return new Reply(200, new Gson().toJson(body).getBytes(StandardCharsets.UTF_8), "application/json");
        }
    }

    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers = new HashMap<>();
        public final String body;

        Request(HttpExchange exchange, String body) {
            URI uri = exchange.getRequestURI();
            this.method = exchange.getRequestMethod();
            this.path = uri.getPath();
            this.query = decodeForm(uri.getRawQuery());
            for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
                headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
            }
            this.body = body;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        /** The body as a JSON object (empty when it is none). */
        public JsonObject json() {
            try {
                JsonElement element = JsonParser.parseString(body);
                return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        /** The body as form fields. */
        public Map<String, String> form() {
            return decodeForm(body);
        }

        /** A parameter from the query string, the form body or the JSON body, in that order. */
        public String param(String name) {
            if (query.containsKey(name)) {
                return query.get(name);
            }
            Map<String, String> form = form();
            if (form.containsKey(name)) {
                return form.get(name);
            }
            JsonElement value = json().get(name);
            return value == null || value.isJsonNull() ? null
                    : value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }
    }

    private PlatformServer(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /**
     * Starts the server once, at the port the settings name; each call puts every area's paths
     * (back) in place, so a route a test replaced is undone by the next start.
     */
    public static synchronized PlatformServer start() throws Exception {
        if (instance == null) {
            instance = new PlatformServer(URI.create(setting("server.url")).getPort());
        }
        // Each area's paths:
        AccountRoutes.register(instance);
        CaptchaRoutes.register(instance);
        PayRoutes.register(instance);
        StartupRoutes.register(instance);
        BridgeRoutes.register(instance);
        AnalyticsRoutes.register(instance);
        ComplianceRoutes.register(instance);
        GameappRoutes.register(instance);
        return instance;
    }

    public static String setting(String key) throws Exception {
        Properties properties = new Properties();
        try (InputStream in = PlatformServer.class.getResourceAsStream("/mpg_sdk.properties")) {
            properties.load(in);
        }
        return properties.getProperty(key);
    }

    /** Adds or replaces the answer of a path (given without the leading slash). */
    public void route(String path, Route route) {
        routes.put("/" + path, route);
    }

    public static Map<String, Object> envelope(int code, String message, Object data) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("message", message);
        map.put("data", data);
        return map;
    }

    private void serve(HttpExchange exchange) throws java.io.IOException {
        Reply reply;
        try {
            Request request = new Request(exchange, read(exchange.getRequestBody()));
            requests.add(request);
            Route route = routes.get(request.path);
            if (route == null) {
                reply = new Reply(404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
            } else {
                Object result = route.handle(request);
                reply = result instanceof Reply ? (Reply) result : Reply.json(envelope(200, "success", result));
            }
        } catch (Exception e) {
            reply = new Reply(500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
        exchange.getResponseHeaders().add("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static Map<String, String> decodeForm(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty() || raw.trim().startsWith("{")) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }
}
