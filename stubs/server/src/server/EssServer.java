// The replacement ESS server (stubs/server): a small working stand-in for the HR server that the app
// calls, on the JDK's HttpServer. State lives in memory, seeded from stubs/server/seed.json; every
// reply is computed from the request and that state. Each endpoint group registers its names here.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

public class EssServer {

    /** One endpoint: computes a reply from the request and the stored state. */
    public interface Endpoint {
        Reply handle(Request request);
    }

    static final Map<String, Endpoint> ENDPOINTS = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    static {
        Login.register(ENDPOINTS);
        Attachments.register(ENDPOINTS);
        Personal.register(ENDPOINTS);
        Leave.register(ENDPOINTS);
        Hours.register(ENDPOINTS);
        Approvals.register(ENDPOINTS);
        Trips.register(ENDPOINTS);
        Expenses.register(ENDPOINTS);
        TripAmendments.register(ENDPOINTS);
        ExpenseRequests.register(ENDPOINTS);
        Loan.register(ENDPOINTS);
        HRGeneral.register(ENDPOINTS);
        ReturnEosClearance.register(ENDPOINTS);
        Reports.register(ENDPOINTS);
    }

    private static HttpServer running;

    /** Starts the server on 127.0.0.1 at the port of the given base URL (http://127.0.0.1:PORT/api/). */
    public static synchronized void start(String baseUrl) throws IOException {
        if (running != null) {
            return;
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(baseUrl).getPort()), 0);
        http.createContext("/api/", EssServer::serve);
        http.start();
        running = http;
    }

    public static void main(String[] args) throws IOException {
        String url = args.length > 0 ? args[0] : System.getProperty("ess.url", "http://127.0.0.1:18091/api/");
        start(url);
        System.out.println("ESS server at " + url);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath();
            Endpoint endpoint = ENDPOINTS.get(path.substring(path.lastIndexOf('/') + 1));
            if (endpoint == null) {
                reply = Reply.notFound();
            } else {
                byte[] body = exchange.getRequestBody().readAllBytes();
                Request request = new Request(exchange.getRequestURI().getRawQuery(), new String(body, StandardCharsets.UTF_8));
                synchronized (Store.class) {
                    reply = endpoint.handle(request);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.fail("Server error: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.code, reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** A call: its query parameters, matched without regard to case, and its body. */
    public static class Request {
        private final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public final String body;

        Request(String rawQuery, String body) {
            this.body = body;
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    String name = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    params.put(decode(name), decode(value));
                }
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        /** The parameter's value, or "" when it is absent. */
        public String param(String name) {
            return params.getOrDefault(name, "");
        }

        public JsonObject json() {
            return JsonParser.parseString(body).getAsJsonObject();
        }
    }

    /** A reply: the app's envelope, a bare object, or an encoded body. */
    public static class Reply {
        final int code;
        final String contentType;
        final byte[] body;

        Reply(int code, String contentType, byte[] body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
        }

        /** {"Status":true,"Message":..,"MessageAr":..,"Data":{key: rows}} */
        public static Reply ok(String message, String messageAr, String key, JsonArray rows) {
            JsonObject data = new JsonObject();
            data.add(key, rows);
            return envelope(true, message, messageAr, data);
        }

        /** An action's reply, with no Data. */
        public static Reply done(String message, String messageAr) {
            return envelope(true, message, messageAr, new JsonObject());
        }

        public static Reply fail(String message) {
            return envelope(false, message, message, new JsonObject());
        }

        static Reply envelope(boolean status, String message, String messageAr, JsonObject data) {
            JsonObject env = new JsonObject();
            env.addProperty("Status", status);
            env.addProperty("Message", message);
            env.addProperty("MessageAr", messageAr);
            env.add("Data", data);
            return json(env);
        }

        public static Reply json(JsonElement element) {
            return new Reply(200, "application/json; charset=utf-8", element.toString().getBytes(StandardCharsets.UTF_8));
        }

        /** The same JSON, encoded UTF-16LE with no byte-order mark, for callers that decode it so. */
        public Reply utf16le() {
            return new Reply(code, "application/json; charset=utf-16le",
                    new String(body, StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_16LE));
        }

        static Reply notFound() {
            return new Reply(404, "text/plain", "No such endpoint".getBytes(StandardCharsets.UTF_8));
        }
    }
}
