package hy.sohu.com.ui_lib.slidelayout;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

/**
 * Wraps an activity's content in a {@link SwipeBackLayout}: call onActivityCreate from onCreate and
 * onPostCreate once the content view is set.
 */
public class SwipeBackActivityHelper {
    private final Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void onActivityCreate() {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().getDecorView().setBackground(null);
        swipeBackLayout = new SwipeBackLayout(activity);
    }

    /**
     * @param backgroundColorRes color resource painted behind the content inside the layout
     */
    public void onPostCreate(int backgroundColorRes) {
        swipeBackLayout.setBackgroundColor(activity.getResources().getColor(backgroundColorRes));
        swipeBackLayout.attachToActivity(activity);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
