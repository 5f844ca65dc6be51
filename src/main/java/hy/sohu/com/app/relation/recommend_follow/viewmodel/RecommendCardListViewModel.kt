/*
 * Builds recommend-card list, follow, dislike and hi requests from the method arguments and the
 * logged-in session, then hands each one to a repository. The two list fetches feed separate
 * LiveData holders, so paged results and refresh results can be observed apart. Follow, dislike
 * and hi calls use inline callbacks whose success branch does nothing, so their only visible
 * effect here is a toast on failure or error. Apart from the repositories and the two LiveData
 * fields, no state is kept between calls.
 */
package hy.sohu.com.app.relation.recommend_follow.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel
import hy.sohu.com.app.common.base.viewmodel.RequestCallback
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.relation.recommend_follow.bean.RecommendCardList
import hy.sohu.com.app.relation.recommend_follow.bean.RecommendCardListRequest
import hy.sohu.com.app.relation.recommend_follow.bean.RecommendDislikeRequest
import hy.sohu.com.app.relation.recommend_follow.bean.RequestCodeBean
import hy.sohu.com.app.relation.recommend_follow.model.RecommendCardListRepository
import hy.sohu.com.app.relation.recommend_follow.model.RecommendDislikeRepository
import hy.sohu.com.app.user.UserSessionHelper
import hy.sohu.com.app.user.UserModel
import hy.sohu.com.app.user.bean.UserCareRequest
import hy.sohu.com.app.user.model.UserCareRepository
import unnamed.ToastUtil
class RecommendCardListViewModel : BaseViewModel<Any, Any>() {
    /**
     * Target for paged results; getMoreRecommendCardList passes it to the repository along with
     * each request.
     */
    val recommendMoreList: MutableLiveData<BaseResponse<RecommendCardList>> =
        MutableLiveData()
    /**
     * Target for refresh results, kept separate from recommendMoreList so a reload and an appended
     * page reach different observers.
     */
    val recommendRefreshList: MutableLiveData<BaseResponse<RecommendCardList>> =
        MutableLiveData()

    private var recommendCardListRepository: RecommendCardListRepository =
        RecommendCardListRepository()

    /**
     * Built with a fixed tag string; every careUser call goes through this one instance.
     */
    private val mCareRepository: UserCareRepository = UserCareRepository("P_UPWALL")
    private val disLikeCardRepository: RecommendDislikeRepository =
        RecommendDislikeRepository()

    /**
     * Unlike refreshRecommendCardList, this sets score as well as sex; both come straight from the
     * caller with no checks.
     */
    fun getMoreRecommendCardList(
        sex: Int,
        score: Double
    ) {
        var recommendCardListRequest = RecommendCardListRequest()
        recommendCardListRequest.score = score
        recommendCardListRequest.sex = sex
        recommendCardListRepository.processDataForResponse(
            recommendCardListRequest, recommendMoreList
        )
    }

    /**
     * Score is never set here, so it keeps whatever default RecommendCardListRequest gives it, and
     * only sex varies between refresh requests.
     */
    fun refreshRecommendCardList(sex: Int) {
        var recommendCardListRequest = RecommendCardListRequest()
        recommendCardListRequest.sex = sex
        recommendCardListRepository.processDataForResponse(
            recommendCardListRequest, recommendRefreshList
        )
    }

    /**
     * The target id goes into follow_user_id, while follower_user_id, token and cid are read from
     * the current session at call time.
     */
    fun careUser(userId: String) {
        val request = UserCareRequest()
        request.cid = UserSessionHelper.getCid()
        request.follow_user_id = userId
        request.follower_user_id = UserModel.getInstance().getUserId()
        request.token = UserModel.getInstance().getToken()
        mCareRepository.processData(request, object : RequestCallback<BaseResponse<RequestCodeBean>> {
                override fun onSuccess(objectBaseResponse: BaseResponse<RequestCodeBean>) {
                }

                override fun onFailure(errorCode: Int, errorText: String?) {
                    // A null or empty server message shows no toast, so a failure without text is
                    // silent.
                    if (!TextUtils.isEmpty(errorText)) ToastUtil.show(HyApp.getContext(), errorText)
                }

                override fun onError(e: Throwable?) {
                    // Every thrown error, whatever its cause, shows the same network-error string
                    // resource.
                    ToastUtil.show(HyApp.getContext(), R.string.tip_network_error)
                }
            })
    }

    /**
     * Shares disLikeCardRepository and the request type with hiUser; only the operation value
     * differs.
     */
    fun dislikeUser(userId: String, wallId: String) {
        val request = RecommendDislikeRequest()
        request.wall_id = wallId
        request.wall_user_id = userId
        request.operation = "1" //1 dislike 2 hi
        disLikeCardRepository.processData(request, object : RequestCallback<BaseResponse<Any>> {
                override fun onSuccess(data: BaseResponse<Any>?) {
                }

                override fun onFailure(errorCode: Int, errorText: String?) {
                    // Same rule as careUser: a failure without text shows nothing.
                    if (!TextUtils.isEmpty(errorText)) ToastUtil.show(HyApp.getContext(), errorText)
                }

                override fun onError(e: Throwable?) {
                    ToastUtil.show(HyApp.getContext(), R.string.tip_network_error)
                }
            })
    }

    /**
     * Builds the same request as dislikeUser apart from operation, so both go through one
     * repository with identical error handling.
     */
    fun hiUser(userId: String, wallId: String) {
        val request = RecommendDislikeRequest()
        request.wall_id = wallId
        request.wall_user_id = userId
        request.operation = "2" //1 dislike 2 hi
        disLikeCardRepository.processData(request, object : RequestCallback<BaseResponse<Any>> {
                override fun onSuccess(data: BaseResponse<Any>?) {
                }

                override fun onFailure(errorCode: Int, errorText: String?) {
                    if (!TextUtils.isEmpty(errorText)) ToastUtil.show(HyApp.getContext(), errorText)
                }

                // Any error here gives the same fixed network-error toast as the other two
                // actions.
                override fun onError(e: Throwable?) {
                    ToastUtil.show(HyApp.getContext(), R.string.tip_network_error)
                }
            })
    }
}
