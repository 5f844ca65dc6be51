package com.sohu.scad.dispatcher

import android.os.Bundle
import android.text.TextUtils
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

/**
 * 默认协议分发
 */
class DefaultDispatcher : Dispatcher() {
    override fun dispatch(extra: Bundle?) {
        val sb = StringBuilder("addeeplink://action=")
        var encodeUri = ""
        // ProtocolManager always passes a non-null Bundle.
        var encodeLink: String? = extra!!.getString("backup_url")
        try {
            encodeUri = URLEncoder.encode(mUri, "UTF-8")
            if (!TextUtils.isEmpty(encodeLink)) {
                encodeLink = URLEncoder.encode(encodeLink, "UTF-8")
            }
        } catch (ignored: UnsupportedEncodingException) {
        }
        sb.append(encodeUri).append("&link=").append(encodeLink)
        ProtocolManager.dispatch(mContext, sb.toString(), extra)
    }
}
