package com.sohu.framework.socket;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A TCP connection carrying length-prefixed frames: each frame is a 4-byte big-endian length
 * followed by that many bytes. read() blocks for the next frame and hands it to the listener.
 */
public class SocketConnection {
	private static final String TAG = "SocketConnection";
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 6 * 60 * 1000;

	private final String mHost;
	private final int mPort;
	private OnMessageListener mListener;
	private Socket mSocket;
	private DataInputStream mInput;
	private DataOutputStream mOutput;

	public SocketConnection(String host, int port) {
		mHost = host;
		mPort = port;
	}

	public void setMessageListener(OnMessageListener listener) {
		mListener = listener;
	}

	public synchronized boolean isConnected() {
		return mSocket != null && mSocket.isConnected() && !mSocket.isClosed();
	}

	/** Closes any old socket and opens a new one; true when connected. */
	public synchronized boolean newConnect() {
		close();
		try {
			Socket socket = new Socket();
			socket.connect(new InetSocketAddress(mHost, mPort), CONNECT_TIMEOUT);
			socket.setSoTimeout(READ_TIMEOUT);
			mInput = new DataInputStream(socket.getInputStream());
			mOutput = new DataOutputStream(socket.getOutputStream());
			mSocket = socket;
			return true;
		} catch (IOException e) {
			Log.e(TAG, "connect " + mHost + ":" + mPort + " failed: " + e);
			close();
			return false;
		}
	}

	/** Sends one frame; false when not connected or the write fails. */
	public synchronized boolean send(byte[] data) {
		if (!isConnected() || data == null) {
			return false;
		}
		try {
			mOutput.writeInt(data.length);
			mOutput.write(data);
			mOutput.flush();
			return true;
		} catch (IOException e) {
			Log.e(TAG, "send failed: " + e);
			return false;
		}
	}

	/** Reads the next frame and passes it to the listener. */
	public void read() throws IOException {
		DataInputStream input = mInput;
		if (input == null) {
			throw new java.net.SocketException("not connected");
		}
		int length = input.readInt();
		byte[] frame = new byte[length];
		input.readFully(frame);
		if (mListener != null) {
			mListener.onMessageArrived(frame);
		}
	}

	public synchronized void close() {
		if (mSocket != null) {
			try {
				mSocket.close();
			} catch (IOException ignore) {
			}
		}
		mSocket = null;
		mInput = null;
		mOutput = null;
	}
}
