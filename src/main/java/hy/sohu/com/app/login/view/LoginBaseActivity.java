/*
 * Base screen for the login flows: it inflates a subclass-supplied form into a shared frame,
 * guards the login button behind a privacy agreement, and hands the subclass's doLogin off to a
 * view model. Each reply to a reduced-user request reaches the observer set up in
 * observeLoginResult. On success it stores phone data, reports a source code chosen by
 * loginStatus, restarts messaging and widgets, and routes by the guide step before finishing. On
 * failure it opens a captcha, an identity or OK dialog, or a toast, and resets the button through
 * resetLoginState. The static pendingMessage, the RxBus events and the static helpers connect
 * subclasses and other screens to this state.
 */
package hy.sohu.com.app.login.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.HyWidget;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.util.CaptChaManager;
import hy.sohu.com.app.common.videoview.FullScreenVideoView;
import hy.sohu.com.app.login.bean.UserReducedRequest;
import hy.sohu.com.app.login.dialog.HalfWebDialog;
import hy.sohu.com.app.login.passport.GidManager;
import hy.sohu.com.app.login.utils.LoginAnimUtils;
import hy.sohu.com.app.upgrade.bean.NotifyInfo;
import hy.sohu.com.app.upgrade.bean.UpdateInfoBean;
import hy.sohu.com.app.user.bean.UserInfoBean;
import hy.sohu.com.app.userguide.bean.GuideStep;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import hy.sohu.com.login.bean.WxLoginResponse;
import hy.sohu.com.ui_lib.common.utils.SoftInputUtils;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.loading.LoadingViewSns;

import unnamed.BaseResponseObserver;
import unnamed.MqttDataManager;
import unnamed.ClickGuard;
import unnamed.Logger2;
import unnamed.DiagnosticsHelper;
import unnamed.ResultCallback;
import unnamed.PrivacyAgreementDialog;
import unnamed.TimerHolder;
import unnamed.AppLaunchReporter;
import unnamed.CourseWidgetScheduler;
import unnamed.HyAdManager;
import unnamed.VideoLoginHelper;
import unnamed.UserTypeMapper;
import hy.sohu.com.report_module.ReportManager;
import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;
import unnamed.UserManager2;
import unnamed.RxBus;
import unnamed.LinkSpan2;
import unnamed.WebPageLauncher;
import unnamed.UserIdHolder;
import unnamed.StringUtil2;
import unnamed.DialogHelper2;
import unnamed.ToastUtil;
import unnamed.LoginSupport;
import unnamed.SpUtilMigrations;
import unnamed.LoginPreferences;
import androidx.lifecycle.ViewModelProviders;
import unnamed.Action2;
import unnamed.CidManager;
import unnamed.StatEvent;
import unnamed.DialogKeyBinder;
import unnamed.BaseApplication;
import unnamed.UpgradeManager;
import unnamed.LoginViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Subclasses supply the content layout and doLogin; the public view fields are filled in initView
 * and stay null until it runs.
 */
public abstract class LoginBaseActivity extends BaseActivity implements View.OnClickListener {
    public TextView errorTextView;
    public LoadingViewSns loadingBar;
    public TextView noSmsCodeTextView;
    public TextView otherLoginTipView;
    public FrameLayout loginContainer;
    public HyNormalButton loginButton;
    public CheckBox agreementCheckBox;
    public TextView loginTipText;
    public TextView bindTipText;
    public ImageView backImage;
    public LinearLayout agreementLayout;
    public FrameLayout rootLayout;
    public LinearLayout mobileLoginLayout;
    public LinearLayout wechatLoginLayout;
    public RelativeLayout bottomLayout;
    public LinearLayout bottomTipLayout;
    public RelativeLayout animPartLayout;
    public RelativeLayout otherLoginLayout;
    public HyBlankPage blankPage;
    public View contentView;

    public FullScreenVideoView videoView;

    public Uri dataUri;
    /**
     * Starts as LOGIN and is replaced only when the intent carries a login_status extra. It picks
     * the button text, the report source codes and which phone number is stored after success.
     */
    public LoginMobileActivity.LoginStatus loginStatus = LoginMobileActivity.LoginStatus.LOGIN;
    /**
     * Holds the last reduced-user request. Both captcha callbacks write tokens into it and resend
     * it, so it must be non-null before a captcha callback runs.
     */
    public UserReducedRequest reducedRequest;
    /**
     * Non-null marks a WeChat-originated login. That changes the success counts, the failure
     * report codes and the guide navigation, which passes the passport avatar and name.
     */
    public WxLoginResponse wxLoginData = null;

