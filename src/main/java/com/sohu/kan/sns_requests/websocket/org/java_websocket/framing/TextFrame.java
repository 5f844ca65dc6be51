package com.sohu.kan.sns_requests.websocket.org.java_websocket.framing;

/**
 * 文本frame
 */
public class TextFrame extends DataFrame {

	/**
	 * Instantiates a new text frame.
	 */
	public TextFrame() {
		// The TEXT opcode is the only thing that sets this apart from other DataFrame kinds.
		super(Opcode.TEXT);
	}

}
