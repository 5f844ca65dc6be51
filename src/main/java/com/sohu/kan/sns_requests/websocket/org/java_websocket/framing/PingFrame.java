package com.sohu.kan.sns_requests.websocket.org.java_websocket.framing;

import org.java_websocket.framing.ControlFrame;

/**
 * The Class PingFrame.
 */
public class PingFrame extends ControlFrame {

	/**
	 * Instantiates a new ping frame.
	 */
	public PingFrame() {
		// Ping is a control frame, so this extends ControlFrame rather than DataFrame.
		super(Opcode.PING);
	}

}
