/*
 * Drives the account-switch login flow through static shared state. switchUser binds a view model
 * and listener, observes the reduced-user result, then logs out; SwitchUserSubscriber and
 * LoginCallback chain into startLogin and the reduced-user fetch. handleLoginResult either
 * completes the login or, depending on the status, opens a captcha whose callback resends the same
 * request, shows a dialog, or fails. switchUser must run first, because every later step reads the
 * viewModel and requestListener it sets.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.TimeAdjustManager;

import hy.sohu.com.report_module.ReportManager;

import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.sohu.sohuhy.R;
import com.sohu.uploadsdk.netlib.RequestListener;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.HyWidget;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.util.CaptChaManager;
import hy.sohu.com.app.login.bean.NeedRefreshTimelineEvent;
import hy.sohu.com.app.login.bean.UserReducedRequest;
import hy.sohu.com.app.login.passport.bean.LoginRequest;
import hy.sohu.com.app.user.bean.UserInfoBean;
import hy.sohu.com.app.userguide.bean.GuideStep;

import java.util.HashMap;

/**
 * 登录流程管理
 */
public final class LoginManager {
    public static final LoginManager INSTANCE = new LoginManager();
    /**
     * Listener from the latest switchUser call; onLoginFailed finishes it with null.
     */
    public static RequestListener requestListener = null;

    public LoginManager() {
    }

    /**
     * Static and shared with the captcha and login callbacks. It is replaced on each passport
     * success and then given the captcha token and rand string.
     */
    public static UserReducedRequest reducedRequest;
    /**
     * Set only by switchUser; until then getViewModel returns null and callers skip their view
     * model step.
     */
    public static LoginViewModel viewModel;

    public final UserReducedRequest getReducedRequest() {
        return reducedRequest;
    }

    public final LoginViewModel getViewModel() {
        return viewModel;
    }

    public final void observeLoginResult(BaseActivity activity, String mobile) {
        LoginViewModel vm = viewModel;
        if (vm == null) {
            return;
        }
        // Each call registers another observer on this LiveData, bound to the activity's
        // lifecycle.
        LiveData resultLiveData = vm.reducedUserLiveData;
        if (resultLiveData != null) {
            resultLiveData.observe(activity, result -> {
                handleLoginResult(mobile, activity, (BaseResponse) result);
            });
        }
    }

    public static void handleLoginResult(String mobile, BaseActivity activity, BaseResponse result) {
        if (result != null && result.isStatusOk()) {
            if (INSTANCE.getReducedRequest() != null && !TextUtils.isEmpty(
                    INSTANCE.getReducedRequest().vcode_token)) { // 走过验证码流程才统计
                Logger2.logD("captcha", "login Success");
                CaptChaManager.INSTANCE.postDataEvent("LOGIN", "YES");
            }
            if (!StringUtil2.isBlankText(mobile)) {
                LoginPreferences.setPhoneNumber(HyApp.getContext(), mobile);
            }
            AppLaunchReporter.reportDeviceInfo();
            INSTANCE.trackLogin((UserInfoBean) result.data);
            HyWidget.notifyUserInfoChanged(HyApp.getContext());
            // The cached user id is refreshed only when the user manager reports a logged-in user.
            if (UserManager2.getInstance().isLoggedIn()) {
                UserIdHolder.userId = UserManager2.getInstance().getUserIdOrAlternative();
            }
            LoginViewModel loginViewModel = INSTANCE.getViewModel();
            if (loginViewModel != null) {
                // PostLoginCallback starts the MQTT heartbeat once this action succeeds.
                loginViewModel.submitAction(new PostLoginCallback());
            }
            // The connection id is reset to the initial poll index and MQTT is restarted for the
            // new account.
            MqttDataManager.updateCid(MqttDataManager.MQTT_INITIAL_POLL_INDEX);
            MqttDataManager.restartMqtt();
            Context context = HyApp.getContext();
            String uid = UserManager2.getInstance().getUserIdOrAlternative();
            String cid = CidManager.getStoredCid();
            // Diagnostics identify the user by combining the user id and the stored cid.
            String sentryUserId = DiagnosticsHelper.buildSentryUserId(uid, cid);
            String userName = UserManager2.getInstance().getUserName();
            DiagnosticsHelper.setUserInfo(context, sentryUserId, userName);
            if (result.data != null) {
                BaseApplication.companion.setSharedValue(((UserInfoBean) result.data).userId);
            }
            // nextStep defaults to -1 when the data or its guide is missing. The value is cached
            // under the guide key and also chooses the page to open next.
            int nextStep = result.data != null && ((UserInfoBean) result.data).guide114 != null
                    ? ((UserInfoBean) result.data).guide114.nextStep : -1;
            SpUtilMigrations.getInstance()
                    .putInt(GuideStep.getGuideCacheKey(), nextStep);
            ActivityModel.gotoPageByUserGuide(HyApp.getContext(), nextStep, null, true, 200);
            LiveDataBus.post(new NeedRefreshTimelineEvent());
            INSTANCE.saveSwitchedUser(mobile);
        } else {
            // Statuses 411004 and 411003 open captcha type 0, and 411013 and 411014 open type 1.
            // CaptchaCallback then sends the request again, and its result comes back through this
            // method.
            if (result.status == 411004 || result.status == 411003) {
                INSTANCE.showCaptcha(activity, result.status, 0);
            } else if (result.status == 411013 || result.status == 411014) {
                INSTANCE.showCaptcha(activity, result.status, 1);
            } else if (result.status == 411002) {
                // Status 411002 reports the error, records a failed captcha login event and shows
                // an OK dialog with the server message, without calling onLoginFailed.
                INSTANCE.reportError(result.getStatus(), result.getMessage());
                Logger2.logD("captcha", "verify failed");
                CaptChaManager.INSTANCE.postDataEvent("LOGIN", "NO");
                DialogHelper2.showOkDialog(
                        activity, result.getMessage(), StringUtil2.getString(R.string.ok), null, null);
            } else {
                // Any other status reports the error and runs the common failure path.
                INSTANCE.reportError(result.getStatus(), result.getMessage());
                INSTANCE.onLoginFailed();
            }
        }
    }

