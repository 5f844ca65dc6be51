/*
 * Holds the relation screen's state as LiveData: the loaded user list, the locally stored
 * mutual-follow list, one queried user's relation info, and a count. fetchMutualFollowState asks
 * followStateRepo for the follow state. MutualFollowCallback then sets the mutual-follow
 * repository's update flag from the response and calls loadUsers. loadUsers publishes the list to
 * userListData and reports the outcome back to followStateRepo. updateUser edits entries of the
 * already published list in place and republishes it without a server request.
 */
package hy.sohu.com.app.relation.mutual_follow.viewmodel

import androidx.lifecycle.MutableLiveData
import network.ApiManager
import hy.sohu.com.app.common.net.BaseResponse
import relationapi.RelationRequest
import relationapi.RelationUserInfo
import hy.sohu.com.app.ApiHolder
import hy.sohu.com.app.common.base.repository.BaseRepository2
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel
import hy.sohu.com.app.common.base.viewmodel.RequestCallback
import hy.sohu.com.app.relation.mutual_follow.bean.MutualFollowRequest
import hy.sohu.com.app.relation.mutual_follow.bean.MutualFollowResult
import hy.sohu.com.app.relation.mutual_follow.bean.VarArgType
import hy.sohu.com.app.relation.mutual_follow.model.CountRepository
import hy.sohu.com.app.relation.mutual_follow.model.FollowStateRepository
import hy.sohu.com.app.relation.mutual_follow.model.MutualFollowRepository
import hy.sohu.com.app.user.bean.UserBean
import pinyin.PinyinUtils
import java.util.Locale
import chatuser.ChatUserConverter
import userlist.UserListResponse
import pinyinuser.PinyinUserItem

class RelationViewModel : BaseViewModel<String, String>() {
    val userListData = MutableLiveData<BaseResponse<UserListResponse>>()
    private val mutualFollowRepo = MutualFollowRepository()
    val mutualFollowListData = MutableLiveData<List<PinyinUserItem>>()
    private val followStateRepo = FollowStateRepository()


    val queryUsersData = MutableLiveData<BaseResponse<RelationUserInfo>>()
    val countData = MutableLiveData<Int>()

    private val countRepo = CountRepository()

    fun refreshCount() {
        countRepo.loadCount("", countData)
    }

    /**
     * 加载用户关系
     */
    fun fetchMutualFollowState(refresh: Boolean = false) {
        val request = MutualFollowRequest()
        // The callback keeps the request so it can pass its varargType on to loadUsers once the
        // state call finishes.
        followStateRepo.requestState(request, MutualFollowCallback(refresh, this, request))
    }

    class MutualFollowCallback(
            private val refresh: Boolean,
            private val model: RelationViewModel,
            private val request: MutualFollowRequest,
    ) :
            RequestCallback<BaseResponse<MutualFollowResult>> {
        override fun onSuccess(response: BaseResponse<MutualFollowResult>?) {
            if (refresh) {
                model.mutualFollowRepo.setNeedUpdate(true)
            } else {
                // The update flag is false only when data is present and
                // mutualFollowVersionChanged is false; a null response, null data or a changed
                // version all give true.
                model.mutualFollowRepo.setNeedUpdate(!(response?.data != null && !response.data.mutualFollowVersionChanged))
            }
            // The refresh flag only decides the update flag above; loadUsers gets false here and
            // true on error or failure.
            model.loadUsers(request.varargType, false)
        }

        override fun onError(throwable: Throwable) {
            model.mutualFollowRepo.setNeedUpdate(true)
            model.loadUsers(request.varargType, true)
        }

        override fun onFailure(status: Int, msg: String?) {
            model.mutualFollowRepo.setNeedUpdate(true)
            model.loadUsers(request.varargType, true)
        }
    }

