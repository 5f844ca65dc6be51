/*
 * Builds the fold-screen extension parameter. getFoldScreenParam maps the device state to 0, 2 or
 * 3, and getAdExtendEncoded wraps that value as fold_screen=N. It then Base64-encodes the text
 * without line breaks and URL-encodes the result, returning an empty string if anything throws.
 */
package com.sohu.scad.native_.request

import android.util.Base64
import com.sohu.scadsdk.utils.DeviceUtils
import java.net.URLEncoder

object NewsClientUtils {

    fun getAdExtendEncoded(): String {
        return try {
            val original = "fold_screen=${getFoldScreenParam()}"
            val encoded = Base64.encodeToString(original.toByteArray(), Base64.NO_WRAP);
            URLEncoder.encode(encoded, "utf-8")
        } catch (e: Throwable) {
            ""
        }
    }

    fun getFoldScreenParam(): Int {
        if (!DeviceUtils.isFoldScreen()) {
            return 0
        }
        return if (DeviceUtils.isSpreadFoldScreen()) {
            3
        } else {
            2
        }
    }
}
