/*
 * Backs the circle member management screens by sending member and ban requests and passing
 * results on. Data requests go through repository objects and land in one MutableLiveData field
 * per request kind. Member actions such as kicking, releasing the blacklist and changing admin
 * roles subscribe directly and report through a RequestCallback. For those actions,
 * ErrorPageHelper receives one of the nested ResultHandler classes, whose onSuccess shows a toast
 * and, for kicks, reports a stat event. The companion object keeps tab and page values shared by
 * every instance.
 */
package hy.sohu.com.app.circle.viewmodel

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import c5.ApiManager
import hy.sohu.com.app.common.net.BaseResponse
import c5.BaseRequest
import com.sohu.generate.CircleBanActivityLauncher
import hy.sohu.com.app.ApiHolder
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.circle.bean.BanCheckData
import hy.sohu.com.app.circle.bean.BanConditionData
import hy.sohu.com.app.circle.bean.BanInteractiveRequest
import hy.sohu.com.app.circle.bean.BannedUserListData
import hy.sohu.com.app.circle.bean.CheckMemberRequest
import hy.sohu.com.app.circle.bean.AdminRoleRequest
import hy.sohu.com.app.circle.bean.CircleBlackListData
import hy.sohu.com.app.circle.bean.CircleScoreRequest
import hy.sohu.com.app.circle.bean.KickMemberRequest
import hy.sohu.com.app.circle.bean.ReleaseBlackRequest
import hy.sohu.com.app.circle.bean.UnblockMemberRequest
import hy.sohu.com.app.circle.bean.UnbanUserRequest
import hy.sohu.com.app.circle.bean.UpdateScoreRequest
import hy.sohu.com.app.circle.model.BanRepository
import hy.sohu.com.app.circle.model.CircleRepository
import hy.sohu.com.app.circle.model.ReleaseRepository
import hy.sohu.com.app.circle.view.circletogether.CircleMemberActivity
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.base.repository.BaseRepository2
import hy.sohu.com.app.common.base.repository.ErrorPageHelper
import hy.sohu.com.app.common.base.repository.ErrorResult
import hy.sohu.com.app.common.base.repository.ResultHandler
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel
import hy.sohu.com.app.common.base.viewmodel.RequestCallback
import unnamed.RxSchedulers
import hy.sohu.com.comm_lib.utils.StringUtils2
import hy.sohu.com.report_module.ReportManager
import unnamed.ToastUtil
import unnamed.StatEvent

/**
 * Observers see only the responses of the methods that write to the LiveData field they watch;
 * several fields are fed by different repositories.
 */
class CircleMemberViewModel : BaseViewModel<String, String>() {
    /**
     * Receives the responses of updateMemberScore, sent through banRepository.
     */
    var memberLiveData = MutableLiveData<BaseResponse<CircleBlackListData>>()
    var banRepository = BanRepository()
    var circleRepository = CircleRepository()
    /**
     * Filled by fetchBanSummary through circleRepository, not by any search call.
     */
    var memberSearchLiveData = MutableLiveData<BaseResponse<CircleBlackListData>>()
    /**
     * Filled by fetchBannedUsers; an empty user list arrives here as a failure, not as an empty
     * success.
     */
    var bannedUserLiveData =MutableLiveData<BaseResponse<BannedUserListData>>()
    /**
     * Receives the result of unblockMember through releaseRepository.
     */
    var adminResultLiveData = MutableLiveData<BaseResponse<Any>>()

    var releaseRepository = ReleaseRepository()
    var banCheckLiveData = MutableLiveData<BaseResponse<BanCheckData>>()
    var banConditionLiveData = MutableLiveData<BaseResponse<BanConditionData>>()
    /**
     * Receives the result of submitBanInteractive, where one specific status is treated as a
     * failure.
     */
    var interactiveLiveData = MutableLiveData<BaseResponse<Any>>()

