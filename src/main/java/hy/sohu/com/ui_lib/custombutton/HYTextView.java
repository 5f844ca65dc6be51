/*
 * Adapts TextView to the TextLayer interface, so HyCustomButton can set a label through the
 * interface without depending on this concrete view class.
 */
package hy.sohu.com.ui_lib.custombutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.TextLayer;

public class HYTextView extends TextView implements TextLayer {
    public HYTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }
    public HYTextView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }
    @Override
    public void setTextValue(CharSequence charSequence) {
        // Forwards the value unchanged to TextView's text.
        setText(charSequence);
    }
}
