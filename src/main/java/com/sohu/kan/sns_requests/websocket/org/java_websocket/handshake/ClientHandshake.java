package com.sohu.kan.sns_requests.websocket.org.java_websocket.handshake;

/**
 * The Interface ClientHandshake.
 */
public interface ClientHandshake extends Handshakedata {

	/**
	 * 返回请求url
	 * @return String resourceDescriptor
	 */
	String getResourceDescriptor();
}
