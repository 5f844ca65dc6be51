/*
 * Draws an image span shifted vertically: the drawable's bottom is placed at the text baseline
 * plus the font descent, then moved by offsetY pixels, where negative values raise it. The canvas
 * is saved before the translate and restored in finally, so the shift never reaches later drawing.
 */
package hy.sohu.com.app.tagline.view.widgets

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan

/**
 * @description :是 ImageSpan 类的一个自定义实现，用于将图片插入到文本中，并可以
 * 通过 offsetY 参数对图片在垂直方向上的位置进行微调
 */
class OffsetImageSpan(private val spanDrawable: Drawable, private val offsetY: Int) : ImageSpan(spanDrawable, DynamicDrawableSpan.ALIGN_BASELINE) {

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val drawable = spanDrawable
        val saveCount = canvas.save()
        try {
            // 默认情况下，ALIGN_BASELINE 会将图片底部与文本的 baseline 对齐，我们在此基础上做了一些微调：
            // 以 baseline（y）为基准，图片底部再下移文本的 descent，最后按 offsetY 调整
            canvas.translate(x, (y - drawable.bounds.bottom + paint.fontMetricsInt.descent + offsetY).toFloat())
            drawable.draw(canvas)
        } finally {
            canvas.restoreToCount(saveCount)
        }
    }
}
