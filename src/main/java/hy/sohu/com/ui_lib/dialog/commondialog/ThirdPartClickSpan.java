/*
 * Clickable span for the optional third range of a dialog's content text. On click it sends the
 * substring between the shared start and end offsets, with index 2, to the shared
 * SpanClickListener, and it paints the range in the shared colour.
 */
package hy.sohu.com.ui_lib.dialog.commondialog;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import kotlin.jvm.internal.Ref;

public final class ThirdPartClickSpan extends ClickableSpan {
    public final Ref.ObjectRef<ButtonListeners.SpanClickListener> listenerRef;
    public final Ref.ObjectRef<String> textRef;
    public final Ref.IntRef startRef;
    public final Ref.IntRef endRef;
    public final Ref.IntRef colorRef;

    @Override
    public void onClick(View view) {
        view.getClass();
        ButtonListeners.SpanClickListener listener = (ButtonListeners.SpanClickListener) this.listenerRef.element;
        if (listener != null) {
            // The values are read from the shared holders when the click happens: a null text
            // gives the listener null, and offsets past the string make substring throw.
            listener.onSpanClick(view, (String) this.textRef.element != null ? ((String) this.textRef.element).substring(this.startRef.element, this.endRef.element) : null, 2);
        }
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.getClass();
        // super.updateDrawState is not called, so the range is drawn in this colour without an
        // underline.
        tp.setColor(this.colorRef.element);
    }

    public ThirdPartClickSpan(Ref.ObjectRef<ButtonListeners.SpanClickListener> listenerRef, Ref.ObjectRef<String> textRef, Ref.IntRef startRef, Ref.IntRef endRef, Ref.IntRef colorRef) {
        this.listenerRef = listenerRef;
        this.textRef = textRef;
        this.startRef = startRef;
        this.endRef = endRef;
        this.colorRef = colorRef;
    }
}
