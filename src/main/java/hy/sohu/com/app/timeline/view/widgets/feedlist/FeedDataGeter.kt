/*
 * Contract for filling a LiveData with a page of feed items that follow a given last item, and for
 * deleting one item.
 */
package hy.sohu.com.app.timeline.view.widgets.feedlist

import androidx.lifecycle.MutableLiveData

import hy.sohu.com.app.common.net.BaseResponse

interface FeedDataGeter<T> {
    fun loadData(liveData:MutableLiveData<BaseResponse<DataList<T>>> ,feedId: Int, lastData: T?)

    fun deleteData(index: Int, data:T)
}
