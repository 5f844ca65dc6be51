/*
 * Runs one socket connection's work on a pool shared by all instances: connecting, a long-running
 * read loop, pings and sends are each wrapped in a Task and executed there. A successful connect
 * queues the read loop, which runs until the connection drops or close() sets mFinished; read
 * errors either close or close and reconnect inline. mFailCount counts pings attempted while
 * disconnected and is reset by connect(). Because the pool is static, tasks from every context
 * compete for its three threads and three queue slots, and excess tasks are dropped with a log
 * line.
 */
package com.sohu.framework.socket;

import android.util.Log;

import java.io.EOFException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class SocketContext {
	/**
	 * The connect, read-loop and ping Tasks are created once and re-executed; only sends get a new
	 * Task each time.
	 */
	public class Task implements Runnable {

		private static final byte TYPE_CONNECT = 1;
		private static final byte TYPE_LOOP_READ = 2;
		private static final byte TYPE_PING = 3;
		private static final byte TYPE_SEND = 4;

		private byte mType;

		private Command mCommandToSend;

		public Task(byte type) {
			mType = type;
		}

		public Task(byte type, Command command) {
			mType = type;
			mCommandToSend = command;
		}

		/**
		 * Inside Task, connect() means this method, so reconnects from the read loop and ping run
		 * inline on the current thread and leave mFailCount unchanged.
		 */
		private void connect() {
			Log.d(TAG, "run connect task");
			if (mConnection.isConnected()) {
				mConnection.send(new Command("PI").build());
			} else if (mConnection.newConnect()) {
				// 建立连接成功后，开始循环读取
				loopRead();
			}
		}

		/**
		 * When disconnected it connects, queues the read loop, then sends. The command is cleared
		 * only on success, so re-running the same Task would not send it twice.
		 */
		private void send() {
			if (mCommandToSend != null) {
				boolean sent = false;
				if (mConnection.isConnected()) {
					sent = mConnection.send(mCommandToSend.build());
				} else {
					if (mConnection.newConnect()) {
						// 建立连接成功后，发送消息
						loopRead();
						sent = mConnection.send(mCommandToSend.build());
					}
				}
				if (sent) {
					setCommandToSend(null);
				}
			}
		}

		@Override
		public void run() {
			if (mType == TYPE_CONNECT) {
				connect();
			} else if (mType == TYPE_LOOP_READ) {
				runLoopRead();
			} else if (mType == TYPE_PING) {
				runPing();
			} else if (mType == TYPE_SEND) {
				send();
			} else {
				Log.w(TAG, "task type unspecified");
			}
		}

		public void runLoopRead() {
			Log.d(TAG, "run loop read task");
			// Both conditions are checked before each read, so close() from another thread stops
			// the loop after the current read returns or throws.
			while (mConnection.isConnected()) {

				if (mFinished) {
					break;
				}

				try {
					mConnection.read();
				} catch (EOFException e) {
					e.printStackTrace();
					if (mFinished) {
						break;
					}
					close();
					Log.e(TAG, "read stream readInt exception, reconnecting");
					connect();
					break;
				} catch (SocketTimeoutException e) {
					e.printStackTrace();
					close();
					break;
				} catch (SocketException e) {
					e.printStackTrace();
					if (mFinished) {
						break;
					}
					close();
					Log.e(TAG, "read stream socket exception, reconnecting");
					connect();
					break;
				} catch (Exception e) {
					e.printStackTrace();
					mConnection.send(new Command("PI").build());
				}
			}
		}

		public void runPing() {
			Log.d(TAG, "run ping task");
			if (mConnection.isConnected()) {
				Command command = new Command("PI");
				mConnection.send(command.build());
			} else {
				// Closes through the connection directly rather than close(), so mFinished is left
				// as it was.
				mFailCount++;
				mConnection.close();
				connect();
			}
		}

		public void setCommandToSend(Command commandToSend) {
			this.mCommandToSend = commandToSend;
		}
	}

	private static final String TAG = "SocketContext";
	private static final Executor EXECUTOR;

	private SocketConnection mConnection;

	/**
	 * Written by the thread calling close() and read by the read-loop thread, hence volatile.
	 */
	private volatile boolean mFinished;

	private int mFailCount;
	private Task mConnectTask;
	private Task mLoopReadTask;
	private Task mPingTask;

	static {
		// ThreadPoolExecutor fills 2 core threads, then the 3-slot queue, then a third thread; a
		// seventh concurrent task is rejected and logged. A running read loop holds one thread for
		// the life of its connection.
		final LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(3);
		ThreadFactory threadFactory = new ThreadFactory() {
			private final AtomicInteger mAtomicInt = new AtomicInteger();

			@Override
			public Thread newThread(Runnable r) {
				return new Thread(r, "PushContextTask." + mAtomicInt.getAndIncrement());
			}
		};
		ThreadPoolExecutor.DiscardPolicy rejectedPolicy = new ThreadPoolExecutor.DiscardPolicy() {
			@Override
			public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
				Log.e(TAG, executor + " reject execution");
			}
		};
		// Threads above the core of 2 exit after 15 s idle.
		EXECUTOR = new ThreadPoolExecutor(2, 3, 15, TimeUnit.SECONDS, workQueue, threadFactory, rejectedPolicy);
	}

	public SocketContext(String host, int port, OnMessageListener listener) {
		mConnection = new SocketConnection(host, port);
		mConnection.setMessageListener(listener);
		mConnectTask = new Task(Task.TYPE_CONNECT);
		mLoopReadTask = new Task(Task.TYPE_LOOP_READ);
		mPingTask = new Task(Task.TYPE_PING);
	}

	private void loopRead() {
		mFinished = false;
		EXECUTOR.execute(mLoopReadTask);
	}

	public final void close() {
		Log.d(TAG, "close");
		mFinished = true;
		mConnection.close();
	}

	/**
	 * Only queues the connect task, so an isConnected() check right after it can still see the old
	 * state.
	 */
	public final void connect() {
		mFailCount = 0;
		EXECUTOR.execute(mConnectTask);
	}

	public int getFailCount() {
		return mFailCount;
	}

	public final boolean isConnected() {
		if (mConnection != null) {
			return mConnection.isConnected();
		} else {
			return false;
		}
	}

	public final void ping() {
		EXECUTOR.execute(mPingTask);
	}

	public void send(Command command) {
		Task task = new Task(Task.TYPE_SEND, command);
		EXECUTOR.execute(task);
	}
}
