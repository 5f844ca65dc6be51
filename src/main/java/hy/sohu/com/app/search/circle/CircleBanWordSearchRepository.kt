package hy.sohu.com.app.search.circle

import hy.sohu.com.app.common.base.repository.DataResult

import android.annotation.SuppressLint
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.circle.bean.CircleBanWordListRequest
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.base.repository.ResponseHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.ApiServiceLocator
import unnamed.RequestSignUtil

class CircleBanWordSearchRepository : BaseRepository() {

    override fun getStrategy(): DataStrategy {
        return DataStrategy.NET_GET_ONLY
    }

    @SuppressLint("CheckResult")
    override fun getNetData(param: CircleBanWordListRequest?, callBack: BaseRepository.RepoCallback?) {
        super.getNetData(param, callBack)
        // A null request does nothing after the super call, and the callback is not called here.
        param?.let {
            val signPair = RequestSignUtil.buildSignedParams(param)
            // The request runs on the app IO executor, and results are delivered on the main
            // thread.
            val signedDataObservable = ApiServiceLocator.getService().postSignedRequest(signPair.first, signPair.second)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
            signedDataObservable.subscribe({
                ResponseHandler.processResponseWithCheck(it, callBack, {
                        oriResponse ->
                    oriResponse?.data?.let {
                        // Stamp the response with the keyword it answers, so it can be compared
                        // with the current query.
                        oriResponse.requestCode = param.keyword
                        if (it.keywordInfos.isNullOrEmpty()) {
                            // An empty keyword list becomes error code -10 instead of a success
                            // with no items.
                            return@processResponseWithCheck DataResult(-10)
                        }
                    }
                    null
                })
            }, {
                ResponseHandler.throwableToResponseWithListener(it, callBack)
            })
        }

    }
}
