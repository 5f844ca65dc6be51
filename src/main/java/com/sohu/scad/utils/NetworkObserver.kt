/*
 * Contract for a connectivity source: the current online state, shutdown, and a change callback.
 */
package com.sohu.scad.utils

internal interface NetworkObserver {
    val isOnline: Boolean
    fun shutdown()
    fun interface Listener {
        fun onConnectivityChange(isOnline: Boolean)
    }
}
