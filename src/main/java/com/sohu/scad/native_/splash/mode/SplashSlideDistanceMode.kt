/*
 * A splash mode whose layout shows two tip texts and a slide hint image. `initView` fills the tips
 * from the ad's static data and looks up the image. `initData` sends every touch on the mode
 * container to a `DirectionHandler` built from the ad's `slideDistance`, with `gotoDetail(38)` as
 * its callback. `showSplashMode` starts the hint image's frame animation.
 */
package com.sohu.scad.native_.splash.mode

import android.graphics.drawable.AnimationDrawable
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.sohu.scad.R
import com.sohu.scad.native_.splash.utils.DirectionHandler

/**
 * 滑动距离逻辑
 *
 */

internal class SplashSlideDistanceMode : BaseSplashMode() {
    private var slideImage: ImageView? = null
    private var slideLayout: ViewGroup? = null

    override fun getLayoutResourceId(): Int {
        return R.layout.splash_slide_distance_view
    }

    override fun initData() {
        val directionHandler =
            DirectionHandler(adBean?.slideDistance, { gotoDetail(38) })
        // Returning true consumes each event, so the container keeps getting the later move and up
        // events of the same gesture for the handler.
        mModeContainer?.setOnTouchListener { _, event ->
            directionHandler.handleTouchEvent(event)
            true
        }
    }

    override fun initView() {
        super.initView()
        val firstTips =
            mModeContainer?.findViewById<TextView>(R.id.first_tip)
        val secondTips =
            mModeContainer?.findViewById<TextView>(R.id.second_tip)
        slideImage = mModeContainer?.findViewById(R.id.slideImage)
        slideLayout = mModeContainer?.findViewById(R.id.slideLayout)
        // A missing bean or null tip text shows as empty text, not as "null".
        firstTips?.text = adBean?.mStaticDataBean?.firstTips ?: ""
        secondTips?.text = adBean?.mStaticDataBean?.secondTips ?: ""
    }

    override fun showSplashMode() {
        // Only a background that is an `AnimationDrawable` is started; any other background is
        // skipped, and `runCatching` swallows any exception from `start`.
        slideImage?.let { imageView ->
            runCatching {
                (imageView.background as? AnimationDrawable)?.start()
            }
        }
    }
}
