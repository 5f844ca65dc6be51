/*
 * Loads a page of circle job posts for a feed list. loadData builds a JobListRequest from the
 * paging score and the circle_id and board_id fields, sends it through CommonRepository, and
 * delivers the result into the liveData given to the constructor. Each feed in a successful page
 * gets the circle role from circleBean and the value of mBi before delivery. convertData reshapes
 * a JobListBean response into the DataList the feed list reads, so circle_id, board_id and
 * circleBean should be set before loadData runs.
 */
package hy.sohu.com.app.circle.job.videmodel

import unnamed.FeedBeanUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.circle.job.bean.JobListBean
import hy.sohu.com.app.circle.job.bean.JobListRequest
import hy.sohu.com.app.common.base.repository.CommonRepository
import hy.sohu.com.app.common.base.repository.DataResult
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList

class JobListGetter(liveData: MutableLiveData<BaseResponse<JobListBean>>, lifeOwner: LifecycleOwner) :
    DataGetBinder<BaseResponse<JobListBean>, NewFeedBean>(liveData, lifeOwner) {
    var circle_id: String = ""
    var board_id: String = ""
    var circleBean: CircleBean? = null
    var mBi: Int = 3
    var sourcePage = 0

    override fun loadData(bean: NewFeedBean?, pageInfoBean: PageInfoBean) {
        val req = JobListRequest()
        req.score = pageInfoBean.score
        req.circle_id = circle_id
        req.board_id = board_id
        CommonRepository<JobListBean>()
            .fromObservable(NetManager.getCircleJobApi().getCircleJobList(BaseRequest.getBaseHeader(), req.makeSignMap()))
            .subscribeWithCallbacks(liveData,
                dealResponseSuccess = {
                    if(it.isSuccessful){
                        FeedBeanUtils.processFeedList(it.data.list)
                        it.data.list.forEach {
                            FeedBeanUtils.applyCircleRole(it, circleBean)
                            it.circleBilateral = mBi
                            it.fromSourcePage = 78
                        }
                    }
                    if(it.data.list.isEmpty()){
                        DataResult.error("list is empty !")
                    }else {
                        null
                    }
                },
                { false })
    }

    override fun deleteData(position: Int, data: NewFeedBean) {
    }

    override fun convertData(response: BaseResponse<JobListBean>): BaseResponse<DataList<NewFeedBean>?> {
        val newRes = BaseResponse<DataList<NewFeedBean>?>()
        val fdTmp = DataList<NewFeedBean>()
        // When data is null, a fresh PageInfoBean and an empty list are used, so hasMore then
        // comes from that default PageInfoBean rather than from the response.
        fdTmp.pageInfo = response.data?.pageInfo ?: PageInfoBean()
        fdTmp.hasMore = fdTmp.pageInfo.hasMore
        fdTmp.feedList = response.data?.list ?: emptyList()
        newRes.data = fdTmp
        fillResponse(response, newRes)
        return newRes
    }
}
