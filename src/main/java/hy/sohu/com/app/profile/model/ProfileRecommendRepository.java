/*
 * Loads the profile recommend template from the profile user API and passes it to the caller, with
 * no storage step of its own. The request carries the base header and param's signed map,
 * subscribes on the IO executor and reports on the Android main thread. onNext uses isStatusOk to
 * send each response to onSuccess or onFailure, and onError forwards stream errors unchanged.
 */
package hy.sohu.com.app.profile.model;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.NetManager;
import hy.sohu.com.app.profile.bean.ProfileRecommendBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * @Description: 模型管理，可通过拼装不同的Strategy来实现不同的调用方式
 *
 */
public class ProfileRecommendRepository extends BaseRepository<BaseRequest, BaseResponse<ProfileRecommendBean>> {

    @Override
    protected DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    @Override
    protected void getNetData(BaseRequest param, RepoCallback<BaseResponse<ProfileRecommendBean>> callBack) {
        super.getNetData(param, callBack);
        // The signed map is built from param when getNetData runs, so param must be fully filled
        // before the repository is called.
        NetManager.getProfileUserApi().getRecommendTemplate(BaseRequest.getBaseHeader(), param.makeSignMap()).subscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<ProfileRecommendBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull BaseResponse<ProfileRecommendBean> objectBaseResponse) {
                        if (objectBaseResponse.isStatusOk()) {
                            callBack.onSuccess(objectBaseResponse);
                        } else {
                            // A non-OK response is reported with the server's own status and
                            // message, not mapped to a local code.
                            callBack.onFailure(objectBaseResponse.status,objectBaseResponse.message);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
