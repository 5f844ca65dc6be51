/*
 * Fetches a reduced user record from the user API and merges it into the current user held by
 * UserManager2. getNetData signs the request, runs it on the IO executor and passes the response
 * to RepositoryResultUtil, which sorts it into success or failure. saveLocalData copies a non-null
 * data payload into the stored user info, commits it and updates the user id, then reports success
 * with the same response in every case.
 */
package hy.sohu.com.app.login.model;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.RepositoryResultUtil;
import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.NetManager;
import hy.sohu.com.app.login.bean.UserReducedRequest;
import unnamed.UserManager2;
import hy.sohu.com.app.user.bean.UserInfoBean;
import hy.sohu.com.comm_lib.net.BaseObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserReducedRepository extends BaseRepository<UserReducedRequest, BaseResponse<UserInfoBean>> {

    @Override
    protected DataStrategy getStrategy() {
        return DataStrategy.NET_STORE_ONLY;
    }

    @Override
    protected void getNetData(UserReducedRequest userReducedRequest, RepoCallback<BaseResponse<UserInfoBean>> callBack) {
        super.getNetData(userReducedRequest, callBack);
        // subscribeOn takes effect wherever it sits in the chain, so the request runs on the IO
        // executor while onNext and onError are delivered on the Android main thread.
        NetManager.getUserApi()
                .showReducedUser(BaseRequest.getBaseHeader(), userReducedRequest.makeSignMap())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .subscribe(new BaseObserver<BaseResponse<UserInfoBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        RepositoryResultUtil.handleError(e, callBack);
                    }

                    @Override
                    public void onNext(BaseResponse<UserInfoBean> userReduceBean) {
                        // Only status 210121 passes true as handleResult's last argument; every
                        // other status passes false.
                        if (userReduceBean.status == 210121) {
                            RepositoryResultUtil.handleResult(userReduceBean, callBack, null, true);
                        } else {
                            RepositoryResultUtil.handleResult(userReduceBean, callBack, null, false);
                        }
                    }
                });
    }

    @Override
    protected void saveLocalData(BaseResponse<UserInfoBean> data, RepoCallback<BaseResponse<UserInfoBean>> callBack) {
        super.saveLocalData(data, callBack);
        // A response without data skips all user updates but still reaches callBack.onSuccess;
        // data itself must be non-null.
        if(data.data != null) {
            UserManager2.getInstance().getUserInfo().copyUserReduce(data.data);
            UserManager2.getInstance().commitUserInfo();

            UserManager2.getInstance().setUserId(data.data.userId);
            UserManager2.getInstance().setCurrentUserId(UserManager2.getInstance().getCurrentUserId());
        }
        callBack.onSuccess(data);
    }
}