    private fun loadUsers(@VarArgType vararg: Int, isRefresh: Boolean) {
        mutualFollowRepo.loadUserList("3014-10-8 10:10:57.000", object : RequestCallback<BaseResponse<UserListResponse>> {
            override fun onSuccess(data: BaseResponse<UserListResponse>?) {
                // A null response is ignored entirely: nothing is published and followStateRepo is
                // not told.
                data?.let {
                    userListData.value = it
                    val userList = it.data?.userList
                    // Only a non-empty list reaches onUserListLoaded; a null or empty list reports
                    // a count of 0 instead.
                    if (userList != null && userList.isNotEmpty()) {
                        followStateRepo.onUserListLoaded(isRefresh, vararg)
                    } else {
                        followStateRepo.updateCount(0)
                    }
                }
            }

            override fun onError(throwable: Throwable) {
                // Errors become an BaseResponse with status -1, so observers of userListData handle
                // one type.
                userListData.value = BaseResponse<UserListResponse>().apply {
                    this.status = -1
                    this.message = throwable.message
                }
                followStateRepo.updateCount(0)
            }

            override fun onFailure(status: Int, msg: String?) {
                // A failure is published the same way as an error, keeping the server's status and
                // message.
                userListData.value = BaseResponse<UserListResponse>().apply {
                    this.status = status
                    this.message = msg
                }
                followStateRepo.updateCount(0)
            }
        })
    }


    fun queryUsers(userId: String) {
        val request = RelationRequest()
        request.fields = "userId,userName,avatar,bilateral,alias"
        request.user_id = userId
        request.rela_ids = userId
        // The request asks only for the listed fields and uses the same id as both user_id and
        // rela_ids; the result is posted to queryUsersData.
        BaseRepository2<BaseResponse<RelationUserInfo>>().request(ApiManager.getRelationApi().queryUsersRelation(ApiHolder.getHeaders(), ApiHolder.requestJsonStr2Body(request)))
                .postTo(queryUsersData)
    }

    fun refreshMutualFollowList() {
        // Reads the repository's local list synchronously; no request is made.
        mutualFollowListData.value = mutualFollowRepo.getLocalUserList()
    }

    /**
     * 更新互关用户 并非通过服务端请求
     */
    fun updateUser(userCache: UserBean) {
        var beanList: MutableList<UserBean> = arrayListOf()
        // addAll copies the references into a new list, so the edits below change the same
        // UserBean objects that userListData already holds.
        beanList.addAll(userListData.value?.data?.userList ?: arrayListOf())
        // Matching relies on UserBean.equals, not on name or avatar.
        val index = beanList.indexOf(userCache)
        if (index != -1) {
            val bean = beanList[index]
            if (bean.user_name == userCache.user_name && bean.avatar == userCache.avatar) {
                // When name and avatar are unchanged, nothing is republished.
                return
            } else if (bean.user_name != userCache.user_name) {
                bean.user_name = userCache.user_name
                // A new name changes the sort key, so pinyin and its uppercase first letter are
                // recomputed before the list is re-sorted and stored in the repository.
                bean.user_pinyin = PinyinUtils.pinyin(bean.user_name)
                bean.user_pinyinFirst = bean.user_pinyin.substring(0, 1).toUpperCase(Locale.getDefault())
                bean.avatar = userCache.avatar
                bean.user_desc = userCache.user_desc
                beanList = ChatUserConverter.sortUsers(beanList) as MutableList<UserBean>
                //更新列表
                mutualFollowRepo.updateUserList(beanList, false)
            } else {
                // An avatar-only change keeps the order and does not update the repository; it is
                // only republished below.
                bean.avatar = userCache.avatar
                bean.user_desc = userCache.user_desc
            }

        }
        // This also runs when the user is not found, republishing the unchanged list, with
        // infoCount set to its size.
        userListData.value = BaseResponse<UserListResponse>().apply {
            status = 100000
            data = UserListResponse().apply {
                userList.addAll(beanList)
                infoCount = beanList.size
            }
        }

    }

}
