/*
 * Base activity that sets up swipe-back through SwipeBackActivityHelper. The helper is created in
 * onCreate, receives decorColor in onPostCreate and supplies the SwipeBackLayout the other methods
 * use. finish also scrolls the layout away when swiping is enabled and shouldIntercept, which
 * subclasses may override, returns false.
 */
package unnamed;

import android.os.Bundle;

import hy.sohu.com.ui_lib.slidelayout.SwipeBackActivityHelper;
import hy.sohu.com.ui_lib.slidelayout.SwipeBackLayout;

/**
 * 基础 Activity
 */
public abstract class SwipeBackActivity extends androidx.appcompat.app.AppCompatActivity {


    private SwipeBackActivityHelper mHelper;
    /**
     * Subclasses can set this before onPostCreate, where it is passed to the helper; later changes
     * are not read here.
     */
    protected int decorColor= android.R.color.transparent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper=new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        mHelper.onPostCreate(decorColor);
    }

    public boolean shouldIntercept() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        if(getSwipeBackLayout()!=null && getSwipeBackLayout().getSwipeEnable() && !shouldIntercept()) {
            scrollToFinishActivity();
        }
    }

    /**
     * Returns null before onCreate has run. setSwipeBackEnable and scrollToFinishActivity use the
     * result without a check, so they require onCreate to have happened first.
     */
    public SwipeBackLayout getSwipeBackLayout() {
        if(mHelper!=null) {
            return mHelper.getSwipeBackLayout();
        } else return null;
    }

    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    public void scrollToFinishActivity() {
        getSwipeBackLayout().scrollToFinish();
    }

}
