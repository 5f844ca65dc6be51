/*
 * Drives user logout. showLogoutConfirm shows a two-button dialog, and confirming calls
 * performLogout, which runs LogoutHelper, then the passport SDK logout, then a cid update through
 * MqttDataManager. When the passport step succeeds or reports an account error, and the cid update
 * returns an ok status, it disconnects MQTT, calls resetAppState to clear user-bound state across
 * the app, refreshes the home widget and passes the passport result to onNext. Every failure
 * reaches the observer as onError with a new, empty Throwable, so callers learn that logout failed
 * but not why.
 */
package unnamed;

import hy.sohu.com.comm_lib.net.BaseObserver;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.sohu.passport.common.HttpCallBack;
import com.sohu.passport.core.beans.PassportLogoutData;
import com.sohu.passport.sdk.PassportSDKUtil;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.HyWidget;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.login.view.LoginMobileActivity;

import io.reactivex.functions.Consumer;

public class AccountManager {
    public static AccountManager instance;

    /**
     * Lazily creates the shared instance on the first call; synchronized so two threads racing on
     * that first call still get one instance.
     */
    public synchronized static AccountManager getInstance() {
        if (instance == null) instance = new AccountManager();
        return instance;
    }


    public static void startLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginMobileActivity.class);
        // NEW_TASK lets a non-activity context start the screen, and together with CLEAR_TASK it
        // drops the existing task, so back does not return to pages of the signed-out account.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);

    }

    public void clearLocalData() {
        MqttDataManager.clearAllCaches();
        MqttManager.getInstance().disconnect();
    }

    public void resetAppState() {
        RxBus.getInstance().post(new LogoutListener());
        SpUtilMigrations.getInstance().putBoolean("sp_key_isfrist_login", false);
        WorkScheduler.Companion.reset();
        MusicPlayer.instance.pausePlayback();
        // The session is cleared and reset before the diagnostics call below, so the user id and
        // name it sends come from UserManager2's post-reset state.
        UserManager2.getInstance().clearSession();
        UserManager2.getInstance().reset();
        AppLaunchReporter.reportDeviceInfo();
        HyPhotoWallFragment.clearCachedBucket();
        ChatMsgHelper.clearGroupNotifyTypes();
        ChatMsgHelper.resetChatRedPoint();
        FailedFeedHelper.clearLocalCaches();
        DiagnosticsHelper.setUserInfo(HyApp.getAppContext(), DiagnosticsHelper.buildSentryUserId(UserManager2.getInstance().getUserIdOrAlternative(), CidManager.getStoredCid()), UserManager2.getInstance().getUserName());
        CourseWidgetScheduler.notifyWidgetUpdate(HyApp.getAppContext(), 0, false);
        TimerHolder.Companion.destroyTimer();

    }

    public void performLogout(BaseObserver observer) {
        LogoutHelper.logout(new LogoutCallback() {
            @Override
            public void onLogoutError() {
                observer.onError(new Throwable());
            }

            @Override
            public void doLogout() {
                // Passes the stored user id and passport id, with empty strings for the two
                // remaining arguments.
                PassportSDKUtil.getInstance().logout(HyApp.getAppContext(),
                        UserManager2.getInstance().getUserId(), UserManager2.getInstance().getPassportIdFromStore(), "", "", new HttpCallBack<PassportLogoutData>() {
                            @Override
                            public void onSuccess(final PassportLogoutData data) {
                                // An account-error status is accepted like success, so logout
                                // proceeds for it as well; any other failed status goes straight
                                // to onError.
                                if (data.isSuccessful() || LoginManager.INSTANCE.isAccountError(data.getStatus())) {
                                    // The default cid type is sent next; the local reset waits
                                    // until that request returns a non-null BaseResponse whose
                                    // status is ok.
                                    MqttDataManager.updateCidInternal(MqttDataManager.cidTypeDefault, new Consumer() {
                                        @Override
                                        public void accept(Object result) {
                                            BaseResponse response = (BaseResponse) result;
                                            if (response != null && response.isStatusOk()) {
                                                MqttManager.getInstance().disconnect();
                                                // MQTT is disconnected before app state is reset and
                                                // the widget refreshed; onNext then receives the
                                                // passport data, not the cid response.
                                                resetAppState();
                                                HyWidget.notifyUserInfoChanged(HyApp.getAppContext());
                                                if (observer != null) {
                                                    observer.onNext(data);
                                                }
                                            } else {
                                                observer.onError(new Throwable());
                                            }
                                        }
                                    });
                                } else {
                                    observer.onError(new Throwable());
                                }
                            }

                            @Override
                            public void onFailure(Exception e) {
                                observer.onError(new Throwable());
                            }
                        });
            }
        });
    }

    /**
     * Marker event with no members, posted on RxBus at the start of resetAppState to announce
     * logout.
     */
    public class LogoutListener implements BusEvent {
    }


    public void logout2(final Context context) {
        BaseObserver observer = new BaseObserver() {
            @Override
            public void onError(Throwable e) {
                ToastUtil.showToastByResId(context, R.string.home_logout_error);
            }

            public void onLogoutConfirmed(PassportLogoutData logoutData) {
                // Repeats performLogout's success-or-account-error test and also rejects null, so
                // only a completed logout opens the login screen.
                if (logoutData != null && (logoutData.isSuccessful() || LoginManager.INSTANCE.isAccountError(logoutData.getStatus()))) {
                    AccountManager.startLoginActivity(context);
                }

            }

            @Override
            public void onNext(Object data) {
                // Casts without a check; performLogout only ever passes PassportLogoutData to
                // onNext.
                onLogoutConfirmed((PassportLogoutData) data);
            }
        };
        this.showLogoutConfirm(context, observer);

    }

    public final void showLogoutConfirm(Context context, BaseObserver observer) {
        // Only a FragmentActivity can host the dialog; for any other context nothing is shown and
        // the observer is never called.
        if (context instanceof FragmentActivity) {
            DialogHelper2.showTwoButtonDialog(
                    (FragmentActivity) context,
                    context.getString(R.string.tip_logout_message),
                    context.getString(R.string.dialog_cancel_left),
                    context.getString(R.string.exit),
                    new BaseDialogFragment.DialogListener() {
                        @Override
                        public void onConfirm(BaseDialogFragment dialog) {
                            // Confirm starts the logout; cancel does nothing and leaves the
                            // observer uncalled.
                            performLogout(observer);
                        }

                        @Override
                        public void onCancel(BaseDialogFragment dialog) {
                        }
                    }
            );
        }
    }
}
