/*
 * Sends a teen mode switch request and publishes the server response through switchLiveData for
 * observers.
 */
package unnamed;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.teenmode.bean.TeenModeSwitchRequest;

import java.util.Map;

import kotlin.Pair;

public final class TeenModeViewModel extends BaseViewModel {
    @NonNull
    private MutableLiveData<BaseResponse<Object>> switchLiveData = new MutableLiveData<>();

    @NonNull
    public final MutableLiveData<BaseResponse<Object>> getSwitchLiveData() {
        return this.switchLiveData;
    }

    /**
     * opType and isForce go into the request as given. A forced switch sends no key and ignores
     * the key argument; otherwise the key is AES-encrypted with the key from
     * CryptoUtils.getAesKey. Every call starts a new request, and each response is posted to the
     * same LiveData.
     */
    public final void switchTeenMode(int opType, boolean isForce, @NonNull final String key) {
        TeenModeSwitchRequest request = new TeenModeSwitchRequest();
        request.setOp_type(opType);
        request.set_force(isForce);

        if (!isForce) {
            request.setKey_qbttxpse(CryptoUtils.aesEncrypt(CryptoUtils.getAesKey(), key));
        }

        // Signed with the default body and key: first the headers, then the body.
        Pair<Map<String, Object>, Map<String, Object>> maps = RequestSignUtil.buildSignedParams(request);
        Map<String, Object> headers = maps.component1();
        Map<String, Object> map = maps.component2();
        new LiveDataRequest<BaseResponse<Object>>()
                .request(ApiServiceLocator.getTeenModeApi().submitTeenModeOp(headers, map))
                .bindLiveData(this.switchLiveData);
    }
}
