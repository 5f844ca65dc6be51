/*
 * Fetches device data with signed request parameters and reports the result through a
 * RepoCallback. requestData builds headers and a body from a fresh DeviceRequestParams, calls the
 * device API and subscribes. Each response goes to handleResponse and each error to handleError
 * through the invoke helpers.
 */
package unnamed;

import kotlin.Unit;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Pair;

public final class StringRepository extends BaseRepository {
    @Override
    public void getNetData(Object data, RepoCallback callback) {
        requestData((String) data, callback);
    }

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    public void requestData(String param, RepoCallback callback) {
        // The param string reaches only the base class call; the outgoing request is built from
        // DeviceRequestParams alone.
        super.getNetData(param, callback);

        DeviceRequestParams params = new DeviceRequestParams();
        RequestSignUtil.CompanionHelper companion = RequestSignUtil.COMPANION;
        Pair headerAndBody = RequestSignUtil.CompanionHelper.buildHeaderAndBody(companion, params, null, null, 6, null);
        Map headers = (Map) headerAndBody.component1();
        Map bodyMap = (Map) headerAndBody.component2();

        // Both the request and its callbacks run on the app's IO executor, so callback code that
        // updates views must switch to the main thread itself.
        Observable o = ApiServiceLocator.getDeviceApi()
                .fetchData(headers, bodyMap)
                .observeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()));

        Transform responseHandler = value -> StringRepository.handleResponse(callback, (BaseResponse) value);
        Consumer onNext = value -> StringRepository.invokeSuccessCallback(responseHandler, value);
        Transform errorHandler = value -> StringRepository.handleError(callback, (Throwable) value);
        o.subscribe(
                onNext,
                value -> StringRepository.invokeErrorCallback(errorHandler, value)
        );
    }

    public static void invokeErrorCallback(Transform callback, Object value) {
        callback.invoke(value);
    }

    public static Unit handleError(RepoCallback callback, Throwable throwable) {
        if (callback != null) {
            callback.onError(throwable);
        }
        return Unit.INSTANCE;
    }

    public static void invokeSuccessCallback(Transform callback, Object value) {
        callback.invoke(value);
    }

    /**
     * Success depends only on isStatusOk200, and data is not checked for null. A null callback is
     * skipped here and in handleError.
     */
    public static Unit handleResponse(RepoCallback callback, BaseResponse response) {
        if (callback != null) {
            if (response.isStatusOk200()) {
                callback.onSuccess(response);
            } else {
                callback.onFailure(response.getStatus(), response.getMessage());
            }
        }
        return Unit.INSTANCE;
    }
}
