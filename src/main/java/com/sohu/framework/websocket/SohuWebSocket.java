/*
 * Forwards send, close and cancel to the wrapped OkHttp socket. The package-private field and
 * constructor leave creating and unwrapping it to classes in this package.
 */
package com.sohu.framework.websocket;

import okhttp3.WebSocket;

/**
 * A web socket opened by SohuWebSocketClient, wrapping OkHttp's.
 */
public class SohuWebSocket {
    final WebSocket mRealWebSocket;

    SohuWebSocket(WebSocket realWebSocket) {
        mRealWebSocket = realWebSocket;
    }

    public boolean send(String text) {
        return mRealWebSocket.send(text);
    }

    public boolean close(int code, String reason) {
        return mRealWebSocket.close(code, reason);
    }

    public void cancel() {
        mRealWebSocket.cancel();
    }
}
