/*
 * Stand-in for the app's server (stubs/server), used by the tests and by the start command.
 * Not part of the app: it answers the app's endpoints from an in-memory store seeded from
 * stubs/server/data.json.
 */
package stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The server stand-in: the JDK's HttpServer on 127.0.0.1 (port 80 unless told otherwise). The app
 * in test mode calls http://&lt;sub&gt;.stage.example/..., and the JVM option
 * -Djdk.net.hosts.file=stubs/server/hosts points those names here. Requests are routed by host
 * part and path to one handler each (see route); /img/&lt;name&gt;.png on any host is a
 * placeholder PNG.
 * <p>
 * In-process: {@code StubServer server = StubServer.start(80); server.store(); server.stop();}.
 * Alone: {@code java -cp <classes>:<fastjson.jar> stubserver.StubServer [port] [data file]}.
 */
public class StubServer {

    public static final int DEFAULT_PORT = 80;
    /** The hosts file for -Djdk.net.hosts.file, relative to the project root. */
    public static final String HOSTS_FILE = "stubs/server/hosts";
    /** The domain every host of the app's test mode ends in. */
    public static final String DOMAIN = ".stage.example";
    public static final String IMAGE_HOST = "image" + DOMAIN;

    private static final Map<Integer, StubServer> RUNNING = new HashMap<>();
    private static final Pattern IMAGE_PATH = Pattern.compile("img/([A-Za-z0-9._-]+?)(?:_(\\d+)x(\\d+))?\\.png");
    private static final int LOG_SIZE = 1000;
    /** Light colours for the placeholder images; the name picks one. */
    private static final int[] PALETTE = {0xf4b6b6, 0xf4d3a6, 0xf1e7a4, 0xc6e6a8, 0xa8e0c8, 0xa6d8ea,
            0xb0c4ee, 0xc9b6ee, 0xe6b3dd, 0xd9d9d9, 0x9fd3d1, 0xf2c1a0};

    /** What answers one endpoint: returns the envelope's data (or a Reply), or throws a Failure. */
    public interface Handler {
        Object handle(Request request) throws Reply.Failure;
    }

    private static class Route {
        final boolean needLogin;
        final Handler handler;

        Route(boolean needLogin, Handler handler) {
            this.needLogin = needLogin;
            this.handler = handler;
        }
    }

    private final int port;
    private final Store store;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    /** Routes whose path has "*" segments (ids in the path), tried when no exact route matches. */
    private final Map<Pattern, Route> patterns = new LinkedHashMap<>();
    private final List<String> log = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private HttpServer http;
    private ExecutorService executor;

    /** Builds a server with every endpoint registered; start() makes it listen. */
    public StubServer(int port, String dataPath) {
        this.port = port;
        this.store = new Store(dataPath, "http://" + IMAGE_HOST + (port == 80 ? "" : ":" + port) + "/");
        StartApi.register(this);
        PassportApi.register(this);
        CatalogApi.register(this);
        ShopApi.register(this);
        UserApi.register(this);
        CommunityApi.register(this);
    }

    /** Starts on port 80 with the default data file, or returns the instance already running there. */
    public static StubServer start() throws IOException {
        return start(DEFAULT_PORT);
    }

    public static StubServer start(int port) throws IOException {
        return start(port, Store.DEFAULT_DATA);
    }

    /**
     * Starts a server on 127.0.0.1:port, or returns the one this JVM already runs on that port (its
     * store is kept as it is; call store().reset() for a fresh one).
     */
    public static synchronized StubServer start(int port, String dataPath) throws IOException {
        StubServer running = RUNNING.get(port);
        if (running != null) {
            return running;
        }
        StubServer server = new StubServer(port, dataPath);
        server.listen();
        RUNNING.put(port, server);
        return server;
    }

    /** The server this JVM runs on the port, or null. */
    public static synchronized StubServer running(int port) {
        return RUNNING.get(port);
    }