    /**
     * Passed as-is to every protocol link span and to the feedback page bundle.
     */
    public String canShare = "0";
    /**
     * Receives the operatorType passed to setProtocolTip.
     */
    public String mobileHint = "";
    public String mobile;//手机号
    /**
     * Static, so every instance shares it. A non-empty value is shown once as a highlight dialog
     * by clearPendingMessage and then emptied.
     */
    public static String pendingMessage = "";
    public LoginViewModel loginViewModel;
    /**
     * Released and set to null in onDestroy, so any use after destruction must check for null.
     */
    public LoginAnimUtils disposable = new LoginAnimUtils();
    /**
     * True only until the first onResume, which then skips the upgrade check if the ad page was
     * already entered.
     */
    public boolean firstEnter = true;

    /**
     * Fills state from a launch or new intent. dataUri and loginStatus are overwritten only when
     * present, so earlier values survive an intent without them. mobile and wxLoginData are always
     * reassigned and become null when their extras are absent.
     */
    private void parseIntent(Intent intent) {
        if (intent != null) {
            if (intent.getData() != null) {
                dataUri = intent.getData();
            }
            mobile = intent.getStringExtra("mobile");

            if (intent.getSerializableExtra("login_status") != null) {
                loginStatus = (LoginMobileActivity.LoginStatus) intent
                        .getSerializableExtra("login_status");
            }

            wxLoginData = (WxLoginResponse) intent
                    .getSerializableExtra("login_wechat_data");
        }
    }


    @Override
    public int getLayoutType() {
        return 1;
    }

