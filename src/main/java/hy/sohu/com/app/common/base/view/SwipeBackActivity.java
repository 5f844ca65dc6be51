package hy.sohu.com.app.common.base.view;

import android.os.Bundle;

import androidx.annotation.ColorRes;
import androidx.fragment.app.FragmentActivity;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.slidelayout.SwipeBackActivityBase;
import hy.sohu.com.ui_lib.slidelayout.SwipeBackActivityHelper;
import hy.sohu.com.ui_lib.slidelayout.SwipeBackLayout;

public abstract class SwipeBackActivity extends FragmentActivity implements SwipeBackActivityBase {

    private SwipeBackActivityHelper mHelper;
    @ColorRes
    protected int decorColor = R.color.transparent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate(decorColor);

    }

    /**
     * 获取SwipeBackLayout
     */
    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    /**
     * 设置能否继续滑动
     */
    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    /**
     * 滑动结束
     */
    @Override
    public void scrollToFinishActivity() {
        getSwipeBackLayout().scrollToFinishActivity();
    }


}
