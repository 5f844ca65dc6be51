/*
 * Serializable config entry: bizCode is required, the rest optional, with show defaulting to
 * false.
 */
package hy.sohu.com.app.profile.bean

import java.io.Serializable

data class Entry(
        val bizCode: String,
        val desc: String? = null,
        val jumpUrl: String? = null,
        val maxCacheMillis: Long? = null,
        val show: Boolean? = false,
        val title: String? = null
):Serializable
