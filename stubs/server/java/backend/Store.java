// Stand-in for the app's own backend, which can't be had: the in-memory store, seeded from
// stubs/server/seed.json. Lists the seed keeps short are filled up in code by cloning its items, so
// that each paged list has two pages. Every handler works on this store under its lock.
package backend;

import com.google.gson.*;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;

public final class Store {
    final Map<String, List<JsonObject>> t = new HashMap<>();
    final JsonObject config;
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Path fileDir;
    final Random random = new Random(7);
    private final Map<String, Integer> ids = new HashMap<>();

    Store() throws IOException {
        String text = readSeed().replace("{host}", BackendServer.HOST).replace("{ws}", BackendServer.WS_URL);
        JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement x : e.getValue().getAsJsonArray()) l.add(x.getAsJsonObject());
            t.put(e.getKey(), l);
        }
        config = seed.getAsJsonObject("config");
        fileDir = Files.createTempDirectory("backend-files");
        fileDir.toFile().deleteOnExit();
        fillUp(config.getAsJsonObject("fill"));
    }

    private static String readSeed() throws IOException {
        String prop = System.getProperty("backend.seed");
        if (prop != null) return Files.readString(Paths.get(prop));
        Path dir = Paths.get("").toAbsolutePath();
        for (int i = 0; i < 4 && dir != null; i++, dir = dir.getParent()) {
            for (String rel : new String[]{"stubs/server/seed.json", "main/stubs/server/seed.json"}) {
                Path p = dir.resolve(rel);
                if (Files.isRegularFile(p)) return Files.readString(p);
            }
        }
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        throw new FileNotFoundException("stubs/server/seed.json (or -Dbackend.seed=...)");
    }

    /** Clones seed items with numbered titles until each list named in config.fill has its count. */
    private void fillUp(JsonObject fill) {
        int perColumn = fill.get("contentsPerColumn").getAsInt();
        List<JsonObject> contents = list("contents");
        List<JsonObject> templates = new ArrayList<>(contents);
        long hour = 3600_000L, base = System.currentTimeMillis();
        for (JsonObject col : list("columns")) {
            if (!col.has("fill") || !col.get("fill").getAsBoolean()) continue;
            int colId = col.get("id").getAsInt();
            List<JsonObject> own = filter("contents", c -> num(c, "columnId") == colId);
            List<JsonObject> from = own.isEmpty() ? templates : new ArrayList<>(own);
            for (int k = own.size(); k < perColumn; k++) {
                JsonObject c = from.get(k % from.size()).deepCopy();
                c.addProperty("title", str(c, "title") + "（" + (k + 1) + "）");
                c.addProperty("columnId", colId);
                c.addProperty("countID", colId);
                c.addProperty("publishTime", time(base - k * hour));
                c.remove("top");
                c.remove("id");
                add("contents", c);
            }
        }
        for (Map.Entry<String, JsonElement> e : fill.entrySet()) {
            if (e.getKey().equals("contentsPerColumn")) continue;
            List<JsonObject> l = list(e.getKey());
            int n0 = l.size(), want = e.getValue().getAsInt();
            for (int k = n0; k < want && n0 > 0; k++) {
                JsonObject c = l.get(k % n0).deepCopy();
                for (String key : new String[]{"title", "name", "anchorliveName", "textContent", "activityName", "anchorName"})
                    if (c.has(key) && c.get(key).isJsonPrimitive()) c.addProperty(key, str(c, key) + "（" + (k + 1) + "）");
                c.remove("id");
                c.remove("top");
                add(e.getKey(), c);
                if (e.getKey().equals("lives")) {
                    int id = num(c, "id");
                    c.addProperty("pushUrl", "rtmp://app.example:1935/live/" + id);
                    c.addProperty("replayUrl", BackendServer.HOST + "/media/replay" + id + ".mp4");
                    c.addProperty("shareUrl", BackendServer.HOST + "/share/live.html?id=" + id);
                }
            }
        }
        for (JsonObject c : contents) {
            if (!c.has("contentId")) c.addProperty("contentId", num(c, "id"));
            if (!c.has("shareUrl")) c.addProperty("shareUrl", BackendServer.HOST + "/share/content.html?id=" + num(c, "id"));
        }
    }

    List<JsonObject> list(String kind) { return t.computeIfAbsent(kind, k -> new ArrayList<>()); }

    List<JsonObject> filter(String kind, Predicate<JsonObject> f) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : list(kind)) if (f.test(o)) r.add(o);
        return r;
    }

    JsonObject find(String kind, String key, Object value) {
        if (value == null || String.valueOf(value).isEmpty()) return null;
        for (JsonObject o : list(kind)) if (o.has(key) && eq(o.get(key), value)) return o;
        return null;
    }

    JsonObject byId(String kind, Object id) { return find(kind, "id", id); }

    private static boolean eq(JsonElement e, Object v) {
        if (!e.isJsonPrimitive()) return false;
        String a = e.getAsString(), b = String.valueOf(v);
        if (a.equals(b)) return true;
        try { return Double.parseDouble(a) == Double.parseDouble(b); } catch (NumberFormatException x) { return false; }
    }

    int nextId(String kind) {
        int max = ids.computeIfAbsent(kind, k -> {
            int m = 0;
            for (JsonObject o : list(k)) m = Math.max(m, num(o, "id"));
            return m;
        });
        ids.put(kind, max + 1);
        return max + 1;
    }

    /** Appends, giving the item the next id if it has none. */
    JsonObject add(String kind, JsonObject o) {
        if (!o.has("id")) o.addProperty("id", nextId(kind));
        list(kind).add(o);
        return o;
    }

    Path saveUpload(byte[] data, String name) throws IOException {
        String ext = name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "") : "";
        Path f = fileDir.resolve(UUID.randomUUID().toString().replace("-", "").substring(0, 16) + ext);
        Files.write(f, data);
        f.toFile().deleteOnExit();
        return f;
    }

    static String fileUrl(Path f) { return BackendServer.HOST + "/files/" + f.getFileName(); }

    static String str(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : "";
    }

    static int num(JsonObject o, String k) {
        try { return o != null && o.has(k) && o.get(k).isJsonPrimitive() ? (int) o.get(k).getAsDouble() : 0; }
        catch (NumberFormatException e) { return 0; }
    }

    static int inc(JsonObject o, String k, int delta) {
        int v = num(o, k) + delta;
        o.addProperty(k, v);
        return v;
    }

    static String time(long ms) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms)); }
    static String now() { return time(System.currentTimeMillis()); }
    static String today() { return now().substring(0, 10); }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
    }
}
