package startup

import hy.sohu.com.app.HyApp
import unnamed.Logger2
import unnamed.NetworkMonitor
import unnamed.PrivacyManager
import unnamed.XiaomiPushInitializer

/**
 * Work that waits until the main screen exists, run once per process: the network monitor that
 * feeds the network events, the stored privacy agreement, and the push registration.
 */
object StartupTasks {
    private const val TAG = "StartupTasks"

    @Volatile
    private var started = false
    private var networkMonitor: NetworkMonitor? = null

    fun run() {
        if (started) return
        started = true
        networkMonitor = NetworkMonitor(HyApp.getContext()).also { it.register() }
        PrivacyManager.init()
        XiaomiPushInitializer.initXiaomiPush()
        Logger2.i(TAG, "startup tasks done")
    }

    /** Stops the network monitor (the main timeline is gone). */
    fun unregister() {
        networkMonitor?.unregister()
    }
}
