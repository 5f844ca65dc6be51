/*
 * Keeps separate LiveData streams for load-more and refresh results, so a screen can treat
 * appended pages and replaced lists differently. Both methods pass the same getter call, differing
 * only in which stream receives the response.
 */
package hy.sohu.com.app.timeline.view.widgets.feedlist

import androidx.lifecycle.MutableLiveData

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel
import hy.sohu.com.app.common.net.BaseResponse

class FeedViewModel<T>: BaseViewModel<Any, Any>() {
    var moreTimelineBean: MutableLiveData<BaseResponse<DataList<T>>> = MutableLiveData()
    var refreshTimelineBean: MutableLiveData<BaseResponse<DataList<T>>> = MutableLiveData()

    /**
     * lastData is passed on unchanged; the getter decides how it marks the page boundary.
     */
    fun loadMoreData(dataGeter: FeedDataGeter<T>, feedId: Int, lastData: T?) {
        dataGeter.loadData(moreTimelineBean,feedId,lastData)
    }

    fun loadRefreshData(dataGeter: FeedDataGeter<T>, feedId: Int, lastData: T?) {
        dataGeter.loadData(refreshTimelineBean,feedId,lastData)
    }
}
