/*
 * Sends the real-name submission over the network only, with no cached copy. The body is the map
 * from makeSignMap and the base header goes with it. The call runs on the app's network executor,
 * and its result is delivered on the main thread.
 */
package unnamed;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.user.bean.VerifyIdentityBean;
import hy.sohu.com.app.user.bean.VerifyIdentityRequest;
import hy.sohu.com.comm_lib.net.BaseObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Submits the encrypted id number and name; the answer carries what the face verification is
 * started with.
 */
public class IdentityVerifyRepository extends BaseRepository<VerifyIdentityRequest, BaseResponse<VerifyIdentityBean>> {

    @Override
    protected DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    @Override
    protected void getNetData(VerifyIdentityRequest request, final RepoCallback<BaseResponse<VerifyIdentityBean>> callback) {
        super.getNetData(request, callback);
        ApiServiceLocator.getUserRelationApi().submitRealName(BaseRequest.getBaseHeader(), request.makeSignMap())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getNetworkExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<VerifyIdentityBean>>() {
                    @Override
                    public void onNext(BaseResponse<VerifyIdentityBean> response) {
                        // A reply whose status is not ok still arrives here and goes to onFailure
                        // with its status code and display message; only failures of the call
                        // itself reach onError.
                        if (response.isStatusOk()) {
                            callback.onSuccess(response);
                        } else {
                            callback.onFailure(response.status, response.getShowMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }
                });
    }
}
