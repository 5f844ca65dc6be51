/*
 * Runs the phone-number login screen. It first finds out whether one-key login is possible, either
 * from a result passed in the intent or by asking the passport SDK, and then shows the one-key
 * view or the SMS code form; a WeChat login can also lead into a phone-binding step. The screen in
 * view is held in loginStatus, and each screen left behind is pushed onto loginStatusStack so back
 * steps can pop it. A non-null getCodeStatus marks that the code-entry step is showing. One
 * Handler runs two timers: message 1 counts down the resend delay, and message 2 limits the wait
 * for the one-key check. Network results come back through chains of small callback classes, each
 * holding the link before it, and end in requestLogin or handleLoginError.
 */
package hy.sohu.com.app.login.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.passport.common.QuickCallBack;
import com.sohu.passport.core.beans.DefaultData;
import com.sohu.passport.core.beans.PassportLoginData;
import com.sohu.passport.exception.ResultDetailException;
import com.sohu.passport.sdk.CanUseQuickData;
import com.sohu.passport.sdk.PassportSDKUtil;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.HyVideoPlayer;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.ad.SplashAdStackedObserver;
import hy.sohu.com.app.login.bean.LoginByWechatRequest;
import hy.sohu.com.app.login.bean.UserReducedRequest;
import hy.sohu.com.app.login.passport.bean.SendCodeRequest;
import hy.sohu.com.app.login.utils.StrokeGradientLRDrawable;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import hy.sohu.com.login.bean.WxLoginResponse;
import hy.sohu.com.ui_lib.common.utils.SoftInputUtils;
import hy.sohu.com.ui_lib.vercode.HyVerificationCodeEditText;
import hy.sohu.com.ui_lib.widgets.PhoneNumberEditText;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickGuard;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.DeviceRequestParams;
import unnamed.HyAdManager;
import unnamed.IconBitmapFactory;
import hy.sohu.com.ui_lib.loading.LoadingUtils;
import unnamed.Logger2;
import unnamed.NetworkUtil2;
import hy.sohu.com.report_module.ReportManager;
import unnamed.RequestSignUtil;
import unnamed.ResultCallback;
import unnamed.Unregistrable;
import unnamed.BaseDialogFragment;
import unnamed.WebPageLauncher;
import unnamed.StringUtil2;
import unnamed.DialogHelper2;
import unnamed.ToastUtil;
import unnamed.LoginPreferences;
import unnamed.VerificationCodeListener;
import unnamed.ViewTransitionUtils;
import unnamed.ButtonClickBinder;
import unnamed.CidManager;
import unnamed.SimpleCallback;
import unnamed.StatEvent;
import unnamed.ViewUtil;
import unnamed.WxLoginManager;

/**
 * Activity for the mobile login flow. It is its own click listener for the mobile, WeChat,
 * other-login-tip and no-SMS-code views. Shared views such as loadingBar, blankPage, backImage,
 * animPartLayout and the login button helpers come from LoginBaseActivity.
 */
public class LoginMobileActivity extends LoginBaseActivity implements View.OnClickListener {

    private PhoneNumberEditText phoneEditText;
    private ImageView clearButton;
    private RelativeLayout getCodeLayout;
    private HyVerificationCodeEditText verifyCodeEditText;
    private ImageView pasteCodeButton;
    private RelativeLayout mobileBgLayout;
    private RelativeLayout onekeyLayout;
    private LinearLayout mobileLoginContainer;
    private TextView onekeyPhoneText;
    private TextView onekeyBindTipText;
    private TextView bindTipText2;

    /**
     * Phone number and operator code of the one-key candidate. switchLoginStatus passes them to
     * showOnekeyPhone whenever it returns to ONEKEY or ONEKEY_BIND.
     */
    private String phone;
    private String operator;

    /**
     * Set only when the user confirms an image code in the captcha dialog, and cleared when that
     * dialog is dismissed. While it is non-null, send-code results can dismiss the dialog or
     * refresh its image.
     */
    private VerifyCodeDialog imageCodeDialog;
    private Handler handler;
    private Unregistrable eventBusRegistration;
    /**
     * Set when the WeChat flow starts and cleared by either WeChat result callback. If it is still
     * set in onResume, the user came back without a result, so the blank page is hidden after a
     * delay.
     */
    private boolean wechatLoginPending = false;  //微信点击返回显示空页面

    /**
     * Becomes true once the main login part has been moved to the top of the screen. It stops that
     * move from repeating and tells the panel-switch animations where the part currently sits.
     */
    private boolean keyboardAdjusted = false;  //软键盘动画状态
    private boolean keyboardVisible = false;  //软键盘显示状态
    /**
     * Stays true until the one-key wait times out. After that, late SDK answers are ignored so
     * they cannot replace the fallback LOGIN screen.
     */
    private boolean quickLoginRetryable = true;  //等待返回数据状态
    /**
     * Number of message-2 ticks to wait. The first tick is sent with no delay, so going from 6
     * down to 0 takes about five seconds: 5 at once, then 4, 3, 2, 1 and 0 one second apart.
     */
    private int quickLoginRetryCount = 6; //quickLoginRetryable 超过6秒返回false，显示界面

    private int closeExitAnim = R.anim.out_to_right;
    private int openEnterAnim = R.anim.in_from_right;

    /**
     * Seconds left before another code may be requested. Each message-1 tick subtracts one, and a
     * value of zero or below ends the chain and re-enables the button.
     */
    private int codeCountdown = 60;  //验证码倒计时
    /**
     * True while a typed code is being checked. Countdown ticks then leave the button text alone
     * and do not re-enable it. handleLoginError and onAccountBannedEvent clear it.
     */
    private boolean resendLocked = false; //确定验证码，等待返回结果状态

    /**
     * Used as the voice flag of sendLoginCode when requestVerifyCode sends a code. The no-SMS-code
     * click sets it, and doLogin and goBackStep clear it.
     */
    private boolean noSmsCodeRequest = false; //无验证码发送
    /**
     * Null while the phone or one-key form is showing. showVerifyCodeStep sets it to BIND or
     * LOGIN, and resetToLoginState clears it. doLogin, goBackStep, onAccountBannedEvent and the
     * code-login callback all branch on it.
     */
    private GetCodeStatus getCodeStatus = null;

    /**
     * History of screens. A forward switch pushes the status being left, and goBackStep pops the
     * last entry and shows it. When the list is empty, back steps hide the back image.
     */
    private List<LoginStatus> loginStatusStack = new ArrayList<>();

    /**
     * Stays true only if the intent carried a non-empty phone, a non-empty operator and a true
     * success flag. startQuickLogin then uses those values without asking the SDK.
     */
    private boolean onekeySuccess = false;

    /**
     * Screen states. LOGIN and LOGIN_SMS both show the phone form, but only LOGIN_SMS shows the
     * close button. LOGIN_BIND shows the phone form for binding the WeChat account. ONEKEY and
     * ONEKEY_BIND show the one-key number.
     */
    public enum LoginStatus {
        LOGIN,
        LOGIN_SMS,
        ONEKEY,
        LOGIN_BIND,
        ONEKEY_BIND
    }

    /**
     * Decides which request a completed code leads to. BIND sends loginByWechat with the stored
     * WeChat data, and LOGIN sends a plain login.
     */
    public enum GetCodeStatus {
        LOGIN,
        BIND,
    }

    @Override
    public int getOpenEnterAnim() {
        return openEnterAnim;
    }

    @Override
    public int getCloseExitAnim() {
        return closeExitAnim;
    }


    @Override
    public int getLoginContentLayoutResId() {
        return R.layout.layout_login_mobile;
    }

    @Override
    public void initData() {
        super.initData();
    }


    /**
     * Built in initView from intent extras. startQuickLogin hands it to its callback once and then
     * sets it to null.
     */
    private CanUseQuickData quickLoginData;
    /**
     * Text that the paste button copies into the code field when it is not blank.
     */
    private String clipboardCode;

