package hy.sohu.com.app.profile.model;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.NetManager;
import hy.sohu.com.app.profile.bean.ProfileUserPrivacyBean;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ProfilePrivacyJudgeRepository extends BaseRepository<BaseRequest, BaseResponse<ProfileUserPrivacyBean>> {
    @Override
    protected DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    @Override
    protected void getNetData(BaseRequest baseRequest, final RepoCallback<BaseResponse<ProfileUserPrivacyBean>> callBack) {
        super.getNetData(baseRequest, callBack);
        Observable<BaseResponse<ProfileUserPrivacyBean>> observable = NetManager.getProfileUserApi().getProfileUserPrivacy(BaseRequest.getBaseHeader(),baseRequest.makeSignMap());
        observable.subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO())).unsubscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<BaseResponse<ProfileUserPrivacyBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<ProfileUserPrivacyBean> profileUserPrivacyBeanBaseResponse) {
                        if (profileUserPrivacyBeanBaseResponse.isStatusOk()) {
                            callBack.onSuccess(profileUserPrivacyBeanBaseResponse);
                        } else {
                            callBack.onFailure(profileUserPrivacyBeanBaseResponse.status, profileUserPrivacyBeanBaseResponse.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
