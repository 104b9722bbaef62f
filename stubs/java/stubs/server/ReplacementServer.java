// Stand-in for the maker's servers, which can't be had: one small HTTP server on 127.0.0.1, run in
// the app's process by the tests and the start command. It answers the paths and fields the app
// sends and reads, computing each answer from the request and what it stored.
package stubs.server;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import oms.mmc.util.ServerConfig;

/**
 * The replacement server. {@link #start} starts it once per process (later calls return the
 * running one) on 127.0.0.1 and the port of the app's one server setting ({@link ServerConfig}:
 * the system property {@link #PROPERTY} when a test or the start command has set it, else
 * app.properties' SERVER_URL), or a free one when that port is taken, and writes its address in
 * the system property, which the app reads first. The server keeps running until the
 * process ends, so addresses that the app keeps in static fields stay right.
 *
 * <p>Routes: {@link ContactRoutes} (contacts), {@link OrderRoutes} (order lists),
 * {@link AlgorithmRoutes} (BaZi charts, readings, operating content). Other parts of the stand-in
 * add theirs with {@link #route}. A GET of a path no route answers gets the page or image of
 * stubs/data/www at that path ({@link DataFiles}), if there is one.
 */
public final class ReplacementServer {

    /** The system property (and app.properties key) holding the server's address */
    public static final String PROPERTY = ServerConfig.KEY_SERVER_URL;

    private static ReplacementServer running;

    private final HttpServer http;
    private final String url;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, String> tokenUsers = new ConcurrentHashMap<>();

    private final ContactRoutes contacts = new ContactRoutes();
    private final OrderRoutes orders = new OrderRoutes();

    /** One request as the routes see it. */
    public static final class Call {
        public final String method;
        public final String path;
        /** Params of the query and of a form body, the first value of each name */
        public final Map<String, String> params;
        /** The body when it is JSON, else null */
        public final JsonElement json;
        /** The caller's IP address */
        public final String address;
        private final String token;
        private final Headers headers;
        private final ReplacementServer server;

        Call(ReplacementServer server, String method, String path, Map<String, String> params, JsonElement json,
             String token, Headers headers, String address) {
            this.server = server;
            this.method = method;
            this.path = path;
            this.params = params;
            this.json = json;
            this.token = token;
            this.headers = headers;
            this.address = address;
        }

        /** A request header, "" when absent */
        public String header(String name) {
            String value = headers.getFirst(name);
            return value == null ? "" : value;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int intParam(String name, int defaultValue) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        /** The signed-in user of the request's token header, or null for a guest */
        public String userId() {
            if (token == null || token.isEmpty()) {
                return null;
            }
            String user = server.tokenUsers.get(token);
            return user != null ? user : token;
        }
    }

    /** A route's answer. */
    public static final class Answer {
        final int status;
        final String body;
        final String type;
        final byte[] bytes;

        private Answer(int status, String body) {
            this(status, body, "application/json;charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }

        private Answer(int status, String body, String type, byte[] bytes) {
            this.status = status;
            this.body = body;
            this.type = type;
            this.bytes = bytes;
        }

        /** A page or file of the given content type */
        public static Answer file(String type, byte[] bytes) {
            return new Answer(200, "", type, bytes);
        }

        public static Answer ok(JsonElement body) {
            return new Answer(200, body.toString());
        }

        public static Answer status(int status, String message) {
            JsonObject body = new JsonObject();
            body.addProperty("msg", message);
            return new Answer(status, body.toString());
        }
    }

    public interface Route {
        Answer handle(Call call) throws Exception;
    }

    /**
     * Starts the server (once a process) on the port of the app's setting and returns it. When that
     * port is taken it listens on a free one. Either way it publishes its address in the system
     * property, so the app finds it even where no context reaches the asset.
     *
     * @param context the app, whose setting ({@link ServerConfig}) gives the address
     */
    public static synchronized ReplacementServer start(Context context) throws IOException {
        if (running == null) {
            String address = ServerConfig.getBaseUrl(context);
            try {
                running = new ReplacementServer(portOf(address));
            } catch (BindException e) {
                running = new ReplacementServer(0);
            }
            System.setProperty(PROPERTY, running.url);
            ChatSocket.start();
        }
        return running;
    }

    private ReplacementServer(int port) throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        contacts.register(this);
        orders.register(this);
        new AlgorithmRoutes().register(this);
        PayRoutes.register(this);
        ReportRoutes.register(this);
        LoginRoutes.register(this);
        BlockRoutes.register(this);
        ChatRoutes.register(this);
        V1PayRoutes.register(this);
        UpdateRoutes.register(this);
        ContentRoutes.register(this);
    }

