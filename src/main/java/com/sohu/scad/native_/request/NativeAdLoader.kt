/*
 * Declares the contract for asking for a native ad and getting the result through an IAdCallback.
 */
package com.sohu.scad.native_.request

import com.sohu.scad.native_.bean.NativeAdBean

/**
 * description : 广告请求任务
 */
interface NativeAdLoader {
    fun requestNativeAd(request: NativeAdRequest?, callback: IAdCallback<NativeAdBean>?)
}
