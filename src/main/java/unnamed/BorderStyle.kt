package unnamed

import androidx.annotation.ColorRes

/**
 * How an icon-font glyph is outlined: [borderColor] (a colour resource, 0 for none) drawn around
 * the glyph [borderWidth] pixels wide, and [strokeWidth] dp of extra stroke in the icon's own
 * colour that makes the glyph bolder.
 */
data class BorderStyle(
    @ColorRes val borderColor: Int = 0,
    val borderWidth: Int = 0,
    val strokeWidth: Float = 0f
)
