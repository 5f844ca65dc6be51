/*
 * Places a list fragment supplied by ListFragmentCallbacks into a container of a parent fragment
 * or an activity, replacing any fragment already registered under the same tag. prepare() takes
 * the fragment, adapter name, UI config and data getter from the callbacks and wires them in when
 * the fragment is a BaseListFragment or ListFragment. A fragment of any other type is returned
 * unwired. Transactions use commitAllowingStateLoss, so they are queued rather than run at once.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseListFragment;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder;
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig;

public abstract class ListFragmentUtils {

    public static final <F extends Fragment> F addListFragment(Fragment $this$addListFragment, int layoutId, String tag,
            ListFragmentCallbacks callbacks) {
        $this$addListFragment.getClass();
        tag.getClass();
        callbacks.getClass();

        // The child fragment manager is used, so layoutId must be a container inside this
        // fragment's own view.
        Fragment targetFragment = $this$addListFragment.getChildFragmentManager().findFragmentByTag(tag);
        // The removal and the add are separate commits queued in order on the same manager, so the
        // old tagged fragment is removed before the new one is added.
        if (null != targetFragment)
            $this$addListFragment.getChildFragmentManager().beginTransaction().remove(targetFragment)
                    .commitAllowingStateLoss();
        new ListUIConfig()
                .setRefreshEnable(true);

        // F is an unchecked cast; a caller expecting a type the callbacks' fragment does not have
        // gets a ClassCastException at the call site.
        F listFragment = prepare(callbacks);
        $this$addListFragment.getChildFragmentManager().beginTransaction().add(layoutId, listFragment, tag)
                .commitAllowingStateLoss();
        return listFragment;
    }

    public static final <F extends Fragment> F addListFragmentToActivity(FragmentActivity $this$addListFragmentToActivity,
            int layoutId, String tag,
            ListFragmentCallbacks callbacks) {
        $this$addListFragmentToActivity.getClass();
        tag.getClass();
        callbacks.getClass();

        // Same remove-then-add sequence as addListFragment, but on the activity's support fragment
        // manager.
        Fragment targetFragment = $this$addListFragmentToActivity.getSupportFragmentManager().findFragmentByTag(tag);
        if (null != targetFragment)
            $this$addListFragmentToActivity.getSupportFragmentManager().beginTransaction()
                    .remove(targetFragment).commitAllowingStateLoss();
        new ListUIConfig()
                .setRefreshEnable(true);

        F listFragment = prepare(callbacks);
        $this$addListFragmentToActivity.getSupportFragmentManager().beginTransaction().add(layoutId, listFragment, tag)
                .commitAllowingStateLoss();
        return listFragment;
    }

    /**
     * Wires the fragment without attaching it; adding it with a transaction is left to the caller.
     */
    public static final <F extends Fragment> F createListFragment(ListFragmentCallbacks callbacks) {
        callbacks.getClass();

        new ListUIConfig()
                .setRefreshEnable(true);
        F listFragment = prepare(callbacks);
        return listFragment;
    }

    /** Hands the adapter name, UI config and data getter to the fragment, whichever list base it has. */
    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F prepare(ListFragmentCallbacks callbacks) {
        Fragment fragment = callbacks.getListFragment();
        DataGetBinder getter = callbacks.getListGetter();
        // BaseListFragment is checked first; a fragment of neither type gets no adapter or getter.
        if (fragment instanceof BaseListFragment) {
            ((BaseListFragment) fragment).setBundle(callbacks.getListAdapter(), callbacks.getUIConfig());
            ((BaseListFragment) fragment).setDataGetter(getter);
        } else if (fragment instanceof ListFragment) {
            ((ListFragment) fragment).setBundle(callbacks.getListAdapter(), callbacks.getUIConfig());
            ((ListFragment) fragment).setDataGetter(getter);
        }
        return (F) fragment;
    }
}
