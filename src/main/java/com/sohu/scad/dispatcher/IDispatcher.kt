/*
 * Declares the chainable steps that ProtocolManager calls in order: setContext, setScheme, setUri,
 * then dispatch with the extra Bundle. SCHEME_TAG is the separator the base parser splits on.
 */
package com.sohu.scad.dispatcher

import android.content.Context
import android.os.Bundle
import java.io.UnsupportedEncodingException

/**
 *
 * 协议分发器
 */
interface IDispatcher {
    fun setContext(context: Context): IDispatcher
    fun setScheme(scheme: String?): IDispatcher
    fun setUri(uri: String): IDispatcher
    @Throws(UnsupportedEncodingException::class)
    fun dispatch(extra: Bundle?)

    companion object {
        const val SCHEME_TAG = "://"
    }
}
