/*
 * Holds a logo URL with its width and height, Serializable for Java object serialization.
 */
package hy.sohu.com.app.userguide.bean

import java.io.Serializable

data class CircleLogo(
        var url: String,
        var width: Int,
        var height: Int
) : Serializable
