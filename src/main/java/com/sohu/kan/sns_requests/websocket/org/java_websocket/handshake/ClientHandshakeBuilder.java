/*
 * Joins the writable handshake builder with the client read view, adding a setter for the request
 * target.
 */
package com.sohu.kan.sns_requests.websocket.org.java_websocket.handshake;

public interface ClientHandshakeBuilder extends HandshakeBuilder, ClientHandshake {

	/**
	 * 设置请求url
	 * @param resourceDescriptor http请求url
	 */
	void setResourceDescriptor( String resourceDescriptor );
}
