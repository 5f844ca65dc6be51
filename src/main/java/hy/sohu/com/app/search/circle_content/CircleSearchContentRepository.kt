/*
 * Runs a circle feed search for a CircleSearchContentRequest and reports the response through the
 * repository callback. After calling the base implementation, a non-null request is turned into
 * signed parameter maps, the encoded query is added, and searchCircleFeed is called. The request
 * is started from the work executor, subscribed on the network executor and observed on the main
 * thread, so the callback runs on the main thread. A null request makes no network call.
 */
package hy.sohu.com.app.search.circle_content

import hy.sohu.com.app.common.base.repository.DataResult

import android.annotation.SuppressLint
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.base.repository.ResponseHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.URLEncoder
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import unnamed.RequestSignUtil

class CircleSearchContentRepository : BaseRepository<CircleSearchContentRequest, BaseResponse<CircleSearchContentListBean>>() {

    override fun getStrategy(): DataStrategy = DataStrategy.NET_GET_ONLY

    @SuppressLint("CheckResult")
    override fun getNetData(param: CircleSearchContentRequest?, callBack: RepoCallback<BaseResponse<CircleSearchContentListBean>>?) {
        super.getNetData(param, callBack)
        param?.let {
            val pair = RequestSignUtil.buildSignedParams(it)
            val signGetParamsBody = pair.first as MutableMap<String, String>
            val signInfoBody = pair.second as MutableMap<String, String>
            // This entry is added to the first map after buildSignedParams returns, and the query
            // is UTF-8 URL-encoded, so a query "a b" is sent as "a+b".
            signGetParamsBody["request-code"] = URLEncoder.encode(it.query, "UTF-8")

            HyApp.getExecutors().getWorkExecutor().execute {
                NetManager.getSearchApi().searchCircleFeed(signGetParamsBody, signInfoBody)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.from(HyApp.getExecutors().getNetworkExecutor()))
                    .subscribe({ response: BaseResponse<CircleSearchContentListBean> ->
                        val hasFeedList = !response.data?.feedList.isNullOrEmpty()
                        // The lambda supplies DataResult.empty() when feedList is null or empty
                        // and null otherwise.
                        ResponseHandler.processResponseWithListener(
                            response,
                            callBack,
                            {
                                if (!hasFeedList) DataResult.empty()
                                else null
                            })
                    }, { t: Throwable ->
                        ResponseHandler.throwableToResponseWithListener(
                            t,
                            callBack
                        )
                    })
            }
        }
    }

}
