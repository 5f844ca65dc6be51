/*
 * Shows one fragment at a time, by tag, in a container of a FragmentActivity. addFragment
 * registers a tag with a fragment class and arguments, and hides any fragment the fragment manager
 * already holds under that tag. onFragmentChanged hides the last tab's fragment, shows or creates
 * the requested one, and records it in mLastTab. A tag must be added before it is switched to, and
 * once a tab has been shown, every switch call notifies the listener. Both methods do nothing
 * while the activity is finishing.
 */
package hy.sohu.com.comm_lib.utils;

import unnamed.Logger2;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;

/**
 * @Description:
 * 管理多个Tab，切换Fragment，可以添加TabChange事件监听
 */

public class FragmentChangeManager  {
    /**
     * The tab shown now; it stays null until the first onFragmentChanged call.
     */
    public TabInfo mLastTab;

    private onTabChangedListener mOnTabChangedListener;

    private FragmentActivity mActivity;
    private int mContainerId;
    /**
     * Keyed by tag, so adding the same tag again replaces the entry.
     */
    public final HashMap<String, TabInfo> mTabs = new HashMap<String, TabInfo>();
    public interface onTabChangedListener{
        // 页面发生变化，TabChange事件
        public void onTabChanged(String oldTabTag, String newTabTag);
    }

    /**
     * clss and args are used only when the fragment has to be instantiated for the first time.
     */
    public class TabInfo {
        public final String tag;
        public final Class<?> clss;
        public final Bundle args;
        public Fragment fragment;

        TabInfo(String _tag, Class<?> _class, Bundle _args) {
            tag = _tag;
            clss = _class;
            args = _args;
        }
    }
    public FragmentChangeManager(FragmentActivity activity, int containerId) {
        mActivity = activity;
        mContainerId = containerId;
    }

    private void changeTab(String oldTabTag, String newTabTag) {
        if (mOnTabChangedListener != null)
            mOnTabChangedListener.onTabChanged(oldTabTag, newTabTag);
    }

    public void addFragment(String tag, Class<?> clss, Bundle args){
        if(mActivity.isFinishing()) {
            return;
        }
        TabInfo info = new TabInfo(tag,clss,args);
        // Picks up a fragment the fragment manager already holds under this tag, so the tab reuses
        // it instead of adding a second copy.
        info.fragment = mActivity.getSupportFragmentManager().findFragmentByTag(tag);
        // Hides the existing fragment so that only the tab selected later becomes visible.
        if (info.fragment!=null && !info.fragment.isDetached()) {
            FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
            ft.hide(info.fragment);
            ft.commitAllowingStateLoss();
        }
        mTabs.put(tag,info);
    }

    public Fragment onFragmentChanged(String tabLabel) {
        if (mActivity.isFinishing()) {
            return null;
        }
        // tabLabel must already be registered with addFragment, because newTab is dereferenced
        // without a null check.
        TabInfo newTab = mTabs.get(tabLabel);
        Logger2.d("zf","onFragmentChanged newTab = " + newTab.tag + ", mLastTab = " + mLastTab);
        if (mLastTab != null) {
            Logger2.d("zf","onFragmentChanged mLastTab = " + mLastTab.tag);
            // Fires even when the same tab is selected again, with equal old and new tags. It does
            // not fire on the very first selection.
            changeTab(mLastTab.tag,tabLabel);
        }
        if (mLastTab != newTab) {
            FragmentTransaction ft;

            ft = mActivity.getSupportFragmentManager().beginTransaction();
            if (mLastTab != null) {
                if (mLastTab.fragment != null) {
                    ft.hide(mLastTab.fragment);
                }
            }

            if (newTab.fragment == null) {
                // The fragment is created lazily on first selection and added under its tag, so
                // addFragment can find it again by that tag.
                newTab.fragment = Fragment.instantiate(mActivity, newTab.clss.getName(), newTab.args);
                ft.add(mContainerId, newTab.fragment, newTab.tag);
            } else {
                ft.show(newTab.fragment);
            }

            mLastTab = newTab;
            ft.commitAllowingStateLoss();
            // Executes the commit immediately so the fragment is attached before it is returned to
            // the caller.
            mActivity.getSupportFragmentManager().executePendingTransactions();
        }
        return newTab.fragment;
    }

    public void setOnTabChangedListener(onTabChangedListener listener) {
        mOnTabChangedListener = listener;
    }
}
