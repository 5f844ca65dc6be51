/*
 * Builds a header bar with a back arrow, a title and an optional right-hand text action, inflated
 * into this LinearLayout and themed on creation. ButterKnife binds mGoBack and its click handler,
 * while the title and right text are looked up by id. By default the back arrow finishes the
 * hosting Activity, and setGoBackListener replaces that click listener with the caller's.
 */
package com.sohu.kan.common.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sohu.kan.R;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.snsbridge.StringUtils;

public class BaseHeaderBarLeftTitleRightTextView extends LinearLayout {

    public TextView tvTitle;
    public Context context;

    public TextView tvRight;

    public View layout;

    @BindView(R.id.goBack)
    public ImageView mGoBack;

    public BaseHeaderBarLeftTitleRightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        layout = LayoutInflater.from(context).inflate(R.layout.base_header_bar_left_title_right_text, this);
        // Binding runs after inflation because it looks up goBack among the views just added.
        ButterKnife.bind(this);
        tvTitle = (TextView) layout.findViewById(R.id.tv_title);
        tvRight = (TextView) layout.findViewById(R.id.tv_right);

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

    public void setTitle(int title) {
        tvTitle.setText(title);
    }

    public void setRightText(String text) {
        // Null or empty text hides the right view with GONE so it takes no space; any other text
        // is set and made visible.
        if (StringUtils.isEmpty(text)) {
            tvRight.setVisibility(GONE);
        } else {
            tvRight.setText(text);
            tvRight.setVisibility(VISIBLE);
        }
    }

    /**
     * Takes a string resource id and, unlike setRightText, never hides the view.
     */
    public void setRightResourceId(int text) {
        tvRight.setText(text);
        tvRight.setVisibility(VISIBLE);
    }

    public void setOnRightClick(OnClickListener l) {
        tvRight.setOnClickListener(l);
    }

    public void dismissUnderLine() {
    }

    public void showUnderLine() {
    }

    public void setGoBackListener(OnClickListener onClickListener) {
        mGoBack.setOnClickListener(onClickListener);
    }

    @OnClick(R.id.goBack)
    public void onViewClicked() {
        // Only an Activity context can be finished; with any other context the click does nothing.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
