/*
 * Serializable value holding a view's translation, scale and optional clip bounds; defaults are
 * zero offset, unit scale.
 */
package hy.sohu.com.app.common.util

import android.graphics.Rect

import java.io.Serializable

data class ViewTweenConfig(
    var translationX: Float = 0f,
    var translationY: Float = 0f,
    var scaleX: Float = 1f,
    var scaleY: Float = 1f,
    var clipBounds: Rect? = null,
) : Serializable
