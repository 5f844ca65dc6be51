package hy.sohu.com.app.timeline.view.widgets.feedlist

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.util.lifecycle.addLifecycleObserver
import unnamed.LifecycleObserverCallback
import unnamed.Logger2

/**
 * Loads the pages of a list: a subclass requests a page into [liveData] (raw answers of type H) and
 * converts each answer into a [DataList] of T, which is posted to the list's target LiveData.
 */
abstract class DataGetBinder<H, T>(var liveData: MutableLiveData<H>, lifecycleOwner: LifecycleOwner) {

    var fragmentId = 0
    var feedData: MutableLiveData<BaseResponse<DataList<T>>>? = null

    init {
        registerLiveData(liveData, lifecycleOwner)
    }

    /**
     * The page goes out as a DataList of T, or as an unnamed.FeedListResult (the page type the
     * getters of the unnamed list screens fill; unnamed.ListFragment reads both).
     */
    abstract fun convertData(response: H): BaseResponse<*>

    /** Requests the page after [lastData]; the answer goes to [liveData]. */
    abstract fun loadData(lastData: T?, pageInfoBean: PageInfoBean)

    /** The list removed [data] at [position]. */
    abstract fun deleteData(position: Int, data: T)

    /**
     * Returning true turns the converted result into a failure with code -12.
     */
    open fun intercept(data: H?): Boolean {
        return false
    }

    /** The adapter reports that the item at [position] is gone. */
    open fun onDataChanged(position: Int, item: T) {
        deleteData(position, item)
    }

    private fun registerLiveData(liveData: MutableLiveData<H>, lifecycleOwner: LifecycleOwner) {
        // On destroy the observers are removed and this callback unregisters itself, so no values
        // reach a destroyed owner.
        addLifecycleObserver(lifecycleOwner, object : LifecycleObserverCallback {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy(owner: LifecycleOwner) {
                Logger2.f("mq", "LifecycleOwner  ON_DESTROY $lifecycleOwner")
                liveData.removeObservers(owner)
                owner.lifecycle.removeObserver(this)
            }
        })
        liveData.observe(lifecycleOwner) { notifyResponse(it) }
    }

    private fun notifyResponse(response: H) {
        val result = convertData(response)
        // Both branches post, so intercepted responses still reach feedData, only marked as
        // failed.
        if (intercept(response)) {
            result.setFailure(-12, "this reqeust has intercept")
        }
        // feedData stays null until loadData receives a target, and responses before that are
        // dropped.
        @Suppress("UNCHECKED_CAST")
        feedData?.postValue(result as BaseResponse<DataList<T>>)
    }

    /**
     * Copies status fields only; the result's data is left unchanged.
     */
    fun fillResponse(response: BaseResponse<*>, result: BaseResponse<*>) {
        result.status = response.status
        result.message = response.message
        result.requestCode = response.requestCode
        result.isSuccessful = response.isSuccessful
        result.responseThrowable = response.responseThrowable
        result.desc = response.desc
    }

    fun loadData(target: MutableLiveData<BaseResponse<DataList<T>>>, lastData: T?, pageInfoBean: PageInfoBean) {
        // Later responses from liveData are posted to this target; postValue keeps only the last
        // value if several arrive before dispatch.
        feedData = target
        loadData(lastData, pageInfoBean)
    }
}
