/*
 * Draws a round skip button: an outer ring, a filled inner disc, centred text and a progress arc
 * whose sweep is progress over max. The host sets colours and sizes, calls setMax and then
 * setProgress, which clamps to max and schedules a redraw; onDraw reads the current fields on each
 * pass. One Paint is reused for ring, text and arc, so each phase resets its style, colour and
 * width before drawing.
 */
package com.sohu.scad.native_.splash.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View

class RoundProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        const val STROKE = 0
        const val FILL = 1
    }

    /**
     * 画笔对象
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val paintCenter = Paint(Paint.ANTI_ALIAS_FLAG)

    // 进度
    private var progress = 0

    // 圆 外环的颜色
    var roundColor = Color.parseColor("#000000")

    // 圆环 进度的颜色
    var roundProgressColor = Color.parseColor("#8CFFFFFF")

    // 文字颜色
    var textColor = Color.parseColor("#8CFFFFFF")

    var centerColor = Color.parseColor("#4D000000")

    // 跳转 文字大小
    var textSize = 15f

    // 圆 外环的宽度
    var roundWidth = 5f
    // 最大进度
    private var max = 100

    // 圆弧的外接矩形
    private val oval = RectF()

    private var style: Int = STROKE //样式：空心环 or 实心圆
    /**
     * 是否显示中间的进度
     */
    private val textIsDisplayable = true
    /**
     * 是否只显示默认文字
     */
    var showOnlyDefaultText = true

    var defaultText: String = "跳过"

    override fun onDraw(canvas: Canvas) {

        super.onDraw(canvas)
        // width/2 serves as both x and y of the centre, so the drawing assumes a square view; the
        // radius uses only horizontal padding.
        val centre = width / 2 //获取圆心的x坐标
        // Example: width 100, no padding and roundWidth 5 give centre 50, radius 50, ring radius
        // 47 (47.5 truncated) and an inner disc of radius 45.
        val radius = (width - paddingLeft - paddingRight) / 2 //圆环的半径

        //画一个外环的圆形， 中心点是(centreX, centreY)， 半径是 (radius)
        val roundRadius = (radius - roundWidth / 2).toInt() // 圆环的半径
        paint.color = roundColor // 设置圆环的颜色
        paintCenter.color = centerColor

        // 设置paintCenter的样式为填充样式
        paintCenter.style = Paint.Style.FILL
        //  设置抗锯齿标志为真
        paintCenter.isAntiAlias = true

        // The stroke is centred on roundRadius, half its width in from radius, so its outer edge
        // stays inside the view.
        paint.style = Paint.Style.STROKE // 设置空心
        paint.strokeWidth = roundWidth // 设置圆环的宽度
        paint.isAntiAlias = true // 消除锯齿

        //canvas画圆环
        canvas.drawCircle(
            centre.toFloat(),
            centre.toFloat(),
            roundRadius.toFloat(),
            paint
        )



        //plus 画文字
        paint.strokeWidth = 0F
        paint.style = Paint.Style.FILL
        paint.color = textColor
        paint.textSize = textSize
        paint.typeface = Typeface.DEFAULT_BOLD // 设置字体
        // With max 0, setProgress clamps progress to 0, so 0f/0f is NaN and toInt gives 0 %.
        val percent = ((progress.toFloat() / max.toFloat() * 100).toInt()) //转化成百分比
        val textWidth: Float
        val text: String
        //canvas画中心圆背景
        canvas.drawCircle(
            centre.toFloat(),
            centre.toFloat(),
            (radius - roundWidth).toFloat(),
            paintCenter
        )
        when (style) {
            STROKE -> {
                if (textIsDisplayable) {
                    if (!showOnlyDefaultText) {
                        text = "$percent%"
                        textWidth = paint.measureText(text)
                        canvas.drawText(
                            text,
                            centre - textWidth / 2,
                            centre + textSize,
                            paint
                        ) // 画出进度百分比

                    } else {
                        text = defaultText
                        textWidth = paint.measureText(text)
                        // The baseline sits a third of the text size below centre to roughly
                        // centre the default label; the percent text uses a full text size.
                        canvas.drawText(text, centre - textWidth / 2, centre + textSize / 3, paint)
                    }
                }
            }
        }

        //绘制必要数据
        paint.strokeWidth = roundWidth // 设置圆环的宽度
        paint.color = roundProgressColor // 设置进度比完成部分的颜色
        // This is a square box of side 2*roundRadius around the centre; left and right copy top
        // and bottom, so they must be assigned after them.
        oval.apply {
            top = (centre - roundRadius).toFloat()
            left = oval.top
            bottom = (centre + roundRadius).toFloat()
            right = oval.bottom
        }
        when (style) {
            STROKE -> {
                paint.style = Paint.Style.STROKE
                // The arc starts at 12 o'clock with a negative sweep, so it runs
                // counter-clockwise; integer maths gives 2500 of 5000 a sweep of -360*2500/5000 =
                // -180, half the ring.
                canvas.drawArc(
                    oval,
                    -90f,
                    if (max == 0) 0f else (-360 * progress / max).toFloat(),
                    false,
                    paint
                )
            }
            FILL -> {
                paint.style = Paint.Style.FILL_AND_STROKE
                if (progress != 0) {
                    // 起始位置为6点钟方向，顺时针
                    canvas.drawArc(oval, 90f, (360 * progress / max).toFloat(), true, paint)
                }
            }
        }
    }

    @Synchronized
    fun setMax(max: Int) {
        // Throws IllegalArgumentException for negatives; it neither clamps the current progress
        // nor redraws, so the new max only shows on the next redraw.
        require(max >= 0) { "max not less than 0" }
        this.max = max
    }

    @Synchronized
    fun setProgress(progress: Int) {
        // Negatives throw, and values above max are clamped, e.g. 6000 with max 5000 draws a full
        // ring. postInvalidate lets this be called off the UI thread.
        require(progress >= 0) { "progress not less than 0" }
        var progressValue = progress
        val maxValue = max
        if (progressValue > maxValue) {
            progressValue = maxValue
        }
        if (progressValue <= maxValue) {
            this.progress = progressValue
            postInvalidate()
        }
    }

}
