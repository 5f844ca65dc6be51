/*
 * Owns one SnsWebSocketClient at a time and keeps it connected. doConnect builds a fresh client
 * with the given or default address, the long-connection headers and a 10-second connect timeout,
 * and installs an internal listener that relays events to the outer listener. When the socket
 * closes and reconnection is wanted, a Timer runs reConnect after 10 seconds for the first three
 * closes and every 60 seconds after that; a successful open resets the count. A network-change
 * receiver sends a ping and arms a close timer of 1.5 heartbeats, which a pong cancels and which
 * otherwise force-closes the connection, feeding the reconnect path. Each Timer is replaced rather
 * than reused, since a cancelled Timer cannot schedule again.
 */
package com.sohu.kan.sns_requests.websocket;

import android.util.Log;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.receivers.NetworkChangeReceiver;
import com.sohu.kan.common.callbacks.GenericCallback;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.sns_requests.LongConnectionConfig;
import com.sohu.kan.sns_requests.request.RequestParams;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 该类封装了WebSocket,用于管理连接状态，处理WebSocket连接异常.
 */
public class SnsWebSocketClientWrapper {

    /**
     * 最大重试次数 达到后进入一分钟间隔重试
     */
    private static final int MAX_RETRY_COUNT = 3;

    /**
     * 重试次数
     */
    private int mRetryCount;

    /**
     * 连接WebSocket服务器地址
     */
    private URI mWebSocketUri;

    /**
     * 心跳间隔
     */
    private int mHeartbeatInterval;

    /**
     * 是否需要断开重连接 默认开启
     */
    private boolean mNeedReConnect = true;

    /**
     * 断开重连接闹钟
     */
    private Timer mReConnectTimer;

    /**
     * 定时关闭的异步线程
     */
    private CloseTask mCloseTask;

    /**
     * 定时关闭的闹钟
     */
    private Timer mCloseTimer;

    /**
     * 定时关闭相关操作的同步锁
     */
    private final Object mCloseTimerLock = new Object();

    /**
     * 连接异步线程
     */
    private ConnectTask mConnectTask;

    /**
     * Outer listener set by the caller. It receives every event from the internal listener, except
     * that onClose reaches it only while reconnection is enabled.
     */
    private WebSocketStatusListener mSocketStatusListener;

    /**
     * Current client. It is set to null by disconnect, replaced on each doConnect, and also read
     * from Timer threads and the network callback.
     */
    private SnsWebSocketClient mWebSocket;
    /**
     * Non-null while registered; doConnect registers only when this is null, so repeated connects
     * keep a single receiver.
     */
    private NetworkChangeReceiver mNetworkChangeReceiver;

    public SnsWebSocketClientWrapper(URI serverUri) {
        mWebSocketUri = serverUri;
    }


    public void setHeartBeatInterval(int heartBeatInterval) {
        this.mHeartbeatInterval = heartBeatInterval;
    }

    /**
     * Unlike setHeartBeatInterval, this also applies the new value to an already open connection,
     * so the library's lost-connection check changes at once.
     */
    public void resetHeartBeatInterval(int heartBeatInterval) {
        this.mHeartbeatInterval = heartBeatInterval;
        if (null != mWebSocket && mWebSocket.isOpen()) {
            mWebSocket.setConnectionLostTimeout(mHeartbeatInterval);
        }
    }

    public void setWebSocketStatusListener(WebSocketStatusListener l) {
        this.mSocketStatusListener = l;
    }

