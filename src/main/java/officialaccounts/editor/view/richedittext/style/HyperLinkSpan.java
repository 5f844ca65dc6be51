/*
 * Draws a link as an inline chip: a rounded background, an icon drawable, and text that is
 * shortened when longer than four characters. getSize reports the width and, on short lines,
 * rewrites the font metrics so the line is about mHeight tall. It stores mTop, mBottom and
 * mTotalWidth, which draw reads, so draw relies on the text layout calling getSize first. Sizes
 * come from dp values converted to pixels once in the constructor, and day or night colours come
 * from the theme read at construction.
 */
package officialaccounts.editor.view.richedittext.style;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.view.ScreenUtils;

public class HyperLinkSpan extends ImageSpan {
  private static final String TAG = "Editor_HyperLinkSpan";

  private int mTotalWidth;
  private Context mContext;
  private String mText;

  private int mOffsetX1; //drawable距离左边距
  private int mOffestX2; //drawable距离text距离
  private int mBackgroundRectRadius; //背景半径
  private int mTextSize; //text文本尺寸
  private int mBottom;
  private int mHeight; //总高度
  private int mLineSpace; //行间距

  private String mOriginContent; //原始内容
  private int mTextSizeDiff;

  private Paint mPaint;
  private Drawable mDrawable;
  private boolean mIsDayTheme;
  private int mTop;

  /**
   * html is only stored for getOriginContent; text is what gets measured and drawn.
   */
  public HyperLinkSpan(Drawable d, Context context, String text, String html) {
    super(d);
    mDrawable = d;

    //将 drawable 的真实宽/高赋值到 bounds 中。
    int width = mDrawable.getIntrinsicWidth();
    int height = mDrawable.getIntrinsicHeight();
    // getIntrinsicWidth and getIntrinsicHeight return -1 for drawables without a size, so negative
    // values are clamped to 0.
    mDrawable.setBounds(0, 0, width > 0 ? width : 0, height > 0 ? height : 0);

    mContext = context;
    mText = text;
    mOffsetX1 = ScreenUtils.dp2Px(mContext, 10);
    mOffestX2 = ScreenUtils.dp2Px(mContext, 4);
    mBackgroundRectRadius = ScreenUtils.dp2Px(mContext, 7);
    mTextSize = ScreenUtils.dp2Px(mContext, 14);
    mHeight = ScreenUtils.dp2Px(mContext, 26);
    mLineSpace = ScreenUtils.dp2Px(mContext, 5);
    mOriginContent = html;
    mTextSizeDiff = ScreenUtils.dp2Px(mContext, 4);

    mPaint = new Paint();
    mPaint.setStyle(Paint.Style.FILL);
    mPaint.setAntiAlias(true);
    // The theme is sampled once here, so a span created before a theme switch keeps its old
    // colours.
    mIsDayTheme = SnsUtil.isThemeDefault();
  }

  public String getContent() {
    return mText;
  }

  public String getOriginContent() {
    return mOriginContent;
  }

  /**
   * 计算 span 占用的宽度，并按需调整行高
   *
   * @param fontMetricsInt 表示需要占用多大的 span 区域，重新设置 FontMetricsInt 中的属性值来满足偏移量
   */
  @Override
  public int getSize(Paint paint,
                     CharSequence text,
                     int start,
                     int end,
                     Paint.FontMetricsInt fontMetricsInt) {
    LogUtils.d(TAG, "getSize");
    if (fontMetricsInt != null) {
      LogUtils.d(TAG, "fontMetricsInt: " + fontMetricsInt.toString());
      //如果容器大小比需要显示的这块区域的高度要小
      if (-fontMetricsInt.top + fontMetricsInt.bottom < mHeight) {
        //需要的大小 - 当前大小
        int dy = mHeight - (fontMetricsInt.bottom - fontMetricsInt.top);
        LogUtils.d(TAG, "dy: " + dy);
        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        int textHeight = fmPaint.bottom - fmPaint.top;
        // Splits mHeight around its middle by a quarter of the paint's text height each way, then
        // writes the halves into the metrics so the line becomes about mHeight tall. For example,
        // mHeight 78 and textHeight 60 give mTop 24 and mBottom 54, so ascent is -54 and descent
        // is 24. mTop stays 0 if this branch never runs.
        mTop = mHeight /2 - textHeight / 4;
        mBottom = mHeight /2 + textHeight / 4;
        fontMetricsInt.ascent = -mBottom;
        fontMetricsInt.top = -mBottom;
        fontMetricsInt.bottom = mTop;
        fontMetricsInt.descent = mTop;
      }
      LogUtils.d(TAG, "fontMetricsInt2: " + fontMetricsInt.toString());
    }
    // 26dp of padding is added to the icon width and the estimated text width; draw uses
    // mTotalWidth as the background's right edge.
    mTotalWidth = mDrawable.getIntrinsicWidth() +
        ScreenUtils.dp2Px(mContext, 26) + getTextWidth(mText);
    LogUtils.d(TAG, "total width: " + mTotalWidth);
    //设置真实占用大小
    return mTotalWidth;
  }

