/*
 * Listens for connectivity broadcasts, reads the Wi-Fi and mobile network states and reports the
 * combined state to NetworkChange as a code from 1 to 4. Any exception while reading the state is
 * logged and no code is sent.
 */
package com.sohu.framework.video.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetWorkStateReceiver extends BroadcastReceiver {

    private static final String TAG = "NetWorkStateReceiver";

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // getNetworkInfo returns null for a network type the device lacks. Such a network
            // is treated as not connected.
            boolean wifiConnected = wifiNetworkInfo != null && wifiNetworkInfo.isConnected();
            boolean mobileConnected = mobileNetworkInfo != null && mobileNetworkInfo.isConnected();
            // When neither network type exists, nothing is reported. When at least one exists but
            // none is connected, code 4 is sent.
            if (wifiNetworkInfo != null || mobileNetworkInfo != null ) {
                if(wifiConnected && mobileConnected) {
                    //wifi & 蜂窝都已接入
                    NetworkChange.getInstance().notifyDataChange(1);
                } else if (wifiConnected && !mobileConnected) {
                    //wifi已接入
                    NetworkChange.getInstance().notifyDataChange(2);
                } else if (!wifiConnected && mobileConnected) {
                    //蜂窝已接入
                    NetworkChange.getInstance().notifyDataChange(3);
                } else {
                    //其他
                    NetworkChange.getInstance().notifyDataChange(4);
                }
            }

        } catch (Exception e) {
            // Errors are only logged, so listeners get no code for this broadcast.
            Log.e(TAG, e.getMessage());
        }
    }

}
