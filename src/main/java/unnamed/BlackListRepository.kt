/*
 * Fetches one page of the user's blacklist from the network and converts it into a
 * UserListResponseBean for the generic repository callback. getNetData casts its parameter to a
 * Long timeId and delegates to requestBlackList. requestBlackList builds headers and params, runs
 * the call on the network executor and observes the result on the main thread. On an OK status,
 * the background executor copies each listed user into a UserDataBean and then posts onSuccess
 * through the main executor. A failing status calls onFailure, a stream error calls onError, and
 * with a null callback both are dropped.
 */
package unnamed

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.relation.at.bean.UserListResponseBean
import hy.sohu.com.app.user.bean.BlackListBean
import hy.sohu.com.app.user.bean.UserDataBean
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BlackListRepository: BaseRepository() {

    override fun getNetData(paramList: Any?, callback: RepoCallback?) {
        // paramList must be a Long or null; any other type throws ClassCastException here.
        requestBlackList(paramList as Long?, callback)
    }

    override fun getStrategy(): DataStrategy {
        return DataStrategy.NET_GET_ONLY
    }

    fun requestBlackList(timeId:Long? , callback: RepoCallback?){
        super.getNetData(timeId, callback)

        // A timeId of 0 sends request-code "1"; null or any other cursor sends "0".
        val requestCode = when(timeId){
            0L -> "1"
            null -> "0"
            else -> "0"
        }
        val (headers, params) = RequestParams2.reqMap(
            BlackListPageParams(
                when(timeId){
                    // For 0, the cursor becomes the current time plus 1,000,000,000,000 ms, far
                    // past now; null and other values pass through unchanged.
                    0L -> System.currentTimeMillis()+1_000_000_000_000
                    null -> timeId
                    else -> timeId
                }
            )
        )
        headers["request-code"] = requestCode
        // subscribeOn puts the request on the network executor, and observeOn delivers the
        // response and any error on the main thread.
        ApiService.getService()
            .getBlackList(headers, params)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.from(HyApp.getAppExecutors().networkExecutor()))
            .subscribe(Consumer {
                handleResponse(callback, it)
            }, Consumer {
                handleError(callback, it)
            })
    }

    private fun handleResponse(
        callback: RepoCallback?,
        response: BaseResponse<BlackListBean>
    ) {
        callback?.run {
            // Mapping and pinyin generation run on the background executor, not on the main thread
            // where the response arrives.
            if (response.isStatusOk) HyApp.getAppExecutors().backgroundExecutor().execute {
                buildUserListResponse(response, callback)
            } else {
                onFailure(response.status, response.message)
            }
        }
    }

    private fun handleError(callback: RepoCallback?, throwable: Throwable) {
        callback?.onError(throwable)
    }

    private fun buildUserListResponse(
        response: BaseResponse<BlackListBean>,
        callback: RepoCallback
    ) {
        val newResponse = BaseResponse<UserListResponseBean>()
        newResponse.status = response.status
        newResponse.message = response.message
        newResponse.data = UserListResponseBean().apply {
            setInfoCount(response.data.infoCount)
            setHasMore(response.data.hasMore)
            // Refresh is true only when the response data's requestCode is "1", the code that is
            // sent for a timeId of 0.
            setRefresh(response.data.requestCode == "1")
        }
        for (user in response.data.userList) {
            newResponse.data.userList.add(UserDataBean().apply {
                user_id = user.userId
                user_name = user.userName
                avatar = user.avatar
                user_desc = user.content
                // timeId is stored as create_time, and each user gets pinyin generated before
                // being added.
                create_time = user.timeId.toLong()

                generatePinyin()
            })
        }
        // The result is posted back through the main executor, so onSuccess runs there just like
        // onFailure does.
        HyApp.getAppExecutors().mainExecutor().execute {
            callback.onSuccess(newResponse)
        }
    }
}
