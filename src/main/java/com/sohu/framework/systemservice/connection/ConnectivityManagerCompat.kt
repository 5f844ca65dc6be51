/*
 * Both checks read the capabilities of the active network. isConnected needs the internet
 * capability. getNetType maps the transport and asks TelephonyManager for the data network type
 * only on cellular. A null context, an unavailable service or a refused phone-state permission
 * gives false or 0 rather than an exception.
 */
package com.sohu.framework.systemservice.connection

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import com.sohu.framework.loggroupuploader.Log

/**
 * Network state through ConnectivityManager. getNetType gives 0 for no network (or one it cannot
 * tell), 1 for Wi-Fi or Ethernet, and 2, 3, 4, 5 for a 2G, 3G, 4G or 5G mobile network.
 */
object ConnectivityManagerCompat {
    private const val TAG = "ConnectivityManagerCompat"

    fun getConnectivityManager(context: Context?): ConnectivityManager? {
        return if (context == null) {
            null
        } else try {
            // This cast is unchecked: a null service fails here, is caught below, and the method
            // returns null.
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        } catch (e: Exception) {
            Log.e(TAG, Log.getStackTraceString(e))
            null
        }
    }

    fun isConnected(context: Context?): Boolean {
        val capabilities = getCapabilities(context) ?: return false
        // INTERNET means the network is meant to reach the internet, not that reaching it was
        // checked.
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    fun getNetType(context: Context?): Int {
        val capabilities = getCapabilities(context) ?: return 0
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> 1
            // On an LTE cellular network this returns 4. If the data type can't be read, it
            // returns 0, the same as no network.
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> mobileGeneration(context)
            else -> 0
        }
    }

    private fun getCapabilities(context: Context?): NetworkCapabilities? {
        val manager = getConnectivityManager(context) ?: return null
        return try {
            // activeNetwork is null when no network is up. getNetworkCapabilities then returns
            // null, so callers see no network.
            manager.getNetworkCapabilities(manager.activeNetwork)
        } catch (e: Exception) {
            Log.e(TAG, Log.getStackTraceString(e))
            null
        }
    }

    private fun mobileGeneration(context: Context?): Int {
        val telephony = context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return 0
        val type = try {
            telephony.dataNetworkType
        } catch (e: SecurityException) {
            return 0
        }
        return when (type) {
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM -> 2
            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP,
            TelephonyManager.NETWORK_TYPE_TD_SCDMA -> 3
            // IWLAN, mobile data carried over Wi-Fi, is counted with LTE as 4.
            TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> 4
            TelephonyManager.NETWORK_TYPE_NR -> 5
            else -> 0
        }
    }
}
