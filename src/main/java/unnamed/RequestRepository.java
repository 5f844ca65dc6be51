/*
 * Sends a network request built from DeviceRequestParams. The params are signed into header and
 * query maps, the API service is called on the app executor, and the outcome is reported on the
 * main thread through the repository callback. The strategy is network-only.
 */
package unnamed;

import hy.sohu.com.comm_lib.net.BaseObserver;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Pair;

public class RequestRepository extends BaseRepository {

    @Override
    public void getNetData(Object params, BaseRepository.RepoCallback callback) {
        DeviceRequestParams req = (DeviceRequestParams)params;
        fetchData(req,callback);
    }

    /**
     * super.getNetData runs first with the same params and callback, and only then is the request
     * signed and sent.
     */
    public void fetchData(DeviceRequestParams params, BaseRepository.RepoCallback callback) {
        super.getNetData(params, callback);
        // The sign result pairs the header map (first) with the query map (second).
        Pair headsAndQueries = RequestSignUtil.COMPANION.sign(params);
        Map headers = (Map)headsAndQueries.getFirst();
        Map queries = (Map)headsAndQueries.getSecond();
        // Both subscribing and disposing run on the app executor, while observer callbacks arrive
        // on the main thread.
        ApiServiceLocator.getApiService()
                .request(headers, queries)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor()))
                .subscribe(new BaseObserver() {
                    @Override
                    public void onError(Throwable e) {
                         callback.onError(e);
                    }

                    // A null response reaches no callback at all. A response whose status is not
                    // OK goes to onFailure with code 0 and an empty message.
                    public void onNext(BaseResponse baseResponse) {
                        if (baseResponse != null) {
                            if (baseResponse.isStatusOk()) {
                                callback.onSuccess(baseResponse);
                            } else {
                                callback.onFailure(0, "");
                            }
                        }
                    }

                    // Untyped entry point from the observer. It casts to BaseResponse and forwards
                    // to the typed overload, so any other value type throws ClassCastException.
                    @Override
                    public void onNext(Object value) {
                        onNext((BaseResponse) value);
                    }

                });
    }

    @Override
    public BaseRepository.DataStrategy getStrategy() {
        return BaseRepository.DataStrategy.NET_GET_ONLY;
    }


}
