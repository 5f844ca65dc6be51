/*
 * Fetches the list of login help questions from the user API as a network-only call, using the
 * base header and a signed parameter map. Work subscribes and unsubscribes on the network executor
 * and delivers on the Android main thread. An OK status passes the whole response to onSuccess,
 * another status yields onFailure(0, ""), and stream errors reach onError unchanged.
 */
package hy.sohu.com.app.login.model;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.NetManager;
import hy.sohu.com.app.login.bean.ContentBean;
import hy.sohu.com.comm_lib.net.BaseObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FeedbackQuestionRepository extends BaseRepository<BaseRequest, BaseResponse<List<ContentBean>>> {

    @Override
    protected DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    ;

    @Override
    protected void getNetData(BaseRequest param, RepoCallback<BaseResponse<List<ContentBean>>> callBack) {
        super.getNetData(param, callBack);
        NetManager.getUserApi()
                .queryLoginQuestions(BaseRequest.getBaseHeader(), param.makeSignMap())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(HyApp.getThreadPool().getNetExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getThreadPool().getNetExecutor()))
                .subscribe(new BaseObserver<BaseResponse<List<ContentBean>>>() {
                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onNext(BaseResponse<List<ContentBean>> contentBean) {
                        // A null response produces no callback at all, so callBack hears nothing
                        // for that emission.
                        if (contentBean != null) {
                            if (contentBean.isStatusOk()) {
                                callBack.onSuccess(contentBean);
                            } else {
                                // The server's status detail is not forwarded; the failure text is
                                // always empty.
                                callBack.onFailure(0, "");
                            }
                        }
                    }
                });
    }
}
