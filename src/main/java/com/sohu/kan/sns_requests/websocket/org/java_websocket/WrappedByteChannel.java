package com.sohu.kan.sns_requests.websocket.org.java_websocket;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;

/**
 * A ByteChannel that buffers data of its own. isNeedRead and isNeedWrite report pending data, and
 * readMore and writeMore drain it.
 */
public interface WrappedByteChannel extends ByteChannel {

	/**
	 * Indicates whether or not this channel is blocking or non-blocking.
	 * @return true if it is blocking, false otherwise
	 */
	boolean isBlocking();

	/**
	 * Indicates if there is data left in the buffer to be read
	 * @return true if there is data left to be read or false
	 */
	boolean isNeedRead();

	/**
	 * 从ByteChannel中读取
	 * @param dst the dst
	 * @return int
	 * @throws IOException the io exception
	 */
	int readMore( ByteBuffer dst ) throws IOException;

	/**
	 * 把数据写出
	 * @throws IOException the io exception
	 */
	void writeMore() throws IOException;

	/**
	 * 看是否需要把数据写出
	 * @return boolean
	 */
	boolean isNeedWrite();
}
