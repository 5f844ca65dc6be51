/*
 * Sends a signed authorization request over the network and reports the outcome through a
 * RepoCallback. requestAuth signs the AuthRequest into a header map and a body map, posts them and
 * subscribes. Each response goes to handleResponse and each error to handleError through the small
 * invoke helpers.
 */
package unnamed;

import kotlin.Unit;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.webview.bean.AuthRequest;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Pair;

public final class AuthRepository extends BaseRepository {
    @Override
    public void getNetData(Object data, RepoCallback callback) {
        // The request object must be an AuthRequest, otherwise the cast throws ClassCastException.
        requestAuth((AuthRequest) data, callback);
    }

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    public void requestAuth(AuthRequest body, RepoCallback callback) {
        Pair headerAndBody = RequestSignUtil.buildSignedParams(body);
        Map headers = (Map) headerAndBody.component1();
        Map bodyMap = (Map) headerAndBody.component2();

        // Work runs on the app's IO executor while results are delivered on the Android main
        // thread, so callback methods may touch views.
        Observable observable = ApiServiceLocator.getAuthApi()
                .postAuth(headers, bodyMap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()));

        Transform responseHandler = value -> AuthRepository.handleResponse(callback, (BaseResponse) value);
        Consumer onNext = value -> AuthRepository.invokeSuccessCallback(responseHandler, value);
        Transform errorHandler = value -> AuthRepository.handleError(callback, (Throwable) value);
        observable.subscribe(
                onNext,
                value -> AuthRepository.invokeErrorCallback(errorHandler, value)
        );
    }

    public static void invokeErrorCallback(Transform callback, Object value) {
        callback.invoke(value);
    }

    public static Unit handleError(RepoCallback callback, Throwable throwable) {
        callback.onError(throwable);
        return Unit.INSTANCE;
    }

    public static void invokeSuccessCallback(Transform callback, Object value) {
        callback.invoke(value);
    }

    /**
     * A response counts as success only when its status is OK and data is non-null; an OK status
     * with null data still goes to onFailure with the status and message.
     */
    public static Unit handleResponse(RepoCallback callback, BaseResponse response) {
        if (response.isStatusOk() && response.data != null) {
            callback.onSuccess(response);
        } else {
            callback.onFailure(response.getStatus(), response.getMessage());
        }
        return Unit.INSTANCE;
    }
}
