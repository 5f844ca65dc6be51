package unnamed;

import kotlin.Unit;

import hy.sohu.com.app.circle.bean.CircleEntryOrderRequest;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import kotlin.Pair;

/**
 * Repository for circle entry order requests.
 */
public final class CircleEntryOrderRepository extends BaseRepository {

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    @Override
    public void getNetData(Object params, RepoCallback callback) {
        requestEntryOrder((CircleEntryOrderRequest) params, callback);
    }

    /**
     * Sends the circle entry order request.
     *
     * @param request  circle entry order request
     * @param callback final callback
     */
    public void requestEntryOrder(CircleEntryOrderRequest request, RepoCallback callback) {
        Pair signed =
                RequestSignUtil.COMPANION.buildSignedParams(request, null, null);
        Observable observable = ApiServiceLocator.getCircleApi()
                .orderEntryDetail((Map) signed.component1(), (Map) signed.component2())
                .compose(RxSchedulers.applySchedulers());
        observable.subscribe(
                value -> handleResponse(callback, (BaseResponse) value),
                value -> handleError(callback, (Throwable) value)
        );
    }

    private static Unit handleResponse(RepoCallback l, BaseResponse response) {
        ResponseHandler.processResponseWithFlag(response, l, true);
        return Unit.INSTANCE;
    }

    private static Unit handleError(RepoCallback l, Throwable throwable) {
        ResponseHandler.throwableToResponseWithListener(throwable, l);
        return Unit.INSTANCE;
    }
}
