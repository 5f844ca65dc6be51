package com.sohu.framework.socket;

/**
 * Receives each message frame read from the socket, on the read thread.
 */
public interface OnMessageListener {
	void onMessageArrived(byte[] message);
}
