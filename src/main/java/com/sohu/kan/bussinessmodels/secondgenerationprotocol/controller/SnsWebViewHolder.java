/*
 * Runs the in-app web page screen for SnsWebViewActivity. It binds the layout's views, sets up the
 * X5 WebView and its clients, and decides which custom protocol URLs a page may run. Loading
 * starts with startLoadUrl, which either waits for an H5 auth request or calls loadUrl directly;
 * both paths end in visitUrl or in a queued status message. The WebView client sets
 * whiteHostStatus and mCurrAuthAddress from each page's host, and the protocol executor's
 * isHostWhite reads them when a URL is intercepted. Status changes are posted to ActionHandler,
 * which switches the loading, failed and illegal overlays; initUI must run before startLoadUrl
 * because it creates the handler, the WebView setup and the auth domain.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.controller;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.SnsWebViewActivity;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ArgumentBean;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.interfaces.ProtocolConfigImpl;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.H5FullScreenDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.H5ShowLoadingDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.PhotoSingleSelectDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.ShowTitleDispatcher;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.view.X5WebView;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.NetworkState;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.Tuples;
import com.sohu.kan.common.utils.UriUtils;
import com.sohu.kan.common.utils.WebChromeClientWithAlbumFunction;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.utils.webview.WebviewInsideUtil;
import com.sohu.kan.common.view.FailLoadingViewSns;
import com.sohu.kan.common.view.IllegalLoadingViewSns;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.sns_bi.sns_exception.SnsMPAgent;
import com.sohu.kan.sns_bi.sns_exception.SnsMPWebview;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.SohuhyTitleBar;
import com.sohu.snsbridge.StringUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;

/**
 * Holds the views and the page-trust state for one SnsWebViewActivity; ActionHandler finds it
 * again through the activity's viewHolder field.
 */
public class SnsWebViewHolder extends ViewHolders.Basic implements View.OnClickListener {
    private final String TAG = SnsWebViewHolder.class.getSimpleName();
    private ProtocolConfigImpl protocolExecutor;

    private SnsWebViewActivity mSnsWebViewActivity;

    //  处理协议相关
    public Handler handler;
    /**
     * Message codes posted to handler; each one is handled by its own case in
     * ActionHandler.handleMessage.
     */
    public static final int PAGE_FINISHED = 10111;
    public static final int PAGE_LOAD_EMPTY_URL = 10122;
    public static final int NO_NET = 10123;
    public static final int PAGE_ERROR = 10124;
    public static final int ILLEGAL = 10125;


    public WebChromeClientWithAlbumFunction webChromeClientWithAlbumFunction;
    /**
     * 0 means the current page's host is not trusted, 1 means the host passed isSohuWhiteHost so
     * every protocol URL is allowed, and 2 means the host is a key of mTrustUrls so only URLs
     * starting with one of mCurrAuthAddress are allowed.
     */
    private int whiteHostStatus = 0;
    /**
     * Maps a domain returned by the auth request to the URL prefixes it may call; filled and
     * pruned only through setTrustUrls.
     */
    private HashMap<String, String[]> mTrustUrls = new HashMap<String, String[]>();
    /**
     * Prefix list for the current page while whiteHostStatus is 2; reset to null when a page with
     * an untrusted host starts or finishes.
     */
    private String[] mCurrAuthAddress = null;
    /**
     * Domain of rootUrl, set at the end of initUI; startLoadUrl only runs the auth request when it
     * is non-empty.
     */
    private String domain;

    //  控件相关
    public View mStatusBarView;
    public X5WebView mWebView;
    public RelativeLayout rlTopTitle;
    public LinearLayout base_header_right;
    public LoadingViewSns loadingView;
    private FailLoadingViewSns layoutLoadDataFailed;
    private IllegalLoadingViewSns layoutLoadDataIllegal;
    private RelativeLayout rlResize;
    private SohuhyTitleBar titleBar;
    private ImageView mIvMore;


    //  其他与点击无关

