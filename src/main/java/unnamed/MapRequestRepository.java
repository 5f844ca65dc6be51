/*
 * Fetches data from the network for a DeviceRequestParams request and reports the outcome through
 * a RepoCallback. getNetData hands the request to requestData, which signs it into headers and
 * parameters, calls the API service and delivers the result on the main thread. A response counts
 * as success only when it is non-null and reports an ok status; any other response goes to
 * onFailure, and stream errors go to onError.
 */
package unnamed;

import hy.sohu.com.comm_lib.net.BaseObserver;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Pair;

public class MapRequestRepository extends BaseRepository {

    @Override
    public void getNetData(Object origin, final RepoCallback callback) {
        requestData((DeviceRequestParams) origin, callback);
    }

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    public void requestData(DeviceRequestParams origin, final RepoCallback callback) {
        // The signing helper returns a pair: first the header map, then the parameter map.
        Pair pair = RequestSignUtil.buildSignedParams(origin);
        final Map headerParam = (Map) pair.getFirst();
        final Map map = (Map) pair.getSecond();
        ApiService service = ApiServiceLocator.getApiService();
        Observable mObservable = service.request(headerParam, map);
        // Subscription and disposal run on the app executor. The last observeOn moves delivery to
        // the main thread, so the callbacks run there and the earlier observeOn does not affect
        // them.
        mObservable.observeOn(Schedulers.from(HyApp.getExecutors().getExecutor()))
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                        e.printStackTrace();
                        Logger2.log("demo_user", "error: " + e.toString());
                    }

                    @Override
                    public void onNext(@androidx.annotation.Nullable BaseResponse result) {
                        if (result != null && result.isStatusOk()) {
                            callback.onSuccess(result);
                        } else {
                            if (result != null) {
                                callback.onFailure(result.status, result.message);
                            } else {
                                // A null response is reported as status 0 with an empty message.
                                callback.onFailure(0, "");
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
}
