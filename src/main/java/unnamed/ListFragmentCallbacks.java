package unnamed;

import androidx.fragment.app.Fragment;

import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder;
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig;

/**
 * What a page hands to ListFragmentUtils to set up a list fragment: the fragment, the adapter class
 * name, the UI config and the data getter. The fragment is a list fragment of either base
 * (timeline.feedlist.BaseListFragment or unnamed.ListFragment); both take the same bundle and
 * data getter.
 */
public interface ListFragmentCallbacks {

    Fragment getListFragment();

    String getListAdapter();

    /** Pages that set no UI config get a list with pull-to-refresh on. */
    default ListUIConfig getUIConfig() {
        return new ListUIConfig();
    }

    DataGetBinder getListGetter();
}
