package unnamed;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import hy.sohu.com.app.common.base.view.BaseFragment;

/**
 * Finds the page fragment on screen in an activity: the innermost BaseFragment that is visible to
 * the user, or null when the context holds none.
 */
public final class FragmentLocator {

    public static BaseFragment getCurrent(Context context) {
        if (!(context instanceof FragmentActivity)) {
            return null;
        }
        return findVisible(((FragmentActivity) context).getSupportFragmentManager());
    }

    private static BaseFragment findVisible(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof BaseFragment && ((BaseFragment) fragment).isFragmentVisible) {
                BaseFragment child = findVisible(fragment.getChildFragmentManager());
                return child != null ? child : (BaseFragment) fragment;
            }
        }
        return null;
    }
}
