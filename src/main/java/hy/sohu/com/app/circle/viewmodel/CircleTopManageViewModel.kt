/*
 * Submits a circle's score through CircleTopRepository and exposes the response, success or
 * failure, in circleTopLiveData, which the UI observes.
 */
package hy.sohu.com.app.circle.viewmodel

import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.circle.bean.CircleTopFeedListResponse
import hy.sohu.com.app.circle.bean.UpdateScoreRequest
import hy.sohu.com.app.circle.model.CircleTopRepository
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel
import hy.sohu.com.app.common.net.BaseResponse
class CircleTopManageViewModel: BaseViewModel<String, String>() {
    private val manageRepository = CircleTopRepository()
    var circleTopLiveData: MutableLiveData<BaseResponse<CircleTopFeedListResponse>> = MutableLiveData()

    /**
     * The score is submitted as is, and the response, success or failure, lands in circleTopLiveData.
     */
    fun loadCircleTop(circleId: String, score: Double) {
        val request = UpdateScoreRequest().apply {
            circle_id = circleId
            this.score = score
        }
        manageRepository.submitScore(request, circleTopLiveData)
    }

}
