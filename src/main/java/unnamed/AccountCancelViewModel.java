/*
 * Holds two LiveData fields for observers and two loaders. Each loader builds fresh
 * DeviceRequestParams, sends them through the privacy API together with the shared base params,
 * and routes the reply into its own LiveData through LiveDataRequest.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.home.bean.DeletionConditionsBean;

/**
 * Account cancellation: loads whether the account meets the cancellation conditions, then asks
 * the server to cancel it. Every answer, successful or not, is set on its LiveData.
 */
public class AccountCancelViewModel extends ViewModel {
    /**
     * Public and also returned by its getter, so both ways give observers the same instance.
     */
    public final MutableLiveData<BaseResponse<DeletionConditionsBean>> deletionConditions = new MutableLiveData<>();
    public final MutableLiveData<BaseResponse<Object>> cancelResult = new MutableLiveData<>();

    public MutableLiveData<BaseResponse<DeletionConditionsBean>> getDeletionConditions() {
        return deletionConditions;
    }

    public MutableLiveData<BaseResponse<Object>> getCancelResult() {
        return cancelResult;
    }

    public void loadDeletionConditions() {
        // A new params object for each call; no state is shared between requests.
        DeviceRequestParams params = new DeviceRequestParams();
        new LiveDataRequest<DeletionConditionsBean>()
                .request(ApiServiceLocator.getPrivacyApi().getDeletionConditions(ApiConfig.config.baseParams(), ApiConfig.config.toBody(params)))
                .into(deletionConditions);
    }

    public void cancelAccount() {
        DeviceRequestParams params = new DeviceRequestParams();
        // The deletion reply goes to cancelResult, kept apart from the conditions.
        new LiveDataRequest<Object>()
                .request(ApiServiceLocator.getPrivacyApi().executeDeletion(ApiConfig.config.baseParams(), ApiConfig.config.toBody(params)))
                .into(cancelResult);
    }
}