    /**
     * Asks the server whether user_id is a member of circle_id for the given feed, then opens the
     * ban screen or shows a hint. The request is tied to the context's lifecycle, so the result is
     * dropped once that owner is gone.
     */
    fun checkAndOpenBanActivity(
        context: Context,
        circle_id: String,
        user_id: String,
        feed_id: String,
        anonymous: Boolean
    ) {
        val request = CheckMemberRequest()
        request.circle_id = circle_id
        request.user_id = user_id
        request.feed_id = feed_id
        // The cast throws ClassCastException if the caller passes a Context that is not a
        // LifecycleOwner, such as an application context.
        val repository = BaseRepository2().bindLifecycle(context as LifecycleOwner)
        repository.request(
            ApiManager.getApiService().checkIsCircleMember(
                ApiHolder.params.baseParams(),
                ApiHolder.params.wrap(request)
            )
        )
            .subscribeSuccess { result ->
                launchBanActivityOrToast(
                    user_id,
                    circle_id,
                    feed_id,
                    anonymous,
                    context,
                    result
                )
            }
    }

    /**
     * A response whose status is not OK does nothing at all. With an OK status, data.exist true
     * opens the ban activity carrying all four arguments, and false shows the ban-comment hint
     * toast.
     */
    private fun launchBanActivityOrToast(
        userId: String,
        circleId: String,
        feedId: String,
        anonymous: Boolean,
        context: Context,
        result: BaseResponse<BanCheckData>
    ) {
        if (result.isStatusOk()) {
            if (result.data.exist) {
                CircleBanActivityLauncher.Builder()
                    .setBan_user_id(userId)
                    .setCircle_id(circleId)
                    .setFeed_id(feedId)
                    .setAnonymous(anonymous)
                    .lunch(context)
            } else {
                ToastUtil.showText(context, StringUtils2.getString(R.string.circle_ban_comment_hint))
            }
        }
    }

    /**
     * Sends an empty BaseRequest. The call is not bound to any lifecycle, so banConditionLiveData
     * is set even if no screen is observing it.
     */
    fun fetchBanCondition() {
        BaseRepository2().request(
            ApiManager.getApiService().getcircleBanCondition(ApiHolder.params.baseParams(), ApiHolder.params.wrap(BaseRequest()))
        ).toLiveData(banConditionLiveData)
    }

    /**
     * The request object is wrapped as given; callers fill in every field of
     * BanInteractiveRequest.
     */
    fun submitBanInteractive(interactiveRequest: BanInteractiveRequest) {
        val repository = BaseRepository2()
        repository.request(ApiManager.getApiService().circleBanInteractive(
            ApiHolder.params.baseParams(),
            ApiHolder.params.wrap(interactiveRequest)
        ))
            .observeResult(
                interactiveLiveData,
                null,
                successCheck = { response -> isNotInterruptedStatus(response) }
            )
    }

    /**
     * Status 243021 is the only status this check rejects; every other status passes it.
     */
    private fun isNotInterruptedStatus(response: BaseResponse<Any>): Boolean =
        response.status != 243021

    /**
     * A null score becomes 0.0, so a call with null and a call with 0.0 send the same request.
     */
    fun fetchBannedUsers(circle_id: String, score: Double?) {
        val request = CircleScoreRequest()
        request.circle_id = circle_id
        if (score != null) {
            request.score = score
        } else {
            request.score = 0.0
        }
        val repository = BaseRepository2()
        repository.request(ApiManager.getApiService().getCircleUserBannedList(ApiHolder.params.baseParams(), ApiHolder.params.wrap(request)))
            .observeResult(
                bannedUserLiveData,
                forceFailureOnSuccess = { response -> buildEmptyBannedResult(response) }
            )
    }

    /**
     * Returns an ErrorResult when data is null or userList is null or empty, and null otherwise,
     * which lets the success through. For example, a list of three users gives null, and an empty
     * list gives an error.
     */
    private fun buildEmptyBannedResult(response: BaseResponse<BannedUserListData>): ErrorResult? {
        val userList = response.data?.userList
        return if (userList.isNullOrEmpty()) ErrorResult.create("") else null
    }

    /**
     * Unlike fetchBannedUsers, a null score leaves request.score at whatever CircleScoreRequest
     * sets by default.
     */
    fun fetchBanSummary(circle_id: String, score: Double?) {
        val request = CircleScoreRequest()
        request.circle_id = circle_id
        if (score != null) {
            request.score = score
        }
        circleRepository.fetchData(request, memberSearchLiveData)
    }

