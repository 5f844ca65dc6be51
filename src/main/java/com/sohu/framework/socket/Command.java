package com.sohu.framework.socket;

import java.nio.charset.StandardCharsets;

/**
 * One command sent on the socket: its name ("PI" is the ping) and an optional extra, sent as the
 * UTF-8 text "name" or "name extra".
 */
public class Command {
	private final String mCommand;
	private final String mExtra;

	public Command(String command) {
		this(command, null);
	}

	public Command(String command, String extra) {
		mCommand = command == null ? "" : command;
		mExtra = extra;
	}

	public byte[] build() {
		String text = mExtra == null || mExtra.isEmpty() ? mCommand : mCommand + " " + mExtra;
		return text.getBytes(StandardCharsets.UTF_8);
	}
}
