/*
 * Loads a profile's visitor list. The request is signed into header and query maps and sent
 * through the profile timeline API on the app executor. On the main thread, the response or error
 * is passed to RepositoryResultUtil, together with a checker that rejects a missing or empty
 * visitor list with code -10. Only the network is used.
 */
package unnamed;

import hy.sohu.com.app.common.net.NetManager;
import kotlin.jvm.functions.Function1;

import hy.sohu.com.app.common.base.repository.RepositoryResultUtil;

import hy.sohu.com.app.common.base.repository.DataResult;

import kotlin.Unit;
import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.profile.bean.VisitorListBean;
import hy.sohu.com.app.profile.bean.VisitorRequest;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Pair;

public final class VisitorRepository extends BaseRepository {
    @Override
    public void getNetData(Object params, BaseRepository.RepoCallback callback) {
        VisitorRequest req = (VisitorRequest)params;
        this.fetchVisitors(req, callback);
    }

    public void fetchVisitors(VisitorRequest request, BaseRepository.RepoCallback callback) {
        // The two null arguments leave the extra sign inputs unset. component1 holds the headers
        // and component2 the queries.
        Pair signResult = RequestSignUtil.COMPANION.buildSignedParams(request, null, null);
        Map headers = (Map)signResult.component1();
        Map queries = (Map)signResult.component2();
        Observable observable = NetManager.getProfileTimelineApi()
                .getVisitorList(headers, queries)
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor()))
                .observeOn(AndroidSchedulers.mainThread());
        // The success and error paths are written as Kotlin functions and wrapped into RxJava
        // consumers. Each returns Unit because Function1 requires a return value.
        Function1 onResult = response -> handleResponse(callback, (BaseResponse) response);
        Consumer consumer = response -> onResult.invoke(response);
        Function1 onFailure = error -> handleError(callback, (Throwable) error);
        observable.subscribe(consumer, error -> onFailure.invoke(error));
    }

    /**
     * The checker passed here decides whether the data counts as usable: null means usable, and a
     * DataResult describes the failure. The false flag is passed through unchanged.
     */
    public static Unit handleResponse(BaseRepository.RepoCallback callback, BaseResponse response) {
        RepositoryResultUtil.handleResponse(response, callback, data -> checkVisitorData((BaseResponse) data), false);
        return Unit.INSTANCE;
    }

    public static Unit handleError(BaseRepository.RepoCallback callback, Throwable error) {
        RepositoryResultUtil.handleError(error, callback);
        return Unit.INSTANCE;
    }

    /**
     * Returns null only when data is present and visitorList has at least one entry. A null data,
     * a null list or an empty list gives DataResult(-10, "data is null"). The cast throws if data
     * holds another type.
     */
    private static final DataResult checkVisitorData(BaseResponse data) {
        return ((VisitorListBean)data.data) != null && ((VisitorListBean)data.data).visitorList != null && (!
                ((VisitorListBean)data.data).visitorList.isEmpty())?null:
                new DataResult(-10, "data is null");
    }

    @Override
    public BaseRepository.DataStrategy getStrategy() {
        return BaseRepository.DataStrategy.NET_GET_ONLY;
    }

}