    /**
     * Sends the circle, score and query type in one request; the reply goes to memberLiveData.
     */
    fun updateMemberScore(circleId: String, queryType: Int, score: Double) {
        val request = UpdateScoreRequest()
        request.circle_id = circleId
        request.score = score
        request.query_type = queryType
        banRepository.fetchData(request, memberLiveData)
    }

    /**
     * Only one user is sent per request.
     */
    fun unblockMember(circleId: String, userId: String) {
        val request = UnblockMemberRequest()
        request.circle_id = circleId
        request.user_id = userId
        releaseRepository.fetchData(request, adminResultLiveData)
    }

    /**
     * The users string is sent unchanged as kick_out_users, and black is forwarded as given. The
     * subscription is not tied to a lifecycle. Success and failure both go to ErrorPageHelper,
     * with KickMemberCallback supplying the success toast and stat report.
     */
    fun kickMembers(
        circleName: String,
        circleId: String,
        black: Int,
        users: String,
        callback: RequestCallback<BaseResponse<Any>>?
    ) {
        val request = KickMemberRequest()
        request.circle_id = circleId
        request.kick_out_users = users
        request.black = black
        // applySchedulers sets which threads the call and its result run on; the handlers below
        // touch the callback and show toasts.
        ApiManager.getApiService()
            .circleKickMembers(ApiHolder.params.baseParams(), ApiHolder.params.wrap(request))
            .compose(RxSchedulers.applySchedulers())
            .subscribe(
                { result ->
                    handleKickResult(callback, circleName, circleId, users, result)
                },
                { throwable ->
                    handleKickError(callback, throwable)
                }
            )
    }

    private fun handleKickResult(
        callback: RequestCallback<BaseResponse<Any>>?,
        circleName: String,
        circleId: String,
        users: String,
        result: BaseResponse<Any>?
    ) {
        ErrorPageHelper.handleResult(result, callback, KickMemberCallback(circleName, circleId, users))
    }

    private fun handleKickError(
        callback: RequestCallback<BaseResponse<Any>>?,
        throwable: Throwable?
    ) {
        // The `!!` throws a NullPointerException here if the error handler is ever given a null
        // throwable.
        ErrorPageHelper.handleError(throwable!!, callback)
    }

    /**
     * Same flow as kickMembers, but the callback is non-null and ReleaseBlackCallback only shows a
     * toast on success.
     */
    fun releaseBlackUsers(
        circle_id: String,
        release_users: String,
        callback: RequestCallback<BaseResponse<Any>>
    ) {
        val request = ReleaseBlackRequest()
        request.circle_id = circle_id
        request.release_users = release_users
        ApiManager.getApiService()
            .circleReleaseBlack(ApiHolder.params.baseParams(), ApiHolder.params.wrap(request))
            .compose(RxSchedulers.applySchedulers())
            .subscribe(
                { result ->
                    handleReleaseResult(callback, result)
                },
                { throwable ->
                    handleReleaseError(callback, throwable)
                }
            )
    }

    private fun handleReleaseResult(
        callback: RequestCallback<BaseResponse<Any>>?,
        result: BaseResponse<Any>?
    ) {
        ErrorPageHelper.handleResult(result, callback, ReleaseBlackCallback())
    }

    private fun handleReleaseError(
        callback: RequestCallback<BaseResponse<Any>>?,
        throwable: Throwable
    ) {
        ErrorPageHelper.handleError(throwable, callback)
    }

    /**
     * The users string is sent as user_id. The same action value is passed to AdminRoleCallback,
     * which chooses the success toast from it.
     */
    fun updateMemberAction(
        circleId: String,
        users: String,
        action: Int,
        callback: RequestCallback<BaseResponse<Any>>
    ) {
        val request = AdminRoleRequest()
        request.circle_id = circleId
        request.user_id = users
        request.action = action
        ApiManager.getApiService()
            .circleAdminRole(ApiHolder.params.baseParams(), ApiHolder.params.wrap(request))
            .compose(RxSchedulers.applySchedulers())
            .subscribe(
                { result ->
                    handleBanResult(callback, action, result)
                },
                { throwable ->
                    handleBanError(callback, throwable)
                }
            )
    }

    private fun handleBanResult(
        callback: RequestCallback<BaseResponse<Any>>?,
        action: Int,
        result: BaseResponse<Any>?
    ) {
        ErrorPageHelper.handleResult(result, callback, AdminRoleCallback(action))
    }

