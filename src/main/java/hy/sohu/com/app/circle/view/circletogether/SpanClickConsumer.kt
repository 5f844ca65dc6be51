/*
 * Receives clicked spans from the notice text and opens a web page for URL spans; any other span
 * type is ignored.
 */
package hy.sohu.com.app.circle.view.circletogether

import android.text.style.ClickableSpan
import hy.sohu.com.app.HyApp
import io.reactivex.functions.Consumer
import unnamed.UrlClickSpan
import unnamed.WebPageLauncher

class SpanClickConsumer : Consumer<ClickableSpan> {

    override fun accept(o: ClickableSpan) {
        onSpanClicked(o)
    }

    /**
     * 处理Span的点击事件
     */
    private fun onSpanClicked(span: ClickableSpan) {
        if (span is UrlClickSpan) {
            WebPageLauncher.openWithBundle(HyApp.getContext(), span.getUrl(), null)
        }
    }
}
