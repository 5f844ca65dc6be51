/*
 * Process-wide holder for at most one network-change listener, reached through a lazily created
 * singleton. A caller registers a listener, notifyNetworkChange forwards a network type to it, and
 * removal sets the slot back to null.
 */
package com.sohu.kan.common.callbacks;

import com.sohu.kan.common.utils.LogUtils;

public class LiveViewCallback {

    private static final String TAG = "LiveViewCallback";
    //networkType
    public static final int MOBILE = 0;
    public static final int WIFI = 1;

    private static LiveViewCallback mInstance;
    private INetworkChangeCallback mCallback;

    private LiveViewCallback() {
    }

    public static LiveViewCallback getInstance() {
        if (mInstance == null) {
            mInstance = new LiveViewCallback();
        }
        return mInstance;
    }

    public void setNetworkChangeCallback(INetworkChangeCallback callback) {
        LogUtils.d(TAG,"setNetworkChangeCallback");
        // Replaces any earlier listener, so only the latest one is notified.
        mCallback = callback;
    }

    public void notifyNetworkChange(int curNetworkType) {
        // With no listener registered, the notification is dropped.
        if (this.mCallback != null) {
            mCallback.onNetworkChange(curNetworkType);
        }
    }

    public void removeNetworkChangeCallback() {
        LogUtils.d(TAG,"removeNetworkChangeCallback");
        mCallback = null;
    }

    public interface INetworkChangeCallback {
        void onNetworkChange(final int networkType);
    }
}
