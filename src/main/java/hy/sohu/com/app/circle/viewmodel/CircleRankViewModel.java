/*
 * Sends a circle-rank operation to the circle API and, when the server reports an ok status,
 * publishes the response's request code through requestCodeData. requestOpType starts the call and
 * routes its result to the static onOpResult, which writes to the model it is passed. rankData and
 * rankTypeData are NonStickyLiveData holders that this class only creates and exposes, for other
 * code to set and observe.
 */
package hy.sohu.com.app.circle.viewmodel;

import hy.sohu.com.app.circle.bean.SubscribeRequest;

import kotlin.jvm.internal.DefaultConstructorMarker;

import hy.sohu.com.app.circle.bean.CircleBean;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.comm_lib.utils.livedatabus.NonStickyLiveData;

import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;

import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.LiveDataRequest;

public final class CircleRankViewModel extends BaseViewModel<String,String> {
    @NotNull
    public NonStickyLiveData<CircleBean> rankData;
    @NotNull
    public NonStickyLiveData<Integer> rankTypeData;
    @NotNull
    public MutableLiveData<String> requestCodeData;
    @NotNull
    public static final CircleRankViewModel.Companion Companion = new CircleRankViewModel.Companion((DefaultConstructorMarker)null);
    /**
     * TYPE_FIRST and TYPE_SECOND are strings, matching the String op type that requestOpType
     * sends.
     */
    @NotNull
    public static final String TYPE_FIRST = "1";
    @NotNull
    public static final String TYPE_SECOND = "2";


    @NotNull
    public final NonStickyLiveData<CircleBean> getRankData() {
        return this.rankData;
    }

    public final void setRankData(@NotNull NonStickyLiveData<CircleBean> rankData) {
        this.rankData = rankData;
    }

    @NotNull
    public final NonStickyLiveData<Integer> getRankTypeData() {
        return this.rankTypeData;
    }

    public final void setRankTypeData(@NotNull NonStickyLiveData<Integer> rankTypeData) {
        this.rankTypeData = rankTypeData;
    }

    @NotNull
    public final MutableLiveData<String> getRequestCodeData() {
        return this.requestCodeData;
    }

    public final void setRequestCodeData(@NotNull MutableLiveData<String> requestCodeData) {
        this.requestCodeData = requestCodeData;
    }

    /**
     * The op type is sent in the request body and is also used as the tag. Only onResult is
     * registered, with no separate failure callback.
     */
    public final void requestOpType(@NotNull String opType) {
        SubscribeRequest request = new SubscribeRequest();
        request.setOp_type(opType);
        ((LiveDataRequest)((LiveDataRequest)(new LiveDataRequest()).withTag(opType)).bindObservable(ApiServiceLocator.getCircleApi().circleRankOperate(ApiConfig.holder.getBaseHeader(), ApiConfig.holder.getRequestBody(request)))).onResult((Consumer<BaseResponse>) it -> onOpResult(this, it));
    }

    /**
     * Responses without an ok status are ignored, so requestCodeData keeps its old value.
     * setValue, unlike postValue, must run on the main thread. Two successes with the same request
     * code both notify observers, since MutableLiveData does not compare values.
     */
    public static void onOpResult(CircleRankViewModel model, BaseResponse it) {
        if (it.isStatusOk()) {
            model.getRequestCodeData().setValue(it.requestCode);
        }

    }

    public CircleRankViewModel() {
        this.rankData = new NonStickyLiveData<>();
        this.rankTypeData = new NonStickyLiveData<>();
        this.requestCodeData = new MutableLiveData<>();
    }

    /**
     * Companion holds no members; it only gives the static Companion field its type.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
