// Stand-in for the app's own backend, which can't be had: start/stop, the one dispatcher, parameter
// parsing (query, urlencoded form, multipart, JSON body) and the envelopes. Handlers live in
// AccountApi, ContentApi and MediaApi; data in Store; the barrage WebSocket in WebSocketRelay.
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;

public final class BackendServer {
    public static final int API_PORT = 18081, WS_PORT = 18082, SOAP_PORT = 8090;
    public static final String HOST = "http://app.example:" + API_PORT;
    public static final String WS_URL = "ws://app.example:" + WS_PORT;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    interface Handler { JsonObject handle(Req q) throws Exception; }
    static final Map<String, Handler> ROUTES = new HashMap<>();
    static void route(Handler h, String... names) { for (String n : names) ROUTES.put(n, h); }

    private static BackendServer running;
    private static volatile Store current;
    static Store st() { return current; }
    final Store store;
    private final HttpServer api, soap;
    private final WebSocketRelay ws;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend-http"); t.setDaemon(true); return t; });

    private BackendServer() throws IOException {
        store = new Store();
        current = store;
        AccountApi.register(); ContentApi.register(); MediaApi.register();
        api = HttpServer.create(new InetSocketAddress(API_PORT), 64);
        api.createContext("/", this::serveApi);
        api.setExecutor(pool);
        soap = HttpServer.create(new InetSocketAddress(SOAP_PORT), 16);
        soap.createContext("/", ex -> send(ex, 200, "application/soap+xml; charset=utf-8",
                ContentApi.soap(store, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8),
                        ex.getRequestURI().getRawQuery())));
        soap.setExecutor(pool);
        ws = new WebSocketRelay(WS_PORT, store);
        api.start(); soap.start(); ws.start();
        System.out.println("[backend] listening on " + API_PORT + " (api), " + SOAP_PORT + " (soap), " + WS_PORT + " (ws)");
    }

    /** Binds all ports and returns once listening; returns the running server if already started in this JVM. */
    public static synchronized BackendServer start() {
        if (running == null) {
            try { running = new BackendServer(); } catch (IOException e) { throw new UncheckedIOException(e); }
        }
        return running;
    }

    public static synchronized void stop() {
        if (running == null) return;
        running.api.stop(0); running.soap.stop(0); running.ws.close(); running.pool.shutdownNow();
        running = null;
    }

    /** The last SMS code sent to this phone (null if none), for tests. */
    public static String smsCode(String phone) {
        BackendServer s = running;
        if (s == null) return null;
        synchronized (s.store) { return s.store.smsCodes.get(phone); }
    }

    public Store store() { return store; }

    public static void main(String[] args) throws InterruptedException {
        start();
        Runtime.getRuntime().addShutdownHook(new Thread(BackendServer::stop));
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- dispatch

    private void serveApi(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/") || path.startsWith("/media/")) { serveFile(ex, path); return; }
            if (path.startsWith("/img/")) { send(ex, 200, "image/png", image(path)); return; }
            Req q = new Req(ex, store);
            Handler h = ROUTES.get(q.name);
            JsonObject out;
            if (h == null && !q.files.isEmpty() && q.has("token")) h = ROUTES.get("#cloudUpload");
            if (h == null && "GET".equals(q.method) && (q.name.isEmpty() || q.name.matches(".*\\.html?")
                    || !path.matches("/(amc|client|upload)/.*"))) {
                send(ex, 200, "text/html; charset=utf-8", ContentApi.html(store, path, q).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (h == null) { sendJson(ex, 404, fail("接口不存在: " + q.name)); return; }
            synchronized (store) { out = h.handle(q); }
            System.out.println("[backend] " + q.method + " " + path + " " + q.p.keySet());
            sendJson(ex, 200, out);
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, 500, fail("服务器错误: " + e));
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.indexOf('/', 1) + 1);
        Path f = store.fileDir.resolve(name.replaceAll("[/\\\\]", "_"));
        if (path.startsWith("/media/")) { send(ex, 200, mime(name), ("placeholder media " + name).getBytes()); return; }
        if (!Files.isRegularFile(f)) { send(ex, 404, "text/plain", "not found".getBytes()); return; }
        send(ex, 200, mime(name), Files.readAllBytes(f));
    }

    static String mime(String n) {
        n = n.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".amr")) return "audio/amr";
        if (n.endsWith(".m3u8")) return "application/vnd.apple.mpegurl";
        return "application/octet-stream";
    }

    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    /** A small flat-coloured PNG per name, for the picture URLs the store hands out. */
    private byte[] image(String path) {
        return images.computeIfAbsent(path, p -> {
            BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
            int c = 0x404040 | (p.hashCode() & 0xBFBFBF);
            for (int y = 0; y < 90; y++) for (int x = 0; x < 160; x++) img.setRGB(x, y, c);
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            try { javax.imageio.ImageIO.write(img, "png", b); } catch (IOException e) { throw new UncheckedIOException(e); }
            return b.toByteArray();
        });
    }

    static void sendJson(HttpExchange ex, int code, JsonElement body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    // ---------------------------------------------------------------- envelopes

    static JsonObject ok(Object data) { return ok("操作成功", data); }

    static JsonObject ok(String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("suc", 1);
        o.addProperty("message", msg);
        JsonElement d = data == null ? new JsonObject() : el(data);
        o.add("data", d.isJsonObject() ? d : obj("value", d));
        return o;
    }

    static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("suc", 0);
        o.addProperty("message", msg);
        o.add("data", new JsonObject());
        return o;
    }

    /** data.list (the requested page, pageNo from 0) + data.total, plus any extra pairs. */
    static JsonObject page(Req q, List<JsonObject> all, Object... extra) {
        JsonObject d = obj(extra);
        d.add("list", arr(slice(q, all)));
        d.addProperty("total", all.size());
        return ok(d);
    }

    static List<JsonObject> slice(Req q, List<JsonObject> all) {
        int size = Math.max(1, q.i(10, "pageSize", "rows", "size", "limit"));
        int no = Math.max(0, q.i(0, "pageNo", "page", "pageIndex"));
        int from = Math.min(all.size(), no * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    static JsonObject bus(JsonObject body) {
        return obj("head", obj("rtnCode", "000000", "rtnMsg", "成功"), "body", body);
    }

    static JsonObject busFail(String msg) {
        return obj("head", obj("rtnCode", "999999", "rtnMsg", msg), "body", new JsonObject());
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonArray arr(Collection<?> c) {
        JsonArray a = new JsonArray();
        for (Object x : c) a.add(el(x));
        return a;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) return arr((Collection<?>) v);
        return GSON.toJsonTree(v);
    }

    // ---------------------------------------------------------------- requests

    /** One request: its parameters merged from the query string and the body of any kind. */
    static final class Req {
        final String method, path, name;
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, Path> files = new LinkedHashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        JsonObject json = new JsonObject();

        Req(HttpExchange ex, Store store) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            String[] segs = path.split("/");
            name = segs.length == 0 ? "" : segs[segs.length - 1];
            form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = Optional.ofNullable(ex.getRequestHeaders().getFirst("Content-Type")).orElse("").toLowerCase(Locale.ROOT);
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (body.length == 0) return;
            if (type.startsWith("multipart/")) multipart(body, ex.getRequestHeaders().getFirst("Content-Type"), store);
            else if (type.contains("json") || text.startsWith("{")) jsonBody(text);
            else if (type.contains("x-www-form-urlencoded") || (type.isEmpty() || type.startsWith("text/")) && text.contains("=")) form(text);
            else { files.put("file", store.saveUpload(body, "upload.bin")); fileNames.put("file", "upload.bin"); }
        }

        private void form(String s) {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                String k = dec(i < 0 ? kv : kv.substring(0, i)), v = i < 0 ? "" : dec(kv.substring(i + 1));
                if (!k.isEmpty()) p.put(k, v);
            }
        }

        private void jsonBody(String text) {
            try {
                JsonElement e = JsonParser.parseString(text);
                if (!e.isJsonObject()) return;
                json = e.getAsJsonObject();
                for (Map.Entry<String, JsonElement> en : json.entrySet()) {
                    JsonElement v = en.getValue();
                    if (v.isJsonPrimitive()) p.put(en.getKey(), v.getAsString());
                    else if (!v.isJsonNull()) p.put(en.getKey(), v.toString());
                }
            } catch (JsonParseException ignored) { }
        }

        private void multipart(byte[] body, String type, Store store) throws IOException {
            String b = null;
            for (String part : type.split(";")) {
                part = part.trim();
                if (part.toLowerCase(Locale.ROOT).startsWith("boundary=")) b = part.substring(9).replace("\"", "");
            }
            if (b == null) return;
            byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2; // CRLF
                int next = indexOf(body, delim, start);
                if (next < 0) break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0 || headEnd > next) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                String field = attr(head, "name"), filename = attr(head, "filename");
                if (field != null) {
                    if (filename != null) {
                        files.put(field, store.saveUpload(content, filename));
                        fileNames.put(field, filename);
                    } else p.put(field, new String(content, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static String attr(String head, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] a, byte[] b, int from) {
            outer:
            for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
                for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
                return i;
            }
            return -1;
        }

        static String dec(String s) {
            try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
        }

        boolean has(String k) { return p.containsKey(k) && !p.get(k).isEmpty(); }

        /** The first non-empty value among the given names, or "". */
        String s(String... keys) {
            for (String k : keys) if (has(k)) return p.get(k);
            return "";
        }

        int i(int def, String... keys) {
            String v = s(keys);
            try { return v.isEmpty() ? def : (int) Double.parseDouble(v); } catch (NumberFormatException e) { return def; }
        }

        double d(double def, String... keys) {
            String v = s(keys);
            try { return v.isEmpty() ? def : Double.parseDouble(v); } catch (NumberFormatException e) { return def; }
        }

        Path file() { return files.isEmpty() ? null : files.containsKey("file") ? files.get("file") : files.values().iterator().next(); }
    }
}
