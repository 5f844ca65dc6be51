/*
 * Loads circle detail data over the network for the base repository framework. getNetData casts
 * its parameters to CircleDetailRequest and calls fetchCircleDetail. That method signs the request
 * into a parameter map and a header map, calls the circle API with them and applies the shared
 * schedulers. The response reaches the callback through handleDetailSuccess and any failure
 * through handleDetailError, each passed along by a small invoke helper.
 */
package unnamed;

import kotlin.Unit;

import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.circle.bean.CircleDetailRequest;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Map;

import kotlin.Pair;

public final class CircleDetailRepository extends BaseRepository {
    @Override
    public void getNetData(Object params, RepoCallback listener) {
        // A params object of any other type throws ClassCastException here.
        this.fetchCircleDetail((CircleDetailRequest)params, listener);
    }

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    public void fetchCircleDetail(final CircleDetailRequest params, final RepoCallback listener) {
        Pair pair = RequestSignUtil.COMPANION.buildSignedParams(params, null, null);
        Map requestParams = (Map) pair.component1();
        Map headers = (Map) pair.component2();
        Observable observable = ApiServiceLocator.getCircleApi().getCircleShow(requestParams, headers).compose(RxSchedulers.applySchedulers());
        Transform onSuccess = (value) -> handleDetailSuccess(listener, (BaseResponse) value);
        Consumer consumer = (value) -> invokeSuccessAction(onSuccess, value);
        Transform onError = (value) -> handleDetailError(listener, (Throwable) value);
        observable.subscribe(consumer, (value) -> invokeErrorAction(onError, value));
    }

    public static Unit handleDetailSuccess(RepoCallback listener, BaseResponse value) {
        if (value != null) {
            CircleBean data = (CircleBean)value.data;
        }

        // Runs even when the response is null, so processResponseWithFlag decides how an empty
        // response is reported.
        ResponseHandler.processResponseWithFlag(value, listener, true);
        return Unit.INSTANCE;
    }

    public static void invokeSuccessAction(Transform action, Object value) {
        action.invoke(value);
    }

    public static Unit handleDetailError(RepoCallback listener, Throwable value) {
        // Hands the failure to the listener through ResponseHandler instead of rethrowing it.
        ResponseHandler.throwableToResponseWithListener(value, listener);
        return Unit.INSTANCE;
    }

    public static void invokeErrorAction(Transform action, Object value) {
        action.invoke(value);
    }
}
