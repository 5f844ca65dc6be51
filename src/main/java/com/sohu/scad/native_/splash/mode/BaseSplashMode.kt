/*
 * Base class for the splash ad modes that are drawn into the mode container of a SplashAdView.
 * create picks a subclass from the static data's mode value. init clears the container and stores
 * the view, bean and context, and only when all of them are present does it run the setup chain.
 * That chain inflates the subclass layout, or calls customSplashMode when there is none, then
 * calls initView and initData, then adds a bottom strip that also accepts clicks. Any exception in
 * these steps is swallowed by runCatching, and the remaining steps are skipped.
 */
package com.sohu.scad.native_.splash.mode

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import com.sohu.scad.R
import com.sohu.scad.native_.bean.NativeAdBean
import com.sohu.scad.native_.splash.utils.ModeClickHelper
import com.sohu.scad.native_.splash.utils.splashGotoDetail
import com.sohu.scad.native_.splash.view.SplashAdView
import com.sohu.scad.utils.Utils
import com.sohu.scadsdk.utils.ScreenUtils

abstract class BaseSplashMode {

    /**
     * Set by init and stays null until then, so subclasses must not rely on it earlier.
     */
    var mContext: Context? = null
    var mModeContainer: RelativeLayout? = null

    var adBean: NativeAdBean? = null

    /**
     * The result of Utils.handleText with limit 16 is used, or an empty string when that result is
     * null.
     */
    val handledFirstTips: String
        get() = Utils.handleText(adBean?.mStaticDataBean?.firstTips, 16) ?: ""

    val handledSecondTips: String
        get() = Utils.handleText(adBean?.mStaticDataBean?.secondTips, 24) ?: ""

    private var mFullScreenClickView: View? = null

    open fun customSplashMode() {}

    open fun onActivityConfigurationChanged() {}

    /**
     * 根据 adBean 创建 SplashMode
     */
    companion object {
        /**
         * A mode of 261 gives SplashSlideDistanceMode; any other value, including a null mode or
         * missing static data, gives SplashLoadingTipMode.
         */
        fun create(adBean: NativeAdBean): BaseSplashMode {
            val mode = adBean.mStaticDataBean?.mode
            return when {
                /**
                 * 闪屏滑动距离
                 */
                mode == 261 -> SplashSlideDistanceMode()
                /**
                 * 闪屏点击tips
                 */
                else -> SplashLoadingTipMode()
            }
        }
    }

    private var mAdView: SplashAdView? = null
    open fun initView() {}

    abstract fun initData()

    abstract fun showSplashMode()

    open fun notifyImageTypeSizeChange(imageWidthPx: Int) {}

    private fun initDataInside() {
        runCatching {
            // The container is filled before initView so that subclasses can look up the inflated
            // views by id.
            val layoutResId = getLayoutResourceId()
            if (layoutResId != -1) {
                View.inflate(mContext, layoutResId, mModeContainer)
            } else {
                customSplashMode()
            }
            initView()
            initData()
            showFullScreenClickMode()
        }
    }


    /**
     * 显示全屏点击区域
     */
    private fun showFullScreenClickMode() {
        // The id check keeps a repeated call from adding a second strip.
        runCatching {
            // 尚未添加全屏点击区域时才添加
            if (mModeContainer?.findViewById<View>(R.id.loading_splash_full_screen_click) == null &&
                (mModeContainer?.childCount ?: 0) >= 0
            ) {
                val clickView =
                    View(mContext).apply {
                        this.id = R.id.loading_splash_full_screen_click
                        // addView gives the view RelativeLayout default params, so the cast below
                        // holds; index 0 draws it below the mode's own views.
                        mModeContainer?.addView(this, 0)
                        val layoutParams = layoutParams as RelativeLayout.LayoutParams
                        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                        // The height is the clickArea fraction times the full screen height, for
                        // example 0.2 × 2400 px = 480 px; a null clickArea gives 0.
                        layoutParams.height =
                            (((adBean?.clickArea ?: 0F) * ScreenUtils.getFullScreenHeight()).toInt())
                        this.layoutParams = layoutParams
                        ModeClickHelper.observerTouch(this, { gotoDetail(31) })
                    }
                mFullScreenClickView = clickView
            }
        }
    }

    /**
     * Subclasses return a layout id; -1 makes the base class call customSplashMode instead.
     */
    open fun getLayoutResourceId(): Int = -1

    /**
     * Does nothing while the context or the bean is null.
     */
    fun gotoDetail(clickType: Int = -1) {
        mContext?.let {
            adBean?.let { bean -> bean.splashGotoDetail(it, clickType) }
        }
    }

    fun init(mAdView: SplashAdView, adBean: NativeAdBean) {
        runCatching {
            this.mAdView = mAdView
            mModeContainer = mAdView.mModeContainer
            // Removes views left by an earlier mode before this one builds its own.
            mModeContainer?.removeAllViews()
            this.adBean = adBean
            mContext = mAdView.context
            if (this.mAdView != null && this.adBean != null && mContext != null && mModeContainer != null) {
                initDataInside()
            }
        }
    }

    open fun onDestroy() {}
}
