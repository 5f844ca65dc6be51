/*
 * Keeps at most one MQTT listener through a singleton, with start and dispose both holding the
 * instance lock so they cannot interleave. startMQTTIfNecessary builds the listener from the
 * global login state and wraps the caller's callback so that status changes are recorded in a flag
 * before being passed on. dispose releases the listener and clears the flag, after which another
 * start can connect again.
 */
package com.sohu.kan.sns_requests.mqtt;

import android.content.Context;

import com.sohu.kan.bussinessmodels.device_info.DeviceInfoDataManager;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.sns_requests.LongConnectionConfig;

/**
 * The app's one MQTT connection: started for the logged-in user (user id and token as the
 * credentials, the device's cid as the client id) and disposed on logout or address change.
 */
public class ApiMQTT {

    private static final String TAG = "ApiMQTT";

    private static final ApiMQTT INSTANCE = new ApiMQTT();

    private MQTTMessageListener mListener;
    /**
     * Volatile because it is written inside the listener callback and read by isMqttConnect
     * without the lock.
     */
    private volatile boolean mConnected;

    private ApiMQTT() {
    }

    public static ApiMQTT getInstance() {
        return INSTANCE;
    }

    /**
     * Connects unless a connection is already up or nobody is logged in; events go to callback.
     */
    public synchronized void startMQTTIfNecessary(Context context, final IMQTTMessageListenerCallback callback,
                                                  LongConnectionConfig.MqttConfig config) {
        // A non-null listener counts as already started, so repeated calls do nothing until
        // dispose, even if the earlier connection has dropped.
        if (mListener != null || !Global.isLoginSns() || Global.getToken() == null) {
            return;
        }
        LogUtils.d(TAG, "connect " + config.mqttAddress);
        String device = DeviceInfoDataManager.getInstance().getGid(context);
        mListener = new MQTTMessageListener(context.getApplicationContext(), config, Global.getCid(),
                Global.getUserId(), Global.getToken(), device, new IMQTTMessageListenerCallback() {
            @Override
            public void handleMessage(String id, String timeId) {
                callback.handleMessage(id, timeId);
            }

            @Override
            public void handleTask(String id) {
                callback.handleTask(id);
            }

            @Override
            public void handleNotification(String id) {
                callback.handleNotification(id);
            }

            @Override
            public void handleConnectionStatusChange(boolean connected) {
                // Stored before forwarding so a callback that calls isMqttConnect sees the new
                // status.
                mConnected = connected;
                callback.handleConnectionStatusChange(connected);
            }

            @Override
            public void handleFailure(Throwable error) {
                callback.handleFailure(error);
            }
        });
    }

    public synchronized void dispose() {
        if (mListener != null) {
            mListener.dispose();
            mListener = null;
        }
        // Cleared even when no listener existed, so the flag always reads false right after
        // dispose.
        mConnected = false;
    }

    public boolean isMqttConnect() {
        return mConnected;
    }
}
