/*
 * Serializable pair of an integer type tag and an optional bitmap.
 */
package hy.sohu.com.app.ugc.videoedit

import android.graphics.Bitmap

import java.io.Serializable

data class VideoFrame(
        var type: Int,

        var bitmap: Bitmap?
) : Serializable
