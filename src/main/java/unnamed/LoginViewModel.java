package unnamed;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.login.bean.LoginByWechatRequest;
import hy.sohu.com.app.login.bean.UserReducedRequest;
import hy.sohu.com.app.login.passport.bean.LoginRequest;
import hy.sohu.com.app.login.passport.bean.SendCodeRequest;

import java.util.Map;

import kotlin.Pair;

/**
 * Each flow has its own repository, and some also have their own LiveData, so one flow's result
 * never reaches another flow's observer.
 */
public class LoginViewModel extends BaseViewModel {
   public MutableLiveData phoneCheckLiveData = new MutableLiveData<>();
   public MutableLiveData wechatBindLiveData = new MutableLiveData<>();
   public MutableLiveData sendCodeLiveData = new MutableLiveData<>();
   public MutableLiveData loginLiveData = new MutableLiveData<>();
   public MutableLiveData passportConfigLiveData = new MutableLiveData<>();
   public MutableLiveData wechatLoginLiveData = new MutableLiveData<>();
   public MutableLiveData reducedUserLiveData = new MutableLiveData<>();
   public MutableLiveData quickLoginLiveData = new MutableLiveData<>();
   public MutableLiveData emptyCodeLiveData = new MutableLiveData<>();
   public MutableLiveData bindResultLiveData = new MutableLiveData<>();
   public MutableLiveData configLiveData = new MutableLiveData<>();
   public SendCodeRepository sendCodeProcessor = new SendCodeRepository();
   public PhoneCheckRepository phoneCheckProcessor = new PhoneCheckRepository();
   public PassportLoginRepository wechatLoginProcessor = new PassportLoginRepository();
   public LoginRepository loginProcessor = new LoginRepository();
   public WechatBindRepository wechatBindProcessor = new WechatBindRepository();
   public ReducedUserRepository reducedUserProcessor = new ReducedUserRepository();
   public RequestRepository verifyProcessor = new RequestRepository();
   public QuickLoginRepository quickLoginProcessor = new QuickLoginRepository();
   public LoginSupport actionProcessor = new LoginSupport();

   public void fetchPassportConfig() {
      DeviceRequestParams params = new DeviceRequestParams();
      // The params are signed first; the pair's first and second maps go to getConfig in that
      // order, and the result lands in configLiveData.
      Pair pair = RequestSignUtil.COMPANION.buildSignedParams(params);
      ((ApiRequest2) new ApiRequest2().setRequest(ApiServiceLocator.getService().getConfig((Map) pair.getFirst(), (Map) pair.getSecond()))).executeInto(this.configLiveData);
   }

   public void fetchReducedUser(UserReducedRequest request) {
      this.reducedUserProcessor.processDataForResponse(request, this.reducedUserLiveData);
   }

   /**
    * This request carries an empty string, not a request object.
    */
   public void requestPhoneCheck(ResultCallback callback) {
      this.phoneCheckProcessor.processData("", callback);
   }

   /**
    * Results for login, WeChat and send-code requests go to the given callback, not to a LiveData
    * field.
    */
   public void login(LoginRequest request, ResultCallback callback) {
      this.loginProcessor.processData(request, callback);
   }

   public void loginByWechat(LoginByWechatRequest request, ResultCallback callback) {
      this.wechatLoginProcessor.processData(request, callback);
   }

   public void bindWechat(LoginByWechatRequest request, ResultCallback callback) {
      this.wechatBindProcessor.processData(request, callback);
   }

   public void submitAction(LoginSupport.SuccessCallback callback) {
      // The callback is set before the request goes out, so it is in place when the response
      // arrives.
      this.actionProcessor.setSuccessCallback(callback);
      this.actionProcessor.processDataForResponse(new DeviceRequestParams(), this.bindResultLiveData);
   }

   public void sendCode(SendCodeRequest request, ResultCallback callback) {
      this.sendCodeProcessor.processData(request, callback);
   }
}
