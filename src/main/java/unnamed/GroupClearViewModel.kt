/*
 * Builds each request, signs it with RequestSignUtil and posts the chat server's answer to one of
 * two LiveData. groupsResult takes a page of created or joined groups, and clearResult takes the
 * answer to disbanding or leaving. Both page loads share groupsResult, so the observer must know
 * which list it asked for.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.chat.bean.ClearGroupRequest
import hy.sohu.com.app.chat.bean.ClearGroupResponse
import hy.sohu.com.app.chat.bean.DisbandGroupRequest
import hy.sohu.com.app.chat.bean.DisbandGroupResponse
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel
import hy.sohu.com.app.common.net.BaseResponse
import io.reactivex.Observable

/**
 * Group clean-up: pages of the groups the user created or joined, and disbanding or leaving the
 * chosen ones. A failed request is posted as a failed response with its message.
 */
class GroupClearViewModel : BaseViewModel<Any, Any>() {
    val groupsResult = MutableLiveData<BaseResponse<ClearGroupResponse>>()
    val clearResult = MutableLiveData<BaseResponse<DisbandGroupResponse>>()

    fun loadCreatedGroups(offset: Int) {
        // The signed result is split into the header map and the form fields.
        val (headers, params) = RequestSignUtil.buildSignedParams(pageRequest(offset))
        post(ApiServiceLocator.getChatApi().getCreatedGroups(headers, params), groupsResult)
    }

    fun loadJoinedGroups(offset: Int) {
        val (headers, params) = RequestSignUtil.buildSignedParams(pageRequest(offset))
        post(ApiServiceLocator.getChatApi().getJoinedGroups(headers, params), groupsResult)
    }

    fun disbandGroups(groups: List<ClearGroupResponse.GroupInfos>) {
        val (headers, params) = RequestSignUtil.buildSignedParams(idsRequest(groups))
        post(ApiServiceLocator.getChatApi().disbandGroups(headers, params), clearResult)
    }

    fun quitGroups(groups: List<ClearGroupResponse.GroupInfos>) {
        val (headers, params) = RequestSignUtil.buildSignedParams(idsRequest(groups))
        post(ApiServiceLocator.getChatApi().quitGroups(headers, params), clearResult)
    }

    private fun pageRequest(offset: Int): ClearGroupRequest {
        val request = ClearGroupRequest()
        request.offset = offset
        return request
    }

    private fun idsRequest(groups: List<ClearGroupResponse.GroupInfos>): DisbandGroupRequest {
        val request = DisbandGroupRequest()
        // Example: groups 12 and 34 give "12,34"; an empty list gives an empty string.
        request.group_ids = groups.joinToString(",") { it.group_id.toString() }
        return request
    }

    private fun <T> post(observable: Observable<BaseResponse<T>>, result: MutableLiveData<BaseResponse<T>>) {
        // setValue is allowed only on the main thread, so the composed schedulers must deliver
        // there. An error becomes a failed response with code -1 and the throwable's message, or
        // an empty message when it has none.
        observable.compose(RxSchedulers.ioToMain())
            .subscribe({ result.value = it }, { result.value = BaseResponse<T>().setFailure(-1, it.message ?: "") })
    }
}
