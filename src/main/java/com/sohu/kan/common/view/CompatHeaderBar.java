/*
 * Inflates a header bar with a left text, a centered title and a right button into this
 * LinearLayout, exposes the children as public fields, and themes the background and title for day
 * or night on creation. The setters write text into these children and switch their visibility;
 * applyTheme can be run again after a theme change.
 */
package com.sohu.kan.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.snsbridge.StringUtils;

public class CompatHeaderBar extends LinearLayout {
    public TextView tvTitle;
    public Context context;

    public TextView tvLeft;

    public NormalButton tvRight;

    public LinearLayout baseHeaderRight;

    public View layout;


    public CompatHeaderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Passing this as the root attaches the inflated views here, so every lookup below
        // searches this view's children.
        layout = LayoutInflater.from(context).inflate(R.layout.layout_compat_header_bar, this);

        tvTitle = (TextView) layout.findViewById(R.id.tv_title);
        tvLeft = (TextView) layout.findViewById(R.id.tv_left);
        tvRight = (NormalButton) layout.findViewById(R.id.tv_finish);
        baseHeaderRight = (LinearLayout) layout.findViewById(R.id.base_header_right);

        applyTheme();
    }

    public void applyTheme() {
        ThemeUtility.setDrawableBackground(layout, R.color.white, R.color.Blk_11_night);
        ThemeUtility.setTextViewColor(tvTitle, R.color.Blk_1, R.color.Blk_1_night);
    }

    public void setTitle(String title) {
        if (StringUtils.isNotEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    /**
     * Takes a string resource id, so unlike the String overload it has no empty check.
     */
    public void setTitle(int title) {
        tvTitle.setText(title);
    }

    /**
     * Drives tvRight. Null or empty text hides it with GONE, and any other text shows it.
     */
    public void setRightText(String text) {
        if (StringUtils.isEmpty(text)) {
            tvRight.setVisibility(GONE);
        } else {
            tvRight.setText(text);
            tvRight.setVisibility(VISIBLE);
        }
    }

    /**
     * Only ever shows the left text; nothing in this class hides it again.
     */
    public void setLeftResourceId(int text) {
        tvLeft.setText(text);
        tvLeft.setVisibility(VISIBLE);
    }
}
