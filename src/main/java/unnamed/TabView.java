/*
 * Tab item that inflates its own layout with a title and a selection bar. updateState switches
 * between two looks. Selected shows the bar, a white background and a darker title. Unselected
 * hides the bar and uses a rounded-corner shape or a plain colour as background.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import org.jetbrains.annotations.NotNull;

public final class TabView extends RelativeLayout {
    public Context context;
    public View rootView;
    public TextView titleText;
    public View selectedBar;
    
    public TabView(@NotNull()
    Context context) {
        super(context);
        this.context = context;
        initViews();
    }
    
    public final void initViews() {
        // With this passed as root, the layout is attached to the tab and inflate returns the tab
        // itself, so the lookups search its new children.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_cp_tab, this);
        titleText = (TextView) rootView.findViewById(R.id.tv_cp_tab);
        selectedBar = rootView.findViewById(R.id.cp_tab_selectedbar);
    }
    
    public final void setTab(@NotNull()
    String str) {
        titleText.setText(str);
        setBackgroundColor(context.getResources().getColor(R.color.Blk_10));
    }
    
    public final void updateState(boolean selected) {
        updateState(selected, false, false);
    }

    public final void updateState(boolean selected, boolean isRightTopCorner, boolean isRightBottomCorner) {
        if (selected) {
            selectedBar.setVisibility(View.VISIBLE);
            setBackgroundColor(context.getResources().getColor(com.sohu.scad.R.color.white));
            titleText.setTextColor(context.getResources().getColor(R.color.Blk_2));
            return;
        }
        selectedBar.setVisibility(View.GONE);
        titleText.setTextColor(context.getResources().getColor(R.color.Blk_4));
        // The top corner wins when both corner flags are set. With neither set, the plain
        // background from setTab is used.
        if (isRightTopCorner) {
            setBackgroundResource(R.drawable.shape_rect_right_top_corner_10_blk8);
            return;
        }
        if (isRightBottomCorner) {
            setBackgroundResource(R.drawable.shape_rect_right_bottom_corner_10_blk8);
            return;
        }
        setBackgroundColor(context.getResources().getColor(R.color.Blk_10));
    }
}
