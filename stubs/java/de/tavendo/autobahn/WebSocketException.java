// Stand-in for the autobahn WebSocket client (not served by the registry): hands on to OkHttp 3's WebSocket.
package de.tavendo.autobahn;

public class WebSocketException extends Exception {
    public WebSocketException(String message) {
        super(message);
    }
}
