package unnamed;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.cp.bean.UserFeatureBean;
import hy.sohu.com.app.cp.bean.UserFeatureRequest;
import hy.sohu.com.app.cp.bean.V8AreaRequest;

import java.util.Map;

import kotlin.Pair;

/**
 * Data of the cp feature form (UserFeatureFragment): the user's own feature record
 * (cp/feature/show), the answer to saving it (cp/feature/update) and the province/city list the
 * location picker offers (AreaInfoRepository, grouped by province).
 */
public class FeatureViewModel extends BaseViewModel<String, String> {
    private final MutableLiveData<BaseResponse<UserFeatureBean>> userFeatureLiveData = new MutableLiveData<>();
    private final MutableLiveData<BaseResponse> submitLiveData = new MutableLiveData<>();
    private final MutableLiveData<BaseResponse> areaListLiveData = new MutableLiveData<>();
    private final AreaInfoRepository areaInfoRepository = new AreaInfoRepository();

    public MutableLiveData<BaseResponse<UserFeatureBean>> getUserFeatureLiveData() {
        return userFeatureLiveData;
    }

    public MutableLiveData<BaseResponse> getSubmitLiveData() {
        return submitLiveData;
    }

    public MutableLiveData<BaseResponse> getAreaListLiveData() {
        return areaListLiveData;
    }

    /**
     * Loads the feature record, and the area list the location row needs with it (a retry
     * reloads both).
     */
    @SuppressWarnings("unchecked")
    public void loadUserFeature() {
        Pair<Map<String, Object>, Map<String, Object>> pair = RequestSignUtil.buildSignedParams(new DeviceRequestParams());
        ApiServiceLocator.getUserFeatureApi().getFeature(pair.getFirst(), pair.getSecond())
                .compose(RxSchedulers.ioToMain())
                .subscribe(userFeatureLiveData::setValue,
                        e -> userFeatureLiveData.setValue(ResponseHandler.throwableToResponse(e)));
        areaInfoRepository.processDataForResponse(new V8AreaRequest(), areaListLiveData);
    }

    public void submitUserFeature(UserFeatureRequest request) {
        Pair<Map<String, Object>, Map<String, Object>> pair = RequestSignUtil.buildSignedParams(request);
        ApiServiceLocator.getUserFeatureApi().updateFeature(pair.getFirst(), pair.getSecond())
                .compose(RxSchedulers.ioToMain())
                .subscribe(submitLiveData::setValue,
                        e -> submitLiveData.setValue(ResponseHandler.throwableToResponse(e)));
    }
}
