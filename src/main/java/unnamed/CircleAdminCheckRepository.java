/*
 * Network-only repository for the circle admin check request. It signs the request parameters,
 * calls the circle API on the schedulers RxSchedulers supplies, and passes the success or error
 * result to the RepoCallback through ResponseHandler. Both paths set the result's requestCode to
 * the request's circle id.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import hy.sohu.com.app.circle.bean.CircleAdminCheckRequest;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Map;

import kotlin.Pair;

public final class CircleAdminCheckRepository extends BaseRepository {

    /**
     * Runs the wrapped Kotlin function on one emitted value, which lets a Function1 serve as an
     * RxJava Consumer.
     */
    public static void dispatchSuccess(Function1 handler, Object value) {
        handler.invoke(value);
    }

    public static Unit onCheckSuccess(RepoCallback callback, CircleAdminCheckRequest param, BaseResponse response) {
        // ResponseHandler processes the response for the callback with the flag set to true. The
        // circle id is then written into the object it returns. The Unit return value satisfies
        // Function1.
        ResponseHandler.processResponseWithFlag(response, callback, true).requestCode = param.getCircle_id();
        return Unit.INSTANCE;
    }

    public static Unit onCheckError(RepoCallback callback, CircleAdminCheckRequest param, Throwable throwable) {
        // Turns the throwable into a response object for the callback, then tags it with the
        // circle id in the same way as the success path.
        ResponseHandler.throwableToResponseWithListener(throwable, callback).requestCode = param.getCircle_id();
        return Unit.INSTANCE;
    }

    public static void dispatchError(Function1 handler, Object value) {
        handler.invoke(value);
    }

    @Override
    public void getNetData(Object param, RepoCallback callback) {
        // The param must be a CircleAdminCheckRequest; any other type fails the cast with
        // ClassCastException.
        requestAdminCheck((CircleAdminCheckRequest) param, callback);
    }
    @Override
    public DataStrategy getStrategy() {
        // NET_GET_ONLY routes every load through getNetData.
        return DataStrategy.NET_GET_ONLY;
    }

    public void requestAdminCheck(CircleAdminCheckRequest param, RepoCallback callback) {
        // The signed pair carries two maps: the first is the plain request map and the second is
        // the encrypted map. checkRequest receives both.
        Pair requestParams = RequestSignUtil.COMPANION.buildSignedParams(param, null, null);
        Map req = (Map) requestParams.component1();
        Map encrypted = (Map) requestParams.component2();
        Observable observable = ApiServiceLocator.getCircleApi().checkRequest(req, encrypted)
                .compose(RxSchedulers.applySchedulers());
        // The circle id is attached as request code to both success and error results
        Function1 onSuccess = value -> onCheckSuccess(callback, param, (BaseResponse) value);
        Consumer consumer = value -> dispatchSuccess(onSuccess, value);
        Function1 onError = value -> onCheckError(callback, param, (Throwable) value);
        observable.subscribe(consumer, value -> dispatchError(onError, value));
    }

}
