/*
 * Fetches two server policies for square channels. The load policy's type and URL are written into
 * Global only while the type is still -1, so only the first successful response takes effect. A
 * click-policy request queues its listener and then answers every queued listener, either from a
 * cached preference entry or from the network response. A network response is stored as raw text
 * for later calls, and on an error each listener gets an empty policy instead. The listener list
 * belongs to the single lazily created instance and is emptied after each delivery.
 */
package com.sohu.kan.bussinessmodels.square.channel;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.cachetofile.utils.CacheSharedPreferencesUtil;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.snsbridge.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class SquareChannelClickPolicyHelper {

    /**
     * Listeners waiting for a delivery. Every delivery, from cache or network, calls all of them
     * and then clears the list, so a listener added while a request is pending is answered by the
     * next delivery to arrive.
     */
    private List<CallBackListener> listeners = new ArrayList<>();
    private static final String TAG = SquareChannelClickPolicyHelper.class.getSimpleName();

    /**
     * volatile, together with the double check in getInstance, makes other threads see the fully
     * constructed instance.
     */
    private volatile static SquareChannelClickPolicyHelper single = null;

    public static SquareChannelClickPolicyHelper getInstance() {
        if (single == null) {
            synchronized (SquareChannelClickPolicyHelper.class) {
                if (single == null) {
                    single = new SquareChannelClickPolicyHelper();
                }
            }
        }
        return single;
    }

    private void clearListener() {
        this.listeners.clear();
    }

    //主信息流层点击通道
    public void getSquareChannelLoadPolicy() {
        ApiRequest.getSquareChannelLoadPolicy(new RequestCallBackListener<ApiBeans.LoadPolicyData>() {
            @Override
            public void onResponse(ApiBeans.LoadPolicyData response, String text) {
                if (response != null && response.isStatusOk() && response.data != null) {
                    // -1 means not fetched yet. Once a value is set, later responses leave Global
                    // unchanged.
                    if (Global.SQUARE_CHANNEL_LOAD_POLICY == -1) {
                        //只有第一次取，以后都用这次取的
                        Global.SQUARE_CHANNEL_LOAD_POLICY = response.data.goto_type;
                        Global.LOAD_POLICY_URL = response.data.goto_url;
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                if (e != null) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void getAsyncChannelClickPolicy(final Context context, CallBackListener listener) {
        if (listener != null) {
            this.listeners.add(listener);
        }
        final ApiBeans.ApiChannelClickPolicy data = getCacheData(context);

        // As soon as a cached entry parses and has data, this method stops requesting the policy
        // and keeps serving that entry.
        if (data != null && data.data != null) {
            for (CallBackListener l : listeners) {
                l.callBack(data);
            }
            clearListener();
        } else {
            ApiRequest.getChannelClickPolicy("3014-10-8 10:10:57.000", new RequestCallBackListener<ApiBeans.ApiChannelClickPolicy>() {
                @Override
                public void onResponse(ApiBeans.ApiChannelClickPolicy response, String text) {
                    // Listeners get the response even when it is null. Only a non-null response is
                    // cached, as its raw text, and getCacheData parses that text again later. If
                    // the cached entry has no data, the next call goes back to the network.
                    for (CallBackListener l : listeners) {
                        l.callBack(response);
                    }
                    clearListener();
                    if (response != null) {
                        setCacheData(context, text);
                    }
                }

                @Override
                public void onErrorResponse(Exception e) {
                    for (CallBackListener l : listeners) {
                        // Each listener gets its own object with an empty ChannelClickPolicy, so
                        // it can read data without a null check.
                        ApiBeans.ApiChannelClickPolicy response = new ApiBeans.ApiChannelClickPolicy();
                        response.data = new ApiBeans.ApiChannelClickPolicy.ChannelClickPolicy();
                        l.callBack(response);
                    }
                    clearListener();
                }
            });
        }
    }

    private ApiBeans.ApiChannelClickPolicy getCacheData(Context context) {
        LogUtils.d(TAG, "--------getCacheData---------");
        // With a null context no cache is read, so the caller goes to the network.
        if (context == null) return null;

        String newKey = getNewKey(TAG, "policy");
        // The cache is initialised here only if needed, while setCacheData calls init every time.
        if (!CacheSharedPreferencesUtil.getInstance().isInitialized())
            CacheSharedPreferencesUtil.getInstance().init(context);
        final String data = CacheSharedPreferencesUtil.getInstance().getStringValue(newKey, "");
        LogUtils.d(TAG, "data: " + data);

        ApiBeans.ApiChannelClickPolicy temp = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                temp = (ApiBeans.ApiChannelClickPolicy) JsonUtils.getFromStr(ApiBeans.ApiChannelClickPolicy.class, data);
            } catch (Exception e) {
                // unparsable cache is treated as missing
            }
        }
        return temp;
    }

    private boolean setCacheData(Context context, String data) {
        LogUtils.d(TAG, "--------setCacheData---------");
        LogUtils.d(TAG, "data: " + data);
        boolean success = false;
        // Empty text or a null context stores nothing and returns false. The one caller ignores
        // the result.
        if (!TextUtils.isEmpty(data) && context != null) {
            final String newKey = getNewKey(TAG, "policy");
            final String newValue = data;
            CacheSharedPreferencesUtil.getInstance().init(context);
            CacheSharedPreferencesUtil.getInstance().putStringValue(newKey, newValue);

            success = true;

        }
        return success;
    }

    /**
     * Joins the two parts with no separator. For example, TAG plus "policy" gives
     * "SquareChannelClickPolicyHelperpolicy".
     */
    private String getNewKey(String className, String key) {
        StringBuffer newKey = new StringBuffer();
        newKey.append(className);
        newKey.append(key);
        return newKey.toString();
    }


    /**
     * callBack receives a parsed response, a null response, or the empty placeholder built on
     * error.
     */
    abstract public static class CallBackListener {
        abstract public void callBack(ApiBeans.ApiChannelClickPolicy data);
    }

}
