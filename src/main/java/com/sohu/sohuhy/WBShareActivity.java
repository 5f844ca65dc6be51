/*
 * Hosts a Weibo share in a transparent placeholder. onCreate builds the Weibo API, reads a
 * ShareData from the launching intent and hands this activity and the data to ShareLauncher. The
 * Weibo result comes back through onActivityResult, which passes it to the API so that onComplete,
 * onCancel or onError runs. Each of those three reports the outcome to ShareLauncher and then
 * closes the activity, and any touch on the window closes it too.
 */
package com.sohu.sohuhy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.share.WbShareCallback;

import hy.sohu.com.SocialApiFactory;
import unnamed.Logger2;
import hy.sohu.com.share_module.ShareData;
import hy.sohu.com.share_module.ShareLauncher;

/**
 * 微博分享的占位Activity
 */
public class WBShareActivity extends Activity implements WbShareCallback {
    /**
     * Intent extra under which the caller puts the Serializable ShareData that onCreate reads.
     */
    public static final String EXTRA_KEY = "key";
    private IWBAPI mWeiboShareAPI;

    /**
     * Closes the activity with no exit animation, so the placeholder leaves without a visible
     * transition.
     */
    private void quit() {
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch closes the activity before the event is dispatched, and closing this way
        // notifies no share listener.
        quit();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger2.e("chao", "getWeiboApi: onActivityResult");

        // Gives the returned intent to the Weibo API, which reports the result through onComplete,
        // onCancel or onError. The API is created before the ShareData check, so it is always set
        // here.
        mWeiboShareAPI.doResultIntent(data, this);
    }

    @Override
    public void onCancel() {
        ShareLauncher.notifyCancel();
        quit();
    }

    @Override
    public void onComplete() {
        ShareLauncher.notifyComplete();
        quit();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The translucent status flag is added before super.onCreate so that the window starts
        // with it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        mWeiboShareAPI = SocialApiFactory.createWeiboApi(this);
        ShareData shareInfo = (ShareData) getIntent().getSerializableExtra(EXTRA_KEY);
        // Without a ShareData, the activity closes and no share listener is notified.
        if (shareInfo == null) {
            quit();
            return;
        }
        ShareLauncher.share(this, shareInfo);
        Logger2.e("chao", "getWeiboApi: onCreate");
    }

    @Override
    public void onError(UiError uiError) {
        ShareLauncher.notifyError();
        quit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger2.e("chao", "getWeiboApi: onNewIntent");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger2.e("chao", "getWeiboApi: onResume");
    }
}
