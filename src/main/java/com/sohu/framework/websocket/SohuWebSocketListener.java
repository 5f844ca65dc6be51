package com.sohu.framework.websocket;

/**
 * Events of a SohuWebSocket; binary messages arrive as their UTF-8 text.
 */
public interface SohuWebSocketListener {
    void onOpen(SohuWebSocket webSocket);

    void onMessage(SohuWebSocket webSocket, String text);

    void onClosing(SohuWebSocket webSocket, int code, String reason);

    void onClosed(SohuWebSocket webSocket, int code, String reason);

    void onFailure(SohuWebSocket webSocket, Throwable t);
}
