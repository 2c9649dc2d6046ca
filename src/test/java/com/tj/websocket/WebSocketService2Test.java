/*
 * Runs WebSocketService2 under Robolectric against the WebSocket of the backend TestSupport
 * starts, checking connecting, sending, receiving and reconnecting. start builds the service with
 * a live id and a node URL. connect sends a connectivity broadcast, which the tests expect to open
 * the socket, and then waits for a type 6 message. Received messages come back as WEBSOCKET_ACTION
 * broadcasts, which received parses. Each test uses its own live id, and the @After step waits for
 * the static isClosed flag, so the next test starts with no socket open.
 */
package com.tj.websocket;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.gson.Gson;
import com.tj.kheze.TestSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.tj.kheze.TestSupport.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The barrage service on the backend stand-in's WebSocket, and the message types it carries. */
@RunWith(RobolectricTestRunner.class)
public class WebSocketService2Test {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<WebSocketService2> service;

    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    @After
    public void close() {
        // Destroying the service doesn't close the socket at once; waiting up to 10 seconds for
        // the close keeps a closing socket from overlapping the next test.
        service.destroy();
        waitUntil(WebSocketService2Test::closed, 10000);
    }

    private static boolean closed() {
        try {
            // isClosed is private and static, so it is read by reflection with a null receiver; a
            // missing field fails the test as an AssertionError.
            Field closed = WebSocketService2.class.getDeclaredField("isClosed");
            closed.setAccessible(true);
            return closed.getBoolean(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private void start(int live) {
        Intent intent = new Intent(app, WebSocketService2.class)
                .putExtra("anchor_live_id", live)
                .putExtra("barrage_node_url", "ws://app.example:18082");
        // create and then startCommand hand the intent to the service, with flags 0 and start id
        // 1.
        service = Robolectric.buildService(WebSocketService2.class, intent).create().startCommand(0, 1);
    }

    private void connect() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The first type 6 message to arrive is taken as the sign that the socket is open.
        waitUntil(() -> !received(6).isEmpty(), 10000);
    }

    private List<BarrageNode> received(int type) {
        List<BarrageNode> nodes = new ArrayList<>();
        // Scans every broadcast sent so far, so the lists grow across calls and counts include
        // earlier messages.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (WebSocketService2.WEBSOCKET_ACTION.equals(i.getAction())) {
                BarrageNode node = new Gson().fromJson(i.getStringExtra("message"), BarrageNode.class);
                // Keeps only messages that have checkStatus set and carry the requested content
                // type.
                if (node.isCheckStatus() && node.getContent().getType() == type) nodes.add(node);
            }
        }
        return nodes;
    }

    /**
     * Builds the JSON body that sendMsg sends: the content type, the sender's nickname and the
     * text.
     */
    private static String message(int type, String text) {
        BarrageNodeContentContent body = new BarrageNodeContentContent();
        body.setTextContent(text);
        BarrageNodeContent content = new BarrageNodeContent();
        content.setType(type);
        content.setMemberNickname("观众甲");
        content.setContent(body);
        return new Gson().toJson(content);
    }

    @Test
    public void connectsSendsAndReceivesCommentsLikesAndViewerCount() {
        start(1);
        connect();
        // The first type 6 message carries count 1 for the single connection on live id 1.
        assertEquals(1, received(6).get(0).getContent().getCount());

        WebSocketService2.sendMsg(message(1, "主播好"));
        waitUntil(() -> !received(1).isEmpty(), 10000);
        BarrageNodeContent comment = received(1).get(0).getContent();
        assertEquals("观众甲", comment.getMemberNickname());
        assertEquals("主播好", comment.getContent().getTextContent());

        // Type 2 is sent with empty text; only its arrival is checked.
        WebSocketService2.sendMsg(message(2, ""));
        waitUntil(() -> !received(2).isEmpty(), 10000);
    }

    @Test
    public void messagesSentBeforeTheSocketOpensAreDropped() {
        start(2);
        // Sent before connect has opened the socket, this message must never come back.
        WebSocketService2.sendMsg(message(1, "太早了"));
        connect();
        WebSocketService2.sendMsg(message(1, "现在"));
        waitUntil(() -> !received(1).isEmpty(), 10000);
        // Exactly one type 1 message must arrive, and it must be the later one.
        assertEquals(1, received(1).size());
        assertEquals("现在", received(1).get(0).getContent().getContent().getTextContent());
    }

    @Test
    public void aNetworkChangeWhileOpenReconnects() {
        start(3);
        connect();
        // A second connectivity broadcast while the socket is open makes the service reconnect.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // the old socket may hear the new viewer count before the new one has opened
        waitUntil(() -> received(6).size() == 2 && !closed(), 10000);
        // A message sent after the reconnect must still reach the backend and come back.
        WebSocketService2.sendMsg(message(1, "重连后"));
        waitUntil(() -> !received(1).isEmpty(), 10000);
    }
}