    private int noPic;
    /**
     * Set by the WebView error callbacks for main-frame failures; ActionHandler reads it to pick
     * the failure view and clears it on PAGE_ERROR.
     */
    private boolean isPageError = false;
    public ProtocolBaseDispatcher tempBean;
    /**
     * Screen-on receiver, created and registered once in pageFinished and unregistered in
     * clearCache.
     */
    private BroadcastReceiver mBroadCastReceiver;
    public TextView tvCloseFullScreen;


    /**
     * Only stores the activity; no views exist until initUI runs, so methods that touch views must
     * not be called before it.
     */
    public SnsWebViewHolder(SnsWebViewActivity activity) {
        super();
        this.mSnsWebViewActivity = activity;
    }

    public void initUI() {
        // The view found by rl_resize on the activity is searched again for the same id;
        // View.findViewById matches the view itself first, so rlResize and layout refer to the
        // same view.
        layout = mSnsWebViewActivity.findViewById(R.id.rl_resize);
        rlResize = layout.findViewById(R.id.rl_resize);
        mWebView = layout.findViewById(R.id.wv_action);
        loadingView = layout.findViewById(R.id.rl_loading_view);
        layoutLoadDataFailed = layout.findViewById(R.id.loadfailed_layout_sns);
        layoutLoadDataIllegal = layout.findViewById(R.id.loadillegal_layout_sns);
        rlTopTitle = layout.findViewById(R.id.rl_top_title);
        ThemeUtility.setDrawableBackground(rlTopTitle, R.drawable.Blk_11, R.drawable.Blk_11_night);
        base_header_right = layout.findViewById(R.id.base_header_right);
        mIvMore = layout.findViewById(R.id.iv_more);
        ThemeUtility.setImageViewSrc(mIvMore, R.drawable.title_more_src_light, R.drawable.title_more_src_night);
        titleBar = (SohuhyTitleBar) layout.findViewById(R.id.titleBar);
        mStatusBarView = layout.findViewById(R.id.status_bar_view);
        tvCloseFullScreen = layout.findViewById(R.id.tv_close_for_full_screen);

        // The handler keeps only a weak reference to the activity, so delayed messages still
        // queued do not keep a closed activity alive.
        handler = new ActionHandler(mSnsWebViewActivity);

        titleBar.setGoBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onWebViewGoBack();
            }
        });

        // Runs before the title and listener setup because it creates protocolExecutor and the
        // WebView clients that every later load depends on.
        initWebView();
        // isImmerse 2 hides the title row and 0 or 1 shows it; any other value keeps the layout's
        // default. A non-empty title below still forces the row visible, even in mode 2.
        if (mSnsWebViewActivity.isImmerse == 2) {
            //  全屏
            rlTopTitle.setVisibility(View.GONE);
        } else if (mSnsWebViewActivity.isImmerse == 0 || mSnsWebViewActivity.isImmerse == 1) {
            rlTopTitle.setVisibility(View.VISIBLE);
        }
        if (!StringUtils.isEmpty(mSnsWebViewActivity.title)) {
            rlTopTitle.setVisibility(View.VISIBLE);
            titleBar.setTitle(mSnsWebViewActivity.title);
            // false tells dealTitleBar that a normal title is shown, so the status bar spacer may
            // take its full height.
            dealTitleBar(false);
        } else {
            //  预置，无网情况下文章标题会被重置
            titleBar.setTitle("");
        }
        // The retry action on the failure view posts PAGE_ERROR, whose case updates the failure
        // overlay and asks the activity to load again.
        layoutLoadDataFailed.setClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = PAGE_ERROR;
                    handler.sendMessage(msg);
                }
            }
        });
        //  打开系统分享
        base_header_right.setOnClickListener(new View.OnClickListener() {
            // The input view is closed before the share dialog opens so the two don't overlap.
            public void onClick(View v) {
                mSnsWebViewActivity.closeInputView();
                mSnsWebViewActivity.showDialog();
            }
        });

        tvCloseFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityModel.finishBack(mSnsWebViewActivity);
            }
        });

        //  设置cookie;
        mSnsWebViewActivity.attachCookieForPassport(mSnsWebViewActivity.rootUrl, mSnsWebViewActivity.ppinf, mSnsWebViewActivity.pprdig, mSnsWebViewActivity.ppsmu);
        // Computed after the cookies are attached; startLoadUrl uses it to choose between the auth
        // path and a direct load.
        domain = UriUtils.getUriDomain(mSnsWebViewActivity.rootUrl);
    }

    /**
     * Needs both an authOpenAppId and a domain to take the auth path. Example: an app id is set
     * but rootUrl yields no domain, so the page loads directly and mTrustUrls stays empty. On the
     * auth path the loading view is shown now and loadUrl runs from the request callback.
     */
    public void startLoadUrl() {
        if (!TextUtils.isEmpty(mSnsWebViewActivity.authOpenAppId) && !TextUtils.isEmpty(domain)) {
            loadingView.showLoadingViewDelay();
            checkAuth(mSnsWebViewActivity.authOpenAppId, domain);
        } else {
            loadUrl(true);
        }
    }

    /**
     * true shows the close text used in full-screen mode; false hides it.
     */
    public void setCloseFullScreen(boolean result) {
        if (result) {
            tvCloseFullScreen.setVisibility(View.VISIBLE);
        } else {
            tvCloseFullScreen.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the share button; the error callbacks call it with false when the main page
     * fails.
     */
    public void setCanShare(boolean isCanShare) {
        if (isCanShare) {
            base_header_right.setVisibility(View.VISIBLE);
        } else {
            base_header_right.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the whole title row, independent of the isImmerse choice made in initUI.
     */
    public void setTitleBarShow(boolean isShow) {
        if (isShow) {
            rlTopTitle.setVisibility(View.VISIBLE);
        } else {
            rlTopTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Hidden by the PAGE_FINISHED case after a failed load; nothing in this class makes it visible
     * again.
     */
    public void setWebViewShow(boolean isShow) {
        if (isShow) {
            mWebView.setVisibility(View.VISIBLE);
        } else {
            mWebView.setVisibility(View.GONE);
        }
    }

    /**
     * Requests an auth token for the app id and domain on behalf of the current user. With a
     * success status it sets the auth cookie and registers the returned domain's URL prefixes;
     * with any other status it removes that domain from mTrustUrls. A null response or null data
     * changes nothing.
     */
    private void checkAuth(String authOpenAppId, String domain) {

        ApiRequest.h5Auth(authOpenAppId, domain, Global.getUserId(), new RequestCallBackListener<ApiBeans.AuthTokenResult>() {
            @Override
            public void onResponse(ApiBeans.AuthTokenResult response, String desc) {
                if (null != response && null != response.data) {
                    if (response.isStatusOk()) {
                        SnsWebViewActivity.attachCookieForAuth(mSnsWebViewActivity, response.data.domain, response.data.huyou_open_token);
                        setTrustUrls(true, response.data.domain, response.data.auth);
                    } else {
                        setTrustUrls(false, response.data.domain, response.data.auth);
                    }
                }

                // Reached for every response, so the page loads whether or not trust was granted.
                loadUrl(true);
            }

            @Override
            public void onErrorResponse(Exception ex) {
                // A failed request still loads the page; it then runs with no trusted prefixes
                // from this request.
                loadUrl(true);
            }
        });
    }


    /**
     * Only tv_back is handled here; the title bar's own back listener set in initUI takes the same
     * path.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                onWebViewGoBack();
                break;
            default:
                break;

        }
    }

    /**
     * Walks back through the WebView history first and finishes the activity only when there is no
     * earlier page.
     */
    public void onWebViewGoBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            ActivityModel.finishBack(mSnsWebViewActivity);
        }
    }

    /**
     * Only acts on API 23 and above. The status bar spacer gets the full status bar height only
     * when the activity is in immersive status mode, isSingle is false and a title exists; every
     * other case collapses it to 0. Example: immersive mode, isSingle false, empty title gives
     * height 0. Layout params are reassigned only when the height actually changes, which avoids
     * needless relayout. The cast assumes the spacer sits in a RelativeLayout, and any exception
     * is caught and printed.
     */
    public void dealTitleBar(boolean isSingle) {
        //对6.0沉浸式状态栏做处理
        try {
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mStatusBarView.getLayoutParams();
                if (mSnsWebViewActivity.isImmerseStatus()) {
                    if (isSingle) {
                        if (layoutParams.height != 0) {
                            layoutParams.height = 0;
                            mStatusBarView.setLayoutParams(layoutParams);
                        }
                    } else {
                        if (!StringUtils.isEmpty(mSnsWebViewActivity.title)) {
                            if (layoutParams.height != ScreenUtils.getStatusBarHeight(mSnsWebViewActivity)) {
                                layoutParams.height = ScreenUtils.getStatusBarHeight(mSnsWebViewActivity);
                                mStatusBarView.setLayoutParams(layoutParams);
                                // The background is only set together with a height change, so it
                                // is applied once per switch to full height.
                                ThemeUtility.setDrawableBackground(mStatusBarView, R.drawable.bg_3_light,
                                        R.drawable.bg_3_night);
                            }
                        } else {
                            if (layoutParams.height != 0) {
                                layoutParams.height = 0;
                                mStatusBarView.setLayoutParams(layoutParams);
                            }
                        }
                    }

                } else {
                    if (layoutParams.height != 0) {
                        layoutParams.height = 0;
                        mStatusBarView.setLayoutParams(layoutParams);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A null domain is ignored. When authorized, authStr is split on commas, so "p1,p2" becomes
     * ["p1","p2"]; a null authStr stores null, which isHostWhite treats as no prefixes. An
     * existing entry is kept rather than replaced, so the first registration for a domain wins.
     * When not authorized the domain is removed.
     */
    public void setTrustUrls(boolean isAuth, String domain, String authStr) {
        if (null != domain) {
            if (isAuth) {
                String[] authUrls = null;
                if (null != authStr) {
                    authUrls = authStr.split(",");
                }

                if (!mTrustUrls.containsKey(domain)) {
                    mTrustUrls.put(domain, authUrls);
                }

            } else {
                if (mTrustUrls.containsKey(domain)) {
                    mTrustUrls.remove(domain);
                }
            }
        }

    }

    /**
     * 加载webview的初始设置
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "NewApi"})
    public void initWebView() {
        protocolExecutor = new ProtocolConfigImpl() {
            @Override
            public boolean isHostWhite(String url) {
                boolean result = false;
                if (null != url) {
                    if (url.startsWith("sns://thirdH5Auth/")) {
                        result = true;
                    } else if (url.startsWith("sns://shareToSns/")) {
                        result = true;
                    } else if (whiteHostStatus == 1) {
                        result = true;
                    } else if (whiteHostStatus == 2) {
                        if (null != mCurrAuthAddress && mCurrAuthAddress.length > 0) {
                            for (String address : mCurrAuthAddress) {
                                if (null != address) {
                                    if (url.startsWith(address)) {
                                        result = true;
                                        break;
                                    }
                                }

                            }
                        }
                    }
                }
                return result;
            }

            @Override
            public ArgumentBean addArguments(Class className) {
                return getArguments(className);
            }

            @Override
            public Context getContext() {
                return mSnsWebViewActivity;
            }

            @Override
            public boolean needShowToast() {
                return true;
            }

            @Override
            public WebView getWebView() {
                return mWebView;
            }
        };
        // The background comes from a theme attribute so an empty page matches the dialog
        // background in both day and night themes.
        mWebView.setBackgroundColor(ThemeUtility.getColor(mWebView.getContext(), R.attr.dialog_background));
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().supportMultipleWindows();
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The WebView's own default user agent is passed through WebviewInsideUtil, so whatever
        // that adds is built on the real default string.
        String defualtUA = mWebView.getSettings().getUserAgentString();
        String newUA = WebviewInsideUtil.getIns().getAgent(defualtUA);
        mWebView.getSettings().setUserAgentString(newUA);
        // Cached resources are used even when stale; clearCache(true) below empties that cache
        // each time the WebView is set up.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.getSettings().setSupportZoom(true);
        // 开启 DOM storage 功能 获取profile数据
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);

        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.clearCache(true);
        mWebView.clearFocus();
        mWebView.clearView();

        // Download links are not fetched by the WebView; each non-null URL is handed to the system
        // as an ACTION_VIEW intent.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (url != null) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mSnsWebViewActivity.startActivity(intent);
                }
            }
        });

        // setMixedContentMode exists only from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 兼容模式：不加载http脚本等主动混合内容
            mWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebView.setWebViewClient(new X5WebView.X5WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from navigating to that URL. Other URLs are
                // offered to protocolExecutor first; if it handles them the navigation is
                // cancelled, otherwise the X5WebViewClient default decides.
                if (url.startsWith("sogoumsesdk:")) {
                    //  sogou门户自定义码
                    return true;
                } else {
                    boolean handledByProtocol = protocolExecutor.executeProtocol(url);
                    if (handledByProtocol) {
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onLoadResource(com.tencent.smtt.sdk.WebView webView, String s) {
                // Runs for every loaded resource, so the close text keeps track of the history:
                // once the WebView can go back, a close action that finishes the activity at once
                // appears next to the back arrow. The listener is set again on each call.
                if (mWebView.canGoBack() == true) {
                    titleBar.showTextForWeb(true);
                    titleBar.setTextCloseForWebClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityModel.finishBack(mSnsWebViewActivity);
                        }
                    });
                } else {
                    titleBar.showTextForWeb(false);
                }
            }




            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    if (webResourceRequest != null && webResourceRequest.isForMainFrame()) {
                        //  webview页面加载错误,系统主动调用
                        isPageError = true;
                        setCanShare(false);
                    }
                }
            }

            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView webView, int errorCode, String description, String failingUrl) {
                LogUtils.i(TAG, "**errorCode**:" + errorCode + "  description " + description + "  failingUrl" + failingUrl);
                //  webview页面加载错误,系统主动调用
                if (android.os.Build.VERSION.SDK_INT < 23) {
                    isPageError = true;
                    setCanShare(false);
                }

                SnsMPWebview.webviewLoadFailed(description + ", " + failingUrl, SnsMPAgent.getCallerStackTraceElement());
            }


            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                // The super call decides how the SSL error itself is handled; this override only
                // adds a failure report.
                SnsMPWebview.webviewLoadFailed(sslError.toString(), SnsMPAgent.getCallerStackTraceElement());
            }

            @Override
            public void onFormResubmission(WebView webView, Message dontResend, Message resend) {
                LogUtils.i(TAG, "**view**:" + webView + "  dontResend " + dontResend + "  resend" + resend);
            }

            // Stores the URL first so onReceivedTitle can key the page title by it. The host is
            // then checked in order: isSohuWhiteHost gives status 1, a key of mTrustUrls gives
            // status 2 with its prefixes, anything else gives 0. An empty URL leaves the previous
            // status in place.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mSnsWebViewActivity.mCurrentUrl = url;
                try {
                    LogUtils.e(TAG, "**onPageStarted**:" + view + "  url " + url);
                    if (!StringUtils.isEmpty(url)) {
                        String host = UriUtils.getUriDomain(url);
                        if (isSohuWhiteHost(host)) {
                            whiteHostStatus = 1;
                        } else if (null != host && mTrustUrls.containsKey(host)) {
                            whiteHostStatus = 2;
                            mCurrAuthAddress = mTrustUrls.get(host);
                        } else {
                            whiteHostStatus = 0;
                            mCurrAuthAddress = null;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // The same host check runs again because the URL reported at finish can differ from
            // the one at start after redirects. pageFinished sits in finally so the loading view
            // is dismissed even if host parsing throws.
            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    LogUtils.e(TAG, "**onPageFinished**:" + view + "  url " + url);
                    if (!StringUtils.isEmpty(url)) {
                        String host = UriUtils.getUriDomain(url);
                        if (isSohuWhiteHost(host)) {
                            whiteHostStatus = 1;
                        } else if (null != host && mTrustUrls.containsKey(host)) {
                            whiteHostStatus = 2;
                            mCurrAuthAddress = mTrustUrls.get(host);
                        } else {
                            whiteHostStatus = 0;
                            mCurrAuthAddress = null;
                        }

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    pageFinished();
                }
                super.onPageFinished(view, url);
            }
        });
        // Image picker intents are started from the activity so their results come back through
        // the activity's onActivityResult.
        webChromeClientWithAlbumFunction = new WebChromeClientWithAlbumFunction() {

            @Override
            public void startActivityForResultImage(Intent intent, int requestCode) {
                mSnsWebViewActivity.startActivityForResult(intent, requestCode);
            }

            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                if (null != title) {
                    // Titles are stored per page under mCurrentUrl, which onPageStarted sets; a
                    // null title leaves the map unchanged.
                    mSnsWebViewActivity.titles.put(mSnsWebViewActivity.mCurrentUrl, title);
                }
            }

        };
        mWebView.setWebChromeClient(webChromeClientWithAlbumFunction);
    }

    /**
     * Lowercases with Locale.US so the suffix check is case-insensitive and not affected by the
     * device locale; a null host is never trusted.
     */
    private static boolean isSohuWhiteHost(String host) {
        if (null == host) {
            return false;
        }
        String h = host.toLowerCase(Locale.US);
        return h.endsWith("w.sohu.com") || h.endsWith("mail.sohu.com") || h.endsWith("t.sohu.com");
    }

    /**
     * firstIn shows the delayed loading view. With no network it posts NO_NET, which shows the
     * failure layout; an empty rootUrl posts PAGE_LOAD_EMPTY_URL, which only dismisses the loading
     * view; otherwise rootUrl goes through visitUrl.
     */
    public void loadUrl(boolean firstIn) {
        if (firstIn) {
            loadingView.showLoadingViewDelay();
        }
        if (NetworkState.NONE == SnsBiz.getNetState(mSnsWebViewActivity)) {
            //  无网,不加载
            noNet();

        } else {
            if (StringUtils.isEmpty(mSnsWebViewActivity.rootUrl)) {
                pageLoadEmptyUrl();
            } else {
                visitUrl(mSnsWebViewActivity.rootUrl);
            }
        }
    }

    //  封装webview启动的共用参数
    private ArgumentBean getArguments(Class className) {
        // Copies the shared launch fields from the activity, then picks otherArguments by exact
        // class identity: ShowTitleDispatcher gets the title row and title bar,
        // PhotoSingleSelectDispatcher the avatar manager, H5FullScreenDispatcher the title plus
        // the title row in both tuple slots, and H5ShowLoadingDispatcher the loading view. Any
        // other class leaves otherArguments at its default.
        ArgumentBean argumentBean = new ArgumentBean();
        argumentBean.windowAnimationStartY1 = mSnsWebViewActivity.windowAnimationStartY1;
        argumentBean.windowAnimationStartY2 = mSnsWebViewActivity.windowAnimationStartY2;
        argumentBean.jumpFrom = mSnsWebViewActivity.jumpFrom;
        argumentBean.openWay = mSnsWebViewActivity.openWay;
        argumentBean.snsBiPage = SnsBiPages.Other;
        if (className == ShowTitleDispatcher.class) {
            argumentBean.otherArguments = new Tuples.Two<View, SohuhyTitleBar>(rlTopTitle, titleBar);
        } else if (className == PhotoSingleSelectDispatcher.class) {
            argumentBean.otherArguments = mSnsWebViewActivity.getAvatarManager();
        } else if (className == H5FullScreenDispatcher.class) {
            argumentBean.title = mSnsWebViewActivity.title;
            argumentBean.otherArguments = new Tuples.Two<View, View>(rlTopTitle, rlTopTitle);
        } else if (className == H5ShowLoadingDispatcher.class) {
            argumentBean.otherArguments = loadingView;

        }
        return argumentBean;
    }

    public void pageLoadEmptyUrl() {
        if (handler != null) {
            // The 350 ms delay gives the delayed loading view time before it is dismissed.
            handler.sendEmptyMessageDelayed(PAGE_LOAD_EMPTY_URL, 350);
        }
    }

    public void visitUrl(String url) {
        try {
            if (!StringUtils.isEmpty(url)) {
                if (Global.noPic == 2) {
                    if (url.contains("?")) {
                        url += "&noPic=1";
                    } else {
                        url += "?noPic=1";
                    }
                }
                if (Global.skin == 2) {
                    if (url.contains("?")) {
                        url += "&mode=1";
                    } else {
                        url += "?mode=1";
                    }
                }
            }
            LogUtils.e(" visitUrl   ", url);
            mWebView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void noNet() {
        if (handler != null) {
            // Posted with no delay; the NO_NET case dismisses loading and shows the failure
            // layout.
            handler.sendEmptyMessage(NO_NET);
        }
    }

    /**
     * A null message keeps the text already on the illegal view, but the view is shown in either
     * case.
     */
    public void setIllegalView(String message) {
        if (message != null) {
            layoutLoadDataIllegal.setErrorText(message);
        }
        if (handler != null) {
            handler.sendEmptyMessage(ILLEGAL);
        }
    }

    /**
     * The WebView is destroyed here, so mWebView must not be used afterwards. Any exception from
     * unregistering the receiver is swallowed so teardown always reaches the end.
     */
    public void clearCache() {
        if (mWebView != null) {
            mWebView.clearHistory();
            mWebView.clearHistory();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        try {
            if (mBroadCastReceiver != null && mSnsWebViewActivity != null) {
                mSnsWebViewActivity.unregisterReceiver(mBroadCastReceiver);
            }
        } catch (Exception e) {

        }
        System.gc();
    }

    /**
     * The receiver is created and registered only while the field is null, so later page loads do
     * not register it again. It passes each screen-on broadcast to the activity's
     * setScreenStatus(true).
     */
    public void pageFinished() {
        if (mBroadCastReceiver == null) {
            mBroadCastReceiver = new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    if (intent == null) {
                        return;
                    }

                    if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                        // Screen On
                        mSnsWebViewActivity.setScreenStatus(true);
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            mSnsWebViewActivity.registerReceiver(mBroadCastReceiver, filter);
        }
        if (handler != null) {
            // The night skin waits 350 ms before PAGE_FINISHED, every other skin 10 ms, before the
            // loading view is dismissed.
            if (Global.skin == ThemeUtility.Theme_Night) {
                handler.sendEmptyMessageDelayed(PAGE_FINISHED, 350);
            } else {
                handler.sendEmptyMessageDelayed(PAGE_FINISHED, 10);
            }
        }
    }


    /**
     * Static so it holds no reference to the holder; it finds the holder through the activity's
     * viewHolder when each message arrives. Messages are dropped when the activity is gone or
     * finishing, or when viewHolder is null.
     */
    public static class ActionHandler extends Handler {
        private WeakReference<SnsWebViewActivity> ref;

        public ActionHandler(SnsWebViewActivity context) {
            ref = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            SnsWebViewActivity context = ref.get();
            if (context == null || context.isFinishing()) {
                return;
            }
            SnsWebViewHolder holder = context.viewHolder;
            if (holder == null) {
                return;
            }

            switch (msg.what) {
                case PAGE_LOAD_EMPTY_URL:
                    holder.loadingView.dismissLoadingView();
                    break;
                case PAGE_ERROR:
                    // Shows the failure layout only if an error was recorded, then clears the flag
                    // and asks the activity to load again.
                    if (holder.isPageError) {
                        ViewUtils.show(holder.layoutLoadDataFailed);
                    } else {
                        ViewUtils.dismiss(holder.layoutLoadDataFailed);
                    }
                    holder.isPageError = false;
                    holder.mSnsWebViewActivity.setFirstIn(true);
                    holder.mSnsWebViewActivity.getRecognizeUrlData(false);
                    break;
                case PAGE_FINISHED:
                    holder.loadingView.dismissLoadingView();
                    try {
                        // On error the WebView is hidden and the failure layout shows a fixed
                        // text; otherwise the failure layout is hidden.
                        if (holder.isPageError) {
                            holder.layoutLoadDataFailed.setVisibility(View.VISIBLE);
                            holder.layoutLoadDataFailed.setErrorText("页面加载失败");
                            holder.setWebViewShow(false);
                        } else {
                            holder.layoutLoadDataFailed.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case ILLEGAL:
                    holder.loadingView.dismissLoadingView();
                    // The failure layout is hidden so only the illegal view remains on screen.
                    ViewUtils.dismiss(holder.layoutLoadDataFailed);
                    try {
                        holder.layoutLoadDataIllegal.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case NO_NET:
                    holder.loadingView.dismissLoadingView();
                    try {
                        // Shows the failure layout with whatever error text it already holds.
                        holder.layoutLoadDataFailed.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
}
