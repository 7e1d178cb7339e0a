/*
 * Stand-in for the servers that can't be had here: the config server (api/queryConfigByKey, an ad
 * service: plain), the policy server (api/getPolicyInfo) and the filing lookup (api/icp). One
 * small HTTP server on loopback that answers from its data file, stubs/standin/answers.json: for
 * each endpoint, the query parameter that picks the answer, the answers by its value, and the
 * answer otherwise. Point the app at it with the system property rxhttp.redirect = url().
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

public final class StandInServer {
    public static final String DATA_FILE = "stubs/standin/answers.json";
    private final HttpServer server;
    private final JsonObject data;

    private StandInServer(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    /**
     * Starts on a free loopback port.
     */
    public static StandInServer start() throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(Paths.get(DATA_FILE), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        StandInServer standIn = new StandInServer(http, data);
        http.createContext("/", standIn::answer);
        http.start();
        return standIn;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        JsonElement body = null;
        for (Map.Entry<String, JsonElement> endpoint : data.entrySet()) {
            if (path.endsWith("/" + endpoint.getKey())) {
                JsonObject rule = endpoint.getValue().getAsJsonObject();
                String value = parameter(query, rule.get("param").getAsString());
                JsonObject answers = rule.getAsJsonObject("answers");
                body = value != null && answers.has(value) ? answers.get(value) : rule.get("otherwise");
            }
        }
        byte[] bytes = (body == null ? "{}" : body.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String parameter(String query, String name) throws IOException {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }
}
