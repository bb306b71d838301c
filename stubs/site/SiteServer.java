package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * Stand-in for the WordPress site with the "valreria" plugin that the app talks to (the real one
 * can't be had). An HTTP server on 127.0.0.1, port chosen at start, that keeps the site's state
 * (posts, categories, settings, users, likes, visits, comments) in memory, loaded from site.json
 * beside this class, and answers each endpoint from it.
 *
 * Point the app at it with its base URL setting: the "base_url" preference (PrefManager), which
 * the application copies into WpApplication.baseUrl at start; tests may set baseUrl directly.
 *
 * Endpoints are plug-ins: each part of the app adds a class implementing {@link SiteEndpoints}
 * in its own file and lists it in META-INF/services/site.SiteEndpoints; the server registers
 * every listed class at start. A route is a path under the base URL ("/valreria/register") or
 * a plugin query flag ("?check" for {base}?check&...).
 */
public class SiteServer {

    /** Answers one request: the body to send with status 200 (a JSONObject, JSONArray or text). */
    public interface Handler {
        Object answer(Request request) throws Exception;
    }

    /** Thrown by a handler to answer with another status. */
    public static class Status extends RuntimeException {
        final int code;

        public Status(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static class Request {
        public final String method;
        public final String route;
        public final Map<String, String> params;

        Request(String method, String route, Map<String, String> params) {
            this.method = method;
            this.route = route;
            this.params = params;
        }

        public String param(String name) {
            return params.get(name);
        }

        /** The JSON the app sends in its "in" field (query or form); an empty object if none. */
        public JSONObject in() {
            String in = params.get("in");
            try {
                return in == null ? new JSONObject() : new JSONObject(in);
            } catch (Exception e) {
                throw new Status(400, "bad in: " + in);
            }
        }
    }

    public static final String BASE_PATH = "/wp";

    final HttpServer server;
    final Map<String, Handler> routes = new HashMap<>();
    /** The site's state; handlers read and change it while holding the server's lock. */
    public final JSONObject data;
    private final ServiceLoader<SiteEndpoints> parts =
            ServiceLoader.load(SiteEndpoints.class, SiteServer.class.getClassLoader());

    public SiteServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // site.json names its pictures under {base_url}: this server's address, known once it has a port
        data = new JSONObject(read(SiteServer.class.getResourceAsStream("site.json")).replace("{base_url}", baseUrl()));
        server.createContext(BASE_PATH, this::serve);
        for (SiteEndpoints part : parts) {
            part.register(this);
        }
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static SiteServer start() throws Exception {
        SiteServer site = new SiteServer();
        site.server.start();
        return site;
    }

    public void stop() {
        server.stop(0);
        // the loader gives the parts it made at the start again
        for (SiteEndpoints part : parts) {
            part.stop(this);
        }
    }

    /** The app's base URL for this server (WpApplication.baseUrl, preference base_url). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE_PATH;
    }

    public void route(String route, Handler handler) {
        routes.put(route, handler);
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    void serve(HttpExchange exchange) throws IOException {
        int code = 200;
        String body;
        try {
            Map<String, String> params = new LinkedHashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            parseForm(query, params);
            parseForm(read(exchange.getRequestBody()), params);
            String path = exchange.getRequestURI().getPath().substring(BASE_PATH.length()).replaceAll("/+", "/");
            String route = path.isEmpty() || path.equals("/")
                    ? "?" + (params.isEmpty() ? "" : params.keySet().iterator().next()) : path;
            Handler handler = routes.get(route);
            if (handler == null) throw new Status(404, "no route " + route);
            synchronized (this) {
                body = String.valueOf(handler.answer(new Request(exchange.getRequestMethod(), route, params)));
            }
        } catch (Status s) {
            code = s.code;
            body = s.getMessage();
        } catch (Exception e) {
            code = 500;
            body = String.valueOf(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the site until the process ends and prints its base URL. */
    public static void main(String[] args) throws Exception {
        System.out.println(start().baseUrl());
    }
}
