package com.sohu.kan.sns_requests.websocket.org.java_websocket.handshake;

/**
 * Server 返回给client的数据
 */
public interface ServerHandshakeBuilder extends HandshakeBuilder, ServerHandshake {

	/**
	 * 设置http返回码
	 * @param status http返回码
	 */
	void setHttpStatus( short status );

	/**
	 * 设置http返回信息
	 * @param message http返回信息
	 */
	void setHttpStatusMessage( String message );
}
