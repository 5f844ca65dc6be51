/*
 * Serves as the entry point for opening an ad URI. It trims the string, reads and lowercases its
 * scheme, picks a dispatcher through ProtocolMatcher and runs it. Each call builds a new
 * dispatcher, and dispatchers call back into dispatch to follow fallback or wrapped URIs. Every
 * Throwable is caught and printed, so callers never receive an exception.
 */
package com.sohu.scad.dispatcher

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import java.util.Locale

/**
 * 协议管理器
 */
object ProtocolManager {
    fun dispatch(context: Context?, uri: String, extra: Bundle?) {
        try {
            if (context == null || TextUtils.isEmpty(uri)) {
                return
            }
            var start = 0
            var end = uri.length - 1
            var unMatchStart = false
            while (start <= end) {
                val value = if (unMatchStart) uri[end] else uri[start]
                val matchStart = value <= ' '
                if (!unMatchStart) {
                    if (!matchStart) {
                        unMatchStart = true
                    } else {
                        start++
                    }
                } else {
                    if (!matchStart) {
                        break
                    }
                    end--
                }
            }
            val content = uri.subSequence(start, end + 1).toString()
            val parse = Uri.parse(content)
            val scheme = parse.scheme
            val lowerCaseScheme = if (TextUtils.isEmpty(scheme)) {
                ""
            } else {
                scheme?.lowercase(Locale.getDefault())
            }
            val dispatcher = getDispatcher(lowerCaseScheme)
            try {
                // A null extra is replaced by an empty Bundle, so every dispatcher receives one.
                dispatcher.setContext(context).setScheme(lowerCaseScheme).setUri(content).dispatch(extra ?: Bundle())
                // After dispatching, the application context replaces the caller's context, so the
                // dispatcher no longer references the caller's context.
                dispatcher.setContext(context.applicationContext)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun getDispatcher(scheme: String?): Dispatcher {
        // Unknown, empty or null schemes match -1 and fall through to DefaultDispatcher.
        return when (ProtocolMatcher.match(scheme)) {
            ProtocolMatcher.WEIXIN_MP -> {
                WeiXinMPDispatcher()
            }
            ProtocolMatcher.AD_DEEPLINK -> {
                AdDeepLinkDispatcher()
            }
            ProtocolMatcher.HTTP -> {
                HttpDispatcher()
            }
            else -> {
                DefaultDispatcher()
            }
        }
    }
}
