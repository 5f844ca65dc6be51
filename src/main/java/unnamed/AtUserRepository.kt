/*
 * Supplies users for an @-mention search by combining matches from the cached follow list with
 * server search results. getLocalData starts the chain. On first use it loads the follow list
 * through FollowListRepository, using a version stored per user, and caches it. It then filters
 * the list by the query into atUserList and always continues to getNetData, whether or not the
 * follow-list load worked. Server users are appended to atUserList, then a copy is wrapped in a
 * response and dispatched on the callback executor, where an empty infoList is flagged as an empty
 * result.
 */
package unnamed

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.ResponseThrowable
import hy.sohu.com.app.relation.at.bean.FollowListIncrementRequest
import hy.sohu.com.app.relation.at.bean.UserListResponseBean
import hy.sohu.com.app.search.common.SearchUtil
import hy.sohu.com.app.search.common.bean.SearchRequest
import hy.sohu.com.app.search.user.bean.UserSearchListBean
import hy.sohu.com.app.user.bean.UserDataBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 *  @Name: AtUserRepository
 *  @Description: fetch users for normal @
 */
class AtUserRepository : BaseRepository() {
    /**
     * Result of the current search: follow-list matches first, with users from the network
     * response appended after them. It is rebuilt at the start of every local load.
     */
    private val atUserList = ArrayList<UserDataBean>()

    /**
     * Cache of the whole follow list. Once it is non-empty, later searches skip
     * FollowListRepository and only filter it again.
     */
    private val followList = ArrayList<UserDataBean>()

    private val followListLoader = FollowListRepository()

    /**
     * Starts as LOCAL_GET_ONLY and is returned by getStrategy. setStrategy can replace it for
     * later calls.
     */
    private var dataStrategy: DataStrategy = DataStrategy.LOCAL_GET_ONLY


    override fun getStrategy(): DataStrategy {
        return dataStrategy
    }

    fun setStrategy(strategy: DataStrategy) {
        dataStrategy = strategy
    }

    /**
     * Any argument other than a SearchRequest throws ClassCastException here.
     */
    override fun getLocalData(arg: Any?, callback: RepoCallback) {
        loadAtUsers(arg as SearchRequest, callback)
    }


    private fun loadAtUsers(request: SearchRequest, callback: RepoCallback) {
        super.getLocalData(request, callback)
        // The follow list is requested only while the cache is empty, so an empty server reply
        // causes a new request on the next search.
        if (followList.isEmpty()) {
            atUserList.clear()
            // Clears the loader's always-refresh flag before the request, so it stays false for
            // this and later loads.
            if (followListLoader.isAlwaysRefresh) {
                followListLoader.setAlwaysRefresh(false)
            }
            val followReq = FollowListIncrementRequest()
            // The version comes from preferences under a key built from the prefix plus the
            // current user id. updateQueryTypeByVersion then sets the request's query type from
            // that version.
            followReq.version = SpUtilMigrations.getInstance()
                .getLong("follow_list_version_" + UserManager2.getInstance().userIdOrAlternative)
            followReq.updateQueryTypeByVersion()

            followListLoader.processData(followReq, object : ResultCallback {
                override fun onSuccess(obj: Any?) {
                    handleFollowList(obj as BaseResponse<UserListResponseBean>)
                }

                // Follow-list failures are not reported to the caller; the search goes on to the
                // network request with atUserList still empty.
                override fun onError(e: Throwable) {
                    getNetData(request, callback)
                }

                override fun onStatus(code: Int, msg: String) {
                    getNetData(request, callback)
                }

                fun handleFollowList(response: BaseResponse<UserListResponseBean>) {
                    val responseData = response.data.userList
                    if (responseData.isNotEmpty()) {
                        for (user in responseData) {
                            // Users marked as strangers get bilateral set to 1 before caching, so
                            // no cached entry keeps the stranger value.
                            if (RelationUtils.isStranger(user.bilateral)) {
                                user.bilateral = 1
                            }
                        }
                        followList.clear()
                        followList.addAll(responseData)
                        atUserList.clear()
                        atUserList.addAll(SearchUtil.searchUsers(request.query, followList))
                        getNetData(request, callback)
                    } else {
                        getNetData(request, callback)
                    }
                }
            })
        } else {
            // Cached path: matches are rebuilt from followList without reloading it.
            atUserList.clear()
            atUserList.addAll(SearchUtil.searchUsers(request.query, followList))
            getNetData(request, callback)
        }
    }


