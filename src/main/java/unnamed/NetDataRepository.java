/*
 * Network-only repository that sends a signed request built from device parameters. getNetData
 * casts its parameters and calls requestData. requestData signs them into a body map and a data
 * map, calls the remote API and subscribes. A response goes to ResponseHandler with a
 * DefaultResponseChecker. An error goes to the callback's onError.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import kotlin.Pair;

public final class NetDataRepository extends BaseRepository {
    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    @Override
    public void getNetData(Object requestParams, BaseRepository.RepoCallback callback) {
        // Any parameter type other than DeviceRequestParams throws ClassCastException here.
        requestData((DeviceRequestParams) requestParams, callback);
    }

    public void requestData(DeviceRequestParams params, BaseRepository.RepoCallback callback) {
        // The first element of the pair is the request body and the second is the extra data map,
        // both passed to updateIndustry in that order.
        Pair bodyAndData = RequestSignUtil.buildSignedParams(params);
        Map body = (Map) bodyAndData.component1();
        Map mapData = (Map) bodyAndData.component2();

        Observable observable = ApiServiceLocator.getFriendRecommendApi()
                .updateIndustry(body, mapData)
                .compose(RxSchedulers.applySchedulers());
        // Nothing keeps the returned subscription, so this request cannot be cancelled from here.
        observable.subscribe(response -> handleResponse(callback, (BaseResponse) response),
                throwable -> handleError(callback, (Throwable) throwable));
    }

    private void handleResponse(RepoCallback callback, BaseResponse response) {
        ResponseHandler.processResponseWithListenerAndInterceptor(
                response,
                callback,
                new DefaultResponseChecker()
        );
    }

    private void handleError(RepoCallback callback, Throwable error) {
        // A null callback makes the error go unreported.
        if (callback != null) {
            callback.onError(error);
        }
    }
}
