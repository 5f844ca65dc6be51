package hy.sohu.com.app.timeline.view.widgets.feedlist

import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel
import hy.sohu.com.app.common.net.BaseResponse

/**
 * Holds the results of a paged list. Each fetch hands the getter the item the next page follows
 * (the last of [items], or none for a first page) and the LiveData its converted answer goes to.
 */
class ListViewModel<T> : BaseViewModel<Any, Any>() {
    /**
     * The two kinds of page results use separate LiveData so observers can handle each apart.
     */
    private val refreshLiveData: MutableLiveData<BaseResponse<DataList<T>>> = MutableLiveData()
    private val loadMoreLiveData: MutableLiveData<BaseResponse<DataList<T>>> = MutableLiveData()

    fun getRefreshLiveData(): MutableLiveData<BaseResponse<DataList<T>>> = refreshLiveData

    fun getLoadMoreLiveData(): MutableLiveData<BaseResponse<DataList<T>>> = loadMoreLiveData

    fun fetchRefresh(dataGetter: DataGetBinder<*, T>, items: List<T>?, pageInfoBean: PageInfoBean) {
        dataGetter.loadData(refreshLiveData, items?.lastOrNull(), pageInfoBean)
    }

    fun fetchLoadMore(dataGetter: DataGetBinder<*, T>, items: List<T>?, pageInfoBean: PageInfoBean) {
        dataGetter.loadData(loadMoreLiveData, items?.lastOrNull(), pageInfoBean)
    }
}
