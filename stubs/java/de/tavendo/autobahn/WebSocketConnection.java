// Stand-in for the autobahn WebSocket client (not served by the registry): hands on to OkHttp 3's WebSocket.
package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * A ws:// or wss:// client connection. The socket is OkHttp's; the handler's callbacks run on
 * the main thread, like the real client's, and onClose comes once per connection.
 */
public class WebSocketConnection {
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile WebSocket socket;
    private volatile Session current;
    private volatile boolean connected;

    public void connect(String wsUri, WebSocketHandler handler) throws WebSocketException {
        connect(wsUri, handler, new WebSocketOptions());
    }

    public void connect(String wsUri, final WebSocketHandler handler, WebSocketOptions options) throws WebSocketException {
        if (socket != null && connected) {
            throw new WebSocketException("already connected");
        }
        URI uri;
        try {
            uri = new URI(wsUri);
        } catch (URISyntaxException e) {
            throw new WebSocketException("invalid WebSockets URI");
        }
        if (!"ws".equals(uri.getScheme()) && !"wss".equals(uri.getScheme())) {
            throw new WebSocketException("unsupported scheme for WebSockets URI");
        }
        if (uri.getHost() == null) {
            throw new WebSocketException("no host specified in WebSockets URI");
        }
        OkHttpClient client = BASE_CLIENT.newBuilder()
                .connectTimeout(options.getSocketConnectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .build();
        // OkHttp's Request takes ws:// and wss:// and makes the HTTP upgrade request itself.
        Request request = new Request.Builder().url(wsUri).build();
        Session session = new Session(handler);
        current = session;
        socket = client.newWebSocket(request, session);
    }

    /** The events of one socket; those of a socket that is no longer current only reach its handler. */
    private class Session extends WebSocketListener {
        private final WebSocketHandler handler;
        private boolean opened;
        private boolean closeReported;

        Session(WebSocketHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            opened = true;
            if (current == this) {
                connected = true;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handler.onOpen();
                }
            });
        }

        @Override
        public void onMessage(WebSocket webSocket, final String text) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handler.onTextMessage(text);
                }
            });
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // The peer closes: answer its close frame so that the close completes.
            webSocket.close(code, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            reportClose(WebSocketHandler.CLOSE_NORMAL, reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            reportClose(opened ? WebSocketHandler.CLOSE_CONNECTION_LOST : WebSocketHandler.CLOSE_CANNOT_CONNECT,
                    String.valueOf(t.getMessage()));
        }

        private synchronized void reportClose(final int code, final String reason) {
            if (current == this) {
                connected = false;
            }
            if (closeReported) {
                return;
            }
            closeReported = true;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handler.onClose(code, reason);
                }
            });
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public void sendTextMessage(String payload) {
        if (socket != null && connected) {
            socket.send(payload);
        }
    }

    /** Sends a normal close; a connection still being made is given up. */
    public void disconnect() {
        WebSocket s = socket;
        if (s == null) {
            return;
        }
        connected = false;
        if (!s.close(1000, null)) {
            s.cancel();
        }
    }
}
