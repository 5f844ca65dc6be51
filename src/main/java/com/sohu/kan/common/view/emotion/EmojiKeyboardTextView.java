/*
 * Emoji keyboard cell that dims to 70% opacity while pressed and returns to full opacity when the
 * touch ends, is cancelled or goes outside.
 */
package com.sohu.kan.common.view.emotion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class EmojiKeyboardTextView extends EmojiTextView {
  public EmojiKeyboardTextView(Context context) {
    super(context);
  }

  public EmojiKeyboardTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public EmojiKeyboardTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        setAlpha(0.7f);
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_OUTSIDE:
        setAlpha(1.0f);
        break;
      default:
        break;
    }
    // Normal TextView handling still runs, so click listeners keep firing.
    return super.onTouchEvent(event);
  }
}
