/*
 * Sends a board sort request to the circle API and reports the outcome to a repository callback.
 * Both success and error results are tagged with the request's circle id. The repository is
 * network-only, and `getNetData` is the entry point that casts its parameter to
 * `BoardSortRequest`.
 */
package unnamed;

import kotlin.Unit;
import hy.sohu.com.app.circle.bean.BoardSortRequest;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;



public final class BoardSortRepository extends BaseRepository {
    public void requestSort(final BoardSortRequest request, final BaseRepository.RepoCallback callback) {
        // The request body comes from `makeSignMap` and is sent with the base headers.
        // `applySchedulers` sets the threads before `subscribe` runs.
        Observable firstObservable = ApiServiceLocator.getCircleApi().orderBoard(hy.sohu.com.app.common.net.BaseRequest.getBaseHeader(), request.makeSignMap()).compose(RxSchedulers.applySchedulers());
        firstObservable.subscribe(value -> handleSortSuccess(callback, request, (BaseResponse) value), value -> handleSortError(callback, request, (Throwable) value));
    }

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    @Override
    public void getNetData(Object parm, final BaseRepository.RepoCallback callback) {
        requestSort((BoardSortRequest)parm, callback);
    }

    public static Unit handleSortSuccess(BaseRepository.RepoCallback callback, BoardSortRequest param, BaseResponse it) {
        // `requestCode` is set to the circle id on the object that `processResponseWithFlag`
        // returns. The `Unit` return only fits the consumer lambdas in `requestSort`.
        ResponseHandler.processResponseWithFlag(it, callback, true).requestCode = param.getCircle_id();
        return Unit.INSTANCE;
    }

    public static Unit handleSortError(BaseRepository.RepoCallback callback, BoardSortRequest param, Throwable it) {
        // Errors get the same circle-id tag as successes, on the response built from the
        // throwable.
        ResponseHandler.throwableToResponseWithListener(it, callback).requestCode = param.getCircle_id();
        return Unit.INSTANCE;
    }
}
