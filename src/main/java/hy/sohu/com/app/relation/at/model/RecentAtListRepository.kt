/*
 * Loads the recent @ user list, reshapes each network result, and caches it as JSON in shared
 * preferences under one key that is also read back as a fallback. getNetData signs a
 * RecentAtListRequest, runs the call on the net executor and hands the reply to processNetResponse
 * or handleError, while getLocalData and saveLocalData move their work onto the IO executor. Every
 * outcome reaches the RepoCallback through the main executor or, for errors already on the main
 * thread, directly, so callers only get callbacks on the main thread.
 */
package hy.sohu.com.app.relation.at.model

import android.os.Looper
import com.google.gson.reflect.TypeToken
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.relation.at.bean.UserListResponseBean
import hy.sohu.com.app.user.bean.UserDataBean
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import unnamed.ApiServiceLocator
import unnamed.DeviceRequestParams
import unnamed.GsonUtils
import unnamed.RequestSignUtil
import unnamed.SpUtilMigrations
import unnamed.UserManager2

/**
 * Repository layer for retrieving and caching recent @ users.
 * Network first; the result is stored locally and the local cache is used when the network request fails.
 */
class RecentAtListRepository : BaseRepository<String?, BaseResponse<UserListResponseBean?>?>() {

    /**
     * Read recent @ user data from local storage.
     */
    private fun readLocalData(q: RepoCallback<BaseResponse<UserListResponseBean?>?>?) {
        // Runs on the IO executor; the string is whatever saveToLocal last wrote under
        // SP_RECENT_AT_USER_LIST.
        val str = SpUtilMigrations.getInstance().getString(SP_RECENT_AT_USER_LIST)
        // The TypeToken keeps the generic arguments so Gson can rebuild the nested
        // UserListResponseBean type.
        val response = GsonUtils.fromJsonType<BaseResponse<UserListResponseBean?>?>(
            str, object : TypeToken<BaseResponse<UserListResponseBean?>?>() {}.type
        )

        // Deliver result on the main thread
        HyApp.getExecutors().getMainExecutor().execute { deliverLocalData(response, q) }
    }

    private fun deliverLocalData(
        data: BaseResponse<UserListResponseBean?>?,
        q: RepoCallback<BaseResponse<UserListResponseBean?>?>?
    ) {
        // A cache that parses to null or holds no data counts as a miss and reports failure code
        // -2, the same code saveToLocal uses when it has nothing to store.
        if (data?.data != null) {
            q?.onSuccess(data)
        } else {
            q?.onFailure(-2, "No data when get from local!")
        }
    }

    /**
     * Load local data asynchronously.
     */
    override fun getLocalData(
        params: String?,
        q: RepoCallback<BaseResponse<UserListResponseBean?>?>?
    ) {
        // Reading preferences and parsing JSON are kept off the calling thread; the callback comes
        // back later on the main executor.
        HyApp.getExecutors().getIoExecutor().execute { readLocalData(q) }
    }

    /**
     * Fixed for every call; params is not consulted.
     */
    override fun getStrategy(): DataStrategy {
        return DataStrategy.NET_GET_AND_STORE_IF_ERROR_LOCAL_GET
    }

    /**
     * Fetch recent @ user data from the network
     */
    override fun getNetData(
        params: String?,
        q: RepoCallback<BaseResponse<UserListResponseBean?>?>?
    ) {
        // The request captures since_time and user_id when it is built, so a fresh one per call
        // picks up the current user.
        val request = RecentAtListRequest()
        // The signer returns a pair whose first and second values are passed to
        // getRecentAtUserList in that order.
        val signatureQuery = RequestSignUtil.buildSignedParams(request)

        val future: Observable<BaseResponse<UserListResponseBean?>?> = ApiServiceLocator.getApiService().getRecentAtUserList(
            signatureQuery.first, signatureQuery.second
        )
        // Both subscription and observation use the net executor, so processNetResponse and
        // handleError run on a net thread and must post to the main executor themselves.
        future
            .observeOn(Schedulers.from(HyApp.getExecutors().getNetExecutor()))
            .subscribeOn(Schedulers.from(HyApp.getExecutors().getNetExecutor()))
            .subscribe(
                { result: BaseResponse<UserListResponseBean?>? -> processNetResponse(q, result) },
                { throwable: Throwable -> handleError(q, throwable) }
            )
    }

