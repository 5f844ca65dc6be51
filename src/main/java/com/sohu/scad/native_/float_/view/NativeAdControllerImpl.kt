package com.sohu.scad.native_.float_.view

import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.sohu.scad.native_.bean.NativeAdImpl
import com.sohu.scad.native_.callback.NativeAdController
import com.sohu.scad.native_.splash.utils.gotoDetail

/**
 * Shows a loaded floating ad: its picture fills the container; showing reports the exposure, a tap
 * reports the click and opens the ad's landing page, and closing removes the picture and reports the
 * close, each also told to the host's AdInteractionListener.
 */
internal class NativeAdControllerImpl(private val nativeAd: NativeAdImpl) : NativeAdController {
    private var adView: ImageView? = null

    override fun show(container: ViewGroup) {
        val bean = nativeAd.mNativeAdBean ?: return
        val view = ImageView(container.context)
        view.scaleType = ImageView.ScaleType.FIT_CENTER
        view.setOnClickListener {
            bean.gotoDetail(view.context)
            nativeAd.mAdInteractionListener?.onAdClick()
        }
        container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        Glide.with(view).load(bean.mPictureUrl).into(view)
        adView = view
        bean.adShow()
        nativeAd.mAdInteractionListener?.onAdShow()
    }

    override fun closeAd() {
        val view = adView ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        adView = null
        nativeAd.mNativeAdBean?.adClose()
        nativeAd.mAdInteractionListener?.onAdClose(true)
    }
}
