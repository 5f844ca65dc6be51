/*
 * Fetches the joined-circle list from the network only, as getStrategy reports NET_GET_ONLY.
 * getNetData hands its parameter to loadJoinedCircles, which turns the request into two maps,
 * calls the circle API, applies the shared Rx schedulers and routes either the response or the
 * error to the callback through ResponseHandler.
 */
package unnamed;

import hy.sohu.com.app.circle.bean.CircleJoinedListRequest;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import kotlin.Pair;

public final class CircleJoinedListRepository extends BaseRepository {
    @Override
    public void getNetData(Object param, RepoCallback callback) {
        // param must be a CircleJoinedListRequest, or the cast throws ClassCastException.
        loadJoinedCircles((CircleJoinedListRequest) param, callback);
    }

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    public void loadJoinedCircles(CircleJoinedListRequest request, RepoCallback callback) {
        Pair pair = RequestSignUtil.COMPANION.buildSignedParams(request, null, null);
        Observable observable = ApiServiceLocator.getCircleApi().getJoinedCircleList((Map) pair.component1(), (Map) pair.component2());
        Observable dstObservable = observable.compose(RxSchedulers.applySchedulers());
        dstObservable.subscribe(resp -> ResponseHandler.processResponseWithFlag((BaseResponse) resp, callback, true),
                throwable -> ResponseHandler.throwableToResponseWithListener((Throwable) throwable, callback));
    }
}
