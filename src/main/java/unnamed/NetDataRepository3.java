/*
 * Repository whose data comes only from the network. getNetData casts its argument to
 * DeviceRequestParams and hands it to fetchData, which signs the parameters into query and header
 * maps and sends the request through the API service with the ioToMain scheduler transformer
 * applied. The response or error is then passed to the callback through ResponseHandler.
 */
package unnamed;

import kotlin.Unit;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Map;

import kotlin.Pair;

public final class NetDataRepository3 extends hy.sohu.com.app.common.base.repository.BaseRepository {

    public void fetchData(DeviceRequestParams param, final BaseRepository.RepoCallback callback) {
        // With null params no request is made and the callback is never invoked.
        if (param != null) {
            // The signed pair carries the query map first and the header map second, and they go
            // to request in that order.
            Pair sigHeader = RequestSignUtil.COMPANION.buildSignedParams(param, null, null);
            Map qp = (Map) sigHeader.component1();
            Map hp = (Map) sigHeader.component2();
            Observable observable = ApiServiceLocator.getService().request(qp, hp).compose(RxSchedulers.ioToMain());
            Transform onNext = given0 -> {
                ResponseHandler.processResponseWithFlag((BaseResponse) given0, callback, true);
                return Unit.INSTANCE;
            };

            Consumer nextConsumer = value -> onNext.invoke(value);

            Transform onError = given0 -> {
                ResponseHandler.throwableToResponseWithListener((Throwable) given0, callback);
                return Unit.INSTANCE;
            };
            // Each Kotlin-style Transform is wrapped in an Rx Consumer, so success goes to
            // processResponseWithFlag and any error to throwableToResponseWithListener.
            observable.subscribe(nextConsumer, throwable -> onError.invoke(throwable));
        }
    }

    @Override
    public void getNetData(Object p, BaseRepository.RepoCallback callback) {
        DeviceRequestParams params = (DeviceRequestParams) p;
        fetchData(params, callback);
    }

    @Override
    public BaseRepository.DataStrategy getStrategy() {
        return BaseRepository.DataStrategy.NET_GET_ONLY;
    }
}
