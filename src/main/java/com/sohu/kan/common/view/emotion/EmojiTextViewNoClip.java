/*
 * Emoji-rendering TextView like EmojiTextView that also keeps the raw text it was given and does
 * its own end ellipsis. setText stores the unprocessed text and type, then builds emoji spans.
 * getText returns the stored raw text, so setMaxLines and init can rebuild the spans from it. When
 * ellipsize is END, onDraw checks the laid-out text for emoji spans and U+FEFF characters, swaps
 * in a truncated copy ending in '…' through setTextEllipsisSelf, and skips that draw. The
 * isEllipsisSelf flag stops the truncated text from being cut again until setText runs.
 */
package com.sohu.kan.common.view.emotion;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.emotion.emoji.SpanEmoji;

public class EmojiTextViewNoClip extends TextView {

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

  public EmojiTextViewNoClip(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(attrs);
  }

  public EmojiTextViewNoClip(Context context) {
    this(context, null);
  }

  public EmojiTextViewNoClip(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private void init(AttributeSet attrs) {
    sizeExtra = ScreenUtils.dp2Px(getContext(), 2);
    if (attrs == null) {
      emojiSize = (int) getTextSize();
    } else {
      TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SnsEmoji);
      emojiSize = (int) typedArray.getDimension(0, getTextSize());
      emojiTextStart = typedArray.getInteger(3, 0);
      emojiTextLength = typedArray.getInteger(4, -1);
      useSystemDefaultEmoji = typedArray.getBoolean(8, false);
      lineSpace = (int) typedArray.getDimension(2, 0);
      useSelfEmoji = typedArray.getBoolean(5, true);
      typedArray.recycle();
    }
    // Unlike in EmojiTextView, this enlargement also applies when no attributes are given.
    if (emojiSize <= getTextSize()) {
      emojiSize += sizeExtra;
    }
    // Processes again the text set by the TextView constructor, which ran before these fields were
    // initialised.
    setText(getText());
  }

  @Override
  public CharSequence getText() {
    // Returns the unprocessed text from the last setText, not the spanned text on screen.
    return mText;
  }

  private CharSequence mText;
  private BufferType mType;

  @Override
  public void setText(CharSequence text, BufferType type) {
    if (mText == null) {
      mText = "";
    }
    // Keeps the raw input so getText, setMaxLines and onDraw can rebuild from it.
    mText = text;
    mType = type;
    // Blank text is shown as an empty string, and unlike in EmojiTextView the view stays visible.
    if (text == null || text.toString().trim().length() == 0) {
      super.setText(new SpannableStringBuilder(""), type);
      return;
    }

    // New text may need truncating, so onDraw is allowed to ellipsize again.
    isEllipsisSelf = false;
    SpannableStringBuilder spannable = new SpannableStringBuilder(text);
    SysEmojiHandler.addEmojis(getContext(), spannable, emojiSize, emojiTextStart, emojiTextLength, useSystemDefaultEmoji, lineSpace);
    if (useSelfEmoji) {
      SohuEmojiHandler.getInstance().emojiCode2Icon(getContext(), spannable, (emojiSize + sizeExtra), lineSpace);
    }
    super.setText(spannable, type);

  }

  /**
   * Sets already-processed text without touching mText or adding spans, and marks it so onDraw
   * leaves it as it is.
   */
  public void setTextEllipsisSelf(CharSequence text, BufferType type) {
    isEllipsisSelf = true;
    super.setText(text, type);
  }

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
  public void setMaxLines(int maxlines) {
    super.setMaxLines(maxlines);
    // A new line limit changes where the text is cut, so the raw text is processed again and
    // onDraw may ellipsize again.
    setText(getText());
  }

  @Override
  protected void onDraw(Canvas canvas) {

    Layout layout = getLayout();

    // Only text this view has not already truncated, with END ellipsis, is checked. A cut needs
    // both a U+FEFF and at least one SpanEmoji.
    if (!isEllipsisSelf && layout != null) {
      if (getEllipsize() == TextUtils.TruncateAt.END) {
        CharSequence text = layout.getText();
        if (text instanceof Spanned) {
          Spanned span = (Spanned) text;
          SpanEmoji[] spans = span.getSpans(0, text.length(), SpanEmoji.class);
          // Index of the first U+FEFF in the laid-out text, or -1 if there is none.
          int endOfLastLine = text.toString().indexOf('\uFEFF');
          if (endOfLastLine != -1 && spans.length > 0) {
            // Keeps everything before the character that precedes the first U+FEFF, then adds '…';
            // for example, a U+FEFF at 21 keeps indices 0 to 19. Math.max covers a U+FEFF at index
            // 0.
            SpannableStringBuilder ssb = new SpannableStringBuilder(text, 0, Math.max(0, endOfLastLine - 1));
            ssb.append('…');
            setTextEllipsisSelf(ssb, mType);
            // Returns without drawing, because setting the new text schedules another draw of the
            // truncated copy.
            return;
          }
        }
      }
    }
    super.onDraw(canvas);
  }
}
