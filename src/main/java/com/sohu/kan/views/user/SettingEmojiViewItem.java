/*
 * Swaps SettingItem's row layout for view_setting_emoji_item. Its arrow overrides also change the
 * right-hand text: the text wraps when the arrow is hidden, and stays on one line with 16dp of
 * right padding when the arrow is shown.
 */
package com.sohu.kan.views.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.utils.view.ViewUtils;

/**
 * 设置页面的设置项（含图片）
 *
 */
public class SettingEmojiViewItem extends SettingItem
{

    /**构造方法*/
    public SettingEmojiViewItem(Context context)
    {
        super(context);
    }

    public SettingEmojiViewItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * 加载视图
     */
    @Override
    protected void inflateContentView()
    {
        // Runs from SettingItem's constructor, so this layout must contain every id that
        // constructor looks up.
        layout = LayoutInflater.from(context).inflate(R.layout.view_setting_emoji_item, this);
    }

    /**隐藏右侧箭头的通用操作*/
    @Override
    public void hideTvGoImg()
    {
        tvContent.setSingleLine(false);
        tvContent.setPadding(0, ScreenUtils.dp2Px(context, 14), 0, ScreenUtils.dp2Px(context, 14));
        ViewUtils.dismiss(ivGoRight);
    }

    /**显示右侧箭头的通用操作*/
    @Override
    public void showTvGoImg()
    {
        tvContent.setSingleLine(true);
        tvContent.setPadding(0, ScreenUtils.dp2Px(context, 14), ScreenUtils.dp2Px(context, 16), ScreenUtils.dp2Px(context, 14));
        ViewUtils.show(ivGoRight);
    }

}