    private fun handleBanError(
        callback: RequestCallback<BaseResponse<Any>>?,
        throwable: Throwable
    ) {
        ErrorPageHelper.handleError(throwable, callback)
    }

    /**
     * Bound to the activity's lifecycle. Only the success path is subscribed, so errors never
     * reach the callback.
     */
    fun unbanUser(
        activity: FragmentActivity,
        request: UnbanUserRequest,
        callback: RequestCallback<BaseResponse<Any>>
    ) {
        val repository = BaseRepository2().bindLifecycle(activity)
        repository.request(ApiManager.getApiService().circleUserUnban(ApiHolder.params.baseParams(), ApiHolder.params.wrap(request)))
            .subscribeSuccess { result -> handleUnbanResult(callback, result) }
    }

    private fun handleUnbanResult(
        callback: RequestCallback<BaseResponse<Any>>?,
        result: BaseResponse<Any>
    ) {
        // The callback is called only when isSuccessful is true; any other response is silently
        // ignored.
        if (result.isSuccessful) {
            callback?.onSuccess(result)
        }
    }

    /**
     * These are companion vars, so one assignment changes them for every CircleMemberViewModel in
     * the process.
     */
    companion object {
        var lastPage = 0
        var defaultTab = 1
        var secondaryTab = 2
        val defaultRole = 1
    }

    /**
     * Keeps the circle and user details so that a successful kick can be reported after the
     * response arrives.
     */
    class KickMemberCallback(
        private val circleName: String,
        private val circleId: String,
        private val users: String
    ) : ResultHandler {
        override fun <T> onSuccess(
            result: BaseResponse<T>,
            callback: BaseRepository.ResponseCallback<BaseResponse<T>>
        ): Boolean {
            // HyApp.getInstance() is used as the toast context because this handler holds no
            // Activity.
            ToastUtil.showToast(HyApp.getInstance(), R.string.circle_member_kick_sucess)
            val event = StatEvent()
            // The target joins name and id with an underscore: circleName "A" and circleId "7"
            // give "A_7".
            event.setType(312)
            event.setTarget(circleName + "_" + circleId)
            // The whole users string becomes the single element of the array; it is not split per
            // user.
            event.setUsers(arrayOf(users))
            val reportManager = ReportManager.getInstance()
            // If getInstance returns null, the safe call skips the report and the toast still
            // shows.
            reportManager?.reportEvent( event)
            // Returns false, as onFailure does; only ErrorPageHelper decides what that result
            // means.
            return false
        }

        override fun <T> onFailure(
            result: BaseResponse<T>,
            callback: BaseRepository.ResponseCallback<BaseResponse<T>>
        ): Boolean {
           return false
        }

    }

    /**
     * Has no state; a success shows the release toast and nothing else.
     */
    class ReleaseBlackCallback: ResultHandler {
        override fun <T> onSuccess(
            result: BaseResponse<T>,
            callback: BaseRepository.ResponseCallback<BaseResponse<T>>
        ): Boolean {
            ToastUtil.showToast(HyApp.getInstance(), R.string.circle_black_member_release_sucess)
            return false
        }

        override fun <T> onFailure(
            result: BaseResponse<T>,
            callback: BaseRepository.ResponseCallback<BaseResponse<T>>
        ): Boolean {
            return false
        }

    }

    /**
     * Turns the action sent in updateMemberAction into a toast. An action equal to roleMember
     * shows the add-admin message, roleAdmin shows the remove-admin message, and any other value
     * shows no toast.
     */
    class AdminRoleCallback(private val action: Int): ResultHandler {
        override fun <T> onSuccess(
            result: BaseResponse<T>,
            callback: BaseRepository.ResponseCallback<BaseResponse<T>>
        ): Boolean {
            if (action == CircleMemberActivity.roleMember) {
                ToastUtil.showToast(HyApp.getInstance(), R.string.circle_member_add_admin_sucess)
            } else if (action == CircleMemberActivity.roleAdmin) {
                ToastUtil.showToast(HyApp.getInstance(), R.string.circle_member_remove_admin_sucess)
            }
            return false
        }

        override fun <T> onFailure(
            result: BaseResponse<T>,
            callback: BaseRepository.ResponseCallback<BaseResponse<T>>
        ): Boolean {
            return false
        }
    }
}
