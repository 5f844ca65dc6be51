package com.sohu.kan.sns_requests.websocket.org.java_websocket.framing;

/**
 * The Class BinaryFrame.
 */
public class BinaryFrame extends DataFrame {

	/**
	 * Instantiates a new binary frame.
	 */
	public BinaryFrame() {
		// The BINARY opcode fixes the frame type. Every other rule comes from DataFrame.
		super(Opcode.BINARY);
	}

}
