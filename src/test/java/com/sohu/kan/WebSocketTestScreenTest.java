/*
 * Tests the WebSocket test screen's pong toggle against a loopback server. PingServer binds to a
 * free local port, signals through its latch once it listens, keeps the connection it accepts and
 * counts the pong frames it receives. The test connects an SnsWebSocketClient to it and opens the
 * screen under Robolectric. After each button click it sends one ping and checks both the pong
 * count and the static ConstForTest.do_not_response_pong flag. ping() must wait until the
 * connection has been recorded, because it uses conn directly; the finally block closes the client
 * before it stops the server.
 */
package com.sohu.kan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import com.sohu.kan.sns_requests.websocket.SnsWebSocketClient;
import com.sohu.kan.sns_requests.websocket.test.ConstForTest;
import com.sohu.kan.sns_requests.websocket.test.WebSocketTestActivity;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.Framedata;
import org.java_websocket.framing.PingFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The WebSocket test screen switches the client between answering the server's pings with
 * a pong and staying silent, to try the server's heartbeat timeout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class WebSocketTestScreenTest {
    /** The app reads the servers' address once per test run, so each test class starts them first. */
    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    @Test
    public void pongSwitch() throws Exception {
        PingServer server = new PingServer();
        server.start();
        // Port 0 lets the system pick a free port, so the URI is built only after onStart has
        // counted the latch down; a false result means the server was not listening within ten
        // seconds.
        assertTrue(server.started.await(10, TimeUnit.SECONDS));
        SnsWebSocketClient client = new SnsWebSocketClient(new URI("ws://127.0.0.1:" + server.getPort() + "/ws"));
        try {
            WebSocketTestActivity screen = Robolectric.buildActivity(WebSocketTestActivity.class,
                    new Intent(AppBFlow.app(), WebSocketTestActivity.class)).setup().get();
            Button pong = screen.findViewById(R.id.btn1);
            // The flag is static, so the screen starts in the answering state only if nothing
            // earlier in the run left it set; the button label follows the flag.
            assertFalse(ConstForTest.do_not_response_pong);
            assertEquals("设置不回复pong", pong.getText().toString());

            assertTrue(client.connectBlocking());
            // The client is open once the server's answer is sent, which is before the server has the connection.
            AppBFlow.await(() -> server.conn != null);
            server.ping();
            AppBFlow.await(() -> server.pongs.get() == 1);

            pong.performClick();
            assertTrue(ConstForTest.do_not_response_pong);
            assertEquals("设置回复pong", pong.getText().toString());
            server.ping();
            // A missing pong cannot be awaited, so the test waits a fixed half second and then
            // checks that the count is still 1 from the first exchange.
            Thread.sleep(500);
            assertEquals(1, server.pongs.get());

            pong.performClick();
            assertFalse(ConstForTest.do_not_response_pong);
            server.ping();
            // The second click turns answering back on, so the third ping raises the count to 2;
            // the second ping was never answered, so the count does not reach 3.
            AppBFlow.await(() -> server.pongs.get() == 2);
        } finally {
            client.closeBlocking();
            server.stop(1000);
        }
    }

    /** Sends pings to its client on demand and counts the pongs. */
    private static final class PingServer extends WebSocketServer {
        /**
         * Counted down in onStart, once the listening socket is bound.
         */
        final CountDownLatch started = new CountDownLatch(1);
        /**
         * Incremented on the server's socket thread and read by the test thread, hence atomic.
         */
        final AtomicInteger pongs = new AtomicInteger();
        /**
         * Set by onOpen on the server thread and volatile so the test's await loop sees it; holds
         * only the most recent connection.
         */
        volatile WebSocket conn;

        PingServer() {
            super(new InetSocketAddress("127.0.0.1", 0));
        }

        void ping() {
            // Sends a bare ping frame; fails with a NullPointerException if no client has
            // connected yet.
            conn.sendFrame(new PingFrame());
        }

        @Override
        public void onWebsocketPong(WebSocket conn, Framedata f) {
            // Overrides the library's pong hook, so each pong frame that reaches the server
            // increments the count.
            pongs.incrementAndGet();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            this.conn = conn;
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }
}
