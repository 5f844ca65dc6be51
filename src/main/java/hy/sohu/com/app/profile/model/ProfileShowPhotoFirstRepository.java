/*
 * Sends a profile field update to setProfileFields and reports the server's answer, with the same
 * thread and status handling as the other profile repositories. The payload is whatever param's
 * signed map holds, so the caller decides which fields change. The response body is typed Object,
 * so callers get the status and message but no typed data.
 */
package hy.sohu.com.app.profile.model;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.NetManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * @Description: 相册权限设置
 */
public class ProfileShowPhotoFirstRepository extends BaseRepository<BaseRequest, BaseResponse<Object>> {

    @Override
    protected DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    @Override
    protected void getNetData(BaseRequest param, RepoCallback<BaseResponse<Object>> callBack) {
        super.getNetData(param, callBack);
        // The request is built on the calling thread, but subscribeOn runs it on the IO executor,
        // and observeOn then delivers the callbacks on the main thread.
        NetManager.getProfileUserApi().setProfileFields(BaseRequest.getBaseHeader(), param.makeSignMap()).subscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<Object>>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<Object> objectBaseResponse) {
                        // Only responses that pass isStatusOk reach onSuccess; any other status
                        // goes to onFailure with the server's status and message.
                        if (objectBaseResponse.isStatusOk()) {
                            callBack.onSuccess(objectBaseResponse);
                        } else {
                            callBack.onFailure(objectBaseResponse.status, objectBaseResponse.message);
                        }
                    }
                });
    }
}
