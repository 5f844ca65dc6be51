/*
 * Exposes a splash ad to callers. get wraps a NativeAdBean, logo resource, state callback and
 * listener in SplashAdDataImpl. Callers then call showAd with a container and may call
 * performAdClick.
 */
package com.sohu.scad.native_.splash.bean

import android.content.Context
import android.view.ViewGroup
import com.sohu.scad.native_.bean.NativeAdBean
import com.sohu.scad.native_.splash.SplashExpressAd

/**
 *描述: 开屏对外的接口
 */
interface SplashAdData {
    val clickUrl: String
    fun performAdClick()
    fun showAd(container: ViewGroup)

    interface OnSplashViewStateChange {
        fun onAdPresent(adData: SplashAdData)
        fun onAttachContext(context: Context)
    }

    companion object {
        /**
         * The implementation is built at once, so onAdPresent fires before get returns.
         */
        fun get(
            nativeAdBean: NativeAdBean,
            logoResource: Int,
            onSplashViewStateChange: OnSplashViewStateChange,
            listener: SplashExpressAd.SplashExpressAdListener
        ): SplashAdData {
            return SplashAdDataImpl(
                nativeAdBean,
                logoResource,
                onSplashViewStateChange,
                listener
            )
        }
    }
}
