package unnamed;

import hy.sohu.com.app.common.net.BaseResponse;

/**
 * Told of each raw page response a list fragment receives, before the list changes: the hosting
 * activity first, then the fragment and its parent fragments (ListFragment.dispatch*Data).
 */
public interface ConversationDataListener {
    void receiveRefreshData(BaseResponse response);

    void receiveLoadMoreData(BaseResponse response);
}
