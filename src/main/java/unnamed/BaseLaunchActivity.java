package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import hy.sohu.com.app.common.base.view.BaseActivity;

/**
 * Base of the launcher screen: keeps the Uri the app was opened with, gives a main-thread handler
 * for the delayed hand-over to the next page, and lays the splash out full screen.
 */
public abstract class BaseLaunchActivity extends BaseActivity {

    /**
     * The data Uri of the launching intent (a deep link or push target), handed on to the next
     * page; null for a plain launcher start.
     */
    public Uri pageId;

    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public int getLayoutType() {
        return LAYOUT_TOP;
    }

    @Override
    public void initView() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void initData() {
        pageId = getIntent().getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
