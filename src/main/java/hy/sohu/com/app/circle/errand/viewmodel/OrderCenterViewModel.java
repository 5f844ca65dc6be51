/*
 * Loads the order list for a circle and then a cancel result in one chained request bound to the
 * caller's lifecycle. The two results land in separate plain MutableLiveData fields, which keep
 * their last value for new observers.
 */
package hy.sohu.com.app.circle.errand.viewmodel;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import org.jetbrains.annotations.NotNull;

import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.LiveDataRequest;
import unnamed.OrderListData;
import unnamed.OrderListRequest;
import hy.sohu.com.app.common.net.BaseRequest;

/**
 * Description : 订单中心viewmodel
 */
public final class OrderCenterViewModel extends ViewModel {
    @NotNull
    public final MutableLiveData<BaseResponse<Boolean>> cancelResultData = new MutableLiveData<>();
    @NotNull
    public final MutableLiveData<BaseResponse<OrderListData>> orderListData = new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<BaseResponse<OrderListData>> getOrderListData() {
        return orderListData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<Boolean>> getCancelResultData() {
        return cancelResultData;
    }

    /**
     * bindLifecycle ties the chain to owner. then() queues getCancelResult with an empty
     * BaseRequest, whose result goes to cancelResultData while the list goes to orderListData.
     */
    public final void loadOrderList(@NotNull String circleId, @NotNull LifecycleOwner owner) {
        OrderListRequest request = new OrderListRequest();
        request.setCircle_id(circleId);
        ((LiveDataRequest) ((LiveDataRequest) new LiveDataRequest<OrderListData>()
                .bindLifecycle(owner))
                .request(ApiServiceLocator.getErrandApi().getOrderList(ApiConfig.Companion.getKey(), ApiConfig.Companion.encodeHyRequest(request))))
                .bindLiveData(orderListData)
                .then(ApiServiceLocator.getErrandApi().getCancelResult(ApiConfig.Companion.getKey(), ApiConfig.Companion.encodeHyRequest(new BaseRequest())))
                .bindLiveData(cancelResultData);
    }
}
