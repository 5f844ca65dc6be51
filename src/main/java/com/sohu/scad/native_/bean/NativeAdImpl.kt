/*
 * Implements NativeAd by reading the id and click URL from the bean and handing close and show to
 * the controller. Both are nullable, so without them the getters return "" and the actions do
 * nothing.
 */
package com.sohu.scad.native_.bean

import android.view.ViewGroup
import com.sohu.scad.native_.callback.AdInteractionListener
import com.sohu.scad.native_.callback.NativeAdController

internal class NativeAdImpl : NativeAd {

    var mNativeAdBean: NativeAdBean? = null

    var mNativeAdController: NativeAdController? = null

    // 监听外部传入进来的 广告行为的监听
    var mAdInteractionListener: AdInteractionListener? = null

    override fun closeAd() {
        mNativeAdController?.closeAd()
    }

    override fun getAdId(): String {
        return mNativeAdBean?.adid ?: ""
    }

    override fun getClickUrl(): String {
        return mNativeAdBean?.mClickUrl ?: ""
    }

    override fun setAdInteractionListener(listener: AdInteractionListener?) {
        mAdInteractionListener = listener
    }

    /**
     * post defers the controller call to the container's UI-thread message queue instead of
     * running it immediately.
     */
    override fun show(container: ViewGroup) {
        container.post{
            mNativeAdController?.show(container)
        }
    }

    /**
     * Gives "null" when no bean is set.
     */
    override fun toString(): String {
        return mNativeAdBean.toString()
    }
}
