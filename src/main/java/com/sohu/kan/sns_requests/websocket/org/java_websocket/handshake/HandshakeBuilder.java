package com.sohu.kan.sns_requests.websocket.org.java_websocket.handshake;

/**
 * The write side of Handshakedata. Header fields and the body are set here and read through
 * Handshakedata.
 */
public interface HandshakeBuilder extends Handshakedata {

	/**
	 * 放入一个字段
	 * @param name    key
	 * @param content value
	 */
	void put(String name, String content);

	/**
	 * 设置body数据
	 * @param content 数据
	 */
	void setContent(byte[] content);

}