    /**
     * Sends the text as bytes in the default charset, so it goes out as a binary frame. A null
     * client throws inside the try and lands in the catch, as does a send on a closed socket; both
     * trigger reConnect.
     */
    void sendMessage(String msg) {
        try {
            mWebSocket.send(msg.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            if (mWebSocket == null || mWebSocket.isClosed()) {
                reConnect();
            }
            Log.i("devlog", "WebSocket---error");
        }
    }

    /**
     * 开始连接
     */
    public void connect() {
        doConnect();
    }

    /**
     * 断开连接
     *
     * @param reconnet      是否需要重连接
     * @param needTemporary 是否需要继续监听网路变化
     */
    public void disconnect(boolean reconnet, boolean needTemporary) {
        LogUtils.d("WebSocket", "disconnect needReconnect: " + reconnet + " needListenNetwork: " + needTemporary);
        // With needTemporary true the receiver stays registered, but its callback returns early
        // while mWebSocket is null.
        if (!needTemporary) {
            unregisterNetworkChangeReceiver();
        }
        // Set before close so the onClose that follows sees the new value; with false it schedules
        // no reconnect.
        this.mNeedReConnect = reconnet;
        if (mWebSocket != null) {
            try {
                mWebSocket.close();
                mWebSocket = null;
                this.mRetryCount = 0;
                // Cancels any reconnect or forced close already scheduled. With reconnet true, the
                // onClose from this close can still schedule a new reconnect.
                stopReConnectTimer();
                stopCloseTimer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 注册网络变化广播接收者 网络变化时发送ping并开始定时关闭
     */
    private void registerNetworkChange() {
        mNetworkChangeReceiver = NetworkChangeReceiver.registerListener(SnsApplication.getInstance(), new GenericCallback<Boolean>() {
            @Override
            public void call(Boolean res) {
                // Pings only on a fully open connection; while connecting, closing or disconnected
                // the change is ignored.
                if (null == mWebSocket || mWebSocket.isClosed() || mWebSocket.isClosing() || !mWebSocket.isOpen()) {
                    return;
                }
                LogUtils.d("WebSocketTest", "网络状态发生变化");
                try {
                    // The ping asks the server for a pong as proof that the link survived the
                    // network change.
                    mWebSocket.sendPing();
                    // Shares a lock with stopCloseTimer, so a pong arriving on another thread
                    // cannot cancel between the stop and the new schedule.
                    synchronized (mCloseTimerLock) {
                        stopCloseTimer();
                        mCloseTimer = new Timer();
                        mCloseTask = new CloseTask();
                        // The delay is 1.5 heartbeats in milliseconds: a 30-second heartbeat gives
                        // 30 * 1500 = 45000 ms. A heartbeat of 0 runs the close task at once.
                        mCloseTimer.schedule(mCloseTask, mHeartbeatInterval * 1500);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 反注册网络变化广播接收者
     */
    private void unregisterNetworkChangeReceiver() {
        LogUtils.d("WebSocket", "unregisterNetworkChangeReceiver");
        if (null != mNetworkChangeReceiver) {
            mNetworkChangeReceiver.unRegister();
            mNetworkChangeReceiver = null;
        }
    }

    private void doConnect() {
        LogUtils.d("WebSocket", "doConnect");
        LogUtils.d("WebSocketTest", "开始连接WebSocket");
        // Returns early only if the current client is open; in every other case a new client is
        // built.
        if (mWebSocket != null && mWebSocket.isOpen()) {
            LogUtils.d("WebSocketTest", "已经连接 return");
            return;
        }
        if (null == mNetworkChangeReceiver) {
            registerNetworkChange();
        }
        try {
            if (mWebSocketUri == null) {
                String url = LongConnectionConfig.WebSocketConfig.DEFAULT_WEBSOCKET_ADDRESS;
                // Without a URI, the address comes from the long-connection default; 10 * 1000 is
                // the connect timeout in milliseconds.
                mWebSocket = new SnsWebSocketClient(new URI(url), new Draft_6455(), getHeaders(), 10 * 1000);
            } else {
                mWebSocket = new SnsWebSocketClient(mWebSocketUri, new Draft_6455(), getHeaders(), 10 * 1000);
            }
            // The internal listener goes in here, not the outer one, so retries and timers are
            // handled before events are relayed.
            mWebSocket.setWebSocketStatusListener(mSocketListenerIntervel);
            mWebSocket.setHeartBeatInterval(mHeartbeatInterval);
            // The library's connect starts its own thread and returns at once; success or failure
            // arrives through the listener.
            mWebSocket.connect();
        } catch (Exception e) {
            LogUtils.e("WebSocket", e.toString());
        }
    }

    /**
     * Closes a client that is not yet closed and clears the field, so doConnect's open check
     * passes and it builds a fresh client.
     */
    private void reConnect() {
        LogUtils.d("WebSocket", "reConnect");
        try {
            if (null != mWebSocket && !mWebSocket.isClosed()) {
                LogUtils.d("WebSocket", "websocket未关闭 先关闭");
                mWebSocket.close();
                mWebSocket = null;
            }
            doConnect();
        } catch (Exception e) {
            LogUtils.d("WebSocket", "reconnect error: " + e);
        }
    }


    /**
     * 添加到http请求中的头部
     *
     * @return
     */
    private Map<String, String> getHeaders() {
        return RequestParams.getLongConnectionHeaders();
    }

    /**
     * 连接websocket 接口
     */
    private final WebSocketStatusListener mSocketListenerIntervel = new WebSocketStatusListener() {


        @Override
        public void onOpen(ServerHandshake serverHandshake) {
            // Runs on the library's thread once the handshake succeeds.
            LogUtils.d("WebSocketTest", "连接WebSocket成功");
            //成功连接 重试次数清零
            mRetryCount = 0;
            stopReConnectTimer();
            stopCloseTimer();
            if (null != mWebSocket) {
                try {
                    // An immediate ping checks the new link; the pong that answers it cancels any
                    // close timer.
                    mWebSocket.sendPing();
                } catch (Exception e) {
                    LogUtils.e(SnsWebSocketClient.WEBSOCKET_TAG, e.toString());
                }
            }
            if (null != mSocketStatusListener) {
                mSocketStatusListener.onOpen(serverHandshake);
            }
        }

        @Override
        public void onMessage(String message) {
            if (null != mSocketStatusListener) {
                mSocketStatusListener.onMessage(message);
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            // Logs with a new Throwable so the call stack that led to the close is recorded.
            Log.d("WebSocket", "ddd", new Throwable());
            LogUtils.d("WebSocketTest", "已经关闭WebSocket连接");
            // When reconnection is off, the outer listener is not told about the close either.
            if (!mNeedReConnect) {
                Log.d("WebSocket", "是否需要重连: " + mNeedReConnect);
            } else {
                try {
                    // Retry schedule: on the first three closes the count goes 0→1, 1→2, 2→3, each
                    // with a 10-second delay; from the fourth close on the count stays at 3 and
                    // the delay is 60 seconds, until onOpen resets it.
                    if (mRetryCount < MAX_RETRY_COUNT) {
                        LogUtils.d("WebSocketTest", "重试次数: " + mRetryCount);
                        mRetryCount++;
                        startReConnectTimer(10);
                    } else {
                        LogUtils.d("WebSocketTest", "开始一分钟间隔重试");
                        startReConnectTimer(60);
                    }
                } catch (Exception e) {
                    LogUtils.d("WebSocket", e.toString());
                }
                if (null != mSocketStatusListener) {
                    mSocketStatusListener.onClose(code, reason, remote);
                }
            }
        }

        @Override
        public void onError(Exception ex) {
            // Only forwards the error; any reconnect comes from onClose.
            LogUtils.d("WebSocketTest", "连接发生错误 重新连接");
            if (null != mSocketStatusListener) {
                mSocketStatusListener.onError(ex);
            }
        }

        @Override
        public void onWebSocketPong() {
            // A pong shows the link is alive, so the forced close armed after a network change is
            // cancelled.
            stopCloseTimer();
            if (null != mSocketStatusListener) {
                mSocketStatusListener.onWebSocketPong();
            }
        }
    };

    /**
     * timeDelay is in seconds; any earlier reconnect is cancelled first, so at most one is
     * pending.
     */
    private void startReConnectTimer(int timeDelay) {
        stopReConnectTimer();
        mConnectTask = new ConnectTask();
        mReConnectTimer = new Timer();
        mReConnectTimer.schedule(mConnectTask, timeDelay * 1000);
    }

    /**
     * Fields that are already null are skipped, so calling this with nothing scheduled does
     * nothing.
     */
    private void stopReConnectTimer() {
        LogUtils.d("WebSocket", "stopReConnectTimer");
        if (mReConnectTimer != null) {
            mReConnectTimer.cancel();
            mReConnectTimer = null;
        }
        if (mConnectTask != null) {
            mConnectTask.cancel();
            mConnectTask = null;
        }
    }


    /**
     * Uses the same lock as the network callback's reschedule.
     */
    private void stopCloseTimer() {
        LogUtils.d("WebSocket", "stopCloseTimer");
        synchronized (mCloseTimerLock) {
            if (mCloseTimer != null) {
                mCloseTimer.cancel();
                mCloseTimer = null;
            }
            if (mCloseTask != null) {
                mCloseTask.cancel();
                mCloseTask = null;
            }
        }
    }

    /**
     * Runs on the close timer's thread. Code 1006 (abnormal closure in RFC 6455) drops the
     * connection without a closing handshake, and the resulting onClose drives the reconnect
     * schedule.
     */
    private class CloseTask extends TimerTask {
        @Override
        public void run() {
            if (null == mWebSocket || mWebSocket.isClosed() || mWebSocket.isClosing()) {
                return;
            }
            LogUtils.d("WebSocketTest", "run close task");
            try {
                mWebSocket.closeConnection(1006, "");
            } catch (Exception e) {
                LogUtils.d("WebSocket", e.toString());
            }
        }
    }

    /**
     * Runs reConnect on the reconnect timer's thread.
     */
    private class ConnectTask extends TimerTask {
        @Override
        public void run() {
            reConnect();
        }
    }
}
