/*
 * Fetches the circle admin list from the network only, as getStrategy reports NET_GET_ONLY and
 * getNetData casts its parameter to CircleAdminListRequest. requestAdminList signs the request
 * into a parameter map and a header map and calls the circle API with them. It observes results on
 * the main thread and passes a successful response to ResponseHandler with flag true and any error
 * to RepositoryResultUtil; both reach the caller through the RepoCallback.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.RepositoryResultUtil;

import kotlin.Unit;

import hy.sohu.com.app.circle.bean.CircleAdminListRequest;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Map;

import kotlin.Pair;

/**
 * 请求管理员列表
 */
public final class CircleAdminListRepository extends BaseRepository {
    // call by observer
    public static Unit onResponseError(RepoCallback repoCallback, Throwable throwable) {
        // Hands the error to ResponseHandler; the consumer that calls this discards the returned
        // Unit.INSTANCE.
        RepositoryResultUtil.handleError(throwable, repoCallback);
        return Unit.INSTANCE;
    }

    // call by observer
    public static void acceptError(Transform transform, Object p0) {
        // Adapter so the error Consumer can call a Transform and drop its Unit result.
        transform.invoke(p0);
    }

    // call by observer
    public static Unit onResponseSuccess(RepoCallback repoCallback, BaseResponse response) {
        // Processes the response with its flag set to true; the RepoCallback receives the outcome.
        ResponseHandler.processResponseWithFlag(response, repoCallback, true);
        return Unit.INSTANCE;
    }

    // call by observer
    public static void acceptSuccess(Transform transform, Object p0) {
        transform.invoke(p0);
    }

    public void requestAdminList(final CircleAdminListRequest request, final RepoCallback repoCallback) {
        RequestSignUtil.Companion companion = RequestSignUtil.COMPANION;
        // component1 of the signed pair holds the query parameters and component2 the headers; no
        // extra maps are passed for either.
        Pair<Map<String, Object>, Map<String, Object>> requestPair = RequestSignUtil.COMPANION.buildSignedParams(request, null, null);
        final Pair pair = requestPair;
        Map<String, Object> params = (Map<String, Object>) pair.component1();
        Map<String, Object> headers = (Map<String, Object>) pair.component2();
        // 请求数据
        Observable observable = ApiServiceLocator.getCircleApi().getRequestList(
                params,
                headers);
        // ioToMain makes the request run off the main thread and delivers results on it, so
        // callback code may touch the UI.
        Observable compose = observable.compose(RxSchedulers.ioToMain());
        // Each Transform is wrapped in a Consumer that discards its Unit, so the success and error
        // paths share the same shape.
        Transform onSuccess=(p00)->{
            return onResponseSuccess(repoCallback, (BaseResponse) p00);
        };
        Consumer consumer = (p0) -> {
            acceptSuccess(onSuccess, p0);
        };
        Transform onError=(p00)->{
            return onResponseError(repoCallback, (Throwable) p00);
        };
        Consumer<Throwable> consumer1 = (p0) -> {
            acceptError(onError, p0);
        };
        // The request is only sent when subscribe runs; the Disposable is not kept, so the call
        // cannot be cancelled here.
        compose.subscribe(consumer, consumer1);
    }

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    @Override
    public void getNetData(Object param, RepoCallback repoCallback) {
        CircleAdminListRequest circleAdminListRequest = (CircleAdminListRequest) param;
        requestAdminList(circleAdminListRequest, repoCallback);
    }
}
