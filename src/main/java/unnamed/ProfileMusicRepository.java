/*
 * Fetches a profile music list from the network only. The request is turned into signed query and
 * body maps, sent on the app's executor and observed on the main thread. Each response passes
 * through ResponseHandler together with a ResponseAcceptor, and each failure is turned into a
 * response for the same callback.
 */
package unnamed;

import kotlin.Unit;
import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.profile.bean.ProfileMusicRequest;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Pair;

public final class ProfileMusicRepository
        extends BaseRepository {

    @Override
    public void getNetData(Object params, BaseRepository.RepoCallback callback) {
        // params must be a ProfileMusicRequest or the cast throws.
        fetchMusic((ProfileMusicRequest) params, callback);
    }

    @Override
    public BaseRepository.DataStrategy getStrategy() {
        return BaseRepository.DataStrategy.NET_GET_ONLY;
    }

    public void fetchMusic(final ProfileMusicRequest request, final BaseRepository.RepoCallback callback) {
        RequestSignUtil.Companion companion = RequestSignUtil.Companion;
        Pair params = RequestSignUtil.Companion.buildRequestParams$default(companion, request, null, null, 6, null);
        // component1 holds the query map and component2 the body map, passed to getMusicList in
        // that order.
        Map query = (Map) params.component1();
        Map body = (Map) params.component2();
        Observable observable = ApiServiceLocator.getProfileApi2().getMusicList(query, body)
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor()))
                .observeOn(AndroidSchedulers.mainThread());
        Invokable onResponse = value -> {
            ResponseHandler.processResponseWithListenerAndInterceptor((BaseResponse) value, callback, new ResponseAcceptor());
            return Unit.INSTANCE;
        };
        Consumer onNext = value -> onResponse.invoke(value);
        Invokable onFailure = value -> {
            ResponseHandler.throwableToResponseWithListener((Throwable) value, callback);
            return Unit.INSTANCE;
        };
        // onNext forwards to the response handler and the error consumer to the failure handler,
        // both on the main thread.
        observable.subscribe(onNext, value -> onFailure.invoke(value));
    }
}
