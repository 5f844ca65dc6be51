/*
 * Image share dialog whose title area is a two-tab header. Picking a tab sets the dialog's current
 * position to that tab's index.
 */
package unnamed;

import kotlin.Unit;

import android.app.Activity;
import android.view.View;

import java.util.List;

public class TabHeaderView extends ImageShareDialog {
    public TabHeaderView(Activity context, String title, List imageItems, List imageDescriptions) {
        super(context, title, imageItems, imageDescriptions);
    }

    @Override
    public View createTitleView() {
        TabTitleView tabTitleView = new TabTitleView(this.mContext, null);
        tabTitleView.setTitles("App\u7801", "\u5c0f\u7a0b\u5e8f\u7801");
        // The listener receives the tab index as an object, so it is cast to Integer and unboxed
        // for onTabChanged.
        tabTitleView.setTabChangeListener(tabIndex -> TabHeaderView.onTabChanged(this, (Integer) tabIndex));
        return tabTitleView;
    }

    public static Unit onTabChanged(final TabHeaderView tabHeaderView, int tabIndex) {
        // Only indexes 0 and 1 change the position, and any other index is ignored. Unit.INSTANCE
        // is returned on every path.
        if (tabIndex == 0) {
            tabHeaderView.setCurrentPosition(0);
            return Unit.INSTANCE;
        } else if (tabIndex != 1) {
            return Unit.INSTANCE;
        } else {
            tabHeaderView.setCurrentPosition(1);
            return Unit.INSTANCE;
        }
    }
}
