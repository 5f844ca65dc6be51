/*
 * Gathers the network calls of the login screens behind one view model. Most public methods hand a
 * request to a repository held in a field. Each reply goes either to a MutableLiveData field that
 * the view observes or to a callback the caller supplies. fetchPassportConfig and loadSwitchUsers
 * instead build a fresh CommonRepository on each call. They sign a DeviceRequestParams into a pair
 * of maps and subscribe the API observable to configLiveData or switchUserData.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.CommonRepository;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.login.bean.ContentBean;
import hy.sohu.com.app.login.bean.CreatCidResponse;
import hy.sohu.com.app.login.bean.SwitchUserBean;
import hy.sohu.com.app.login.bean.LoginByWechatRequest;
import hy.sohu.com.app.login.bean.LoginFeedbackRequest;
import hy.sohu.com.app.login.bean.UserReducedRequest;
import hy.sohu.com.app.login.model.CidRepository;
import hy.sohu.com.app.login.model.CodeBySdkRepository;
import hy.sohu.com.app.login.model.FeedbackQuestionRepository;
import hy.sohu.com.app.login.model.FeedbackRepository;
import hy.sohu.com.app.login.model.LoginByThirdPlatformQuickRepository;
import hy.sohu.com.app.login.model.LoginByWechatRepository;
import hy.sohu.com.app.login.model.LoginMobileCodeRepository;
import hy.sohu.com.app.login.model.LoginMobileQuickRepository;
import hy.sohu.com.app.login.model.UserReducedRepository;
import hy.sohu.com.app.login.passport.bean.LoginRequest;
import hy.sohu.com.app.login.passport.bean.SendCodeRequest;

import java.util.List;
import java.util.Map;

import kotlin.Pair;

public class LoginViewModel extends BaseViewModel {
   /**
    * These LiveData fields are raw-typed, so observers must cast the values they read.
    */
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
   /**
    * Each repository is created once per view model and reused, so repeated calls go through the
    * same instance.
    */
   public CodeBySdkRepository sendCodeProcessor = new CodeBySdkRepository();
   public LoginByWechatRepository wechatLoginProcessor = new LoginByWechatRepository();
   public LoginMobileCodeRepository loginProcessor = new LoginMobileCodeRepository();
   public LoginByThirdPlatformQuickRepository wechatBindProcessor = new LoginByThirdPlatformQuickRepository();
   public UserReducedRepository reducedUserProcessor = new UserReducedRepository();
   public RequestRepository verifyProcessor = new RequestRepository();
   public LoginMobileQuickRepository quickLoginProcessor = new LoginMobileQuickRepository();
   /**
    * Holds the success callback that submitAction installs, and each later call replaces it.
    */
   public LoginSupport actionProcessor = new LoginSupport();
   /** The login feedback page: a cid for this device, the feedback questions, the sent feedback. */
   public MutableLiveData<BaseResponse<CreatCidResponse>> mCid = new MutableLiveData<>();
   public MutableLiveData<BaseResponse<List<ContentBean>>> mQuestion = new MutableLiveData<>();
   public MutableLiveData<BaseResponse<String>> mFeedback = new MutableLiveData<>();
   /**
    * Repositories backing the three feedback LiveData fields above.
    */
   public CidRepository cidProcessor = new CidRepository();
   public FeedbackQuestionRepository questionProcessor = new FeedbackQuestionRepository();
   public FeedbackRepository feedbackProcessor = new FeedbackRepository();

   public void creatCid() {
      // An empty string serves as the request, and the cid reply is posted into mCid.
      this.cidProcessor.processDataForResponse("", this.mCid);
   }

   public void getFeedbackQuestion() {
      // A bare BaseRequest with no extra fields is sent, and the question list arrives in
      // mQuestion.
      this.questionProcessor.processDataForResponse(new BaseRequest(), this.mQuestion);
   }

   public void sendFeedback(LoginFeedbackRequest request) {
      // The caller builds the feedback request, and the server's reply is posted into mFeedback.
      this.feedbackProcessor.processDataForResponse(request, this.mFeedback);
   }

   public void fetchPassportConfig() {
      DeviceRequestParams params = new DeviceRequestParams();
      // sign returns a Pair, and its first and second maps become the two arguments of
      // getAppConfig.
      Pair pair = RequestSignUtil.COMPANION.sign(params);
      ((CommonRepository) new CommonRepository().fromObservable(ApiServiceLocator.getApiService().getAppConfig((Map) pair.getFirst(), (Map) pair.getSecond()))).subscribeToLiveData(this.configLiveData);
   }

   public MutableLiveData<BaseResponse<SwitchUserBean>> switchUserData = new MutableLiveData<>();

   /**
    * Accounts this device can switch to; the result lands in switchUserData.
    */
   public void loadSwitchUsers() {
      // Uses the same signing and subscription steps as fetchPassportConfig, but against
      // getSwitchUserList.
      Pair pair = RequestSignUtil.COMPANION.sign(new DeviceRequestParams());
      ((CommonRepository) new CommonRepository().fromObservable(ApiServiceLocator.getApiService().getSwitchUserList((Map) pair.getFirst(), (Map) pair.getSecond()))).subscribeToLiveData(this.switchUserData);
   }

   public void fetchReducedUser(UserReducedRequest request) {
      // The reply is posted into reducedUserLiveData rather than sent to a callback.
      this.reducedUserProcessor.processDataForResponse(request, this.reducedUserLiveData);
   }

   /**
    * One-tap login with the carrier's number of this device. The request carries an empty string,
    * not a request object.
    */
   public void quickLogin(ResultCallback callback) {
      this.quickLoginProcessor.processData("", callback);
   }

   public void login(LoginRequest request, ResultCallback callback) {
      // Mobile-code login reports through the callback and not through loginLiveData.
      this.loginProcessor.processData(request, callback);
   }

   public void loginByWechat(LoginByWechatRequest request, ResultCallback callback) {
      this.wechatLoginProcessor.processData(request, callback);
   }

   /**
    * Binding uses the quick third-platform repository with the same request type as WeChat login,
    * and its result also goes to the callback.
    */
   public void bindWechat(LoginByWechatRequest request, ResultCallback callback) {
      this.wechatBindProcessor.processData(request, callback);
   }

   public void submitAction(LoginSupport.SuccessCallback callback) {
      // The callback is set before the request starts so it is in place when the reply arrives.
      // The reply is also posted into bindResultLiveData.
      this.actionProcessor.setSuccessCallback(callback);
      this.actionProcessor.processDataForResponse(new DeviceRequestParams(), this.bindResultLiveData);
   }

   public void sendCode(SendCodeRequest request, ResultCallback callback) {
      // The code-sending result goes to the callback, and sendCodeLiveData is not touched here.
      this.sendCodeProcessor.processData(request, callback);
   }
}
