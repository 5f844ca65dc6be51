package unnamed

import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.cp.bean.CardListRequest
import hy.sohu.com.app.cp.bean.CpAttitudeRequest
import hy.sohu.com.app.cp.bean.LikeMeCardList

/**
 * The "who likes me" cards: a score of 0 loads the first page, any other score the page after it;
 * like / unlike answers go out through the attitude request.
 */
class LikeMeViewModel : BaseViewModel<Any, Any>() {
    private val firstPage = MutableLiveData<BaseResponse<LikeMeCardList>>()
    private val nextPage = MutableLiveData<BaseResponse<LikeMeCardList>>()
    private val cardRepository = LikeMeCardRepository()
    private val attitudeRepository = CpAttitudeRepository()

    fun firstPageData(): MutableLiveData<BaseResponse<LikeMeCardList>> = firstPage

    fun nextPageData(): MutableLiveData<BaseResponse<LikeMeCardList>> = nextPage

    fun loadCards(score: Double) {
        val request = CardListRequest()
        request.score = score
        cardRepository.processDataForResponse(request, if (score == 0.0) firstPage else nextPage)
    }

    fun reportAction(attitude: String, userId: String, sPage: String) {
        val request = CpAttitudeRequest()
        request.attitude = attitude
        request.other_user_id = userId
        attitudeRepository.setSPage(sPage)
        attitudeRepository.processData(request, null)
    }
}
