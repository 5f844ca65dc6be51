/*
 * Text view that paints a vertical gradient bar across its full width along the bottom lineHeight
 * pixels, behind the text. The gradient is first built in initPaint, is rebuilt with the real
 * height in onSizeChanged, and is rebuilt again by setGradientColors. onDraw only applies the
 * current gradient to the paint, then draws the bar before the text so the text sits on top.
 */
package hy.sohu.com.app.circle.view.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import hy.sohu.com.comm_lib.utils.DensityUtils
class CustomUnderLineTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    private lateinit var paint: Paint
    private lateinit var gradient: LinearGradient

    // 渐变颜色
    private var startColor: Int = Color.parseColor("#1affe801")

    // 渐变颜色
    private var endColor: Int = Color.parseColor("#ffffca02")
    // 下划线高度
    private var lineHeight: Int = DensityUtils.dp2px(context, 7f)

    init {
        initPaint(context)
    }

    /**
     * The shader uses absolute y coordinates, so it must follow the height; for example h=100 and
     * lineHeight=21 give a gradient from y=79 to y=100.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        gradient = LinearGradient(
            0f, h - lineHeight.toFloat(),
            0f, h.toFloat(),
            startColor, endColor,
            Shader.TileMode.CLAMP
        )
    }

    override fun onDraw(canvas: Canvas) {
        // 设置渐变
        paint.shader = gradient
        // 绘制下划线
        canvas.drawRect(0f, height - lineHeight.toFloat(), width.toFloat(), height.toFloat(), paint)
        // 调用父类的 onDraw 方法绘制文字
        super.onDraw(canvas)
    }

    /**
     * At construction the height is still 0, so this first gradient spans y=-lineHeight to 0 and
     * is replaced once onSizeChanged runs.
     */
    fun initPaint(context: Context) {
        paint = Paint()
        paint.isAntiAlias = true

        gradient = LinearGradient(
            0f, height - lineHeight.toFloat(),
            0f, height.toFloat(),
            startColor, endColor,
            Shader.TileMode.CLAMP
        )

    }

    /**
     * lineHeight is taken in pixels here, unlike the 7dp default; invalidate triggers a redraw
     * with the new gradient.
     */
    fun setGradientColors(startColor: Int, endColor: Int, lineHeight: Int) {
        this.startColor = startColor
        this.endColor = endColor
        this.lineHeight = lineHeight
        gradient = LinearGradient(
            0f, height - this.lineHeight.toFloat(),
            0f, height.toFloat(),
            startColor, endColor,
            Shader.TileMode.CLAMP
        )
        invalidate()
    }
}
