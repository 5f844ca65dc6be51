/*
 * Fetches data from the network only. Request parameters are turned into two signed maps and sent
 * through the API service on the app executor. The response or error is then handed to the
 * repository callback on the Android main thread through ResponseHandler.
 */
package unnamed;

import kotlin.Unit;
import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Pair;

public final class NetDataRepository2 extends BaseRepository {
    @Override
    public BaseRepository.DataStrategy getStrategy() {
        return BaseRepository.DataStrategy.NET_GET_ONLY;
    }

    @Override
    public void getNetData(Object params, BaseRepository.RepoCallback callback) {
        // Callers must pass DeviceRequestParams; any other type throws ClassCastException here.
        fetchNetData((DeviceRequestParams) params, callback);
    }

    public void fetchNetData(DeviceRequestParams params, BaseRepository.RepoCallback callback) {
        RequestSignUtil.Companion companion = RequestSignUtil.COMPANION;
        // The signing helper returns a pair whose two maps are sent, in order, as the request's
        // two arguments.
        Pair kv = RequestSignUtil.buildSignedParams(params);
        Map firstParams = (Map) kv.component1();
        Map secondParams = (Map) kv.component2();
        // subscribeOn runs the request on the app executor, while observeOn moves result and error
        // delivery to the main thread.
        Observable observable = ApiServiceLocator.getNickNameApi()
                .request(firstParams, secondParams).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers
                        .from(HyApp.getExecutors().getExecutor()));
        // The handlers return Unit to fit Transform; the static invoke helpers just forward each
        // emitted value to them.
        Transform onSuccess = response -> onNetResponse(callback, (BaseResponse) response);
        Consumer successConsumer = value -> invokeSuccessAction(onSuccess, value);
        Transform onError = error -> onNetError(callback, (Throwable) error);
        observable.subscribe(successConsumer, value -> invokeErrorAction(onError, value));
    }

    public static void invokeSuccessAction(Transform action, Object value) {
        action.invoke(value);
    }

    public static void invokeErrorAction(Transform action, Object value) {
        action.invoke(value);
    }

    public static Unit onNetResponse(BaseRepository.RepoCallback callback, BaseResponse response){
        ResponseHandler.processResponseWithFlag(response, callback, true);
        return Unit.INSTANCE;
    }

    public static Unit onNetError(BaseRepository.RepoCallback callback, Throwable error){
        // Errors are turned into a response for the same callback instead of being thrown.
        ResponseHandler.throwableToResponseWithListener(error, callback);
        return Unit.INSTANCE;
    }

}
