/*
 * Holds one MQTT connection for the app: callers set credentials, device, endpoint and listener
 * through chained setters, then init() builds the client and connects. Each completed connection
 * triggers subscribe(), which publishes the device string on the echo channel and subscribes to
 * three topics; JSON payloads arriving on two of them are routed to the MqttListener. Connect
 * failures, lost connections and failed subscriptions all end in tryRestart(), which schedules a
 * reconnect ten seconds later through a Handler. After disconnect() succeeds, needReboot blocks
 * connect() until init() runs again.
 */
package hy.sohu.com.app.common.net.mqtt;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.bean.MqttFailedReportBean;
import hy.sohu.com.app.common.bean.MqttSuccessReportBean;
import unnamed.Logger2;
import unnamed.NetworkUtil2;
import unnamed.GsonUtils;
import hy.sohu.com.report_module.ReportManager;

import java.io.UnsupportedEncodingException;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Singleton; all connection state lives in the one instance returned by getInstance().
 */
public class MqttManager {
    //记得在AndroidManifest.xml上加上service
    private MqttAndroidClient client;
    /**
     * Built in init() and reused by every retry of connect(), so setter changes after init() only
     * apply on the next init().
     */
    private MqttConnectOptions options;
    /**
     * May be null; every use checks it first, so events that arrive before setMqttListener are
     * dropped.
     */
    private MqttListener mqttListener;
    /**
     * Set only after a successful disconnect; while true, connect() returns at once, including
     * timer-driven restarts. init() clears it.
     */
    private boolean needReboot = false;
    /**
     * Tag under which both success and failure connection reports are sent.
     */
    private static final String REPORT_TAG = "long_connection";

    /**
     * Fallback broker URI; init() prefers the hy.mqtt system property when it is set.
     */
    private String SERVER_URI = "tcp://mqtt.example:80";
    /**
     * These stay empty until their setters run; init() reads them, so the setters must be called
     * first.
     */
    private String CLIENT_ID = "";
    private String USERNAME = "";
    private String PASSWORD = "";
    private String DEVICE = "";
    /**
     * Keep-alive in seconds, as MqttConnectOptions.setKeepAliveInterval expects.
     */
    private int KEEP_ALIVE_INTERVAL = 90;
    /**
     * Published to and subscribed on, but messageArrived ignores this topic.
     */
    private static final String CHANNEL_ECHO = "sns_log_echo";
    private static final String CHANNEL_MESSAGE = "direct_message";
    private static final String CHANNEL_NOTIFY = "sns_notification";
    /**
     * Start and end of the latest connect attempt; their difference is reported as the connect
     * cost.
     */
    private long startConnectTimeMillis = 0;
    private long endConnectTimeMillis = 0;

    /**
     * Lets a run of consecutive connect failures produce a single report; onSuccess re-arms it.
     * connectionLost reports regardless of this flag.
     */
    private boolean reportNextFailedLog = true;
    /**
     * Created together with the singleton, so the Handler binds to the Looper of the thread that
     * first calls getInstance(); that thread needs a Looper or construction throws.
     */
    private TimerHandler timerHandler = new TimerHandler();

