package hy.sohu.com.app.circle.viewmodel

import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.circle.bean.CircleTopFeedResult
import hy.sohu.com.app.circle.bean.UpdateScoreRequest
import hy.sohu.com.app.circle.model.CircleTopRepository
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel
import hy.sohu.com.app.common.net.BaseResponse
class CircleTopManageViewModel: BaseViewModel<String, String>() {
    private val manageRepository = CircleTopRepository()
    var topResult: MutableLiveData<BaseResponse<CircleTopFeedResult>> = MutableLiveData()

    /**
     * The score is submitted as is, and the response, success or failure, lands in topResult.
     */
    fun updateScore(circleId: String, score: Double) {
        val request = UpdateScoreRequest().apply {
            circle_id = circleId
            this.score = score
        }
        manageRepository.submitScore(request, topResult)
    }

}
