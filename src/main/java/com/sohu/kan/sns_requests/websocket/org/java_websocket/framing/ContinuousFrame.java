package com.sohu.kan.sns_requests.websocket.org.java_websocket.framing;

/**
 * 分段传输的后续frame
 */
public class ContinuousFrame extends DataFrame {

	/**
	 * Instantiates a new continuous frame.
	 */
	public ContinuousFrame() {
		// The CONTINUOUS opcode carries the next part of a message begun by an earlier text or
		// binary frame.
		super(Opcode.CONTINUOUS);
	}
}
