package unnamed;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.login.bean.UserReducedRequest;
import hy.sohu.com.app.login.model.UserReducedRepository;
import hy.sohu.com.app.user.bean.UserInfoBean;

/**
 * The face verification result page: hands the verification result to the server (verifyResult),
 * logs the verified user in (loginResult, as the login page does with the reduced user request)
 * and sends the request that follows a login.
 */
public final class FaceVerifyViewModel extends BaseViewModel {
    private final MutableLiveData<BaseResponse<Object>> verifyResult = new MutableLiveData<>();
    private final MutableLiveData<BaseResponse<UserInfoBean>> loginResult = new MutableLiveData<>();
    private final MutableLiveData loginActionResult = new MutableLiveData<>();
    private final UserReducedRepository loginRepository = new UserReducedRepository();
    private final LoginSupport loginSupport = new LoginSupport();

    /**
     * cause 1 registers, 2 logs in and completes the user info.
     */
    public void verify(String orderNo, String faceId, String code, int cause) {
        VerifyRequest request = new VerifyRequest();
        request.setOrder_no(orderNo);
        request.setFace_id(faceId);
        request.setCode(code);
        request.setCause(cause);
        new LiveDataRequest<Object>().fromObservable(ApiServiceLocator.getUserRelationApi().finishRealName(
                BaseRequest.getBaseHeader(), request.makeSignMap())).bindLiveData(verifyResult);
    }

    public MutableLiveData<BaseResponse<Object>> verifyResult() {
        return verifyResult;
    }

    public MutableLiveData<BaseResponse<UserInfoBean>> loginResult() {
        return loginResult;
    }

    /** Logs in the user that was verified. */
    public void verifyByLogin(String userId) {
        UserReducedRequest request = new UserReducedRequest();
        request.setUser_id(userId);
        loginRepository.processDataForResponse(request, loginResult);
    }

    /** The request that follows a login; callback runs when the server accepts it. */
    public void login(LoginSupport.SuccessCallback callback) {
        loginSupport.setSuccessCallback(callback);
        loginSupport.processDataForResponse(new DeviceRequestParams(), loginActionResult);
    }
}
