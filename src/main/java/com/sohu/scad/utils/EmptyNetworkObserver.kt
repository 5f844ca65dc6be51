/*
 * A network observer that always reports online and does nothing on shutdown.
 */
package com.sohu.scad.utils

internal class EmptyNetworkObserver : NetworkObserver {
    override val isOnline: Boolean
        get() = true

    override fun shutdown() = Unit
}
