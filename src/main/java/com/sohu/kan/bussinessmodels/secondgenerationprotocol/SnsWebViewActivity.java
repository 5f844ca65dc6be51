package com.sohu.kan.bussinessmodels.secondgenerationprotocol;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.AvatarManager;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.CallbackContext;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.controller.EditProfileBgHolder;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.controller.SnsWebViewHolder;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.snsbridge.JumpFrom;
import com.tencent.smtt.sdk.CookieManager;

import java.util.HashMap;

/**
 * The in-app browser: shows one H5 page with the app's title bar, hands sns:// links of the page
 * to the protocol dispatchers (through SnsWebViewHolder) and carries the passport and H5-auth
 * cookies the page needs.
 */
public class SnsWebViewActivity extends BaseActivity {

    public SnsWebViewHolder viewHolder;

    public String rootUrl;
    public String title;
    public String ppinf;
    public String pprdig;
    public String ppsmu;
    public String authOpenAppId;
    public String openWay;
    public JumpFrom jumpFrom;
    public int windowAnimationStartY1;
    public int windowAnimationStartY2;
    /** 0 and 1 show the title bar, 2 shows the page full screen. */
    public int isImmerse;
    /** Url of the page now loading, and the titles the pages reported. */
    public String mCurrentUrl;
    public HashMap<String, String> titles = new HashMap<String, String>();

    public CallbackContext mUploadBgCallbackContext;
    public CallbackContext mShareResultCallbackContext;

    private AvatarManager mAvatarManager;
    private EditProfileBgHolder mEditProfileBgHolder;
    private boolean mFirstIn = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        rootUrl = intent.getStringExtra(ActivityModel.URL);
        title = intent.getStringExtra(ActivityModel.TITLE);
        closeSlide = intent.getBooleanExtra(ActivityModel.KEY_CLOSE_SLIDE, false);
        authOpenAppId = intent.getStringExtra(ActivityModel.KEY_AUTH_APP_ID);
        isImmerse = intent.getIntExtra(ActivityModel.KEY_HIDE_STATUS_BAR, 0);
        ppinf = intent.getStringExtra("ppinf");
        pprdig = intent.getStringExtra("pprdig");
        ppsmu = intent.getStringExtra("ppsmu");
        openWay = intent.getStringExtra("openWay");
        if (intent.getSerializableExtra("key_from_where") instanceof JumpFrom) {
            jumpFrom = (JumpFrom) intent.getSerializableExtra("key_from_where");
        }
        windowAnimationStartY1 = intent.getIntExtra("intent_key_windowanimationstarty1", 0);
        windowAnimationStartY2 = intent.getIntExtra("intent_key_windowanimationstarty2", 0);
        mCurrentUrl = rootUrl;

        setContentView(R.layout.activity_sns_webview);
        mEditProfileBgHolder = new EditProfileBgHolder(this);
        mEditProfileBgHolder.init();
        viewHolder = new SnsWebViewHolder(this);
        viewHolder.initUI();
        viewHolder.setCanShare("1".equals(intent.getStringExtra(ActivityModel.KEY_CAN_SHARE)));
        viewHolder.setCloseFullScreen("1".equals(intent.getStringExtra(ActivityModel.KEY_SHOW_FULL_SCREEN)));
        if (intent.hasExtra(ActivityModel.KEY_SHOW_TITLE)) {
            viewHolder.setTitleBarShow(intent.getBooleanExtra(ActivityModel.KEY_SHOW_TITLE, true));
        }
        dealImmersiveStatusBar(isImmerse == 2);
        viewHolder.startLoadUrl();
        mFirstIn = false;
    }

    public AvatarManager getAvatarManager() {
        if (mAvatarManager == null) {
            mAvatarManager = new AvatarManager(this);
        }
        return mAvatarManager;
    }

    /**
     * Gives the page's domain the passport cookies the page was opened with; empty values are left
     * out.
     */
    public void attachCookieForPassport(String url, String ppinf, String pprdig, String ppsmu) {
        String domain = url == null ? null : Uri.parse(url).getHost();
        if (TextUtils.isEmpty(domain)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        setCookie(cookieManager, domain, "ppinf", ppinf);
        setCookie(cookieManager, domain, "pprdig", pprdig);
        setCookie(cookieManager, domain, "ppsmu", ppsmu);
        cookieManager.flush();
    }

    /**
     * Gives a third-party page the open token its H5 auth granted.
     */
    public static void attachCookieForAuth(Context context, String domain, String token) {
        if (TextUtils.isEmpty(domain)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        setCookie(cookieManager, domain, "huyou_open_token", token);
        cookieManager.flush();
    }

    private static void setCookie(CookieManager cookieManager, String domain, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            cookieManager.setCookie(domain, name + "=" + value + "; domain=" + domain + "; path=/");
        }
    }

    public void setTrustUrls(boolean isAuth, String domain, String authStr) {
        viewHolder.setTrustUrls(isAuth, domain, authStr);
    }

    public void dealTitleBar(boolean isSingle) {
        viewHolder.dealTitleBar(isSingle);
    }

    /**
     * Full screen hides the status bar over the page; otherwise the bar comes back.
     */
    public void dealImmersiveStatusBar(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * @return whether the page draws under a transparent status bar
     */
    public boolean isImmerseStatus() {
        return isImmerse == 1;
    }

    public void closeInputView() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * The title bar's share button: offers the page's title and link to the system share sheet.
     */
    public void showDialog() {
        String url = TextUtils.isEmpty(mCurrentUrl) ? rootUrl : mCurrentUrl;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String pageTitle = titles.get(url);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(pageTitle) ? url : pageTitle + " " + url);
        startActivity(Intent.createChooser(share, null));
    }

    /**
     * The page's timers and media run while the screen is on and pause while it is off.
     */
    public void setScreenStatus(boolean screenOn) {
        if (screenOn) {
            viewHolder.mWebView.onResume();
        } else {
            viewHolder.mWebView.onPause();
        }
    }

    public void setFirstIn(boolean firstIn) {
        mFirstIn = firstIn;
    }

    /**
     * Loads the page again, as after a failed load; on a first load the loading view shows.
     *
     * @param clearHistory whether pages visited before are dropped from the back history
     */
    public void getRecognizeUrlData(boolean clearHistory) {
        if (clearHistory) {
            viewHolder.mWebView.clearHistory();
        }
        viewHolder.setWebViewShow(true);
        viewHolder.loadUrl(mFirstIn);
        mFirstIn = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setScreenStatus(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        setScreenStatus(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!mEditProfileBgHolder.dealActivityResult(requestCode, resultCode, data)
                && viewHolder.webChromeClientWithAlbumFunction != null) {
            viewHolder.webChromeClientWithAlbumFunction.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == AvatarManager.PICT_PICTURE || requestCode == AvatarManager.REQUEST_EXTRA_STORAGE) {
            mEditProfileBgHolder.dealPermissionsResult(requestCode, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        viewHolder.onWebViewGoBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewHolder.clearCache();
    }
}
