package hy.sohu.com.app.timeline.view.widgets.feedlist

import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.circle.bean.PageInfo
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel

/**
 * Holds the refresh and load-more results of a paged list.
 */
class ListViewModel<T> : BaseViewModel<Any, Any>() {
    /**
     * Refresh and load-more results use separate LiveData so observers can handle each kind of
     * page result apart.
     */
    var refreshData: MutableLiveData<BaseResponse<FeedListResponse<T>>> = MutableLiveData()
    var loadMoreData: MutableLiveData<BaseResponse<FeedListResponse<T>>> = MutableLiveData()

    fun loadRefresh(dataGetter: DataGetter<T>, rootCommentId: T?, pageInfoBean: PageInfo) {
        dataGetter.getData(this.refreshData, rootCommentId, pageInfoBean)
    }

    /**
     * Same getter as loadRefresh; only the target LiveData differs, so results land in
     * loadMoreData.
     */
    fun loadMore(dataGetter: DataGetter<T>, rootCommentId: T?, pageInfoBean: PageInfo) {
        dataGetter.getData(this.loadMoreData, rootCommentId, pageInfoBean)
    }
}
