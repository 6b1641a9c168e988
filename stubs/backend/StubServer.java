/*
 * Stand-in for the app's backend (the Compassion API, its OAuth server, the WordPress, Twitter and
 * Instagram feeds): a small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver + Gson) that
 * serves the ApiInterface endpoints the app calls. It starts from the seed files in stubs/backend/seed/
 * (merged: objects key by key, arrays one after the other), keeps what the app posts in `data` and
 * answers later calls from that state. The endpoints of each part of the app are in the *Endpoints
 * classes beside this one.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class StubServer {
    /** The port that res/values/strings.xml points the app's hosts at */
    public static final int PORT = 18089;
    private static StubServer running;

    /** The seed data, changed by what the app posts */
    public final JsonObject data;
    /** Every request the server received, oldest first */
    public final List<Request> received = Collections.synchronizedList(new ArrayList<>());
    private final Set<String> tokens = Collections.synchronizedSet(new HashSet<>());
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final HttpServer http;
    private final Gson gson = new Gson();

    public interface Endpoint {
        /** The answer: a Reply, or anything Gson writes as the JSON body of a 200 */
        Object answer(Request request) throws Exception;
    }

    public static class Reply {
        public final int code;
        public final String type;
        public final byte[] body;

        public Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        public static Reply error(int code, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("error", message);
            return new Reply(code, "application/json", o.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> form;
        public final String body;
        public final String authorization;
        public final String cookie;

        Request(String method, String path, Map<String, String> query, Map<String, String> form, String body,
                String authorization, String cookie) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.form = form;
            this.body = body;
            this.authorization = authorization;
            this.cookie = cookie;
        }

        /** A parameter from the query or the form */
        public String param(String name) {
            return query.containsKey(name) ? query.get(name) : form.get(name);
        }

        public JsonObject json() {
            return JsonParser.parseString(body).getAsJsonObject();
        }
    }

    public static synchronized StubServer start() throws IOException {
        if (running == null) {
            running = new StubServer(System.getProperty("stub.seed", "stubs/backend/seed"));
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    StubServer(String seedDir) throws IOException {
        data = new JsonObject();
        try (Stream<Path> files = Files.list(Paths.get(seedDir))) {
            for (Path file : files.filter(f -> f.toString().endsWith(".json")).sorted().collect(Collectors.toList())) {
                merge(data, JsonParser.parseString(Files.readString(file)).getAsJsonObject());
            }
        }
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            JsonElement old = into.get(e.getKey());
            if (old != null && old.isJsonObject() && e.getValue().isJsonObject()) {
                merge(old.getAsJsonObject(), e.getValue().getAsJsonObject());
            } else if (old != null && old.isJsonArray() && e.getValue().isJsonArray()) {
                old.getAsJsonArray().addAll(e.getValue().getAsJsonArray());
            } else {
                into.add(e.getKey(), e.getValue().deepCopy());
            }
        }
    }

    private void routes() {
        route("oauth/token", this::token);
        route("api/appinfo", r -> authorised(r, () -> appInfo(r)));
        route("api/appmenu", r -> authorised(r, () -> data.get("appmenu")));
        route("images", r -> new Reply(200, "image/png", Files.readAllBytes(Paths.get("src/main/res/drawable/appicon.png"))));
        DrawerEndpoints.register(this);
        HubEndpoints.register(this);
        LettersEndpoints.register(this);
        GiftsEndpoints.register(this);
        ChildEndpoints.register(this);
        NotificationEndpoints.register(this);
    }

    /** Serves a path (and the paths below it) with an endpoint */
    public void route(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public interface Answer {
        Object get() throws Exception;
    }

    /** Answers only a request that carries a token this server gave out */
    public Object authorised(Request r, Answer answer) throws Exception {
        String auth = r.authorization == null ? "" : r.authorization;
        if (!auth.startsWith("Bearer ") || !tokens.contains(auth.substring(7))) {
            return Reply.error(401, "invalid token");
        }
        return answer.get();
    }

    /** OAuth client credentials: any client gets a token */
    private Object token(Request r) {
        if (!"client_credentials".equals(r.param("grant_type"))) {
            return Reply.error(400, "unsupported_grant_type");
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        o.addProperty("token_type", "Bearer");
        // The token is kept for as long as the server runs: this stub never drops one from the
        // set, so the 3600 seconds here are only reported, whereas an OAuth server stops accepting
        // an access token once its expires_in lifetime has passed.
        o.addProperty("expires_in", 3600);
        return o;
    }

    private Object appInfo(Request r) {
        JsonElement version = data.getAsJsonObject("appinfo").get(r.param("Device"));
        if (version == null) {
            return Reply.error(404, "unknown device");
        }
        JsonObject o = new JsonObject();
        o.add("Version", version);
        JsonArray list = new JsonArray();
        list.add(o);
        return list;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String rawPath = exchange.getRequestURI().getRawPath();
            String path = rawPath.replaceAll("^/+", "");
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            String body = read(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> form = type != null && type.startsWith("application/x-www-form-urlencoded")
                    ? parse(body) : new HashMap<>();
            Request request = new Request(exchange.getRequestMethod(), path, query, form, body,
                    exchange.getRequestHeaders().getFirst("Authorization"), exchange.getRequestHeaders().getFirst("Cookie"));
            received.add(request);
            Endpoint endpoint = find(path);
            reply = endpoint == null ? Reply.error(404, "no endpoint " + path) : toReply(endpoint.answer(request));
        } catch (Exception e) {
            reply = Reply.error(500, String.valueOf(e));
        }
        if (exchange.getRequestHeaders().getFirst("Cookie") == null) {
            // a session cookie, as the PHP backend gives every new client
            exchange.getResponseHeaders().add("Set-Cookie", "sid=" + UUID.randomUUID() + "; Path=/");
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** The endpoint of a path, or of its longest registered prefix (for paths that end in an id) */
    private Endpoint find(String path) {
        if (endpoints.containsKey(path)) {
            return endpoints.get(path);
        }
        for (String p = path; !p.isEmpty(); p = p.contains("/") ? p.substring(0, p.lastIndexOf('/')) : "") {
            if (endpoints.containsKey(p)) {
                return endpoints.get(p);
            }
        }
        return null;
    }

    private Reply toReply(Object answer) {
        if (answer instanceof Reply) {
            return (Reply) answer;
        }
        String json = answer instanceof JsonElement ? answer.toString() : gson.toJson(answer);
        return new Reply(200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> map = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return map;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
