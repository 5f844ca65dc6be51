package unnamed;

import android.content.Context;
import android.view.View;

public interface ViewFactory {
    /**
     * Called with the context the new view should be created in.
     */
    View createView(Context context);

    /** The views HyTopRefreshLayout places in its title, middle and bottom slots (null: slot stays empty). */
    View getTitleView();

    View getMiddleView();

    View getBottomView();
}
