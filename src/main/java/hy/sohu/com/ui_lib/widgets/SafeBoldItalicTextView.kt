/*
 * Widens a text view whose text carries a bold-italic style span. After the normal measure pass,
 * the plain text is measured with the view's paint and 4dp is added. The measured width is then
 * raised to that value, capped by the width spec unless the spec is unspecified.
 */
package hy.sohu.com.ui_lib.widgets

import android.content.Context
import android.graphics.Typeface
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView

/**
 * 文本含有加粗倾斜（StyleSpan(BOLD_ITALIC)）时，若测量宽度小于 Paint 测量的文本宽度加上额外宽度，
 * 则加宽到该宽度（不超过父布局给定的尺寸）。
 */
class SafeBoldItalicTextView constructor(
    context: Context,
    attrs: AttributeSet?,
) : AppCompatTextView(context, attrs) {

    /** 在测量的文本宽度基础上额外加宽 4dp */
    @JvmField
    val extraWidthPx: Float =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            4f,
            resources.displayMetrics,
        )

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (!hasBoldItalicSpan()) return
        // toString drops the spans, so the paint measures the plain text as one line in the view's
        // own typeface and size.
        val text = this.text?.toString() ?: ""
        val textWidth = paint.measureText(text) + extraWidthPx
        val currentWidth = measuredWidth
        if (currentWidth < textWidth) {
            // Unless the width spec is unspecified, the width is capped at the spec size. With 108
            // wanted and a spec size of 104, the width is 104.
            val newWidth = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                textWidth.toInt()
            } else {
                textWidth.toInt().coerceAtMost(MeasureSpec.getSize(widthMeasureSpec))
            }
            setMeasuredDimension(newWidth, measuredHeight)
        }
    }

    /**
     * Returns true at the first StyleSpan whose style is BOLD_ITALIC. Text that is not Spanned,
     * such as a plain String, gives false.
     */
    fun hasBoldItalicSpan(): Boolean {
        val s = text as? Spanned ?: return false
        s.getSpans(0, s.length, StyleSpan::class.java).forEach { span ->
            if (span.style == Typeface.BOLD_ITALIC) return true
        }
        return false
    }
}
