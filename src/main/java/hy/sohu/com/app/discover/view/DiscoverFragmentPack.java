/*
 * Hosts a single child fragment in fragment_container: LimitationFragment while teen mode is on,
 * DiscoverFragmentWrap otherwise. loadData picks the first child. switchFragment swaps it whenever
 * a TeenModeEvent arrives or the page's visibility is set. Visibility and refresh calls are
 * forwarded to whichever child mCurrentFragment holds at that moment.
 */
package hy.sohu.com.app.discover.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.app.teenmode.view.LimitationFragment;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import unnamed.RefreshablePage;
import unnamed.TeenModeEvent;
import unnamed.UserManager2;

/**
 * 描述 ： 使用DiscoverFragmentPack包装一层是为了在某些情况下能灵活切换限制模式和非限制模式
 */
public final class DiscoverFragmentPack extends BaseFragment implements RefreshablePage {


    /**
     * The child now in fragment_container. switchFragment, refreshWrap, setUserVisible and
     * onRefresh all act on it, and the last two need loadData to have set it first.
     */
    public Fragment mCurrentFragment;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discover_pack;
    }

    @Override
    public void loadData() {
        // A child restored with this fragment's state is kept rather than covered by a second one.
        Fragment restored = getChildFragmentManager().findFragmentById(R.id.fragment_container);
        if (restored != null) {
            mCurrentFragment = restored;
            return;
        }
        // Teen mode picks the restricted LimitationFragment; otherwise the normal discover content
        // is shown.
        if (UserManager2.getInstance().isTeenModeOn()) {
            mCurrentFragment = new LimitationFragment();
        } else {
            mCurrentFragment = new DiscoverFragmentWrap();
        }

            // commitAllowingStateLoss lets the add go through even after the fragment's state has
            // been saved, instead of throwing.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, mCurrentFragment)
                    .commitAllowingStateLoss();

    }


    @Override
    public void initViews() {
        // Observing with this fragment as owner ties the subscription to its lifecycle, and each
        // TeenModeEvent re-checks the mode.
        LiveDataBus.INSTANCE.get(TeenModeEvent.class).observe(this, it -> switchFragment());

    }

    /**
     * Replaces the child only when its type disagrees with the current mode, so calling this again
     * without a mode change does nothing.
     */
    private void switchFragment() {
        if (!UserManager2.getInstance().isTeenModeOn()) {
            if (mCurrentFragment instanceof LimitationFragment) {
                mCurrentFragment = new DiscoverFragmentWrap();
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, mCurrentFragment)
                        .commitAllowingStateLoss();
            }
        }
        if (UserManager2.getInstance().isTeenModeOn()) {
            if (mCurrentFragment instanceof DiscoverFragmentWrap) {
                mCurrentFragment = new LimitationFragment();
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, mCurrentFragment)
                        .commitAllowingStateLoss();
            }
        }
    }


    /**
     * Expands and refreshes only the normal discover content; in limited mode the call does
     * nothing.
     */
    public final void refreshWrap() {
        if (mCurrentFragment instanceof DiscoverFragmentWrap) {
            ((DiscoverFragmentWrap) mCurrentFragment).expandAndRefresh();
        }

    }
    @Override
    public void setupPage() {

    }

    @Override
    public void setUserVisible(boolean userVisible) {
        // Syncing first makes sure visibility goes to the child that matches the current mode.
        // Both child types must implement RefreshablePage for the cast below.
        switchFragment();
        ((RefreshablePage) mCurrentFragment).setUserVisible(userVisible);
    }

    @Override
    public void onRefresh() {
        ((RefreshablePage) mCurrentFragment).onRefresh();
    }
}
