/*
 * Draws a rounded-rectangle ring of width strokeWidth, colored left to right through the given
 * colors; the ring shape and the gradient shader are both set once in init.
 */
package hy.sohu.com.app.login.utils

import android.graphics.LinearGradient
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape

/**
 * Description 描边带左右渐变色的Drawable
 *
 */

class StrokeGradientLRDrawable(colors: IntArray, radius: Float, strokeWidth: Float) : ShapeDrawable() {
    init {
        val outerR = radius
        // The inner corners use radius minus strokeWidth so the inner edge stays parallel to the
        // outer one; radius 20 and stroke 2 give 18.
        val innerR = outerR - strokeWidth

        val outerRadii = floatArrayOf(
            outerR, outerR, outerR,
            outerR, outerR, outerR,
            outerR, outerR
        )
        // Equal insets on all four sides cut out the middle, so only the strokeWidth band is
        // painted.
        val inset = RectF(strokeWidth, strokeWidth, strokeWidth, strokeWidth)

        val innerRadii = floatArrayOf(
            innerR, innerR, innerR,
            innerR, innerR, innerR,
            innerR, innerR
        )

        shape = RoundRectShape(outerRadii, inset, innerRadii)

        shaderFactory = object : ShaderFactory() {
            override fun resize(width: Int, height: Int): Shader {
                // The end y stays 0, so the gradient is purely horizontal and is rebuilt for each
                // new width.
                return LinearGradient(0f, 0f, width.toFloat(), 0f, colors, null, Shader.TileMode.CLAMP)
            }
        }
    }
}
