package com.sohu.scad.native_.callback

import android.view.ViewGroup
import com.sohu.scadsdk.utils.UnConfusion

/**
 * Attached to each NativeAd that FloatAdController delivers.
 */
interface NativeAdController : UnConfusion {

    fun show(container: ViewGroup)

    fun closeAd()
}
