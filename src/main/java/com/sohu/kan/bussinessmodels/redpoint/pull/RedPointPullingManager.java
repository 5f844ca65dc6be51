package com.sohu.kan.bussinessmodels.redpoint.pull;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.redpoint.RedPointDataManager;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.sns_requests.ApiAddress;
import com.sohu.kan.sns_requests.request.RequestAgent;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.HashMap;

/**
 * While MQTT is down the unread counts are polled from the server instead of pushed, every
 * POLL_INTERVAL, and stored like pushed ones.
 */
public class RedPointPullingManager {

    private static final String TAG = "RedPointPullingManager";
    private static final long POLL_INTERVAL = 60 * 1000;

    private static final RedPointPullingManager INSTANCE = new RedPointPullingManager();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mMQTTConnected;
    private boolean mPolling;
    private Context mContext;

    private final Runnable mPoll = new Runnable() {
        @Override
        public void run() {
            if (!mPolling) {
                return;
            }
            pull();
            mHandler.postDelayed(this, POLL_INTERVAL);
        }
    };

    private RedPointPullingManager() {
    }

    public static RedPointPullingManager getInstance() {
        return INSTANCE;
    }

    public void setMQTTCConnected(boolean connected) {
        mMQTTConnected = connected;
    }

    public void startPolling(Context context) {
        mContext = context.getApplicationContext();
        if (mPolling || mMQTTConnected) {
            return;
        }
        mPolling = true;
        mHandler.post(mPoll);
    }

    public void stopPolling() {
        mPolling = false;
        mHandler.removeCallbacks(mPoll);
    }

    private void pull() {
        if (!Global.isLoginSns()) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", Global.getUserId());
        RequestAgent.get(ApiAddress.getMessageUnreadCount(), null, params, ApiBeans.ApiMessageUnReadCount.class,
                new RequestCallBackListener<ApiBeans.ApiMessageUnReadCount>() {
                    @Override
                    public void onResponse(ApiBeans.ApiMessageUnReadCount response, String text) {
                        if (response != null && response.isStatusOk() && response.data != null
                                && response.data.unreadCountList != null && mContext != null) {
                            RedPointDataManager.getInstance().savePushData(mContext,
                                    new com.google.gson.Gson().toJson(response.data));
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception error) {
                        LogUtils.d(TAG, "pull: " + error);
                    }
                });
    }
}
