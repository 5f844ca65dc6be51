/*
 * Unchecked exception type adding nothing beyond a fixed serialization id.
 */
package com.sohu.kan.sns_requests.websocket.org.java_websocket.exceptions;

/**
 * 当连接没有建立，却写消息时候抛出异常
 */
public class WebsocketNotConnectedException extends RuntimeException {
	private static final long serialVersionUID = -785314021592982715L;
}
