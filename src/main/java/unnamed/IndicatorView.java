/*
 * Shows a row of indicator views inside a container inflated from view_indicator. Subclasses
 * supply the gap, the size and the selected and unselected background resources. updateIndicators
 * rebuilds the row only when the count differs from the previous one. It then restyles every
 * indicator for the selected index and hides the container when there are none.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sohu.sohuhy.R;

import java.util.ArrayList;
import java.util.List;

import hy.sohu.com.comm_lib.utils.DensityUtils;

public abstract class IndicatorView extends LinearLayout {
    public Context context;

    /**
     * Null until the first rebuild; afterwards it holds the same views that were added to
     * indicatorRoot, in the same order.
     */
    public List indicators;
    public int count;
    /**
     * Starts at 0, so a first call with count 0 builds nothing and leaves indicators null.
     * setCurrentFocused never reads the list in that case, because count also stays 0.
     */
    public int lastCount = 0;

    public LinearLayout indicatorRoot;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public abstract float getIndicatorGap() ;

    public abstract float getIndicatorWidth() ;

    public abstract float getIndicatorHeight();

    public abstract int getIndicatorSelected() ;

    public abstract int getIndicatorUnselected();

    public final void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_indicator, this);
        indicatorRoot = view.findViewById(R.id.view_indicator_root);
    }

    public void updateIndicators(int count, int selectedIndex) {
        if (count != lastCount) {
            indicatorRoot.removeAllViews();
            this.count = count;
            this.lastCount = count;
            // A negative count makes the ArrayList constructor throw IllegalArgumentException.
            indicators = new ArrayList(count);
            for (int i = 0; i < count; ++i) {
                View indicatorView = createIndicatorView();
                indicatorRoot.addView(indicatorView);
                indicators.add(indicatorView);
            }
        }
        // Runs on every call, even when the count is unchanged; an index outside 0..count-1 leaves
        // every indicator unselected.
        setCurrentFocused(selectedIndex);
        indicatorRoot.setVisibility(count < 1 ? GONE : VISIBLE);
    }

    public final View createIndicatorView() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The gap is applied on both sides, so neighbouring indicators sit 2 × gap apart: a 4dp
        // gap gives 8dp between them.
        layoutParams.setMargins(DensityUtils.dp2px(context, getIndicatorGap()), 0, DensityUtils.dp2px(context, getIndicatorGap()), 0);
        layoutParams.width = DensityUtils.dp2px(context, getIndicatorWidth());
        layoutParams.height = DensityUtils.dp2px(context, getIndicatorHeight());
        View indicator = new View(context);
        indicator.setLayoutParams(layoutParams);
        return indicator;
    }

    private void setCurrentFocused(int position) {
        for (int i = 0; i < count; ++i) {
            View view = (View) indicators.get(i);
            if (i == position) {
                view.setBackgroundResource(getIndicatorSelected());
            } else {
                view.setBackgroundResource(getIndicatorUnselected());
            }
        }
    }
}
