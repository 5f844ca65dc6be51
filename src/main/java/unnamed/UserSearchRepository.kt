/*
 * Searches the user list carried by the SearchRequest for matches to its query. The strategy is
 * LOCAL_GET_ONLY and only getLocalData is overridden, so work flows from getLocalData to
 * queryLocal. Filtering runs on the diskIO executor, and the result is wrapped in a BaseResponse
 * and handed to ResponseHandler on the main thread.
 */
package unnamed

import hy.sohu.com.app.common.base.repository.DataResult

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.search.common.SearchUtil
import hy.sohu.com.app.search.common.bean.SearchRequest
import hy.sohu.com.app.search.user.bean.UserSearchListBean
import hy.sohu.com.app.user.bean.UserDataBean

class UserSearchRepository : BaseRepository<SearchRequest, BaseResponse<UserSearchListBean>>() {
    override fun getStrategy(): BaseRepository.DataStrategy {
        return BaseRepository.DataStrategy.LOCAL_GET_ONLY
    }

    override fun getLocalData(request: SearchRequest, callback: BaseRepository.RepoCallback<BaseResponse<UserSearchListBean>>) {
        queryLocal(request, callback)
    }

    /**
     * An empty totalUserList fails at once, on the calling thread, with code -2. The callback may
     * be null, in which case nothing is reported.
     */
    fun queryLocal(request: SearchRequest, callback: BaseRepository.RepoCallback<BaseResponse<UserSearchListBean>>?) {
        if (request.totalUserList.isNotEmpty()) {
            searchUsersAsync(request.totalUserList, request, callback)
        } else {
            callback?.onFailure(-2, "No atUsers data in local")
        }
    }

    private fun searchUsersAsync(allUsers: List<UserDataBean>,
        request: SearchRequest,
        callback: BaseRepository.RepoCallback<BaseResponse<UserSearchListBean>>?) {
        // Filtering is submitted to the HyApp.getExecutors().diskIO() executor instead of running inline; its
        // result goes through a second executor in searchUsers.
        HyApp.getExecutors().diskIO().execute { searchUsers(request, allUsers, callback) }
    }

    companion object {
        /**
         * Builds a response whose requestCode echoes the query and whose infoList holds the
         * SearchUtil.searchUsers matches. Its status is set to a fixed 100000 before delivery.
         */
        private fun searchUsers(request: SearchRequest, allUsers: List<UserDataBean>, callback: BaseRepository.RepoCallback<BaseResponse<UserSearchListBean>>?) {
            val data = UserSearchListBean().apply {
                requestCode = request.query
                infoList.addAll(SearchUtil.searchUsers(request.query, allUsers))
            }
            val searchResult = BaseResponse<UserSearchListBean>().apply {
                status = 100000
                this.data = data
            }
            HyApp.getExecutors().mainThread().execute { deliverSearchResult(searchResult, callback) }
        }

        /**
         * hasData is worked out before the call. For a query matching no users, infoList is empty
         * and the listener returns DataResult.failure with the default error; when there are
         * matches it returns null.
         */
        private fun deliverSearchResult(response: BaseResponse<UserSearchListBean>, callback: BaseRepository.RepoCallback<BaseResponse<UserSearchListBean>>?) {
            var hasData = false
            val userSearchListBean = response.data
            if (userSearchListBean != null && userSearchListBean.infoList.isNotEmpty()) {
                hasData = true
            }

            ResponseHandler.processResponseWithListener(response, callback, { r ->
                if (!hasData) {
                    DataResult.failure(DataResult.defaultError)
                } else null
            })
        }
    }
}
