/*
 * Defines what callers can do with a loaded native ad: close it, read its id and click URL, attach
 * an interaction listener, and show it in a container.
 */
package com.sohu.scad.native_.bean

import android.view.ViewGroup
import com.sohu.scad.native_.callback.AdInteractionListener
import com.sohu.scadsdk.utils.UnConfusion

interface NativeAd: UnConfusion {

    /**
     * 关闭当前广告
     */
    fun closeAd()

    /**
     * 获得 广告的id
     */
    fun getAdId(): String

    /**
     * 得到广告点击url
     */
    fun getClickUrl(): String

    /**
     * The listener may be null.
     */
    fun setAdInteractionListener(listener: AdInteractionListener?)

    /**
     * 展示广告
     */
    fun show(container: ViewGroup)
}
