/*
 * Loads a circle's paged friend-circle list and sends friend-circle operations (apply to join,
 * apply to leave, approve, reject). Each request goes through a new CommonRepository with the base
 * header and built params. The list result goes to detailLiveData and every operation result goes
 * to operateLiveData.
 */
package hy.sohu.com.app.circle.viewmodel

import hy.sohu.com.app.circle.bean.OperateFriendCircleRequest

import androidx.lifecycle.MutableLiveData

import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.circle.bean.FriendCircleListResponse
import hy.sohu.com.app.circle.bean.FriendCircleListRequest
import hy.sohu.com.app.circle.bean.OperateFriendCircleResponse
import hy.sohu.com.app.common.base.repository.CommonRepository
import unnamed.ApiConfig
import unnamed.ApiServiceLocator
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel

/**
 *
 * Des:    友趣列表的ViewModel
 */
class FriendCircleDetailViewModel : BaseViewModel<String, String>() {

    /**
     * 当前圈子id
     */
    var circleId = ""

    /**
     * 列表数据回调
     */
    val detailLiveData = MutableLiveData<BaseResponse<FriendCircleListResponse>>()

    /**
     * 申请加入/解散操作回调
     */
    val operateLiveData = MutableLiveData<BaseResponse<OperateFriendCircleResponse>>()


    /**
     * 友趣列表
     *
     * @param circleId 当前圈子id
     * @param score 负责分页的参数排序号,必须是上次返回的，第一次传0
     */

    fun requestFriendCircleList(circleId: String, score: Double = 0.0) {
        // The request uses the circleId parameter, not the circleId field. Paging: pass 0.0 for
        // the first page, then the score returned with the previous page.
        val request = FriendCircleListRequest()
        request.circle_id = circleId
        request.score = score
        CommonRepository<Any>().withObservable(
            ApiServiceLocator.getCircleApi().getFriendCircleList(
                ApiConfig.holder.getBaseHeader(),
                ApiConfig.holder.buildParams(request)
            )
        ).subscribeToLiveData(detailLiveData)
    }
    interface OperateCallback{
        fun onOperated(circleId: String, operate: Int, message: String)
    }
    /**
     * 友趣操作
     *
     * @param operate 操作类型 1-申请加圈  2-申请退圈  3-同意加圈  4-拒绝加圈
     * @param fromCircleId 用户参与圈子
     * @param toCircleId 友趣圈子
     * @param callback 操作回调
     */
    fun operateFriendCircle2(fromCircleId: String, toCircleId: String, operate: Int, callback: OperateCallback? = null) {
        val request = OperateFriendCircleRequest()
        request.operate = operate
        // Approve (3) and reject (4) swap the two ids. For example, fromCircleId "A" and
        // toCircleId "B" with operate 3 send from_circle_id "B" and to_circle_id "A". Operates 1
        // and 2 send them as given.
        if (operate == 3 || operate == 4) {
            request.from_circle_id = toCircleId
            request.to_circle_id = fromCircleId
        } else {
            request.from_circle_id = fromCircleId
            request.to_circle_id = toCircleId
        }
        // All operation types share operateLiveData, so an observer cannot tell from the LiveData
        // alone which operation produced a response.
        CommonRepository<Any>().withObservable(
            ApiServiceLocator.getCircleApi().operateFriendCircle(
                ApiConfig.holder.getBaseHeader(),
                ApiConfig.holder.buildParams(request)
            )
        ).subscribeToLiveData(operateLiveData)

    }


}
