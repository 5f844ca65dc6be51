/*
 * Shows a pill-shaped click tip with an icon near the bottom of the splash. The base init inflates
 * scad_loading_opt_layout. initView then finds the tip views and wires the container touch, and
 * initData builds the pill background and sizes the pill for its big or small style.
 * showSplashMode sets the text, starts the scanning animation and plays the icon frames. When the
 * scan ends, the listener fades the pill fill from buttonSolidStartColor to dayBackColor.
 * setButtonInnerColor writes buttonSolidStartColor and the listener reads it, so initData has to
 * run before the scan ends.
 */
package com.sohu.scad.native_.splash.mode

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.sohu.scad.R
import com.sohu.scad.native_.splash.mode.view.ScanningLinearLayout
import com.sohu.scad.native_.splash.utils.ModeClickHelper
import com.sohu.scad.utils.ParseUtils
import com.sohu.scad.utils.getDp
import com.sohu.scad.utils.getDpF

/**
 * SplashLoadingTipMode
 *
 *  闪屏点击提示
 * @constructor Create empty Splash loading tip mode
 */
class SplashLoadingTipMode : BaseSplashMode() {

    private var mLoadingTipLayout: View? = null//点击View

    private var mClickTipTv: TextView? = null//提示Tv

    private var mLoadingAnimationIv: ImageView? = null//右方图标

    private var mScanningLinearLayout: ScanningLinearLayout? = null

    /**
     * Default fill and the start colour of the fade; setButtonInnerColor replaces it when
     * buttonAlpha is valid.
     */
    private var buttonSolidStartColor = Color.parseColor("#80000000")
    private var colorAnim: ValueAnimator? = null

    override fun getLayoutResourceId(): Int {
        return R.layout.scad_loading_opt_layout
    }


    /**
     * When clickTips is null or empty, firstMode 257 gets an empty string, which hides the tip;
     * other modes get the default string resource. Any exception also gives an empty string.
     */
    private fun getLoadingTips(): String? {
        return runCatching {
            val tips = adBean?.clickTips ?: ""
            if (!isModeHasNoDefaultClickTips() && tips.isEmpty()) {
                mContext?.resources?.getString(R.string.default_click_tips)
            } else {
                tips
            }
        }.getOrDefault("")
    }

    /**
     * 大引导
     */
    private fun isBigLoadingTips(): Boolean {
        // Only for firstMode 257 does clickTipsSize decide: 1 means big and any other value means
        // small. All other modes, and any exception, give big.
        return runCatching {
            if (adBean?.mAdStateBean?.firstMode == 257) adBean?.clickTipsSize == 1 else true
        }.getOrDefault(true)
    }

    /**
     * 该模式下点击提示无默认文本
     */
    private fun isModeHasNoDefaultClickTips(): Boolean {
        return adBean?.mAdStateBean?.firstMode == 257
    }

    private val mAnimationLister =
        object : ScanningLinearLayout.AnimationListener {
            override fun onAnimationEnd() {
                runCatching {
                    // The listener returns early and leaves the fill unchanged if there is no bean
                    // or dayBackColor is empty. It also returns if the background is not the
                    // LayerDrawable built by setButtonInnerColor.
                    val adBean = adBean ?: return
                    val dayBackColor = adBean.dayBackColor?.takeIf { it.isNotEmpty() } ?: return
                    val backgroundDrawable =
                        mScanningLinearLayout
                            ?.background
                            ?.let {
                                it as? LayerDrawable
                            }?.getDrawable(0) as? GradientDrawable ?: return
                    // An invalid dayBackColor makes parseColor throw, which runCatching swallows,
                    // so no fade runs. ArgbEvaluator blends each channel separately, where a plain
                    // int blend would give wrong colours.
                    val colorAnimator =
                        ValueAnimator.ofInt(buttonSolidStartColor, Color.parseColor(dayBackColor)).apply {
                            duration = 500
                            setEvaluator(ArgbEvaluator())
                        }
                    colorAnimator.addUpdateListener { animator ->
                        updateDrawableColor(backgroundDrawable, animator)
                    }
                    colorAnimator.start()
                    colorAnim = colorAnimator
                }
            }

            private fun updateDrawableColor(
                startDrawable: GradientDrawable,
                animation: ValueAnimator,
            ) {
                // A value that is not an Int is skipped.
                val color = animation.animatedValue as? Int
                color?.let { startDrawable.setColor(it) }
            }
        }

    /**
     * 执行动画
     */
    private fun playTipsAnimation() {
        // Runs only when the icon background from the layout is an AnimationDrawable.
        runCatching {
            (mLoadingAnimationIv?.background as? AnimationDrawable)?.start()
        }
    }

