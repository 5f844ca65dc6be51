package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.sohu.passport.sdk.CanUseQuickData;

import hy.sohu.com.app.common.base.view.BaseActivity;

/**
 * Base of the pages shown before login. It keeps the launch Uri for the login page, the state of
 * the carrier one-tap probe, and a handler whose message {@link #MSG_QUICK_LOGIN_TIMEOUT} marks
 * the end of the time the page waits for that probe.
 */
public abstract class BaseLoginActivity extends BaseActivity {

    public static final int MSG_QUICK_LOGIN_TIMEOUT = 1;

    /** The data Uri of the launching intent, handed on to the login page. */
    public Uri loginFlag;
    /** Whether the privacy agreement is (to be) shown on this page. */
    public boolean showPrivacy = false;
    /** Set once the one-tap probe answered, successfully or not. */
    public boolean quickLoginReady = false;
    /** The one-tap probe result; null while unknown or when one-tap login is unavailable. */
    public CanUseQuickData quickLoginData;
    /** Set once this page has moved on to the login page. */
    public boolean navigated = false;
    /** Set once the wait for the one-tap probe has run out. */
    public boolean handlerDone = false;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_QUICK_LOGIN_TIMEOUT) {
                handlerDone = true;
                Logger2.i("BaseLoginActivity", "quick login wait over, ready=" + quickLoginReady + " navigated=" + navigated);
            }
        }
    };

    @Override
    public void initView() {
        // Pages before login cannot be swiped away.
        getSwipeBackLayout().setEnableGesture(false);
    }

    @Override
    public void initData() {
        loginFlag = getIntent().getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
