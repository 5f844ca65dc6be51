/*
 * Declares the abstract base for floating ad views: a RelativeLayout that a subclass fills through
 * show with a NativeAdBean and tears down through stop. The subclass tells the optional listener
 * when the ad starts, stops or is clicked, and when the area outside it or its close button is
 * clicked.
 */
package com.sohu.scad.native_.float_.view

import android.content.Context
import android.widget.RelativeLayout
import com.sohu.scad.native_.bean.NativeAdBean

abstract class BaseFloatingAdView(context: Context?) : RelativeLayout(context) {
    /**
     * Starts as null until a caller assigns it, so every call on it needs safe access.
     */
    var mFloatingAdListener: FloatingAdListener? = null

    interface FloatingAdListener {
        /**
         * 广告开始展示回调事件
         *
         * @param timeOut 广告可见时长（毫秒）(超过时长，则悬浮广告自动消失)
         */
        fun onStart(timeOut: Int)

        /**
         * 广告结束回调事件
         *
         * @param byUser 只要是用户手动关闭，都是true（包括外部关闭和点击关闭按钮）
         */
        fun onStop(byUser: Boolean)

        /**
         * 广告点击事件
         * 点击后需要关闭广告 {@link #stop(boolean)}
         * 且主动上报点击事件
         */
        fun onAdClick()

        /**
         * 广告外部区域被点击事件
         * 点击后，关闭广告 {@link #stop(boolean)}， 不上报点击事件
         */
        fun onOutSideClick()

        /**
         * 广告关闭按钮点击事件
         * 点击后，关闭广告 {@link #stop(boolean)}，
         */
        fun onCloseClick(isNeedReport: Boolean)
    }

    abstract fun show(floatingAd: NativeAdBean)
    abstract fun stop(byUser: Boolean)
    open fun closeAd(){}

    companion object {
        /**
         * 3 * 1000 evaluates to 3000.
         */
        const val VALUE_IMAGE_COUNT_DOWN_TIME = 3 * 1000
    }
}
