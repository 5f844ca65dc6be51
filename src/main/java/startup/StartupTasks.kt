package startup

import hy.sohu.com.app.HyApp
import unnamed.Logger2
import unnamed.NetworkMonitor
import unnamed.PrivacyManager
import unnamed.XiaomiPushInitializer

/**
 * Work that waits until the main screen exists: the network monitor that feeds the network events
 * (registered for each main screen, as the main timeline unregisters it when it goes), and, once per
 * process, the stored privacy agreement and the push registration.
 */
object StartupTasks {
    private const val TAG = "StartupTasks"

    @Volatile
    private var started = false
    private var networkMonitor: NetworkMonitor? = null

    fun run() {
        (networkMonitor ?: NetworkMonitor(HyApp.getContext()).also { networkMonitor = it }).register()
        if (started) return
        started = true
        PrivacyManager.init()
        XiaomiPushInitializer.initXiaomiPush()
        Logger2.i(TAG, "startup tasks done")
    }

    /** Stops the network monitor (the main timeline is gone). */
    fun unregister() {
        networkMonitor?.unregister()
    }
}
