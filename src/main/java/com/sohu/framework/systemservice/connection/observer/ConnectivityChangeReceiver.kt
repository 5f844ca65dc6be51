/*
 * A broadcast receiver that listens for CONNECTIVITY_ACTION and reports the active network's
 * connected flag and its NetworkInfo type to a single listener. registerReceiver and
 * unRegisterReceiver bind it to the given context, and events that arrive before setListener is
 * called are dropped.
 */
package com.sohu.framework.systemservice.connection.observer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager.CONNECTIVITY_ACTION
import android.net.NetworkInfo
import android.util.Log
import com.sohu.framework.systemservice.connection.ConnectivityManagerCompat
import com.sohu.framework.utils.SohuLogUtils

@Deprecated(message = "ConnectivityManager.CONNECTIVITY_ACTION")
class ConnectivityChangeReceiver : BroadcastReceiver() {

    companion object {
        const val TAG: String = "ConnectivityChangeReceiver"
    }

    private var mOnNetworkReceiverListener: OnNetworkReceiverListener? = null
    override fun onReceive(context: Context?, intent: Intent?) {
        try {
            val action = intent?.action
            // A missing intent or action is ignored without logging.
            if (intent == null || action == null) {
                return
            }
            if (action == CONNECTIVITY_ACTION && context != null) {
                // Only CONNECTIVITY_ACTION with a non-null context is handled, and a missing
                // manager ends the handling.
                val mConnectivityManager = ConnectivityManagerCompat.getConnectivityManager(context) ?: return
                val mActiveNetInfo: NetworkInfo? = mConnectivityManager.activeNetworkInfo
                // When no network is active, the listener is not called at all.
                if (mActiveNetInfo != null) {
                    val iConnected: Boolean = mActiveNetInfo.isConnected
                    mOnNetworkReceiverListener?.onNetworkChange(iConnected, mActiveNetInfo.type)
                }
            }
        } catch (throwable: Throwable) {
            // Any failure while handling, including a listener that throws, is logged and
            // swallowed.
            SohuLogUtils.e(
                TAG,
                Log.getStackTraceString(throwable)
            )
        }
    }

    fun registerReceiver(context: Context) {
        val filter = IntentFilter()
        filter.addAction(CONNECTIVITY_ACTION)
        context.registerReceiver(this, filter)
    }

    fun unRegisterReceiver(context: Context) {
        // Must get the context used in registerReceiver; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        context.unregisterReceiver(this)
    }

    /**
     * Replaces any earlier listener; only one is held at a time.
     */
    fun setListener(onVolumeReceiverListener: OnNetworkReceiverListener) {
        mOnNetworkReceiverListener = onVolumeReceiverListener
    }

    interface OnNetworkReceiverListener {
        fun onNetworkChange(iConnected: Boolean, networkType: Int)
    }
}
