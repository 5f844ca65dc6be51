/*
 * Searches users over the network only. getNetData hands a non-null request to the disk-IO
 * executor, where searchUsers signs it, adds the URL-encoded query as a request-code header and
 * calls the search API. The response is observed on the main thread and passed to ResponseHandler,
 * which gives the callback an empty result when the user list is missing or empty. Errors are
 * converted by throwableToResponseWithListener. A null request does nothing beyond the base call.
 */
package unnamed

import hy.sohu.com.app.common.base.repository.DataResult

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.search.common.bean.SearchRequest
import hy.sohu.com.app.search.user.bean.UserSearchListBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.URLEncoder

/**
 * 搜索用户 repository
 *
 */
class UserSearchRepository2 : BaseRepository<SearchRequest, BaseResponse<UserSearchListBean>>() {

    override val strategy: DataStrategy
        get() = DataStrategy.NET_GET_ONLY

    override fun getNetData(request: SearchRequest?, callback: RepoCallback<BaseResponse<UserSearchListBean>>?) {
        super.getNetData(request, callback)
        // With a null request, this method never invokes the callback.
        if (request != null) {
            HyApp.getExecutors().diskIO().execute { searchUsers(request, callback) }
        }
    }

    /**
     * 账号搜索
     *
     * @param request  请求参数
     */
    private fun searchUsers(request: SearchRequest, callback: RepoCallback<BaseResponse<UserSearchListBean>>?) {
        val signed = RequestSignUtil.buildSignedParams(request)
        // The signed pair holds the headers first and the query parameters second; the headers are
        // cast to a mutable map so request-code can be added.
        var headers = signed.first as MutableMap<String, String>
        val parameter = signed.second as Map<String, String>
        // The query is URL-encoded as UTF-8, so "a b" becomes "a+b" before it is sent as a header
        // value.
        headers["request-code"] = URLEncoder.encode(request.query, "UTF-8")
        ApiServiceLocator.getSearchApi().searchUser(headers, parameter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
                ?.subscribe({ baseResultRResponse ->
                    var responseNotEmpty: Boolean = false
                    // Null data or an empty infoList leaves responseNotEmpty false, so the
                    // listener returns DataResult.empty(). A non-empty list makes it return
                    // null.
                    baseResultRResponse.data?.let {
                        if (!(baseResultRResponse.data as UserSearchListBean).infoList.isEmpty()) {
                            responseNotEmpty = true
                        }
                    }
                    ResponseHandler.processResponseWithListener(baseResultRResponse, callback, { response ->
                        if (!responseNotEmpty) {
                             DataResult.empty()
                        } else {
                           null
                        }
                    })

                }) { throwable -> ResponseHandler.throwableToResponseWithListener(throwable as Throwable, callback) }
    }

}
