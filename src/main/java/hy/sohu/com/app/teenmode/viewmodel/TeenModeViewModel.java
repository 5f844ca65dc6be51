/*
 * Sends a teen-mode switch operation to the server and publishes the response through
 * resultLiveData. requestTeenMode builds the request, encrypts the password unless the force flag
 * is set, and posts the request as the body with the API headers. It then binds the resulting
 * observable to resultLiveData so that observers receive the BaseResponse.
 */
package hy.sohu.com.app.teenmode.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.BaseRequest;
import unnamed.CryptoUtils;
import unnamed.LiveDataRequest;
import unnamed.TeenModeApi;
import hy.sohu.com.app.teenmode.bean.TeenModeSwitchRequest;

public final class TeenModeViewModel extends BaseViewModel<String, String> {
    @NotNull
    public MutableLiveData<BaseResponse<Object>> resultLiveData = new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<BaseResponse<Object>> getResultLiveData() {
        return this.resultLiveData;
    }

    /**
     * Each request binds to whatever instance this field holds when it is made, so observers of a
     * replaced instance get no later results.
     */
    public final void setResultLiveData(@NotNull MutableLiveData<BaseResponse<Object>> mutableLiveData) {
        this.resultLiveData = mutableLiveData;
    }

    /**
     * @param op_type  操作类型
     * @param _force   为 true 时不携带密码
     * @param password 用户输入的密码明文
     */
    public final void requestTeenMode(int op_type, boolean _force, @NotNull String password) {
        TeenModeSwitchRequest request = new TeenModeSwitchRequest();
        request.setOp_type(op_type);
        request.set_force(_force);
        // A forced request carries no password at all, so the password argument is ignored and may
        // be any string.
        if (!_force) {
            request.setKey_qbttxpse(CryptoUtils.encrypt(CryptoUtils.getAesKey(), password));
        }
        BaseRequest request1 = new LiveDataRequest<>();
        TeenModeApi api = ApiServiceLocator.getTeenModeApi();
        ApiConfig.Companion apiConfig = ApiConfig.HELPER;
        Observable<BaseResponse<Object>> observable = api.submitTeenModeOp(apiConfig.getHeaders(), apiConfig.toBody(request));

        // The observable is attached first and then bound to the current resultLiveData, which is
        // where this call's response is delivered.
        final LiveDataRequest r = ((LiveDataRequest) request1.setObservable(observable));
        r.bindLiveData(resultLiveData);
    }
}
