// Stand-in for the app's own backend, which can't be had: the live barrage WebSocket node. A plain
// RFC 6455 server on a raw ServerSocket (the JDK HTTP server can't upgrade). Path
// /websocket/server/<uuid>/2/<anchorLiveId>; every text frame is handed on, wrapped as
// {"checkStatus":true,"content":<frame>}, to every client of the same live; joins and leaves send
// the viewer count (type 6). Comments and likes are also written to the store.
package backend;

import com.google.gson.*;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.*;

final class WebSocketRelay {
    private final ServerSocket server;
    private final Store store;
    private final Map<String, Set<Conn>> rooms = new ConcurrentHashMap<>();
    private volatile boolean open = true;

    WebSocketRelay(int port, Store store) throws IOException {
        this.store = store;
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(port));
    }

    void start() {
        Thread t = new Thread(() -> {
            while (open) {
                try {
                    Socket s = server.accept();
                    Thread c = new Thread(() -> serve(s), "backend-ws-conn");
                    c.setDaemon(true);
                    c.start();
                } catch (IOException e) {
                    if (open) e.printStackTrace();
                }
            }
        }, "backend-ws");
        t.setDaemon(true);
        t.start();
    }

    void close() {
        open = false;
        try { server.close(); } catch (IOException ignored) { }
        for (Set<Conn> r : rooms.values()) for (Conn c : r) c.close();
        rooms.clear();
    }

    private final class Conn {
        final Socket s;
        final OutputStream out;
        Conn(Socket s) throws IOException { this.s = s; out = new BufferedOutputStream(s.getOutputStream()); }

        synchronized void send(int opcode, byte[] data) {
            try {
                out.write(0x80 | opcode);
                if (data.length < 126) out.write(data.length);
                else if (data.length < 65536) { out.write(126); out.write(data.length >> 8); out.write(data.length); }
                else { out.write(127); for (int i = 7; i >= 0; i--) out.write((int) ((long) data.length >> (8 * i))); }
                out.write(data);
                out.flush();
            } catch (IOException e) { close(); }
        }

        void close() { try { s.close(); } catch (IOException ignored) { } }
    }

    private void serve(Socket s) {
        String live = null;
        Conn c = null;
        try {
            InputStream in = new BufferedInputStream(s.getInputStream());
            List<String> head = new ArrayList<>();
            for (String line; !(line = readLine(in)).isEmpty(); ) head.add(line);
            String[] req = head.isEmpty() ? new String[0] : head.get(0).split(" ");
            String key = null;
            for (String h : head) if (h.toLowerCase(Locale.ROOT).startsWith("sec-websocket-key:")) key = h.substring(18).trim();
            String path = req.length > 1 ? req[1].split("\\?")[0] : "";
            String[] seg = path.split("/");
            OutputStream raw = s.getOutputStream();
            if (key == null || !path.matches("/websocket/server/[^/]+/\\d+/[^/]+")) {
                raw.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                raw.flush();
                s.close();
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
            raw.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                    + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            raw.flush();
            live = seg[seg.length - 1];
            c = new Conn(s);
            rooms.computeIfAbsent(live, k -> ConcurrentHashMap.newKeySet()).add(c);
            synchronized (store) {
                JsonObject v = store.byId("lives", live);
                if (v != null) Store.inc(v, "viewPeople", 1);
            }
            count(live);
            ByteArrayOutputStream msg = new ByteArrayOutputStream();
            while (true) {
                int b0 = in.read(), b1 = in.read();
                if (b0 < 0 || b1 < 0) break;
                int op = b0 & 0x0F;
                long len = b1 & 0x7F;
                if (len == 126) len = (in.read() << 8) | in.read();
                else if (len == 127) { len = 0; for (int i = 0; i < 8; i++) len = (len << 8) | in.read(); }
                byte[] mask = new byte[4];
                if ((b1 & 0x80) != 0) readFully(in, mask);
                byte[] data = new byte[(int) len];
                readFully(in, data);
                if ((b1 & 0x80) != 0) for (int i = 0; i < data.length; i++) data[i] ^= mask[i & 3];
                if (op == 8) { c.send(8, data.length >= 2 ? Arrays.copyOf(data, 2) : new byte[0]); break; }
                if (op == 9) { c.send(10, data); continue; }
                if (op == 10) continue;
                msg.write(data);
                if ((b0 & 0x80) == 0) continue; // more fragments follow
                relay(live, msg.toString(StandardCharsets.UTF_8));
                msg.reset();
            }
        } catch (Exception e) {
            if (open && !(e instanceof SocketException) && !(e instanceof EOFException)) e.printStackTrace();
        } finally {
            try { s.close(); } catch (IOException ignored) { }
            if (live != null && c != null) {
                Set<Conn> r = rooms.get(live);
                if (r != null) r.remove(c);
                count(live);
            }
        }
    }

    private void relay(String live, String text) {
        JsonObject out;
        try {
            JsonObject in = JsonParser.parseString(text).getAsJsonObject();
            out = in.has("checkStatus") ? in : BackendServer.obj("checkStatus", true, "content", in);
            JsonObject content = out.get("content").isJsonObject() ? out.getAsJsonObject("content") : new JsonObject();
            synchronized (store) { MediaApi.onBarrage(store, live, content); }
        } catch (RuntimeException e) {
            out = BackendServer.obj("checkStatus", true, "content", BackendServer.obj("type", 1,
                    "content", BackendServer.obj("textContent", text)));
        }
        broadcast(live, BackendServer.GSON.toJson(out));
    }

    private void count(String live) {
        Set<Conn> r = rooms.getOrDefault(live, Set.of());
        broadcast(live, BackendServer.GSON.toJson(BackendServer.obj("checkStatus", true,
                "content", BackendServer.obj("type", 6, "count", r.size()))));
    }

    private void broadcast(String live, String text) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        for (Conn c : rooms.getOrDefault(live, Set.of())) c.send(1, data);
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int ch; (ch = in.read()) >= 0 && ch != '\n'; ) if (ch != '\r') b.write(ch);
        return b.toString(StandardCharsets.ISO_8859_1);
    }

    private static void readFully(InputStream in, byte[] buf) throws IOException {
        for (int n = 0, r; n < buf.length; n += r) if ((r = in.read(buf, n, buf.length - n)) < 0) throw new EOFException();
    }
}
