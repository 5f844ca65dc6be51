/*
 * Listens for Wi-Fi network-state and connectivity broadcasts and passes them on. A Wi-Fi connect
 * event calls each stored GenericCallback with true. A connectivity change tells LiveViewCallback
 * which network is up, 0 for mobile and 1 for Wi-Fi or Ethernet. registerListener builds and
 * registers a receiver for both actions and returns it, and unRegister is later called on that
 * same instance.
 */
package com.sohu.kan.bussinessmodels.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.sohu.kan.common.callbacks.GenericCallback;
import com.sohu.kan.common.callbacks.LiveViewCallback;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.NetworkUtils;

import java.util.ArrayList;

public class WifiStateReceiver extends BroadcastReceiver {

    private static final String TAG = "WifiStateReceiver";
    private Context mContext;
    private ArrayList<GenericCallback> actionCallbacks = new ArrayList<>();
    /**
     * Set to this in the constructor, so unRegister removes the same object that registerListener
     * registered with the stored context.
     */
    private WifiStateReceiver mReceiver;

    public WifiStateReceiver(Context context, GenericCallback<Boolean> actionCallback) {
        this.mContext = context;
        this.mReceiver = this;
        actionCallbacks.add(actionCallback);
    }

    /**
     * The context passed here is both the one registered with and the one kept for unRegister, so
     * both calls go through the same context.
     */
    public static WifiStateReceiver registerListener(Context context, GenericCallback<Boolean> actionCallback) {
        WifiStateReceiver receiver = new WifiStateReceiver(context, actionCallback);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, intentFilter);

        return receiver;
    }

    public void unRegister() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Only the two actions added in registerListener arrive here; anything else falls to
        // default and does nothing.
        switch (intent.getAction()) {
            case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Disconnect events and a missing NetworkInfo extra notify no callback; only a
                // connected state passes true.
                if (null != info && info.isConnected()) {
                    for(GenericCallback callback:actionCallbacks){
                        callback.call(true);
                    }
                }
                break;
            // The two checks are independent, so if both report a connection, one broadcast sends
            // 0 and then 1.
            case ConnectivityManager.CONNECTIVITY_ACTION:
                if (NetworkUtils.isMobileConnect(context)) {
                    LogUtils.d(TAG, "==== ismobileconnect =====");
                    LiveViewCallback.getInstance().notifyNetworkChange(0);
                }
                if (NetworkUtils.isWifiEthernetConnect(context)) {
                    LogUtils.d(TAG, "==== iswificonnect ======");
                    LiveViewCallback.getInstance().notifyNetworkChange(1);
                }
                break;
            default:
                break;
        }
    }
}
