/*
 * Clickable text span for the start-to-end range of a link, drawn in a color resource with no
 * underline. A click runs clickAction when one is set; otherwise it opens a web page through
 * WebPageLauncher using label and extra. ClickGuard drops rapid repeat clicks.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;

public final class LinkSpan2 extends ClickableSpan {
    public final int end;

    /**
     * When null, a click opens the web page instead.
     */
    public Function0 clickAction;

    public String extra;
    public int colorResId;

    public final String label;

    public final String url;
    public final int start;

    // Bits 16, 32 and 64 of mask select the defaults for extra, colorResId and clickAction
    public LinkSpan2(String label, String url, int start, int end, String extra, int colorResId, Function0 clickAction, int mask, DefaultConstructorMarker marker) {
        // For example, mask 48 sets bits 16 and 32, which gives extra "0" and the Blu_1 color but
        // keeps the passed clickAction. Other bits in mask have no effect here.
        this(label, url, start, end, (mask & 16) != 0 ? "0" : extra, (mask & 32) != 0 ? R.color.Blu_1 : colorResId, (mask & 64) != 0 ? null : clickAction);
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getUrl() {
        return this.url;
    }

    public final int getEnd() {
        return this.end;
    }

    public final int getStart() {
        return this.start;
    }

    public final void setColorResId(int i) {
        this.colorResId = i;
    }

    public LinkSpan2(String label, String url, int start, int end,
                     String extra, int colorResId, Function0 clickAction) {
        this.label = label;
        this.url = url;
        this.start = start;
        this.end = end;
        this.extra = extra;
        this.colorResId = colorResId;
        this.clickAction = clickAction;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        Function0 action2 = this.clickAction;
        if (action2 == null) {
            WebPageLauncher.open(v.getContext(), this.label, null, this.extra);
        } else {
            if (action2 == null) {
                return;
            }
            action2.invoke();
        }
    }

    @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
    public void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        // The color resource is resolved against the application context on every draw, so a value
        // set through setColorResId shows the next time the span is drawn.
        textPaint.setColor(ContextCompat.getColor(HyApp.getAppContext(), this.colorResId));
        textPaint.setUnderlineText(false);
    }
}
