/*
 * Reads and changes Wi-Fi radio state and scan data through WifiManager. A null Context or a
 * failed service lookup turns reads into false, WIFI_STATE_UNKNOWN or an empty list, and turns
 * writes into no-ops. startScanWifi only requests a scan, and getScanResults returns the results
 * the manager holds at the time of the call. Results of a requested scan therefore appear only
 * after the scan has finished.
 */
package com.sohu.framework.systemservice

import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import com.sohu.framework.loggroupuploader.Log
import java.util.ArrayList

object WiFiManagerCompat {
    private const val TAG = "WiFiManagerCompat"

    private fun getWiFiManager(context: Context?): WifiManager? {
        return if (context == null) {
            null
        } else try {
            context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        } catch (e: Exception) {
            Log.e(TAG, Log.getStackTraceString(e))
            null
        }
    }

    fun isWifiEnabled(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        val wiFiManager = getWiFiManager(context)
        if (wiFiManager != null) {
            return wiFiManager.isWifiEnabled
        }
        return false
    }

    fun getWifiState(context: Context?): Int {
        if (context == null) {
            return WifiManager.WIFI_STATE_UNKNOWN
        }
        val wiFiManager = getWiFiManager(context)
        // WIFI_STATE_UNKNOWN covers both a missing context and a missing manager.
        return wiFiManager?.wifiState ?: WifiManager.WIFI_STATE_UNKNOWN
    }

    fun setWifiEnable(context: Context?, isEnable: Boolean?) {
        if (context == null || isEnable == null) {
            return
        }
        val wiFiManager = getWiFiManager(context)
        // The Boolean result of setWifiEnabled is dropped, so callers cannot learn whether the
        // change took effect.
        wiFiManager?.setWifiEnabled(isEnable)
    }

    fun getScanResults(context: Context?): List<ScanResult> {
        if (context == null) return ArrayList()
        val wiFiManager = getWiFiManager(context)
        wiFiManager?.scanResults?.run {
            return this
        }
        return ArrayList()
    }

    fun startScanWifi(context: Context?) {
        if (context == null) {
            return
        }
        val wiFiManager = getWiFiManager(context)
        // The scan runs asynchronously, and the request's Boolean result is discarded.
        wiFiManager?.startScan()
    }

    fun disconnectNetwork(context: Context?) {
        if (context == null) {
            return
        }
        val wiFiManager = getWiFiManager(context)
        wiFiManager?.disconnect()
    }

}