    /**
     * The enter animation is chosen before super.initView. The handler is created before findViews
     * and startQuickLogin, because startQuickLogin sends handler messages and touches the found
     * views.
     */
    @Override
    public void initView() {
        // For fromPage -2 the screen opens without an enter animation; the value is changed before
        // super.initView runs.
        if (fromPage == -2) {
            openEnterAnim = 0;
        }
        super.initView();
        // These locals shadow the fields. The fields are written only when all three extras are
        // valid; otherwise onekeySuccess is forced to false so the SDK path runs.
        String phone = getIntent().getStringExtra("login_onekey_phone");
        String operator = getIntent().getStringExtra("login_onekey_operator");
        onekeySuccess = getIntent().getBooleanExtra("login_onekey_success", false);
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(operator) || !onekeySuccess) {
            onekeySuccess = false;
        } else {
            this.phone = phone;
            this.operator = operator;
            quickLoginData = new CanUseQuickData(phone, operator);
        }
        // Returning false lets the Handler's own handleMessage run afterwards, which does nothing
        // for a plain Handler.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // Resend countdown. With codeCountdown at 60, the first tick shows "59s后重新获取"
                    // and disables the button and the no-SMS-code link. At 0 the button reads "get
                    // code again" and is enabled, unless resendLocked holds while a code is
                    // checked.
                    case 1:
                        codeCountdown--;
                        if (codeCountdown <= 0) {
                            if (!resendLocked) {
                                setLoginButtonEnabled(true);
                                setLoginButtonText(getResources().getString(R.string.login_get_code_again));
                                setVerifyCodeEnabled(true);
                            }
                        } else {
                            setVerifyCodeEnabled(false);
                            setLoginButtonEnabled(false);
                            if (!resendLocked) {
                                setLoginButtonText(codeCountdown + "s后重新获取");
                            }
                            // The tick is rescheduled only while the count is above zero, so the
                            // chain ends by itself once it reaches zero.
                            handler.sendMessageDelayed(createMessage(1), 1000);
                        }
                        break;
                    // Timeout for the one-key check. When the count runs out, the login views are
                    // shown, later SDK answers are blocked and the screen falls back to LOGIN.
                    case 2:
                        quickLoginRetryCount--;
                        if (quickLoginRetryCount <= 0) {
                            showLoginViews();
                            quickLoginRetryable = false;
                            switchLoginStatus(loginStatus = LoginStatus.LOGIN);
                            handler.removeMessages(2);
                        } else {
                            handler.sendMessageDelayed(createMessage(2), 1000);
                        }
                        break;
                }
                return false;
            }
        });
        findViews();
        startQuickLogin();
    }


    /**
     * Acts only during the code step. It zeroes the countdown, unlocks resending and clears the
     * typed code, and the immediate tick then re-enables the resend button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountBannedEvent(LoginPageEvent loginPageEvent) {
        if (getCodeStatus != null) {
            codeCountdown = 0;
            resendLocked = false;
            verifyCodeEditText.setText("");
            handler.sendMessage(createMessage(1));
        }
    }

    /**
     * Hides the loading bar and reveals the other-login row and the main animated part. Both SDK
     * outcomes call it first.
     */
    private void showLoginViews() {
        loadingBar.hide();
        otherLoginLayout.setVisibility(View.VISIBLE);
        animPartLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Works out whether one-key login is available. If the intent already brought a result,
     * success is reported at once; otherwise the SDK is asked while the message-2 timeout runs in
     * parallel.
     */
    private void startQuickLogin() {
        QuickCallBack quickCallBack = new QuickCallBack() {
            @Override
            public void onSuccess(Object data) {
                onQuickLoginInfo((CanUseQuickData) data);
            }

            // Acts only before the timeout. It cancels the timer, and operator codes "00", "01"
            // and "02" switch to ONEKEY with the number shown; any other code re-applies the
            // current loginStatus.
            public void onQuickLoginInfo(CanUseQuickData data) {
                showLoginViews();
                if (quickLoginRetryable) {
                    handler.removeMessages(2);
                    switch (data.operator) {
                        case "00":
                            loginStatus = LoginStatus.ONEKEY;  //中国移动
                            showOnekeyLogin();
                            showOnekeyPhone(data.phone, data.operator);
                            break;
                        case "01":
                            loginStatus = LoginStatus.ONEKEY;  //中国电信
                            showOnekeyLogin();
                            showOnekeyPhone(data.phone, data.operator);
                            break;
                        case "02":
                            loginStatus = LoginStatus.ONEKEY;  //中国联通
                            showOnekeyLogin();
                            showOnekeyPhone(data.phone, data.operator);
                            break;
                        default:
                            switchLoginStatus(loginStatus);
                            break;
                    }

                }
            }

            @Override
            public void onFailure(ResultDetailException e) {
                showLoginViews();
                Logger2.info("gjlogin", "一键登录失败:" + e.getCode() + " " + e.getMessage());
                if (quickLoginRetryable) {
                    handler.removeMessages(2);
                    switchLoginStatus(loginStatus);
                }
            }
        };

        // Fast path: quickLoginData is cleared after use, so a later call would pass null.
        if (onekeySuccess) {
            quickCallBack.onSuccess(quickLoginData);
            quickLoginData = null;
        } else {
            // A synthetic failure runs before LoadingUtils.show, because its showLoginViews call
            // hides loadingBar. This sets up the current status's views while the bar stays
            // visible for the real SDK check.
            quickCallBack.onFailure(new ResultDetailException(""));
            LoadingUtils.show(loadingBar);
            // Starts the timeout with no delay; the first tick brings the count from 6 to 5.
            handler.sendMessage(createMessage(2));
            try {
                PassportSDKUtil.getInstance().canIUseQuickLogin(HyApp.getContext(), quickCallBack);
            } catch (Exception e) {
                showLoginViews();
                if (quickLoginRetryable) {
                    handler.removeMessages(2);
                    switchLoginStatus(loginStatus);
                }
            }
        }

    }


    /**
     * Handles the four views that use this listener; the rapid-click guard applies to every case
     * except the no-SMS-code link.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Asks for a voice code with a fresh 60-second countdown. The flag stays set, so
            // requestVerifyCode also sends voice codes until it is cleared.
            case R.id.noSmsCode:
                StatEvent noSmsCodeEvent = new StatEvent();
                noSmsCodeEvent.setSourceId(4);
                ReportManager.getInstance().reportEvent(noSmsCodeEvent);
                noSmsCodeRequest = true;
                codeCountdown = 60;
                sendLoginCode(true, null, null);
                break;
            case R.id.tv_login_other_tip:
                if (ClickGuard.isFastDoubleClick()) {
                    break;
                }
                updateLoginAnimation();
                showOtherLoginTip();
                break;
            case R.id.ll_login_wechat:
                if (ClickGuard.isFastDoubleClick()) {
                    break;
                }
                showLoginPanel();
                // With no earlier screen to return to, the back image is hidden.
                if (loginStatusStack.isEmpty()) {
                    backImage.setVisibility(View.GONE);
                }
                // Covers the screen with the blank page, then fetches the cid before WeChat auth
                // starts through WechatLoginCallback.
                wechatLoginPending = true;
                showBlankPage();
                CidManager.fetchCid(new WechatLoginCallback(this));
                break;
            case R.id.ll_login_mobile:
                if (ClickGuard.isFastDoubleClick()) {
                    break;
                }
                showLoginPanel();
                // If the main part is already at the top, the code field gets focus and the part
                // is moved to the top again.
                if (keyboardAdjusted) {
                    focusVerifyCode();
                    if (disposable != null) {
                        disposable.transMainLoginPart2ScreenTop(animPartLayout);
                    }
                }
                // From ONEKEY_BIND the phone path becomes LOGIN_BIND, so the WeChat data stays in
                // use for binding. From any other state it becomes LOGIN_SMS. In both cases the
                // state being left is pushed for goBackStep.
                if (loginStatus == LoginStatus.ONEKEY_BIND) {
                    loginStatusStack.add(loginStatus);
                    switchLoginStatus(loginStatus = LoginStatus.LOGIN_BIND);
                } else {
                    loginStatusStack.add(loginStatus);
                    switchLoginStatus(loginStatus = LoginStatus.LOGIN_SMS);
                }
                break;
        }
    }


    /**
     * Handles the login button. In the code step it resends the code. In a one-key state it runs a
     * one-key login or bind after fetching the cid. In a phone-form state it checks the number and
     * requests a code.
     */
    @Override
    public void doLogin() {
        if (ClickGuard.isFastDoubleClick()) {
            return;
        }
        // In the code step the button means "send again": an SMS code, not voice, with the count
        // reset to 60.
        if (getCodeStatus != null) {//短信验证码登录
            StatEvent codeEvent = new StatEvent();
            codeEvent.setSourceId(3);
            ReportManager.getInstance().reportEvent(codeEvent);
            noSmsCodeRequest = false;
            codeCountdown = 60;
            sendLoginCode(false, null, null);
        } else if (loginStatus != LoginStatus.LOGIN
                && loginStatus != LoginStatus.LOGIN_BIND
                && loginStatus != LoginStatus.LOGIN_SMS) {
            // ONEKEY and ONEKEY_BIND both reach this branch. The blank page covers the screen
            // until a result hides it or requestLogin goes on.
            showBlankPage();
            CidManager.fetchCid(new CidManager.CidCallback() {
                @Override
                public void onSuccess(String cid) {
                    // A plain one-key login drops any earlier WeChat data, so a later code-entry
                    // step uses the LOGIN path.
                    if (loginStatus == LoginStatus.ONEKEY) {

                        wxLoginData = null;

                        setLoginButton(false, getString(R.string.login_loding));
                        // Network failures and non-success statuses are reported under event 156,
                        // and each restores the one-key button and hides the blank page.
                        loginViewModel.quickLogin(new ResultCallback() {
                            @Override
                            public void onStatus(int status, String msg) {
                                reportLoginEvent(156, 2, status, msg);
                                setLoginButton(true, getString(R.string.login_one_key));
                                ToastUtil.showToastByResId(HyApp.getContext(), R.string.tip_network_error);
                                hideBlankPage();
                            }

                            @Override
                            public void onSuccess(Object obj) {
                                PassportLoginData passportLoginData = (PassportLoginData) obj;
                                // On success the passport id from the response becomes the user id
                                // for requestLogin.
                                if (passportLoginData.isSuccessful()) {
                                    reducedRequest = new UserReducedRequest();
                                    reducedRequest.setUser_id(passportLoginData.data.passport);
                                    requestLogin(reducedRequest);
                                } else if (passportLoginData.isServerError()) {
                                    reportLoginEvent(156, 2, passportLoginData.getStatus(), passportLoginData.getMessage());
                                    setLoginButton(true, getString(R.string.login_one_key));
                                    hideBlankPage();
                                    ToastUtil.showRetryToast(HyApp.getContext());
                                } else {
                                    switch (passportLoginData.getStatus()) {
                                        // Statuses 40101 and 40102 show a toast and open the login
                                        // screen again in LOGIN_SMS for the same mobile, so the
                                        // user can finish by code.
                                        case 40101:
                                        case 40102:
                                            reportLoginEvent(156, 2, passportLoginData.getStatus(), passportLoginData.getMessage());
                                            hideBlankPage();
                                            setLoginButton(true, getString(R.string.login_one_key));
                                            ToastUtil.showToastText(HyApp.getContext(), "登录错误，请通过短信验证码登录");
                                            ActivityModel.toLoginMobileActivity(mContext, mobile, dataUri, LoginStatus.LOGIN_SMS, null);
                                            break;
                                        default:
                                            reportLoginEvent(156, 2, passportLoginData.getStatus(), passportLoginData.getMessage());
                                            setLoginButton(true, getString(R.string.login_one_key));
                                            hideBlankPage();
                                            ToastUtil.showToastText(HyApp.getContext(), getString(R.string.login_failed) + "(" + passportLoginData.getStatus() + ")");
                                            break;
                                    }
                                }
                            }
                        });
                    } else if (loginStatus == LoginStatus.ONEKEY_BIND) {  //一键登录，本机号码绑定该账号
                        // Binding needs the WeChat data saved by an earlier WeChat login. Without
                        // it the button is restored and no bind request is sent.
                        setLoginButton(false, getString(R.string.login_binding));
                        if (wxLoginData == null) {
                            setLoginButton(true, getString(R.string.login_one_key_bind));
                            return;
                        }
                        LoginByWechatRequest mLoginByWechatRequest = new LoginByWechatRequest();
                        mLoginByWechatRequest.setOpenid(wxLoginData.openid);
                        mLoginByWechatRequest.setOpenkey(wxLoginData.openkey);
                        mLoginByWechatRequest.setUserid(wxLoginData.unionid);
                        mLoginByWechatRequest.setAccesstoken(wxLoginData.access_token);
                        // Bind outcomes are reported under event 159, and each non-success path
                        // restores the bind button and hides the blank page.
                        loginViewModel.bindWechat(mLoginByWechatRequest, new ResultCallback() {
                            @Override
                            public void onStatus(int status, String msg) {
                                reportLoginEvent(159, 2, status, msg);
                                hideBlankPage();
                                ToastUtil.showToastByResId(HyApp.getContext(), R.string.tip_network_error);
                                setLoginButton(true, getString(R.string.login_one_key_bind));
                            }

                            @Override
                            public void onSuccess(Object obj) {
                                PassportLoginData passportLoginData = (PassportLoginData) obj;
                                if (passportLoginData.isSuccessful()) {
                                    reducedRequest = new UserReducedRequest();
                                    reducedRequest.setUser_id(passportLoginData.data.passport);
                                    requestLogin(reducedRequest);
                                } else if (passportLoginData.isServerError()) {
                                    reportLoginEvent(159, 2, passportLoginData.getStatus(), passportLoginData.getMessage());
                                    hideBlankPage();
                                    setLoginButton(true, getString(R.string.login_one_key_bind));
                                    ToastUtil.showRetryToast(HyApp.getContext());
                                } else {
                                    switch (passportLoginData.getStatus()) {
                                        // Status 40321 shows the bind-limit message. Statuses
                                        // 40101 and 40102 reopen the screen in LOGIN_BIND,
                                        // carrying wxLoginData so binding can go on by code.
                                        case 40321:
                                            reportLoginEvent(159, 2, passportLoginData.getStatus(), passportLoginData.getMessage());
                                            hideBlankPage();
                                            setLoginButton(true, getString(R.string.login_one_key_bind));
                                            ToastUtil.showToastByResId(HyApp.getContext(), R.string.login_failed_bind_phone_arrive_max);
                                            break;
                                        case 40102:
                                        case 40101:
                                            reportLoginEvent(159, 2, passportLoginData.getStatus(), passportLoginData.getMessage());
                                            hideBlankPage();
                                            setLoginButton(true, getString(R.string.login_one_key_bind));
                                            ToastUtil.showToastText(HyApp.getContext(), "登录错误，请通过短信验证码绑定");
                                            ActivityModel.toLoginMobileActivity(mContext, mobile, dataUri, LoginMobileActivity.LoginStatus.LOGIN_BIND, wxLoginData);
                                            break;
                                        default:
                                            reportLoginEvent(159, 2, passportLoginData.getStatus(), passportLoginData.getMessage());
                                            hideBlankPage();
                                            setLoginButton(true, getString(R.string.login_one_key_bind));
                                            ToastUtil.showToastText(HyApp.getContext(), getString(R.string.login_failed) + "(" + passportLoginData.getStatus() + ")");
                                            break;
                                    }
                                }
                            }
                        });

                    }
                }

                @Override
                public void onFailure(String reason, int status) {
                    if (LoginMobileActivity.this.loginStatus == LoginStatus.ONEKEY) {
                        reportLoginEvent(156, 2, status, "cid获取失败|||" + reason);
                    } else {
                        reportLoginEvent(159, 2, status, "cid获取失败|||" + reason);
                    }
                    hideBlankPage();
                    ToastUtil.showToastByResId(HyApp.getContext(), R.string.login_failed);
                }
            });
        } else {
            // Phone-form path: the digits are read from the field into the shared mobile field,
            // which later requests also use.
            ReportManager.getInstance().reportClick(2);
            mobile = phoneEditText.getPhoneText();
            if (isPhoneValid()) {
                // LOGIN_BIND keeps wxLoginData, because the typed code will be sent together with
                // it. The other phone states clear it so the code leads to a plain login.
                if (loginStatus == LoginStatus.LOGIN_BIND) {
                    requestVerifyCode();
                } else {
                    wxLoginData = null;
                    requestVerifyCode();
                }
            } else {
                // An empty field and a malformed number get different toasts.
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtil.showToastByResId(HyApp.getContext(), R.string.login_phnum_empty);
                } else {
                    ToastUtil.showToastByResId(HyApp.getContext(), R.string.login_phnum_error);
                }
            }
        }

    }

    /**
     * First link of the WeChat chain. Once a cid arrives, it starts WeChat auth with a lambda that
     * signs the returned parameters with a new DeviceRequestParams, then passes the result to
     * WechatLoginResultCallback.
     */
    private class WechatLoginCallback implements CidManager.CidCallback {
        private final LoginMobileActivity activity;

        WechatLoginCallback(LoginMobileActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String cid) {
            DeviceRequestParams deviceRequestParams = new DeviceRequestParams();
            WxLoginManager.INSTANCE.startWxLogin(activity.mContext,
                    resMap -> RequestSignUtil.COMPANION.signWithParams(deviceRequestParams, resMap),
                    new WechatLoginResultCallback(this));
        }

        @Override
        public void onFailure(String reason, int status) {
            // WeChat events are reported under 157 on the ONEKEY screen and under 158 otherwise;
            // the same split is used through the whole chain.
            if (activity.loginStatus == LoginStatus.ONEKEY) {
                activity.reportLoginEvent(157, 2, status, "cid获取失败|||" + reason);
            } else {
                activity.reportLoginEvent(158, 2, status, "cid获取失败|||" + reason);
            }
            activity.hideBlankPage();
            ToastUtil.showToastByResId(HyApp.getContext(), R.string.login_failed);
        }
    }

    /**
     * Second link: it receives the WeChat auth result and, on success, sends the server login.
     */
    private class WechatLoginResultCallback implements WxLoginManager.LoginCallback {
        private final WechatLoginCallback callback;

        WechatLoginResultCallback(WechatLoginCallback callback) {
            this.callback = callback;
        }


        @Override
        public void onLoginSuccess(WxLoginResponse response) {
            // The pending flag is cleared first, so onResume does not hide the blank page while
            // the server login is running.
            callback.activity.wechatLoginPending = false;
            // The response is saved in wxLoginData. The ONEKEY_BIND button and the BIND code path
            // read it later to bind the phone.
            callback.activity.wxLoginData = response;
            LoginByWechatRequest mLoginRequest = new LoginByWechatRequest();
            mLoginRequest.setOpenid(callback.activity.wxLoginData.openid);
            mLoginRequest.setOpenkey(callback.activity.wxLoginData.openkey);
            mLoginRequest.setUserid(callback.activity.wxLoginData.unionid);
            mLoginRequest.setAccesstoken(callback.activity.wxLoginData.access_token);
            callback.activity.loginViewModel.loginByWechat(mLoginRequest, new WechatLoginServerCallback(this));
        }

        @Override
        public void onLoginError(String errorInfo) {
            callback.activity.wechatLoginPending = false;
            Logger2.debug("gjlogin", "onLoginFail " + errorInfo);
            callback.activity.hideBlankPage();

            // The error string "weixin not install" gets no toast. Every error is still reported
            // with status 0.
            if (!errorInfo.equals("weixin not install")) {
                ToastUtil.showToastByResId(HyApp.getContext(), R.string.login_failed);
            }

            if (callback.activity.loginStatus == LoginStatus.ONEKEY) {
                callback.activity.reportLoginEvent(157, 2, 0, "微信授权失败," + errorInfo);
            } else {
                callback.activity.reportLoginEvent(158, 2, 0, "微信授权失败," + errorInfo);
            }
        }
    }

    /**
     * Last link: it maps the server's answer to the WeChat login.
     */
    private class WechatLoginServerCallback implements ResultCallback {
        private final WechatLoginResultCallback resultCallback;

        WechatLoginServerCallback(WechatLoginResultCallback resultCallback) {
            this.resultCallback = resultCallback;
        }

        @Override
        public void onStatus(int status, String msg) {
            if (resultCallback.callback.activity.loginStatus == LoginStatus.ONEKEY) {
                resultCallback.callback.activity.reportLoginEvent(157, 2, status, msg);
            } else {
                resultCallback.callback.activity.reportLoginEvent(158, 2, status, msg);
            }
            resultCallback.callback.activity.hideBlankPage();
            ToastUtil.showToastByResId(HyApp.getContext(), R.string.tip_network_error);
        }

        @Override
        public void onSuccess(Object result) {
            onLoginResult((PassportLoginData) result);
        }

        public void onLoginResult(PassportLoginData passportLoginData) {
            Logger2.debug("gjlogin", "onSuccess ");
            if (passportLoginData.isSuccessful()) {
                resultCallback.callback.activity.reducedRequest = new UserReducedRequest();
                resultCallback.callback.activity.reducedRequest.setUser_id(passportLoginData.data.passport);
                resultCallback.callback.activity.requestLogin(resultCallback.callback.activity.reducedRequest);
            } else if (passportLoginData.isServerError()) {
                if (resultCallback.callback.activity.loginStatus == LoginStatus.ONEKEY) {
                    resultCallback.callback.activity.reportLoginEvent(157, 2, passportLoginData.getStatus(), passportLoginData.getMessage());
                } else {
                    resultCallback.callback.activity.reportLoginEvent(158, 2, passportLoginData.getStatus(), passportLoginData.getMessage());
                }
                resultCallback.callback.activity.hideBlankPage();
                ToastUtil.showRetryToast(HyApp.getContext());

            } else if (passportLoginData.getStatus() == 40323) {
                // On status 40323 the result is reported through reportLoginResult with 1, and the
                // flow moves to a bind screen instead of failing.
                if (resultCallback.callback.activity.loginStatus == LoginStatus.ONEKEY) {
                    ReportManager.getInstance().reportLoginResult(157, 1);
                } else {
                    ReportManager.getInstance().reportLoginResult(158, 1);
                }

                resultCallback.callback.activity.hideBlankPage();
                // LOGIN goes to LOGIN_BIND. ONEKEY and LOGIN_SMS go to ONEKEY_BIND. In both cases
                // the old state is pushed. From LOGIN_BIND or ONEKEY_BIND nothing switches, and
                // only the blank page is hidden.
                if (resultCallback.callback.activity.loginStatus == LoginStatus.LOGIN) {
                    resultCallback.callback.activity.loginStatusStack.add(resultCallback.callback.activity.loginStatus);
                    resultCallback.callback.activity.switchLoginStatus(resultCallback.callback.activity.loginStatus = LoginStatus.LOGIN_BIND);
                } else if (resultCallback.callback.activity.loginStatus == LoginStatus.ONEKEY
                        || resultCallback.callback.activity.loginStatus == LoginStatus.LOGIN_SMS) {
                    resultCallback.callback.activity.loginStatusStack.add(resultCallback.callback.activity.loginStatus);
                    resultCallback.callback.activity.switchLoginStatus(resultCallback.callback.activity.loginStatus = LoginStatus.ONEKEY_BIND);
                }

            } else {
                resultCallback.callback.activity.hideBlankPage();

                ToastUtil.showToastText(HyApp.getContext(), resultCallback.callback.activity.getString(R.string.login_failed) + "(" + passportLoginData.getStatus() + ")");
                if (resultCallback.callback.activity.loginStatus == LoginStatus.ONEKEY) {
                    resultCallback.callback.activity.reportLoginEvent(157, 2, passportLoginData.getStatus(), passportLoginData.getMessage());
                } else {
                    resultCallback.callback.activity.reportLoginEvent(158, 2, passportLoginData.getStatus(), passportLoginData.getMessage());
                }
            }
        }
    }

    /**
     * Watches the code field; only a completed code triggers work.
     */
    private class VerifyCodeChangeListener implements VerificationCodeListener {
        private final LoginMobileActivity activity;

        VerifyCodeChangeListener(LoginMobileActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCodeChanged(CharSequence code, int position, int count, int before) {
        }

        @Override
        public void onCodeComplete(CharSequence code) {
            LoginByWechatRequest mLoginRequest = new LoginByWechatRequest();
            mLoginRequest.setMcode(code.toString());
            mLoginRequest.setMobile(activity.mobile);
            // Zeroing the count and the stored send time makes the next requestVerifyCode send a
            // fresh code: with the time stored as 0, the elapsed time is the whole current epoch
            // in seconds, far above 60.
            activity.codeCountdown = 0;
            LoginPreferences.setGetCodeTime(activity.mContext, 0);

            if (SoftInputUtils.isSoftInputActive(activity)) {
                SoftInputUtils.hideSoftInputForActivity(activity, null);
            }

            activity.showBlankPage();
            // While locked, countdown ticks do not re-enable or relabel the button;
            // handleLoginError unlocks it on failure.
            activity.resendLocked = true;

            if (activity.loginStatus == LoginStatus.LOGIN_BIND) {
                activity.setLoginButton(false, activity.getResources().getString(R.string.login_binding_loding));
            } else {
                activity.setLoginButton(false, activity.getResources().getString(R.string.login_loding));
            }

            // The request and this listener travel down the chain, so later links can reach the
            // activity.
            CidManager.fetchCid(new VerifyCodeLoginCallback(this, mLoginRequest));
        }
    }

    /**
     * Chooses the request by getCodeStatus. BIND sends loginByWechat with the stored WeChat fields
     * added to the code request, and LOGIN sends login.
     */
    private class VerifyCodeLoginCallback implements CidManager.CidCallback {
        private final VerifyCodeChangeListener changeListener;
        private final LoginByWechatRequest mLoginRequest;

        VerifyCodeLoginCallback(VerifyCodeChangeListener changeListener, LoginByWechatRequest mLoginRequest) {
            this.changeListener = changeListener;
            this.mLoginRequest = mLoginRequest;
        }


        @Override
        public void onSuccess(String cid) {
            // In the BIND branch, nothing is sent if wxLoginData is null.
            if (changeListener.activity.getCodeStatus == GetCodeStatus.BIND) {
                if (changeListener.activity.wxLoginData != null) {
                    mLoginRequest.setOpenid(changeListener.activity.wxLoginData.openid);
                    mLoginRequest.setOpenkey(changeListener.activity.wxLoginData.openkey);
                    mLoginRequest.setUserid(changeListener.activity.wxLoginData.unionid);
                    mLoginRequest.setAccesstoken(changeListener.activity.wxLoginData.access_token);
                    changeListener.activity.loginViewModel.loginByWechat(mLoginRequest, new VerifyCodeLoginSuccessCallback(this));
                }
            } else {
                changeListener.activity.loginViewModel.login(mLoginRequest, new VerifyCodeLoginFailCallback(this));
            }
        }

        @Override
        public void onFailure(String reason, int status) {
            // A cid failure goes through the shared error path, which reports it, unlocks
            // resending and hides the blank page.
            changeListener.activity.handleLoginError(changeListener.activity.getString(R.string.login_failed), status, changeListener.activity.getString(R.string.get_cid_failed) + "|||" + reason);
        }
    }

    /**
     * Maps results of the BIND-path loginByWechat request. Most statuses get fixed literal texts,
     * and 40003 and 40321 use string resources.
     */
    private class VerifyCodeLoginSuccessCallback implements ResultCallback {
        private final VerifyCodeLoginCallback resultCallback;

        VerifyCodeLoginSuccessCallback(VerifyCodeLoginCallback resultCallback) {
            this.resultCallback = resultCallback;
        }

        @Override
        public void onSuccess(Object result) {
            onLoginResult((PassportLoginData) result);
        }

        @Override
        public void onStatus(int status, String msg) {
            resultCallback.changeListener.activity.handleLoginError("", status, msg);
        }

        public void onLoginResult(PassportLoginData passportLoginData) {
            if (passportLoginData.isSuccessful()) {
                resultCallback.changeListener.activity.reducedRequest = new UserReducedRequest();
                resultCallback.changeListener.activity.reducedRequest.setUser_id(passportLoginData.data.passport);
                resultCallback.changeListener.activity.requestLogin(resultCallback.changeListener.activity.reducedRequest);
            } else if (passportLoginData.isServerError()) {
                // A blank message makes handleLoginError show the generic retry toast.
                resultCallback.changeListener.activity.handleLoginError("", passportLoginData.getStatus(), passportLoginData.getMessage());
            } else if (passportLoginData.getStatus() == 40101) {
                resultCallback.changeListener.activity.handleLoginError("验证码错误", passportLoginData.getStatus(), passportLoginData.getMessage());
            } else if (passportLoginData.getStatus() == 40102) {
                resultCallback.changeListener.activity.handleLoginError("请重新获取验证码", passportLoginData.getStatus(), passportLoginData.getMessage());
            } else if (passportLoginData.getStatus() == 40301) {
                resultCallback.changeListener.activity.handleLoginError("帐号异常", passportLoginData.getStatus(), passportLoginData.getMessage());
            } else if (passportLoginData.getStatus() == 40201 || passportLoginData.getStatus() == 40006) {
                resultCallback.changeListener.activity.handleLoginError("操作频繁，请稍后再试", passportLoginData.getStatus(), passportLoginData.getMessage());
            } else if (passportLoginData.getStatus() == 40003) {
                resultCallback.changeListener.activity.handleLoginError(resultCallback.changeListener.activity.getString(R.string.login_passport_time_error), passportLoginData.getStatus(), passportLoginData.getMessage());
            } else {
                // Status 40321 shows the bind-limit string; any other status shows the generic
                // failure with the status number, for example "(40999)".
                int i = passportLoginData.getStatus();
                switch (i) {
                    case 40321:
                        resultCallback.changeListener.activity.handleLoginError(resultCallback.changeListener.activity.getString(R.string.login_failed_bind_phone_arrive_max), passportLoginData.getStatus(), passportLoginData.getMessage());
                        break;
                    default:
                        resultCallback.changeListener.activity.handleLoginError(resultCallback.changeListener.activity.getString(R.string.login_failed) + "(" + passportLoginData.getStatus() + ")", passportLoginData.getStatus(), passportLoginData.getMessage());  //微信bind失败
                        break;
                }
            }
        }
    }

    /**
     * Maps results of the plain code login. The checks mirror the bind mapping but use string
     * resources, and 40003 is handled inside the switch.
     */
    private class VerifyCodeLoginFailCallback implements ResultCallback {
        private final VerifyCodeLoginCallback resultCallback;

        VerifyCodeLoginFailCallback(VerifyCodeLoginCallback resultCallback) {
            this.resultCallback = resultCallback;
        }

        @Override
        public void onSuccess(Object result) {
            onLoginResult((PassportLoginData) result);
        }

        @Override
        public void onStatus(int status, String msg) {
            resultCallback.changeListener.activity.handleLoginError("", status, msg);
        }

        public void onLoginResult(PassportLoginData passportLoginData) {
            if (passportLoginData.isSuccessful()) {
                resultCallback.changeListener.activity.reducedRequest = new UserReducedRequest();
                resultCallback.changeListener.activity.reducedRequest.setUser_id(passportLoginData.data.passport);
                resultCallback.changeListener.activity.requestLogin(resultCallback.changeListener.activity.reducedRequest);
            } else if (passportLoginData.isServerError()) {
                // A server error passes an empty message, so the generic retry toast appears.
                resultCallback.changeListener.activity.handleLoginError("", passportLoginData.getStatus(), passportLoginData.getMessage());
            } else if (passportLoginData.getStatus() == 40101) {
                resultCallback.changeListener.activity.handleLoginError(resultCallback.changeListener.activity.getString(R.string.login_faile_code_error), passportLoginData.getStatus(), passportLoginData.getMessage());
            } else if (passportLoginData.getStatus() == 40102) {
                resultCallback.changeListener.activity.handleLoginError(resultCallback.changeListener.activity.getString(R.string.login_failed_reget_code), passportLoginData.getStatus(), passportLoginData.getMessage());
            } else if (passportLoginData.getStatus() == 40301) {
                resultCallback.changeListener.activity.handleLoginError(resultCallback.changeListener.activity.getString(R.string.login_account_error), passportLoginData.getStatus(), passportLoginData.getMessage());
            } else if (passportLoginData.getStatus() == 40201 || passportLoginData.getStatus() == 40006) {
                resultCallback.changeListener.activity.handleLoginError(resultCallback.changeListener.activity.getString(R.string.login_too_much), passportLoginData.getStatus(), passportLoginData.getMessage());
            } else {
                int i = passportLoginData.getStatus();
                switch (i) {
                    case 40003:
                        resultCallback.changeListener.activity.handleLoginError(resultCallback.changeListener.activity.getString(R.string.login_passport_time_error), passportLoginData.getStatus(), passportLoginData.getMessage());
                        break;
                    default:
                        resultCallback.changeListener.activity.handleLoginError(resultCallback.changeListener.activity.getString(R.string.login_failed) + "(" + passportLoginData.getStatus() + ")", passportLoginData.getStatus(), passportLoginData.getMessage());
                        break;
                }
            }
        }
    }

    /**
     * Back with the blank page showing leaves the screen. Back with the back image showing steps
     * back inside the flow. Otherwise default back runs.
     */
    @Override
    public void onBackPressed() {
        if (blankPage.isShown()) {
            super.onBackPressed();
        } else if (backImage.isShown()) {
            goBackStep();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Undoes one step. In the code step it returns to the form. If the other-login panel is open
     * it closes it. Otherwise it pops the last saved screen.
     */
    private void goBackStep() {
        SoftInputUtils.hideSoftInputForActivity(this, null);
        // Leaving the code step also clears the voice flag, so the next request sends SMS again.
        if (getCodeStatus != null) {  //返回登录
            if (loginStatusStack.isEmpty()) {
                backImage.setVisibility(View.GONE);
            }
            resetToLoginState();
            noSmsCodeRequest = false;
        } else {
            if (loginStatusStack.isEmpty()) {
                backImage.setVisibility(View.GONE);
            }
            // The open other-login panel closes first, and the screen history stays untouched.
            if (bottomTipLayout.isShown()) {
                showLoginPanel();
            } else if (!loginStatusStack.isEmpty()) {
                // When returning to a one-key screen while the main part sits at the top, it
                // slides back down and the other-login row fades in.
                if (loginStatusStack.get(loginStatusStack.size() - 1) == LoginStatus.ONEKEY
                        || loginStatusStack.get(loginStatusStack.size() - 1) == LoginStatus.ONEKEY_BIND) {
                    if (keyboardAdjusted) {
                        if (disposable != null) {
                            disposable.transAndAlphaMainLoginPart2ScreenBottom(animPartLayout, otherLoginLayout);
                        }
                    }
                }
                // switchLoginStatus runs before loginStatus is reassigned, so helpers that read
                // loginStatus, such as the close-button check in showLoginSmsView, still see the
                // screen being left.
                switchLoginStatus(loginStatusStack.get(loginStatusStack.size() - 1));
                loginStatus = loginStatusStack.get(loginStatusStack.size() - 1);
                loginStatusStack.remove(loginStatusStack.size() - 1);
                if (loginStatusStack.isEmpty()) {
                    backImage.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Before the other-login panel opens, this sets whether the mobile entry appears in it. It is
     * hidden on the phone screens, shown on the one-key screens and left as it is for LOGIN_BIND.
     */
    private void updateLoginAnimation() {
        switch (loginStatus) {
            case LOGIN:
                ViewUtil.hide(mobileLoginLayout);
                break;
            case LOGIN_SMS:
                ViewUtil.hide(mobileLoginLayout);
                break;
            case ONEKEY:
                ViewUtil.show(mobileLoginLayout);
                break;
            case LOGIN_BIND:
                break;
            case ONEKEY_BIND:
                ViewUtil.show(mobileLoginLayout);
                break;
        }
    }

    /**
     * Wires the fields found in findViews, so it must run after initView has looked them up.
     */
    @Override
    public void setListener() {
        super.setListener();
        phoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // A focused phone field gets a left-to-right gradient border built from these
                    // four colors, with sizes 20dp and 1dp converted to pixels; losing focus
                    // restores the plain shape.
                    int[] colors = {Color.parseColor("#FFD3B4"), Color.parseColor("#FFC144"), Color.parseColor("#FFCC01"), Color.parseColor("#D5F300")};
                    StrokeGradientLRDrawable drawable = new StrokeGradientLRDrawable(colors, DensityUtils.dp2px(LoginMobileActivity.this, 20.0f), DensityUtils.dp2px(LoginMobileActivity.this, 1.0f));
                    mobileBgLayout.setBackground(drawable);
                } else {
                    mobileBgLayout.setBackground(getDrawable(R.drawable.shape_login_unselected_blk12));
                }
            }
        });

        bindKeyboardListener();

        mobileLoginLayout.setOnClickListener(this);
        wechatLoginLayout.setOnClickListener(this);
        otherLoginTipView.setOnClickListener(this);

        // Grows the clear button's touch area by 10dp on every side.
        int padding = DensityUtils.dp2px(this, 10.0f);
        ViewTransitionUtils.expandTouchArea(clearButton, padding, padding, padding, padding);
        clearButton.setOnClickListener(v -> {
            clearPhoneInput(v);
        });


        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }

                // Only the phone-form states tie the login button to the field. The one-key states
                // keep their own button state.
                if (loginStatus == LoginStatus.LOGIN
                        || loginStatus == LoginStatus.LOGIN_BIND
                        || loginStatus == LoginStatus.LOGIN_SMS) {
                    setLoginButtonEnabled(s.length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Hides the keyboard on finger-up. It returns false so the touch goes on to the root click
        // listener below.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger2.debug(TAG_LOG, "onTouch event: " + event.getAction());
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (SoftInputUtils.isSoftInputActive(LoginMobileActivity.this)) {
                        ClickGuard.hideKeyboard(mContext);
                    }
                }
                return false;
            }
        });

        // The button hides itself after a press, whether or not a code was pasted.
        pasteCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtil2.isBlankText(clipboardCode)) {
                    verifyCodeEditText.setText(clipboardCode);
                }
                pasteCodeButton.setVisibility(View.GONE);
            }
        });

        // A tap on empty space hides the paste button and closes the other-login panel, hiding the
        // back image if there is no history.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pasteCodeButton.getVisibility() == View.VISIBLE) {
                    pasteCodeButton.setVisibility(View.GONE);
                }
                if (bottomTipLayout.isShown()) {
                    if (loginStatusStack.isEmpty()) {
                        backImage.setVisibility(View.GONE);
                    }
                    showLoginPanel();
                }
            }
        });

        noSmsCodeTextView.setOnClickListener(this);
        verifyCodeEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCodeEditText.showKeyboard(mContext);
            }
        });

        verifyCodeEditText.setOnVerificationCodeChangedListener(new VerifyCodeChangeListener(this));
    }

    /**
     * Accepts exactly 11 digits: a 1, then one of 3 to 9, then nine more digits. A number whose
     * second digit is 2 fails.
     */
    private boolean isPhoneValid() {
        return mobile.matches("[1][3456789]\\d{9}");
    }


    //聚焦验证码输入框
    private void focusVerifyCode() {
        // The soft keyboard opens after a 600 ms delay instead of at once.
        verifyCodeEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                SoftInputUtils.showSoftInput2(verifyCodeEditText, null);
            }
        }, 600);
    }


    /**
     * Looks up the layout's views in contentView. initView calls it before startQuickLogin, whose
     * callbacks use these views.
     */
    private void findViews() {
        onekeyPhoneText = contentView.findViewById(R.id.tv_login_mobile_onekey);
        onekeyLayout = contentView.findViewById(R.id.rl_login_onekey);
        onekeyBindTipText = contentView.findViewById(R.id.tv_login_onekey_bind_tip);
        mobileLoginContainer = contentView.findViewById(R.id.rl_login_mobile);
        mobileBgLayout = contentView.findViewById(R.id.ll_login_mobile_bg);
        phoneEditText = contentView.findViewById(R.id.et_bind_phone);
        bindTipText2 = contentView.findViewById(R.id.tv_logintip_bind);


        clearButton = contentView.findViewById(R.id.clear_btn);

        getCodeLayout = contentView.findViewById(R.id.rl_login_getcode);

        verifyCodeEditText = contentView.findViewById(R.id.et_login_vercode);

        pasteCodeButton = contentView.findViewById(R.id.iv_login_vercode_paste);
    }


    private void clearPhoneInput(View v) {
        phoneEditText.setText("");
    }


    /**
     * Fills the form with the last saved number and puts the cursor at the end. The button is
     * enabled only when a number was saved, but its text is reset in every case.
     */
    private void restoreCachedPhone() {
        mobile = LoginPreferences.getPhoneNumber(mContext);
        if (!TextUtils.isEmpty(mobile)) {
            phoneEditText.setText(mobile);
            phoneEditText.setSafeSelection(phoneEditText.getText().length());
            setLoginButtonEnabled(true);
        }
        setLoginButtonText(getResources().getString(R.string.login_get_code));
    }


    /**
     * Shows the phone form and hides the one-key block. The button's enabled state follows whether
     * the field has text.
     */
    private void showLoginSmsView() {
        bindTipText2.setVisibility(View.GONE);
        bindTipText.setText(getString(R.string.login_other_type));
        otherLoginTipView.setText(getString(R.string.login_other_type));
        otherLoginTipView.setVisibility(View.GONE);

        setLoginButtonEnabled((phoneEditText.getPhoneText().length() > 0));

        mobileLoginContainer.setVisibility(View.VISIBLE);
        onekeyLayout.setVisibility(View.GONE);
        if (loginStatus == LoginStatus.LOGIN_SMS) {
            showCloseButton();
        }
    }

    /**
     * Clears the field, so binding starts with an empty number and a disabled button, and hides
     * the other-login tip and panel.
     */
    private void showBindLoginView() {
        phoneEditText.setText("");
        setLoginButton(false, getResources().getString(R.string.login_get_code));

        onekeyLayout.setVisibility(View.GONE);
        mobileLoginContainer.setVisibility(View.VISIBLE);
        bindTipText2.setVisibility(View.VISIBLE);
        otherLoginTipView.setVisibility(View.GONE);
        bottomTipLayout.setVisibility(View.GONE);

        showCloseButton();

    }

    /**
     * Turns the back image into a close icon. Each call sets a new click listener that runs
     * goBackStep.
     */
    private void showCloseButton() {
        backImage.setVisibility(View.VISIBLE);
        backImage.setImageBitmap(IconBitmapFactory.createIconBitmap(R.string.ic_close_1, 20, R.color.Blk_12));
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackStep();
            }
        });
    }

    /**
     * Shows the one-key number with the bind tip. The keyboard is closed because no typing is
     * needed.
     */
    private void showOnekeyBindView() {
        mobileLoginContainer.setVisibility(View.GONE);
        onekeyBindTipText.setVisibility(View.VISIBLE);
        onekeyLayout.setVisibility(View.VISIBLE);
        otherLoginTipView.setVisibility(View.VISIBLE);
        setLoginButton(true, getResources().getString(R.string.login_bind_onekey));
        bindTipText.setText(getString(R.string.login_bind_other_type));
        otherLoginTipView.setText(getString(R.string.login_bind_other_type));

        showCloseButton();

        SoftInputUtils.hideSoftInputForEditText(phoneEditText, null);
    }

    /**
     * Masks the number. An 11-digit d1…d11 becomes "+86 d1d2d3****d8d9d10d11". A number shorter
     * than 7 characters would make substring throw; an empty one returns early.
     */
    private void showOnekeyPhone(String phone, String operator) {
        if (TextUtils.isEmpty(phone)) {
            Logger2.debug("lh", "-----------> phone is empty");
            return;
        }
        this.phone = phone;
        this.operator = operator;
        onekeyPhoneText.setText("+86 " + phone.substring(0, 3) + "****" + phone.substring(7, phone.length()));
        SoftInputUtils.hideSoftInputForEditText(phoneEditText, null);
        // Each known operator code selects its agreement string; any other code leaves the
        // protocol tip as it was.
        switch (operator) {
            case "00": //中国移动
                setProtocolTip(operator, getString(R.string.login_usergrement_cmcc));
                break;
            case "01": //中国电信
                setProtocolTip(operator, getString(R.string.login_usergrement_telecom));
                break;
            case "02": //中国联通
                setProtocolTip(operator, getString(R.string.login_usergrement_unicom));
                break;
        }
    }

    /**
     * Sets up the one-key login view: hides the bind tip, sets the one-key button text and swaps
     * the phone form for the one-key block.
     */
    private void showOnekeyLogin() {
        onekeyBindTipText.setVisibility(View.GONE);
        otherLoginTipView.setVisibility(View.VISIBLE);

        setLoginButton(true, getResources().getString(R.string.login_one_key));
        bindTipText.setText(getString(R.string.login_other_type));
        otherLoginTipView.setText(getString(R.string.login_other_type));

        mobileLoginContainer.setVisibility(View.GONE);
        onekeyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reacts only to real changes. When the keyboard appears, the main part is moved up once
     * through adjustForKeyboard.
     */
    private void onKeyboardVisibilityChanged(boolean visible) {
        if (keyboardVisible != visible) {
            int[] location = new int[2];
            keyboardVisible = visible;
            if (visible) {
                animPartLayout.getLocationOnScreen(location);
                adjustForKeyboard();
            }
        }
    }

    private void bindKeyboardListener() {
        registerKeyBoardListener(this::onKeyboardVisibilityChanged);
    }


    /**
     * Shared failure path for code login. It reports event 160 in LOGIN_BIND and 1 otherwise,
     * unlocks resending, shows feedback, clears the typed code, re-enables resending when the
     * count has run out and hides the blank page.
     */
    private void handleLoginError(String errorCode, int status, String msg) {
        int code = 0;
        if (this.loginStatus == LoginStatus.LOGIN_BIND) {
            code = 160;
        } else {
            code = 1;
        }
        reportLoginEvent(code, 2, status, msg);

        this.resendLocked = false;
        // Status 40301 shows a two-button dialog instead of a toast. The right button opens the
        // account unfreeze web page, and the left one does nothing.
        if (status == 40301) {  //帐号异常
            DialogHelper2.showTwoButtonDialog(this,
                    getString(R.string.login_account_freeze_tips),
                    getString(R.string.cancel),
                    getString(R.string.login_account_freeze_verify),
                    new BaseDialogFragment.DialogListener() {
                        @Override
                        public void onRightClick(BaseDialogFragment dialog) {
                            WebPageLauncher.openWithBundle(LoginMobileActivity.this, "https://v4.passport.example/fe/accountUnfreeze/1", null);
                        }

                        @Override
                        public void onLeftClick(BaseDialogFragment dialog) {
                        }
                    });
        } else if (StringUtil2.isBlankText(errorCode)) {
            ToastUtil.showRetryToast(HyApp.getContext());
        } else {
            ToastUtil.showToastText(HyApp.getContext(), errorCode);
        }
        verifyCodeEditText.setText("");

        // After onCodeComplete zeroed the count, this restores "get code again" at once instead of
        // waiting for a tick.
        if (codeCountdown <= 0) {
            setLoginButton(true, getString(R.string.login_get_code_again));
        }
        hideBlankPage();
    }

    /**
     * Only the first keyboard appearance moves the main part up; keyboardAdjusted blocks repeats.
     */
    private void adjustForKeyboard() {
        if (keyboardVisible && !keyboardAdjusted) {
            keyboardAdjusted = true;
            if (disposable != null) {
                disposable.transMainLoginPart2ScreenTop(animPartLayout);
            }
        }
    }

    private Message createMessage(int what) {
        Message msg = new Message();
        msg.what = what;
        return msg;
    }


    /**
     * Avoids re-sending too soon to the same number. For example, if the last code went out 20 s
     * ago, codeCountdown becomes 40, the first tick shows 39 and the code step reopens with no new
     * request. From 60 s on, or for a different number, a new code is sent.
     */
    private void requestVerifyCode() {
        codeCountdown = 60;
        // A different number is saved as the new input and gets a code at once, without the
        // elapsed-time check.
        if (LoginPreferences.getInputMobile(mContext).equals(mobile)) {
            if (NetworkUtil2.INSTANCE.isMobileOrWifi()) {
                int calcSeconds = Math.round((System.currentTimeMillis() - LoginPreferences.getGetCodeTime(mContext)) / 1000f);
                if (calcSeconds < 60) {  //判断时间间隔，间隔不到60秒重新倒计时
                    codeCountdown -= calcSeconds;
                    handler.sendMessage(createMessage(1));
                    showVerifyCodeStep();
                } else {
                    codeCountdown = 60;
                    sendLoginCode(noSmsCodeRequest, null, null);
                }
            } else {
                // On the same number with no network only a toast appears, and nothing is sent.
                ToastUtil.showToastByResId(HyApp.getContext(), R.string.tip_network_error);
            }
        } else {
            LoginPreferences.setInputMobile(mContext, mobile);
            sendLoginCode(noSmsCodeRequest, null, null);
        }
    }


    /**
     * Entering the code step sets getCodeStatus. LOGIN_BIND leads to BIND, so the typed code is
     * later sent with the WeChat data, and every other state leads to LOGIN.
     */
    private void showVerifyCodeStep() {
        if (loginStatus == LoginStatus.LOGIN_BIND) {
            getCodeStatus = GetCodeStatus.BIND;
        } else {
            getCodeStatus = GetCodeStatus.LOGIN;
        }

        showCloseButton();
        if (disposable != null) {
            disposable.showVerifyCodeLayout(loginContainer, getCodeLayout, mobileLoginContainer);
        }
        noSmsCodeTextView.setVisibility(View.VISIBLE);
        onekeyLayout.setVisibility(View.GONE);
        otherLoginLayout.setVisibility(View.GONE);
        agreementLayout.setVisibility(View.GONE);
        focusVerifyCode();
    }

    /**
     * Stops the countdown and leaves the code step. ONEKEY gets its block back, and the phone
     * states get the form with the verify layout hidden.
     */
    private void resetToLoginState() {
        if (handler != null) {
            handler.removeMessages(1);
        }

        getCodeStatus = null;
        noSmsCodeTextView.setVisibility(View.GONE);
        animPartLayout.setVisibility(View.VISIBLE);
        agreementLayout.setVisibility(View.VISIBLE);
        if (loginStatus == LoginStatus.ONEKEY) {
            getCodeLayout.setVisibility(View.GONE);
            onekeyLayout.setVisibility(View.VISIBLE);
            mobileLoginContainer.setVisibility(View.GONE);
            setLoginButton(true, getResources().getString(R.string.login_one_key));
        } else {
            setLoginButton(true, getResources().getString(R.string.login_get_code));
            if (disposable != null) {
                disposable.hideVerifyCodeLayout(getCodeLayout, mobileLoginContainer);
            }
        }

        otherLoginLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Requests a code for the shared mobile field. voice picks a voice call over SMS, and captcha
     * and ctoken are null unless they come from the image-code dialog. blankPage is set to status
     * 12 while the request runs and to -3 when a result arrives.
     */
    private void sendLoginCode(boolean voice, String captcha, String ctoken) {
        blankPage.setStatus(12);
        SendCodeRequest mSendCodeRequest = new SendCodeRequest();
        mSendCodeRequest.setMobile(mobile);
        mSendCodeRequest.setVoice(voice);
        mSendCodeRequest.setCaptcha(captcha);
        mSendCodeRequest.setCtoken(ctoken);
        loginViewModel.sendCode(mSendCodeRequest, new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                onSendCodeResult((DefaultData) object);
            }

            @Override
            public void onStatus(int status, String msg) {
                blankPage.setStatus(-3);
                ToastUtil.showToastByResId(HyApp.getContext(), R.string.login_code_send_failed);
                Logger2.error(new Throwable("LoginGetCode失败：" + msg));
                // After a network failure the count is zeroed so the user can try again at once.
                expireCountdown();
            }

            // Maps the send result: success starts the countdown, a captcha request opens or
            // refreshes the dialog, and other failures close the dialog and re-enable resending.
            public void onSendCodeResult(DefaultData defaultData) {
                blankPage.setStatus(-3);
                if (defaultData.isSuccessful()) {
                    // Starts the countdown chain and stores the send time that requestVerifyCode
                    // later uses to resume the count.
                    handler.sendMessage(createMessage(1));
                    LoginPreferences.setGetCodeTime(mContext, System.currentTimeMillis());
                    if (imageCodeDialog != null) {
                        imageCodeDialog.dismissDialog();
                    }
                    // On the plain LOGIN screen, the first code sent also moves the main part up
                    // and reveals the code layout in one animation.
                    if (loginStatus == LoginStatus.LOGIN &&
                            !keyboardAdjusted) { //正常登录流程加动画
                        focusVerifyCode();
                        if (disposable != null) {
                            disposable.showVerifyCodeLayoutAndTransMainLayoutPart(loginContainer, getCodeLayout, mobileLoginContainer, animPartLayout);
                        }
                        keyboardAdjusted = true;
                    }
                    // On a resend the code step is already showing, so it is not set up again.
                    if (getCodeStatus == null) {
                        showVerifyCodeStep();
                    }
                    if (voice) {
                        noSmsCodeTextView.setText(getString(R.string.login_vioce_code_send));
                    } else {
                        ToastUtil.showToastByResId(HyApp.getContext(), R.string.login_code_send);
                    }
                } else if (defaultData.isNeedImageCode()) {  //需图形验证码验证
                    // The server asked for an image code. The same voice choice is kept for the
                    // retry made from the dialog.
                    showImageCodeDialog(voice);
                } else if (defaultData.isImageCodeError()) {  //图形验证码错误
                    // If a dialog is open, its image is refreshed and it stays up; otherwise a new
                    // dialog is opened.
                    if (imageCodeDialog != null) {
                        ToastUtil.showToastText(HyApp.getContext(), "图形验证码输入错误");
                        imageCodeDialog.refreshImageCode();
                    } else {
                        showImageCodeDialog(voice);
                    }
                } else if (defaultData.isServerError()) { //服务器错误
                    if (imageCodeDialog != null) {
                        imageCodeDialog.dismissDialog();
                    }
                    ToastUtil.showToastText(HyApp.getContext(), "发送失败（" + defaultData.getStatus() + ")");
                    expireCountdown();
                } else {
                    if (imageCodeDialog != null) {
                        imageCodeDialog.dismissDialog();
                    }
                    // Statuses 40201 and 40003 get their own messages; other statuses show the
                    // number, for example "发送失败（40999)".
                    if (defaultData.getStatus() == 40201) {
                        ToastUtil.showToastByResId(HyApp.getContext(), R.string.login_send_get_most);
                    } else if (defaultData.getStatus() == 40003) {
                        ToastUtil.showToastByResId(HyApp.getContext(), R.string.login_passport_time_error);
                    } else {
                        ToastUtil.showToastText(HyApp.getContext(), "发送失败（" + defaultData.getStatus() + ")");
                    }
                    expireCountdown();
                }
            }
        });
    }

    /**
     * Ends the countdown at once: with the count at 0 the tick lowers it to -1, stops the chain
     * and re-enables the button unless resendLocked holds.
     */
    private void expireCountdown() {
        codeCountdown = 0;
        handler.sendMessage(createMessage(1));
    }

    /**
     * The dialog cannot be cancelled. Confirming keeps the dialog reference and resends the code
     * with the typed image code and its token; dismissing clears the reference.
     */
    private void showImageCodeDialog(boolean voice) {
        new VerifyCodeDialog.DialogBuilder()
                .setCancelable(false)
                .setTitle("请输入图形验证码")
                .setPositiveButton("确认", new ButtonClickBinder() {
                    @Override
                    public void onBtnClick(BaseDialogFragment dialog) {
                        imageCodeDialog = (VerifyCodeDialog) dialog;
                        sendLoginCode(voice, imageCodeDialog.getInputCode(), imageCodeDialog.getCToken());
                    }
                })
                .setDismissListener(new SimpleCallback() {
                    @Override
                    public void onDismiss() {
                        imageCodeDialog = null;
                    }
                })
                .build()
                .show(this);
    }

    /**
     * Shows the close button and swaps the main part for the other-login tip panel, with the
     * animation depending on keyboardAdjusted.
     */
    private void showOtherLoginTip() {
        showCloseButton();

        if (disposable != null) {
            disposable.dismissMainLoginPartLayoutAndShowOtherLoginPart(keyboardAdjusted,
                    animPartLayout,
                    otherLoginLayout,
                    bottomTipLayout.findViewById(R.id.llOtherLoginTip),
                    bottomTipLayout
            );
        }
    }


    /**
     * Reverse of showOtherLoginTip: the main part comes back and the tip panel goes away.
     */
    private void showLoginPanel() {
        if (disposable != null) {
            disposable.showMainLoginPartAndDismissOtherLoginPart(keyboardAdjusted,
                    bottomTipLayout,
                    otherLoginLayout,
                    bottomTipLayout.findViewById(R.id.llOtherLoginTip),
                    animPartLayout
            );
        }
    }


    /**
     * The splash-ad observer is attached only when splash data exists.
     */
    @Override
    public void registerSplashAdObserver() {
        if (HyAdManager.INSTANCE.getSplashData() != null) {
            getLifecycle().addObserver(new SplashAdStackedObserver());
        }
    }

    /**
     * Sets up the views for a status. LOGIN and LOGIN_SMS run the same steps, and ONEKEY and
     * ONEKEY_BIND reuse the saved phone and operator.
     */
    private void switchLoginStatus(LoginStatus status) {
        if (status == LoginStatus.LOGIN) {
            setProtocolTip("", "");
            restoreCachedPhone();
            showLoginSmsView();
        } else if (status == LoginStatus.ONEKEY) {
            showOnekeyLogin();
            showOnekeyPhone(phone, operator);
        } else if (status == LoginStatus.ONEKEY_BIND) {
            showOnekeyBindView();
            showOnekeyPhone(phone, operator);
        } else if (status == LoginStatus.LOGIN_BIND) {
            setProtocolTip("", "");
            showBindLoginView();
        } else if (status == LoginStatus.LOGIN_SMS) {
            setProtocolTip("", "");
            restoreCachedPhone();
            showLoginSmsView();
        }
    }

    /**
     * Once the WeChat flow has returned, the blank page is hidden after 1 s if still shown, and
     * the flag is cleared so this runs once per attempt.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (wechatLoginPending) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!blankPage.hidden) {
                        blankPage.hide();
                    }
                }
            }, 1000);
            wechatLoginPending = false;
        }
        Logger2.info("gjlogin", "onResume执行");
        HyVideoPlayer player = HyVideoPlayer.INSTANCE;
        // The shared video player is resumed only when its play status is 4.
        if (4 == player.getPlayStatus()) {
            player.resume();
        }
    }

    /**
     * A new intent rebuilds the views for the current status.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        switchLoginStatus(this.loginStatus);
    }

    /**
     * Removing both message types stops the countdown and timeout ticks from reaching a destroyed
     * screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventBusRegistration != null) {
            eventBusRegistration.unregister();
        }
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(2);
        }
    }

    /**
     * Enables or disables the no-SMS-code link and dims its text. Only when enabled is the tip
     * text reset with its highlight.
     */
    private void setVerifyCodeEnabled(boolean enabled) {
        noSmsCodeTextView.setFocusable(enabled);
        noSmsCodeTextView.setClickable(enabled);

        if (enabled) {
            SpannableString spanString = new SpannableString(getString(R.string.login_code_tip));
            ForegroundColorSpan span = new ForegroundColorSpan(getColor(R.color.Blu_1));
            // Colors characters 10 to 14 of the tip string; setSpan throws if the string is
            // shorter than 15 characters.
            spanString.setSpan(span, 10, 15, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            noSmsCodeTextView.setText(spanString);

        }
        noSmsCodeTextView.setTextColor(enabled ? getResources().getColor(R.color.Blk_12) : getResources().getColor(R.color.Blk_12_alpha_40));
    }
}
