/*
 * Network-only repository that sends a personality update and relays the outcome to a repository
 * callback. The request is signed into params and headers, then sent to one of two endpoints
 * chosen by isBumpUser. The call runs on the app's executor and is delivered on the main thread,
 * where a response or an error becomes a callback call.
 */
package unnamed;

import kotlin.Unit;
import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.cp.bean.UpdatePersonalityRequest;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Pair;

public final class UpdatePersonalityRepository extends BaseRepository {

     public UpdatePersonalityRepository () {
        super();
    }

    @Override
    public void getNetData(Object request, RepoCallback callback) {
        updatePersonality((UpdatePersonalityRequest)request, callback);
    }

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    public void updatePersonality(final UpdatePersonalityRequest request, final RepoCallback callback) {

        Pair pair = RequestSignUtil.COMPANION.buildSignedParams(request, null, null);
        Map params = (Map)pair.component1();
        Map headers = (Map)pair.component2();
        // isBumpUser picks the bump-user endpoint; every other request goes to the plain update
        // endpoint.
        Observable observable = request.isBumpUser ? ApiServiceLocator.getCpApi().updateBumpUserPersonality(params, headers) : ApiServiceLocator.getCpApi().updatePersonality(params, headers);
        final Transform handler1 = baseResponse -> {
            ResponseHandler.processResponseWithFlag((BaseResponse) baseResponse, callback, true);
            return Unit.INSTANCE;
        };
        final Transform errorHandler = it -> {
            ResponseHandler.throwableToResponseWithListener((Throwable) it, callback);
            return Unit.INSTANCE;
        };
        // subscribeOn puts the network call on the app executor, and observeOn moves both handlers
        // to the main thread; each Consumer only forwards to its Transform.
        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor())).subscribe((Consumer)(new Consumer() {
            public final void accept(Object p0) {
                handler1.invoke(p0);
            }
        }), (Consumer)(new Consumer() {
            public final void accept(Object p0) {
                errorHandler.invoke(p0);
            }
        }));
    }
}
