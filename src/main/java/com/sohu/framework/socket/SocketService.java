/*
 * Owns one SocketContext and drives it from start intents: connect and send actions read host,
 * port and heartbeat-interval extras, send also queues a Command, and disconnect tears everything
 * down. HeartbeatManager is registered on mIntentObservable for both heartbeat actions, and its
 * listener calls checkConnection, which pings the current context or replaces it after repeated
 * failures. Subclasses receive connection state and incoming bytes through the three abstract
 * callbacks.
 */
package com.sohu.framework.socket;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

/**
 * socket 通道服务类。根据收到的Intent建立、断开连接或发送命令，
 * 并通过心跳检查连接情况（间隔至少10秒），如果发现连接已经失败，就重连。
 */
public abstract class SocketService extends Service {

	public static final String ACTION_CONNECT = "connect";
	public static final String ACTION_DISCONNECT = "disconnect";
	public static final String ACTION_SEND = "send";
	
	private static final long CHECK_CONNECTION_INTERVAL = 10000L;
	public static final String EXTRA_HEARTBEAT = "extra_heartbeat";
	public static final String EXTRA_HOST = "extra_host";
	public static final String EXTRA_PORT = "extra_port";
	public static final String EXTRA_SEND_COMMAND = "extra_send_command";
	public static final String EXTRA_SEND_EXTRA = "extra_send_extra";
	private String mHost;
	
	/**
	 * Time of the last check that actually ran; 0 lets the first check run at once.
	 */
	private long mLastCheckConnection = 0;
	private HeartbeatManager mHeartbeatMgr;
	private IntentObservable mIntentObservable;
	
	private OnMessageListener mMessageListener;
	
	private int mPort;

	/**
	 * 标识当前SocketContext
	 */
	private SocketContext mSocketContext;

	/**
	 * Runs at most once per 10 s. Pings while connected or while the context has counted three or
	 * fewer failed pings; once the count reaches 4 the context is discarded, rebuilt from mHost
	 * and mPort, and the heartbeat restarted.
	 */
	private void checkConnection() {
		long now = System.currentTimeMillis();

		if ((mSocketContext != null) && now - mLastCheckConnection > CHECK_CONNECTION_INTERVAL) {
			mLastCheckConnection = now;
			if (!mSocketContext.isConnected()) {
				onSocketDisconnected();
			}
			// 关掉空指针
			if (mSocketContext != null) {
				if (mSocketContext.isConnected() || (mSocketContext.getFailCount() <= 3)) {
					mSocketContext.ping();
				} else {
					socketDisconnect();
					mSocketContext = new SocketContext(mHost, mPort, mMessageListener);
					mSocketContext.connect();
					mHeartbeatMgr.startHeartbeat();
					if (mSocketContext.isConnected()) {
						onSocketConnected();
					}
				}
			} else {
				socketDisconnect();
				mSocketContext = new SocketContext(mHost, mPort, mMessageListener);
				mSocketContext.connect();
				if (mSocketContext.isConnected()) {
					onSocketConnected();
				}
			}
		}
	}

	/**
	 * isSame becomes true when the host changes (compared ignoring case) or the port changes, and
	 * that triggers a disconnect so socketConnect builds a new context. An empty host is ignored.
	 * A heartbeat extra re-arms the alarms with the new interval straight away. Exceptions are
	 * swallowed, and a change recorded before one still causes the disconnect.
	 */
	private void parseHostPort(Bundle bundle) {
		if (bundle != null) {
			boolean isSame = false;
			try {
				if (bundle.containsKey(EXTRA_HOST)) {
					String newhost = bundle.getString(EXTRA_HOST);
					if (!TextUtils.isEmpty(newhost)) {
						if (!newhost.equalsIgnoreCase(mHost)) {
							isSame = true;
							mHost = newhost;
						}
					}
				}

				if (bundle.containsKey(EXTRA_PORT)) {
					// A present but non-int port value reads as 80.
					int port = bundle.getInt(EXTRA_PORT, 80);
					if (mPort != port) {
						isSame = true;
						mPort = port;
					}
				}
				if (bundle.containsKey(EXTRA_HEARTBEAT)) {
					long hbInterval = bundle.getLong(EXTRA_HEARTBEAT,
							HeartbeatManager.KEEP_ALIVE_5_MIN_INTERVAL);
					mHeartbeatMgr.startHeartbeat(hbInterval);
				}
			} catch (Exception e) {
			}
			if (isSame) {
				// 如果host或端口变化,首先断开原来的socket连接
				socketDisconnect();
			}
		}
	}

