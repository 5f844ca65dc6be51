package com.sohu.scad.native_.callback

import com.sohu.scadsdk.utils.UnConfusion

/**
 * The host's listener for what happens to a shown ad (NativeAd.setAdInteractionListener).
 */
interface AdInteractionListener : UnConfusion {
    fun onAdShow()

    fun onAdClick()

    fun onAdClose(closedByUser: Boolean)
}
