package unnamed

import android.text.Layout
import android.text.StaticLayout
import android.widget.TextView

/**
 * Lays out a text the way a TextView draws it (its paint, padding and line spacing) at a given
 * width, so callers can count lines and heights before the text is shown.
 */
object TextLayoutBuilder {

    /**
     * Only the first [maxChars] characters are laid out. A null [breakStrategy] keeps the
     * StaticLayout default.
     */
    fun build(text: CharSequence, textView: TextView, width: Int, breakStrategy: Int?, maxChars: Int): Layout {
        val source = if (text.length > maxChars) text.subSequence(0, maxChars) else text
        val builder = StaticLayout.Builder.obtain(source, 0, source.length, textView.paint, maxOf(width, 0))
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setIncludePad(textView.includeFontPadding)
            .setLineSpacing(textView.lineSpacingExtra, textView.lineSpacingMultiplier)
        if (breakStrategy != null) {
            builder.setBreakStrategy(breakStrategy)
        }
        return builder.build()
    }
}
