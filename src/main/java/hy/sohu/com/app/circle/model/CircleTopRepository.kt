package hy.sohu.com.app.circle.model

import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.circle.bean.CircleTopFeedListResponse
import hy.sohu.com.app.circle.bean.UpdateScoreRequest
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import unnamed.RxSchedulers

/**
 * Loads one page of a circle's top feeds (current and history) and posts the response, or a failed
 * response built from the error, into the given LiveData.
 */
class CircleTopRepository {

    fun submitScore(request: UpdateScoreRequest, liveData: MutableLiveData<BaseResponse<CircleTopFeedListResponse>>) {
        NetManager.getCircleApi().getTopFeedList(BaseRequest.getBaseHeader(), request.makeSignMap())
            .compose(RxSchedulers.applySchedulers())
            .subscribe({ liveData.value = it }, {
                @Suppress("UNCHECKED_CAST")
                liveData.value = ResponseHandler.errorToFailedResponse(it) as BaseResponse<CircleTopFeedListResponse>
            })
    }
}
