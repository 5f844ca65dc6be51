/*
 * Builds a row of page dots inside the layout inflated from R.layout.view_indicator. setIndicator
 * creates one plain View per page when the count changes, then paints the chosen one with the
 * selected drawable and the rest with the unselected one. Subclasses supply the dot size and gap
 * in dp and both drawables through the abstract hooks.
 */
package com.sohu.kan.common.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.view.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractIndicatorView extends LinearLayout {

    private Context mContext;
    private int mTotalCount;
    /**
     * Starting at 0 means a first call with count 0 builds nothing, and the loop over mTotalCount
     * (also 0) never reads the still-null list.
     */
    private int mPreviousCount = 0;
    private LinearLayout mIndicatorViewRoot;
    private List<View> mItemViewList;

    public AbstractIndicatorView(Context context) {
        super(context);
        initView(context);
    }

    public AbstractIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AbstractIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_indicator, this);
        mIndicatorViewRoot = (LinearLayout) findViewById(R.id.view_indicator_root);
    }

    private View createIndicatorItemView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The gap goes on both the left and the right, so neighbours sit two gaps apart. With a 4
        // dp gap, dots are 8 dp apart and the outer ones are inset 4 dp.
        params.setMargins(ScreenUtils.dp2Px(mContext, getIndicatorGap()), 0, ScreenUtils.dp2Px(mContext, getIndicatorGap()), 0);
        params.width = ScreenUtils.dp2Px(mContext, getIndicatorWidth());
        params.height = ScreenUtils.dp2Px(mContext, getIndicatorHeight());
        View v = new View(mContext);
        v.setLayoutParams(params);
        return v;
    }

    /**
     * A position outside 0 to count-1 leaves every dot unselected.
     */
    private void setCurrentFocused(int position) {
        for (int i = 0; i < mTotalCount; ++i) {
            View v = mItemViewList.get(i);
            if (i == position) {
                v.setBackgroundResource(getIndicatorSelected());
            } else {
                v.setBackgroundResource(getIndicatorUnselected());
            }
        }
    }

    /**
     * 设置当前页数
     *
     * @param count    页面数量
     * @param position 选中的position
     */
    public void setIndicator(int count, int position) {
        // Views are rebuilt only when the page count changes. A repeated count reuses the existing
        // dots and updates only their backgrounds.
        if (count != mPreviousCount) {
            mIndicatorViewRoot.removeAllViews();
            mTotalCount = count;
            mPreviousCount = count;
            mItemViewList = new ArrayList<>(count);
            for (int i = 0; i < count; ++i) {
                View v = createIndicatorItemView();
                mIndicatorViewRoot.addView(v);
                mItemViewList.add(v);
            }
        }
        // Backgrounds are applied again on every call, so drawables chosen by the hooks at call
        // time, such as theme-dependent ones, take effect without a rebuild.
        setCurrentFocused(position);
        // A count of 0 hides the whole row instead of leaving an empty strip.
        mIndicatorViewRoot.setVisibility(count < 1 ? View.GONE : View.VISIBLE);
    }

    protected abstract float getIndicatorWidth();

    protected abstract float getIndicatorHeight();

    protected abstract float getIndicatorGap();

    protected abstract int getIndicatorSelected();

    protected abstract int getIndicatorUnselected();
}
