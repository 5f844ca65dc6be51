/*
 * Fetches a circle feed list from the network only and delivers it through a RepoCallback.
 * getNetData casts the request and calls fetchFeedList, which signs it into header and body maps,
 * adds the session and request-code headers and subscribes to the API call. Success goes to
 * handleResponse, which copies the request-code header onto the response and runs it through a
 * FeedListResponseChecker; failures go to handleError.
 */
package unnamed;

import kotlin.Unit;

import hy.sohu.com.app.circle.bean.FillContentFeedListRequest;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Map;

import kotlin.Pair;

public final class CircleFeedRepository2 extends BaseRepository {

    /**
     * Sent as the S-SESN header only when non-empty.
     */
    public String sessionId = "";

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    public final void setSessionId(String str) {
        sessionId = str;
    }

    @Override
    public void getNetData(Object request, final RepoCallback callback) {
        fetchFeedList((FillContentFeedListRequest) request, callback);
    }

    public void fetchFeedList(FillContentFeedListRequest fillContentFeedListRequest, RepoCallback callback) {
        // 获取请求体数据
        Pair requestParams =
                RequestSignUtil.COMPANION.sign(fillContentFeedListRequest);
        Map headers = (Map) requestParams.component1();
        Map body = (Map) requestParams.component2();
        if (sessionId.length() > 0) {
            headers.put("S-SESN", sessionId);
        }
        // handleResponse reads this header back into requestCode, so both places must use the same
        // key.
        headers.put("request-code", fillContentFeedListRequest.circle_id);

        // 调用 Service 方法请求数据
        Observable observable = ApiServiceLocator.getCircleApi().getBumpFeedList(headers, body).compose(RxSchedulers.applySchedulers());
        // Each callback is wrapped in a Transform and invoked through the static helpers below.
        Transform transform = response -> handleResponse(headers, callback, (BaseResponse) response);
        Consumer consumer = o -> invokeNextCallback(transform, o);
        Transform transform2 = error -> handleError(callback, (Throwable) error);
        observable.subscribe(consumer, o -> invokeErrorCallback(transform2, o));
    }

    public static Unit handleResponse(Map map, RepoCallback repoCallback, BaseResponse baseResponse) {
        // String.valueOf turns a missing header into the text "null".
        baseResponse.requestCode = String.valueOf(map.get("request-code"));
        FeedListResponseChecker feedListResponseChecker = new FeedListResponseChecker(repoCallback, baseResponse);
        ResponseHandler.processResponseWithListenerAndInterceptor(baseResponse, repoCallback, feedListResponseChecker);
        return Unit.INSTANCE;
    }

    public static Unit handleError(RepoCallback repoCallback, Throwable th) {
        ResponseHandler.throwableToResponseWithListener(th, repoCallback);
        return Unit.INSTANCE;
    }

    /**
     * Both helpers just forward the emitted item to the wrapped Transform.
     */
    public static void invokeNextCallback(Transform transform, Object obj) {
        transform.invoke(obj);
    }

    public static void invokeErrorCallback(Transform transform, Object obj) {
        transform.invoke(obj);
    }
}
