/*
 * STAND-IN for the app's REST server (com.skt.massivear.api.ServerApiInterface, reached through
 * ServerApiClient.getBaseUrl()) and for the T-real content server
 * (com.skt.treal.browser.server.ServerApi, reached through BrowserCoreConfig.customUrl).
 * The real hosts cannot be had; this small plain-Java server answers the start chain of the app
 * from the data files in stubs/server/data and keeps its state (sessions, members, terms
 * agreements, download counts, the requests received) in memory.
 *
 * Run:   java -cp target/stub-server stubs.server.StubServer [port [dataDir]]   (port 8089)
 * Tests: StubServer.start(0) -> port; StubServer.requests(); StubServer.stop().
 *
 * Paths are accepted with or without the "/massivear" prefix that ServerApiInterface's paths
 * carry; content-server paths ("api/app/...") are accepted under any prefix of customUrl.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class StubServer {
    static final String JSON = "application/json;charset=UTF-8";
    private static final String PREFIX = "/massivear";

    private static HttpServer server;
    private static ExecutorService executor;
    private static AppServer app;
    private static ContentServer content;
    private static final Map<String, Route> routes = new LinkedHashMap<>();
    private static final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private StubServer() {}

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path data = args.length > 1 ? Paths.get(args[1]) : findDataDir();
        int bound = start(port, data);
        System.out.println("stub server on http://127.0.0.1:" + bound + "/  (data " + data.toAbsolutePath() + ")");
    }

    /** Starts on the port (0 picks a free one) with the default data directory; returns the port. */
    public static int start(int port) throws IOException {
        return start(port, findDataDir());
    }

    public static synchronized int start(int port, Path dataDir) throws IOException {
        if (server != null) throw new IllegalStateException("already running");
        routes.clear();
        requests.clear();
        content = new ContentServer(dataDir);
        app = new AppServer(dataDir, content);
        app.register(routes);
        content.register(routes);
        // each area of the app has its own part of the server
        for (Area area : new Area[] {new MainScreenServer(app, dataDir), new EditorServer(app, dataDir),
                new GalleryServer(app, dataDir), new TotalMenuServer(app, dataDir), new AccountServer(app, dataDir),
                new LoginServer(app, dataDir), new BillingServer(app, dataDir), new LinkServer(app, dataDir),
                new UnityBridgeServer(app, dataDir), new TestEditorServer(app, dataDir)}) {
            area.register(routes);
        }
        routes.put("/static", new Route("GET", StubServer::image));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", StubServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
    }

    /** Requests received so far, oldest first: "METHOD path {param=value, ...}". */
    public static List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public static void clearRequests() {
        requests.clear();
    }

    /** Live sessions issued at login: session key -> "premember:<firebaseId>" or "member:<type>:<token>". */
    public static Map<String, String> sessions() {
        return app == null ? Collections.emptyMap() : app.sessionOwners();
    }

    /** Changes what status.info reports ("0000" running, "9000" notice, other: closed). */
    public static void setServerStatus(String status, String message, String messageEn) {
        app.setStatus(status, message, messageEn);
    }

    /** Completed package downloads per product id of the content server. */
    public static Map<String, Integer> downloadCounts() {
        return content == null ? Collections.emptyMap() : content.downloadCounts();
    }

    /** Total menu: stored battle likes per item, comments as "user|text|status", reports as "type:id:reason:owner". */
    public static Map<String, Integer> battleLikes() { return TotalMenuServer.current.likeCounts(); }
    public static List<String> battleComments() { return TotalMenuServer.current.commentLines(); }
    public static List<String> commentReports() { return new ArrayList<>(TotalMenuServer.current.reports); }

    /** Open gallery: stored posts "fileId|user|desc|tags|likeCount|fileType|bytes", reports "fileId:reason:desc:owner". */
    public static List<String> galleryPosts() { return GalleryServer.current.postLines(); }
    public static List<String> galleryReports() { return new ArrayList<>(GalleryServer.current.reports); }

    /** Login: app_info names the start terms page (off unless a test sets it); the answers given there, firebaseId -> mktAgr. */
    public static void setStartTerms(boolean on) { LoginServer.startTerms = on; }
    public static Map<String, String> startAgreements() { return new LinkedHashMap<>(LoginServer.current.startAgreements()); }

    /** Settings: marketing flags ("premember:<id>" / "member:<type>:<token>" -> Y/N), purchases "memberKey|productId|expireDate|transactionId|downloads". */
    public static Map<String, String> marketingFlags() { return AccountServer.current.marketingFlags(); }
    public static List<String> purchases() { return AccountServer.current.purchaseLines(); }
    /** Billing: transactions issued by purchase.do, "id|memberKey|productId|state" (ISSUED, VERIFIED, FINISHED). */
    public static List<String> billingTransactions() { return BillingServer.current.transactionLines(); }

    static Path findDataDir() {
        String prop = System.getProperty("stub.server.data");
        if (prop != null) return Paths.get(prop);
        for (Path p = Paths.get("").toAbsolutePath(); p != null; p = p.getParent()) {
            Path d = p.resolve("stubs/server/data");
            if (Files.isDirectory(d)) return d;
        }
        return Paths.get("stubs/server/data");
    }

    // ---- HTTP plumbing ----

    /** One area's routes; its constructor takes (AppServer app, Path dataDir). */
    interface Area {
        void register(Map<String, Route> routes) throws IOException;
    }

    interface Handler {
        Resp handle(Req r) throws Exception;
    }

    static final class Route {
        final String method;
        final Handler handler;

        Route(String method, Handler handler) {
            this.method = method;
            this.handler = handler;
        }
    }

    static final class Req {
        String method, path, base, remote; // remote: the client's address
        byte[] body; // the raw request body (multipart bodies are parsed by their area)
        final Map<String, List<String>> params = new LinkedHashMap<>();
        Map<String, List<String>> headers;

        String p(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        List<String> all(String name) {
            return params.getOrDefault(name, Collections.emptyList());
        }

        String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet())
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) return e.getValue().get(0);
            return null;
        }
    }

    static final class Resp {
        int status = 200;
        String type = JSON;
        byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        static Resp json(Object o) {
            Resp r = new Resp();
            r.body = Json.write(o).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Resp bytes(int status, String type, byte[] body) {
            Resp r = new Resp();
            r.status = status;
            r.type = type;
            r.body = body;
            return r;
        }
    }

    /** Strips the app's "/massivear" prefix, or anything before the content server's "/api/app/". */
    static String canonical(String path) {
        int api = path.indexOf("/api/app/");
        if (api >= 0) return path.substring(api);
        path = path.replaceAll("/{2,}", "/"); // "base URL + /massivear/..." gives "//" when the base ends in "/"
        if (path.equals(PREFIX) || path.startsWith(PREFIX + "/")) path = path.substring(PREFIX.length());
        return path.isEmpty() ? "/" : path;
    }

    private static void handle(HttpExchange ex) throws IOException {
        Resp resp;
        Req r = new Req();
        try {
            r.method = ex.getRequestMethod();
            r.headers = ex.getRequestHeaders();
            r.path = canonical(ex.getRequestURI().getRawPath());
            r.remote = ex.getRemoteAddress().getAddress().getHostAddress();
            String host = r.header("Host");
            r.base = "http://" + (host != null ? host : "127.0.0.1:" + server.getAddress().getPort());
            parseQuery(ex.getRequestURI().getRawQuery(), r.params);
            byte[] body = r.body = ex.getRequestBody().readAllBytes();
            String ctype = r.header("Content-Type");
            if (ctype != null && ctype.startsWith("application/x-www-form-urlencoded"))
                parseQuery(new String(body, StandardCharsets.UTF_8), r.params);
            requests.add(r.method + " " + ex.getRequestURI().getRawPath() + " " + r.params);
            resp = dispatch(r);
        } catch (Exception e) {
            e.printStackTrace();
            resp = Resp.json(Json.obj("result", Json.obj("code", "IFH_7006", "message", "stub error: " + e)));
            resp.status = 500;
        }
        ex.getResponseHeaders().set("Content-Type", resp.type);
        resp.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        boolean head = "HEAD".equals(r.method);
        ex.sendResponseHeaders(resp.status, head ? -1 : resp.body.length == 0 ? -1 : resp.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!head) os.write(resp.body);
        }
    }

    private static Resp dispatch(Req r) throws Exception {
        Route route = routes.get(r.path);
        if (route == null) {
            int slash = r.path.indexOf('/', 1);
            if (slash > 0) route = routes.get(r.path.substring(0, slash)); // "/static", "/web" trees
        }
        if (route == null) {
            Resp resp = Resp.json(Json.obj("result", Json.obj("code", "IFH_8201", "message", "no such api: " + r.path)));
            resp.status = 404;
            return resp;
        }
        if (!route.method.contains(r.method) && !("GET".equals(route.method) && "HEAD".equals(r.method))) { // method: "GET", or several: "GET,POST"
            Resp resp = Resp.json(Json.obj("result", Json.obj("code", "IFH_8201", "message", r.method + " not supported, use " + route.method)));
            resp.status = 405;
            return resp;
        }
        return route.handler.handle(r);
    }

    static void parseQuery(String q, Map<String, List<String>> into) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    // ---- data helpers shared by the two servers ----

    static Object readJson(Path file) throws IOException {
        return Json.parse(Files.readString(file, StandardCharsets.UTF_8));
    }

    /**
     * Deep copy of data for one reply: a map whose keys are all two-letter upper-case language
     * codes ({"KO": "...", "EN": "..."}) becomes the value for lang (else EN, else the first), and
     * "{base}" in strings becomes this server's address as the client reached it.
     */
    static Object prep(Object v, String lang, String base) {
        if (v instanceof Map) {
            Map<?, ?> m = (Map<?, ?>) v;
            boolean langMap = !m.isEmpty() && m.keySet().stream().allMatch(k -> String.valueOf(k).matches("[A-Z]{2}"));
            if (langMap) {
                Object pick = lang != null && m.containsKey(lang.toUpperCase()) ? m.get(lang.toUpperCase())
                        : m.containsKey("EN") ? m.get("EN") : m.values().iterator().next();
                return prep(pick, lang, base);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            m.forEach((k, x) -> out.put(String.valueOf(k), prep(x, lang, base)));
            return out;
        }
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object x : (List<?>) v) out.add(prep(x, lang, base));
            return out;
        }
        if (v instanceof String) return ((String) v).replace("{base}", base);
        return v;
    }

    /** GET /static/<name>.png: a plain coloured image (thumbnails, badges, banners named by the data). */
    private static Resp image(Req r) throws IOException {
        String name = r.path.startsWith("/static/") ? r.path.substring("/static/".length()) : "";
        if (!name.matches("[A-Za-z0-9_.-]+\\.png")) return Resp.bytes(404, "text/plain", "not found".getBytes());
        boolean wide = name.startsWith("banner");
        BufferedImage img = new BufferedImage(wide ? 320 : 96, wide ? 160 : 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.55f, 0.9f));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.WHITE);
        g.drawString(name.replace(".png", ""), 6, img.getHeight() / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Resp.bytes(200, "image/png", out.toByteArray());
    }
}
