/*
 * Fetches search recommendations and reports them to a RepoCallback. getNetData casts its argument
 * to a String and calls fetchNetData. fetchNetData passes that string only to the base class and
 * builds the request from new signed DeviceRequestParams. Responses with an OK status go to
 * onSuccess, others to onFailure with status and message, and thrown errors go to onError. A null
 * callback silently drops every outcome.
 */
package unnamed;

import hy.sohu.com.app.common.net.NetManager;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Pair;

public final class NetFetchRepository extends BaseRepository {
    @Override
    public void getNetData(Object obj, RepoCallback callback) {
        String url = (String) obj;
        fetchNetData(url, callback);
    }

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    /**
     * The callback is captured in the handler lambdas, so it must stay valid until the network
     * call finishes.
     */
    public void fetchNetData(String url, final RepoCallback callback) {
        super.getNetData(url, callback);
        // mask 6: the two trailing parameters take their default values
        Pair params =
                RequestSignUtil.COMPANION.buildSignedParams(new DeviceRequestParams(), null, null);
        // The pair's first map is passed as headers and its second as query parameters. Work runs
        // on the network IO executor, and the results are delivered on the main thread.
        Observable observable =
                NetManager.getSearchApi().getSearchRecommend(
                        (Map) params.getFirst(), (Map) params.getSecond()
                )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
                        .unsubscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()));
        // These lambdas route a response to notifyResult and an error to notifyError, each through
        // a deliver helper that just invokes the function.
        Function1 onResult = response -> notifyResult(callback, (BaseResponse) response);
        Consumer consumer = response -> deliverResult(onResult, response);
        Function1 onError = error -> notifyError(callback, (Throwable) error);
        observable.subscribe(consumer, error -> deliverError(onError, error));
    }

    /**
     * A response that is not OK is still delivered, but as a failure with its status and message,
     * not as an error.
     */
    public static Unit notifyResult(RepoCallback callback, BaseResponse response) {
        if (response.isStatusOk()) {
            if (callback != null) callback.onSuccess(response);
        } else {
            if (callback != null) callback.onFailure(response.status, response.message);
        }
        return Unit.INSTANCE;
    }

    public static Unit notifyError(RepoCallback callback, Throwable error) {
        if (callback != null) callback.onError(error);
        return Unit.INSTANCE;
    }

    public static void deliverResult(Function1 function, Object value) {
        function.invoke(value);
    }

    public static void deliverError(Function1 function, Object value) {
        function.invoke(value);
    }
}
