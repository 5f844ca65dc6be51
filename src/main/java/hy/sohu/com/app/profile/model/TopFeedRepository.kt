/*
 * Posts a profile feed request over the network only and reports the result through a repository
 * callback. The work runs on the app's shared executor and results arrive on the main thread,
 * where status-OK responses reach onSuccess and all others reach onFailure.
 */
package hy.sohu.com.app.profile.model

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.profile.bean.TopFeedRequest
import hy.sohu.com.comm_lib.net.BaseObserver

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TopFeedRepository : BaseRepository<TopFeedRequest, BaseResponse<Any>>() {


    override fun getStrategy(): DataStrategy {
        return DataStrategy.NET_GET_ONLY
    }

    /**
     * A null request still sends the call, passing a null sign map to the API.
     */
    override fun getNetData(request: TopFeedRequest?, callBack: RepoCallback<BaseResponse<Any>>) {
        (NetManager.getProfileTimelineApi()
                .postProfileFeed(BaseRequest.getBaseHeader(),
                        request?.makeSignMap()) as Observable<BaseResponse<Any>>)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(HyApp.getExecutorHolder().getExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutorHolder().getExecutor()))
                .subscribe(object : BaseObserver<BaseResponse<Any>>() {

                    // Stream errors go to onError with the throwable, unlike
                    // ProfileUserRepository's onFailure with code 0.
                    override fun onError(e: Throwable) {
                        callBack.onError(e)
                    }

                    override fun onComplete() {
                    }

                    override fun onNext(baseResponse: BaseResponse<Any>) {
                        if (baseResponse.isStatusOk()) {
                            callBack.onSuccess(baseResponse)
                        } else {
                            callBack.onFailure(baseResponse.status, baseResponse.message)
                        }
                    }
                })
    }
}
