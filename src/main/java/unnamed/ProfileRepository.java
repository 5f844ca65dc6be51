/*
 * Fetches data over the network only: getNetData casts the opaque param to DeviceRequestParams and
 * hands it to fetchData, which signs it into two maps, sends the API request on the schedulers
 * from RxSchedulers, and routes the outcome to the RepoCallback. A null response or a response
 * without an OK status becomes onFailure, a stream error becomes onError, and only an OK response
 * reaches onSuccess. The callback may be null, and then every result is dropped.
 */
package unnamed;

import kotlin.Unit;

import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import kotlin.Pair;

public final class ProfileRepository extends BaseRepository {

    @Override
    public DataStrategy getStrategy() {
        // 仅走网络
        return DataStrategy.NET_GET_ONLY;
    }

    @Override
    public void getNetData(Object param, RepoCallback callback) {
        // Any param that is not a DeviceRequestParams throws ClassCastException here, before any
        // request is sent.
        DeviceRequestParams typedParams = (DeviceRequestParams) param;
        fetchData(typedParams, callback);
    }

    public void fetchData(DeviceRequestParams request, RepoCallback callback) {
        // 后两个参数取默认值
        Pair<Map<String, Object>, Map<String, Object>> sign = RequestSignUtil.buildSignedParams(request);
        // The first map holds the common header parameters, and the second the signed body.
        Map<String, Object> pathParams = sign.component1();
        Map<String, Object> headers = sign.component2();
        Observable<BaseResponse> observable = ApiServiceLocator.getApiService().request(pathParams, headers)
                .compose(RxSchedulers.applySchedulers());
        Transform onSuccess = value -> {
            BaseResponse response = (BaseResponse) value;
            // A null response is reported as a failure with status 0 and an empty message.
            if (response == null) {
                if (callback != null) {
                    callback.onFailure(0, "");
                }
            } else if (response.isStatusOk200()) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            } else {
                if (callback != null) {
                    callback.onFailure(response.status, response.message);
                }
            }
            return Unit.INSTANCE;
        };
        Transform onError = error -> {
            if (callback != null) {
                callback.onError((Throwable) error);
            }
            return Unit.INSTANCE;
        };
        // Subscribing starts the request; the Disposable returned by subscribe is not kept.
        observable.subscribe(value -> invokeSuccessCallback(onSuccess, value),
                value -> invokeErrorCallback(onError, value));
    }

    public static void invokeSuccessCallback(Transform arg0, Object arg1) {
        arg0.invoke(arg1);
    }

    public static void invokeErrorCallback(Transform arg0, Object arg1) {
        arg0.invoke(arg1);
    }
}
