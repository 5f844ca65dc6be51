/*
 * A selectable row view that inflates view_select_item into itself, shows a title and a check
 * icon, and can show or hide a loading indicator. The owner sets the title, toggles the icon with
 * showSelected to mark the chosen row, and attaches a click listener to the whole row.
 */
package com.sohu.kan.views.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingForLightBgSns;
import com.sohu.snsbridge.StringUtils;

public class SelectItem extends RelativeLayout {
    private Context mContext;
    private View mLayout;
    private TextView mTvTitle;
    private ImageView mTvIcon;
    private LoadingForLightBgSns mLoadingView;
    private View mDivider;

    public SelectItem(Context context) {
        this(context, null);
    }

    public SelectItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // initUI must come before applyTheme, which colors the title view that initUI finds.
        initUI();
        applyTheme();
    }

    private void applyTheme() {
        ThemeUtility.setTextViewColor(mTvTitle, R.color.Blk_1, R.color.Blk_1_night);
    }

    private void initUI() {
        // Inflating with this as root attaches the layout to this view and returns it, so mLayout
        // is the row itself and its click listener covers the whole row.
        mLayout = LayoutInflater.from(mContext).inflate(R.layout.view_select_item, this);
        mTvTitle = mLayout.findViewById(R.id.tv_title);
        mTvIcon = mLayout.findViewById(R.id.tv_icon);
        mLoadingView = mLayout.findViewById(R.id.loading_view);
        mDivider = mLayout.findViewById(R.id.divider);
    }

    /**
     * 设置设置所标题
     * @param title
     */
    public void setTitle(String title) {
        // Null or empty titles are ignored, and the row keeps whatever text it had.
        if (StringUtils.isNotEmpty(title)) {
            mTvTitle.setText(title);
        }
    }

    /**
     * 设置选中的条目
     * @param listener
     */
    public void setOnItemClick(OnClickListener listener) {
        mLayout.setOnClickListener(listener);
    }

    /**
     * 设置loading
     * @param flg
     */
    public void showLoading(boolean flg) {
        if (flg) {
            mLoadingView.showLoadingViewDelay();
        } else {
            mLoadingView.dismissLoadingView();
        }
    }

    /**
     * 是否选中
     * @param flg
     */
    public void showSelected(boolean flg) {
        if (flg) {
            ViewUtils.show(mTvIcon);
        } else {
            ViewUtils.dismiss(mTvIcon);
        }
    }
}
