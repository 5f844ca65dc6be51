/*
 * Loads one page of a circle's manager log entries and wraps them in a DataList for the list
 * widget. loadData sends circleId and the page score and posts the raw response to the base
 * class's liveData. convertData copies pageInfo and logList across, and fillResponse fills in the
 * rest of the response.
 */
package hy.sohu.com.app.circle.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.circle.bean.CircleManagerLogBean
import hy.sohu.com.app.circle.bean.CircleManagerLogRequest
import hy.sohu.com.app.circle.bean.LogListBean
import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.common.base.repository.CommonRepository
import hy.sohu.com.app.common.base.repository.DataResult
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList

/**
 * The LiveData is created here rather than passed in, so callers reach it through the base class's
 * liveData.
 */
class CircleManagerUserLogGetter(owner: LifecycleOwner) :
    DataGetBinder<BaseResponse<CircleManagerLogBean>, LogListBean>(MutableLiveData(), owner) {

    var circleId = ""

    override fun convertData(response: BaseResponse<CircleManagerLogBean>): BaseResponse<DataList<LogListBean>> {
        val resp = BaseResponse<DataList<LogListBean>>()
        val list = DataList<LogListBean>()
        response.data?.pageInfo?.let { list.pageInfo = it }
        // The log list is handed over as is, with no per-item changes.
        response.data?.logList?.let {
            list.feedList = it
        }
        // hasMore is never set here, so it stays as DataList leaves it, whatever the page size.
        resp.data = list
        fillResponse(response, resp)
        return resp
    }

    override fun loadData(lastData: LogListBean?, pageInfoBean: PageInfoBean) {
        val request = CircleManagerLogRequest()
        request.circle_id = circleId
        request.score = pageInfoBean.score

        // Unlike the feed getter, the response goes to liveData with no mapOnScheduler processing
        // step.
        CommonRepository<CircleManagerLogBean>()
            .fromObservable(
                NetManager.getCircleApi().getLogInfoListV20(
                    BaseRequest.getBaseHeader(),
                    request.makeSignMap()
                )
            )
            .subscribeWithCallbacks(
                liveData,
                { responce ->
                    if (responce.data?.logList.isNullOrEmpty()) {
                        // An empty or missing logList is reported as a failure with the default
                        // error. A non-empty list returns null, so no failure is added.
                        DataResult.failure(DataResult.defaultError)
                    } else {
                        null
                    }
                })
    }

    override fun deleteData(position: Int, data: LogListBean) {
    }
}
