/*
 * Shows one line of text in a frame and, when it is wider than the frame, slides it sideways
 * without end. setText and setSpannedText stop any animation and add a layout listener that
 * measures the text at its natural width, widens the inner TextView to that width and calls
 * startMarquee only on overflow. One ObjectAnimator field is shared by start, cancel, pause and
 * resume, and window attach and detach resume or pause it.
 */
package hy.sohu.com.app.timeline.view.widgets

import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.BaseInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import android.animation.ObjectAnimator
import android.animation.ValueAnimator

import kotlin.math.abs

import hy.sohu.com.app.R
import unnamed.Logger2

class MarqueeView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    lateinit var marquee_tv: TextView
    var objectAnimator: ObjectAnimator? = null

    /**
     * Milliseconds per pixel of travel; with 35, a 200 px overflow runs 7000 ms per pass.
     */
    private var durationFactor = 35 // duration调参参数，同样的length值越大滚动时间越长

    private var repeatMode: Int = ValueAnimator.REVERSE

    /**
     * 1 selects accelerate-decelerate and 2 selects linear; any other value falls back to
     * accelerate-decelerate.
     */
    private var interpolatorType: Int = 1 // 插值器类型

    init {
        initView(context, attrs)
    }

    fun setSpannedText(span: SpannableString) {
        cancelAnimation()
        removeAllViews()
        // Null attrs keep the factor, mode and interpolator already read, and the new TextView
        // starts with zero translation.
        initView(getContext(), null)
        marquee_tv.text = ""
        marquee_tv.append(span)
        addLayoutListener()
    }

    fun cancelAnimation() {
        objectAnimator?.cancel()
        // Clearing the target drops the animator's hold on the TextView before the field is
        // nulled.
        objectAnimator?.setTarget(null)
        objectAnimator = null
    }

    fun initView(context: Context, attrs: AttributeSet?) {
        attrs?.let {
            val a = getContext().obtainStyledAttributes(
                it,
                R.styleable.MarqueeView
            )
            durationFactor = a.getInteger(R.styleable.MarqueeView_durationFactor, 35)
            repeatMode = a.getInteger(R.styleable.MarqueeView_repeateMode, ValueAnimator.REVERSE)
            interpolatorType = a.getInteger(R.styleable.MarqueeView_interpolatorType, 1)
            a.recycle()
        }
        marquee_tv = TextView(context)
        marquee_tv.setSingleLine()
        addView(marquee_tv)
    }

    fun startMarquee(distance: Float) {
        val marqueeDuration = abs(durationFactor * distance).toLong()
        Logger2.f("kami", "marqueeDuration = $marqueeDuration")
        // Overflows under 50 px use a fixed 2000 ms; for example, -30 px would otherwise give 1050
        // ms.
        val dur = if (abs(distance) < 50f) 2000L else marqueeDuration
        cancelAnimation()
        // Distance is the container width minus the text width, so it is negative and the text
        // moves left; with REVERSE it then slides back.
        objectAnimator = ObjectAnimator.ofFloat(marquee_tv, "translationX", 0f, distance)
        objectAnimator?.repeatCount = ValueAnimator.INFINITE // 无限重复
        objectAnimator?.repeatMode = repeatMode
        var interpolator: BaseInterpolator = AccelerateDecelerateInterpolator()
        when (interpolatorType) {
            1 -> {
                interpolator = AccelerateDecelerateInterpolator()
            }
            2 -> {
                interpolator = LinearInterpolator()
            }
        }
        objectAnimator?.interpolator = interpolator
        objectAnimator?.duration = dur
        objectAnimator?.start()
    }

    fun pauseAnimation() {
        objectAnimator?.pause()
    }

    fun resumeAnimation() {
        objectAnimator?.resume()
    }

    fun setTextStyle(subTextSize: Float, subTextColorInt: Int) {
        marquee_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, subTextSize)
        marquee_tv.setTextColor(subTextColorInt)
    }

    fun addLayoutListener() {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // 获得 textview 实际需要的宽度
                marquee_tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                // Until the container has a width, the listener stays registered and runs again on
                // the next layout pass.
                if (measuredWidth > 0) {
                    Logger2.c("kami", "marquee_tv.width = ${marquee_tv.measuredWidth},this.width = $measuredWidth")
                    // The TextView gets its full measured width rather than the container's, so
                    // the hidden part exists and can scroll into view.
                    marquee_tv.layoutParams = LayoutParams(marquee_tv.measuredWidth, LayoutParams.WRAP_CONTENT)
                    // 只有真正的文字超出容器宽度时，才做startMarquee
                    if (marquee_tv.measuredWidth > measuredWidth) {
                        startMarquee((measuredWidth - marquee_tv.measuredWidth).toFloat())
                    }
                    // The listener is removed only after a real measurement, so it acts once per
                    // registration.
                    this@MarqueeView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
    }

    override fun onAttachedToWindow() {
        resumeAnimation()
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        pauseAnimation()
        super.onDetachedFromWindow()
    }

    fun setText(value: String) {
        cancelAnimation()
        // Cancelling leaves the text where it stopped, so the offset is reset here because this
        // path reuses the existing TextView.
        marquee_tv.translationX = 0f
        marquee_tv.text = value
        addLayoutListener()
    }
}
