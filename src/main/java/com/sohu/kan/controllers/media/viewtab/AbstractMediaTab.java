/*
 * Base class for media tabs. attach replaces whatever the shared container holds with the subclass
 * layout. create then runs the subclass hooks in a fixed order: find views, load data, set up
 * views, add listeners, apply theme. View lookups go through the activity, so attach must run
 * before create.
 */
package com.sohu.kan.controllers.media.viewtab;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.kan.controllers.media.MediaActivity;

public abstract class AbstractMediaTab implements IMediaTabState {

    protected MediaActivity mMediaActivity;
    private LayoutInflater mInflater;
    private View mRootView;

    public AbstractMediaTab(MediaActivity activity) {
        mMediaActivity = activity;
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public void attach(ViewGroup tabContainer) {
        //需要清除已经存在的View
        tabContainer.removeAllViews();
        // Inflating with attachToRoot false lets the container supply layout params without adding
        // the view, so the explicit addView that follows adds it exactly once.
        mRootView = mInflater.inflate(getViewLayoutId(), tabContainer, false);
        tabContainer.addView(mRootView);
    }

    @Override
    public void create() {
        findViews();
        initDatas();
        initViews();
        initListeners();
        applyTheme();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        return false;
    }

    /**
     * Searches the whole activity window, not only this tab's root, so it also finds widgets owned
     * by the activity itself.
     */
    protected final <T extends View> T findViewById(int resId) {
        return mMediaActivity.findViewById(resId);
    }

    protected abstract int getViewLayoutId();

    protected abstract void findViews();

    protected abstract void initDatas();

    protected abstract void initViews();

    protected abstract void initListeners();

    protected abstract void applyTheme();
}
