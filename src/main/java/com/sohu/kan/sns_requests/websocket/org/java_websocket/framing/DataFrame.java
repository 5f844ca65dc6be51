package com.sohu.kan.sns_requests.websocket.org.java_websocket.framing;

import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.FramedataImpl1;

/**
 * 数据类型frame，包括文本或者二进制
 */
public abstract class DataFrame extends FramedataImpl1 {

	/**
	 * Instantiates a new data frame.
	 * @param op the op
	 */
	public DataFrame(Opcode op) {
		super(op);
	}

	/**
	 * This accepts every data frame. The override adds no checks and does not call super.
	 */
	@Override
	public void isValid() throws InvalidDataException {
	}
}
