package unnamed;

import androidx.lifecycle.LifecycleOwner;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.circle.errand.bean.OrderRunnerRequest;

import java.util.Map;

import kotlin.Pair;

/**
 * Loads a circle's runner order and the runner status into two separate LiveData.
 */
public final class OrderRunnerViewModel extends ResourceCache {

    public final MutableLiveData resultLiveData = new MutableLiveData();
    public final MutableLiveData detailLiveData = new MutableLiveData();

    public final MutableLiveData getDetailLiveData() {
        return detailLiveData;
    }

    public final MutableLiveData getResultLiveData() {
        return resultLiveData;
    }

    /**
     * circleId and lifecycleOwner must be non-null. Both requests are signed up front. The status
     * request is chained with next() after the orderRunner call. orderRunner results go to
     * detailLiveData and status results to resultLiveData.
     */
    public final void loadOrderRunner(String circleId, LifecycleOwner lifecycleOwner) {
        circleId.getClass();
        lifecycleOwner.getClass();
        OrderRunnerRequest orderRunnerRequest = new OrderRunnerRequest();
        orderRunnerRequest.setCircle_id(circleId);
        // The status request carries only the common device params, with no circle id.
        DeviceRequestParams orderResultParams = new DeviceRequestParams();
        // mask 6: the last two parameters keep their default values
        Pair orderRunnerPair = RequestSignUtil.Companion.makeParams$default(RequestSignUtil.COMPANION, orderRunnerRequest, null, null, 6, null);
        Pair orderResultPair = RequestSignUtil.Companion.makeParams$default(RequestSignUtil.COMPANION, orderResultParams, null, null, 6, null);
        ((ApiRequest2) ((ApiRequest2) new ApiRequest2()
                .withLifecycle(lifecycleOwner))
                .fromObservable(ApiServiceLocator.getErrandApi().orderRunner((Map) orderRunnerPair.getFirst(),
                        (Map) orderRunnerPair.getSecond())))
                .bindLiveData(detailLiveData)
                .next(
                        ApiServiceLocator.getErrandApi().getRunnerStatus((Map) orderResultPair.getFirst(),
                                (Map) orderResultPair.getSecond()))
                .bindLiveData(resultLiveData);
    }
}
