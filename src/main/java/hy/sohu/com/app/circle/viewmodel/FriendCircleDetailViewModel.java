/*
 * Loads a circle's detail and sends circle operations over the network, publishing each result
 * through LiveData rather than returning it. Each request method fills a request bean and turns it
 * into a body with the shared header from ApiConfig. It then hands the API observable to a
 * LiveDataRequest that posts the response wrapper into the matching field, circleDetailLiveData or
 * operateLiveData, which the UI observes. circleId is separate mutable state kept through its
 * getter and setter.
 */
package hy.sohu.com.app.circle.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.BaseRequest;
import unnamed.CircleApi;
import hy.sohu.com.app.circle.bean.CircleDetailRequest;
import unnamed.CircleDetailResponse;
import unnamed.CircleOperateRequest;
import unnamed.CircleOperateResponse;
import unnamed.LiveDataRequest;

/**
 * Description:替人圈内-详情viewmodel
 */

public final class FriendCircleDetailViewModel extends BaseViewModel<String, String> {
    /**
     * Starts as an empty string, and the setter rejects null, so the getter always returns a
     * non-null value.
     */
    @NotNull
    public String circleId = "";

    /**
     * Receives every response wrapper produced by requestCircleDetail, so observers see each
     * result in request order of arrival.
     */
    @NotNull
    public final MutableLiveData<BaseResponse<CircleDetailResponse>> circleDetailLiveData =
            new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<BaseResponse<CircleOperateResponse>> operateLiveData =
            new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<BaseResponse<CircleDetailResponse>> getCircleDetailLiveData() {
        return this.circleDetailLiveData;
    }

    /**
     * Nothing is returned; the outcome, including errors carried in the BaseResponse wrapper,
     * reaches callers only through circleDetailLiveData.
     */
    public final void requestCircleDetail(@NotNull String circle_id, double score) {
        CircleDetailRequest request = new CircleDetailRequest();
        request.circle_id = circle_id;
        request.score = score;

        BaseRequest baseRequest = new LiveDataRequest<>();
        CircleApi circleApi = ApiServiceLocator.getCircleApi();
        ApiConfig.Companion apiConfig = ApiConfig.Companion;
        Observable observable = circleApi.getCircleDetail(apiConfig.getBaseHeader(), apiConfig.getRequestBody(request));
        ((LiveDataRequest) baseRequest.request(observable)).bindLiveData(circleDetailLiveData);
    }

    @NotNull
    public final MutableLiveData<BaseResponse<CircleOperateResponse>> getOperateLiveData() {
        return this.operateLiveData;
    }

    public final void requestCircleOperate(@NotNull String from_circle_id, @NotNull String to_circle_id,
                                           int operate, @Nullable OperateCallback callback) {
        CircleOperateRequest request = new CircleOperateRequest();
        //当动作operate为3或4时，from_circle_id与to_circle_id互换
        request.operate = operate;
        // Example: operate 4 with from "A" and to "B" sends from_circle_id "B" and to_circle_id
        // "A"; any other operate value keeps the ids as given.
        if (operate == 3 || operate == 4) {
            request.from_circle_id = to_circle_id;
            request.to_circle_id = from_circle_id;
        } else {
            request.from_circle_id = from_circle_id;
            request.to_circle_id = to_circle_id;
        }
        BaseRequest baseRequest = new LiveDataRequest<>();
        CircleApi circleApi = ApiServiceLocator.getCircleApi();
        ApiConfig.Companion apiConfig = ApiConfig.Companion;
        Observable observable = circleApi.operateCircle(apiConfig.getBaseHeader(), apiConfig.getRequestBody(request));
        ((LiveDataRequest) baseRequest.request(observable)).bindLiveData(operateLiveData);
    }

    public interface OperateCallback {
        public void onOperateResult(@NotNull String msg, int operate, @NotNull String feedId);
    }

    @NotNull
    public final String getCircleId() {
        return this.circleId;
    }

    public final void setCircleId(@NotNull String circleId) {
        // Calling getClass() on a null reference throws NullPointerException, so a null id fails
        // here before the field is overwritten.
        circleId.getClass();
        this.circleId = circleId;
    }


}
