/*
 * Fetches the visitor list from the network only and reports the result through a RepoCallback.
 * getNetData casts its input to DeviceRequestParams and hands it to fetchData. fetchData builds
 * signed headers and query with RequestSignUtil, runs the request on the network IO executor and
 * delivers results on the Android main thread. An OK status goes to onSuccess, a non-OK status to
 * onFailure with its status and message, and a transport or parsing error to onError.
 */
package unnamed;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.NetManager;
import hy.sohu.com.app.profile.bean.VisitorListBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Pair;

public class ProfileRepository3 extends BaseRepository {
    public ProfileRepository3() {
        super();
    }

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    @Override
    public void getNetData(Object input, RepoCallback callback) {
        // Throws ClassCastException if input is not a DeviceRequestParams.
        fetchData((DeviceRequestParams) input, callback);
    }

    public void fetchData(DeviceRequestParams bean, RepoCallback callback) {
        super.getNetData(bean, callback);

        // The pair's first map is sent as headers and the second as query parameters, matching
        // getVisitorList's argument order.
        Pair<Map<String, Object>, Map<String, Object>> map = RequestSignUtil.buildSignedParams(bean);

        // Subscription and disposal both run on the network IO executor, while every Observer
        // callback, and so every RepoCallback call, runs on the main thread.
        NetManager.getProfileTimelineApi().getVisitorList(map.getFirst(), map.getSecond())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<VisitorListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<VisitorListBean> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void handleResponse(BaseResponse<VisitorListBean> response) {
                        // The whole response, not just its data, is handed to onSuccess.
                        if (response.isStatusOk()) {
                            callback.onSuccess(response);
                        } else {
                            callback.onFailure(response.status, response.message);
                        }
                    }
                });

    }

}