    /** The address the app reaches the server at, e.g. "http://127.0.0.1:41234" */
    public String getUrl() {
        return url;
    }

    /** Adds (or replaces) the route of a method and an exact path; "/a/b/*" answers any last segment under /a/b. */
    public void route(String method, String path, Route route) {
        routes.put(method + " " + path, route);
    }

    /** Makes a token the sign-in part hands out stand for its user; other tokens stand for themselves. */
    public void registerToken(String token, String userId) {
        tokenUsers.put(token, userId);
    }

    public ContactRoutes contacts() {
        return contacts;
    }

    public OrderRoutes orders() {
        return orders;
    }

    private static int portOf(String address) {
        if (address == null || address.trim().isEmpty()) {
            return 0;
        }
        int port = URI.create(address.trim()).getPort();
        return port < 0 ? 0 : port;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            String path = exchange.getRequestURI().getPath();
            Route route = routes.get(exchange.getRequestMethod() + " " + path);
            if (route == null) {
                route = routes.get(exchange.getRequestMethod() + " " + path.substring(0, path.lastIndexOf('/') + 1) + "*");
            }
            if (route == null) {
                answer = "GET".equals(exchange.getRequestMethod()) ? DataFiles.serve(read(exchange)) : null;
                if (answer == null) {
                    answer = Answer.status(404, "no such path");
                }
            } else {
                answer = route.handle(read(exchange));
            }
        } catch (Exception e) {
            answer = Answer.status(400, String.valueOf(e.getMessage()));
        }
        exchange.getResponseHeaders().set("Content-Type", answer.type);
        exchange.sendResponseHeaders(answer.status, answer.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.bytes);
        }
    }

    private Call read(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        JsonElement json = null;
        if (type != null && type.startsWith("application/json")) {
            json = body.trim().isEmpty() ? null : JsonParser.parseString(body);
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, params);
        }
        return new Call(this, exchange.getRequestMethod(), exchange.getRequestURI().getPath(), params, json,
                token(exchange), exchange.getRequestHeaders(), exchange.getRemoteAddress().getAddress().getHostAddress());
    }

    /** The session token: X-ACCESS-TOKEN (contacts, orders), access_token (login) or YQW-Token (chat) */
    private static String token(HttpExchange exchange) {
        for (String name : new String[]{"X-ACCESS-TOKEN", "access_token", "YQW-Token"}) {
            String value = exchange.getRequestHeaders().getFirst(name);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return null;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.putIfAbsent(name, value);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ helpers of the routes

    /**
     * The "data" field of the algorithm answers: Base64 of the AES/CBC/PKCS5Padding cipher text of
     * the JSON, with the key and iv bytes cut or zero-filled to 16, as the app decrypts it.
     */
    static String encrypt(String json, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(block(key), "AES"), new IvParameterSpec(block(iv)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] block(String text) {
        return Arrays.copyOf(text.getBytes(StandardCharsets.UTF_8), 16);
    }

    /** Hex MD5 of the text, for the digests that name stored things */
    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Page {@code page} (from 1) of {@code total} items, {@code perPage} a page: [from, to) */
    static int[] pageBounds(int total, int page, int perPage) {
        int size = Math.max(1, perPage);
        int current = Math.max(1, page);
        int from = Math.min(total, (current - 1) * size);
        int to = Math.min(total, from + size);
        return new int[]{from, to, current, (total + size - 1) / size};
    }
}
