/*
 * Clickable text span that passes clicks to a supplied listener and draws its text in a
 * theme-dependent blue without an underline.
 */
package com.sohu.kan.controllers.newchat.widget;

import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sohu.kan.R;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

public class ChatMsgClickableSpan extends ClickableSpan {

    public View.OnClickListener  listener;
    public ChatMsgClickableSpan(View.OnClickListener spanClickListener) {
        this.listener =spanClickListener;
    }

    public Float setString(String string){
        Float positon=null;
        // Returns null for a null or empty string. Otherwise it returns the width measured with a
        // new default TextPaint, so the span's own text size is not applied.
        if (TextUtils.isEmpty(string)){
            positon=null;
        }else {
            TextPaint textPaint =new TextPaint();
            Float position= Float.valueOf(textPaint.measureText(string));
            positon = textPaint.measureText(string);
        }
        return positon;
    }

    @Override
    public void onClick(View widget) {
        // With a null listener, clicks do nothing.
        if (listener!=null){
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ThemeUtility.getContextColor(R.color.Blu_1,R.color.sel_blue_1_night));// 设置链接颜色
        ds.setUnderlineText(false); // 链接下面无下划线
    }
}