    /**
     * Builds a response whose requestCode is the query and whose status is 100000, then dispatches
     * it on the callback executor. When pageInfo is null, the bean keeps its default pageInfo.
     */
    private fun deliverLocalResult(request: SearchRequest, list: List<UserDataBean>, pageInfo: PageInfoBean?, waitingResponse: Boolean, callback: RepoCallback) {
        val searchUserListBean = UserSearchListBean()
        searchUserListBean.requestCode = request.query
        searchUserListBean.infoList.addAll(list)
        pageInfo?.let {
            searchUserListBean.pageInfo = it
        }
        val response = BaseResponse<UserSearchListBean>()
        response.status = 100000
        response.data = searchUserListBean
        response.waitingResponse = waitingResponse
        HyApp.getThreadPool().callbackExecutor().execute {
            dispatchResponse(response, callback)
        }
    }

    private fun deliverResult(list: List<UserDataBean>, pageInfo: PageInfoBean?, request: SearchRequest, callback: RepoCallback,
                              waitingResponse: Boolean = false) {
        // The list is copied before switching threads, so later changes to atUserList do not alter
        // what is delivered.
        val snapshot = ArrayList(list)
        HyApp.getThreadPool().workExecutor().execute {
            deliverLocalResult(request, snapshot, pageInfo, waitingResponse, callback)
        }
    }

    private fun getNetData(request: SearchRequest, callback: RepoCallback) {
        // The signed parameter list and header map are destructured from one call. The request
        // runs on the network executor and is observed on the main thread.
        val (signList, headersMap) = RequestSignUtil.buildSignedParams(request)
        val apiObservable = ApiServiceLocator.getApiService().requestUsers(signList, headersMap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(HyApp.getThreadPool().networkExecutor()))

        // On a transport error ResponseHandler turns the throwable into a callback error, and the
        // local matches are not delivered.
        apiObservable.subscribe({ handleNetResponse(this, request, callback, it) },
                { ResponseHandler.throwableToResponseWithListener(it, callback) })
    }

    /**
     * With an OK status, server users are appended after the local matches and the combined list
     * is delivered with the server's pageInfo. If data is null, only the local matches are
     * delivered, without pageInfo.
     */
    private fun handleNetResponse(repository: AtUserRepository, request: SearchRequest, callback: RepoCallback, response: BaseResponse<UserSearchListBean>) {
        if (response.isStatusOk()) {
            response.data?.let {
                repository.atUserList.addAll(it.userList)
                repository.deliverResult(repository.atUserList, it.pageInfo, request, callback)
            } ?: repository.deliverResult(repository.atUserList, null, request, callback)
        } else {
            // A failed status becomes error -10 when there is a mobile or wifi connection or no
            // local matches. Only when offline with matches are those delivered; for example,
            // three matching followed users while offline yields those three.
            if (NetworkUtil.isMobileOrWifi() || CollectionUtil.isEmpty(repository.atUserList)) {
                ResponseHandler.throwableToResponseWithListener(ResponseThrowable(-10, "No atUsers data in local"), callback)
            } else {
                repository.deliverResult(repository.atUserList, response.data?.pageInfo, request, callback)
            }
        }
    }

    override fun saveLocalData(data: Any?, callback: RepoCallback) {
        saveResponse(data as BaseResponse<UserSearchListBean>, callback)
    }

    fun saveResponse(data: BaseResponse<UserSearchListBean>, callback: RepoCallback) {
        //TODO dont save response
    }

    override fun getNetData(arg: Any?, callback: RepoCallback) {
        // Casts to SearchRequest and forwards to the private overload, which does the signed
        // request.
        getNetData(arg as SearchRequest, callback)
    }

    companion object {
        private fun checkEmptyResult(hasData: Boolean, response: BaseResponse<*>): ApiErrorResult? {
            return if (!hasData) {
                ApiErrorResult.emptyResult()
            } else null
        }

        private fun dispatchResponse(
            response: BaseResponse<UserSearchListBean>,
            callback: RepoCallback,
        ) {
            //add search results check to set result's ApiErrorCode
            val hasData = response.data?.infoList?.isNotEmpty() ?: false
            // hasData is taken before the check, so a null data or an empty infoList makes the
            // check return ApiErrorResult.emptyResult().
            ResponseHandler.handleResponseWithCheck(response, callback
            ) {
                checkEmptyResult(hasData, it)
            }
        }
    }

}
