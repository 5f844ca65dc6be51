/*
 * On the first onResume of the lifecycle it observes, calls HyAdManager.performAdClick once and
 * then removes itself from that lifecycle.
 */
package hy.sohu.com.app.ad

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import unnamed.HyAdManager
import unnamed.Logger2

class SplashAdStackedObserver : DefaultLifecycleObserver {
    private val logTag = "SplashAdStackedObserver"

    /**
     * Set before the call, so a repeated resume cannot run the click twice; the log above
     * therefore always prints false.
     */
    private var hasHandled = false
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (!hasHandled) {
            Logger2.log(this.logTag, "onResume hasHandled: $hasHandled")
            hasHandled = true
            HyAdManager.performAdClick()
            owner.lifecycle.removeObserver(this)
        }
    }


}
