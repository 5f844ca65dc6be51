/*
 * Runs the user-started logout. logout shows a confirm dialog, and its right button calls
 * loginoutConfirm. That method signs out of the chat module, then the passport service, then
 * reports the client id as logged out. Only when all three succeed does it clear local state and
 * report success. Each failing step ends in the same observer's onError, which shows a toast.
 * Success sends the user to the login screen on a cleared task. clearConnection, clearLoginStatus
 * and logoutToLoginActivity can also be called on their own.
 */
package hy.sohu.com.app.login;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.sohu.passport.common.HttpCallBack;
import com.sohu.passport.core.beans.PassportLogoutData;
import com.sohu.passport.sdk.PassportSDKUtil;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.HyReportKt;
import hy.sohu.com.app.HyWidget;
import hy.sohu.com.app.R;
import hy.sohu.com.app.chat.model.ChatModuleManager;
import hy.sohu.com.app.chat.model.ChatModuleLogoutListener;
import hy.sohu.com.app.chat.util.ChatConversationUtils;
import hy.sohu.com.app.common.dialog.CommonDialogHelper;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.MqttDataManager;
import unnamed.MqttManager;
import hy.sohu.com.app.common.workmanager.ColdStartWorkManagerUtil;
import hy.sohu.com.app.login.view.LoginMobileActivity;
import hy.sohu.com.app.timeline.util.MusicPlayerUitl;
import hy.sohu.com.app.timeline.util.TimelineCacheUtil;
import unnamed.HyPhotoWallFragment;
import hy.sohu.com.app.ugc.share.worker.ShareDataCleaner;
import unnamed.UserManager2;
import hy.sohu.com.comm_lib.net.BaseObserver;
import unnamed.SpUtilMigrations;
import unnamed.RxBus;
import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;

import io.reactivex.functions.Consumer;

import unnamed.ToastUtil;

public class LogoutManager {

    private static LogoutManager instance;


    /**
     * The singleton is created lazily. The method is synchronized so that concurrent first calls
     * still build only one instance.
     */
    public static synchronized LogoutManager getInstance() {
        if (instance == null) {
            instance = new LogoutManager();
        }
        return instance;
    }

    /**
     * The context need not be an Activity because NEW_TASK is added. Combined with the clear-task
     * flag below, the login screen replaces every activity in the task, so Back cannot return to
     * signed-in screens.
     */
    public static void logoutToLoginActivity(Context activity) {
        Intent intent = new Intent(activity, LoginMobileActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(0x00008000);// Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity.startActivity(intent);

    }

    /**
     * Only a FragmentActivity gets the dialog. For any other context nothing is shown and the
     * subscriber is never called. The left button leaves all state untouched.
     */
    private void showQuitDialog(Context context, BaseObserver<PassportLogoutData> subscriber) {
        if (context instanceof FragmentActivity) {
            CommonDialogHelper.showTwoButtonDialog(
                    ((FragmentActivity) context),
                    context.getString(R.string.tip_logout_message),
                    context.getString(R.string.dialog_cancel_left),
                    context.getString(R.string.exit),
                    new BaseDialog.DialogListener() {

                        @Override
                        public void onLeftClicked(BaseDialog dialog) {

                        }

                        @Override
                        public void onRightClicked(BaseDialog dialog) {
                            loginoutConfirm(subscriber);
                        }
                    });
        }
    }

    /**
     * Clears MqttDataManager's polls and disconnects the MQTT client without touching any user
     * data.
     */
    public void clearConnection() {
        MqttDataManager.removeAllPoll();
        MqttManager.getInstance().disconnect();
    }

    /**
     * Posts UserLogoutEvent and stops background work and the music player before the user record
     * is cleared. It then clears the device report, photo bucket, conversations, timeline cache,
     * share data and session.
     */
    public void clearLoginStatus() {

        RxBus.getInstance().post(new UserLogoutEvent());
        SpUtilMigrations.getInstance().putBoolean("sp_key_isfrist_login", false);
        ColdStartWorkManagerUtil.INSTANCE.cancelWork();
        MusicPlayerUitl.INSTANCE.release();
        UserManager2 manager = UserManager2.getInstance();
        manager.clearUser();
        UserManager2.getInstance().clearUserData();
        HyReportKt.reportDeviceInfo();
        HyPhotoWallFragment.clearCachedBucket();
        ChatConversationUtils.clear();
        //清除时间轴缓存文件
        TimelineCacheUtil.clearCache();
        ShareDataCleaner.clean();
        HyApp.getSessionManager().clearSession();
    }

    /**
     * clearLoginStatus runs only in the innermost callback, after the passport call has already
     * taken the current user id and token.
     */
    public void loginoutConfirm(BaseObserver<PassportLogoutData> subscriber) {

        ChatModuleManager.preLogout(new ChatModuleLogoutListener() {
            @Override
            public void chatModuleLogout() {
                PassportSDKUtil.getInstance().logout
                        (HyApp.getContext(), UserManager2.getInstance().getUserId(),
                                UserManager2.getInstance().getToken(), "", "", new HttpCallBack<PassportLogoutData>() {

                            @Override
                            public void onFailure(Exception e) {
                                subscriber.onError(new Throwable());
                            }

                            @Override
                            public void onSuccess(PassportLogoutData passportLogOutData) {
                                // A status that SwitchUserManager reports as an invalid token is
                                // treated like success, so local logout still goes ahead.
                                if (passportLogOutData.isSuccessful() || SwitchUserManager.INSTANCE.passportTokenInvalide(passportLogOutData.getStatus())) {
                                    MqttDataManager.updateCidByType(MqttDataManager.UPDATE_CID_TYPE_LOGIN_OUT, new Consumer<BaseResponse>() {
                                        @Override
                                        public void accept(BaseResponse baseResponse) throws Exception {
                                            // Local state is cleared only when the cid update
                                            // returns an OK status. A null or non-OK response
                                            // leaves the user signed in and reports an error
                                            // instead.
                                            if (baseResponse != null && baseResponse.isStatusOk()) {
                                                MqttManager.getInstance().disconnect();
                                                clearLoginStatus();
                                                // Widgets are refreshed after clearLoginStatus, so
                                                // they read the cleared user.
                                                HyWidget.updateWidgets(HyApp.getContext());
                                                if (subscriber != null) {
                                                 subscriber.onNext(passportLogOutData);
                                                }
                                            } else {
                                                subscriber.onError(new Throwable());
                                            }
                                        }
                                    });

                                } else {
                                    subscriber.onError(new Throwable());
                                }
                            }
                        });
            }

            @Override
            public void chatModuleLogoutError() {
                subscriber.onError(new Throwable());
            }
        });
    }

    public void logout(final Context context) {
        // onNext repeats the success test before navigating. onError only shows a toast, so the
        // user stays on the current screen.
        BaseObserver<PassportLogoutData> subscriber = new BaseObserver<PassportLogoutData>() {
            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast(context, R.string.home_logout_error);
            }

            @Override
            public void onNext(PassportLogoutData response) {
                if (response != null && (response.isSuccessful() || SwitchUserManager.INSTANCE.passportTokenInvalide(response.getStatus()))) {
                    logoutToLoginActivity(context);
                }
            }
        };
        showQuitDialog(context, subscriber);
    }

    /**
     * An inner, non-static event posted on RxBus at the start of clearLoginStatus. It carries no
     * data.
     */
    public class UserLogoutEvent implements BusEvent {
    }
}
