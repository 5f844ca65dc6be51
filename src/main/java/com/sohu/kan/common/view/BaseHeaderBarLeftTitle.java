/*
 * Inflates a header bar with a title and an underline strip into this LinearLayout, finds both
 * children, and paints them for the current day or night theme as soon as it is built. Callers can
 * run applyTheme again after a theme switch and set the title later.
 */
package com.sohu.kan.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.snsbridge.StringUtils;

/**
 * @Description 顶部标题,不带返回键
 */
public class BaseHeaderBarLeftTitle extends LinearLayout {

    public TextView tvTitle;
    private Context context;

    private LinearLayout llUnderline;

    private View layout;

    public BaseHeaderBarLeftTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Passing this as the root attaches the inflated views to this layout, so the lookups
        // below search this view's own children.
        layout = LayoutInflater.from(context).inflate(R.layout.base_header_bar_left_title_v2, this);
        tvTitle = (TextView) layout.findViewById(R.id.tv_title);
        llUnderline = (LinearLayout) layout.findViewById(R.id.ll_title_underline);
        applyTheme();
    }

    public void applyTheme() {
        ThemeUtility.setDrawableBackground(layout, R.color.white, R.color.Blk_11_night);
        tvTitle.setTextColor(StateListModel.getColorStatelist(context, "Blk_1"));

        llUnderline.setBackgroundDrawable(DrawableModel.getTitleUnderline());
    }

    public void setTitle(String title) {
        // Null or empty titles are ignored, so whatever text was shown before stays.
        if (StringUtils.isNotEmpty(title)) {
            tvTitle.setText(title);
        }
    }

}
