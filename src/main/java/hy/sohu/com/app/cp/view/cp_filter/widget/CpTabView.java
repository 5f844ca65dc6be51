/*
 * Shows a single tab cell with a title and a selection bar from the inflated view_cp_tab layout.
 * updateState switches the tab between two looks. When selected, the bar is visible and the
 * background is white. When not selected, the bar is gone and the background depends on two corner
 * flags. updateStateWithDefaults lets callers pass a bitmask instead of the two corner flags.
 */
package hy.sohu.com.app.cp.view.cp_filter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hy.sohu.com.app.R;

import org.jetbrains.annotations.NotNull;

public final class CpTabView extends RelativeLayout {
    public Context context;
    // views
    public View rootView;
    public TextView titleView;
    public View selectedBar;

    /**
     * Both constructors store context before calling this, because inflation uses it; setTab and
     * updateState depend on titleView and selectedBar being set here.
     */
    public final void initViews() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_cp_tab, this);
        this.rootView = view;
        View findViewById = this.rootView.findViewById(R.id.tv_cp_tab);
        this.titleView = (TextView) findViewById;
        View findViewById2 = this.rootView.findViewById(R.id.cp_tab_selectedbar);
        this.selectedBar = findViewById2;
    }

    public CpTabView(@NotNull Context context) {
        super(context);
        this.context = context;
        this.initViews();
    }

    public CpTabView(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initViews();
    }

    public final void setTab(@NotNull String tab) {
        TextView textView = titleView;
        textView.setText(tab);
        // Setting the title also resets the background to Blk_10, the same plain unselected
        // background that updateState uses when neither corner flag is set.
        setBackgroundColor(this.getContext().getResources().getColor(R.color.Blk_10));
    }

    public final void updateState(
            boolean selected,
            boolean rightTop,
            boolean rightBottom) {
        // When selected, the corner flags are ignored.
        if (selected) {
            View view = selectedBar;
            view.setVisibility(VISIBLE);

            setBackgroundColor(this.getContext().getResources().getColor(R.color.white));
            TextView textView = titleView;
            textView.setTextColor(this.getContext().getResources().getColor(R.color.Blk_2));
        } else {
            View view = selectedBar;
            view.setVisibility(GONE);
            TextView titleView = this.titleView;

            titleView.setTextColor(this.getContext().getResources().getColor(R.color.Blk_4));

            // rightTop takes precedence, so when both flags are true the right-bottom drawable is
            // not used.
            if (rightTop)
                setBackgroundResource(R.drawable.shape_rect_right_top_corner_10_blk8);
            else {
                if (rightBottom)
                    setBackgroundResource(R.drawable.shape_rect_right_bottom_corner_10_blk8);
                else
                    setBackgroundColor(this.getContext().getResources().getColor(R.color.Blk_10));
            }
        }
    }

    // Bits 2 and 4 of the mask default the second and third flags to false
    public static void updateStateWithDefaults(CpTabView cpTabView, boolean z, boolean z2, boolean z3, int i, Object obj) {
        // Each set bit forces its flag to false; for example, a mask of 6 turns (true, true, true)
        // into updateState(true, false, false), while a mask of 0 passes all three flags through
        // unchanged.
        if ((i & 2) != 0) {
            z2 = false;
        }
        if ((i & 4) != 0) {
            z3 = false;
        }
        cpTabView.updateState(z, z2, z3);
    }
}
