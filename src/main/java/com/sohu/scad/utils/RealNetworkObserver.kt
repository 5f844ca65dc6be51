package com.sohu.scad.utils

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/**
 * Follows the default network through ConnectivityManager and tells the listener each time the
 * device goes online or offline. shutdown stops following it.
 */
internal class RealNetworkObserver(
    private val connectivityManager: ConnectivityManager,
    private val listener: NetworkObserver.Listener
) : NetworkObserver {

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = listener.onConnectivityChange(isOnline)
        override fun onLost(network: Network) = listener.onConnectivityChange(isOnline)
    }

    init {
        connectivityManager.registerDefaultNetworkCallback(callback)
    }

    override val isOnline: Boolean
        get() = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    override fun shutdown() {
        connectivityManager.unregisterNetworkCallback(callback)
    }
}
