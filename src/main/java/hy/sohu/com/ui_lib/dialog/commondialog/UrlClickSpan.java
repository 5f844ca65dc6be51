/*
 * Clickable span that stands in for a URLSpan. A click does not open the link; it passes the
 * span's URL and its index among all replaced URLSpans to the shared SpanClickListener. Drawing
 * uses the shared colour.
 */
package hy.sohu.com.ui_lib.dialog.commondialog;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Ref;

public final class UrlClickSpan extends ClickableSpan {
    public final Ref.ObjectRef<ButtonListeners.SpanClickListener> listenerRef;
    public final URLSpan span;
    public final URLSpan[] spans;
    public final Ref.IntRef colorRef;

    @Override
    public void onClick(View view) {
        view.getClass();
        ButtonListeners.SpanClickListener listener = this.listenerRef.element;
        if (listener != null) {
            String url = this.span.getURL();
            // A null URL is reported as an empty string, so the listener never receives null here.
            String accessUrl = url == null ? "" : url;
            // The index is found by searching this array; a span not contained in it would be
            // reported as -1.
            URLSpan[] allSpans = this.spans;
            allSpans.getClass();
            // the last argument is the position of the clicked link among all links of the text
            listener.onSpanClick(view, accessUrl, ArraysKt.indexOf(allSpans, this.span));

        }
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.getClass();
        // super.updateDrawState is not called, so the link shows only this colour and no
        // underline.
        tp.setColor(this.colorRef.element);
    }

    public UrlClickSpan(Ref.ObjectRef<ButtonListeners.SpanClickListener> listenerRef, URLSpan span, URLSpan[] spans, Ref.IntRef colorRef) {
        this.listenerRef = listenerRef;
        this.span = span;
        this.spans = spans;
        this.colorRef = colorRef;
    }
}
