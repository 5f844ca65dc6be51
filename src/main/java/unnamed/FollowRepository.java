/*
 * Fetches the follow list for a given code over the network and reports the outcome to a
 * RepoCallback. A request object is signed into a parameter map plus a second map, and two fixed
 * entries are added. The relation API call runs on the app executor and delivers its results on
 * the Android main thread. A response with an OK status goes to onSuccess, any other status goes
 * to onFailure with its status and message, and a stream error goes to onError. A null callback
 * drops all three.
 */
package unnamed;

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

public final class FollowRepository extends BaseRepository {
    public static void invokeError(Transform errorTransform, Object error) {
        errorTransform.invoke(error);
    }

    public static Unit handleError(BaseRepository.RepoCallback callback, Throwable error) {
        if (callback != null)
            callback.onError(error);
        return Unit.INSTANCE;
    }

    public static Unit handleResponse(BaseRepository.RepoCallback callback, BaseResponse response) {
        if (callback != null)
            if (response.isStatusOk()) {
                callback.onSuccess(response);
            } else {
                callback.onFailure(response.getStatus(), response.getMessage());
            }
        return Unit.INSTANCE;
    }

    public static void invokeSuccess(Transform successTransform, Object response) {
        successTransform.invoke(response);
    }

    /**
     * Calls the base getNetData before the request is built, so the base handling runs first.
     */
    public void requestFollowList(String code, BaseRepository.RepoCallback callback) {
        super.getNetData(code, callback);
        FollowRequest request = new FollowRequest(code);
        Pair pair = RequestSignUtil.COMPANION.buildSignedParams(request, null, null);
        Map parMap = (Map) pair.getFirst();
        parMap.put("request-code", code);
        parMap.put("cur", "follow");
        Observable observable = hy.sohu.com.app.common.net.NetManager.getRelationApi().getFollowList(parMap, (Map) pair.getSecond())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor()));
        Transform successTransform = response -> handleResponse(callback, (BaseResponse) response);
        Consumer successConsumer = response -> invokeSuccess(successTransform, response);
        Transform errorTransform = error -> handleError(callback, (Throwable) error);
        // Subscribing here starts the request. Nothing is returned, so the callback is the only
        // way the outcome is reported.
        observable.subscribe(successConsumer, error -> invokeError(errorTransform, error));
    }

    @Override
    public void getNetData(Object object, BaseRepository.RepoCallback callback) {
        // Throws ClassCastException unless the argument is a String.
        this.requestFollowList((String) object, callback);
    }

    @Override
    public BaseRepository.DataStrategy getStrategy() {
        return BaseRepository.DataStrategy.NET_GET_ONLY;
    }
}
