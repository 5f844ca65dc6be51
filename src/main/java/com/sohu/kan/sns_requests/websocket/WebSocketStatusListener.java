/*
 * Callback contract for socket events: the client calls it, the wrapper implements it to run
 * retries and timers, and then relays each event to the control.
 */
package com.sohu.kan.sns_requests.websocket;

import org.java_websocket.handshake.ServerHandshake;

/**
 * websocket连接状态
 */

public interface WebSocketStatusListener {

    void onOpen(ServerHandshake serverHandshake);

    void onMessage(String message);

    void onClose(int code, String reason, boolean remote);

    void onError(Exception ex);

    /**
     * 收到pong消息的时候回调 通知wrapper类 关闭定时关闭子线程
     */
    void onWebSocketPong();
}
