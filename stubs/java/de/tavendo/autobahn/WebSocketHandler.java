// Stand-in for the autobahn WebSocket client (not served by the registry): hands on to OkHttp 3's WebSocket.
package de.tavendo.autobahn;

/**
 * Receives the events of a WebSocketConnection on the main thread. The methods do nothing
 * until overridden, as in the real client.
 */
public class WebSocketHandler {
    /** onClose codes, as the real client numbers them. */
    public static final int CLOSE_NORMAL = 1;
    public static final int CLOSE_CANNOT_CONNECT = 2;
    public static final int CLOSE_CONNECTION_LOST = 3;

    public void onOpen() {
    }

    public void onClose(int code, String reason) {
    }

    public void onTextMessage(String payload) {
    }
}
