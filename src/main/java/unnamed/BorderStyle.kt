package unnamed

import androidx.annotation.ColorRes

/**
 * How an icon glyph is drawn on its square: a background colour (0 for none), the corner radius of
 * that background in dp, and the share of the square the glyph fills (1 fills it).
 */
data class BorderStyle @JvmOverloads constructor(
    @ColorRes val backgroundColor: Int = 0,
    val cornerRadius: Int = 0,
    val strokeWidth: Float = 1f,
)
