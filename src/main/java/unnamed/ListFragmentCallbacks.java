package unnamed;

import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseListFragment;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder;
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig;

/**
 * What a page hands to ListFragmentUtils to set up a list fragment: the fragment, the adapter class
 * name, the UI config and the data getter.
 */
public interface ListFragmentCallbacks {

    BaseListFragment getListFragment();

    String getListAdapter();

    ListUIConfig getUIConfig();

    DataGetBinder getListGetter();
}
