/*
 * Wraps two blocking ApiRequest calls in cold RxJava Observables that run on the io scheduler.
 * Each one turns the returned ApiStatus into either one value followed by completion, or an error.
 * Nothing is sent until a presenter subscribes, and each subscription sends a new request. Status
 * codes the caller treats as success pass through; any other code becomes a StatusThrowable
 * carrying the code, the message and the full ApiStatus.
 */
package com.sohu.kan.cid_banned.model;

import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.sns_requests.ApiRequest;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

public class CidModel {

    /**
     * Status 200 and 1005 both count as success here, so subscribers must tell them apart in
     * onNext; any other status, e.g. 403, arrives through onError instead.
     */
    public Observable<ApiStatus> getUnbannedStatus() {
        return Observable.create(new ObservableOnSubscribe<ApiStatus>() {
            @Override
            public void subscribe(ObservableEmitter<ApiStatus> e) throws Exception {//此处是同步请求
                ApiStatus apiStatus = ApiRequest.getUnbannedStatus();
                switch (apiStatus.status){
                    case 200:
                    case 1005:
                        e.onNext(apiStatus);
                        e.onComplete();
                        break;
                    default:
                        e.onError(new StatusThrowable(apiStatus.status
                                ,apiStatus.msg
                                ,apiStatus));
                        break;
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    public Observable<ApiStatus> sendUnbannedRequest(String msg, String contact){
        return Observable.create(new ObservableOnSubscribe<ApiStatus>() {
            @Override
            public void subscribe(ObservableEmitter<ApiStatus> e) throws Exception {
                ApiStatus apiStatus = ApiRequest.sendUnbannedRequest(msg, contact);//这里是阻塞调用
                // Only 200 succeeds here; unlike getUnbannedStatus, a 1005 reply is turned into an
                // error.
                switch (apiStatus.status){
                    case 200:
                        e.onNext(apiStatus);
                        e.onComplete();
                        break;
                    default:
                        e.onError(new StatusThrowable(apiStatus.status,apiStatus.msg,apiStatus));
                        break;
                }
            }
        }).subscribeOn(Schedulers.io());//在子线程中执行请求
    }
}
