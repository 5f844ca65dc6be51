/*
 * Fetches circle section switch data from the network only and reports the outcome through a
 * RepoCallback. getNetData casts its params to a CircleSectionSwitchRequest and hands them to
 * fetchSections. fetchSections signs the request, calls the circle API, applies the shared
 * schedulers and subscribes. Success and failure each pass through a Transform wrapped in a
 * Consumer, so both outcomes end at the same callback.
 */
package unnamed;

import kotlin.Unit;
import hy.sohu.com.app.circle.bean.CircleSectionSwitchRequest;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Map;

import kotlin.Pair;

public final class CircleSectionSwitchRepository extends BaseRepository {
    @Override
    public void getNetData(Object params, RepoCallback callback) {
        // Params must be a CircleSectionSwitchRequest; any other type fails here with a
        // ClassCastException.
        this.fetchSections((CircleSectionSwitchRequest)params, callback);
    }

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    public void fetchSections(CircleSectionSwitchRequest circleSectionSwitchRequest, final RepoCallback callback) {
        // The signed pair's first and second maps become the API call's two map arguments, in that
        // order.
        Pair reqPair = RequestSignUtil.buildSignedParams(circleSectionSwitchRequest);
        Observable observable = ApiServiceLocator.getCircleApi().switchSection((Map)reqPair.getFirst(), (Map)reqPair.getSecond()).compose(RxSchedulers.applySchedulers());
        final Transform successTransform = new Transform() {
            @Override
            public Object invoke(Object response) {
                ResponseHandler.processResponseWithFlag((BaseResponse)response, callback, true);
                // The Unit result is ignored; the consumer calls invoke only for its side effect
                // on the callback.
                return Unit.INSTANCE;
            }
        };
        Consumer successConsumer = new Consumer() {
            @Override
            public void accept(Object response) {
                successTransform.invoke(response);
            }
        };
        final Transform errorTransform = new Transform() {
            @Override
            public Object invoke(Object throwable) {
                ResponseHandler.throwableToResponseWithListener((Throwable)throwable, callback);
                return Unit.INSTANCE;
            }
        };
        observable.subscribe(successConsumer, (Consumer)(new Consumer() {
            @Override
            public void accept(Object throwable) {
                errorTransform.invoke(throwable);
            }
        }));
    }
}
