/*
 * A `LinearLayout` that sweeps a light image across its drawn children, clipped to a rounded
 * rectangle. `startAnimation` lazily builds the light bitmap, the mask bitmap and the animator
 * from the current size, then restarts the sweep from just off the left edge. The animator moves
 * `currentLeft` to the view's width over 1500 ms and invalidates on each frame. `dispatchDraw`
 * then composites the light through the mask. Detaching recycles both bitmaps and drops them, so a
 * later `startAnimation` rebuilds them.
 */
package com.sohu.scad.native_.splash.mode.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import androidx.core.graphics.createBitmap
import androidx.core.graphics.drawable.toBitmap
import androidx.core.graphics.scale
import com.sohu.scad.R
import com.sohu.scad.utils.getDpF
import com.sohu.scadsdk.utils.UnConfusion
import kotlin.math.roundToInt

class ScanningLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), UnConfusion {
    companion object {
        private const val TAG = "ScanningLinearLayout"
        private const val ANIMATOR_DURATION = 1500L
        private const val DEFAULT_RADIUS_DP = 7

    }

    private val scanPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isDither = true
        isFilterBitmap = true
    }
    private val rounderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isDither = true
        style = Paint.Style.FILL
        color = Color.WHITE
        isFilterBitmap = true
    }
    /**
     * `DST_IN` keeps the light pixels already in the layer only where the rounded mask drawn over
     * them is opaque, which trims the sweep to the rounded corners.
     */
    private val porterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)

    private var lightBitmap: Bitmap? = null
    private var rounderBitmap: Bitmap? = null
    /**
     * X offset of the light bitmap's left edge. Negative values keep it off the left side.
     */
    private var currentLeft = 0f
    private var animator: ValueAnimator? = null
    private var lightImageRes = R.drawable.light
    private var cornerRadius = DEFAULT_RADIUS_DP

    init {
        context.obtainStyledAttributes(
            attrs, R.styleable.ScanningLinearLayout, 0, 0
        ).apply {
            lightImageRes = getResourceId(
                R.styleable.ScanningLinearLayout_layoutLightImage, lightImageRes
            )

            // The default is 7 dp turned into whole pixels; for example, at density 2 this gives
            // 14 px. An attribute value replaces it.
            cornerRadius = getDimensionPixelOffset(
                R.styleable.ScanningLinearLayout_layoutRadius, DEFAULT_RADIUS_DP.getDpF().roundToInt()
            )
            recycle()
        }
    }

    // 扫光，滚动到最右边结束后的回调
    private var animationListener: AnimationListener? = null

    fun setAnimationListener(listener: AnimationListener?) {
        animationListener = listener
    }

    private fun createRounderBitmap(width: Int = this.width, height: Int = this.height) {
        if (width <= 0 || height <= 0) return
        val bitmap = createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawRoundRect(
            0f, 0f, width.toFloat(), height.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat(), rounderPaint
        )
        rounderBitmap = bitmap
    }

    private fun initAnimator() {
        animator?.cancel()
        // The start value is whatever `currentLeft` holds when the animator is built, and the end
        // value is the width at that time. A later size change is not picked up until `reset`
        // drops the animator.
        animator = ValueAnimator.ofFloat(currentLeft, width.toFloat()).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = ANIMATOR_DURATION
            addListener(object : AnimatorListenerAdapter() {
                // Android also calls `onAnimationEnd` after a cancel, so `stopAnimation`, `reset`
                // and a restart notify the listener as well.
                override fun onAnimationEnd(animation: Animator) {
                    animationListener?.onAnimationEnd()
                }
            })
            addUpdateListener { valueAnimator ->
                currentLeft = valueAnimator.animatedValue as Float
                invalidate()
            }
        }
    }

    private fun initLightBitmap() {
        val light = context.getDrawable(lightImageRes) ?: return
        val lightBitmap = light.toBitmap()
        // The light is scaled to the view's height with its aspect ratio kept. For example, a
        // 100×50 drawable in a 40 px tall view gives a ratio of 0.8, a bitmap of 80×40 and a start
        // offset of -80.
        val ratio = height.toFloat() / lightBitmap.height
        val newWidth = (lightBitmap.width * ratio).roundToInt()
        this.lightBitmap = lightBitmap.scale(newWidth, height)
        currentLeft = -newWidth.toFloat()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        lightBitmap?.let { light ->
            rounderBitmap?.let { round ->
                val restore = canvas.saveLayer(
                    0f, 0f, width.toFloat(), height.toFloat(), scanPaint, Canvas.ALL_SAVE_FLAG
                )
                canvas.drawBitmap(light, currentLeft, 0f, scanPaint)
                scanPaint.xfermode = porterDuffXfermode
                canvas.drawBitmap(round, 0f, 0f, scanPaint)
                // The shared paint is cleared so that the next frame draws the light normally
                // before the mask is applied.
                scanPaint.xfermode = null
                canvas.restoreToCount(restore)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        lightBitmap?.run {
            // Inside `run`, `width` is the light bitmap's width, so the light is parked just off
            // the left edge.
            currentLeft = -width.toFloat()
        }
        invalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
        lightBitmap?.recycle()
        rounderBitmap?.recycle()
        // Nulling the fields lets `startAnimation` rebuild the bitmaps instead of drawing recycled
        // ones.
        lightBitmap = null
        rounderBitmap = null
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w <= 0 || h <= 0) return
        // The mask is rebuilt for each new non-empty size so that its corners match the view's
        // bounds.
        createRounderBitmap(w, h)
    }

    fun startAnimation() {
        if (lightBitmap == null) initLightBitmap()
        if (rounderBitmap == null) createRounderBitmap()
        if (animator == null) initAnimator()
        animator?.apply {
            if (isRunning) cancel()
            // Rewinding before `start` keeps the first frame from showing the light at its old
            // position.
            currentLeft = lightBitmap?.width?.let { -it.toFloat() } ?: 0F
            start()
        }
    }
    fun reset() {
        // The animator is cancelled and dropped; the next startAnimation builds a new
        // one from the current width.
        animator?.cancel()
        animator = null
    }

    fun stopAnimation() {
        animator?.cancel()
        // The light is moved off the left edge and redrawn so that no partial sweep stays visible.
        lightBitmap?.let { currentLeft = -it.width.toFloat() }
        invalidate()
    }

    interface AnimationListener {
        fun onAnimationEnd()
    }
}
