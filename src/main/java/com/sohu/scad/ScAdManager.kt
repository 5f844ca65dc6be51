/*
 * Single entry point of the ad SDK: init stores the config, sets up context, device, tracking and
 * framework helpers, uploads cached tracking data now and on network changes, and fetches info and
 * material from the server. Tracking is created lazily once a config exists.
 */
package com.sohu.scad

import android.app.Application
import android.content.Context
import com.sohu.framework.Framework
import com.sohu.scad.native_.request.NativeAdLoader
import com.sohu.scad.native_.request.NativeAdLoaderImpl
import com.sohu.scad.tracking.AdTracking
import com.sohu.scad.tracking.ITracking
import com.sohu.scad.utils.networkObserver
import com.sohu.scadsdk.info.ChangeInfoManager
import com.sohu.scadsdk.material.MaterialManager
import com.sohu.scadsdk.material.utils.DeviceUtil
import com.sohu.scadsdk.tracking.TrackingManager
import com.sohu.scadsdk.utils.ContextUtils
import com.sohu.scadsdk.utils.UnConfusion

/**
 * 对外入口类
 *
 */
object ScAdManager : UnConfusion {

    lateinit var mConfig: ScAdConfig

    private var mTracking: ITracking? = null

    fun getNativeAdLoader(): NativeAdLoader {
        return NativeAdLoaderImpl
    }

    fun init(config: ScAdConfig,context: Context) {
        // Any Throwable is swallowed, so a failure silently stops the remaining steps while
        // mConfig may already be set.
        try {
            mConfig = config

            ContextUtils.init(context)
            DeviceUtil.getInstance().init(context)
            TrackingManager.init(context)
            getTracking()?.uploadCache()

            ChangeInfoManager.startRequest()
            networkObserver {
                getTracking()?.uploadCache()
            }
            initFramework()
            MaterialManager.fetchInfoFromServer()
        } catch (e: Throwable) {
        }
    }

    fun initFramework() {
        try {
            // Throws, and is then swallowed, if the stored context is not an Application.
            Framework.init(ContextUtils.getContext() as Application, null)
        } catch (e: Throwable) {
        }
    }

    fun isHttps(): Boolean {

        return true
    }

    fun getTracking(): ITracking?{
        // Before init this returns null unless a tracker was injected through setMTracking.
        if (::mConfig.isInitialized && mTracking == null) {
            mTracking = AdTracking()
        }
        return mTracking
    }

    fun getMTracking(): ITracking? {
        return mTracking
    }

    fun setMTracking(mTracking: ITracking?) {
        this.mTracking = mTracking
    }
}
