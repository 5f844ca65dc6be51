/*
 * Turns card screen actions into network requests and hands each reply to the screen through the
 * matching LiveData field. Card list, score and attitude calls pass one of those fields to a
 * repository's sendRequest, which fills it with the BaseResponse. Wall add and remove calls pass a
 * callback object instead, so their result reaches no field and only failures show up, as toasts.
 * The methods share no state except the repository instances, so they can be called in any order.
 */
package hy.sohu.com.app.cp.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.common.net.BaseResponse
import unnamed.ToastUtil
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel
import hy.sohu.com.app.common.base.viewmodel.RequestCallback
import hy.sohu.com.app.cp.model.AttitudeRepository
import hy.sohu.com.app.cp.model.CardListRepository
import hy.sohu.com.app.cp.model.ScoreRepository
import hy.sohu.com.app.cp.model.WallRepository
import cpbean.AttitudeRequest
import cpbean.AttitudeResult
import cpbean.CardListData
import cpbean.ScoreRequest
import cpbean.ScoreResult
import cpbean.WallOperationRequest

class CardListViewModel : BaseViewModel<Any, Any>() {
    val cardListLiveData = MutableLiveData<BaseResponse<CardListData>>()
    val refreshCardsLiveData = MutableLiveData<BaseResponse<CardListData>>()
    val zeroScoreLiveData = MutableLiveData<BaseResponse<ScoreResult>>()
    val scoreLiveData = MutableLiveData<BaseResponse<ScoreResult>>()
    val attitudeLiveData = MutableLiveData<BaseResponse<AttitudeResult>>()
    
    private var cardListRepository = CardListRepository()
    private var scoreRepository = ScoreRepository()
    private val attitudeRepository = AttitudeRepository()
    private val wallRepository = WallRepository()

    /**
     * Sends a ScoreRequest through cardListRepository rather than scoreRepository, so the reply
     * arrives in cardListLiveData as card list data.
     */
    fun updateScore(score: Double) {
        var request = ScoreRequest()
        request.score = score
        cardListRepository.sendRequest(request, cardListLiveData)
    }

    fun sendAttitude(attitude: String, userId: String, spage: String) {
        var request = AttitudeRequest()
        request.attitude = attitude
        request.other_user_id = userId
        // The page value is set on the shared repository before the request goes out, so the
        // request is sent with it in place.
        attitudeRepository.setSpage(spage)
        attitudeRepository.sendRequest(request, attitudeLiveData)
    }

    /**
     * Sends an empty ScoreRequest with no score set, and the reply goes to refreshCardsLiveData,
     * so observers can tell a refresh from the card list fed by updateScore.
     */
    fun refreshCards() {
        var request = ScoreRequest()
        cardListRepository.sendRequest(request, refreshCardsLiveData)
    }
    fun submitScore(score: Double) {
        var request = ScoreRequest()
        request.score = score
        // A score of exactly 0.0 is reported on its own field, so an observer of zeroScoreLiveData
        // sees only zero submissions, and scoreLiveData sees every other value.
        if (score == 0.0) {
            scoreRepository.sendRequest(request, zeroScoreLiveData)
        } else {
            scoreRepository.sendRequest(request, scoreLiveData)

        }
    }
    
    /**
     * Both wall operations build the same request and differ only in the operation code and the
     * callback, which reports failures and drops successful replies.
     */
    fun addToWall(userId: String, wallId: String) {
        val request = WallOperationRequest()
        request.wall_id = wallId
        request.wall_user_id = userId
        request.operation = "1"
        wallRepository.sendRequest(request, WallAddCallback())
    }
    
    fun removeFromWall(userId: String, wallId: String) {
        val request = WallOperationRequest()
        request.wall_id = wallId
        request.wall_user_id = userId
        request.operation = "2"
        wallRepository.sendRequest(request, WallRemoveCallback())
    }
    
    class WallAddCallback : RequestCallback<BaseResponse<Any>> {
        override fun onSuccess(data: BaseResponse<Any>) {
            // 空实现，不需要任何操作
        }
        
        override fun onFailure(errorCode: Int, msg: String?) {
            // The toast is skipped when the server message is null or empty, so a failure with no
            // text shows nothing at all.
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.showText(HyApp.getContext(), msg!!)
            }
        }
        
        override fun onError(throwable: Throwable) {
            // A thrown error always shows the same generic network error text, whatever the
            // exception is.
            ToastUtil.showRes(HyApp.getContext(), R.string.tip_network_error)
        }
    }
    
    class WallRemoveCallback : RequestCallback<BaseResponse<Any>> {
        override fun onSuccess(data: BaseResponse<Any>) {
            // 空实现，不需要任何操作
        }
        
        override fun onFailure(errorCode: Int, msg: String?) {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.showText(HyApp.getContext(), msg!!)
            }
        }
        
        override fun onError(throwable: Throwable) {
            ToastUtil.showRes(HyApp.getContext(), R.string.tip_network_error)
        }
    }
}
