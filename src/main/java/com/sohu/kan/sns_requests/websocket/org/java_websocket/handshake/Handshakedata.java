package com.sohu.kan.sns_requests.websocket.org.java_websocket.handshake;

import java.util.Iterator;

/**
 * A read-only view of an HTTP handshake: header fields looked up by name, iteration over the field
 * names, and the raw body.
 */
public interface Handshakedata {

	/**
	 * 是否有某个字段
	 * @param name 字段名
	 * @return boolean
	 */
	boolean hasFieldValue( String name );

	/**
	 * 获取对应字段的值
	 * @param name 字段名
	 * @return String value
	 */
	String getFieldValue( String name );

	/**
	 * 获取body数据
	 * @return content
	 */
	byte[] getContent();

	/**
	 * 返回http header字段迭代器
	 * @return iterator of the field names
	 */
	Iterator<String> iterateHttpFields();
}
