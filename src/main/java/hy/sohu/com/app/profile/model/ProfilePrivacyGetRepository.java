/*
 * Fetches the user's privacy settings from the home API, returning NET_GET_ONLY and defining no
 * saveLocalData. getNetData signs the request, runs it on the IO executor and delivers the result
 * on the main thread. An OK status goes to onSuccess, any other status goes to onFailure with the
 * server's status and message, and a stream error goes to onError.
 */
package hy.sohu.com.app.profile.model;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.NetManager;
import hy.sohu.com.app.home.bean.PrivacySettingSelectNetBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * @Description: 获取隐私设置
 */
public class ProfilePrivacyGetRepository extends BaseRepository<BaseRequest, BaseResponse<PrivacySettingSelectNetBean>> {

    @Override
    protected DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    @Override
    protected void getNetData(BaseRequest param, RepoCallback<BaseResponse<PrivacySettingSelectNetBean>> callBack) {
        super.getNetData(param, callBack);
        NetManager.getHomeApi().getPrivacySettingSelect(BaseRequest.getBaseHeader(), param.makeSignMap()).subscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<PrivacySettingSelectNetBean>>() {
                    // The result reaches callBack only from onNext or onError; completion adds
                    // nothing.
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
                    public void onNext(BaseResponse<PrivacySettingSelectNetBean> objectBaseResponse) {
                        // isStatusOk decides the split, so a response can arrive in onNext and
                        // still be reported as a failure.
                        if (objectBaseResponse.isStatusOk()) {
                            callBack.onSuccess(objectBaseResponse);
                        } else {
                            callBack.onFailure(objectBaseResponse.status,objectBaseResponse.message);
                        }
                    }
                });
    }
}