    /**
     * Process the network response result.
     */
    private fun processNetResponse(
        q: RepoCallback<BaseResponse<UserListResponseBean?>?>?,
        data: BaseResponse<UserListResponseBean?>?
    ) {
        // With no callback the response is dropped without being reshaped or delivered.
        if (q != null) {
            if (data!!.isStatusOk()) {
                // The reply is rebuilt into a new BaseResponse carrying only status, message and a
                // copy of the user list, rather than being passed through.
                val list:MutableList<UserDataBean> = ArrayList<UserDataBean>()
                val response = BaseResponse<UserListResponseBean?>()
                response.setStatus(data.getStatus())
                response.setMessage(data.getMessage())
                list.addAll(data.data!!.userList)
                // Each user's pinyin and first-letter fields are overwritten with "%" before
                // delivery; for example, three returned users all end up with "%" in both fields.
                for (item in list) {
                    item.setUser_pinyin("%")
                    item.setUser_pinyinFirst("%")
                }
                // userList is filled through null-checked calls, so users are added only if a
                // fresh UserListResponseBean already holds a list.
                response.data = UserListResponseBean()
                response.data?.userList?.clear()
                response.data?.userList?.addAll(list)
                // infoCount mirrors the copied list, so 5 users gives 5, and hasMore is forced to
                // 0 so no further page is signalled.
                response.data?.infoCount = list.size
                response.data?.hasMore = 0
                HyApp.getExecutors().getMainExecutor().execute { postSuccess(q, response) }
            } else {
                // 网络成功但业务失败，使用 bean 方式带出业务 status/message
                HyApp.getExecutors().getMainExecutor().execute { postFailure(q, data) }
            }
        }
    }

    private fun postSuccess(
        q: RepoCallback<BaseResponse<UserListResponseBean?>?>,
        response: BaseResponse<UserListResponseBean?>
    ) {
        q.onSuccess(response)
    }

    /**
     * A business failure is reported with the server's own status and message instead of -2.
     */
    private fun postFailure(q: RepoCallback<BaseResponse<UserListResponseBean?>?>, data: BaseResponse<*>) {
        q.onFailure(data.getStatus(), data.getMessage())
    }

    private fun handleError(
        q: RepoCallback<BaseResponse<UserListResponseBean?>?>?,
        throwable: Throwable
    ) {
        // Error callbacks may arrive on a net thread; only then is the call re-posted, so onError
        // always runs on the main thread.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            HyApp.getExecutors().getMainExecutor().execute { postError(q, throwable) }
        } else {
            q?.onError(throwable)
        }
    }

    private fun postError(
        q: RepoCallback<BaseResponse<UserListResponseBean?>?>?,
        throwable: Throwable
    ) {
        q?.onError(throwable)
    }

    /**
     * Save network data to local storage.
     */
    override fun saveLocalData(
        response: BaseResponse<UserListResponseBean?>?,
        q: RepoCallback<BaseResponse<UserListResponseBean?>?>?
    ) {
        // Serialization and the preferences write are moved to the IO executor; the callback is
        // posted back to the main executor.
        HyApp.getExecutors().getIoExecutor().execute { this.saveToLocal(response, q) }
    }

    private fun saveToLocal(
        response: BaseResponse<UserListResponseBean?>?,
        q: RepoCallback<BaseResponse<UserListResponseBean?>?>?
    ) {
        // Only responses with data are written; otherwise the previous cache is left untouched and
        // the caller gets -2.
        if (response?.data != null) {
            val json = GsonUtils.toJson(response)
            SpUtilMigrations.getInstance().putString(SP_RECENT_AT_USER_LIST, json)

            // On success the caller receives the same response object that was stored.
            HyApp.getExecutors().getMainExecutor().execute { notifySuccess(q, response) }
        } else {
            HyApp.getExecutors().getMainExecutor().execute { notifySaveFailure(q) }
        }
    }

    private fun notifySuccess(
        q: RepoCallback<BaseResponse<UserListResponseBean?>?>?,
        response: BaseResponse<UserListResponseBean?>?
    ) {
        if (q != null) {
            q.onSuccess(response)
        }
    }

    private fun notifySaveFailure(q: RepoCallback<BaseResponse<UserListResponseBean?>?>?) {
        if (q != null) {
            q.onFailure(-2, "No data when save to local!")
        }
    }

    // Request parameters for the network call
    class RecentAtListRequest : DeviceRequestParams() {
        /**
         * Both fields are set once in init: since_time from a fixed literal and user_id from
         * UserManager2 at construction time.
         */
        private var since_time: String
        private var user_id: String

        init {
            this.since_time = "3014-10-8 10:10:57.000"
            this.user_id = UserManager2.getInstance().getUserIdOrAlternative()
        }
    }

    companion object {
        /**
         * Shared by readLocalData and saveToLocal; renaming it leaves previously cached JSON
         * unread.
         */
        private const val SP_RECENT_AT_USER_LIST = "sp_recent_at_user_list"
    }
}
