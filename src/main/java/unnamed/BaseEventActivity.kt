/*
 * Ties a fragment base class to two app-wide hooks: it stays registered on the RxBus from create
 * to destroy, and holds the ApiObserver logout listener only while resumed.
 */
package unnamed

import android.os.Bundle

/**
 * base class with event bus support and api logout listener support
 *
 */
abstract class BaseEventActivity : BaseFragment(), ApiObserver.LogoutListener {

    @JvmField
    var eventEnabled: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this)
        }
    }

    override fun onPause() {
        super.onPause()
        // Removing it on pause means only the currently resumed screen gets logout callbacks.
        ApiObserver.removeLogoutListener()
    }

    override fun onResume() {
        super.onResume()
        ApiObserver.setOnLogoutListener(this)
    }

    override fun onLogoutEvent2(msg: String, errCode: Int) {

    }

}
