/*
 * Runs one static autobahn WebSocket connection for the app. The host comes from the extras of the
 * start intent, and incoming text is rebroadcast as WEBSOCKET_ACTION intents. A connectivity
 * receiver registered in onCreate drops and reopens the socket whenever an active network is
 * available. Other code sends through the static sendMsg and stops through the static
 * closeWebsocket, since binding is not supported. onStartCommand has to set BarrageNodeUrl before
 * a reconnect can actually connect.
 */
package com.tj.websocket;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;
import de.tavendo.autobahn.WebSocketHandler;
import de.tavendo.autobahn.WebSocketOptions;

public class WebSocketService2 extends Service {
    private static final String TAG = WebSocketService2.class.getSimpleName();
    /**
     * Static, so it is shared by the service and its static methods; each webSocketConnect
     * replaces it and closeWebsocket clears it.
     */
    private static WebSocketConnection webSocketConnection;
    /**
     * Starts true and is changed by the handler's onOpen and onClose of the current connection, and
     * set true when the receiver disconnects; sendMsg drops messages while it is true.
     */
    private static boolean isClosed = true;
    /**
     * A single options object is reused for every connect.
     */
    private static WebSocketOptions options = new WebSocketOptions();
    /**
     * Action of the broadcast that carries received text under the "message" extra.
     */
    public static final String WEBSOCKET_ACTION = "WEBSOCKET_ACTION";
    /**
     * Written by closeWebsocket; onDestroy passes true.
     */
    private static boolean isExitApp = false;
    private BroadcastReceiver connectionReceiver;
    /**
     * %1$s takes the barrage node URL and %2$s takes the anchor live id.
     */
    private static final String WEBSOCKET_HOST_TEMPLATE = "%1$s/websocket/server/dbddf58f-79a5-43dd-9c4f-9b219f49aeb4/2/%2$s";
    /**
     * Holds the raw template with its placeholders until onStartCommand formats it.
     */
    private String websocketHost = WEBSOCKET_HOST_TEMPLATE;
    private String BarrageNodeUrl;

    /**
     * Returning null refuses binding; callers use the static methods instead.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Ensures the receiver is created and registered only once per service instance.
        if (connectionReceiver == null) {
            connectionReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    ConnectivityManager connectivityManager = (ConnectivityManager)
                            getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isAvailable()) {
                        // isClosed is set at once rather than waiting for onClose, so the
                        // reconnect below is not skipped.
                        if (webSocketConnection != null) {
                            webSocketConnection.disconnect();
                            isClosed = true;
                        }
                        // A new connection is opened once the previous one is closed or
                        // disconnected.
                        if (isClosed) {
                            webSocketConnect();
                        }

                    } else {
                        // Losing the network only shows a toast; the connection is not touched
                        // here.
                        Toast.makeText(getApplicationContext(), "网络已断开，请重新连接", Toast.LENGTH_SHORT).show();

                    }
                }

            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(connectionReceiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Defaults to 0 when the extra is absent.
        int anchorLiveId = intent.getIntExtra("anchor_live_id", 0);
        BarrageNodeUrl = intent.getStringExtra("barrage_node_url");
        // For example, node URL u and id 42 give u followed by the fixed path ending in /2/42.
        websocketHost = String.format(WEBSOCKET_HOST_TEMPLATE, BarrageNodeUrl, anchorLiveId);
        // If the process is killed, the system restarts the service and redelivers this intent, so
        // the host is rebuilt.
        return START_REDELIVER_INTENT;
    }

    //    人工设置终结
    public static void closeWebsocket(boolean isExitApp) {
        WebSocketService2.isExitApp = isExitApp;
        // The connection is disconnected and the reference cleared whether or not it is connected yet.
        if (webSocketConnection != null) {
            webSocketConnection.disconnect();
            // Clearing the reference lets onClose of the old connection still mark isClosed,
            // through its null check.
            webSocketConnection = null;
        }
    }


    public void webSocketConnect() {
        webSocketConnection = new WebSocketConnection();
        // The local copy lets the handler tell whether its callbacks belong to the current
        // connection, so a late onOpen or onClose from a replaced socket leaves isClosed alone.
        final WebSocketConnection connection = webSocketConnection;
        try {
            // With no node URL this returns without connecting, yet webSocketConnection already
            // points at the new unconnected object.
            if (TextUtils.isEmpty(BarrageNodeUrl)) {
                return;
            }
            webSocketConnection.connect(websocketHost, new WebSocketHandler() {
                @Override
                public void onOpen() {
                    if (connection == webSocketConnection) {
                        isClosed = false;
                    }
                }

                @Override
                public void onClose(int code, String reason) {
                    if (webSocketConnection == null || connection == webSocketConnection) {
                        isClosed = true;
                    }

                }

                @Override
                public void onTextMessage(String payload) {
                    //接收消息
                    Intent intent = new Intent(WEBSOCKET_ACTION);
                    intent.putExtra("message", payload);
                    // Delivered to every receiver registered for WEBSOCKET_ACTION.
                    sendBroadcast(intent);
                }
            }, options);
        } catch (WebSocketException e) {
            // A connect failure is only printed; isClosed keeps its previous value.
            e.printStackTrace();
        }
    }

    public static void sendMsg(String msg) {
        // Empty text or a closed socket drops the message; nothing is queued.
        if (TextUtils.isEmpty(msg) || isClosed) {
            return;
        }
        if (webSocketConnection != null) {
            webSocketConnection.sendTextMessage(msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (connectionReceiver != null) {
            // Pairs with the registration made in onCreate.
            unregisterReceiver(connectionReceiver);
        }
        // The connection is static, so destroying the service ends it for all callers.
        closeWebsocket(true);
    }

}
