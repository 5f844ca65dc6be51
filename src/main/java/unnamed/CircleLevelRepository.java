/*
 * Submits a circle level request over the network only. The request is signed into two parameter
 * maps and sent through the circle API. The response, or any error, is then routed back to the
 * caller's RepoCallback on the main thread.
 */
package unnamed;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.circle.bean.CircleSubmitLevelRequest;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Pair;

public final class CircleLevelRepository extends BaseRepository {

    @Override
    public void getNetData(Object object, RepoCallback listener) {
        // The base class passes an untyped object, so anything other than a
        // CircleSubmitLevelRequest fails here with a ClassCastException.
        submitLevel((CircleSubmitLevelRequest) object, listener);
    }

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    public void submitLevel(CircleSubmitLevelRequest request, RepoCallback listener) {
        // The signer returns a pair of maps, which are passed in order as the API call's two map
        // arguments.
        Pair<Map<String, String>, Map<String, String>> data = RequestSignUtil.COMPANION.buildSignedParams(request, null, null);
        Observable<BaseResponse<Object>> responseObservable = ApiServiceLocator
                .getCircleApi()
                .getUserTitleAudit((Map) data.component1(), (Map) data.component2());

        // Subscription and disposal run on the network IO executor, and results are delivered on
        // the Android main thread so the listener can touch the UI.
        responseObservable.subscribeOn(Schedulers.from(HyApp.getExecutors().networkIo()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().networkIo()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The true flag is passed to processResponseWithFlag, and thrown errors are
                    // turned into a response for the same listener, so callers handle both
                    // outcomes in one place.
                    ResponseHandler.processResponseWithFlag(response, listener, true);
                }, throwable -> {
                    ResponseHandler.throwableToResponseWithListener(throwable, listener);
                });
    }
}
