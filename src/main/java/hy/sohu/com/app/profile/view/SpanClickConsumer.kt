/*
 * Rx consumer for clicked text spans: a UrlClickSpan opens its url as a web page using the
 * application context, and other spans do nothing.
 */
package hy.sohu.com.app.profile.view

import android.text.style.ClickableSpan

import hy.sohu.com.app.HyApp

import io.reactivex.functions.Consumer

import unnamed.UrlClickSpan
import unnamed.WebPageLauncher

class SpanClickConsumer : Consumer<Any>{
    override fun accept(span: Any) {
        // A value that is not a ClickableSpan throws ClassCastException here.
        onSpanClick(span as ClickableSpan)
    }

    fun onSpanClick(span: ClickableSpan) {
        if (span is UrlClickSpan) {
            WebPageLauncher.openWithBundle(HyApp.getContext(), span.url, null)
        }
    }
}
