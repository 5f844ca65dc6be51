package hy.sohu.com.app.circle.rate

import unnamed.tf6

/**
 * Accepts only colors whose third component (hsv[2]) is below 0.7.
 */
class LowScoreFilter : tf6.c_2 {
    /**
     * The check is strict, so hsv[2] of exactly 0.7 is rejected. color is ignored.
     */
    override fun a(color: Int, hsv: FloatArray): Boolean {
        if (hsv[2] < 0.7) {
            return true
        }
        return false
    }
}
