/*
 * Login-screen ViewModel that forwards requests to one repository instance per operation, created
 * with the ViewModel and reused on each call. Results come back in two ways. sendCode and the
 * login methods use execute, which hands the result to the caller's RepoCallback. The load-based
 * methods post into one of the public MutableLiveData fields, which the view observes.
 * loadNoticeList skips repositories and calls the API service through a LiveDataRequest. Because
 * each field is shared by every call to its method, observers see only the latest result.
 */
package hy.sohu.com.app.login.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.sohu.passport.core.beans.DefaultData;
import com.sohu.passport.core.beans.PassportLoginData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import java.util.List;

import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.CaptchaData;
import unnamed.CodeLoginRepository;
import unnamed.CodeLoginRequest;
import unnamed.LiveDataRequest;
import unnamed.LoginRequest;
import unnamed.NoticeList;
import unnamed.PassportBean;
import unnamed.PassportLoginRepository;
import unnamed.PasswordLoginRepository;
import unnamed.QuickConfig;
import unnamed.QuickConfigRepository;
import unnamed.QuickLoginRepository;
import unnamed.ReducedData;
import unnamed.ReducedItem;
import unnamed.ReducedListRepository;
import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import unnamed.SendCodeData;
import unnamed.SendCodeRepository;
import unnamed.SendCodeRequest;
import unnamed.SmsVerifyRepository;
import unnamed.SmsVerifyRequest;
import unnamed.UserInfo;
import unnamed.UserReducedRepository;
import unnamed.UserReducedRequest;

public class LoginViewModel extends BaseViewModel {

    // LiveData定义
    public MutableLiveData<BaseResponse<SendCodeData>> sendCodeResult = new MutableLiveData<>();
    public MutableLiveData<BaseResponse<ReducedData>> reducedResult = new MutableLiveData<>();
    public MutableLiveData<BaseResponse<String>> smsCodeResult = new MutableLiveData<>();
    public MutableLiveData<BaseResponse<CaptchaData>>  captchaResult = new MutableLiveData<>();
    public MutableLiveData<BaseResponse<PassportBean>>  passportResult = new MutableLiveData<>();
    public MutableLiveData<PassportLoginData> passportLoginData = new MutableLiveData<>();
    public MutableLiveData<BaseResponse<UserInfo>> userReducedResult = new MutableLiveData<>();
    public MutableLiveData<BaseResponse<List<ReducedItem>>> reducedListResult = new MutableLiveData<>();
    public MutableLiveData<BaseResponse<String>> tokenResult = new MutableLiveData<>();
    public MutableLiveData<BaseResponse<QuickConfig>> quickConfigResult = new MutableLiveData<>();
    public MutableLiveData<BaseResponse<NoticeList>> noticeListResult = new MutableLiveData<>();
    public SendCodeRepository sendCodeRepo = new SendCodeRepository();

    public PassportLoginRepository passportLoginRepo = new PassportLoginRepository();
    public PasswordLoginRepository passwordLoginRepo = new PasswordLoginRepository();
    public CodeLoginRepository codeLoginRepo = new CodeLoginRepository();
    public QuickLoginRepository quickLoginRepo = new QuickLoginRepository();
    public UserReducedRepository userReducedRepo = new UserReducedRepository();
    public ReducedListRepository reducedListRepo = new ReducedListRepository();
    public SmsVerifyRepository smsVerifyRepo = new SmsVerifyRepository();
    public QuickConfigRepository quickConfigRepo = new QuickConfigRepository();


    /**
     * The outcome goes only to requestCallback, typed DefaultData; it is not posted to
     * sendCodeResult.
     */
    public void sendCode(SendCodeRequest sendCodeRequest, BaseRepository.RepoCallback<DefaultData> requestCallback) {
        sendCodeRepo.execute(sendCodeRequest, requestCallback);
    }

    public void loadReducedList(){
        BaseRequest param = new BaseRequest();
        // Sends an empty BaseRequest each time. The result is posted to reducedListResult.
        this.reducedListRepo.load(param, reducedListResult);
    }

    /**
     * Calls the API service directly, with no repository: the configured base URL plus the params
     * built from an empty BaseRequest. The result is posted to noticeListResult.
     */
    public void loadNoticeList() {
        BaseRequest param = new BaseRequest();
        ((LiveDataRequest) new LiveDataRequest<>().request(ApiServiceLocator.getApiService().noticeList(ApiConfig.holder.getUrl(), ApiConfig.holder.buildParams(param))))
                .toLiveData(noticeListResult);
    }

    /**
     * Posts into userReducedResult, so repeated calls overwrite one another and observers see only
     * the last response.
     */
    public void fetchUserReduced(UserReducedRequest userReducedRequest) {
        this.userReducedRepo.load(userReducedRequest, userReducedResult);
    }


    /**
     * The request argument is an empty string, so this login takes no input from the caller; the
     * result arrives only through requestCallback.
     */
    public void loginWithPassport(BaseRepository.RepoCallback<PassportLoginData> requestCallback){
        this.passportLoginRepo.execute("", requestCallback);
    }

    // 验证码登录
    public void loginByCode(CodeLoginRequest loginRequest, BaseRepository.RepoCallback<PassportLoginData> requestCallback) {
        // The code, password and quick logins all report PassportLoginData, so one callback type
        // can handle each of them.
        this.codeLoginRepo.execute(loginRequest, requestCallback);
    }

    // 账号密码登录
    public void loginByPassword(LoginRequest loginRequest, BaseRepository.RepoCallback<PassportLoginData> requestCallback) {
        this.passwordLoginRepo.execute(loginRequest, requestCallback);
    }

    // 快速登录
    public void loginByQuick(LoginRequest loginRequest, BaseRepository.RepoCallback<PassportLoginData> requestCallback) {
        // Takes the same LoginRequest type as loginByPassword, but the request goes to
        // quickLoginRepo.
        this.quickLoginRepo.execute(loginRequest, requestCallback);
    }

    public void fetchQuickConfig(QuickConfigRepository.Callback callback) {
        // The callback is set before load so it is in place when the request runs. Since
        // quickConfigRepo is shared, a later call replaces the callback of an earlier one.
        quickConfigRepo.setCallback(callback);
        quickConfigRepo.load(new BaseRequest(), quickConfigResult);
    }

    public void verifySmsCode(SmsVerifyRequest request) {
        // The result is posted into tokenResult, typed BaseResponse of String.
        smsVerifyRepo.load(request, tokenResult);
    }


}
