/*
 * Network-only repository for circle members. getNetData casts its argument to CircleMemberRequest
 * and calls fetchMembers, which signs the request, calls the circle API and routes the reply or
 * error to the RepoCallback. The request runs on the app executor and results arrive on the
 * Android main thread.
 */
package unnamed;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.circle.bean.CircleMemberRequest;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;

public final class CircleMemberRepository extends BaseRepository {
    public CircleMemberRepository() {
        super();
    }

    public void fetchMembers(CircleMemberRequest request, BaseRepository.RepoCallback onResponse) {
        // Calls BaseRepository's getNetData explicitly, not this class's override, so it does not
        // re-enter fetchMembers.
        super.getNetData(request, onResponse);
        // The signed pair supplies two maps: the first is sent as the request body map, the second
        // as paramOut.
        Pair param_pair = RequestSignUtil.buildSignedParams(request);
        Map requestBodyMap = (Map) param_pair.component1();
        Map paramOut = (Map) param_pair.component2();

        Observable call = ApiServiceLocator.getCircleApi()
                .getCircleMembers(requestBodyMap, paramOut);
        Transform onSuccessCallback = response -> {
            // Successful replies go through processResponseWithFlag with the flag set to true;
            // errors are turned into a response for the same callback.
            ResponseHandler.processResponseWithFlag((BaseResponse) response, onResponse, true);
            return Unit.INSTANCE;
        };
        Transform onErrorCallback = e -> {
            ResponseHandler.throwableToResponseWithListener((Throwable) e, onResponse);
            return Unit.INSTANCE;
        };

        // subscribeOn moves the request onto the app executor wherever it sits in the chain, while
        // observeOn delivers both callbacks on the main thread.
        call.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor()))
                .subscribe(new Consumer() {
                               public void accept(Object circleAd) {
                                   onSuccessCallback.invoke(circleAd);
                               }
                           },
                        new Consumer() {
                            public void accept(Object e) {
                                onErrorCallback.invoke(e);
                            }
                        }
                );
    }

    @Override
    public BaseRepository.DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    @Override
    public void getNetData(Object data, BaseRepository.RepoCallback onResponse) {
        // Data of any other type fails this cast with ClassCastException.
        CircleMemberRequest request = (CircleMemberRequest) data;
        fetchMembers(request, onResponse);
    }
}
