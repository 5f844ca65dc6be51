/*
 * Holds the state that every dispatcher shares: the context, the scheme, the raw URI and the query
 * parameters parsed from it. setUri parses the URI at once, so getParama and getDecodeParam see
 * values only after it has been called. mContext must be set before dispatch uses it, and the
 * setters return this so the calls can be chained.
 */
package com.sohu.scad.dispatcher

import android.content.Context
import com.sohu.scad.dispatcher.IDispatcher.Companion.SCHEME_TAG
import android.text.TextUtils
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

/**
 * 协议分发基类
 */
abstract class Dispatcher : IDispatcher {

    lateinit var mContext: Context
    var mUri: String? = null
    var mQuery: String = ""
    var mHost: String = ""
    var mBody: String = ""
    var mScheme: String? = null
    var mParams: MutableMap<String, String> = LinkedHashMap()

    override fun setContext(context: Context): IDispatcher {
        mContext = context
        return this
    }

    override fun setScheme(scheme: String?): IDispatcher {
        mScheme = scheme
        return this
    }

    override fun setUri(uri: String): IDispatcher {
        mUri = uri
        parseUri(uri)
        return this
    }

    /**
     * Parsing happens only when "://" appears after position 0. Otherwise mParams stays empty and
     * every lookup returns "". mHost holds the text before the first '?', with the scheme
     * included.
     */
    private fun parseUri(uri: String) {
        val index = uri.indexOf(SCHEME_TAG)
        if (index > 0) {
            if (uri.contains("?")) {
                mHost = uri.substring(0, uri.indexOf('?'))
            }
            mBody = uri.substring(index + SCHEME_TAG.length)
            if (!TextUtils.isEmpty(mBody)) {
                parseQuery(mBody)
            }
        }
    }

    private fun parseQuery(uri: String) {
        mQuery = uri
        var params = uri
        if (uri.contains(SCHEME_TAG)) {
            params = uri.substring(uri.indexOf(SCHEME_TAG) + SCHEME_TAG.length)
        }
        // 查询串的位置按原始内容中的 '?' 计算
        if (uri.contains("?")) {
            params = uri.substring(uri.indexOf('?') + 1)
        }
        if (!TextUtils.isEmpty(params)) {
            for (param in params.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()) {
                val pair = param.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val length = pair.size
                if (length > 0 && !TextUtils.isEmpty(pair[0])) {
                    if (length > 1 && !TextUtils.isEmpty(pair[1])) {
                        mParams[pair[0]] = pair[1]
                    } else {
                        mParams[pair[0]] = ""
                    }
                }
            }
        }
    }

    /**
     * Returns "" for an absent key, so a missing parameter reads as an empty string and not as
     * null.
     */
    fun getParama(key: String?): String? {
        return if (mParams.containsKey(key)) {
            mParams[key]
        } else ""
    }

    @Throws(UnsupportedEncodingException::class)
    fun getDecodeParam(key: String): String {
        return URLDecoder.decode(getParama(key), "UTF-8")
    }

}
