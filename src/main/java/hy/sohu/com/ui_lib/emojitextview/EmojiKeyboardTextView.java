/*
 * Gives an emoji text view press feedback by dimming it to 70% opacity on touch-down and restoring
 * full opacity when the gesture ends, while normal touch handling still runs.
 */
package hy.sohu.com.ui_lib.emojitextview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 点击时透明度变化的TextView。
 */
public class EmojiKeyboardTextView extends EmojiTextView {

    public EmojiKeyboardTextView(Context context) {
        super(context, null);
    }

    public EmojiKeyboardTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiKeyboardTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setAlpha(0.7f);
                break;
            // Release, cancel and outside touches all reset alpha, so an interrupted gesture never
            // leaves the view dimmed.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                setAlpha(1);
                break;
        }
        // Only appearance changes here; the parent still decides whether the event is consumed, so
        // clicks keep working.
        return super.onTouchEvent(event);
    }
}
