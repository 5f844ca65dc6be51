/*
 * A clickable text span that forwards taps to a settable listener and draws its text in the Blu_1
 * color; with no listener set, a tap does nothing.
 */
package hy.sohu.com.app.chat.view.widgets;

import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;

public class ChatMsgClickSpann extends ClickableSpan {

    private View.OnClickListener listener;
    private TextPaint textPaint;

    public ChatMsgClickSpann() {
        textPaint = new TextPaint();
    }

    /**
     * Returns 0 for null or empty input; otherwise it measures with the span's own default
     * TextPaint, not the paint the widget draws with, so the view's text size is not applied.
     */
    public float getStringWidth(String str) {
        if (TextUtils.isEmpty(str)) return 0;
        return textPaint.measureText(str);
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    public void setOnClickListener(View.OnClickListener chatMsgClickListener) {
        this.listener = chatMsgClickListener;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // The parent call applies the default link styling, such as the underline, before the
        // color is overridden.
        super.updateDrawState(ds);
        ds.setColor(HyApp.f().getResources().getColor(R.color.Blu_1));
    }
}
