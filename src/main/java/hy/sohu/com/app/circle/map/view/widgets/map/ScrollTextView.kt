/*
 * Shows notice text in a frame and, when the text is too long, scrolls it sideways twice before
 * telling ScrollListener it is done. setText cancels any running scroll and sets the text. On a
 * later layout pass it measures the text at its natural width and shows the side lines only when
 * the text fits. restartMarquee uses that width: long text runs a four-step AnimatorSet of scroll,
 * one-second hold with reset, scroll, and one-second hold, while short or unmeasured text just
 * reports completion after five seconds.
 */
package hy.sohu.com.app.circle.map.view.widgets.map

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sohu.sohuhy.R
import kotlin.math.abs
import hy.sohu.com.comm_lib.utils.DensityUtils
class ScrollTextView : FrameLayout {
    /**
     * Scroll speed in pixels per second; startMarquee divides by it, so a 300 px distance takes
     * 300 * 1000 / 100 = 3000 ms.
     */
    private val marqueeSpeed = 100
    private lateinit var tvNoticeText: TextView
    private lateinit var clNoticeText: ConstraintLayout
    private lateinit var viewNoticeLeft: View
    private lateinit var viewNoticeRight: View
    private var scrollListener: ScrollListener? = null
    var animationSet: AnimatorSet? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    private fun cancelAnimation() {
        animationSet?.cancel()
        animationSet = null
    }

    private fun bindViews() {
        tvNoticeText = findViewById(R.id.tv_notice_text)
        viewNoticeLeft = findViewById(R.id.view_notice_left)
        viewNoticeRight = findViewById(R.id.view_notice_right)
        clNoticeText = findViewById(R.id.cl_notice_text)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_scroll_text, this)
        bindViews()
    }


    private fun startMarquee(distanceX: Float) {
        // abs keeps the duration positive because distanceX is normally negative; for example -250
        // px gives 2500 ms.
        val marqueeDuration = abs((distanceX * 1000f / marqueeSpeed).toLong())
        Log.e("chao", "marqueeDuration = $marqueeDuration:$distanceX")
        animationSet = AnimatorSet()
        // The first pass slides the text from its rest position by distanceX after a half-second
        // pause.
        val animator1 = ObjectAnimator.ofFloat(tvNoticeText, "translationX", 0f, distanceX).apply {
            duration = marqueeDuration
            startDelay = 500
            interpolator = LinearInterpolator()
        }
        // With a single target value this animates alpha from its current value to 1, which at
        // full opacity acts as a one-second hold.
        val animatorAlphaOut = ObjectAnimator.ofFloat(tvNoticeText, "alpha", 1f).apply {
            duration = 1000
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator?) {

                }

                override fun onAnimationEnd(animator: Animator?) {
                    // Snaps the text back to its start so the second pass begins from the same
                    // place as the first.
                    tvNoticeText.translationX = 0f
                }

                override fun onAnimationCancel(animator: Animator?) {

                }

                override fun onAnimationStart(animator: Animator?) {

                }

            })
            interpolator = LinearInterpolator()
        }
        val animator2 = ObjectAnimator.ofFloat(tvNoticeText, "translationX", 0f, distanceX).apply {
            duration = marqueeDuration
            startDelay = 1000
            interpolator = LinearInterpolator()
        }
        val animatorAlphaIn = ObjectAnimator.ofFloat(tvNoticeText, "alpha", 1f).apply {
            duration = 1000
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator?) {

                }

                // Runs when the last step of the sequence ends, after both passes and both holds.
                override fun onAnimationEnd(animator: Animator?) {
                    scrollListener?.onScrollEnd()
                }

                override fun onAnimationCancel(animator: Animator?) {

                }

                override fun onAnimationStart(animator: Animator?) {

                }

            })
            interpolator = LinearInterpolator()
        }

        animationSet?.playSequentially(animator1, animatorAlphaOut, animator2, animatorAlphaIn)
        animationSet?.start()
    }

    /**
     * 检查文本是不是过长
     */
    private fun isTextOverflowing(): Boolean {
        // Overflow is judged against a fixed 168 dp width, not this view's width: text counts as
        // too long only when it exceeds that width by more than 10 dp.
        return tvNoticeText.measuredWidth - DensityUtils.dp2px(context, 168f) > DensityUtils.dp2px(context, 10f)
    }

    /**
     * 隐藏左右两侧的横线
     */
    private fun hideSideViews() {
        viewNoticeRight.visibility = View.GONE
        viewNoticeLeft.visibility = View.GONE
    }

    /**
     * 重新开始播跑马灯
     */
    fun restartMarquee() {
        // A zero width means this view has not been measured yet, so no distance can be computed
        // and the listener is only told five seconds later.
        if (this.measuredWidth > 0) {
            if (isTextOverflowing()) {
                // Negative when the text is wider: a 200 px view with 500 px text gives -300,
                // moving the text left until its end meets the view's right edge.
                val distance = measuredWidth - tvNoticeText.measuredWidth.toFloat()
                startMarquee(distance)
            } else {
                postDelayed({
                    scrollListener?.onScrollEnd()
                }, 5000)
            }
        } else {
            postDelayed({
                scrollListener?.onScrollEnd()
            }, 5000)
        }

    }

    fun setScrollListener(scrollListener: ScrollListener) {
        this.scrollListener = scrollListener
    }

    fun setText(str: String) {
        cancelAnimation()
        tvNoticeText.text = str
        // Measurement waits for a layout pass, since this view's width is zero before it is laid
        // out.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Unspecified specs let the text report its full natural width instead of being
                // limited by the parent.
                val w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED)
                val h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED)
                tvNoticeText.measure(w, h)
                if (this@ScrollTextView.measuredWidth > 0) {
                    // Pins the text's layout width to its natural width so later layouts keep the
                    // full length that the marquee scrolls across.
                    tvNoticeText.layoutParams.width = tvNoticeText.measuredWidth
                    tvNoticeText.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    Log.d("chao", "marquee_tv.width = " + tvNoticeText.measuredWidth + ",this.width = " + this@ScrollTextView.measuredWidth)
                    if (isTextOverflowing()) {
                        hideSideViews()
                    } else {
                        viewNoticeRight.visibility = View.VISIBLE
                        viewNoticeLeft.visibility = View.VISIBLE
                    }
                    // The listener is removed only after a pass in which this view has a nonzero
                    // width, so earlier passes keep retrying.
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                }

            }
        })
    }

    interface ScrollListener {
        fun onScrollEnd()
    }
}
