/*
 * Submits a rating for an object over the network and broadcasts its progress on LiveDataBus.
 * requestRate posts a start event and signs the request. It then calls the rate API through
 * RxSchedulers.ioToMain. On a successful response that carries data, it shows a toast and posts a
 * success event holding the result bean.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import hy.sohu.com.app.circle.event.RateObjectScoreEventType;
import hy.sohu.com.app.circle.rate.bean.RateCreateRequest;
import hy.sohu.com.app.circle.rate.bean.RateCreateResultBean;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.NetManager;

import io.reactivex.Observable;

import java.util.Map;

import kotlin.Pair;

public final class RateCreateRepository extends BaseRepository {

    /**
     * When false, success toasts are skipped, but the start and success events are still posted.
     */
    public boolean showToast = true;

    public final void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    @Override
    public void getNetData(Object requestBean, RepoCallback callback) {
        requestRate((RateCreateRequest) requestBean, callback);
    }

    public void requestRate(final RateCreateRequest request, final RepoCallback callback) {
        // Posted before the network call, so listeners receive the new score before the request
        // completes and even if it fails. A last score above zero marks the event as a change to
        // an earlier rating.
        LiveDataBus.INSTANCE.post(new RateObjectScoreEvent(RateObjectScoreEventType.RATE_OBJECT_SCORE, request.getObject_id(), request.getRating_score(), request.getLastScore() > 0, null));
        Pair params = RequestSignUtil.buildSignedParams(request);
        Observable observable = NetManager.getCircleRateApi().scoreCreate((Map) params.getFirst(), (Map) params.getSecond()).
                compose(RxSchedulers.ioToMain());
        observable.subscribe(response -> {
                    BaseResponse dataResponse = (BaseResponse) response;
                    if (dataResponse.isStatusOk() && dataResponse.data != null) {
                        String tip;
                        // A positive last score picks the update message; otherwise the
                        // first-rating message is used.
                        if (request.getLastScore() > 0) {
                            tip = "修改评分成功";
                            if (showToast) {
                                ToastUtil.showToastText(ActivityStack.getInstance().getTopActivity(), tip);
                            }
                        } else {
                            tip = "评分成功";
                            if (showToast) {
                                ToastUtil.showToastText(ActivityStack.getInstance().getTopActivity(), tip);
                            }
                        }
                        RateObjectScoreEvent event = new RateObjectScoreEvent(RateObjectScoreEventType.RATE_OBJECT_SCORE_SUCCESS, request.getObject_id(), request.getRating_score(),request.getLastScore() > 0, (RateCreateResultBean) dataResponse.data );
                        LiveDataBus.INSTANCE.post(event);
                    }
                    // Runs for every response, successful or not; errors go to throwableToResponse
                    // instead.
                    ResponseHandler.processResponseFlagOnly(dataResponse, true);
                }, throwable -> ResponseHandler.throwableToResponse((Throwable) throwable));
    }


}