    /**
     *  设置Layout文字内容
     */
    private fun setButtonInnerColor() {
        runCatching {
            // A 128 dp radius on all eight corner values is more than half of either pill height
            // (58 or 74 dp), so both ends come out fully round.
            val radius = 128.getDpF()
            val radii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
            val shapeColor = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadii = radii
            }
            adBean?.mStaticDataBean?.buttonAlpha?.let {
                val alpha = it.toFloat()
                // An alpha that fails isValidButtonAlpha is ignored, and the current start colour
                // stays.
                if (ParseUtils.isValidButtonAlpha(alpha)) it else null
            }?.let {
                buttonSolidStartColor = ParseUtils.getColorWithAlpha(it.toFloat(), Color.BLACK)
            }
            shapeColor.setColor(buttonSolidStartColor)
            val shapeStroke = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadii = radii
                setStroke(1.getDp(), Color.parseColor("#33FFFFFF"))
            }
            // Layer 1, the stroke, is drawn over layer 0. The fill is inset by the 1 dp stroke
            // width on every side, so it stays inside the outline.
            val layerDrawable = LayerDrawable(arrayOf(shapeColor, shapeStroke))
            val strokeDp = 1.getDp()
            layerDrawable.setLayerInset(
                0,
                strokeDp,
                strokeDp,
                strokeDp,
                strokeDp,
            )
            layerDrawable.setLayerInset(1, 0, 0, 0, 0)
            mScanningLinearLayout?.background = layerDrawable
        }
    }

    /**
     * 设置Layout布局占位
     */
    private fun setTipLayoutParam() {
        runCatching {
            // Big style: 74 dp tall, 18 dp text and a 74 × 74 icon. Small style: 58 dp tall, 16 dp
            // text and a 58 × 58 icon. The text gets right padding equal to the icon size so it
            // does not run under the icon.
            val linearLayoutParams =
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    if (isBigLoadingTips()) 74.getDp() else 58.getDp(),
                )
            if (isBigLoadingTips()) {
                mClickTipTv?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18F)
                val paddingEndPx = 74.getDp()
                mLoadingAnimationIv?.apply {
                    layoutParams = layoutParams?.apply {
                        width = paddingEndPx
                        height = paddingEndPx
                    }
                }
                mClickTipTv?.setPadding(0, 0, paddingEndPx, 0)
            } else {
                mClickTipTv?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F)
                val paddingEndPx = 58.getDp()
                mLoadingAnimationIv?.apply {
                    layoutParams = layoutParams?.apply {
                        width = paddingEndPx
                        height = paddingEndPx
                    }
                }
                mClickTipTv?.setPadding(0, 0, paddingEndPx, 0)
            }
            linearLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            linearLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            // The pill sits 106 dp above the bottom when the ad is full screen, and 158 dp above
            // it otherwise.
            linearLayoutParams.bottomMargin = if (adBean?.isFullScreen() == true) 106.getDp() else 158.getDp()
            mLoadingTipLayout?.layoutParams = linearLayoutParams
        }
    }

    override fun initView() {
        super.initView()
        runCatching {
            // These ids come from the layout inflated by the base class, so initView must follow
            // that inflate.
            mLoadingTipLayout = mModeContainer?.findViewById(R.id.loading_tip_container)
            mScanningLinearLayout = mModeContainer?.findViewById(R.id.loading_tips_layout)
            mClickTipTv = mModeContainer?.findViewById(R.id.tips_tv)
            mLoadingAnimationIv = mModeContainer?.findViewById(R.id.loading_tip_animation)
            mLoadingTipLayout?.let { container ->
                ModeClickHelper.observerTouch(container, { gotoDetail(32) })
            }
        }
    }

    override fun initData() {
        runCatching {
            // The background is built first, so buttonSolidStartColor is final before any fade can
            // start.
            setButtonInnerColor()
            setTipLayoutParam()
        }
    }

    override fun showSplashMode() {
        runCatching {
            showLoadingTip()
        }
    }

    private fun showLoadingTip() {
        runCatching {
            val loadingTips = getLoadingTips()
            // An empty tip hides the whole container, so neither animation starts.
            if (TextUtils.isEmpty(loadingTips)) {
                mLoadingTipLayout?.visibility = View.GONE
            } else {
                mClickTipTv?.text = loadingTips
                mScanningLinearLayout?.apply {
                    // The scan is cleared, reset and given the listener before it starts, so each
                    // call restarts it from the beginning.
                    clearAnimation()
                    reset()
                    setAnimationListener(mAnimationLister)
                    startAnimation()
                }
                mLoadingTipLayout?.visibility = View.VISIBLE
                playTipsAnimation()
            }
        }
    }
}
