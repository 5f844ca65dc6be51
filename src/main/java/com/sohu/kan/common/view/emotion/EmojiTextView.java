/*
 * TextView that turns emoji codes in its text into image spans whenever text is set: first through
 * SysEmojiHandler, then, if enabled, through SohuEmojiHandler at a slightly larger size. Sizes,
 * range and options come from SnsEmoji style attributes, or from the text size when no attributes
 * are given. Blank text hides the view.
 */
package com.sohu.kan.common.view.emotion;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.common.utils.view.ScreenUtils;

public class EmojiTextView extends TextView {

  private String TAG = "EmojiTextView";

  /* 表情的大小 */
  public int emojiSize;

  /* 表情的位置 */
  private int emojiTextStart = 0;

  /* 需要设置表情的位置的长度 */
  private int emojiTextLength = -1;

  public boolean useSystemDefaultEmoji = false;

  private boolean useSelfEmoji = true;

  public int lineSpace;

  private int sizeExtra;

  public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(attrs);
  }

  public EmojiTextView(Context context) {
    this(context, null);
  }

  public EmojiTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private void init(AttributeSet attrs) {
    // sizeExtra is 2dp in pixels. It enlarges emojis that would otherwise be no larger than the
    // text, and it is added again for SohuEmojiHandler icons.
    sizeExtra = ScreenUtils.dp2Px(getContext(), 2);
    if (attrs == null) {
      emojiSize = (int) getTextSize();
    } else {
      TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SnsEmoji);
      emojiSize = (int) typedArray.getDimension(0, getTextSize());
      // Applies only when attributes are given; for example, a 42px text size with a 6px extra
      // gives 48px.
      if (emojiSize <= getTextSize()) {
        emojiSize += sizeExtra;
      }
      emojiTextStart = typedArray.getInteger(3, 0);
      emojiTextLength = typedArray.getInteger(4, -1);
      useSystemDefaultEmoji = typedArray.getBoolean(8, false);
      useSelfEmoji = typedArray.getBoolean(5, true);
      lineSpace = (int) typedArray.getDimension(2, 0);
      typedArray.recycle();
    }
    // The TextView constructor sets text before these fields are initialised, so the text is
    // processed again with the loaded settings.
    setText(getText());
  }

  public void setEmojiSize(int size) {
    emojiSize = size;
  }

  @Override
  public void setText(CharSequence text, BufferType type) {
    // Null, empty or whitespace-only text hides the view and stores an empty string.
    if (text == null || text.toString().trim().length() == 0) {
      setVisibility(View.GONE);
      super.setText(new SpannableStringBuilder(""), type);
      return;
    }
    setVisibility(View.VISIBLE);

    isEllipsisSelf = false;
    SpannableStringBuilder spannable = new SpannableStringBuilder(text);
    SysEmojiHandler.addEmojis(getContext(), spannable, emojiSize, emojiTextStart, emojiTextLength, useSystemDefaultEmoji, lineSpace);
    if (useSelfEmoji) {
      SohuEmojiHandler.getInstance().emojiCode2Icon(getContext(), spannable, (emojiSize + sizeExtra), lineSpace);
    }
    super.setText(spannable, type);
  }

  /**
   * Clicking the unfold view flips feed.showAllText and then sets the same text again.
   */
  public void setTextForAllText(TextView unfold, final CharSequence charSequence, final Feed feed) {
    unfold.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (feed.showAllText) {
          feed.showAllText = false;
          setText(charSequence);
        } else {
          feed.showAllText = true;
          setText(charSequence);
        }
      }
    });
  }

  private boolean isEllipsisSelf;

  @Override
  protected void onDraw(Canvas canvas) {

    super.onDraw(canvas);
  }
}
