/*
 * Process-wide singleton that builds a wrapper from a long-connection config and reacts to its
 * events. connectWebSocket goes ahead only for a logged-in user with a non-null config: it creates
 * a new wrapper with the config's address and heartbeat, registers itself as listener and
 * connects. connectIfChange does this only when no wrapper exists yet. Incoming text is parsed on
 * a background task, and only receive-coded messages with pcode 103 reach the message resolver,
 * and only after the player has been initialized. Sending, heartbeat changes and disconnecting are
 * passed to the current wrapper, if there is one.
 */
package com.sohu.kan.sns_requests.websocket;

import com.sohu.kan.SnsConfig;
import com.sohu.kan.bussinessmodels.live.player.PlayerManager;
import com.sohu.kan.bussinessmodels.live.resolver.MessageResolver;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.GsonUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.sns_requests.ApiEnvironment;
import com.sohu.kan.sns_requests.LongConnectionConfig;
import org.java_websocket.WebSocketImpl;
import org.java_websocket.handshake.ServerHandshake;
import com.sohu.sns.lib.bolts.Task;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.Callable;

/**
 * WebSocket控制层
 */

public class SnsWebSocketControl implements WebSocketStatusListener {

    private static final String TAG = "SnsWebSocketControl";

    //WebSocket封装
    private SnsWebSocketClientWrapper mWebSocket;

    /**
     * Java-WebSocket debug logging is on in every environment except online. It is a static flag,
     * so it applies to every client in the process.
     */
    private SnsWebSocketControl() {
        if (SnsConfig.API_NOW_ENV == ApiEnvironment.ONLINE) {
            WebSocketImpl.DEBUG = false;
        } else {
            WebSocketImpl.DEBUG = true;
        }
    }

    /**
     * Holder idiom: the instance is created on the first call, and class initialization guarantees
     * a single instance even when first calls run concurrently.
     */
    public static SnsWebSocketControl getInstance() {
        return WebSocketControlHolder.INSTANCE;
    }

    /**
     * 自定义websocket配置项连接websocket
     *
     * @param config
     */
    public void connectWebSocket(LongConnectionConfig.WebSocketConfig config) {
        LogUtils.d("WebSocket", "connectWebSocket");
        if (!Global.isLoginSns()) {
            LogUtils.d("WebSocket", "未登录 return");
            return;
        }
        //采用下发下来的配置参数连接websocket

        if (null == config) {
            LogUtils.d("WebSocket", "config is null return");
            return;
        }

        try {
            String url = config.webSocketAddress;

            // Each call builds a fresh wrapper. A malformed address is only printed, and
            // mWebSocket keeps its previous value.
            mWebSocket = new SnsWebSocketClientWrapper(new URI(url));
            // The wrapper treats this heartbeat as seconds.
            mWebSocket.setHeartBeatInterval(config.webSocketHeartBeat);
            mWebSocket.setWebSocketStatusListener(this);
            mWebSocket.connect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

    }

    /**
     * 默认配置连接websocket
     */
    public void connectWebSocket() {
        connectWebSocket(LongConnectionConfig.getInstance().getWebSocketConfig());
    }

    /**
     * 如果还没有连接则进行连接, 已有连接则保留原来的连接
     */
    public void connectIfChange() {
        // Checks only that a wrapper exists, not whether it is open, so any existing wrapper, even
        // a disconnected one, means no new connection here.
        if (null == mWebSocket) {
            connectWebSocket();
        }
    }


    public void resetHeartBeat(int heartBeat) {
        if (null != mWebSocket) {
            mWebSocket.resetHeartBeatInterval(heartBeat);
        }
    }

    public void disconnect(boolean needReconnet, boolean needListenNetwork) {
        LogUtils.d("WebSocketTest", "disconnect");
        if (null != mWebSocket) {
            mWebSocket.disconnect(needReconnet, needListenNetwork);
        }
    }

    /**
     * Stops reconnecting and unregisters the network receiver.
     */
    public void disconnect() {
        disconnect(false, false);
    }

    @Override
    public void onOpen(ServerHandshake serverHandshake) {

    }

    @Override
    public void onMessage(final String message) {
        // Parsing and dispatch run on a bolts background thread, so the WebSocket thread that
        // delivered the message returns at once.
        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                WebSocketRequest.Message m = (WebSocketRequest.Message) GsonUtils.getFromStr(WebSocketRequest.Message.class, message);
                LogUtils.d("devlog", "onMessage:::" + m);
                // A null result from the parser is ignored.
                if (m == null) {
                    return null;
                }
                if (m.code == WebSocketRequest.CODE_RECEIVE) {
                    // Only pcode 103 is handled, the same value WebSocketRequest puts on outgoing
                    // messages; other values fall through the switch and are dropped.
                    switch (m.pcode) {
                        case 103:
                            // Messages that arrive before the player is initialized are dropped,
                            // not queued.
                            if (PlayerManager.isPlayerInited()) {
                                MessageResolver.onMessageReceive(m);
                            }
                            break;
                    }
                }
                return null;
            }
        });
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {

    }

    @Override
    public void onError(Exception ex) {

    }

    @Override
    public void onWebSocketPong() {

    }

    public void sendMessage(String message) {
        // Without a wrapper from an earlier connectWebSocket that got past its checks, the message
        // is dropped.
        if (null != mWebSocket) {
            mWebSocket.sendMessage(message);
        }
    }

    private static class WebSocketControlHolder {
        public static final SnsWebSocketControl INSTANCE = new SnsWebSocketControl();
    }
}
