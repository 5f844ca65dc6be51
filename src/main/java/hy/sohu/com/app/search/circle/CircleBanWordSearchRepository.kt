/*
 * Fetches a circle's blocked-word search results from the network only, with no cache strategy.
 * The request is signed, sent on the app's IO executor and observed on the main thread. Each
 * response is tagged with the searched keyword. An empty keyword list is reported as a distinct
 * DataResult, and failures are turned into error responses for the callback.
 */
package hy.sohu.com.app.search.circle

import hy.sohu.com.app.common.base.repository.DataResult

import android.annotation.SuppressLint
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.circle.bean.CircleBanWordListRequest
import hy.sohu.com.app.circle.bean.CircleBanWordResp
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.base.repository.ResponseHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.ApiServiceLocator
import unnamed.RequestSignUtil

class CircleBanWordSearchRepository : BaseRepository<CircleBanWordListRequest, BaseResponse<CircleBanWordResp>>() {

    override fun getStrategy(): BaseRepository.DataStrategy {
        return BaseRepository.DataStrategy.NET_GET_ONLY
    }

    @SuppressLint("CheckResult")
    override fun getNetData(param: CircleBanWordListRequest?, callBack: BaseRepository.RepoCallback<BaseResponse<CircleBanWordResp>>?) {
        super.getNetData(param, callBack)
        // With a null param, nothing is requested after the super call and the callback is never
        // invoked here.
        param?.let {
            // The signed pair is split into two arguments: first and second go to searchKeyword in
            // that order.
            val signPair = RequestSignUtil.buildSignedParams(param)
            val signedDataObservable = ApiServiceLocator.getCircleApi().searchKeyword(signPair.first, signPair.second)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
            signedDataObservable.subscribe({
                ResponseHandler.processResponseWithListener(it, callBack, {
                        oriResponse: BaseResponse<*> ->
                    (oriResponse.data as CircleBanWordResp?)?.let {
                        // The keyword is stored as requestCode so that a receiver can tell which
                        // query the response answers.
                        oriResponse.requestCode = param.keyword
                        if (it.keywordInfos.isNullOrEmpty()) {
                            // A null or empty keywordInfos list returns DataResult(-10) in place
                            // of the normal result.
                            return@processResponseWithListener DataResult(-10)
                        }
                    }
                    // Null is returned when the data is null or the list has entries; requestCode
                    // is set only when data is non-null.
                    null
                })
            }, {
                ResponseHandler.throwableToResponseWithListener(it, callBack)
            })
        }

    }
}
