/*
 * Base for splash ad forms drawn into a SplashAdView's container, plus helpers that pick a form
 * from the bean's form string. init stores the view, container, bean and context and clears the
 * container. It then inflates a layout or calls customSplashView, tags the tracking map, and runs
 * initView then initData. Every failure goes to onRenderFail. create and downloadImageMaterial
 * fall back to the image form when resources are missing or the device is a fold screen.
 */
package com.sohu.scad.native_.splash.form

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import com.sohu.scad.native_.bean.NativeAdBean
import com.sohu.scad.native_.splash.view.SplashAdView
import com.sohu.scadsdk.utils.DeviceUtils

abstract class BaseSplashView {

    var mAdView: SplashAdView? = null
    var mSplashContainer: RelativeLayout? = null
    var adBean: NativeAdBean? = null
    var mContext: Context? = null
    var mOnSplashViewStateChange: OnSplashViewStateChange? = null
    /**
     * The default is three seconds; create raises it to 5000 for any bean that is not an image
     * form.
     */
    var mCountDownTime: Long = 3000L

    fun getCountDownTime(): Long {
        return mCountDownTime
    }

    fun init(
        adView: SplashAdView, adBean: NativeAdBean,
        onSplashViewStateChange: OnSplashViewStateChange
    ) {
        try {
            this.mAdView = adView
            this.mSplashContainer = adView.mSplashContainer
            // Removes earlier children before the form draws into the container.
            mSplashContainer?.removeAllViews()
            this.adBean = adBean
            this.mContext = adView.context
            val mContext = this.mContext
            this.mOnSplashViewStateChange = onSplashViewStateChange
            // A missing container or context reports a render failure without calling any subclass
            // hook.
            if (this.mAdView != null && this.adBean != null && mContext != null && this.mSplashContainer != null) {
                initDataInside()
            } else {
                onSplashViewStateChange.onRenderFail()
            }
        } catch (e: Throwable) {
            onSplashViewStateChange.onRenderFail()
        }
    }

    open val localValue: Int
        get() = 0

    /**
     * -1 means there is no layout to inflate; the form is then built in customSplashView.
     */
    open fun getLayoutResourceId() = -1

    open fun isResourceExists(): Boolean = false

    private fun initDataInside() {
        try {
            val layoutResourceId: Int = getLayoutResourceId()
            if (layoutResourceId != -1) {
                View.inflate(
                    mContext, layoutResourceId,
                    mSplashContainer
                )
            } else {
                customSplashView()
            }
            val bean = this.adBean
            if (bean != null) {
                val trackingMap = bean.mTrackingMap
                if (trackingMap != null) {
                    // Stores localValue as a string under "local", so the base value 0 becomes
                    // "0".
                    trackingMap["local"] = "" + this.localValue
                }
            }
            initView()
            initData()
        } catch (e: Throwable) {
            mOnSplashViewStateChange?.onRenderFail()
        }
    }

    open fun onActivityConfigurationChanged() {}
    open fun onDestroy() {}

    abstract fun initData()
    open fun initView() {}
    open fun customSplashView() {}
    open fun addTask() {}
    open fun onMuteChange(isMute: Boolean) {}

    interface OnSplashViewStateChange {
        fun onRenderSuc()
        fun onRenderFail()
    }

    companion object {

        fun isImage(adBean: NativeAdBean): Boolean {
            return (adBean.form == "hy_apploading_fullscreen"
                    || adBean.form == "apploading_fullscreen")
        }

        fun isVideo(adBean: NativeAdBean): Boolean {
            return (adBean.form == "hy_h5video_apploading_fullscreen"
                    || adBean.form == "h5video_apploading_fullscreen")
        }

        /**
         * Image forms and unknown forms both get SplashImageView; only the two video forms get
         * SplashVideoView.
         */
        fun getFormView(adBean: NativeAdBean): BaseSplashView {
            val baseSplashView: BaseSplashView =
                if (!isImage(adBean)) {
                    if (isVideo(adBean)) {
                        SplashVideoView()
                    } else {
                        SplashImageView()
                    }
                } else {
                    SplashImageView()
                }
            baseSplashView.adBean = adBean
            return baseSplashView
        }

        fun downloadImageMaterial(adBean: NativeAdBean, successCallback: (() -> Unit)? = null, failCallback: (() -> Unit)? = null) {
            val isFoldScreen = DeviceUtils.isFoldScreen()
            var isDownload = isImage(adBean)
            if (!isDownload) {
                val formView = getFormView(adBean)
                // For a non-image form, queues that form's task before asking whether its
                // resources exist.
                formView.addTask()
                isDownload = !formView.isResourceExists()
            }
            // On a fold screen it always downloads. Otherwise it downloads only for image forms or
            // for forms whose resources are missing, and in any other case success fires at once.
            // Example: a video form with its resources on a normal screen skips the download.
            if (if (!isFoldScreen) isDownload else true) {
                SplashImageView.addTask(adBean, successCallback, failCallback)
            } else {
                successCallback?.invoke()
            }
        }

        /**
         * 通过adbean 创建对应form 的view
         *
         * @param adBean ad
         * @return BaseSplashView，失败时为 null
         */
        fun create(
            adBean: NativeAdBean
        ): BaseSplashView? {
            val isFoldScreen = DeviceUtils.isFoldScreen()
            var baseSplashView: BaseSplashView = getFormView(adBean)
            try {
                val isImageView = baseSplashView is SplashImageView
                // Non-image views fall back to SplashImageView when resources are missing or the
                // screen is a fold screen.
                if ((!baseSplashView.isResourceExists() || isFoldScreen) && !isImageView) {
                    baseSplashView = SplashImageView()
                }
                // Checked on the bean, not on the chosen view, so a video bean that fell back to
                // the image view still gets 5000 ms.
                if (!isImage(adBean)) {
                    baseSplashView.mCountDownTime = 5000L
                }
                return baseSplashView
            } catch (e: Throwable) {

            }
            // Reached only when something inside the try throws.
            return null
        }
    }
}
