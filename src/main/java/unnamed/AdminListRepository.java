/*
 * Loads the circle admin list from the network alone: getNetData casts its parameter to
 * AdminListActionRequest and hands it to getAdminList, which builds headers and signed parameters,
 * calls the circle API and passes the response or error to the callback through ResponseHandler.
 */
package unnamed;

import hy.sohu.com.app.common.net.BaseRequest;

import kotlin.Unit;

import hy.sohu.com.app.circle.bean.AdminListActionRequest;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import kotlin.Pair;

public final class AdminListRepository extends BaseRepository {
    @Override
    public void getNetData(Object param, RepoCallback callback) {
        // A parameter that is not an AdminListActionRequest fails here with a ClassCastException,
        // before any request is built.
        getAdminList((AdminListActionRequest)param,callback);
    }

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    public void getAdminList(AdminListActionRequest request, RepoCallback callback) {
        // A BaseRequest signs itself: the common header map plus its own signed parameter map.
        Map<String, Object> headers = BaseRequest.getBaseHeader();
        Map<String, Object> params = request.makeSignMap();
        Observable observable = ApiServiceLocator.getCircleApi().getRequestHandle(headers, params).compose(RxSchedulers.applySchedulers());
        observable.subscribe(response -> {
             handleSuccess(callback,(BaseResponse) response);
        }, error -> {
             handleError(callback,(Throwable) error);
        });
    }

    public static Unit handleSuccess(RepoCallback callback, BaseResponse response) {
        // Success goes through processResponseWithFlag with the flag set to true.
        ResponseHandler.processResponseWithFlag(response, callback, true);
        return Unit.INSTANCE;
    }

    public static Unit handleError(RepoCallback callback, Throwable error) {
        // An error is turned into a callback result by throwableToResponseWithListener rather than
        // being rethrown to the subscriber.
        ResponseHandler.throwableToResponseWithListener(error, callback);
        return Unit.INSTANCE;
    }
}
