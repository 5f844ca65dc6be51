/*
 * Implements SplashAdData by placing a SplashAdView in the caller's container and forwarding
 * clicks to it. Construction clears isNeedAc and calls onAdPresent. showAd then calls
 * onAttachContext, adds the view and reports exposure. Data binding and tick forwarding wait for
 * the first pre-draw.
 */
package com.sohu.scad.native_.splash.bean

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.core.view.doOnPreDraw
import com.sohu.scad.native_.bean.NativeAdBean
import com.sohu.scad.native_.splash.SplashExpressAd
import com.sohu.scad.native_.splash.view.SplashAdView
import java.util.Objects

/**
 * 描述: 开屏对外的接口
 */
internal class SplashAdDataImpl internal constructor(
    internal var nativeAdBean: NativeAdBean,
    private val logoResource: Int,
    private val onSplashViewStateChange: SplashAdData.OnSplashViewStateChange,
    internal var listener: SplashExpressAd.SplashExpressAdListener
) : SplashAdData {

    /**
     * 开屏广告视图
     */
    private var mSplashAdView: SplashAdView? = null

    /**
     * Runs during construction, so onAdPresent gets this object before showAd can run.
     */
    init {
        nativeAdBean.isNeedAc = false
        onSplashViewStateChange.onAdPresent(this)
    }

    override val clickUrl: String
        get() = nativeAdBean.mClickUrl

    override fun performAdClick() {
        // Does nothing until showAd has created the view.
        mSplashAdView?.performAdClick()
    }

    override fun showAd(container: ViewGroup) {
        // Only an Activity context is accepted; any other reports code 4103 and adds no view.
        if (container.context !is Activity) {
            listener.onAdFail(4103, "The context must be activity")
            return
        }
        try {
            onSplashViewStateChange.onAttachContext(container.context)
            val splashAdView = SplashAdView(Objects.requireNonNull<Context>(container.context))
            splashAdView.logoResource = logoResource
            splashAdView.listener = listener
            container.addView(splashAdView)

            // Binding waits until the view is about to draw inside the container, so onAdExposure
            // below fires first.
            splashAdView.doOnPreDraw {
                splashAdView.onTick = { t: Int ->
                    listener.onAdTick(
                        t
                    )
                }
                splashAdView.initData(nativeAdBean)
            }

            mSplashAdView = splashAdView
            listener.onAdExposure()
        } catch (e: Throwable) {
            // Any throwable from attaching, building or adding the view becomes code 4100 instead
            // of propagating.
            listener.onAdFail(4100, "Internal Error.")
        }
    }
}
