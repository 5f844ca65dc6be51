/*
 * Popup that previews one emoji, showing its image and its name. It fills in the
 * ChatBasePopupWindow hooks for layout, settings, views and default size, wraps its content, and
 * closes on outside touches. getWidth and getHeight report 76dp until the popup has a positive
 * measured size, which lets callers position it before it is first shown.
 */
package com.sohu.kan.common.view.emotion;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.controllers.newchat.core.ChatBasePopupWindow;

public class EmojiPreviewWindow extends ChatBasePopupWindow {

  private TextView mTextViewName;
  private GifEmojiTextView mEmojiViewEmoji;

  /**
   * 默认宽度和高度
   */
  private int defWidth;

  private int defHeight;

  public EmojiPreviewWindow(Context context) {
    super(context);
  }

  @Override
  protected int getContentLayoutResources() {
    return R.layout.pop_window_emoji;
  }

  @Override
  protected void initUtils() {
  }

  @Override
  protected void initSettings() {
    //设置背景显示
    this.setBackgroundDrawable(new BitmapDrawable());
    //设置菜单内容可点击
    this.setFocusable(true);
    //设置自动大小
    this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    this.setOutsideTouchable(true);
  }

  @Override
  protected void initViews(View baseView) {
    mEmojiViewEmoji = (GifEmojiTextView) findViewById(R.id.emoji_show);
    mTextViewName = (TextView) findViewById(R.id.emoji_show_name);
  }

  @Override
  protected void initData() {
    defWidth = ScreenUtils.dp2Px(getContentView().getContext(), 76);
    defHeight = ScreenUtils.dp2Px(getContentView().getContext(), 76);
  }

  @Override
  protected void initListeners() {
  }

  @Override
  public int getWidth() {
    return super.getWidth() > 0 ? super.getWidth() : defWidth;
  }

  @Override
  public int getHeight() {
    return super.getHeight() > 0 ? super.getHeight() : defHeight;
  }

  public void setData(int id, String emoji) {
    // The name is the emoji code without its first and last characters; for example, "[ab]" gives
    // "ab". A code shorter than two characters makes substring throw.
    mTextViewName.setText(emoji.substring(1, emoji.length() - 1));
    mEmojiViewEmoji.setText(emoji);
  }
}
