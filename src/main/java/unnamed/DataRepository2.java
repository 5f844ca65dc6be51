package unnamed;

import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Map;

import kotlin.Pair;

public final class DataRepository2 extends BaseRepository {

    /**
     * This is the untyped entry point. A request that is not DeviceRequestParams fails with
     * ClassCastException.
     */
    @Override
    public void getNetData(Object request, RepoCallback callback) {
        getNetData((DeviceRequestParams) request, callback);
    }

    public void getNetData(DeviceRequestParams request, RepoCallback callback) {
        RequestSignUtil.Companion companion2 = RequestSignUtil.COMPANION;
        // The mask 6 (bits 1 and 2) selects default values for the second and third parameters.
        // Only the request is supplied.
        Pair pair = RequestSignUtil.Companion.buildRequestParams$default(companion2, request, null, null, 6, null);
        // The pair carries headers first and body parameters second, matching the order
        // requestDeviceData expects.
        Map head = (Map)pair.component1();
        Map bodyParams = (Map)pair.component2();

        Observable result = ApiServiceLocator.getDeviceApi().requestDeviceData(head, bodyParams)
                .compose(RxSchedulers.applySchedulers());

        // Both success and error paths report to the same callback. Success goes through
        // processResponseWithFlag with the flag set to true.
        SingleArgFunction onSuccess = value -> onSuccessCallback(callback, (BaseResponse) value);
        Consumer consumer = value -> applyCallback(onSuccess, value);
        // Errors are converted into a response for the callback instead of being rethrown.
        SingleArgFunction onError = value -> onErrorCallback(callback, (Throwable) value);

        result.subscribe(consumer, value -> applyErrorCallback(onError, value));
    }

    public static void applyCallback(SingleArgFunction function, Object arg) {
        function.invoke(arg);
    }

    public static UnitResult onSuccessCallback(RepoCallback callback, BaseResponse response) {
        ResponseHandler.processResponseWithFlag(response, callback, true);
        return UnitResult.INSTANCE;
    }

    public static void applyErrorCallback(SingleArgFunction function, Object arg) {
        function.invoke(arg);
    }

    public static UnitResult onErrorCallback(RepoCallback callback, Throwable error) {
        ResponseHandler.throwableToResponseWithListener(error, callback);
        return UnitResult.INSTANCE;
    }

    // Estrategia de obtención de datos: solo desde la red.
    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

}
