/*
 * Sends a circle modification request over the network only, with no local data source. getNetData
 * casts the generic request, and requestCircleModify signs its parameters and calls the update
 * endpoint. Both success and failure end in handleResult.
 */
package unnamed;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.circle.bean.CircleModifyRequest;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Map;

import kotlin.Pair;

public class CircleModifyRepository extends BaseRepository {

    @Override
    public BaseRepository.DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    @Override
    public void getNetData(Object obj, BaseRepository.RepoCallback callback) {
        requestCircleModify((CircleModifyRequest) obj, callback);
    }

    public void requestCircleModify(final CircleModifyRequest request, final BaseRepository.RepoCallback callback) {
        // buildSignedParams returns a pair of maps, passed in that order as the two parameter maps
        // of updateCircle.
        Pair pair = RequestSignUtil.COMPANION.buildSignedParams(request, null, null);
        Observable observable = ApiServiceLocator.getCircleApi().updateCircle((Map) pair.getFirst(), (Map) pair.getSecond()).compose(RxSchedulers.applySchedulers());
        Consumer<BaseResponse> consumer = new Consumer<BaseResponse>() {
            @Override
            public void accept(BaseResponse response) {
                // The response is processed against the callback with the flag set to true before
                // handleResult receives it.
                CircleModifyRepository.this.handleResult(request, ResponseHandler.processResponseWithFlag(response, callback, true));
            }
        };
        Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // A network error toast is shown for any thrown error. The throwable is then
                // turned into a response, so handleResult gets the same type for both outcomes.
                ToastUtil.showToastByResId(HyApp.getContext(), R.string.tip_network_error);
                CircleModifyRepository.this.handleResult(request, ResponseHandler.throwableToResponseWithListener(throwable, callback));
            }
        };
        observable.subscribe(consumer, errorConsumer);
    }

    /**
     * Empty in this class; because it is public and not final, subclasses can override it to act
     * on each finished request.
     */
    public void handleResult(CircleModifyRequest request, BaseResponse result) {
    }
}
