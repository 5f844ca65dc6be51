/*
 * Fetches repost data for a circle over the network and reports the outcome through a repository
 * callback. getNetData casts its request and hands it to requestRepost, which signs the request
 * into headers and parameters, calls the circle API on the schedulers RxSchedulers applies, and
 * routes a response to ResponseHandler.processResponseWithFlag and an error to
 * throwableToResponseWithListener.
 */
package unnamed;

import kotlin.Unit;

import hy.sohu.com.app.circle.bean.CircleShowRepostRequest;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Map;

import kotlin.Pair;

/**
 * 转发仓库
 */
public final class CircleRepostRepository extends BaseRepository {
    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    @Override
    public void getNetData(Object request, BaseRepository.RepoCallback callback) {
        // The request must be a CircleShowRepostRequest, or the cast throws ClassCastException.
        requestRepost((CircleShowRepostRequest) request, callback);
    }

    public void requestRepost(CircleShowRepostRequest request, BaseRepository.RepoCallback callback) {
        //spotless:off
        RequestSignUtil.Companion companion = RequestSignUtil.COMPANION;
        // buildSignedParams returns a pair: the first component is used as headers and the second
        // as the query parameters.
        Pair pair = RequestSignUtil.COMPANION.buildSignedParams(request, null, null);
        Map headers = (Map) pair.component1();
        Map params = (Map) pair.component2();
        Observable observable =
                ApiServiceLocator.getCircleApi().getShowRepost(headers, params)
                        .compose(RxSchedulers.applySchedulers());
        Transform onResponse = response -> {
            ResponseHandler.processResponseWithFlag((BaseResponse) response, callback, true);
            return Unit.INSTANCE;
        };
        Consumer onNext = value -> onResponse.invoke(value);
        Transform onFailure = throwable -> {
            ResponseHandler.throwableToResponseWithListener((Throwable) throwable, callback);
            return Unit.INSTANCE;
        };
        // Subscribing starts the request, and the second consumer sends failures to the same
        // callback, so the caller hears of errors as well as results.
        observable.subscribe(onNext, value -> onFailure.invoke(value));
        //spotless:on
    }
}
