package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseListFragment;
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig;

public abstract class ListFragmentUtils {

    public static final BaseListFragment addListFragment(Fragment $this$addListFragment, int layoutId, String tag,
            ListFragmentCallbacks callbacks) {
        // These getClass calls act as null checks. A null receiver, tag or callbacks throws
        // NullPointerException before any fragment transaction.
        $this$addListFragment.getClass();
        tag.getClass();
        callbacks.getClass();

        Fragment targetFragment = $this$addListFragment.getChildFragmentManager().findFragmentByTag(tag);
        // A fragment already holding this tag goes through its own transaction first, so repeated
        // calls do not leave two fragments under one tag.
        if (null != targetFragment)
            $this$addListFragment.getChildFragmentManager().beginTransaction().remove(targetFragment)
                    .commitAllowingStateLoss();
        new ListUIConfig()
                .setRefreshEnable(true);

        // The adapter, UI config and data getter are set before the fragment is committed, so it
        // has them when its lifecycle starts.
        BaseListFragment listFragment = callbacks.getListFragment();
        listFragment.setBundle(callbacks.getListAdapter(), callbacks.getUIConfig());
        listFragment.setDataGetter(callbacks.getListGetter());
        $this$addListFragment.getChildFragmentManager().beginTransaction().add(layoutId, listFragment, tag)
                .commitAllowingStateLoss();
        return listFragment;
    }

    public static final BaseListFragment addListFragmentToActivity(FragmentActivity $this$addListFragmentToActivity,
            int layoutId, String tag,
            ListFragmentCallbacks callbacks) {
        $this$addListFragmentToActivity.getClass();
        tag.getClass();
        callbacks.getClass();

        // This is the same sequence as addListFragment, but it uses the activity's support
        // FragmentManager instead of the child manager.
        Fragment targetFragment = $this$addListFragmentToActivity.getSupportFragmentManager().findFragmentByTag(tag);
        if (null != targetFragment)
            $this$addListFragmentToActivity.getSupportFragmentManager().beginTransaction()
                    .remove(targetFragment).commitAllowingStateLoss();
        new ListUIConfig()
                .setRefreshEnable(true);

        BaseListFragment listFragment = callbacks.getListFragment();
        listFragment.setBundle(callbacks.getListAdapter(), callbacks.getUIConfig());
        listFragment.setDataGetter(callbacks.getListGetter());
        $this$addListFragmentToActivity.getSupportFragmentManager().beginTransaction().add(layoutId, listFragment, tag)
                .commitAllowingStateLoss();
        return listFragment;
    }

    /**
     * The same setup with no transaction, so the caller decides where the fragment is attached.
     */
    public static final BaseListFragment createListFragment(ListFragmentCallbacks callbacks) {
        callbacks.getClass();

        new ListUIConfig()
                .setRefreshEnable(true);
        BaseListFragment listFragment = callbacks.getListFragment();
        listFragment.setBundle(callbacks.getListAdapter(), callbacks.getUIConfig());
        listFragment.setDataGetter(callbacks.getListGetter());
        return listFragment;
    }
}
