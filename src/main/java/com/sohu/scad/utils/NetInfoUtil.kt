/*
 * Wraps http(s) image URLs in a GlideUrl that carries the SDK's User-Agent header, and passes any
 * other value through unchanged. The caller therefore receives either a GlideUrl or the original
 * String.
 */
package com.sohu.scad.utils

import android.text.TextUtils
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.Headers
import com.sohu.framework.http.SohuHttpParams
import java.util.LinkedHashMap
import java.util.Locale

object NetInfoUtil {
    /**
     * SDK网络请求Header信息.
     */
    private val glideHeader: MutableMap<String, String> = LinkedHashMap()

    init {
        glideHeader["User-Agent"] = SohuHttpParams.USER_AGENT
    }

    private fun getGlideHeader(): MutableMap<String, String> {
        return glideHeader
    }

    /**
     * Glide加载图片时使用的 Headers 对象
     */
    private val GLIDE_DEF_HEADERS: Headers = Headers {
        getGlideHeader()
    }

    /**
     * glide加载图片携带请求头参数
     *
     * @param picUrl
     * @return [GlideUrl]
     */
    fun getGlideUrlWithHead(picUrl: String): Any {
        return if (!TextUtils.isEmpty(picUrl)) {
            // The "http" prefix test alone already matches "https". Other values, such as local
            // paths, are returned as they are.
            if (picUrl.lowercase(Locale.getDefault()).startsWith("http") || picUrl.lowercase(Locale.getDefault()).startsWith("https")) {
                return GlideUrl(picUrl, GLIDE_DEF_HEADERS)
            } else {
                picUrl
            }
        } else {
            picUrl
        }
    }
}
