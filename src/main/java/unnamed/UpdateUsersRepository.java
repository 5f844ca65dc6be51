/*
 * Sends a signed user update to one of two profile API endpoints and reports the outcome to a
 * repository callback. `getNetData` is the network-only entry point. `updateUsers` builds the
 * signed parameters, chooses `updateUserV20` when `isBumpUser` is set and `updateUser` otherwise,
 * and subscribes with the call made on the app executor and the results delivered on the main
 * thread.
 */
package unnamed;

import kotlin.Unit;
import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.profile.bean.UpdateUsersRequest;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Pair;

public final class UpdateUsersRepository extends BaseRepository {
    public void updateUsers(final UpdateUsersRequest request, final BaseRepository.RepoCallback callback) {
        Pair pair = null;
        Map baseMap = null;
        Map signMap = null;
        Observable<BaseResponse<Object>> firstObservable = null;
        // A null request takes the else branch and is passed to `buildSignedParams` as null. Both
        // branches sign in the same way and differ only in the endpoint.
        if ( request != null && request.isBumpUser ) {
            pair = RequestSignUtil.COMPANION.buildSignedParams(request, null, null);
            baseMap = (Map) pair.component1();
            signMap = (Map) pair.component2();
            firstObservable = ApiServiceLocator.getProfileApi().updateUserV20(baseMap, signMap);
        } else {
            pair = RequestSignUtil.COMPANION.buildSignedParams(request, null, null);
            baseMap = (Map) pair.component1();
            signMap = (Map) pair.component2();
            firstObservable = ApiServiceLocator.getProfileApi().updateUser(baseMap, signMap);
        }

        // `subscribeOn` starts the request on the app executor, and `observeOn` means
        // `handleSuccess` and `handleError` run on the main thread.
        firstObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor()))
                .subscribe(value -> handleSuccess(callback, (BaseResponse<Object>) value),
                        value -> handleError(callback, (Throwable) value));
    }

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    @Override
    public void getNetData(Object param, final BaseRepository.RepoCallback callback) {
        updateUsers((UpdateUsersRequest)param, callback);
    }

    public static Unit handleSuccess(BaseRepository.RepoCallback callback, BaseResponse it) {
        // Handling of the response is delegated to ResponseHandler with the flag set to true. The
        // returned Unit is ignored by the subscriber.
        ResponseHandler.processResponseWithFlag(it, callback, true);
        return Unit.INSTANCE;
    }

    public static Unit handleError(BaseRepository.RepoCallback callback, Throwable it) {
        // The throwable becomes a response for the callback, and unlike `BoardSortRepository` no
        // `requestCode` is set.
        ResponseHandler.throwableToResponseWithListener(it, callback);
        return Unit.INSTANCE;
    }
}
