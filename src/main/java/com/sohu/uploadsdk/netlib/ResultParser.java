/*
 * Turns a NetworkResponse into a result object using the given charset.
 */
package com.sohu.uploadsdk.netlib;

public interface ResultParser {
	public abstract Object parse(NetworkResponse networkResponse,
			String charset) throws Exception;

}
