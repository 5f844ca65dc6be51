/*
 * Network-only repository whose getNetData casts its parameters to DeviceRequestParams and calls
 * requestData. requestData signs the parameters into two maps and calls createCircle with them on
 * the schedulers from RxSchedulers. It hands either the response or the error to the callback
 * through ResponseHandler.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.functions.Consumer;

import java.util.Map;

import kotlin.Pair;

public final class DataRepository extends BaseRepository {

    @Override
    public void getNetData(Object deviceRequestParams, RepoCallback callback) {
        // Any other parameter type fails the cast with a ClassCastException.
        this.requestData((DeviceRequestParams) deviceRequestParams, callback);
    }

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    /**
     * 请求数据
     */
    public void requestData(DeviceRequestParams deviceRequestParams,
                            final RepoCallback repoCallback) {
        // The pair's two maps (headers, signed params) are the two map arguments of createCircle.
        Pair param = RequestSignUtil.COMPANION.sign(deviceRequestParams);
        ApiServiceLocator.getCircleApi().createCircle(
                (Map) param.component1(), (Map) param.component2())
                .compose(RxSchedulers.applySchedulers())
                .subscribe((Consumer<Object>) (Object response) -> {
                            ResponseHandler.processResponseWithFlag(
                                    (BaseResponse) response, repoCallback, true);
                        },
                        (Consumer<Object>) (Object throwable) -> {
                            ResponseHandler.throwableToResponseWithListener((Throwable) throwable, repoCallback);
                        }
                );
    }


}
