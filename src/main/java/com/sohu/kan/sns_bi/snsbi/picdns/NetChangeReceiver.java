/*
 * Reacts to each broadcast it receives by refreshing the shared public-IP record: it clears the
 * record when NetworkUtils reports no connection, and otherwise starts a fetch through
 * PubIpDataManager.
 */
package com.sohu.kan.sns_bi.snsbi.picdns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sohu.kan.common.utils.NetworkUtils;

public class NetChangeReceiver extends BroadcastReceiver {

    private static final String TAG = NetChangeReceiver.class.getSimpleName();

    public NetChangeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("netlog", "-----onReceive-----");
        try {
            if (!NetworkUtils.isConnect(context)) {// 如果网络不可用
                Log.d("netlog", "-----isConnect==false-----");
                // Clearing the record makes getPubIp return an empty string while offline instead
                // of an old address.
                PubIpDataManager.getInstance().setPubIpData(null);
                return;
            }
            Log.d("netlog", "-----isConnect-----");
            PubIpDataManager.getInstance().getPubIpFromNet(context);
        } catch (Exception e) {
        }
    }
}
