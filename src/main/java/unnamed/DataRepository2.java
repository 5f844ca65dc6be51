/*
 * Network-only repository that signs DeviceRequestParams with RequestSignUtil into a header map
 * and a body map, then calls the circle API's getOldCategoryList. It applies RxSchedulers before
 * subscribing. Success is routed through ResponseHandler.processResponseWithFlag and errors
 * through throwableToResponseWithListener, both to the same RepoCallback. The static helpers only
 * forward values into the Kotlin lambdas, which return Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Map;

import kotlin.Pair;

public final class DataRepository2 extends BaseRepository {

    @Override
    public void getNetData(Object request, RepoCallback callback) {
        // A request object that is not a DeviceRequestParams throws ClassCastException at this
        // cast.
        getNetData((DeviceRequestParams) request, callback);
    }

    public void getNetData(DeviceRequestParams request, RepoCallback callback) {
        // The Pair's first element is the header map and its second is the body map.
        Pair pair = RequestSignUtil.COMPANION.sign(request);
        Map head = (Map)pair.component1();
        Map bodyParams = (Map)pair.component2();

        // The request is not sent until the subscribe call below.
        Observable result = ApiServiceLocator.getCircleApi().getOldCategoryList(head, bodyParams)
                .compose(RxSchedulers.applySchedulers());

        Function1 onSuccess = value -> onSuccessCallback(callback, (BaseResponse) value);
        Consumer consumer = value -> applyCallback(onSuccess, value);
        Function1 onError = value -> onErrorCallback(callback, (Throwable) value);

        // The Disposable returned by subscribe is not kept, so this call cannot be cancelled from
        // here.
        result.subscribe(consumer, value -> applyErrorCallback(onError, value));
    }

    public static void applyCallback(Function1 function, Object arg) {
        function.invoke(arg);
    }

    public static Unit onSuccessCallback(RepoCallback callback, BaseResponse response) {
        // The flag is true for every response this repository handles.
        ResponseHandler.processResponseWithFlag(response, callback, true);
        return Unit.INSTANCE;
    }

    public static void applyErrorCallback(Function1 function, Object arg) {
        function.invoke(arg);
    }

    public static Unit onErrorCallback(RepoCallback callback, Throwable error) {
        ResponseHandler.throwableToResponseWithListener(error, callback);
        return Unit.INSTANCE;
    }

    // Estrategia de obtención de datos: solo desde la red.
    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

}
