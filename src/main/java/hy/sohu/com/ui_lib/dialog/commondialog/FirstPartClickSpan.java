/*
 * Clickable span for the first range of a dialog's content text. On click it passes the substring
 * between the shared start and end offsets, with index 0, to the shared SpanClickListener, and it
 * draws the range in the shared colour. The holders are shared with the code that created the
 * span.
 */
package hy.sohu.com.ui_lib.dialog.commondialog;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import kotlin.jvm.internal.Ref;

public final class FirstPartClickSpan extends ClickableSpan {
    public final Ref.ObjectRef<ButtonListeners.SpanClickListener> listenerRef;
    public final Ref.ObjectRef<String> textRef;
    public final Ref.IntRef startRef;
    public final Ref.IntRef endRef;
    public final Ref.IntRef colorRef;

    @Override
    public void onClick(View view) {
        view.getClass();
        ButtonListeners.SpanClickListener listener = listenerRef.element;
        if (listener != null) {
            // Offsets and text are read from the holders at click time; offsets outside the string
            // make substring throw.
            listener.onSpanClick(view, this.textRef.element != null ? ((String) this.textRef.element).substring(startRef.element, endRef.element) : null, 0);
        }
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.getClass();
        // super.updateDrawState is not called, so the range gets only this colour and no
        // underline.
        tp.setColor(this.colorRef.element);
    }

    public FirstPartClickSpan(Ref.ObjectRef<ButtonListeners.SpanClickListener> listenerRef, Ref.ObjectRef<String> textRef, Ref.IntRef startRef, Ref.IntRef endRef, Ref.IntRef colorRef) {
        this.listenerRef = listenerRef;
        this.textRef = textRef;
        this.startRef = startRef;
        this.endRef = endRef;
        this.colorRef = colorRef;
    }

}
