/*
 * Shows a splash ad in a layout with three containers: the ad creative, a mode view, and an
 * overlay of other views that starts fully transparent. initData passes the listener, tick
 * callback and logo to the overlay, then builds the creative and the mode view from the ad bean.
 * When the creative reports a successful render, every container becomes visible, the countdown
 * starts and the show is recorded. Dismissal can come from the overlay or from an activity pause,
 * and the listener hears it once. On fold screens, configuration changes reach the creative and
 * mode views only when the unfolded state actually flips.
 */
package com.sohu.scad.native_.splash.view

import android.app.Activity
import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.activity.ComponentActivity
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.sohu.scad.R
import com.sohu.scad.native_.bean.NativeAdBean
import com.sohu.scad.native_.splash.SplashExpressAd
import com.sohu.scad.native_.splash.SplashExpressAdImpl
import com.sohu.scad.native_.splash.form.BaseSplashView
import com.sohu.scad.native_.splash.mode.BaseSplashMode
import com.sohu.scad.native_.splash.utils.jumpDetail
import com.sohu.scad.utils.TaskExecutor
import com.sohu.scadsdk.utils.DeviceUtils
import androidx.lifecycle.LifecycleOwner

class SplashAdView(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    companion object {
        /**
         * Compares the current fold state with the stored one, so a configuration change that
         * leaves it unchanged triggers nothing. For example, a stored 0 with the screen now
         * unfolded gives 1, both views are notified, and 1 is stored. Errors thrown by the views
         * are swallowed.
         */
        private fun handleFoldStatusChange(view: SplashAdView) {
            try {
                val folfderStatus = view.getFolderStatus()
                if (folfderStatus != view.folderStatus) {
                    view.mBaseSplashView?.onActivityConfigurationChanged()
                    view.mBaseSplashMode?.onActivityConfigurationChanged()
                    view.folderStatus = folfderStatus
                }
            } catch (ignore: Throwable) {
            }
        }

        /**
         * Pause dismisses the ad. Destroy tears the views down, unregisters the application
         * callbacks added in init, and lets TaskExecutor drop work tied to this activity. The cast
         * relies on the observer being added only when the context is a ComponentActivity.
         */
        private fun onLifecycleEvent(view: SplashAdView,
                                     context: Context, o: ComponentCallbacks,
                                     source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_PAUSE -> view.postDismiss()
                Lifecycle.Event.ON_DESTROY -> {
                    view.destroy()
                    (context as ComponentActivity).application?.unregisterComponentCallbacks(o)
                    TaskExecutor.onActivityDestroy(context)
                }
                else -> {
                }
            }
        }

        /**
         * Countdown lengths in milliseconds.
         */
        const val COUNT_DOWN_SHORT = 3000L
        const val COUNT_DOWN_LONG = 5000L
    }

    /**
     * Copied into the overlay by initData, so set it before that call. Dismiss, skip and fail
     * events read this field directly.
     */
    var listener: SplashExpressAd.SplashExpressAdListener? = null

    /**
     * Copied into the overlay by initData, so set it before that call.
     */
    var onTick: ((Int) -> Unit)? = null

    var logoResource: Int = -1

    var mBaseSplashMode: BaseSplashMode? = null

    var mBaseSplashView: BaseSplashView? = null

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so the layout is
     * inflated before the findViewById calls below.
     */
    init {
        View.inflate(context, R.layout.layout_splash_ad_view, this)
    }

    val mModeContainer: RelativeLayout = findViewById(R.id.loading_splash_mode_container)

    val mSplashContainer: RelativeLayout = findViewById(R.id.loading_splash_container)

    /**
     * Stays transparent until render success. Its callbacks forward mute changes to the creative
     * and route dismissal through postDismiss, reporting a skip first when one occurred.
     */
    var mOtherViewsContainer: SplashOtherAdView = findViewById<SplashOtherAdView>(R.id.loading_splash_loading_other_views).apply {
        alpha = 0f
        muteChange = { isMute ->
            mBaseSplashView?.onMuteChange(isMute)
        }
        postDismiss = { isSkip ->
            if (isSkip) {
                listener?.onAdSkip()
            }
            this@SplashAdView.postDismiss()
        }
    }

    init {
        // Registered on the application, so it must be unregistered on ON_DESTROY. Low-memory
        // events are ignored.
        val mComponentCallbacks: ComponentCallbacks = object : ComponentCallbacks {
            override fun onConfigurationChanged(newConfig: Configuration) {
                onActivityConfigurationChanged()
            }

            override fun onLowMemory() {
            }
        }
        // Other context types get neither configuration forwarding nor dismissal on pause or
        // destroy.
        if (context is ComponentActivity) {
            context.application?.registerComponentCallbacks(mComponentCallbacks)
            context.lifecycle.addObserver(LifecycleEventObserver { source: LifecycleOwner, event: Lifecycle.Event ->
                SplashAdView.onLifecycleEvent(this, context, mComponentCallbacks, source, event)
            })
        }

        if (ViewCompat.isAttachedToWindow(this)) {
            mBaseSplashView?.onDestroy()
            mOtherViewsContainer.stopTimer()
        } else {
            addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                }

                // Removes itself so it runs once, then stops the creative and the overlay timer.
                override fun onViewDetachedFromWindow(v: View) {
                    this@SplashAdView.removeOnAttachStateChangeListener(this)
                    mBaseSplashView?.onDestroy()
                    mOtherViewsContainer.stopTimer()
                }

            })
        }
    }

    private var mAdBean: NativeAdBean? = null
    /**
     * Fold state recorded by initData and updated whenever handleFoldStatusChange sees a change.
     */
    private var folderStatus = 0

    // 1 while a foldable screen is unfolded, 0 otherwise
    private fun getFolderStatus(): Int {
        return if (DeviceUtils.isSpreadFoldScreen()) 1 else 0
    }

    /**
     * Reached from postDismiss and from ON_DESTROY, so it can run more than once.
     */
    private fun destroy() {
        mBaseSplashMode?.onDestroy()
        mBaseSplashView?.onDestroy()
        mOtherViewsContainer.stopTimer()
    }

    private fun initFormView(adBean: NativeAdBean) {
        mBaseSplashView = BaseSplashView.create(adBean)
        mBaseSplashView?.init(this, adBean, object : BaseSplashView.OnSplashViewStateChange {
            override fun onRenderSuc() {
                try {
                    mOtherViewsContainer.alpha = 1f
                    mModeContainer.alpha = 1f
                    mSplashContainer.alpha = 1f
                    // The countdown length comes from the creative, which is assigned before init
                    // registers this callback.
                    mOtherViewsContainer.startTick(mBaseSplashView!!.getCountDownTime())
                    mBaseSplashMode?.showSplashMode()
                    // The show is recorded only after a successful render.
                    adBean.adShow()
                } catch (ignore: Throwable) {
                }
            }

            override fun onRenderFail() {
                // Reports failure with code 4103. The containers stay transparent.
                listener?.onAdFail(4103, "Invalid AD resources.")
            }
        })
    }

    private fun initModeView(mAd: NativeAdBean) {
        mBaseSplashMode = BaseSplashMode.create(mAd)
        mBaseSplashMode?.init(this, mAd)
    }

    /**
     * Ensures onAdDismissed fires once even when both the overlay and a pause request dismissal.
     */
    private var isDismissed = false

    internal fun postDismiss() {
        if (!isDismissed) {
            isDismissed = true
            listener?.onAdDismissed()
            destroy()
        }
    }

    /**
     * The overlay receives its callbacks before its own initData. The creative is built before the
     * mode view.
     */
    fun initData(adBean: NativeAdBean) {
        mAdBean = adBean
        folderStatus = getFolderStatus()
        mOtherViewsContainer.let { mOtherView ->
            mOtherView.listener = this.listener
            mOtherView.onTick = this.onTick
            mOtherView.logoResource = this.logoResource
            mOtherView.initData(adBean)
        }
        initFormView(adBean)
        initModeView(adBean)
    }

    fun hidePreloadText() {
        mOtherViewsContainer.hidePreloadText()
    }

    /**
     * Sets the mode container and the overlay to imageWidth. The mode view is told this view's
     * current width.
     */
    fun notifyImageTypeSizeChange(imageWidth: Int) {
        mBaseSplashMode?.notifyImageTypeSizeChange(getWidth())
        val mLayoutParams = mModeContainer.layoutParams as RelativeLayout.LayoutParams
        mLayoutParams.width = imageWidth
        mModeContainer.layoutParams = mLayoutParams
        mOtherViewsContainer.let {
            val splashGroupLayoutParams = it.layoutParams as RelativeLayout.LayoutParams
            splashGroupLayoutParams.width = imageWidth
            it.layoutParams = splashGroupLayoutParams
        }
    }

    /**
     * Does nothing on non-fold devices. Otherwise the check is posted to the host activity's UI
     * thread, and the cast requires the context to be an Activity.
     */
    fun onActivityConfigurationChanged() {
        if (DeviceUtils.isFoldScreen()) {
            TaskExecutor.runTaskOnUiThread(context as Activity,
                {
                    handleFoldStatusChange(this)
                })
        }
    }


    /**
     * Opens the detail page only when the bean is already marked clicked and
     * SplashExpressAdImpl.isNeedInterceptClick is set.
     */
    fun performAdClick() {
        if (mAdBean?.mAdStateBean?.isClicked == true) {
            if (SplashExpressAdImpl.isNeedInterceptClick) {
                mAdBean?.let { it.jumpDetail(context) }
            }
        }
    }

    /**
     * Shows the overlay's voice icon only when the bean's voice switch is on. Any error from the
     * overlay is ignored.
     */
    fun showVoiceIcon() {
        (if (this.mAdBean?.mVoiceSwitch == true) this else null)?.let {
            try {
                mOtherViewsContainer.showVoiceIcon()
            } catch (t: Throwable) {
                return@let
            }
        }
    }


}
