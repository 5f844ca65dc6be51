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

    public final void switchTeenMode(int opType, boolean isForce, @NonNull final String key) {
        TeenModeSwitchRequest request = new TeenModeSwitchRequest();
        request.setOp_type(opType);
        request.set_force(isForce);

        if (!isForce) {
            request.setKey_qbttxpse(CryptoUtils.aesEncrypt(CryptoUtils.getAesKey(), key));
        }

        // mask 6: the second and third parameters take their default values
        Pair<Map<String, Object>, Map<String, String>> maps = RequestSignUtil.Companion.buildParams$default(RequestSignUtil.COMPANION, request, null, null, 6, null);
        Map<String, Object> map = maps.component1();
        Map<String, String> headers = maps.component2();
        ((ApiRequest2) new ApiRequest2()
                .fromObservable(ApiServiceLocator.getTeenModeApi().switchTeenMode(map, headers)))
                .bindLiveData(this.switchLiveData);
    }
}
