/*
 * Loads a circle's errand-runner state into two LiveData fields for observers. loadOrderRunner
 * signs two requests and binds each to the given lifecycle owner. The runner detail fills
 * detailLiveData, and the pass check fills resultLiveData.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import hy.sohu.com.app.circle.errand.bean.ErrandRunnerDTO;
import hy.sohu.com.app.common.net.BaseResponse;

import hy.sohu.com.app.circle.errand.bean.OrderRunnerRequest;

import java.util.Map;

import kotlin.Pair;

public final class OrderRunnerViewModel extends ViewModel {

    /**
     * Receives the pass-check response.
     */
    public final MutableLiveData<BaseResponse<Boolean>> resultLiveData = new MutableLiveData<>();
    public final MutableLiveData<BaseResponse<ErrandRunnerDTO>> detailLiveData = new MutableLiveData<>();

    public final MutableLiveData<BaseResponse<ErrandRunnerDTO>> getDetailLiveData() {
        return detailLiveData;
    }

    public final MutableLiveData<BaseResponse<Boolean>> getResultLiveData() {
        return resultLiveData;
    }

    public final void loadOrderRunner(String circleId, LifecycleOwner lifecycleOwner) {
        // Both arguments must be non-null; getClass throws before any request is built.
        circleId.getClass();
        lifecycleOwner.getClass();
        OrderRunnerRequest orderRunnerRequest = new OrderRunnerRequest();
        orderRunnerRequest.setCircle_id(circleId);
        // The pass check is signed from bare device parameters, so it does not carry circleId.
        DeviceRequestParams orderResultParams = new DeviceRequestParams();
        // mask 6: the last two parameters keep their default values
        Pair orderRunnerPair = RequestSignUtil.buildSignedParams(orderRunnerRequest);
        // Each Pair yields two maps, which the API methods take as separate arguments.
        Pair orderResultPair = RequestSignUtil.buildSignedParams(orderResultParams);
        // The runner detail is requested first, then whether the user is a passed runner.
        new LiveDataRequest<>().bindLifecycle(lifecycleOwner)
                .fromObservable(ApiServiceLocator.getErrandApi().getRunner((Map) orderRunnerPair.getFirst(),
                        (Map) orderRunnerPair.getSecond()))
                .toLiveData(detailLiveData);
        // This request is built independently of the first one, and neither reads the other's
        // result.
        new LiveDataRequest<>().bindLifecycle(lifecycleOwner)
                .fromObservable(ApiServiceLocator.getErrandApi().isRunnerPassed((Map) orderResultPair.getFirst(),
                        (Map) orderResultPair.getSecond()))
                .toLiveData(resultLiveData);
    }
}