  @Override
  public void draw(Canvas canvas,
                   CharSequence text,
                   int start,
                   int end,
                   float x,
                   int top,
                   int y,
                   int bottom,
                   Paint paint) {
    LogUtils.d(TAG, "draw");
    canvas.save();
    int spanHeight;
    // Space below the baseline beyond mTop means the line carries extra spacing, so mLineSpace is
    // removed before centring.
    if ((bottom - y) > mTop) {
      spanHeight = bottom - top - mLineSpace;
    } else {
      spanHeight = bottom - top;
    }
    LogUtils.d(TAG, "text: " + text + " start: " + start + " end: " + end);
    LogUtils.d(TAG, "x: " + x + " top: " + top + " y: " + y + " bottom: " + bottom
        + " spanHeight: " + spanHeight);
    // Moves the origin to the span's start; save and restore keep this translation out of later
    // drawing.
    canvas.translate(x, 0);
    //drawable 在 span 高度内垂直居中
    int drawableTop = top + (spanHeight - mDrawable.getIntrinsicHeight()) / 2;
    mDrawable.setBounds(mOffsetX1,
        drawableTop,
        mDrawable.getIntrinsicWidth() + mOffsetX1,
        drawableTop + mDrawable.getIntrinsicHeight());

    // Canvas.drawRoundRect with plain float edges exists only from API 21, so older devices draw
    // no background.
    if (Build.VERSION.SDK_INT >= 21) {
      //根据主题设置背景颜色
      int backgroundLayoutTop = top + (spanHeight - mHeight) / 2;
      if (mIsDayTheme) {
        mPaint.setColor(0xfff9f9f9);
      } else {
        mPaint.setColor(0xff1f1f1f);
      }
      canvas.drawRoundRect(0,
          backgroundLayoutTop,
          mTotalWidth,
          backgroundLayoutTop + mHeight,
          mBackgroundRectRadius,
          mBackgroundRectRadius,
          mPaint);
    }

    //绘制 drawable
    mDrawable.draw(canvas);

    //绘制文字
    if (mIsDayTheme) {
      mPaint.setColor(0xff929292);
    } else {
      mPaint.setColor(0xff5c5c5c);
    }
    mPaint.setTextSize(mTextSize);
    mPaint.setFakeBoldText(false);
    // Text starts after the left inset, the icon and the icon gap, and its baseline is raised by a
    // quarter of mTextSizeDiff.
    canvas.drawText(getShowText(mText),
        mOffsetX1 + mDrawable.getIntrinsicWidth() + mOffestX2,
        y - mTextSizeDiff/4,
        mPaint);
    canvas.restore();
  }

  /**
   * Estimates width as one mTextSize per character, capped at four characters, instead of
   * measuring the text; "abcdef" gives 4 * mTextSize.
   */
  private int getTextWidth(String text) {
    int width;
    if (TextUtils.isEmpty(text)) {
      width = 0;
    } else if (text.length() > 4) {
      width = mTextSize * 4;
    } else {
      width = text.length() * mTextSize;
    }

    LogUtils.d(TAG, "text width: " + width);
    return width;
  }

  /**
   * Keeps the first two chars, then "...", then the last char, so "abcdef" becomes "ab...f"; text
   * of up to four chars is shown whole.
   */
  private String getShowText(String text) {
    if (TextUtils.isEmpty(text)) {
      return "";
    } else if (text.length() > 4) {
      return text.substring(0, 2) + "..." + text.substring(text.length() - 1);
    } else {
      return text;
    }
  }


}
