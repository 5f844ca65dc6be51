package hy.sohu.com.app.login.model;

import com.sohu.passport.sdk.PassportSDKUtil;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.login.passport.GidManager;
import hy.sohu.com.app.login.passport.bean.GIDResponse;
import hy.sohu.com.comm_lib.net.BaseObserver;
import unnamed.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

/**
 * 获取GID数据仓库
 */
public class GidRepository extends BaseRepository<String, BaseResponse<GIDResponse>> {
    @Override
    protected DataStrategy getStrategy() {
        return DataStrategy.LOCAL_GET_IF_ERROR_NET_GET_AND_STORE;
    }

    @Override
    protected void getLocalData(String requestBean, RepoCallback<BaseResponse<GIDResponse>> callBack) {
        super.getLocalData(requestBean, callBack);
        if (GidManager.getInstance().isGidEmpty(HyApp.c()))
            callBack.onFailure(0, "");
        else {
            BaseResponse<GIDResponse> data = new BaseResponse<>();
            data.status = 200;
            if (data.data == null)
                data.data = new GIDResponse();
            data.data.gid = (PassportSDKUtil.getInstance().getGidQuick(HyApp.c()));
            callBack.onSuccess(data);
        }
    }

    @Override
    protected void getNetData(String requestBean, RepoCallback<BaseResponse<GIDResponse>> callBack) {
        super.getNetData(requestBean, callBack);

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
                String gid = PassportSDKUtil.getInstance().getGid(HyApp.c());
                emitter.onNext(gid == null ? "" : gid);
            }
        })
                .compose(RxSchedulers.<String>observableIoToMain()).subscribe(new BaseObserver<String>() {
            @Override
            public void onNext(String value) {
                BaseResponse<GIDResponse> data = new BaseResponse<>();
                data.status = 200;
                if (data.data == null)
                    data.data = new GIDResponse();
                data.data.gid = value;
                callBack.onSuccess(data);
            }
        });
    }

    @Override
    protected void saveLocalData(BaseResponse<GIDResponse> data, RepoCallback<BaseResponse<GIDResponse>> callBack) {
        super.saveLocalData(data, callBack);
        GidManager.getInstance().saveGid(data.data.gid);
    }
}
