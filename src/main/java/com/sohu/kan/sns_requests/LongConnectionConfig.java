/*
 * Keeps the current MQTT and WebSocket connection settings in a lazily created singleton; both
 * start from the active environment's default address and a heartbeat of 25. Once the user is
 * logged in, initConfig asks the server for the MQTT address and heartbeat. If either differs from
 * the stored settings, the new settings replace them, and the MQTT client is disposed and started
 * again with them.
 */
package com.sohu.kan.sns_requests;

import android.text.TextUtils;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.SnsConfig;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.sns_requests.mqtt.ApiMQTT;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

public class LongConnectionConfig {
    private static final String TAG = "LongConnectionConfig";

    /**
     * 配置信息没有发生变化
     */
    private static final int NO_CHANGE = 0;
    /**
     * 地址发生变化
     */
    private static final int CHANGE_ADDRESS = 1;
    /**
     * 心跳周期发生变化
     */
    private static final int CHANGE_HEARTBEAT = 2;


    /**
     * Begin as defaults. Only reConnectIfAddressChanged reassigns mMqttConfig; no method here
     * reassigns mWebSocketConfig.
     */
    private WebSocketConfig mWebSocketConfig;
    private MqttConfig mMqttConfig;

    private LongConnectionConfig() {
        mWebSocketConfig = new WebSocketConfig();
        mMqttConfig = new MqttConfig();
    }


    /**
     * The holder class is initialised on the first call, so the single instance is created then
     * and the JVM's class initialisation makes it the same object for every thread.
     */
    public static LongConnectionConfig getInstance() {
        return ConfigHolder.INSTANCE;
    }

    private static class ConfigHolder {
        public static final LongConnectionConfig INSTANCE = new LongConnectionConfig();
    }


    public WebSocketConfig getWebSocketConfig() {
        return mWebSocketConfig;
    }

    public MqttConfig getMqttConfig() {
        return mMqttConfig;
    }

    public void initConfig() {
        LogUtils.d("WebSocket", "initConfig");
        // The news login, the SNS login and a non-empty passport id are all required. If any is
        // missing, no request is sent and the stored settings stay as they are.
        if (!Global.isLoginNews() || !Global.isLoginSns() || TextUtils.isEmpty(Global.getPassportId())) {
            LogUtils.d("WebSocket", "未登录 return");
            return;
        }
        ApiRequest.getWebSocketAddress(Global.getUserId(), Global.getPassportId(), new RequestCallBackListener<ApiBeans.WebSocketAddress>() {
            @Override
            public void onResponse(ApiBeans.WebSocketAddress response, String originResponse) {
                // Any exception while building the new config or reconnecting, such as null
                // response data, is logged under the WebSocket tag instead of reaching the request
                // layer.
                try {

                    // A null response or a non-ok status leaves the current MQTT settings and
                    // connection untouched.
                    if (response == null || !response.isStatusOk()) {
                        return;
                    }
                    MqttConfig mqttConfig = new MqttConfig();
                    mqttConfig.mqttHeartBeat = response.data.mqttHeartbeat;
                    mqttConfig.mqttAddress = "tcp://" + response.data.mqttAddress;
                    LogUtils.d("MqttTest", "mqtt address: " + mqttConfig.mqttAddress + " mqtt heartbeat: " + mqttConfig.mqttHeartBeat);
                    reConnectIfAddressChanged(mqttConfig);
                } catch (Exception e) {
                    LogUtils.d("WebSocket", e.toString());
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                LogUtils.d("WebSocket", error.toString());
            }
        });

    }

    private void reConnectIfAddressChanged(MqttConfig mqttConfig) {
        LogUtils.d("WebSocket", "reConnectIfAddressChanged");
        // Both change cases store the new config before restarting, so startMQTTIfNecessary and
        // later getMqttConfig calls see the new address and heartbeat.
        switch (checkMqttConfig(mqttConfig)) {
            case CHANGE_ADDRESS:
                LogUtils.d("MqttTest", "配置发生变化 需要重连mqtt");
                mMqttConfig = mqttConfig;
                ApiMQTT.getInstance().dispose();
                SnsApplication.getInstance().startMQTTIfNecessary(mMqttConfig);
                break;
            case CHANGE_HEARTBEAT:
                LogUtils.d("WebSocketTest", "心跳周期发生变化 重新设置mqtt心跳");
                mMqttConfig = mqttConfig;
                ApiMQTT.getInstance().dispose();
                SnsApplication.getInstance().startMQTTIfNecessary(mMqttConfig);
                break;
            case NO_CHANGE:
                break;
        }
    }

    /**
     * The address is compared first, and the heartbeat only when the addresses are equal, so a
     * change to both reports CHANGE_ADDRESS. For example, the same address with stored heartbeat
     * 25 and new heartbeat 30 gives CHANGE_HEARTBEAT. A null argument gives NO_CHANGE.
     */
    private int checkMqttConfig(MqttConfig mqttConfig) {
        int status = NO_CHANGE;
        if (mqttConfig != null) {
            if (!mMqttConfig.mqttAddress.equals(mqttConfig.mqttAddress)) {
                status = CHANGE_ADDRESS;
            } else {
                if (mMqttConfig.mqttHeartBeat != mqttConfig.mqttHeartBeat) {
                    status = CHANGE_HEARTBEAT;
                }
            }
        }
        return status;
    }

    private int checkWebSocketConfig(WebSocketConfig webSocketConfig) {
        int status = NO_CHANGE;
        if (webSocketConfig != null) {
            if (!mWebSocketConfig.webSocketAddress.equals(webSocketConfig.webSocketAddress)) {
                status = CHANGE_ADDRESS;
            } else {
                if (mWebSocketConfig.webSocketHeartBeat != webSocketConfig.webSocketHeartBeat) {
                    status = CHANGE_HEARTBEAT;
                }
            }
        }
        return status;
    }

    public static class WebSocketConfig {
        public String webSocketAddress;
        /**
         * 单位秒
         */
        public int webSocketHeartBeat;
        /**
         * Copied from the active environment's webSocket url when this class loads; later changes
         * to that field are not seen here.
         */
        public static final String DEFAULT_WEBSOCKET_ADDRESS = SnsConfig.API_NOW_ENV.webSocket;
        /**
         * Default heartbeat in seconds, per the field's unit comment, used until another value is
         * assigned.
         */
        public static final int DEFAULT_HEATBEAT_INTERVAL = 25;
        public static final int CONNECTION_TIMEOUT = 10000;

        public WebSocketConfig() {
            webSocketAddress = DEFAULT_WEBSOCKET_ADDRESS;
            webSocketHeartBeat = DEFAULT_HEATBEAT_INTERVAL;
        }

    }

    public static class MqttConfig {
        public int mqttHeartBeat;
        public String mqttAddress;

        public MqttConfig() {
            // The default address is the active environment's mqtt url. checkMqttConfig compares
            // it by string equality with the tcp-prefixed address from the server.
            mqttHeartBeat = 25;
            mqttAddress = SnsConfig.API_NOW_ENV.mqtt;
        }
    }
}