    /**
     * Order matters: views are bound before listeners, the view model exists before
     * observeLoginResult, and the intent is parsed before the gid and cid checks and the content
     * inflation.
     */
    @Override
    public void initView() {
        errorTextView = (TextView) findViewById(R.id.tv_login_error);
        loadingBar = (LoadingViewSns) findViewById(R.id.loading_bar);
        noSmsCodeTextView = (TextView) findViewById(R.id.noSmsCode);
        otherLoginTipView = findViewById(R.id.tv_login_other_tip);
        loginContainer = findViewById(R.id.fl_login_container);
        loginButton = (HyNormalButton) findViewById(R.id.bt_login);
        agreementCheckBox = (CheckBox) findViewById(R.id.cb_login);
        loginTipText = (TextView) findViewById(R.id.tv_login_tip1);
        bindTipText = (TextView) findViewById(R.id.tv_login_bind_tip);
        backImage = (ImageView) findViewById(R.id.iv_login_back);
        agreementLayout = findViewById(R.id.ll_login_agreement);
        rootLayout = findViewById(R.id.flRoot);
        mobileLoginLayout = findViewById(R.id.ll_login_mobile);
        wechatLoginLayout = findViewById(R.id.ll_login_wechat);
        bottomLayout = (RelativeLayout) findViewById(R.id.ll_login_bottom);
        bottomTipLayout = (LinearLayout) findViewById(R.id.ll_login_bottom_tip);
        animPartLayout = (RelativeLayout) findViewById(R.id.rl_login_anim_part);
        otherLoginLayout = (RelativeLayout) findViewById(R.id.rl_login_base_other_login);
        blankPage = findViewById(R.id.hy_login_blank);
        videoView = findViewById(R.id.video_view);

        errorTextView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        // Registers with RxBus only once, so a repeated initView does not subscribe this activity
        // twice; onDestroy unregisters it.
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().scanSubscribers(this, 2);
        }
        loginViewModel = (LoginViewModel) ViewModelProviders.of(this)
                .get(LoginViewModel.class);
        // Disables swipe-back so the login page cannot be dismissed by the edge gesture.
        getSwipeBackLayout().setEnableGesture(false);
        parseIntent(getIntent());
        clearGid();
        clearWeChatAuth();
        loadingBar.setBackGroundColor(R.color.transparent);
        //带子布局
        contentView = LayoutInflater.from(mContext).inflate(getLoginContentLayoutResId(), loginContainer, false);
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);//移除之前的布局
            if (loginContainer.getChildCount() != 0) {
                loginContainer.removeAllViews();//然后再添加
            }
            loginContainer.addView(contentView);
        } else {
            loginContainer.addView(contentView);
        }
        // The button starts disabled; subclasses or resetLoginState enable it.
        setLoginButtonEnabled(false);
        VideoLoginHelper.setupVideoView(videoView);
        // Builds the agreement text without an operator link: with an empty tip the third span
        // covers zero characters.
        setProtocolTip("", "");
        // setProtocolTip has already unchecked the box, so it is unchecked after initView whether
        // or not this is the first login.
        restoreAgreementCheck();
        observeLoginResult();
    }

    @Override
    public void initData() {
    }

    /**
     * Despite the name, nothing is cleared: when no gid is stored it starts a network fetch with
     * no listener, so the result is not awaited here.
     */
    public final void clearGid() {
        if (GidManager.getInstance().isGidEmpty(mContext)) {
            GidManager.getInstance().getGidFromNet(mContext, null);
        }
    }

    /**
     * Calls fetchCid with no callback only when hasCid reports true; otherwise nothing happens.
     */
    public final void clearWeChatAuth() {
        if (CidManager.hasCid()) {
            CidManager.fetchCid(null);
        }
    }

    /**
     * Delivered on the main thread because it touches the keyboard, dialogs and the button. It
     * hides the keyboard, shows any pending message and restores the button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountBannedEvent(AccountBannedEvent event) {
        if (SoftInputUtils.isSoftInputActive(this)) {
            SoftInputUtils.hideSoftInputForActivity(this, null);
        }
        clearPendingMessage();
        resetLoginState();
    }

    /**
     * Shows the shared pendingMessage in a dialog only when it is non-empty and hides the blank
     * page first so the dialog is visible. It always resets ClickGuard and empties the message, so
     * each message is shown at most once across instances.
     */
    public final void clearPendingMessage() {
        if (!TextUtils.isEmpty(pendingMessage)) {
            hideBlankPage();
            DialogHelper2.showFontHighlightDialog(LoginBaseActivity.this, pendingMessage);
        }
        ClickGuard.reset(mContext);
        pendingMessage = "";
    }

    /**
     * Unregisters from RxBus so events stop reaching a destroyed activity, hides the keyboard, and
     * stops all login animations before dropping the helper.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.info("gj", "onDestroy");
        if (RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().unregister(this);
        }
        if (SoftInputUtils.isSoftInputActive(this)) {
            SoftInputUtils.hideSoftInputForActivity(this, null);
        }
        if (disposable != null) {
            disposable.clearAllAnimSet();
            disposable = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!firstEnter) {
            Logger2.debug("LoginBaseActivity", "checkForUpgrade onResume :not first enter:");
            checkForceUpgrade();
        } else {
            HyAdManager adManager = HyAdManager.INSTANCE;
            Logger2.debug("LoginBaseActivity", "checkForUpgrade onResume :first enter,has entered ad:" + adManager.hasEnteredAd());
            // 首次进入时若已进入广告页则不检查升级
            if (!adManager.hasEnteredAd()) {
                checkForceUpgrade();
            }
        }
        firstEnter = false;
        clearPendingMessage();
    }

    /**
     * The blank page's touch listener returns true, consuming every touch so views beneath cannot
     * be tapped while it is visible.
     */
    @Override
    public void setListener() {
        blankPage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    //存api上报
    public void reportLoginEvent(int source, int sourceId, int errorCode, String errorMessage) {
        ReportManager.getInstance()
                .reportApi(source, sourceId, null,
                        errorCode + "|||" + errorMessage);
    }

    /**
     * Shows the blocking blank page in status 12; hideBlankPage hides it and sets status -3.
     */
    public void showBlankPage() {
        blankPage.setVisibility(View.VISIBLE);
        blankPage.setStatus(12);
    }

    public void hideBlankPage() {
        blankPage.setVisibility(View.GONE);
        blankPage.setStatus(-3);
    }

    /**
     * Returns the guide newUser flag, or 0 when the user or its guide114 is null.
     */
    public final int getNewUserFlag(UserInfoBean userInfoBean) {
        return userInfoBean != null && userInfoBean.guide114 != null ? userInfoBean.guide114.newUser : 0;
    }

    /**
     * Only unchecks; on a first login the box keeps its current state.
     */
    public final void restoreAgreementCheck() {
        if (!LoginPreferences.isFirstLogin()) { //不是第一次登录则默认不勾选
            agreementCheckBox.setChecked(false);
        }
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_login_base;
    }

    /**
     * Marker event with no data; receiving it runs onAccountBannedEvent.
     */
    public static class AccountBannedEvent implements BusEvent {
    }

    /**
     * Marker event posted by every resetLoginState call.
     */
    public static class LoginPageEvent implements BusEvent {
    }

    public void setLoginButtonEnabled(boolean enable) {
        loginButton.setEnabled(enable);
    }

    public void setLoginButtonText(String text) {
        loginButton.setText(text);
    }

    /**
     * Layout of the form inflated into loginContainer by initView.
     */
    public abstract int getLoginContentLayoutResId();

    /**
     * Shows a captcha of the given type, with an app id chosen from type and error code. A close
     * with code -1 restores the button. Validation stores the token, and the random string only
     * when it is not blank, then resends reducedRequest. An error still resends the request, using
     * getCaptchaId for that type as the token.
     */
    private void showCaptcha(int errorCode, final int captchaType) {
        CaptChaManager captchaManager = CaptChaManager.INSTANCE;
        captchaManager.postStringEvent("LOGIN");
        CaptChaManager.Callback2 callback2 = new CaptChaManager.Callback2() {
            @Override
            public void onClose(Integer code) {
                if (code.intValue() == -1) {
                    resetLoginState();
                }
            }

            @Override
            public void onValidate(String vcode_token, String validate) {
                CaptChaManager.INSTANCE.dismissDialog();
                reducedRequest.vcode_token = vcode_token;
                if (StringUtil2.isNotBlank(validate)) {
                    reducedRequest.rand_str = validate;
                }
                loginViewModel.fetchReducedUser(reducedRequest);
            }

            @Override
            public void onError(int code, String message) {
                CaptChaManager.INSTANCE.dismissDialog();
                String vcode_token = CaptChaManager.INSTANCE.getCaptchaId(captchaType);
                reducedRequest.vcode_token = vcode_token;
                loginViewModel.fetchReducedUser(reducedRequest);
            }
        };

        captchaManager.showCaptcha(this, captchaType,
                captchaManager.getAppId(captchaType, errorCode), callback2);
    }

    /**
     * Reports a login stat with sort order 1 whose source is the mapped new-user flag; a null user
     * maps flag 0.
     */
    public final void reportLoginResultInner(int source, UserInfoBean userInfoBean) {
        StatEvent statEvent = new StatEvent();
        statEvent.setSourceId(source);
        statEvent.setSortOrder(1);
        statEvent.setSource(UserTypeMapper.getInstance().mapNewUserFlag(getNewUserFlag(userInfoBean)));
        ReportManager.getInstance().reportStat(statEvent);
    }

    /**
     * Re-enables the button and restores its label for the current status: LOGIN, LOGIN_BIND and
     * LOGIN_SMS get the get-code text, ONEKEY and ONEKEY_BIND their own texts. Any other status
     * keeps the current label.
     */
    public final void resetLoginState() {
        RxBus.getInstance().post(new LoginPageEvent());
        setLoginButtonEnabled(true);
        if (loginStatus == LoginMobileActivity.LoginStatus.LOGIN
                || loginStatus == LoginMobileActivity.LoginStatus.LOGIN_BIND
                || loginStatus == LoginMobileActivity.LoginStatus.LOGIN_SMS) {
            setLoginButtonText(getString(R.string.login_get_code));
        } else if (loginStatus == LoginMobileActivity.LoginStatus.ONEKEY) {
            setLoginButtonText(getString(R.string.login_one_key));
        } else if (loginStatus == LoginMobileActivity.LoginStatus.ONEKEY_BIND) {
            setLoginButtonText(getString(R.string.login_bind_onekey));
        }
    }

    /**
     * Rebuilds the agreement text and unchecks the box on every call. The spans use fixed offsets
     * in the bottom-tip string: 6 to 12 and 13 to 19 open the service and privacy pages in a
     * half-height web dialog. From 19 the span covers the appended protocolTip, linked by
     * operatorType. The base string must be at least 19 characters long, and operatorType must not
     * be null because it drives a String switch.
     */
    public void setProtocolTip(String operatorType, String protocolTip) {
        agreementCheckBox.setChecked(false);
        mobileHint = operatorType;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(
                getString(R.string.login_bottom_tip) + protocolTip);
        loginTipText.setMovementMethod(LinkMovementMethod.getInstance());
        loginTipText.setHighlightColor(getResources().getColor(R.color.transparent));
        LinkSpan2 linkSpan = new LinkSpan2(
                "https://h5.social.example/super-h5/in/protocol/user-service",
                "", 0, 0,
                canShare, R.color.Blu_1, new Action2() {

            @Override
            public Unit invoke() {
                new HalfWebDialog(LoginBaseActivity.this, "https://h5.social.example/super-h5/in/protocol/user-service").show();
                return null;
            }
        });
        stringBuilder.setSpan(linkSpan, 6, 12,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        linkSpan = new LinkSpan2(
                "https://h5.social.example/super-h5/in/protocol/privacy", "",
                0, 0, canShare, R.color.Blu_1,
                new Action2() {

                    @Override
                    public Unit invoke() {
                        new HalfWebDialog(LoginBaseActivity.this, "https://h5.social.example/super-h5/in/protocol/privacy").show();
                        return null;
                    }
                });
        stringBuilder.setSpan(linkSpan, 13, 19,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Only "00", "01" and "02" select an operator agreement link; any other value leaves an
        // empty link URL.
        String subStringUrl = "";
        switch (operatorType) {
            case "00":
                subStringUrl = "sohuhy://browser/goto/{\"url\":\"https://wap.cmpassport.com/resources/html/contract.html\"}";
                break;
            case "01":
                subStringUrl = "sohuhy://browser/goto/{\"url\":\"https://e.189.cn/sdk/agreement/detail.do?hidetop=true\"}";
                break;
            case "02":
                subStringUrl = "sohuhy://browser/goto/{\"url\":\"https://ms.zzx9.cn/html/oauth/protocol2.html\"}";
                break;
            default:
                break;
        }
        // Styled with a different color and given no click action, unlike the first two spans.
        linkSpan = new LinkSpan2(
                subStringUrl, "", 0,
                0, canShare, R.color.Blk_12, null);
        stringBuilder.setSpan(linkSpan, 19, protocolTip.length() + 19,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        loginTipText.setText(stringBuilder);
    }


    /**
     * Registered once in initView with this activity as lifecycle owner, so replies are delivered
     * only while the activity is active and stop after destruction.
     */
    public final void observeLoginResult() {
        loginViewModel.reducedUserLiveData
                .observe(this, new BaseResponseObserver() {
                    public void handleResponse(BaseResponse response) {
                        if (response != null && response.isStatusOk()) {
                            // A non-empty captcha token on the request means this success followed
                            // a captcha, so the captcha flow is told it passed.
                            if (reducedRequest != null
                                    && !TextUtils.isEmpty(reducedRequest.vcode_token)) {
                                Logger2.debug("captcha", "login Success");
                                CaptChaManager.INSTANCE.postDataEvent("LOGIN", "YES");
                            }
                            // A diagnostic report fires when either the stored passport id or the
                            // user id is blank, and carries both stored and in-memory values.
                            if (StringUtil2.isBlankText(UserManager2.getInstance().getPassportIdFromStore())
                                    || StringUtil2.isBlankText(UserManager2.getInstance().getUserId())) {
                                ReportManager.getInstance().reportWithParams(23, null, null, null, "local token:" + UserManager2.getInstance().getPassportIdFromStore() +
                                        "|||local passportId:" + UserManager2.getInstance().getUserId() +
                                        "|||memory token：" + UserManager2.getInstance().getPassportUserInfo().token +
                                        "|||memory passportId：" + UserManager2.getInstance().getPassportUserInfo().user_id);
                            }
                            hideBlankPage();
                            //登录成功后清除最后一次登录的记录
                            LoginPreferences.setInputMobile(clearCacheContext(LoginBaseActivity.this),"");
                            if (loginStatus == LoginMobileActivity.LoginStatus.ONEKEY ||
                                    loginStatus == LoginMobileActivity.LoginStatus.ONEKEY_BIND) {
                                LoginPreferences.setPhoneNumber(onekeyContext(LoginBaseActivity.this), "");
                            } else if (!StringUtil2.isBlankText(mobile) && !mobile.contains("*")) {
                                LoginPreferences.setPhoneNumber(bindContext(LoginBaseActivity.this), mobile);
                            }
                            AppLaunchReporter.reportDeviceInfo();
                            // Report source by status: LOGIN 1, ONEKEY 156, LOGIN_BIND 160,
                            // ONEKEY_BIND 159. For WeChat logins under LOGIN or ONEKEY, count 157
                            // is reported instead of a stat, and LOGIN_SMS reports count 158.
                            if (loginStatus == LoginMobileActivity.LoginStatus.LOGIN ||
                                    loginStatus == LoginMobileActivity.LoginStatus.LOGIN_SMS) {
                                if (wxLoginData != null) {//微信登录
                                    if (loginStatus == LoginMobileActivity.LoginStatus.LOGIN) {
                                        ReportManager.getInstance().reportCount(157, 1);
                                    } else {
                                        ReportManager.getInstance().reportCount(158, 1);
                                    }
                                } else {
                                    reportLoginResult(LoginBaseActivity.this, 1, (UserInfoBean) response.data);
                                }
                            } else if (loginStatus == LoginMobileActivity.LoginStatus.ONEKEY) {
                                //一次微信绑定判断
                                if (wxLoginData != null) {//微信登录
                                    if (loginStatus == LoginMobileActivity.LoginStatus.ONEKEY) {
                                        ReportManager.getInstance().reportCount(157, 1);
                                    } else {
                                        ReportManager.getInstance().reportCount(158, 1);
                                    }
                                } else {
                                    reportLoginResult(LoginBaseActivity.this, 156, (UserInfoBean) response.data);
                                }
                            } else if (loginStatus == LoginMobileActivity.LoginStatus.LOGIN_BIND) {
                                reportLoginResult(LoginBaseActivity.this, 160, (UserInfoBean) response.data);
                            } else if (loginStatus == LoginMobileActivity.LoginStatus.ONEKEY_BIND) {
                                reportLoginResult(LoginBaseActivity.this, 159, (UserInfoBean) response.data);
                            }
                            HyWidget.notifyUserInfoChanged(widgetContext(LoginBaseActivity.this));
                            CourseWidgetScheduler.notifyWidgetUpdate(HyApp.getAppContext(), 0, false);
                            // The user id is cached and the timer started only when the user
                            // manager reports a logged-in state.
                            if (UserManager2.getInstance().isLoggedIn()) {
                                UserIdHolder.userId = UserManager2.getInstance().getUserIdOrAlternative();
                                TimerHolder.Companion.startTimer();
                            }
                            // The heartbeat starts from the success callback of the submitted
                            // action, while the cid update and restart below run at once without
                            // waiting for it.
                            loginViewModel.submitAction(new LoginSupport.SuccessCallback() {
                                @Override
                                public void onSuccess() {
                                    Logger2.verbose("cx_login_msg", "success");
                                    MqttDataManager.startHeartbeat();
                                }
                            });
                            MqttDataManager.updateCid(MqttDataManager.MQTT_INITIAL_POLL_INDEX);
                            MqttDataManager.restartMqtt();
                            //上报
                            DiagnosticsHelper.setUserInfo(HyApp.getAppContext(), DiagnosticsHelper.buildSentryUserId(UserManager2.getInstance().getUserIdOrAlternative(), CidManager.getStoredCid()),
                                    UserManager2.getInstance().getUserName());
                            BaseApplication.setSharedValue(((UserInfoBean) response.data).userId);

                            Object data = response.data;
                            // Uses the guide nextStep, or -1 when data or guide114 is null, and
                            // caches it under the guide key before routing.
                            int nextStep = data != null && ((UserInfoBean) data).guide114 != null
                                    ? ((UserInfoBean) data).guide114.nextStep :
                                    -1;
                            SpUtilMigrations.getInstance().putInt(GuideStep.getGuideCacheKey(), nextStep);
                            // WeChat logins route with the passport avatar and name; others route
                            // without them. Both pass dataUri so a deep link is carried through.
                            if (wxLoginData != null) {
                                ActivityModel.gotoPageByUserGuide(
                                        guideContext(LoginBaseActivity.this),
                                        nextStep, dataUri,
                                        UserManager2.getInstance().getPassportUserInfo().avatar,
                                        UserManager2.getInstance().getPassportUserInfo().user_name, true, 200);
                            } else {
                                ActivityModel.gotoPageByUserGuide(
                                        guideContextNoAvatar(LoginBaseActivity.this),
                                        nextStep, dataUri, true, 200);
                            }
                            // Finishes the login screen after navigation starts, so no further
                            // replies are observed.
                            finish();
                        } else {
                            // Status 411003 and 411004 open captcha type 0, and 411013 and 411014
                            // open type 1. The blank page is hidden first so the captcha can be
                            // seen, and the captcha callbacks resend the request.
                            if (response.status == 411003 || response.status == 411004) {
                                hideBlankPage();
                                showCaptcha(response.status, 0);
                            } else if (response.status == 411013 || response.status == 411014) {
                                hideBlankPage();
                                showCaptcha(response.status, 1);
                            } else if (response.status == 411002) {
                                Logger2.debug("captcha", "verify failed");
                                notifyLoginFailed(LoginBaseActivity.this, response.getStatus(), response.getMessage());
                                CaptChaManager.INSTANCE.postDataEvent("LOGIN", "NO");
                                DialogHelper2.showOkDialog(LoginBaseActivity.this, response.getMessage(),
                                        StringUtil2.getStringRes(R.string.ok_haode), null, null);
                            } else if (response.status == 320004) {
                                hideBlankPage();
                                resetLoginState();
                                if (reducedRequest != null) {
                                    DialogHelper2.showIdentityVerifyDialog(response.getMessage(),
                                            reducedRequest.getUser_id(), dataUri, mobile, LoginBaseActivity.this);
                                }
                            } else {
                                // Every remaining status is reported and resets the page. A toast
                                // follows unless the status is 320002 or 210121: the server's show
                                // message when present, otherwise the generic failure text.
                                notifyLoginFailed(LoginBaseActivity.this, response.getStatus(), response.getMessage());
                                if (response.status != 320002 && response.status != 210121) {
                                    if (!TextUtils.isEmpty(response.getShowMessage())) {
                                        ToastUtil.showToastText(toastContext(LoginBaseActivity.this), response.getShowMessage());
                                    } else {
                                        ToastUtil.showToastByResId(loginFailedContext(LoginBaseActivity.this), R.string.login_failed);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onChanged(Object o) {
                        handleResponse((BaseResponse) o);
                    }
                });
    }

    /**
     * Hides the blank page, restores the button, then reports with sourceId 2 and a source chosen
     * like the success path: LOGIN 1, ONEKEY 156, LOGIN_BIND 160, ONEKEY_BIND 159. A WeChat login
     * uses 157 for LOGIN and 158 for LOGIN_SMS.
     */
    public final void handleLoginError(int errorCode, String errorMessage) {
        hideBlankPage();
        resetLoginState();
        if (loginStatus == LoginMobileActivity.LoginStatus.LOGIN
                || loginStatus == LoginMobileActivity.LoginStatus.LOGIN_SMS) {
            if (wxLoginData != null) {
                if (loginStatus == LoginMobileActivity.LoginStatus.LOGIN_SMS) {
                    reportLoginEvent(158, 2, errorCode, errorMessage);
                } else {
                    reportLoginEvent(157, 2, errorCode, errorMessage);
                }
            } else {
                reportLoginEvent(1, 2, errorCode, errorMessage);
            }
        } else if (loginStatus == LoginMobileActivity.LoginStatus.ONEKEY) {
            reportLoginEvent(156, 2, errorCode, errorMessage);
        } else if (loginStatus == LoginMobileActivity.LoginStatus.LOGIN_BIND) {
            reportLoginEvent(160, 2, errorCode, errorMessage);
        } else if (loginStatus == LoginMobileActivity.LoginStatus.ONEKEY_BIND) {
            reportLoginEvent(159, 2, errorCode, errorMessage);
        }
    }

    /**
     * Called only from the login button or the agreement dialog, and only once the agreement box
     * is checked.
     */
    public abstract void doLogin();

    public void setLoginButton(boolean enable, String text) {
        setLoginButtonEnabled(enable);
        setLoginButtonText(text);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login_error:
                if (ClickGuard.isFastClick()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("canShare", canShare);
                WebPageLauncher.openWithBundle(mContext,
                        "https://h5.social.example/super-h5/login-feedback/user",
                        bundle);
                break;
            case R.id.bt_login:
                if (agreementCheckBox.isChecked()) {
                    if (SoftInputUtils.isSoftInputActive(this)) {
                        SoftInputUtils.hideSoftInputForActivity(this, null);
                    }
                    doLogin();
                } else {
                    PrivacyAgreementDialog agreementDialog = new PrivacyAgreementDialog();
                    agreementDialog.setAgreeListener(new Function1<PrivacyAgreementDialog, Unit>() {
                        public Unit handleAgreed(PrivacyAgreementDialog dialog) {
                            dialog.dismissDialog();
                            agreementCheckBox.setChecked(true);
                            doLogin();
                            return null;
                        }

                        @Override
                        public Unit invoke(PrivacyAgreementDialog o) {
                            return handleAgreed(o);
                        }
                    });
                    // Returning true consumes every key event, so the back key cannot dismiss the
                    // agreement dialog.
                    agreementDialog.setPendingCallback(new DialogKeyBinder() {
                        @Override
                        public boolean onDialogKey(DialogInterface dialogInterface, int i,
                                KeyEvent event) {
                            return true;
                        }
                    });
                    agreementDialog.show(this);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Ensures a gid before sending the request. When none is stored, it fetches one first and
     * sends the request only on success. On failure it reports with code 0, restores the button
     * and shows a failure toast.
     */
    public void requestLogin(UserReducedRequest request) {
        if (GidManager.getInstance().isGidEmpty(mContext)) {
            GidManager.getInstance().getGidFromNet(mContext,
                    new GidManager.GidGetListener() {
                        @Override
                        public void success(String gid) {
                            loginViewModel.fetchReducedUser(request);
                        }

                        @Override
                        public void fail() {
                            notifyLoginFailed(LoginBaseActivity.this, 0,
                                    getString(R.string.login_gid_failed));
                            resetLoginState();
                            ToastUtil.showToastByResId(loginFailedToastContext(LoginBaseActivity.this), R.string.login_failed);
                        }
                    });
        } else {
            loginViewModel.fetchReducedUser(request);
        }
    }

    /**
     * Static bridges that forward to the instance methods so callbacks can reach them through an
     * activity reference.
     */
    public static void notifyLoginFailed(LoginBaseActivity activity, int errorCode, String errorMessage) {
        activity.handleLoginError(errorCode, errorMessage);
    }

    public static void reportLoginResult(LoginBaseActivity activity, int source, UserInfoBean userInfoBean) {
        activity.reportLoginResultInner(source, userInfoBean);
    }

    public static void resetLoginStateFor(LoginBaseActivity activity) {
        activity.resetLoginState();
    }

    public static void showCaptchaFor(LoginBaseActivity activity, int errorCode, int type) {
        activity.showCaptcha(errorCode, type);
    }

    /**
     * Each of these context helpers returns the activity's own mContext; the separate names only
     * label where it is used.
     */
    public static Context guideContext(LoginBaseActivity activity) {
        return activity.mContext;
    }

    public static Context guideContextNoAvatar(LoginBaseActivity activity) {
        return activity.mContext;
    }

    public static Context toastContext(LoginBaseActivity activity) {
        return activity.mContext;
    }

    public static Context loginFailedContext(LoginBaseActivity activity) {
        return activity.mContext;
    }

    public static Context loginFailedToastContext(LoginBaseActivity activity) {
        return activity.mContext;
    }

    public static Context clearCacheContext(LoginBaseActivity activity) {
        return activity.mContext;
    }

    public static Context onekeyContext(LoginBaseActivity activity) {
        return activity.mContext;
    }

    public static Context bindContext(LoginBaseActivity activity) {
        return activity.mContext;
    }

    public static Context widgetContext(LoginBaseActivity activity) {
        return activity.mContext;
    }

    /**
     * Static and independent of the activity's state. It opens the upgrade screen on the current
     * top activity only when the reply is OK, has data, is marked forced and the stored notify
     * info reports an update. Errors are ignored.
     */
    public static void checkForceUpgrade() {
        UpgradeManager.getInstance().requestUpdateInfo(new ResultCallback() {
            /**
             * 处理升级请求的响应结果
             */
            public void handleUpdateResponse(BaseResponse result) {
                if (result.data != null && result.isStatusOk()) {
                    boolean isForceUpgrade = ((UpdateInfoBean) result.data).checkIsForceUpdate();
                    if (isForceUpgrade) {
                        NotifyInfo notifyInfo = UpgradeManager.getNotifyInfo();
                        if (UpgradeManager.getInstance().hasUpdate(notifyInfo)) {
                            UpgradeManager.getInstance().openUpgradeActivity(HyApp.getTopActivity(), notifyInfo.mData);
                        }
                    }
                }
            }

            @Override
            public void onSuccess(Object data) {
                handleUpdateResponse((BaseResponse) data);
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }
}
