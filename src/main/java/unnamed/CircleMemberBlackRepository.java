/*
 * Fetches circle member black data from the network only. getNetData casts its parameter to a
 * CircleMemberBlackRequest and hands it to requestMemberBlack. That method signs the request into
 * parameters and headers, sends it through the shared API service, and routes the reply to the
 * callback through RepositoryResultUtil. The work is subscribed on the app executor, and results
 * are observed on the Android main thread.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.RepositoryResultUtil;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.circle.bean.CircleMemberBlackRequest;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Pair;

public final class CircleMemberBlackRepository extends BaseRepository {
    
    @Override
    public void getNetData(Object param, BaseRepository.RepoCallback callback) {
        // A parameter of any other type fails here with a ClassCastException.
        requestMemberBlack((CircleMemberBlackRequest) param, callback);
    }

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    public void requestMemberBlack(CircleMemberBlackRequest request, BaseRepository.RepoCallback callback) {
        super.getNetData(request, callback);
        // Builds the request parameters and headers with the default values for the remaining arguments.
        Pair requestPair = RequestSignUtil.Companion.buildParams$default(RequestSignUtil.Companion, request, null, null, 6, null);
        Map params = (Map) requestPair.component1();
        Map headers = (Map) requestPair.component2();
        Observable observable = ApiServiceLocator.getApiService().execute(params, headers)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor()));
        // A successful reply goes to handleResponse together with the callback, and any error goes
        // to handleError.
        observable.subscribe(
                (value) -> RepositoryResultUtil.handleResponse((BaseResponse) value, callback, true),
                (err) -> RepositoryResultUtil.handleError((Throwable) err, callback)

        );
    }




}
