/*
 * Sends a circle admin submission over the network and reports the outcome through a repository
 * callback. getNetData casts its argument to CircleAdminSubmitRequest and passes it to
 * submitAdmin. submitAdmin signs the request, calls the circle API and switches threads with
 * RxSchedulers.ioToMain before handling the result.
 */
package unnamed;

import hy.sohu.com.app.circle.bean.CircleAdminSubmitRequest;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Map;

import kotlin.Pair;

public final class CircleAdminSubmitRepository extends BaseRepository {
    @Override
    public void getNetData(Object o, BaseRepository.RepoCallback callback) {
        this.submitAdmin((CircleAdminSubmitRequest) o, callback);
    }

    @Override
    public BaseRepository.DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    public void submitAdmin(CircleAdminSubmitRequest request, BaseRepository.RepoCallback callback) {

        // The pair holds the common header map first and the signed body map second.
        Pair pair = RequestSignUtil.COMPANION.sign(request);

        Observable observable = ApiServiceLocator.getCircleApi().setAdminRequest(
                (Map)pair.component1(),
                (Map)pair.component2()
        ).compose(RxSchedulers.ioToMain());
        // Both the success and error paths set requestCode on the handled response to the
        // request's circle id.
        Consumer success = response ->
                ResponseHandler.processResponseWithFlag((BaseResponse) response, callback, true).requestCode = request.getCircle_id();
        observable.subscribe(
                success,
                error -> ResponseHandler.throwableToResponseWithListener((Throwable) error,
                        callback).requestCode = request.getCircle_id());
    }
}
