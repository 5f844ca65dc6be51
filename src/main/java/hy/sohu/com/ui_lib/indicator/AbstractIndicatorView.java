/*
 * Horizontal row of page dots whose size, spacing and selected or unselected backgrounds come from
 * subclass getters. The row is inflated into a container at construction. updateIndicators
 * rebuilds the dots only when the count changes, then repaints every dot for the current position
 * and hides the container when there are none.
 */
package hy.sohu.com.ui_lib.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import hy.sohu.com.ui_lib.R;

import java.util.ArrayList;
import java.util.List;

import hy.sohu.com.comm_lib.utils.DensityUtils;

/*
 *描述            指示点 抽象类
 */

public abstract class AbstractIndicatorView extends LinearLayout {
    public Context context;
    public LinearLayout container;

    public int count;
    /**
     * Starts at 0, so a first call with count 0 builds nothing and leaves dots null, and
     * setCurrentFocused then loops zero times.
     */
    public int lastCount = 0;
    public List<View> dots;

    public abstract float getIndicatorWidth();

    public abstract float getIndicatorHeight();

    public abstract float getIndicatorGap();

    public abstract int getIndicatorSelected();

    public abstract int getIndicatorUnselected();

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

    public final void initView(Context context) {
        this.context = context;
        // Inflating with this as root attaches the layout to this view and returns this view, so
        // the container is looked up inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.view_indicator, this);
        container = (LinearLayout) view.findViewById(R.id.view_indicator_root);
    }

    public void updateIndicators(int count, int current) {
        // The same count keeps the existing dot views and only changes their backgrounds. count
        // must not be negative, since it sizes the ArrayList.
        if (count != lastCount) {
            container.removeAllViews();
            this.count = count;
            this.lastCount = count;
            dots = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                View dot = createIndicatorDot();
                container.addView(dot);
                dots.add(dot);
            }
        }

        // A current outside 0..count-1 leaves every dot unselected.
        setCurrentFocused(current);
        container.setVisibility(count < 1 ? View.GONE : View.VISIBLE);
    }



    /**
     * The gap is set as margin on both sides, so neighbouring dots sit two gaps apart. All sizes
     * pass through DensityUtils.dp2px.
     */
    public final View createIndicatorDot() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(DensityUtils.dp2px(context, getIndicatorGap()), 0, DensityUtils.dp2px(context, getIndicatorGap()), 0);
        params.width = DensityUtils.dp2px(context, getIndicatorWidth());
        params.height = DensityUtils.dp2px(context, getIndicatorHeight());
        View v = new View(context);
        v.setLayoutParams(params);
        return v;
    }

    private void setCurrentFocused(int current) {
        for (int i = 0; i < count; i++) {
            View dot = dots.get(i);
            if (i == current) {
                dot.setBackgroundResource(getIndicatorSelected());
            } else {
                dot.setBackgroundResource(getIndicatorUnselected());
            }
        }
    }
}
