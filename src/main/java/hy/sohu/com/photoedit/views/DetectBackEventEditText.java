/*
 * An AppCompatEditText subclass whose only override hands onKeyPreIme straight to the superclass,
 * so it behaves like the base edit text.
 */
package hy.sohu.com.photoedit.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class DetectBackEventEditText extends AppCompatEditText {

    public interface OnKeyPreImeListener{
    }

    /**
     * The context-and-attributes constructor is the one the layout inflater calls when this view
     * is declared in XML.
     */
    public DetectBackEventEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyPreImeListener(OnKeyPreImeListener listener) {

    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        return super.onKeyPreIme(keyCode, event);
    }
}
