package com.sohu.kan.sns_requests.websocket.org.java_websocket;

import org.java_websocket.WebSocket;
import org.java_websocket.WebSocketAdapter;
import org.java_websocket.drafts.Draft;

import java.util.List;

/**
 * Builds a WebSocket for an adapter, either bound to one draft or offered a list of drafts to
 * choose from.
 */
public interface WebSocketFactory {

	/**
	 * 创建一个WebSocket
	 * @param adapter
	 * @param draft
	 * @return WebSocket
	 */
	WebSocket createWebSocket(WebSocketAdapter adapter, Draft draft);

	/**
	 * 创建一个WebSocket
	 * @param adapter
	 * @param drafts
	 * @return WebSocket
	 */
	WebSocket createWebSocket(WebSocketAdapter adapter, List<Draft> drafts);
}
