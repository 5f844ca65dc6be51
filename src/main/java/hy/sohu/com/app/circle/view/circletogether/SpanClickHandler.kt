/*
 * Receives clicked spans as an RxJava consumer and passes each ActionSpan's action to
 * ActionExecutor with the application context.
 */
package hy.sohu.com.app.circle.view.circletogether

import android.text.style.ClickableSpan

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.actions.executor.ActionExecutor
import hy.sohu.com.app.profile.utils.ActionSpan

import io.reactivex.functions.Consumer

internal class SpanClickHandler : Consumer<ClickableSpan> {
    override fun accept(span: ClickableSpan) {
        // Any other ClickableSpan type is ignored, so its click does nothing here.
        if (span is ActionSpan) {
            ActionExecutor.execute(HyApp.getContext(), span.action, null)
        }
    }
}
