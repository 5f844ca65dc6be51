/*
 * Network-only repository. getNetData casts its params to DeviceRequestParams, and requestNetData
 * signs them into a query map and a body map, calls the device API with both, and hands the
 * response or the error to the callback through ResponseHandler.
 */
package unnamed;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Pair;

public final class NetGetRepository2 extends BaseRepository {
    @Override
    public void getNetData(Object params, RepoCallback callback) {
        // Any other params type fails here with ClassCastException.
        DeviceRequestParams request = (DeviceRequestParams) params;
        requestNetData(request, callback);
    }

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    public void requestNetData(DeviceRequestParams params, RepoCallback callback) {
        RequestSignUtil.Companion companion = RequestSignUtil.Companion;
        Pair<Map<String, Object>, Map<String, Object>> signedData =
                RequestSignUtil.COMPANION.buildSignedParams(params, null, null);
        // The pair's first element is used as the query map and its second as the body map.
        Map<String, Object> queryMap = signedData.component1();
        Map<String, Object> bodyMap = signedData.component2();

        // subscribeOn runs the request on the app's network executor, and observeOn delivers both
        // the success handler and the error handler on the Android main thread.
        ApiServiceLocator.getDeviceApi()
                .request(queryMap, bodyMap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(HyApp.getAppExecutors().getNetExecutor()))
                .subscribe(
                        response -> ResponseHandler.processResponseWithFlag((BaseResponse) response, callback, true),
                        throwable -> ResponseHandler.throwableToResponseWithListener((Throwable) throwable, callback)
                );
    }
}
