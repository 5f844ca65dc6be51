package unnamed

import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.relation.at.bean.UserListResponseBean
import hy.sohu.com.app.relation.mutual_follow.view.letter.LetterBean
import hy.sohu.com.app.relation.user_relations.bean.UserRelationsRequest
import hy.sohu.com.app.relation.user_relations.model.UserRelationsRepository
import hy.sohu.com.app.user.bean.UserDataBean

/**
 * The signed-in user's mutual follows, sorted by the index letter of their names, and one
 * LetterBean per row (the letter index and the sticky headers read them).
 */
class RelationViewModel : BaseViewModel<String, String>() {
    private val userListLiveData = MutableLiveData<BaseResponse<UserListResponseBean>>()
    private val letterListLiveData = MutableLiveData<List<LetterBean>>()
    private val repository = UserRelationsRepository(UserRelationsRepository.FRIENDS)

    fun getUserListLiveData(): MutableLiveData<BaseResponse<UserListResponseBean>> = userListLiveData

    fun getLetterListLiveData(): MutableLiveData<List<LetterBean>> = letterListLiveData

    /** Asks the server for the list; without refresh, a list already loaded is shown again instead. */
    fun loadUserList(refresh: Boolean) {
        val loaded = userListLiveData.value
        if (!refresh && loaded != null && loaded.isStatusOk) {
            userListLiveData.value = loaded
            return
        }
        val request = UserRelationsRequest()
        request.profile_user_id = UserManager2.getInstance().userId
        request.since_time = "3014-10-8 10:10:57.000"
        repository.processData(request, object : BaseRepository.RepoCallback<BaseResponse<UserListResponseBean>> {
            override fun onSuccess(data: BaseResponse<UserListResponseBean>) {
                data.data?.let { it.userList = ChatUtils.buildSortedUsers(it.userList) }
                userListLiveData.value = data
            }

            override fun onFailure(errorCode: Int, errorText: String?) {
                @Suppress("UNCHECKED_CAST")
                userListLiveData.value = ResponseHandler.failureResponse(errorCode, errorText ?: "") as BaseResponse<UserListResponseBean>
            }

            override fun onError(e: Throwable) {
                @Suppress("UNCHECKED_CAST")
                userListLiveData.value = ResponseHandler.throwableToResponse(e) as BaseResponse<UserListResponseBean>
            }
        })
    }

    /** One LetterBean (name, index letter) per row of the loaded list, in list order. */
    fun updateLetters() {
        val users = userListLiveData.value?.data?.userList ?: return
        letterListLiveData.value = users.map { LetterBean(it.user_name, it.user_pinyinFirst) }
    }

    /** A user in the list was renamed: the list is sorted again and shown anew. */
    fun updateUserName(user: UserDataBean) {
        val response = userListLiveData.value ?: return
        val list = response.data?.userList ?: return
        val index = list.indexOf(user)
        if (index < 0) {
            return
        }
        list[index].user_name = user.user_name
        response.data.userList = ChatUtils.buildSortedUsers(list)
        userListLiveData.value = response
    }
}
