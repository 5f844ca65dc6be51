/*
 * Keeps one MQTT long connection open through Paho's Android client, and turns JSON pushed on
 * three topics into calls on the supplied callback. The constructors build the client and options
 * and start connecting at once. Each completed connect publishes the device string and subscribes
 * again to all four topics. Errors from connecting, subscribing, losing the connection or
 * disconnecting all reach handleFailure, which reports them and, unless dispose has set
 * isDisposed, schedules a new connect on the shared Timer ten seconds later.
 */
package com.sohu.kan.sns_requests.mqtt;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sohu.kan.sns_bi.snsbi.SnsBiMqttAgent;
import com.sohu.kan.sns_requests.LongConnectionConfig;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 与服务器之间的长连接通信
 */

public class MQTTMessageListener {
    public static final String TAG = "MqttTest";
    private Context context;
    private MqttAndroidClient client;
    private MqttConnectOptions options;
    private IMQTTMessageListenerCallback callback;
    /**
     * Runs the deferred failure tasks and the reconnect attempts. dispose cancels it and puts in a
     * new one, because a cancelled java.util.Timer throws IllegalStateException on any later
     * schedule.
     */
    private Timer timer = new Timer();
    /**
     * Written by dispose and read on the timer thread and on the client's callback threads. Once
     * it is true, no new reconnect or deferred failure is scheduled.
     */
    private volatile boolean isDisposed;
    private String device;
    private String serverURI;
    private String clientId;
    /**
     * Delay in milliseconds before a reconnect attempt: 10000 is ten seconds.
     */
    public static final long interval = 10000;


    /**
     * Takes the server address and keep-alive from the config, then connects before returning.
     */
    public MQTTMessageListener(Context context, LongConnectionConfig.MqttConfig config, String clientId, String userId, String secret, String device, IMQTTMessageListenerCallback callback) {
        this.isDisposed = false;
        this.context = context;
        this.serverURI = config.mqttAddress;

        this.clientId = clientId;
        client = new MqttAndroidClient(context, serverURI, clientId);
        // extended is an instance field initializer, which Java runs before the constructor body,
        // so it is already non-null here.
        client.setCallback(extended);

        Log.d(TAG, "新建Client=" + client);

        // create client options
        options = new MqttConnectOptions();
        // With a clean session the server keeps no subscriptions across connections, which is why
        // connectComplete subscribes again every time.
        options.setCleanSession(true);
        options.setKeepAliveInterval(config.mqttHeartBeat);
        options.setUserName(userId);
        // secret must be non-null, or toCharArray throws here before any connect is tried.
        options.setPassword(secret.toCharArray());

        this.device = device;
        // Assigned before handleConnect because both connect listeners, and handleFailure, call
        // the callback.
        this.callback = callback;
        handleConnect();
    }

    /**
     *
     * @param address     服务器地址, 如"tcp://203.0.113.10:1883"
     */
    public MQTTMessageListener(Context context, String address, String clientId, String userId, String secret, String device, IMQTTMessageListenerCallback callback) {
        this.isDisposed = false;
        this.context = context;
        this.serverURI = address;

        this.clientId = clientId;
        client = new MqttAndroidClient(context, serverURI, clientId);
        client.setCallback(extended);

        Log.d(TAG, "新建Client=" + client);

        // create client options
        options = new MqttConnectOptions();
        options.setCleanSession(true);
        options.setKeepAliveInterval(25);
        options.setUserName(userId);
        options.setPassword(secret.toCharArray());

        this.device = device;
        this.callback = callback;
        handleConnect();
    }

