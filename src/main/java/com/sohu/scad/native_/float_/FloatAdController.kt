/*
 * Requests floating picture ads through ScAdManager's native loader and enforces a timeout with a
 * main-looper Handler. Each request posts a delayed message whose what is the numeric space id and
 * whose obj is the caller's callback. If that message fires first, the caller gets 4102. The
 * loader callback acts only while the message is still pending and removes it, so only the first
 * of the timeout or the loader result reaches the caller. A usable result is image-preloaded
 * before the caller receives a NativeAdImpl wired to a NativeAdControllerImpl.
 */
package com.sohu.scad.native_.float_

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.sohu.scad.ScAdManager
import com.sohu.scad.native_.bean.NativeAd
import com.sohu.scad.native_.bean.NativeAdBean
import com.sohu.scad.native_.bean.NativeAdImpl
import com.sohu.scad.native_.callback.NativeAdController
import com.sohu.scad.native_.float_.view.NativeAdControllerImpl
import com.sohu.scad.native_.request.IAdCallback
import com.sohu.scad.native_.request.NativeAdRequest
import com.sohu.scad.utils.AdImageLoaderUtils
import com.sohu.scadsdk.utils.UnConfusion
import androidx.lifecycle.LifecycleObserver

/**
 * 浮层广告请求
 */
class FloatAdController : LifecycleObserver, UnConfusion {

    /**
     * 超时控制
     */
    val mHandler =
        Handler(Looper.getMainLooper()) { msg: Message ->
            try {
                // The cast is unchecked, and any failure here, including one thrown by the
                // caller's onFailed, is swallowed.
                val callback = msg.obj as IAdCallback<NativeAd?>
                callback.onFailed(
                    4102,
                    "Request time out."
                )
            } catch (e: Throwable) {
            }
            // Returning false lets Handler.handleMessage run after this callback.
            false
        }

    /**
     * Only "picture_floating" is accepted, per mAvailableForm.
     */
    fun isAvailableForm(it: String?): Boolean = mAvailableForm.contains(it)

    private fun addSdkRequestParam(
        request: NativeAdRequest
    ) {
    }

    private fun getHandlerWhat(spaceId: String?): Int {
        return try {
            // A null space id, or one that fails toInt, maps to 0.
            return spaceId?.toInt() ?: 0
        } catch (e: Throwable) {
            0
        }
    }

    fun requestNativeAd(
        request: NativeAdRequest?,
        callback: IAdCallback<NativeAd>?,
        timeOut: Long = DEFAULT_TIME_OUT
    ) {
        // 参数不可少
        if (null != request && request.itemSpaceId.isNotEmpty() && callback != null) {
            val message = Message.obtain()
            val handlerWhat = getHandlerWhat(request.itemSpaceId)
            message.what = handlerWhat
            message.obj = callback
            // Any pending timeout with the same space id is dropped before the new one is posted.
            mHandler.removeMessages(handlerWhat)
            mHandler.sendMessageDelayed(
                message, timeOut
            )
            addSdkRequestParam(request)
            ScAdManager.getNativeAdLoader()
                .requestNativeAd(request, object : IAdCallback<NativeAdBean> {
                    override fun onFailed(errorCode: Int, errorMessage: String) {
                        // A missing message means the timeout already fired, so the late failure
                        // is ignored.
                        if (mHandler.hasMessages(handlerWhat)) {
                            mHandler.removeMessages(handlerWhat)
                            callback?.onFailed(errorCode, errorMessage)
                        }
                    }

                    override fun onSuccess(data: NativeAdBean) {
                        if (mHandler.hasMessages(handlerWhat)) {
                            mHandler.removeMessages(handlerWhat)
                            if (data.isEmptyAd) {
                                // 空广告则回调错误信息
                                callback?.onFailed(4097, "No AD.")
                            } else {
                                if (isAvailableForm(data.form)) {
                                    // Error 4101 is returned here, and the return skips the adLoad
                                    // call below.
                                    if (data.mPictureUrl.isEmpty()) {
                                        // 空广告资源透传错误码
                                        callback?.onFailed(
                                            4101,
                                            "Invalid AD resources."
                                        )
                                        return
                                    }
                                    // 直接预加载资源，然后回调数据
                                    AdImageLoaderUtils.preload(
                                        data.mPictureUrl,
                                        object : AdImageLoaderUtils.OnBitmapLoadListener {
                                            override fun onLoadFailed() {
                                                super.onLoadFailed()
                                                // The timeout was already removed, so a slow or
                                                // failed preload produces no 4102 and only this
                                                // 4100.
                                                callback?.onFailed(
                                                    4100,
                                                    "Internal Error."
                                                )
                                            }

                                            override fun onSuccess(
                                                url: String?,
                                                resource: Bitmap?
                                            ) {
                                                super.onSuccess(url, resource)
                                                // The controller is given the ad and then stored
                                                // back on it, so each references the other.
                                                val nativeAd = NativeAdImpl()
                                                nativeAd.mNativeAdBean = data
                                                val controller: NativeAdController =
                                                    NativeAdControllerImpl(nativeAd)
                                                nativeAd.mNativeAdController = controller
                                                callback?.onSuccess(nativeAd)
                                            }
                                        })
                                } else {
                                    callback?.onFailed(
                                        4101,
                                        "Invalid AD resources."
                                    )
                                }
                            }
                            // adLoad runs on every path except the empty-picture return, and
                            // adShow runs only for empty ads.
                            data.adLoad()
                            if (data.isEmptyAd) {
                                data.adShow()
                            }
                        }
                    }
                })
        }
    }

    fun requestNativeAd(
        block: (NativeAdRequest.Builder) -> Unit,
        callback: IAdCallback<NativeAd>?,
        timeOut: Long = DEFAULT_TIME_OUT
    ) {
	    // The caller's block configures the builder before build is called.
	    val builder = NativeAdRequest.Builder()
        block.invoke(builder)
		val buildNativeRequest = builder.build()
        requestNativeAd(buildNativeRequest, callback, timeOut)
    }

    companion object {
        const val FORM_PICTURE = "picture_floating"
        val mAvailableForm = listOf(FORM_PICTURE)
        /**
         * The default timeout is 3000 ms, passed straight to sendMessageDelayed.
         */
        const val DEFAULT_TIME_OUT = 3000L
    }
}