    /**
     * Called after logout succeeds; LoginCallback then continues with the reduced-user fetch.
     */
    public final void startLogin(String mobile, String mcode) {
        LoginRequest request = new LoginRequest();
        request.setMobile(mobile);
        request.setMcode(mcode);
        LoginViewModel vm = getViewModel();
        if (vm != null) vm.login(request, new LoginCallback());
    }

    public final int getNewUserFlag(UserInfoBean result) {
        // Returns 0 when the result or its guide is null.
        int newFlag = 0;
        if (result != null && result.guide114 != null) {
            newFlag = result.guide114.newUser;
        }
        return newFlag;
    }

    public final void onLoginFailed() {
        // Shows a toast, opens the login screen, and finishes the switch listener if one is set.
        ToastUtil.showToastByResId(HyApp.getContext(), R.string.login_failed);
        AccountManager.startLoginActivity(HyApp.getContext());
        if (requestListener != null) {
            requestListener.finish(null);
        }
    }

    /**
     * 登出失败时仍允许继续切换账号的状态码
     */
    public final boolean isAccountError(int status) {
        return status == ACCOUNT_ERROR_CODE;
    }

    public final void reportError(int status, String message) {
        // The event text is the status and message joined by three pipes, for example
        // 411002|||msg.
        ReportManager report = ReportManager.getInstance();
        (report).reportEvent(1, 2, null, status + "|||" + message, null, null, false, null, null, 0, 0, 0, 0, 0, null, 0, null, 0, null, 0, 0, null);
    }

    public final void trackLogin(UserInfoBean result) {
        StatEvent event = new StatEvent();
        event.setSourceId(1);
        event.setSortOrder(1);
        // The source is the new-user flag as mapped by UserTypeMapper.
        event.setSource(UserTypeMapper.getInstance().mapNewUserFlag(getNewUserFlag(result)));
        ReportManager.getInstance().report(event);
    }

    public final void saveSwitchedUser(String mobile) {
        // Reads the stored map of switched users, defaulting to an empty HashMap. It records the
        // mobile against the adjusted current time as a string, then writes the map back. A
        // repeated mobile overwrites its earlier time.
        Object switchedUserMap = SpUtilMigrations.getInstance().getObject("sp_key_switched_user", new HashMap<String, Long>().getClass(), new HashMap<>());
        ((HashMap) switchedUserMap).put(mobile, String.valueOf(TimeAdjustManager.getCurrentTimeInMillis()));
        SpUtilMigrations.getInstance().putObject("sp_key_switched_user", switchedUserMap);
    }

    public final void setReducedRequest(UserReducedRequest request) {
        reducedRequest = request;
    }

    public final void showCaptcha(BaseActivity activity, int status, int type) {
        CaptChaManager.INSTANCE.postStringEvent("LOGIN");
        // The new CaptchaCallback keeps the type so its error path can fetch the matching captcha
        // id, and the app id depends on both the type and the status.
        CaptChaManager.INSTANCE.showCaptcha(activity, type, CaptChaManager.INSTANCE.getAppId(type, status), new CaptchaCallback(type));
    }

    public final void switchUser(final BaseActivity activity, String mobile, String mcode, RequestListener listener) {
        // Order matters: the view model and listener must be set before observing and before
        // logout, because the subscriber and the callbacks read them.
        viewModel = FragmentWrappers.wrapActivity(activity).get(LoginViewModel.class);
        requestListener = listener;
        observeLoginResult(activity, mobile);
        AccountManager.getInstance().performLogout(new SwitchUserSubscriber(mobile, mcode, listener, activity));
    }

    public static final int ACCOUNT_ERROR_CODE = 40110;
}
