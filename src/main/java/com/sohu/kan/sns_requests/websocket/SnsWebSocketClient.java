/*
 * Java-WebSocket client subclass that logs each lifecycle event and forwards it to one optional
 * WebSocketStatusListener, skipping the call when none is set. The heartbeat interval has to be
 * set before connecting, because onOpen hands it to the library's lost-connection check. Incoming
 * pings are answered with a pong unless a test flag suppresses the reply. Incoming pongs are
 * passed on so the listener can cancel its pending forced close.
 */
package com.sohu.kan.sns_requests.websocket;

import com.sohu.kan.common.utils.LogUtils;
import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;
import com.sohu.kan.sns_requests.websocket.test.ConstForTest;

import java.net.URI;
import java.nio.channels.NotYetConnectedException;
import java.util.Map;

/**
 * 集成组件websocket
 */

public class SnsWebSocketClient extends WebSocketClient {

    private static final String TAG = "SnsWebSocketClient";
    /**
     * websocket日志Tag
     */
    public static final String WEBSOCKET_TAG = "WebSocket";

    /**
     * 心跳间隔 单位s
     */
    private int mHeartbeatInterval;

    /**
     * websocket连接状态变化回调
     */
    private WebSocketStatusListener mSocketStatusListener;

    public SnsWebSocketClient(URI serverURI) {
        super(serverURI);
    }

    public SnsWebSocketClient(URI serverUri, Draft draft) {
        super(serverUri, draft);
    }

    /**
     * connectTimeout is in milliseconds; the wrapper passes 10 * 1000.
     */
    public SnsWebSocketClient(URI serverUri, Draft draft, Map<String, String> httpHeaders, int connectTimeout) {
        super(serverUri, draft, httpHeaders, connectTimeout);
    }

    @Override
    public void send(String text) throws NotYetConnectedException {
        super.send(text);
    }

    @Override
    public void send(byte[] data) throws NotYetConnectedException {
        super.send(data);
    }

    @Override
    public void onOpen(ServerHandshake serverHandshake) {
        LogUtils.d(WEBSOCKET_TAG, "onOpen serverHandshake " + serverHandshake.toString());
        // The value is taken as seconds and read only here, so later changes reach an open
        // connection only through a direct setConnectionLostTimeout call. If setHeartBeatInterval
        // was never called it is 0, which turns the library's lost-connection check off.
        setConnectionLostTimeout(mHeartbeatInterval);
        if (null != mSocketStatusListener) {
            mSocketStatusListener.onOpen(serverHandshake);
        }
    }

    @Override
    public void onMessage(String message) {
        LogUtils.d(WEBSOCKET_TAG, "onMessage  " + message);
        if (null != mSocketStatusListener) {
            mSocketStatusListener.onMessage(message);
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        LogUtils.d(WEBSOCKET_TAG, "onClose  code: " + code + " reason: " + reason + " remote: " + remote);
        if (null != mSocketStatusListener) {
            mSocketStatusListener.onClose(code, reason, remote);
        }
    }

    @Override
    public void onError(Exception ex) {
        LogUtils.d(WEBSOCKET_TAG, "onError  " + ex.toString());
        if (null != mSocketStatusListener) {
            mSocketStatusListener.onError(ex);
        }
    }

    @Override
    public void onWebsocketPing(WebSocket conn, Framedata f) {
        // With the test flag set, the super call is skipped, so the server gets no pong back for
        // its ping.
        if (ConstForTest.do_not_response_pong) {
            LogUtils.d("WebSocketTest", "receiver ping from server, but do not response pong");
        } else {
            LogUtils.d("WebSocketTest", "receive ping from server, response pong");
            // The library's default handler replies with a pong frame.
            super.onWebsocketPing(conn, f);
        }
    }

    @Override
    public void onWebsocketPong(WebSocket conn, Framedata f) {
        LogUtils.d("WebSocketTest", "receive pong from server" + conn + "," + f);
        // The wrapper's listener uses this to cancel the close timer it armed after a network
        // change.
        if (null != mSocketStatusListener) {
            mSocketStatusListener.onWebSocketPong();
        }
    }

    public void onWebSocketPongTimeout() {
        LogUtils.d("WebSocketTest", "1.5倍心跳时间未收到pong");
    }

    public void setWebSocketStatusListener(WebSocketStatusListener l) {
        this.mSocketStatusListener = l;
    }

    /**
     * Call before connect; after onOpen this field is no longer read.
     */
    public void setHeartBeatInterval(int heartBeatInterval) {
        this.mHeartbeatInterval = heartBeatInterval;
    }

}
