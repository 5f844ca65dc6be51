/*
 * Draws a simulated loading bar that fills from left to right and hides itself once full.
 * startFirstHalf resets to 0 and runs a Main-dispatcher coroutine that adds 1 every 30 ms until
 * 80. startSecondHalf cancels that loop and adds 2 per tick until 100. Both loops share the
 * progress field, which setProgress can also set directly. Detaching the view cancels the loops,
 * and the next onDraw at 100 sets the view to GONE.
 */
package com.sohu.scad.loadpage.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import kotlinx.coroutines.Dispatchers

class ProgressBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : View(context, attrs, defStyle), CoroutineScope {

    private val progressPaint: Paint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#EE2F10")
        }

    private val bgPaint: Paint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.TRANSPARENT
        }

    private var progress: Int = 0 // 当前进度，范围为0-100
    private val progressRect = Rect()
    private val bgRect = Rect()

    private var progressJob: Job? = null
    /**
     * Parent job for every loop. Only its children are cancelled on detach, so the scope still
     * works if the view is attached again.
     */
    private val job = Job()
    override val coroutineContext: CoroutineContext
            get() = job + Dispatchers.Main

    private var step = 1


    private fun cancelProgressJob(){
        progressJob?.cancel()
        progressJob = null
    }

    private fun startProgressUpdate(){
        progressJob  = launch(Dispatchers.Main) {
            delay(30)
                while (true) {
                    // Phase 1 from 0 stops after 80 ticks, about 2.4 s. Phase 2 from 80 needs 10
                    // ticks, about 300 ms. Phase 2 can start from an odd value such as 37 (39, 41
                    // … 99, 101); the overshoot is clamped to 100.
                    progress += step
                    when (step) {
                        1 -> { // 第一阶段,0~80
                            if (progress >= 80) {
                                progress = 80  // 确保不会超过80%
                                // The loop cancels its own job and then breaks, so it exits at
                                // once rather than waiting for the next delay to notice the
                                // cancellation.
                                cancelProgressJob()
                                break // 到达80%，停止
                            }
                        }
                        2 -> { // 第二阶段,80~100
                            if (progress >= 100) {
                                progress = 100 // 确保不会超过100%
                                invalidate()
                                cancelProgressJob()
                                break // 到达100%，停止
                            }
                        }
                    }
                    invalidate() // 重新绘制视图
                    delay(30)
            }
        }

    }


    // 获取或设置进度条的颜色
    var progressColor: Int
        get() = progressPaint.color
        set(value) {
            if (progressPaint.color != value) {
                progressPaint.color = value
                invalidate()
            }
        }

    init {
        // This sets the color the initializer already applied, so the setter skips the invalidate.
        progressColor = Color.parseColor("#EE2F10")
    }
    var bgColor: Int
        get() = bgPaint.color
        set(value) {
            if (bgPaint.color != value) {
                bgPaint.color = value
                invalidate()
            }
        }

    val isLoadFinish get() = progress >= 100

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelProgressJob()
        job.cancelChildren()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (visibility != View.VISIBLE) {
            return
        }

        // 绘制背景
        val paddingLeft = paddingLeft
        val paddingTop = paddingTop
        val paddingRight = paddingRight
        val paddingBottom = paddingBottom
        val width = width - paddingLeft - paddingRight
        val height = height - paddingTop - paddingBottom
        // 调整 bgRect 的大小和位置
        bgRect.set(paddingLeft, paddingTop, paddingLeft + width, paddingTop + height)
        canvas.drawRect(bgRect, bgPaint)

        // 调整 progressRect 的大小和位置
        val progressRight = paddingLeft + width * progress / 100
        progressRect.set(paddingLeft, paddingTop, progressRight, paddingTop + height)
        canvas.drawRect(progressRect, progressPaint)
        // The bar is drawn full for one frame before it hides. A later startFirstHalf or
        // startSecondHalf shows it again.
        if (progress == 100 && visibility == View.VISIBLE) {
            visibility = View.GONE
        }
    }

    // 设置进度并重新绘制视图
    fun setProgress(progress: Int) {
        // Values outside 0–100 are clamped, for example 150 becomes 100 and -5 becomes 0. Setting
        // 100 hides the bar on the next draw.
        val newProgress = progress.coerceIn(0, 100)
        if (this.progress != newProgress) {
            this.progress = newProgress
            invalidate()
        }
    }


    fun startFirstHalf() {
        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
        }
        setProgress(0)
        cancelProgressJob()
        step = 1
        startProgressUpdate()
    }

    /**
     * Does nothing once progress has reached 100. Otherwise it continues from the current value
     * instead of resetting, so it can cut phase 1 short.
     */
    fun startSecondHalf() {
        if (isLoadFinish) {
            return
        }
        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
        }
        cancelProgressJob()
        step = 2
        startProgressUpdate()
    }
}
