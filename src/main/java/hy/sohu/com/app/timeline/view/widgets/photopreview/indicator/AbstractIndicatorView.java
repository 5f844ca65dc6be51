/*
 * A page indicator that draws one dot view per page inside the row inflated from view_indicator;
 * subclasses supply the dot size, the gap and the selected and unselected backgrounds.
 * bindIndicators rebuilds the dots only when the page count changes. It then marks the dot at the
 * given position as selected and the rest as unselected, and hides the row when there are no
 * pages. Every constructor runs initView, so rootLayout exists before any bind.
 */
package hy.sohu.com.app.timeline.view.widgets.photopreview.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import hy.sohu.com.app.R;

import java.util.ArrayList;
import java.util.List;

import hy.sohu.com.comm_lib.utils.DensityUtils;

/**
 * 页面指示器
 */
public abstract class AbstractIndicatorView extends LinearLayout {
    public Context context;
    public LinearLayout rootLayout;
    public List<View> dots;
    /**
     * Number of dots last built. Starting at 0 means the first bind with a positive count builds
     * them, while a first bind with 0 leaves dots null and the focus loop runs zero times.
     */
    public int lastCount = 0;
    public int count;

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

    /**
     * index from 0
     *
     * @param index
     */
    private void setCurrentFocused(int index) {
        // Walks the first count dots; an index outside 0..count-1 leaves every dot unselected.
        for (int i = 0; i < count; i++) {
            View view = dots.get(i);
            if (i == index) {
                view.setBackgroundResource(getIndicatorSelected());
            } else {
                view.setBackgroundResource(getIndicatorUnselected());
            }
        }
    }

    public abstract float getIndicatorGap();

    public abstract float getIndicatorWidth();

    public abstract float getIndicatorHeight();

    public abstract int getIndicatorSelected();

    public abstract int getIndicatorUnselected();

    public final View createDot() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The gap is applied on both sides, so neighbouring dots end up two gaps apart. All sizes
        // are given in dp and converted to pixels here.
        params.setMargins(DensityUtils.dpToPx(context, getIndicatorGap()), 0, DensityUtils.dpToPx(context, getIndicatorGap()), 0);
        params.width = DensityUtils.dpToPx(context, getIndicatorWidth());
        params.height = DensityUtils.dpToPx(context, getIndicatorHeight());
        View view = new View(context);
        view.setLayoutParams(params);
        return view;
    }

    public final void initView(Context context) {
        this.context = context;
        View root = LayoutInflater.from(context).inflate(R.layout.view_indicator, this);
        rootLayout = root.findViewById(R.id.view_indicator_root);
    }

    /**
     * 绑定indicator
     *
     * @param count    页面个数
     * @param position 当前页面索引
     */
    public void bindIndicators(int count, int position) {
        // Example: binding 5 and then 5 again reuses the five dots and only moves the focus, while
        // a later bind with 3 clears the row and builds three new dots.
        if (count != lastCount) {
            rootLayout.removeAllViews();
        }
        this.count = count;
        if (count != lastCount) {
            lastCount = count;
            dots = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                View view = createDot();
                rootLayout.addView(view);
                dots.add(view);
            }
        }
        setCurrentFocused(position);
        // The row is hidden when count is 0 or negative.
        rootLayout.setVisibility(count < 1 ? GONE : VISIBLE);
    }
}
