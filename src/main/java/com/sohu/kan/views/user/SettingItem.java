/*
 * Builds one settings row as a LinearLayout. The constructor calls inflateContentView, which
 * subclasses may override to supply another layout, then finds the title, arrow, content text,
 * avatar, content area and divider by id in it. The public methods show, hide or fill those parts.
 * The avatar and arrow methods rewrite the avatar's RelativeLayout rules, so it sits at the right
 * edge when the arrow is gone and left of the arrow otherwise.
 */
package com.sohu.kan.views.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.view.ClickUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.snsbridge.StringUtils;

/**
 * 设置页面
 *
 */
public class SettingItem extends LinearLayout
{
    /**
     * 视图
     */
    protected View layout;

    /**
     * 上下文
     */
    protected Context context;

    /**
     * 左侧标题
     */
    public TextView tvTitle;

    /**
     * 右侧箭头
     */
    public ImageView ivGoRight;

    /**
     * 右侧文本
     */
    public TextView tvContent;

    /**
     * 右侧图像
     */
    protected RoundedImageView rImgAvatar;

    /**
     * 内容布局
     */
    protected RelativeLayout mRlContent;

    /**
     * 分割线
     */
    private View mDivider;

    /**
     * 构造方法
     */
    public SettingItem(Context context)
    {
        this(context, null);
    }

    public SettingItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;

        // Must run before the lookups below, which read layout. As an overridable call from a
        // constructor, an override runs before the subclass's own field initializers and
        // constructor body.
        inflateContentView();

        // Any id missing from the inflated layout leaves its field null.
        tvTitle = (TextView) layout.findViewById(R.id.tv_row_category);
        ivGoRight = (ImageView) layout.findViewById(R.id.tv_row_right_arrow);
        tvContent = (TextView) layout.findViewById(R.id.tv_content);
        rImgAvatar = (RoundedImageView) layout.findViewById(R.id.rImg_avatar);
        mRlContent = (RelativeLayout) layout.findViewById(R.id.rl_content);
        mDivider = layout.findViewById(R.id.v_divider);
    }

    /**
     * 加载视图
     */
    protected void inflateContentView()
    {
        // With this passed as the attached root, inflate returns this row itself.
        layout = LayoutInflater.from(context).inflate(R.layout.view_settingitem, this);

    }

    /**
     * 获取图像实例
     */
    public RoundedImageView getImgAvatar()
    {
        return rImgAvatar;
    }

    /**
     * 以下方法可以复写
     */

    /**
     * 设置左侧标题
     */
    public void setCategory(String category)
    {
        // A null or empty category leaves the current title unchanged.
        if (StringUtils.isNotEmpty(category))
            tvTitle.setText(category);
    }

    /**
     * 设置点击事件
     */
    public void setOnItemClick(OnClickListener onClick)
    {
        ClickUtils.setAll(onClick, layout);
    }

    /**
     * 取消点击事件
     */
    public void setOnItemUnClick()
    {
        ClickUtils.setAllUnClick(layout);
    }

    /**
     * 设置右侧文本是否显示
     *
     * @param isToSHow 是否显示
     */
    public void setContentVisible(boolean isToSHow)
    {
        tvContent.setVisibility(isToSHow ? VISIBLE : GONE);
    }

    /**
     * 设置右侧文本
     */
    public void setContent(String title)
    {
        tvContent.setText(title);
    }

    /**
     * 显示右侧图像
     *
     * @param url 未使用
     */
    public void setImgRight(String url)
    {
        showImgRight();
    }

    /**
     * 设置右侧图片显示
     */
    public void showImgRight()
    {
        ViewUtils.show(rImgAvatar);
        // When the arrow is gone, the avatar is pinned to the parent's right edge and its LEFT_OF
        // rule is cleared with 0. Otherwise the right-edge rule is cleared and the avatar is
        // placed left of the arrow.
        if (ivGoRight.getVisibility() == GONE)
        {
            ((RelativeLayout.LayoutParams) rImgAvatar.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ((RelativeLayout.LayoutParams) rImgAvatar.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, 0);
        }
        else
        {
            ((RelativeLayout.LayoutParams) rImgAvatar.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            ((RelativeLayout.LayoutParams) rImgAvatar.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, R.id.tv_row_right_arrow);
        }
    }

    /**
     * 隐藏右侧图片显示
     */
    public void hideImgRight()
    {
        ViewUtils.dismiss(rImgAvatar);
    }

    /**
     * 隐藏右侧箭头
     */
    public void hideTvGoImg()
    {
        // Only the arrow is hidden; the avatar keeps its LEFT_OF rule until showImgRight runs
        // again.
        ViewUtils.dismiss(ivGoRight);
    }

    /**
     * 显示右侧箭头
     */
    public void showTvGoImg()
    {
        ViewUtils.show(ivGoRight);
        // Only a visible avatar is moved left of the arrow; a hidden one keeps its rules until
        // showImgRight sets them.
        if (rImgAvatar.getVisibility() == VISIBLE)
        {
            ((RelativeLayout.LayoutParams) rImgAvatar.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            ((RelativeLayout.LayoutParams) rImgAvatar.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, R.id.tv_row_right_arrow);
        }
    }

    /**
     * 隐藏分割线
     */
    public void hideDivider()
    {
        ViewUtils.dismiss(mDivider);
    }

    /**
     * 显示分割线
     */
    public void showDivider()
    {
        ViewUtils.show(mDivider);
    }

    /**
     * 调整右侧文本位置
     */
    public void adjustTvContent()
    {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvContent.getLayoutParams();
        // Converts 4dp to pixels for the right margin and reapplies the params so the change takes
        // effect.
        lp.rightMargin = ScreenUtils.dp2Px(context, 4);
        tvContent.setLayoutParams(lp);
    }

}
