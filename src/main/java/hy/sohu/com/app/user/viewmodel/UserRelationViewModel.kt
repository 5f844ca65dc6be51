/*
 * Sends follow, unfollow and blacklist-removal requests for the current user and publishes the
 * results through three LiveData fields. Each follow variant fills a FollowRequest with the cid,
 * both user ids and the token from UserManager2. It then sets tags on the shared followModel and
 * calls processData, which reports into followLiveData. Unfollow goes through followPageModel into
 * unfollowLiveData. The blacklist call builds its observable directly and subscribes
 * privacyLiveData.
 */
package hy.sohu.com.app.user.viewmodel

import androidx.lifecycle.MutableLiveData
import audit.SecretAuditResult
import network.ApiManager
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.ApiHolder
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.base.repository.BaseRepository2
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel
import hy.sohu.com.app.common.db.HyDatabase
import hy.sohu.com.app.home.bean.PrivacyRequest
import unnamed.UserManager2
import hy.sohu.com.app.user.bean.FollowRequest
import hy.sohu.com.app.user.bean.UserBean
import hy.sohu.com.app.user.model.FollowModel
import hy.sohu.com.app.user.model.FollowPageModel

class UserRelationViewModel : BaseViewModel<String, String>() {
    private val followModel = FollowModel()
    private val followPageModel = FollowPageModel()
    var followLiveData: MutableLiveData<BaseResponse<SecretAuditResult>> = MutableLiveData()
    var unfollowLiveData: MutableLiveData<BaseResponse<SecretAuditResult>> = MutableLiveData()
    var privacyLiveData: MutableLiveData<BaseResponse<String>> = MutableLiveData()

    /**
     * 关注
     */
    fun followUser(
        followUserId: String,
        fromPage: String,
        clickPos: String = "",
    ) {
        val request = FollowRequest()
        request.cid = UserManager2.getCid()
        request.follow_user_id = followUserId
        request.follower_user_id = UserManager2.getInstance().getUserId()
        request.token = UserManager2.getInstance().getToken()
        request.pid = ""
        request.from_type = ""
        // The tags are set on the shared followModel just before processData, so they go with this
        // request.
        followModel.clickPos = clickPos
        followModel.fromPage = fromPage
        followModel.processData(request, followLiveData)
    }

    /**
     * 邀请关注
     * spage P_ACTIVITY_MYINVITE
     */
    fun followFromInvite(
        followUserId: String,
        fromPage: String,
    ) {
        val request = FollowRequest()
        request.cid = UserManager2.getCid()
        request.follow_user_id = followUserId
        request.follower_user_id = UserManager2.getInstance().getUserId()
        request.token = UserManager2.getInstance().getToken()
        request.pid = ""
        request.from_type = ""
        followModel.clickPos = ""
        // The invite flow always uses this fixed spage and clears clickPos.
        followModel.setSpage("P_ACTIVITY_MYINVITE")
        followModel.fromPage = fromPage
        followModel.processData(request, followLiveData)
    }

    /**
     * 关注，指定来源页面 spage
     */
    fun followFromSpage(
        followUserId: String,
        spage: String,
        fromPage: String,
    ) {
        val request = FollowRequest()
        request.cid = UserManager2.getCid()
        request.follow_user_id = followUserId
        request.follower_user_id = UserManager2.getInstance().getUserId()
        request.token = UserManager2.getInstance().getToken()
        // The caller supplies the spage here. Unlike the other variants, this one leaves pid,
        // from_type and clickPos untouched.
        followModel.setSpage(spage)
        followModel.fromPage = fromPage
        followModel.processData(request, followLiveData)
    }

    fun saveUserData(userdata: UserBean) {
        // is_at is set to 1 on the caller's own object before it is inserted.
        userdata.is_at = 1
        HyDatabase.getInstance(HyApp.getContext()).getUserDataDao().insertUser(userdata)
    }

    fun removeFromBlackList(userId: String) {
        val request = PrivacyRequest()
        // op_type 0 together with a single user id in b_list; the response reaches privacyLiveData
        // through BaseRepository2.subscribe.
        request.op_type = 0
        request.b_list = userId
        val observable = ApiManager.getUserApi().setPrivacy(ApiHolder.getBaseHeader(), ApiHolder.getRequestBody(request))
        (BaseRepository2<String>().setObservable(observable) as BaseRepository2<String>).subscribe(privacyLiveData)
    }

    /**
     * 取消关注
     */
    fun unfollowUser(
        followUserId: String,
        fromPage: String,
    ) {
        val request = FollowRequest()
        request.cid = UserManager2.getCid()
        request.follow_user_id = followUserId
        request.follower_user_id = UserManager2.getInstance().getUserId()
        request.token = UserManager2.getInstance().getToken()
        request.pid = ""
        request.from_type = ""
        // fromPage is set on followPageModel, not followModel, so unfollow tags never mix with the
        // follow calls' tags.
        followPageModel.fromPage = fromPage
        followPageModel.processData(request, unfollowLiveData)
    }
}
