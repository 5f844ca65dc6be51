package hy.sohu.com.app.circle.rate

import androidx.palette.graphics.Palette

/**
 * Only lets through swatches whose lightness is below 0.7.
 */
class LowScorePredicate : Palette.Filter {
	/**
	 * hsl[2] is the lightness component; a swatch at exactly 0.7 is rejected.
	 */
	override fun isAllowed(color: Int, hsl: FloatArray): Boolean {
		return hsl[2] < 0.7
	}
}
