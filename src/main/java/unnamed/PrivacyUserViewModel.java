package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.home.bean.PrivacySettingRequest;
import hy.sohu.com.app.home.bean.PrivacyUserBean;
import hy.sohu.com.app.home.bean.SetPrivacyRequest;

/**
 * The users listed under one privacy setting (hidden feeds, no comments, no @, blacklist) and the
 * removal of one of them. A successful removal answers with the row's position as its data.
 */
public class PrivacyUserViewModel extends ViewModel {
    public final MutableLiveData<BaseResponse<PrivacyUserBean>> privacyListLiveData = new MutableLiveData<>();
    public final MutableLiveData<BaseResponse<String>> setPrivacyLiveData = new MutableLiveData<>();

    public MutableLiveData<BaseResponse<PrivacyUserBean>> getPrivacyListLiveData() {
        return privacyListLiveData;
    }

    public MutableLiveData<BaseResponse<String>> getSetPrivacyLiveData() {
        return setPrivacyLiveData;
    }

    public void requestPrivacyList(PrivacySettingRequest request) {
        new LiveDataRequest<PrivacyUserBean>()
                .request(ApiServiceLocator.getPrivacyApi().getPrivacy(ApiConfig.config.baseParams(), ApiConfig.config.toBody(request)))
                .into(privacyListLiveData);
    }

    /**
     * request names userId in the field of the list's privacy type; position is the row to drop
     * once the server agreed.
     */
    public void setPrivacy(String userId, int position, SetPrivacyRequest request) {
        Logger2.d("PrivacyUserViewModel", "setPrivacy " + userId + " at " + position);
        new LiveDataRequest<String>()
                .request(ApiServiceLocator.getPrivacyApi().setPrivacy(ApiConfig.config.baseParams(), ApiConfig.config.toBody(request)))
                .map(response -> {
                    if (response.isSuccessful) {
                        response.data = String.valueOf(position);
                    }
                    return response;
                })
                .into(setPrivacyLiveData);
    }
}
