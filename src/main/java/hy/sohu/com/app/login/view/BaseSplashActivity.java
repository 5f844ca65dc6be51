/*
 * Abstract base for a splash screen. setupWindow makes the window full screen and immersive, and
 * initData records the launch intent's URI. timeoutHandler counts delayed messages, and on the
 * third one it stops the splash wait; if the passport side is ready by then, it opens that URI and
 * finishes. The countdown starts only when something posts REQUEST_DELAY_ONE_SECOND to
 * timeoutHandler, and onDestroy drops any pending posts. checkClickBoardPermission asks about
 * clipboard access once, stores the answer in SpUtils and replays that stored answer on later
 * calls.
 */
package hy.sohu.com.app.login.view;

import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.sohu.passport.sdk.CanUseQuickData;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseActivity;

import unnamed.DialogUtils2;
import unnamed.Logger2;
import unnamed.PermissionUtils;
import unnamed.RouterUtils;
import unnamed.SpUtils;
import unnamed.WindowUtils;

public abstract class BaseSplashActivity extends BaseActivity {

    public boolean isSplashWaiting = true; // splash页面是否正在开屏

    /**
     * Number of REQUEST_DELAY_ONE_SECOND messages handled so far; it is never reset here, so a
     * second countdown on the same instance starts from the old count.
     */
    public int retryCount = 0;

    public boolean isInitFinished = false;
    /**
     * Splash页面是否使用超级导航栏
     */
    public boolean isSuperNavEnabled = false;

    /**
     * Read by timeoutHandler when the countdown ends: if true, the activity routes launchUri and
     * finishes; if false, only isSplashWaiting is cleared and the activity stays open.
     */
    public boolean isPassportReady = false;

    /**
     * 仅在启用超级导航栏时才调用父类实现
     */
    @Override
    public void setupNavigationBar() {
        if (isSuperNavEnabled) {
            super.setupNavigationBar();
        }
    }

    public interface PermissionCallback {
        void onDenied();
    }

    /**
     * The message code timeoutHandler reacts to; any other what value is ignored.
     */
    public static final int REQUEST_DELAY_ONE_SECOND = 1;
    /**
     * Set from the intent data in initData, so it is null when the activity was started without
     * data; it is handed to RouterUtils.openUri when the timeout fires.
     */
    public Uri launchUri;
    public CanUseQuickData quickData;

    @Override
    public int getWindowFlagsMode() {
        return 1;
    }

    @Override
    public int getEnterAnimationRes() {
        return 0;
    }

    @Override
    public int getExitAnimationRes() {
        return R.anim.fragment_fade_exit;
    }

    @Override
    public int getStatusBarMode() {
        return 0;
    }

    @Override
    public int getNavBarMode() {
        return 0;
    }

    @Override
    public void initData() {
        // Must run before the timeout fires, because the handler routes whatever launchUri holds
        // at that moment.
        launchUri = getIntent().getData();
        Logger2.error("BaseSplashActivity", "initData: mUri" + launchUri);
    }

    // 每秒检查一次，累计3次后视为超时
    public Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == REQUEST_DELAY_ONE_SECOND) {
                // Trace: the first delivery makes the count 1 and the second makes it 2, each
                // re-posting after 1000 ms; the third makes it 3 and ends the wait, two seconds
                // after the first delivery.
                retryCount++;
                if (retryCount < 3) {
                    sendEmptyMessageDelayed(REQUEST_DELAY_ONE_SECOND, 1000);
                } else {
                    isSplashWaiting = false;
                    if (isPassportReady) {
                        RouterUtils.openUri(BaseSplashActivity.this, launchUri);
                        finish();
                    }
                    Logger2.error("chao", "initLoginVideoAndPassport timeout");
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every pending message so handleMessage cannot call openUri or finish on a
        // destroyed activity.
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setupWindow() {
        setStatusBarDark(false);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.transparent));
        this.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // Cutout settings exist only from API 28 (P); the attributes are modified on a copy and
        // written back with setAttributes so the change takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            WindowUtils.setDisplayCutoutMode(lp, 1);
            getWindow().setAttributes(lp);
        }
    }

    public void checkClickBoardPermission(PermissionUtils.Listener listener) {
        // 已询问过剪贴板权限时直接回调保存的结果，否则弹窗询问并保存
        if (SpUtils.getInstance().getBoolean(SpUtils.KEY_NEW_DEVICE)) {
            if (SpUtils.getInstance().getBoolean("key_click_board_permission")) {
                listener.onAgree();
            } else {
                listener.onDenied();
            }
            Logger2.error("chao", "newDeviceGetClickBoardCommand showed:");
        } else {
            // Either choice sets KEY_NEW_DEVICE, so the dialog appears at most once until that
            // preference is cleared; later calls take the branch above.
            unnamed.DialogHelper2.showPermissionDialog(this, getString(R.string.clickboard_dialog_permission), new PermissionUtils.AgreeListener() {
                @Override
                public void onRefuse() {
                    SpUtils.getInstance().putBoolean(SpUtils.KEY_NEW_DEVICE, true);
                    SpUtils.getInstance().putBoolean("key_click_board_permission", false);
                    listener.onDenied();
                }

                @Override
                public void onAgree() {
                    SpUtils.getInstance().putBoolean(SpUtils.KEY_NEW_DEVICE, true);
                    SpUtils.getInstance().putBoolean("key_click_board_permission", true);
                    listener.onAgree();
                }
            });
        }
    }

}
