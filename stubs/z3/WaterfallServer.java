/* Stand-in for the mediation's waterfall server (z3.ApiClient talks to it): a small HTTP server on
   127.0.0.1 that answers each zone's waterfall from its own data and keeps the tracker reports. */
package z3;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.ZoneModel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class WaterfallServer {
    private final HttpServer server;
    private final Map<String, List<ZoneModel>> waterfalls = new HashMap<>();
    /** Each tracker report as "kind: body", kind being "request" or "show". */
    public final List<String> trackerReports = new CopyOnWriteArrayList<>();
    /** Each waterfall asked for, as "zone: body". */
    public final List<String> waterfallRequests = new CopyOnWriteArrayList<>();

    /**
     * Listens on 127.0.0.1 at the given port (0: any free one).
     */
    public WaterfallServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/waterfall/", this::waterfall);
        server.createContext("/trackers/", this::trackers);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * The networks a zone's waterfall tries, in order: pairs of network and its zone id.
     */
    public synchronized void putWaterfall(String zoneId, Object... networkAndZone) {
        ZoneModel[] zones = new ZoneModel[networkAndZone.length / 2];
        for (int i = 0; i < zones.length; i++)
            zones[i] = new ZoneModel((String) networkAndZone[2 * i + 1], (AdNetworkEnum) networkAndZone[2 * i]);
        waterfalls.put(zoneId, Arrays.asList(zones));
    }

    public void stop() {
        server.stop(0);
    }

    private static String read(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void answer(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized void waterfall(HttpExchange exchange) throws IOException {
        String zoneId = exchange.getRequestURI().getPath().substring("/waterfall/".length());
        waterfallRequests.add(zoneId + ": " + read(exchange));
        List<ZoneModel> zones = waterfalls.get(zoneId);
        Map<String, Object> body = new HashMap<>();
        if (zones == null) {
            body.put("name", "Zone Not Found");
            answer(exchange, 404, body);
        } else {
            body.put("requestId", UUID.randomUUID().toString());
            body.put("waterfall", zones);
            answer(exchange, 200, body);
        }
    }

    private void trackers(HttpExchange exchange) throws IOException {
        String kind = exchange.getRequestURI().getPath().substring("/trackers/".length());
        trackerReports.add(kind + ": " + read(exchange));
        answer(exchange, 200, new HashMap<>());
    }
}
