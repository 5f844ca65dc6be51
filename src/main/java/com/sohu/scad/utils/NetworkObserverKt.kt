/*
 * Chooses a connectivity observer. A real one is used only when an app context, a
 * ConnectivityManager and the ACCESS_NETWORK_STATE permission are all available and its
 * construction does not throw; otherwise the result always reports online.
 */
package com.sohu.scad.utils

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import androidx.core.content.ContextCompat
import com.sohu.scadsdk.utils.ContextUtils

internal fun networkObserver(listener: NetworkObserver.Listener): NetworkObserver {
    val context: Context = ContextUtils.getContext() ?: return EmptyNetworkObserver()
    val cm = ContextCompat.getSystemService(context, ConnectivityManager::class.java)
    return if (cm == null || !context.isPermissionGranted(Manifest.permission.ACCESS_NETWORK_STATE)) {
        EmptyNetworkObserver()
    } else {
        try {
            RealNetworkObserver(cm, listener)
        } catch (e: Exception) {
            EmptyNetworkObserver()
        }
    }
}
