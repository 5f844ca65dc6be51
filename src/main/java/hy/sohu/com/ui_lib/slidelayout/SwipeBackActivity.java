/*
 * Base activity that adds swipe-to-go-back through a SwipeBackActivityHelper. onCreate builds the
 * helper, onPostCreate hands it the background color, and the other methods reach the
 * SwipeBackLayout through it. getSwipeBackLayout returns null until onCreate has run, while
 * setSwipeBackEnable and scrollToFinishActivity use its result without a check, so they must be
 * called only after onCreate.
 */
package hy.sohu.com.ui_lib.slidelayout;

import android.os.Bundle;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.AppCompatActivity;

public abstract class SwipeBackActivity extends AppCompatActivity implements SwipeBackActivityBase {

    public SwipeBackActivityHelper swipeBackHelper;

    /**
     * Color resource passed to the helper in onPostCreate; subclasses must change it before then
     * for it to apply.
     */
    @ColorRes
    public int backgroundColorRes = android.R.color.transparent;

    /**
     * Subclasses return true to keep finish() from starting the scroll-to-finish animation.
     */
    public boolean allowSwipeBack() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after the normal finish. The scroll-to-finish animation starts only when the layout
        // exists, swiping is enabled and allowSwipeBack() returns false.
        if(getSwipeBackLayout() != null && getSwipeBackLayout().getSwipeEnable() && !allowSwipeBack()) {
            scrollToFinishActivity();
        }
    }

    @Override
    public void setSwipeBackEnable(boolean disable) {
        getSwipeBackLayout().setEnableGesture(disable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        swipeBackHelper = new SwipeBackActivityHelper(this);
        swipeBackHelper.onActivityCreate();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.onPostCreate(backgroundColorRes);
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        if (swipeBackHelper != null) {
            return swipeBackHelper.getSwipeBackLayout();
        }
        return null;
    }

    @Override
    public void scrollToFinishActivity() {
        getSwipeBackLayout().startScrollToFinish();
    }
}
