/*
 * Fetches the recommended-card list from the relation API and passes the outcome to a repository
 * callback. getNetData sends the signed request on the app's network executor and delivers results
 * on the Android main thread. It routes them through RepositoryResultUtil, with a custom rule that
 * treats missing or empty card data as a failure. createData separately builds a fixed local list
 * of sample cards.
 */
package hy.sohu.com.app.relation.recommend_follow.model

import hy.sohu.com.app.common.base.repository.RepositoryResultUtil

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.base.repository.CustomErrorHandler
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.relation.recommend_follow.bean.CardData
import hy.sohu.com.app.relation.recommend_follow.bean.RecommendCardList
import hy.sohu.com.app.relation.recommend_follow.bean.RecommendCardListRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Description :获取推荐列表
 *
 */
class RecommendCardListRepository :
    hy.sohu.com.app.common.base.repository.BaseRepository<RecommendCardListRequest, BaseResponse<RecommendCardList>>() {
    override fun getStrategy(): DataStrategy {
        return DataStrategy.NET_GET_ONLY
    }

    override fun getNetData(
        request: RecommendCardListRequest?,
        callBack: BaseRepository.RepositoryCallback<BaseResponse<RecommendCardList>>?
    ) {
        super.getNetData(request, callBack)
        // request must be non-null, or the !! throws a NullPointerException before any network
        // call. The call carries the shared base header and the request's signed parameter map.
        val call =
            NetManager.getRelationApi().getRecommendCardList(BaseRequest.getBaseHeader(), request!!.makeSignMap())
        // subscribeOn runs the call on the app's network executor, while observeOn delivers both
        // the success and the error branch on the main thread.
        call
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.from(HyApp.getExecutors().getNetworkExecutor()))
            .subscribe(
                {
                    // A successful emission goes through handleResponse with a custom handler,
                    // whose boolean results tell the utility whether an error result was already
                    // consumed.
                    RepositoryResultUtil.handleResponse(it, callBack,
                        object : hy.sohu.com.app.common.base.repository.CustomErrorHandler {
                            /**
                             *自定义具体其他处理错误
                             * @param response 错误结果
                             * @param errorCallBack 错误回调
                             *
                             * @return 该错误结果是否被消费
                             */
                            override fun <T : Any> doCustomFailure(
                                response: BaseResponse<T>?,
                                errorCallBack: BaseRepository.RepositoryCallback<BaseResponse<T>>?
                            ): Boolean {
                                // Checks the response received by this subscription (it), not the
                                // response parameter. A null data object, or a null or empty list,
                                // sends code -103 to the outer callBack and returns true to mark
                                // the result consumed; otherwise false leaves it to the default
                                // path.
                                if (it.data == null || it.data!!.list.isNullOrEmpty()) {
                                    callBack?.onFailure(-103, "recommend data is null")
                                    return true
                                }
                                return false
                            }

                            /**
                             *自定义具体服务端返回的错误码处理
                             * @param response 错误结果
                             * @param errorCallBack 错误回调
                             *
                             * @return 该错误结果是否被消费
                             */
                            override fun <T : Any> doServerErrorCode(
                                response: BaseResponse<T>?,
                                errorCallBack: BaseRepository.RepositoryCallback<BaseResponse<T>>?
                            ): Boolean {
                                // Returns false for every server error code, so each one is left
                                // to the default handling.
                                return false
                            }
                        }
                    )
                },
                {
                    // Stream errors from the call, such as a failed request, go to handleError
                    // with the same callback.
                    RepositoryResultUtil.handleError(it, callBack)
                }
            )
    }




    /**
     * Builds 16 cards locally, for indices 0 through 15 inclusive, with no network call. Each
     * card's wall id is its index as text and its score is the index as a Double; for example,
     * index 3 gives wall id "3" and score 3.0. All other profile fields are the same on every
     * card.
     */
    fun createData(): ArrayList<CardData> {
        val list = ArrayList<CardData>()
        for (i in 0..15) {
            val data = CardData().apply {
                setWallId("$i")
                setUserName("甄子丹$i")
                setAvatar("https://images.example/pic/520291830848307968.jpg")
                setAge(20)
                setSex(1)
                setConstellation("白羊座")
                setCareer("作家")
                setSchoolId("30000")
                setSchoolName("北京大学")
                setScore(i.toDouble())

                // Each card gets two image items with the same type, URL and 800 by 800 size.
                val item1 = CardData.Item().apply {
                    setType(1)
                    setUrl("https://images.example/pic/520291830848307968.jpg")
                    setWidth(800)
                    setHeight(800)
                }

                val item2 = CardData.Item().apply {
                    setType(1)
                    setUrl("https://images.example/pic/520291830848307968.jpg")
                    setWidth( 800)
                    setHeight(800)
                }

                items = arrayListOf(item1,item2)
            }

            list.add(data)
        }

        return list
    }
}
