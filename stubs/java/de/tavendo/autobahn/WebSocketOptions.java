// Stand-in for the autobahn WebSocket client (not served by the registry): hands on to OkHttp 3's WebSocket.
package de.tavendo.autobahn;

/** Connection options; the default connect timeout is the real client's. */
public class WebSocketOptions {
    private int socketConnectTimeout = 6000;

    public WebSocketOptions() {
    }

    int getSocketConnectTimeout() {
        return socketConnectTimeout;
    }
}