    public void stop() {
        synchronized (StubServer.class) {
            if (http != null) {
                http.stop(0);
                executor.shutdownNow();
                http = null;
                RUNNING.remove(port);
            }
        }
    }

    public Store store() {
        return store;
    }

    public int port() {
        return port;
    }

    /**
     * Registers the handler of one endpoint: sub is the host's first label ("m", "ucenter", "cart",
     * "order", "ubehavior", ...), path the path after the host without the leading slash, as in
     * IDs.java (order endpoints keep their "order/" prefix). With needLogin, a request without a
     * live ck1 session is answered 40000009 before the handler runs.
     */
    public void route(String sub, String path, boolean needLogin, Handler handler) {
        String key = sub + "/" + normalize(path);
        if (key.contains("*")) {
            patterns.put(Pattern.compile(Pattern.quote(key).replace("*", "\\E[^/]+\\Q")), new Route(needLogin, handler));
        } else {
            routes.put(key, new Route(needLogin, handler));
        }
    }

    /** The requests answered so far, oldest first, e.g. "GET m/app/web {page=1, pageSize=10}". */
    public List<String> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    public void clearRequests() {
        synchronized (log) {
            log.clear();
        }
    }

    /**
     * Listens where the app's hosts resolve (the hosts file given to the JVM names a loopback
     * address), else on the loopback address.
     */
    private void listen() throws IOException {
        InetAddress address;
        try {
            address = InetAddress.getByName("m" + DOMAIN);
        } catch (UnknownHostException e) {
            address = InetAddress.getLoopbackAddress();
        }
        http = HttpServer.create(new InetSocketAddress(address, port), 50);
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "stub-server-" + port);
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        http.start();
    }

    private void exchange(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
            String sub = host.endsWith(DOMAIN) ? host.substring(0, host.length() - DOMAIN.length()) : "";
            String path = normalize(uri.getRawPath());

            Matcher image = IMAGE_PATH.matcher(path);
            if (image.matches()) {
                send(exchange, 200, "image/png", image(path, image), null);
                return;
            }
            Route route = routes.get(sub + "/" + path);
            for (Map.Entry<Pattern, Route> entry : patterns.entrySet()) {
                if (route == null && entry.getKey().matcher(sub + "/" + path).matches()) {
                    route = entry.getValue();
                }
            }
            if (route == null && !host.endsWith(DOMAIN)) {
                route = routeByPath(path);
            }
            byte[] body = readAll(exchange.getRequestBody());
            Headers headers = exchange.getRequestHeaders();
            Request request = new Request(exchange.getRequestMethod().toUpperCase(), sub, path, uri.getRawQuery(),
                    headers.getFirst("Content-Type"), body, joined(headers.get("Cookie")), store);
            synchronized (log) {
                log.add(request.toString());
                if (log.size() > LOG_SIZE) {
                    log.remove(0);
                }
            }
            if (route == null) {
                Reply reply = Reply.error(404, "没有这个接口 (no such endpoint): " + sub + "/" + path);
                send(exchange, 404, "application/json;charset=UTF-8", reply.toJson().getBytes(StandardCharsets.UTF_8), null);
                return;
            }
            Reply reply = answer(route, request);
            send(exchange, 200, "application/json;charset=UTF-8", reply.toJson().getBytes(StandardCharsets.UTF_8),
                    cookies(request, host));
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            Reply reply = Reply.error(Reply.SERVER_ERR, "系统错误 (stub server error): " + e);
            send(exchange, 500, "application/json;charset=UTF-8", reply.toJson().getBytes(StandardCharsets.UTF_8), null);
        } finally {
            exchange.close();
        }
    }

    private Reply answer(Route route, Request request) {
        synchronized (store) {
            try {
                if (route.needLogin) {
                    request.requireUser();
                }
                Object result = route.handler.handle(request);
                return result instanceof Reply ? (Reply) result : Reply.ok(result);
            } catch (Reply.Failure failure) {
                return failure.toReply();
            }
        }
    }

    /** For requests that name no app host (127.0.0.1, localhost): the route whose path is unique. */
    private Route routeByPath(String path) {
        Route found = null;
        for (Map.Entry<String, Route> entry : routes.entrySet()) {
            if (entry.getKey().substring(entry.getKey().indexOf('/') + 1).equals(path)) {
                if (found != null) {
                    return null;
                }
                found = entry.getValue();
            }
        }
        return found;
    }

    /**
     * Set-Cookie values with the parent domain of the host, so a cookie set by ucenter reaches m,
     * cart and the others: "ck1=...; Version=1; Domain=.stage.example; Path=/". The app keeps only
     * cookies set on its login calls. Version=1 (RFC 2109) because the client's default spec takes
     * a cookie without it as a Netscape one and refuses a domain of fewer than three parts.
     */
    private static List<String> cookies(Request request, String host) {
        List<String> result = new ArrayList<>();
        String domain = host.endsWith(DOMAIN) ? "; Version=1; Domain=" + DOMAIN : "";
        for (String cookie : request.setCookies()) {
            result.add(cookie + domain + "; Path=/");
        }
        return result;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes, List<String> cookies)
            throws IOException {
        Headers headers = exchange.getResponseHeaders();
        headers.set("Content-Type", type);
        if (cookies != null) {
            for (String cookie : cookies) {
                headers.add("Set-Cookie", cookie);
            }
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String normalize(String path) {
        String result = path == null ? "" : path.replaceAll("/{2,}", "/");
        while (result.startsWith("/")) {
            result = result.substring(1);
        }
        return result;
    }

    private static String joined(List<String> values) {
        return values == null ? null : String.join("; ", values);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    /* ---------------------------------------------------------------- placeholder images */

    private byte[] image(String path, Matcher matcher) {
        synchronized (images) {
            byte[] bytes = images.get(path);
            if (bytes == null) {
                int width = matcher.group(2) == null ? 200 : Math.min(1000, Math.max(1, Integer.parseInt(matcher.group(2))));
                int height = matcher.group(3) == null ? 200 : Math.min(1000, Math.max(1, Integer.parseInt(matcher.group(3))));
                int colour = PALETTE[(matcher.group(1).hashCode() & 0x7fffffff) % PALETTE.length];
                bytes = png(width, height, colour);
                images.put(path, bytes);
            }
            return bytes;
        }
    }

    /** A solid-colour RGB PNG, built by hand (no image library needed). */
    public static byte[] png(int width, int height, int rgb) {
        byte[] row = new byte[1 + width * 3];
        for (int x = 0; x < width; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(row, 0, row.length);
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] header = new byte[13];
        putInt(header, 0, width);
        putInt(header, 4, height);
        header[8] = 8;
        header[9] = 2;
        chunk(out, "IHDR", header);
        chunk(out, "IDAT", compressed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] length = new byte[4];
        putInt(length, 0, data.length);
        out.write(length, 0, 4);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        byte[] crcBytes = new byte[4];
        putInt(crcBytes, 0, (int) crc.getValue());
        out.write(crcBytes, 0, 4);
    }

    private static void putInt(byte[] target, int offset, int value) {
        target[offset] = (byte) (value >>> 24);
        target[offset + 1] = (byte) (value >>> 16);
        target[offset + 2] = (byte) (value >>> 8);
        target[offset + 3] = (byte) value;
    }

    /* ---------------------------------------------------------------- alone */

    /** Starts on port 80 (or args[0]) with the default data file (or args[1]) and blocks. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        String data = args.length > 1 ? args[1] : Store.DEFAULT_DATA;
        final StubServer server = start(port, data);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Stub server listening on 127.0.0.1:" + port + " with data " + data
                + "; give the app's JVM -Djdk.net.hosts.file=" + HOSTS_FILE + ". Ctrl-C stops it.");
        new CountDownLatch(1).await();
    }
}
