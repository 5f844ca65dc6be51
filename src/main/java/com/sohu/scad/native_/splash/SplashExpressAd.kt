package com.sohu.scad.native_.splash

import com.sohu.scad.native_.request.NativeAdRequest
import com.sohu.scad.native_.splash.bean.SplashAdData

/**
 * description : 开屏广告
 */
interface SplashExpressAd {

    /**
     *  请求开屏广告
     *  超时则启动Splash中走广告超时流程
     * @param timeout 超时时间
     * @param logoResource 默认为空
     * @param isNeedInterceptClick 是否需要拦截自身 SDK 的点击，true : 自身上报； false : 客户端上报
     */
    fun fetchSplashAd(
        request: NativeAdRequest?,
        timeout: Long = 1500,
        logoResource: Int = -1,
        isNeedInterceptClick: Boolean = false
    )

    /**
     *  请求开屏广告
     *  超时则启动Splash中走广告超时流程
     * @param timeout 超时时间
     * @param logoResource 默认为空
     * @param isNeedInterceptClick 是否需要拦截自身 SDK 的点击，true : 自身上报； false : 客户端上报
     */
    fun fetchSplashAd(
        init: NativeAdRequest.Builder.() -> Unit,
        timeout: Long = 1500,
        logoResource: Int = -1,
        isNeedInterceptClick: Boolean = false
    )



    /**
     * In SplashExpressAdImpl, onAdFail fires at most once per instance and is always delivered on
     * the main thread.
     */
    interface SplashExpressAdListener {
        /**
         * 广告加载完成回调
         */
        fun onAdLoaded(adData: SplashAdData)

        /**
         * 广告请求失败(广告报校、超时) 【开始广告加载完成并成功展示，则不会走这个函数】
         * 不走曝光回调
         */
        fun onAdFail(errorCode: Int, errorMessage: String)

        /**
         * 广告点击回调
         */
        fun onAdClick()

        /**
         * 广告曝光回调 只有真正展示才调用
         */
        fun onAdExposure()

        /**
         * 广告倒计时回调
         */
        fun onAdTick(leftTime: Int)

        /**
         * 广告倒计时完成，或者用户点击跳过
         * 在该回调中，处理主页面展示流程
         */
        fun onAdDismissed()

        /**
         * 广告跳过回调
         * 在该回调中，处理主页面展示流程
         */
        fun onAdSkip()
    }

    /**
     * Each call creates a new instance with its own timeout handler and one-shot failure flag. Use
     * one instance per request, because the flag is never reset. The lambda overload of
     * fetchSplashAd builds the request and delegates with the same defaults (timeout 1500 ms).
     */
    companion object {
        fun get(listener: SplashExpressAdListener): SplashExpressAd =
            SplashExpressAdImpl(listener)
    }
}
