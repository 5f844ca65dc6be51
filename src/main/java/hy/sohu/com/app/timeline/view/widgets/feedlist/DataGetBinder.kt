package hy.sohu.com.app.timeline.view.widgets.feedlist

import android.os.Binder
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.util.lifecycle.addLifecycleObserver
import unnamed.FeedListResult
import unnamed.LifecycleObserverCallback
import androidx.lifecycle.LifecycleOwner
import unnamed.Logger2
import unnamed.PageDataLoader
import unnamed.Transform

abstract class DataGetBinder(var liveData: MutableLiveData<Any?>, lifecycleOwner: LifecycleOwner) :
    Binder(), PageDataLoader {

    var fragmentId = 0
    var feedData: MutableLiveData<BaseResponse<FeedListResult>>? = null


    init {
        registerLiveData(liveData, lifecycleOwner, transform = { convertData(it) })
    }

    abstract fun convertData(data: Any): BaseResponse<FeedListResult>


    /**
     * Returning true turns the converted result into a failure with code -12.
     */
    open fun intercept(data: Any?): Boolean {
        return false
    }

    fun registerLiveData(
        liveData: MutableLiveData<Any?>,
        lifecycleOwner: LifecycleOwner,
        transform: Transform
    ) {
        // On destroy the observers are removed and this callback unregisters itself, so no values
        // reach a destroyed owner.
        addLifecycleObserver(lifecycleOwner, object : LifecycleObserverCallback {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy(owner: LifecycleOwner) {
                Logger2.f("mq", "LifecycleOwner  ON_DESTROY " + lifecycleOwner);
                liveData.removeObservers(owner);
                owner.lifecycle.removeObserver(this);
            }
        })
        liveData.observe(lifecycleOwner) { notifyResponse(transform, it) }
    }

    override fun deleteData(deleteItem: Int, data: Any?) {
        super<PageDataLoader>.deleteData(deleteItem, data)
    }

    private fun notifyResponse(transform: Transform, response: Any?) {
        // The cast is unchecked, so convertData must return a BaseResponse or this throws.
        val result = transform.invoke(response) as BaseResponse<FeedListResult>
        val isIntercept = intercept(response)
        // Both branches post, so intercepted responses still reach feedData, only marked as
        // failed.
        if (isIntercept) {
            result.setFailure(-12,"this reqeust has intercept")
            // feedData stays null until loadData receives a target, and responses before that are
            // dropped.
            feedData?.postValue(result)
        } else {
            feedData?.postValue(result)
        }

    }

    /**
     * Copies status fields only; the result's data is left unchanged.
     */
    fun fillResponse(
        response: BaseResponse<*>,
        result: BaseResponse<FeedListResult>
    ) {
        result.status = response.status
        result.message = response.message
        result.requestCode = response.requestCode
        result.isSuccessful = response.isSuccessful
        result.responseThrowable = response.responseThrowable
        result.desc = response.desc
    }

    override fun loadData(liveData: MutableLiveData<BaseResponse<FeedListResult>>, param: Any?, pageInfoBean: PageInfoBean) {
        // Later responses from liveData are posted to this target; postValue keeps only the last
        // value if several arrive before dispatch.
        feedData = liveData
        loadData(param, pageInfoBean)
    }

    abstract fun loadData(param: Any?, pageInfoBean: PageInfoBean)
}
