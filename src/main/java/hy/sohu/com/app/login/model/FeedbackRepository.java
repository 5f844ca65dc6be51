/*
 * Sends login feedback from a LoginFeedbackRequest to the user API as a signed parameter map, with
 * no local storage. Work runs on the network executor and results come back on the main thread. An
 * OK status gives onSuccess with the full BaseResponse<String>, any other status gives
 * onFailure(0, ""), and stream errors go to onError unchanged.
 */
package hy.sohu.com.app.login.model;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.NetManager;
import hy.sohu.com.app.login.bean.LoginFeedbackRequest;
import hy.sohu.com.comm_lib.net.BaseObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @description 反馈
 */

public class FeedbackRepository extends BaseRepository<LoginFeedbackRequest, BaseResponse<String>> {

    @Override
    protected DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    @Override
    protected void getNetData(LoginFeedbackRequest param, RepoCallback<BaseResponse<String>> callBack) {
        super.getNetData(param, callBack);
        NetManager.getUserApi()
                .sendLoginFeedback(BaseRequest.getBaseHeader(), param.makeSignMap())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(HyApp.getThreadPool().getNetExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getThreadPool().getNetExecutor()))
                .subscribe(new BaseObserver<BaseResponse<String>>() {
                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onNext(BaseResponse<String> contentBean) {
                        // A null response skips both the success and the failure callback.
                        if (contentBean != null) {
                            if (contentBean.isStatusOk()) {
                                callBack.onSuccess(contentBean);
                            } else {
                                // The failure code is always 0 and the text is always empty,
                                // whatever the server returned.
                                callBack.onFailure(0, "");
                            }
                        }
                    }
                });
    }
}