    /**
     * Static, so it holds no reference to MqttManager and reaches it through getInstance().
     */
    private static class TimerHandler extends Handler {
        private static final int RESTART = 1;
        /**
         * 10 * 1000 ms: ten seconds between a failure and the reconnect attempt.
         */
        private static final int RESTART_INTERVAL = 10 * 1000;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RESTART:
                    //这里写重连的代码
                    MqttManager.getInstance().connect();
                    Logger2.e("cx_handleno", "restart");
                    break;
                default:
                    break;
            }
        }
    }

    private MqttManager() {

    }

    /**
     * Holder idiom: INSTANCE is created when getInstance() first touches this class, and class
     * initialization runs once even across threads.
     */
    private static class MqttManagerIns {
        private final static MqttManager INSTANCE = new MqttManager();
    }

    public static MqttManager getInstance() {
        return MqttManagerIns.INSTANCE;
    }

    /**
     * Package-private; call it after the setters. Each call builds a fresh client and options and
     * clears needReboot, so it also revives the manager after disconnect().
     */
    void init() {
        needReboot = false;
        client = new MqttAndroidClient(HyApp.getContext(), System.getProperty("hy.mqtt", SERVER_URI), CLIENT_ID);
        options = new MqttConnectOptions();
        // With a clean session the broker keeps no subscriptions between connections, which is why
        // subscribe() runs after every connect.
        options.setCleanSession(true);
        options.setKeepAliveInterval(KEEP_ALIVE_INTERVAL);
        options.setUserName(USERNAME);
        // PASSWORD must be non-null here, or toCharArray throws before any connect.
        options.setPassword(PASSWORD.toCharArray());


        client.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean b, String s) {
                subscribe();
            }

            @Override
            public void connectionLost(Throwable throwable) {
                if (mqttListener != null) {
                    mqttListener.handleFailure(throwable);
                    mqttListener.handleConnectionStatusChange(false);
                }
                MqttFailedReportBean mqttFailedReportBean = new MqttFailedReportBean();
                mqttFailedReportBean.setNetworkType(NetworkUtil2.INSTANCE.getNetType());
                // The signal strength is not tracked by the app; the bean keeps 0.
                if (throwable != null && throwable.getCause() != null && !TextUtils.isEmpty(throwable.getCause().getMessage())) {
                    mqttFailedReportBean.setPersistentConnectionExceptionLog(throwable.getCause().getMessage() == null ? "" : throwable.getCause().getMessage());
                } else {
                    mqttFailedReportBean.setPersistentConnectionExceptionLog("connection lost");
                }
                ReportManager.getInstance().report(REPORT_TAG, GsonUtils.toJson(mqttFailedReportBean));
                tryRestart();
            }

            @Override
            public void messageArrived(String topic, MqttMessage mqttMessage) throws Exception {
                JSONObject payload = decodePayload(mqttMessage);
                if (payload == null) {
                    return;
                }
                Logger2.e("cx_mqtt_raw", "payload=" + payload.toString());
                String id = payload.optString("messageId");
                // Matches the exact topic; the echo channel and any other topic fall to the empty
                // default and are ignored.
                switch (topic) {
                    case CHANNEL_MESSAGE:
                        if (mqttListener != null) {
                            mqttListener.handleMessage(payload.optString("data"), id);
                        }
                        break;
                    case CHANNEL_NOTIFY:
                        if (mqttListener != null) {
                            mqttListener.handleNotification(payload.optString("data"), id);
                        }
                        break;
                    default:
                }
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
            }
        });
        // Connects only after the callback is in place, so connectComplete and connectionLost are
        // seen from the first attempt.
        connect();
    }

    /**
     * Removes any pending restart and detaches the callback before disconnecting, so the drop is
     * not treated as a lost connection. Resources are released on success, failure or exception,
     * but only success sets needReboot.
     */
    public void disconnect() {

        try {
            timerHandler.removeMessages(TimerHandler.RESTART);
            client.setCallback(null);
            client.disconnect().setActionCallback(new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    unregisterResources();
                    needReboot = true;
                    Logger2.e("cx_handleno", "disconnect onSuccess");
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    unregisterResources();
                }
            });
            Logger2.e("cx_handleno", "disconnect");
        } catch (Exception e) {
            e.printStackTrace();
            unregisterResources();
        }
    }

    /**
     * Takes an id such as the one messageArrived passes to the listener; empty ids skip the call,
     * and exceptions, including one from a client not yet built, are only printed.
     */
    public void ack(String msgId) {
        try {
            if (!TextUtils.isEmpty(msgId)) {
                client.acknowledgeMessage(msgId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asynchronous: it returns once the attempt has started, and the outcome arrives in the
     * listener below.
     */
    private void connect() {
        try {
            if (needReboot) {
                return;
            }
            startConnectTimeMillis = System.currentTimeMillis();
            client.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    reportNextFailedLog = true;
                    Logger2.e("cx_handleno", "connect success");
                    endConnectTimeMillis = System.currentTimeMillis();
                    Logger2.e("mqtt_onSuccess", "time = " + (endConnectTimeMillis - startConnectTimeMillis));
                    MqttSuccessReportBean mqttSuccessReportBean = new MqttSuccessReportBean();
                    // Example: an attempt started at 1000 ms and completed at 1350 ms reports a
                    // cost of 350.
                    mqttSuccessReportBean.setEstablishConnectionCost(endConnectTimeMillis - startConnectTimeMillis);
                    mqttSuccessReportBean.setNetworkType(NetworkUtil2.INSTANCE.getNetType());
                    // The signal strength is not tracked by the app; the bean keeps 0.
                    mqttSuccessReportBean.setStartConnectTime(startConnectTimeMillis);
                    mqttSuccessReportBean.setEndConnectTime(endConnectTimeMillis);
                    ReportManager.getInstance().report(REPORT_TAG, GsonUtils.toJson(mqttSuccessReportBean));
                    if (mqttListener != null) {
                        mqttListener.handleConnectionStatusChange(true);
                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    if (mqttListener != null) {
                        mqttListener.handleConnectionStatusChange(false);
                    }
                    // 连续失败时只上报第一次
                    if (reportNextFailedLog) {
                        MqttFailedReportBean mqttFailedReportBean = new MqttFailedReportBean();
                        mqttFailedReportBean.setNetworkType(NetworkUtil2.INSTANCE.getNetType());
                        // The signal strength is not tracked by the app; the bean keeps 0.
                        if (exception != null && exception.getCause() != null && !TextUtils.isEmpty(exception.getCause().getMessage())) {
                            mqttFailedReportBean.setPersistentConnectionExceptionLog(exception.getCause().getMessage());
                        } else {
                            mqttFailedReportBean.setPersistentConnectionExceptionLog("connect on fail");
                        }
                        ReportManager.getInstance().report(REPORT_TAG, GsonUtils.toJson(mqttFailedReportBean));
                        // Stays false until the next onSuccess, so further failures only retry.
                        reportNextFailedLog = false;
                    }
                    // Retries whether or not this failure was reported.
                    tryRestart();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Publishes DEVICE once at QoS 1, not retained, then subscribes to all three topics at QoS 1;
     * one try covers both, so an exception from publish also skips the subscribe.
     */
    private void subscribe() {
        try {
            client.publish(CHANNEL_ECHO, DEVICE.getBytes(), 1, false);
            client.subscribe(new String[]{CHANNEL_ECHO, CHANNEL_MESSAGE, CHANNEL_NOTIFY}, new int[]{1, 1, 1}).setActionCallback(new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    Logger2.e("cx_handleno", "subscribe success");
                    if (mqttListener != null) {
                        // connect's onSuccess has already reported true, so listeners can see true
                        // twice per connection.
                        mqttListener.handleConnectionStatusChange(true);
                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    if (mqttListener != null) {
                        mqttListener.handleConnectionStatusChange(false);
                    }
                    tryRestart();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removing the pending RESTART before posting makes failures inside the window collapse into
     * one attempt, e.g. failures at 0 s and 3 s give a single connect at 13 s.
     */
    private void tryRestart() {
        Logger2.e("cx_handleno", "tryRestart");
        timerHandler.removeMessages(TimerHandler.RESTART);
        timerHandler.sendEmptyMessageDelayed(TimerHandler.RESTART, TimerHandler.RESTART_INTERVAL);
    }

    // 不再重连
    private void unregisterResources() {
        // Errors are swallowed so disconnect() never throws; after close, init() builds a new
        // client.
        try {
            client.unregisterResources();
            client.close();
        } catch (Exception e) {
        }
    }

    /**
     * Returns false before init() leaves client null, and whenever the client's own check throws.
     */
    public boolean isConnected() {
        if (client == null) {
            return false;
        }
        try {
            return client.isConnected();
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Decodes the bytes as UTF-8 and keeps only a top-level JSON object; arrays, bare values,
     * empty or malformed text give null, e.g. [1] parses to a JSONArray and is rejected.
     */
    private JSONObject decodePayload(MqttMessage mqttMessage) {
        String str = null;
        try {
            str = new String(mqttMessage.getPayload(), "UTF-8");
            Object json = new JSONTokener(str).nextValue();
            if (json instanceof JSONObject) {
                return (JSONObject) json;
            }
        } catch (UnsupportedEncodingException | JSONException e) {
        }
        return null;
    }

    /**
     * Message and notification callbacks receive the payload's data string and messageId;
     * handleFailure is called only from connectionLost.
     */
    public interface MqttListener {
        void handleMessage(String msg, String msgid);

        void handleNotification(String msg, String msgid);

        void handleFailure(Throwable error);

        void handleConnectionStatusChange(boolean isConnected);
    }

    /**
     * The setters only store values for init() and return this for chaining; they do not touch an
     * existing client.
     */
    MqttManager setUsername(String username) {
        this.USERNAME = username;
        return this;
    }

    MqttManager setPassword(String password) {
        this.PASSWORD = password;
        return this;
    }

    MqttManager setDevice(String device) {
        this.DEVICE = device;
        return this;
    }

    MqttManager setClientId(String clientId) {
        this.CLIENT_ID = clientId;
        return this;
    }

    MqttManager setServerUri(String serverUri) {
        this.SERVER_URI = serverUri;
        return this;
    }

    MqttManager setKeepAliveInterval(int keepAliveInterval) {
        this.KEEP_ALIVE_INTERVAL = keepAliveInterval;
        return this;
    }

    /**
     * Unlike the other setters this takes effect at once, since callbacks read mqttListener at
     * call time.
     */
    MqttManager setMqttListener(MqttListener mqttListener) {
        this.mqttListener = mqttListener;
        return this;
    }
}