    /**
     * Returns null unless the UTF-8 payload parses to a JSON object. For example, "[1]" parses to
     * a JSONArray and is only logged; callers skip a null result.
     */
    private static JSONObject decodePayload(MqttMessage message) {
        try {
            String text = new String(message.getPayload(), "UTF-8");
            Object obj = new JSONTokener(text).nextValue();
            if (obj instanceof JSONObject) {
                return (JSONObject) obj;
            } else {
                Log.e(TAG, "消息内容不是JSON对象");
            }
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "消息解码出错", e);
        } catch (JSONException e) {
            Log.e(TAG, "JSON解码出错", e);
        }
        return null;
    }

    /**
     * Sets isDisposed first, so a failure during the disconnect still reaches the callback but
     * schedules no reconnect. Resources are unregistered only after a successful disconnect, or at
     * once if the client is not connected.
     */
    public void dispose() {
        Log.d(TAG, "关闭连接");
        isDisposed = true;
        timer.cancel();
        timer=new Timer();
        if (client.isConnected()) {
            try {
                client.disconnect().setActionCallback(new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        Log.d(TAG, "连接已关闭,停止客户端.");
                        SnsBiMqttAgent.saveMQTTDisConnectEvent("连接已关闭,停止客户端.");
                       client.unregisterResources();
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        Log.d(TAG, "关闭连接出错", exception);
                        handleFailure(exception);
                    }
                });
            } catch (MqttException e) {
                Log.e(TAG, "关闭连接出错", e);
                handleFailure(e);
            }
        } else {
            Log.d(TAG, "连接已关闭,停止客户端.");
            SnsBiMqttAgent.saveMQTTDisConnectEvent("连接已关闭,停止客户端.");
            client.unregisterResources();
        }
    }

    /**
     * Connects asynchronously. Success only reports the status as up, while subscribing happens in
     * extended.connectComplete. Any failure, thrown or reported, goes to handleFailure.
     */
    private void handleConnect() {
        Log.d(TAG, "连接服务器");
        SnsBiMqttAgent.saveMQTTReConnectEvent("连接服务器");
        try {
            client.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    Log.d(TAG, "连接服务器成功");
                    callback.handleConnectionStatusChange(true);
                    SnsBiMqttAgent.saveMQTTConnectEvent("连接服务器成功");
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Log.e(TAG, "连接服务器出错", exception);
                    handleFailure(exception);
                }
            });
        } catch (MqttException | NullPointerException e) {
            Log.e(TAG, "连接服务器出错", e);
            handleFailure(e);
        }
    }

    /**
     * A null error skips the error report but still marks the connection as down. The retry task
     * passes null when it finds the client connected. That forces a disconnect and another attempt
     * ten seconds later, so a retry that finds a live connection makes this method cycle again.
     */
    private void handleFailure(final Throwable error) {
        if (error != null) {
            callback.handleFailure(error);
            SnsBiMqttAgent.saveMQTTFailEvent(error.getMessage());
        }
        callback.handleConnectionStatusChange(false);
        if (!isDisposed) {
            try {
                if (client.isConnected()) {
                    Log.d(TAG, "因出现异常而关闭连接");
                    SnsBiMqttAgent.saveMQTTDisConnectEvent("因出现异常而关闭连接");
                    client.disconnect();
                }
            } catch (MqttException | IllegalArgumentException e) {
                Log.e(TAG, "关闭连接出错", e);
                callback.handleFailure(e);
                SnsBiMqttAgent.saveMQTTFailEvent(e.getMessage());
            }
            // The task runs on the timer thread. It rebuilds the client if it is null, then
            // reconnects when the client is not connected. Any exception the attempt throws is
            // caught and dropped, so this task schedules nothing further.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try{
                        if(client==null || !client.isConnected()){
                            if(client==null){
                                client=new MqttAndroidClient(context,serverURI,clientId);
                                client.setCallback(extended);
                            }
                            handleConnect();
                        }else {
                            handleFailure(null);
                        }
                    }catch (Exception ee){

                    }

                }
            }, MQTTMessageListener.interval);
        }

    }

    /**
     * Shared by every subscribe call. A failed subscription goes to handleFailure and so leads to
     * a reconnect.
     */
    private final IMqttActionListener subscribe = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            Log.d(TAG, "订阅成功: " + TextUtils.join(",", asyncActionToken.getTopics()));
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            Log.e(TAG, "订阅失败: " + TextUtils.join(",", asyncActionToken.getTopics()), exception);
            handleFailure(exception);
        }
    };

    /**
     * Paho's callbacks for connect completion, connection loss, incoming messages and delivery.
     * They run on the client's threads, so any failure handling is handed to the timer.
     */
    private final MqttCallbackExtended extended = new MqttCallbackExtended() {
        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            Log.d(TAG, "连接完成: reconnect=" + reconnect);
            try {
                String topic = "sns_log_echo";
                // Sends the device string's bytes, in the platform default charset, to
                // sns_log_echo at QoS 1 and not retained. This happens before the subscribe.
                client.publish(topic, device.getBytes(), 1, false);

                String topics[] = new String[]{
                        "sns_log_echo",
                        "sns_notification",
                        "direct_message",
                        "sns_task",
                };
                // Matches topics by index, so topic i is subscribed at qos[i]. Both arrays must
                // keep the same length.
                int qos[] = new int[]{
                        1,
                        1,
                        1,
                        1
                };
                IMqttToken subToken = client.subscribe(topics, qos);
                subToken.setActionCallback(subscribe);
            } catch (MqttException | IllegalArgumentException e) {
                Log.e(TAG, "订阅失败", e);

                // The failure goes to the timer with no delay, so handleFailure and its disconnect
                // run off the client's callback thread.
                if (!isDisposed) {
                    final Throwable exception = e;
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handleFailure(exception);
                        }
                    }, 0);
                }
            } catch (NullPointerException e) {
                // Replaces a null client before handing the failure on, so the later handleFailure
                // and retry have a client to work on.
                if(client==null){
                    client=new MqttAndroidClient(context,serverURI,clientId);
                    client.setCallback(extended);
                }
                if (!isDisposed) {
                    final NullPointerException exception = e;
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handleFailure(exception);
                        }
                    }, 0);
                }
            }
        }

        // Hands the cause to handleFailure through the timer, as connectComplete does. The
        // disconnect event is recorded even after dispose.
        @Override
        public void connectionLost(Throwable cause) {
            Log.e(TAG, "连接断开", cause);
            if (!isDisposed) {
                final Throwable error = cause;
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handleFailure(error);
                    }
                }, 0);
            }

            SnsBiMqttAgent.saveMQTTDisConnectEvent(null);
        }

        // Sends each payload on by its topic. sns_log_echo is subscribed but matches no branch
        // here, so it is ignored. A missing field becomes "" through optString:
        // {"data":"42","timeId":"7"} on direct_message calls handleMessage("42", "7"), and
        // {"data":"42"} calls handleMessage("42", "").
        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            Log.d(TAG, "在" + topic + "收到消息: " + message);
            final JSONObject json;
            if ("sns_notification".equals(topic)) {
                json = decodePayload(message);
                if (json != null) {
                    callback.handleNotification(json.optString("data"));
                }
            } else if ("direct_message".equals(topic)) {
                json = decodePayload(message);
                if (json != null) {
                    callback.handleMessage(json.optString("data"), json.optString("timeId"));
                }

            } else if ("sns_task".equals(topic)) {
                json = decodePayload(message);
                if (json != null) {
                    callback.handleTask(json.optString("data"));
                }
            }
        }

        // Only logs, for example when the QoS 1 echo publish from connectComplete is acknowledged.
        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            Log.d(TAG, "投递成功: token=" + token);
        }
    };

}
