/*
 * registerListener creates the receiver and registers it for the connectivity broadcast on the
 * application context. Each broadcast then passes the listener the result of
 * NetworkUtils.isConnect, until unRegister is called.
 */
package com.sohu.kan.bussinessmodels.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.sohu.kan.common.callbacks.GenericCallback;
import com.sohu.kan.common.utils.NetworkUtils;

/**
 * Tells a listener each time the network changes, with whether it is connected now.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    private final Context mContext;
    private final GenericCallback<Boolean> mListener;

    private NetworkChangeReceiver(Context context, GenericCallback<Boolean> listener) {
        // The application context keeps the receiver from holding on to an activity, and the same
        // context registers and unregisters it.
        mContext = context.getApplicationContext();
        mListener = listener;
    }

    public static NetworkChangeReceiver registerListener(Context context, GenericCallback<Boolean> listener) {
        NetworkChangeReceiver receiver = new NetworkChangeReceiver(context, listener);
        receiver.mContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        return receiver;
    }

    public void unRegister() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that isn't
            // registered, so calling unRegister twice is harmless.
            mContext.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            // Not registered any more.
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null listener, or any other action, makes the broadcast a no-op.
        if (mListener != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            mListener.call(NetworkUtils.isConnect(context));
        }
    }
}
