/*
 * Fetches a circle's bump comments from the network only, signing the request parameters and
 * headers with RequestSignUtil. The request runs on the app's network executor and delivers on the
 * main thread. There, responseHandler gets the response together with a lambda that returns either
 * null or a Result2 carrying code -10. Errors go through throwableToResponseWithListener to the
 * same callback.
 */
package hy.sohu.com.app.search.circle

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.circle.bean.BumpCommentBean
import hy.sohu.com.app.circle.bean.BumpCommentRequest
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.base.repository.responseHandler
import hy.sohu.com.app.common.base.repository.throwableToResponseWithListener
import hy.sohu.com.app.common.net.BaseResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import unnamed.ApiServiceLocator
import unnamed.RequestSignUtil
import unnamed.Result2

class FillContentCommentRepository : BaseRepository<BumpCommentRequest, BaseResponse<BumpCommentBean>>(){

    override fun getStrategy(): DataStrategy {
        return DataStrategy.NET_GET_ONLY
    }

    override fun getNetData(param: BumpCommentRequest?, callBack: RepoCallback<BaseResponse<BumpCommentBean>>) {
        super.getNetData(param, callBack)
        // A null param sends no request, and this method then makes no callback call itself.
        if (param != null) {

            val (map, headers) = RequestSignUtil.buildSignedParams(param)

            ApiServiceLocator.getCircleApi().getBumpComments(map, headers)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getNetworkExecutor()))
                .subscribe(
                    Consumer<BaseResponse<BumpCommentBean>> { response ->
                        responseHandler<BaseResponse<BumpCommentBean>, BumpCommentBean>(response, callBack){
                            val data = it.data
                            if (data != null) {
                                // Set before the empty check, so every response that has data
                                // carries the circle id, including the empty ones.
                                it.requestCode = param.getCircle_id()

                                // A null or empty commentList yields -10; a null data, like a
                                // non-empty list, falls through to null.
                                if (data.commentList == null
                                    || data.commentList?.isEmpty() == true) {
                                    return@responseHandler Result2<BaseResponse<BumpCommentBean>?>(-10)
                                }
                            }
                            null
                        }

                    },
                    Consumer<Throwable> { throwable ->
                        throwableToResponseWithListener(throwable, callBack)
                    })
        }

    }
}
