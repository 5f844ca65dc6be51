/*
 * Keeps one child fragment in the container and swaps it between a LimitationFragment and a
 * ConversationFragment according to UserManager2's teen-mode flag. loadData either re-checks a
 * child that the child fragment manager already holds or adds a new one. initViews subscribes to
 * TeenModeEvent, so each event runs the same check again through updateCurrentFragment.
 * mCurrentFragment always tracks the child that this class last found or placed in the container.
 */
package hy.sohu.com.app;

import androidx.fragment.app.Fragment;

import hy.sohu.com.app.chat.view.conversation.ConversationFragment;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.app.teenmode.view.LimitationFragment;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import unnamed.TeenModeEvent;
import unnamed.UserManager2;

public final class ChatTabFragment extends BaseFragment {
    public Fragment mCurrentFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_container;
    }

    @Override
    public void initViews() {
        // The event's contents are ignored; the teen-mode flag is read again from UserManager2
        // when the callback runs.
        LiveDataBus.INSTANCE.get(TeenModeEvent.class).observe(this, event -> updateCurrentFragment());
    }

    public final void updateCurrentFragment() {
        // Leaving teen mode replaces the limitation page with a new conversation page.
        // commitAllowingStateLoss lets the swap run even after the fragment's state has been
        // saved.
        if (!UserManager2.getInstance().isTeenMode() &&
                mCurrentFragment instanceof LimitationFragment) {
            mCurrentFragment = new ConversationFragment();
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, mCurrentFragment).commitAllowingStateLoss();
        }
        // Entering teen mode swaps only when the current child is a ChatFragment; a child of any
        // other type is left in place.
        if (UserManager2.getInstance().isTeenMode() &&
                mCurrentFragment instanceof ChatFragment) {
            mCurrentFragment = new LimitationFragment();
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, mCurrentFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void setupPage() {

    }

    @Override
    public void loadData() {
        // After the fragment is recreated, the manager may already hold a child in the container.
        // Reusing that child avoids adding a second fragment on top of it.
        Fragment tempFragment = getChildFragmentManager().findFragmentById(R.id.container);
        mCurrentFragment = tempFragment;
        if (mCurrentFragment != null) {
            updateCurrentFragment();
            return;
        }
        // When the container is empty, the first child is picked from the current teen-mode flag.
        if (UserManager2.getInstance().isTeenMode())
            mCurrentFragment = new LimitationFragment();
        else
            mCurrentFragment = new ConversationFragment();
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.container, mCurrentFragment).commitAllowingStateLoss();
    }
}