	/**
	 * Commands are dropped when there is no context.
	 */
	private void sendCommand(Command command) {
		if (mSocketContext != null) {
			mSocketContext.send(command);
		}
	}

	/**
	 * A connected context with at most three failed pings is kept and only checked; otherwise,
	 * given a non-empty host, it is replaced, the alarms are armed, and the listener is installed.
	 * Without a host nothing happens.
	 */
	private void socketConnect() {
		// 连接已打开且可用且最大失败次数没用超过,检查连接是否断开,否则新建连接
		if ((mSocketContext != null) && mSocketContext.isConnected()
				&& (mSocketContext.getFailCount() <= 3)) {
			// 检查网络连接情况
			checkConnection();
		} else {
			// 如果连接不可以并且host不为空
			if (!TextUtils.isEmpty(mHost)) {
				socketDisconnect();
				mSocketContext = new SocketContext(mHost, mPort, mMessageListener);
				mSocketContext.connect();
				if (mSocketContext.isConnected()) {
					onSocketConnected();
				} else {
					onSocketDisconnected();
				}
				// 启动心跳
				mHeartbeatMgr.startHeartbeat();
				// Replaced on every rebuild; each heartbeat runs the throttled checkConnection.
				mHeartbeatMgr.setHeartbeatListener(new HeartbeatListener() {

					@Override
					public void onHeartbeat() {
						checkConnection();
					}

				});
			}
		}

	}

	/**
	 * Alarms always stop, but the context is closed and cleared only while connected, so a
	 * disconnected context stays until socketConnect replaces it.
	 */
	private void socketDisconnect() {
		mHeartbeatMgr.stopHeartbeat();
		if (mSocketContext != null && mSocketContext.isConnected()) {
			mSocketContext.close();
			mSocketContext = null;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Start-only service: binding returns no binder.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mIntentObservable = new IntentObservable();
		mHeartbeatMgr = new HeartbeatManager(this);
		mIntentObservable.addObserver(mHeartbeatMgr,
				HeartbeatManager.ACTION_SERVICE_HEARTBEAT,
				HeartbeatManager.ACTION_SERVICE_HEARTBEAT_WAKEUP);
		// The same listener is handed to every SocketContext built later, forwarding bytes to the
		// subclass.
		mMessageListener = new OnMessageListener()  {
			@Override
			public void onMessageArrived(byte[] message) {
				onSocketMessageArrived(message);
			}
		};
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent == null ? null : intent.getAction();
		// Calling equalsIgnoreCase on the constant makes a null action fall through to no branch.
		// A send connects first so a context exists; the send Task itself connects if the link is
		// still down.
		if (ACTION_SEND.equalsIgnoreCase(action)) {
			parseHostPort(intent.getExtras());
			socketConnect();
			String command = intent.getStringExtra(EXTRA_SEND_COMMAND);
			String extra = intent.getStringExtra(EXTRA_SEND_EXTRA);
			// A command is queued when either the command or the extra is non-empty.
			if (!TextUtils.isEmpty(command) || !TextUtils.isEmpty(extra)) {
				sendCommand(new Command(command, extra));
			}
		} else if (ACTION_CONNECT.equalsIgnoreCase(action)) {
			parseHostPort(intent.getExtras());
			socketConnect();
		} else if (ACTION_DISCONNECT.equalsIgnoreCase(action)) {
			socketDisconnect();
		}
		// If killed, the service is restarted with a null intent, which matches no action.
		return START_STICKY;
	}

	public abstract void onSocketConnected();
	public abstract void onSocketDisconnected();
	public abstract void onSocketMessageArrived(byte[] message);
}
