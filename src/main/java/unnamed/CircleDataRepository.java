package unnamed;

import hy.sohu.com.app.circle.bean.CircleDataV3Request;

import kotlin.Unit;

import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import kotlin.Pair;

/**
 * Repository for circle data operations.
 */
public final class CircleDataRepository extends BaseRepository {

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    @Override
    public void getNetData(Object params, RepoCallback callback) {
        requestCircleData((CircleDataV3Request) params, callback);
    }

    /**
     * Fetches circle data.
     *
     * @param request  request parameters
     * @param callback callback for result
     */
    public void requestCircleData(CircleDataV3Request request, RepoCallback callback) {
        Pair signed =
                RequestSignUtil.COMPANION.sign(request);

        Observable observable = ApiServiceLocator.getCircleApi()
                .getCircleData((Map) signed.component1(), (Map) signed.component2())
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
