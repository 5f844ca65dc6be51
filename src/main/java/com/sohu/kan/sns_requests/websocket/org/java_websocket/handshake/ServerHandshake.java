package com.sohu.kan.sns_requests.websocket.org.java_websocket.handshake;

/**
 * 获取http返回状态等
 */
public interface ServerHandshake extends Handshakedata {
	/**
	 * 获取返回码
	 * @return http返回码
	 */
	short getHttpStatus();

	/**
	 * 获取返回消息
	 * @return http返回消息
	 */
	String getHttpStatusMessage();
}
