/*
 * Hosts an in-app browser page that checks a URL with the server before showing it. initView
 * builds the BrowserView and its callbacks, and initData sends the URL through RecognizePresenter;
 * onRecognizeResponse then loads the real page, the denied asset page or the illegal asset page.
 * The nested ActivityHandler turns the shared loadState field and recognition outcomes into
 * blank-page states through updateBlankState. JavaScript replies travel as RxBus events and wait
 * in pendingJsEvents, keyed by event name, until they can be sent back to the page. onCreate
 * derives the fullScreen, swipeBackEnabled and backUsesGoBack flags from layoutMode before calling
 * super.onCreate, and getLayoutType and initView read those flags.
 */
package hy.sohu.com.app.webview.view;

import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.hy.api.LauncherService;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.bean.ArgumentBean;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.timeline.view.widgets.MarqueeView;
import hy.sohu.com.app.ugc.photo.MediaType;
import hy.sohu.com.app.ugc.photo.wall.view.PhotoWall;
import hy.sohu.com.app.webview.bean.JsRequestBean;
import hy.sohu.com.app.webview.bean.JsRequestCreator;
import hy.sohu.com.app.webview.bean.JsResponseBean;
import hy.sohu.com.app.webview.bean.JsResponseEvent;
import hy.sohu.com.app.webview.bean.JsShareResponseBean;
import hy.sohu.com.app.webview.bean.JumpProtocolBean;
import hy.sohu.com.app.webview.bean.LoadingEvent;
import hy.sohu.com.app.webview.bean.ShareUrlRecognizeResponse;
import hy.sohu.com.app.webview.jsbridge.jsexecutor.BridgeBaseExecutor;
import hy.sohu.com.app.webview.jsbridge.jsexecutor.WebViewHideShareExecutor;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import hy.sohu.com.share_module.ShareResultEvent;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ActionSheetBuilder;
import unnamed.AppLifecycleCallbacks;
import unnamed.AtSelectHelper;
import unnamed.BaiduPanHelper;
import unnamed.BrowserView;
import unnamed.ChainHandler;
import unnamed.ChatMsgCallback;
import unnamed.CidManager;
import unnamed.ClickListenerWrapper;
import unnamed.CollectionUtils2;
import unnamed.FragmentWrappers;
import unnamed.GsonUtils;
import unnamed.IconBitmapFactory;
import unnamed.ItemActionListener;
import hy.sohu.com.app.webview.jsbridge.WebViewBridgeJS;
import unnamed.ListResultListener;
import unnamed.Logger2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.MediaUtils;
import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem;
import unnamed.NetworkUtil2;
import unnamed.PermissionUtils;
import unnamed.RecognizePresenter;
import unnamed.RelationOperationShowDialog;
import unnamed.RxBus;
import unnamed.ShareChannels;
import unnamed.ShareTarget;
import unnamed.SpUtilMigrations;
import unnamed.JsEvaluateCallback;
import unnamed.StringUtil2;
import unnamed.ToastUtil;
import unnamed.UriCallback;
import unnamed.UrlHandler;
import unnamed.UrlUtils2;
import unnamed.UrlUtils4;
import unnamed.VersionAdaptiveFactory;
import unnamed.ViewTransitionUtils;
import unnamed.WebCallback;

/**
 * Acts as the click listener for closeFullScreenText, which initView registers it on.
 */
public class CommonWebViewActivity extends BaseActivity implements View.OnClickListener {
    public TextView closeFullScreenText;

    public HyBlankPage blankPage;
    public HyNavigation navigation;
    public BrowserView webView;
    public RelativeLayout resizeLayout;
    public View warningView;
    public ImageView warningCloseIcon;
    public View fullscreenView;
    public View statusBarView;
    /**
     * Holds 0 when idle or finished, 1 while loading (set in onPageStarted) and 4 after an HTTP
     * 5xx or main-frame error; ActivityHandler reads it as the argument for updateBlankState.
     */
    public int loadState;
    /**
     * Starts as originalUrl and is replaced by every http(s) URL the WebView navigates to, so the
     * retry button and the denied page use the latest address.
     */
    public String currentUrl;
    public int sourceType;
    public String sourceTag;
    public String shareUrl;
    public String shareTitle;
    public String shareFlag;
    /**
     * pageX and pageY are passed to recognizeUrl as decimal strings, for example 0 becomes "0".
     */
    public int pageX;
    public int pageY;
    /**
     * The list the share action sheet actually shows; it is rebuilt from shareTargetMap by
     * refreshShareTargets, and updateRightButtons removes entries from it by key.
     */
    public ArrayList<PopDialogItem> shareTargets = new ArrayList<>();
    /**
     * Maps a channel key to its menu item; initView adds the "chat" entry, and updateRightButtons
     * looks keys from JavaScript up here.
     */
    public Map<String, PopDialogItem> shareTargetMap = new HashMap<>();

    /**
     * An ActivityHandler that holds this activity only weakly, so queued messages do not keep a
     * destroyed activity alive.
     */
    public Handler handler;

    /**
     * Sets screenOn on screen on and screen off broadcasts; initView registers it and onDestroy
     * unregisters it.
     */
    public BroadcastReceiver screenReceiver;
    /**
     * Normalized and stripped of newlines in initView, then loaded only after recognition lets it
     * through.
     */
    public String originalUrl;
    public boolean resumed;
    public BroadcastReceiver localReceiver;

    public RecognizePresenter webViewModel;

    /**
     * When it has text, onPageFinished loads BaiduPanHelper.buildInjectedCall(pendingUrl) once,
     * after the first page reaches progress 100.
     */
    public String pendingUrl = "";

    public String extraTitle;

    // 0: 普通模式  1: 全屏  2: 全屏且返回键交给JS处理
    public int layoutMode;
    /**
     * When true, swipe-back is turned off and the open and close animations become in_from_bottom
     * and out_from_top.
     */
    public boolean transparentMode = false;

    public boolean enableBack;
    /**
     * Passed to the WebViewBridgeJS constructor in initView.
     */
    public String initialJsData = "";


    public int fullScreenMode;

    /**
     * JavaScript requests still waiting for a result, keyed by event name such as "share" or
     * "share_v2"; sendJsResponse removes an entry once it has been delivered with a non-null
     * request.
     */
    public HashMap<String, JsResponseEvent> pendingJsEvents = new HashMap<>();

    /**
     * Gets each overridden URL first in shouldOverrideUrlLoading; matchesUrl accepts every URL, so
     * handleUrl alone decides whether the URL is consumed.
     */
    public UrlHandler jsBridgeHost;
    public WebViewBridgeJS jsBridge;

    /**
     * Holds the value from CidManager; while it is empty, fetchAndLoadUrl fetches it before
     * starting recognition.
     */
    public String downloadDir;

    /**
     * illegalDesc and illegalTitle come from the recognition response and are injected into the
     * illegal and denied asset pages; currentTitle follows the page title.
     */
    public String illegalDesc = "";
    public String illegalTitle = "";
    public String currentTitle = "";

    /**
     * true: 返回键：优先尝试WebView的返回；WebView没有返回则结束页面
     * false: 返回键通知给JS, 由JS处理
     */
    public boolean backUsesGoBack = true;
    /**
     * fullScreen hides the navigation bar in initView and makes getLayoutType return 1.
     */
    public boolean fullScreen = false;
    public boolean swipeBackEnabled = true;
    /**
     * One-shot guard: onPageFinished clears it the first time the pendingUrl call is injected, so
     * later page loads do not inject it again.
     */
    public boolean needsRedirectCheck = true;

    /**
     * 是否保存网页HTML到下载目录
     */
    public boolean saveHtmlToDownload = false;

    /**
     * 标记HTML是否已保存过一次
     */
    public boolean pageLoadedOnce = false;

    /**
     * onResume sets it to false each time, and a screen on broadcast sets it back to true; so a
     * resume after a screen on broadcast skips the reappear request, while a resume without one
     * sends it.
     */
    public boolean screenOn = true;
    /**
     * Stays false until the first onResume ends, so the first resume never sends a reappear
     * request.
     */
    public boolean resumedBefore = false;

    /**
     * Layout inflated by BaseActivity; initView looks up its views by id.
     */
    @Override
    public int getContentViewResId() {
        return R.layout.normal_webview_for_detail_action;
    }

    /**
     * Builds the views and every WebView callback; it relies on fullScreen, swipeBackEnabled,
     * transparentMode, shareFlag and originalUrl already being set.
     */
    @Override
    public void initView() {
        statusBarView = findViewById(R.id.status_bar_view);
        navigation = findViewById(R.id.hy_navigation);
        closeFullScreenText = findViewById(R.id.tv_close_for_full_screen);
        resizeLayout = findViewById(R.id.rl_resize);
        blankPage = findViewById(R.id.blank_page);
        warningCloseIcon = findViewById(R.id.iv_waring_close);
        warningView = findViewById(R.id.ll_third_party_warning);
        // The marquee banner warns that a third party provides the page; its close icon only hides
        // it for this activity.
        MarqueeView tvThirdPartyWarningText = findViewById(R.id.tv_third_party_warning_text);
        tvThirdPartyWarningText.setText("当前页面由第三方网站提供，使用时注意安全。");
        tvThirdPartyWarningText.setTextStyle(12.0F, getResources().getColor(R.color.Blk_2));
        warningCloseIcon.setImageBitmap(IconBitmapFactory.createBitmap(R.string.ic_close_1, 15, R.color.Blk_3));
        warningCloseIcon.setOnClickListener(this::hideWarning);
        // Posted to the icon's queue so the touch-area expansion runs once the view is attached.
        warningCloseIcon.post(()->ViewTransitionUtils.expandTouchAreaBy(warningCloseIcon, 20));

        FrameLayout webviewContainer = findViewById(R.id.fl_webview_container);
        // VersionAdaptiveFactory picks the BrowserView implementation, and its view is added to
        // fill the container.
        webView = VersionAdaptiveFactory.create(this);
        View webviewView = webView.getView();
        webviewContainer.addView(webviewView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        closeFullScreenText.setOnClickListener(this);
        // In full screen the status bar becomes transparent and the navigation bar is removed, so
        // closeFullScreenText is the visible way out.
        if(fullScreen) {
            DensityUtils.setStatusBarTransparent(this, getWindow(), false);
            navigation.setVisibility(View.GONE);
        }
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        LauncherService.bind(this);
        // transparentMode turns swipe-back off even when layoutMode allowed it.
        if(transparentMode){
            swipeBackEnabled = false;
        }
        if(!swipeBackEnabled) {
            setSwipeBackEnable(false);
        }
        webViewModel = FragmentWrappers.wrapActivity(this).get(RecognizePresenter.class);
        //正在访问的网址链接
        originalUrl = UrlUtils4.normalizeUrl(originalUrl).replaceAll("\n", "");
        String host = UrlUtils2.extractHost(originalUrl);
        if(!UrlUtils4.isOwnDomainUrl(host)){
            warningView.setVisibility(View.VISIBLE);
        }

        webView.setSwipeRefreshEnabled(false);
        if(webView != null) {
            // applySettings receives false for URLs that BaiduPanHelper recognizes and true for
            // all others.
            webView.applySettings(!BaiduPanHelper.INSTANCE.isBaiduPanUrl(originalUrl));
        }

        // A stored cid lets fetchAndLoadUrl start recognition right away; an empty one makes it
        // fetch first.
        downloadDir = CidManager.getStoredCid();
        handler = new ActivityHandler(this);
        // Only screen on and screen off actions change screenOn; a null intent or any other action
        // is ignored.
        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    setScreenOn(true);
                } else if(Intent.ACTION_SCREEN_OFF.equals(intent.getAction())){
                    setScreenOn(false);
                }
            }
        };
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, screenFilter);

        // The text close button finishes the activity at once, while the back arrow goes through
        // goBackOrFinish and steps back through WebView history first.
        navigation.setTextCloseForWebClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        navigation.setGoBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackOrFinish();
            }
        });
        // The share menu is shown unless shareFlag is exactly "0"; a null shareFlag still shows
        // it.
        if(!"0".equals(shareFlag)) {
            navigation.setImageRight1Bitmap(IconBitmapFactory.createBitmap(R.string.ic_gdheng_1, 20, R.color.Blk_4));
            navigation.setImageRight1Visibility(View.VISIBLE);
            PopDialogItem msgBean = new PopDialogItem(mContext.getResources().getString(R.string.send_to_chat));
            shareTargetMap.put("chat", msgBean);
            refreshShareTargets();
            // The sheet opens only when shareTargets is not empty; whichever row is tapped, it
            // opens the contact picker with a limit of 9 and a relation dialog that carries the
            // current page title and URL, and shows a sent toast when the chain completes.
            navigation.setImageRight1ClickListener(new ClickListenerWrapper(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CollectionUtils2.isEmpty(shareTargets)) {
                        new ActionSheetBuilder().show(mContext, shareTargets, new ItemActionListener() {
                            @Override
                            public void onItemClick(int position) {
                                AtSelectHelper atSelectHelper = new AtSelectHelper(mContext, mContext.getResources().getString(R.string.send_to));
                                atSelectHelper.setNextHandler(new RelationOperationShowDialog(mContext, "", "", null, webView.getTitle(), webView.getUrl()));
                                atSelectHelper.openAtList(null, null, 9);

                                atSelectHelper.setCallback(new ChainHandler.Callback2() {
                                    @Override
                                    public void onComplete(Object sourceRet, Object relationRet) {
                                        ToastUtil.showToastText(mContext, getResources().getString(R.string.sent));
                                    }
                                });
                            }

                            @Override
                            public void onItemCheck(int position, boolean isChecked) {

                            }
                        });
                    }
                }
            }));
        }

        // The retry button reruns recognition on currentUrl through MSG_REFRESH_RECOGNIZE_URL
        // instead of reloading the WebView directly.
        blankPage.setNetButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(MSG_REFRESH_RECOGNIZE_URL);
            }
        });

        // 业务方在这里处理特定url和jsbridge
        jsBridgeHost = new UrlHandler() {

            @Override
            public Context getContext() {
                return CommonWebViewActivity.this;
            }

            @Override
            public boolean matchesUrl(String url) {
                return true;
            }

            @Override
            public ArgumentBean createArgument(Class aClass) {
                return null;
            }

            @Override
            public BrowserView getCallback() {
                return webView;
            }
        };

        // 业务方在这里处理特定url和jsbridge
        jsBridge = new WebViewBridgeJS(webView, initialJsData);
        webView.addJavascriptInterface(jsBridge, "jsBridgeInAndroid");

        webView.setWebViewClient(new WebCallback() {


            // Clears loadState only when it is 1, so an error state of 4 survives the finish and
            // the status check then shows the error page.
            @Override
            public void onPageFinished(String url, int progress, long time) {
                Logger2.d("dev---webview", "onPageFinished = " + url + "---" + progress);
                if (loadState == 1) {
                    loadState = 0;
                }
                scheduleStatusCheck();
                // 检查是否需要保存 HTML
                if (saveHtmlToDownload && !pageLoadedOnce && progress == 100) {
                    pageLoadedOnce = true;
                    saveCurrentHtml();
                }

                // The asset pages expose setData; each argument is escaped because it is placed
                // inside single-quoted JavaScript strings. The denied page gets the title, the URL
                // and a jump-protocol JSON for that URL.
                if("file:///android_asset/html/denied.html".equals(url)){
                    webView.evaluateJavascript("setData('"+escapeJsString(illegalTitle)+"','"+escapeJsString(currentUrl)+"','" + escapeJsString(buildJumpProtocolJson(currentUrl)) + "')", null);
                }else if("file:///android_asset/html/illegal.html".equals(url)){
                    webView.evaluateJavascript("setData('"+escapeJsString(illegalTitle)+"','"+escapeJsString(illegalDesc)+"')", null);
                }

                if(BaiduPanHelper.INSTANCE.hasText(pendingUrl) && progress == 100 && needsRedirectCheck) {
                    needsRedirectCheck = false; //重定向一次后，就不再检查了
                    webView.loadUrl(BaiduPanHelper.INSTANCE.buildInjectedCall(pendingUrl));
                }
            }

            // Checks run in a fixed order: a BaiduPanHelper hit lets the WebView load; two custom
            // schemes are swallowed; the bridge host may consume the URL; a host flagged by
            // isTaobaoUrl is redirected to the denied page; any other URL is either loaded or
            // handed to the system.
            @Override
            public boolean shouldOverrideUrlLoading(String url) {
                Logger2.d("dev---webview", "shouldOverrideUrlLoading = " + url);
                Logger2.d("dev---webview", "shouldOverrideUrlLoading mCurrentUrl= " + currentUrl);
                if (BaiduPanHelper.isUnknownBaiduPanHit(webView, url)) return false;
                if (url.startsWith("sogoumsesdk:") || url.startsWith("zhihu:")) return true;
                if (jsBridgeHost.handleUrl(url)) {
                    return true;
                }
                String host = UrlUtils2.extractHost(url);
                if(UrlUtils4.isTaobaoUrl(host)) {
                    //host 认为是非法域名
                    webView.loadUrl("file:///android_asset/html/denied.html");
                    return true;
                }
                // The "http" prefix also matches https; only these URLs update currentUrl and stay
                // inside the WebView.
                if(url.startsWith("http")) {
                    // 更新下当前的url
                    currentUrl = url;
                    return false;
                }else {
                    //不以http开头的url交给系统处理
                    Uri uri = null;
                    try {
                        uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }

                return true;
            }

            // A new load marks loadState as loading and hides the right normal button until
            // something else shows it.
            @Override
            public void onPageStarted() {
                loadState = 1;
                setRightButtonVisible(false);
            }

            // Runs for every resource, so the close text follows canGoBack as history grows; it
            // stays hidden on one fixed activity URL even when history exists.
            @Override
            public void onLoadResource(String url) {
                Logger2.d("dev---webview", "onLoadResource = " + url);
                if (webView.canGoBack() && !"https://h5.example/hy-op-h5/operation/activity/250920001".equals(currentUrl)) {
                    navigation.setCloseForWebVisibility(View.VISIBLE);
                } else {
                    navigation.setCloseForWebVisibility(View.GONE);
                }
            }

            // Only statuses 500 to 600 inclusive count as errors: 503 sets loadState to 4, while
            // 404 leaves it unchanged.
            @Override
            public void onHttpError(int statusCode) {
                if (statusCode >= 500 && statusCode <= 600) {
                    loadState = 4;
                }
            }

            @Override
            public void onMainFrameError() {
                loadState = 4;
            }

        });
        // onViewClick adds the given view straight to the WindowManager as an application window
        // and keeps it in fullscreenView, so onClose can remove it and onResume can hide the
        // system bars again.
        webView.setWebChromeClient(new ChatMsgCallback() {
            @Override
            public void onClose() {
                if (fullscreenView != null) {
                    getWindowManager().removeViewImmediate(fullscreenView);
                    fullscreenView = null;
                }
            }

            @Override
            public void onViewClick(View view) {
                WindowManager windowManager = getWindowManager();
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION);
                windowManager.addView(view, layoutParams);
                fullscreenView = view;
                hideSystemUi(view);
            }

            @Override
            public void onLinkClick(String title) {
                currentTitle = title;
                if (navigation != null) {
                    navigation.setTitle(title);
                }
            }

            @Override
            public void onShare(Intent intent, ShareTarget shareTarget, UriCallback uriCallback) {
                MediaType mediaType = MediaType.ALL;
                String type = intent != null ? intent.getType() : null;
                if (type != null) {
                    switch (type) {
                        case "image/*":
                            mediaType = MediaType.PHOTO;
                            break;
                        case "video/*":
                            mediaType = MediaType.VIDEO;
                            break;
                        case "audio/*":
                            mediaType = MediaType.AUDIO;
                            break;
                        default:
                            break;
                    }
                }
                PhotoWall.create(CommonWebViewActivity.this)
                        .setMediaType(mediaType)
                        .setEnableEdit(true)
                        .setMaxCount(9)
                        .setMultipleSelect(true)
                        .setShowCamera(false)
                        .setShowVideo(false)
                        .setNextStepText(StringUtil2.getStringRes(R.string.finish))
                        .setShowTitle(false)
                        .setSingleSelect(true)
                        .setOnMediaResourceListener2(new ListResultListener() {
                            @Override
                            public void onProgress(List currentList) {
                                // 选择过程中不回调结果，等待 onComplete 或 onCancel
                            }

                            @Override
                            public void onComplete(List list) {
                                // Each selected MediaFileBean path becomes a Uri; shareTarget
                                // receives all of them and uriCallback only the first, and an
                                // empty or null selection sends null to both.
                                Uri[] uris = null;
                                if (list != null && list.size() > 0) {
                                    uris = new Uri[list.size()];
                                    for (int i = 0; i < list.size(); ++i) {
                                        uris[i] = MediaUtils.getImageUriFromPath(((MediaFileBean) list.get(i)).getAbsolutePath());
                                    }
                                }
                                if (uris != null && uris.length > 0) {
                                    if (shareTarget != null) {
                                        shareTarget.onUrisReceived(uris);
                                    }
                                    if (uriCallback != null) {
                                        uriCallback.onUriReceived(MediaUtils.getImageUriFromPath(((MediaFileBean) list.get(0)).getAbsolutePath()));
                                    }
                                } else {
                                    if (shareTarget != null) {
                                        shareTarget.onUrisReceived(null);
                                    }
                                    if (uriCallback != null) {
                                        uriCallback.onUriReceived(null);
                                    }
                                }
                            }

                            // A cancelled pick and a denied permission both answer the waiting
                            // callbacks with null, the same as an empty selection.
                            @Override
                            public void onCancel() {
                                cancelFileChooserCallbacks(shareTarget, uriCallback);
                            }
                        })
                        .setPermissionListener(new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onAllow() {

                            }

                            @Override
                            public void onDeny() {
                                cancelFileChooserCallbacks(shareTarget, uriCallback);
                            }
                        })
                        .checkAndLaunch();
            }

        });
    }

    /**
     * Sends null to whichever of the two callbacks is present.
     */
    public final void cancelFileChooserCallbacks(ShareTarget shareTarget, UriCallback uriCallback) {
        if (shareTarget != null) {
            shareTarget.onUrisReceived(null);
        }
        if (uriCallback != null) {
            uriCallback.onUriReceived(null);
        }
    }

    /**
     * Hides the status and navigation bars and lays the content out as if they were gone; onResume
     * calls it again for fullscreenView.
     */
    public final void hideSystemUi(View view) {
        int systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        view.setSystemUiVisibility(systemUiVisibility);
    }

    private void hideWarning(View view) {
        warningView.setVisibility(View.GONE);
    }

    /**
     * Observes the recognition result before requesting it, so onRecognizeResponse receives the
     * answer to the fetch that follows.
     */
    @Override
    public void initData() {

        currentUrl = originalUrl;

        webViewModel.getRecognizeResult().observe(this, baseResponse -> onRecognizeResponse((BaseResponse) baseResponse));

        fetchAndLoadUrl(currentUrl);
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Reads saveHtmlToDownload from the intent and sets the mode flags before super.onCreate. A
     * layoutMode outside 0 to 2 keeps the field defaults, which match mode 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LauncherService.bind(this);

        // 获取 saveHtmlToDownload 参数
        if (getIntent() != null) {
            saveHtmlToDownload = getIntent().getBooleanExtra("saveHtmlToDownload", false);
        }

        if(layoutMode == 0) {
            backUsesGoBack = true;
            fullScreen = false;
            swipeBackEnabled = true;

        }else if(layoutMode == 1) {
            backUsesGoBack = true;
            fullScreen = true;
            swipeBackEnabled = true;
        }else if(layoutMode == 2) {
            backUsesGoBack = false;
            fullScreen = true;
            swipeBackEnabled = false;
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns 1 in full screen; otherwise the base class decides.
     */
    @Override
    public int getLayoutType() {
        return fullScreen? 1 : super.getLayoutType();
    }

    /**
     * Drops every message once the activity is gone or finishing, so callbacks that arrive late do
     * not touch views that are being destroyed.
     */
    public static class ActivityHandler extends Handler {
        public WeakReference<CommonWebViewActivity> activityRef;

        public ActivityHandler(CommonWebViewActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final CommonWebViewActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                // Maps loadState onto blank states: 4 gives HTTP_ERROR, 1 gives NORMAL_LOAD_ERROR,
                // and 0 or any other value gives NORMAL_FINISH. For example, onHttpError(502) sets
                // 4, onPageFinished leaves it, and the check shows the HTTP error page.
                case MSG_CHECK_PAGE_STATUS:
                    try {
                        if (activity.loadState == 4) {
                            activity.updateBlankState(4);
                        } else if (activity.loadState == 1) {
                            activity.updateBlankState(1);
                        } else {
                            activity.updateBlankState(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_REFRESH_RECOGNIZE_URL:
                    activity.fetchAndLoadUrl(activity.currentUrl);
                    break;
                case MSG_RECOGNIZE_OK:
                    activity.updateBlankState(0);
                    break;
                case MSG_RECOGNIZE_NET_ERROR:
                    activity.updateBlankState(3);
                    break;
            }
        }
    }


    /**
     * Every state hides the right normal button; the three error codes also hide the WebView,
     * while 0 or any unknown code shows it again.
     */
    public void updateBlankState(int errorInfo) {
        switch (errorInfo) {
            case HTTP_ERROR: {
                blankPage.setStatus(-8);
                setWebViewVisible(false);
                setRightButtonVisible(false);
                break;
            }
            case NO_NETWORK_ERROR: {
                blankPage.setStatus(-1);
                blankPage.setNetTitleText("暂无网络连接");
                setWebViewVisible(false);
                setRightButtonVisible(false);
                break;
            }
            case NORMAL_LOAD_ERROR:
                blankPage.setStatus(-1);
                blankPage.setNetTitleText("页面加载失败");
                setWebViewVisible(false);
                setRightButtonVisible(false);
                break;
            case NORMAL_FINISH:
            default:
                blankPage.setStatus(-3);
                setWebViewVisible(true);
                setRightButtonVisible(false);
                break;
        }
    }

    @Override
    public void setListener() {
        blankPage.setStatus(11);
        RxBus.getInstance().register(this);
        LiveDataBus.INSTANCE.get(LoadingEvent.class).observe(mContext.hashCode(), this, loadingEvent -> onLoadingEvent((LoadingEvent) loadingEvent));
    }

    public final void onLoadingEvent(LoadingEvent event) {
        blankPage.setStatus(event.getStatus());
    }

    /**
     * Consumes only the back key's down action: in normal modes it steps back through history, and
     * in mode 2 it asks the page first.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (backUsesGoBack) {
                goBackOrFinish();
            }else {
                handleJsBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With no history left it finishes, unless the activity is already destroyed; otherwise it
     * goes back one page.
     */
    public final void goBackOrFinish() {
        if(webView ==  null || !webView.canGoBack()) {
            if (isDestroyed()) {
                return;
            }
            finish();
        }else {
            webView.goBack();
        }
    }

    /**
     * Calls the page's handleHyAndroidBack and waits for onJsBackResult; without a WebView it
     * falls back to goBackOrFinish.
     */
    public final void handleJsBack() {
        if (webView == null) {
            goBackOrFinish();
        }else {
            webView.evaluateJavascript("javascript:handleHyAndroidBack()", this::onJsBackResult);
        }
    }

    /**
     * Only the literal result "false" keeps the page as it is; any other value, such as "true" or
     * "null" when the function does not exist, goes back or finishes.
     */
    public final void onJsBackResult(String s) {
        Logger2.d("webuser", "onReceiveValue: "+ s);
        if("false".equals(s)) return;

        goBackOrFinish();
    }

    /**
     * evaluateJavascript returns the HTML as a JSON-encoded string, so Gson decodes it first; if
     * decoding fails, the raw string is kept. The file is named with the current millisecond time
     * and written on a new thread.
     */
    public final void saveCurrentHtml() {
        webView.evaluateJavascript("(function(){return document.documentElement.outerHTML;})();", new JsEvaluateCallback() {
            @Override
            public void onResult(String html) {
                if (TextUtils.isEmpty(html) || "null".equals(html)) {
                    Logger2.e("dev---webview", "saveHtmlToDownload: html 为空");
                    return;
                }
                // 返回值是JSON字符串，需要先解析
                try {
                    html = GsonUtils.getGson().fromJson(html, String.class);
                } catch (Exception e) {
                }
                if (TextUtils.isEmpty(html)) {
                    return;
                }
                String fileName = "webview_save_" + System.currentTimeMillis() + ".html";
                String content = html;
                new Thread(() -> writeHtmlToDownload(fileName, content)).start();
            }
        });
    }

    /**
     * On Android Q and later it inserts a text/html entry into MediaStore Downloads; earlier
     * versions write a file directly into the public Downloads folder, creating it if needed.
     * Success is reported back on the UI thread.
     */
    public final void writeHtmlToDownload(String fileName, String html) {
        boolean success = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "text/html");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
                Uri uri = getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    try (OutputStream outputStream = getContentResolver().openOutputStream(uri)) {
                        if (outputStream != null) {
                            outputStream.write(html.getBytes(StandardCharsets.UTF_8));
                            outputStream.flush();
                            success = true;
                        }
                    }
                }
            } else {
                File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                if (!downloadsDir.exists()) {
                    downloadsDir.mkdirs();
                }
                File file = new File(downloadsDir, fileName);
                try (FileOutputStream outputStream = new FileOutputStream(file)) {
                    outputStream.write(html.getBytes(StandardCharsets.UTF_8));
                    outputStream.flush();
                    success = true;
                }
            }
        } catch (Exception e) {
            Logger2.e("dev---webview", "saveHtmlToDownload 失败: " + e.getMessage());
        }
        boolean result = success;
        runOnUiThread(() -> onHtmlSaved(result, fileName));
    }

    public final void onHtmlSaved(boolean success, String fileName) {
        ToastUtil.showToastText(mContext, success ? "html 已保存到下载目录: " + fileName : "html 保存失败");
    }

    /**
     * Calls the page function named by btn.handler with no arguments; for example, a handler of
     * "submit" runs "javascript:submit()".
     */
    public void onShareButtonClick(View v, WebViewHideShareExecutor.SingleBtn btn) {
        final String s = "javascript:" + btn.handler + "()";
        webView.evaluateJavascript(s, null);
    }

    /**
     * A failed or null response picks the error text from connectivity. On success the share icon
     * is re-enabled; with an ok status, a missing illegal block or illegal status 0 loads the
     * original URL, 10005 shows the denied page, and any other status shows the illegal page; both
     * of those disable sharing.
     */
    public final void onRecognizeResponse(BaseResponse<ShareUrlRecognizeResponse> baseResponse) {
        if(baseResponse == null || !baseResponse.isSuccessful){
            if(NetworkUtil2.INSTANCE.isMobileOrWifi()){
                updateBlankState(NORMAL_LOAD_ERROR);
            }else{
                updateBlankState(NO_NETWORK_ERROR);
            }
            return;
        }
        blankPage.setStatus(-3);
        navigation.getImageRight1().setEnabled(true);
        if(baseResponse.data != null) {
            if(baseResponse.isStatusOk()){
                if(baseResponse.data.getIllegal() != null && baseResponse.data.getIllegal().getTitle() != null ){
                    illegalTitle = baseResponse.data.getIllegal().getTitle();
                }
                if(baseResponse.data.getIllegal() == null || baseResponse.data.getIllegal().getStatus() == 0) {
                    Logger2.d("dev---webview", "loadUrl in getRecognizeUrlLiveData");
                    loadOriginalUrl(true);
                }else if(baseResponse.data.getIllegal().getStatus() == 10005) {
                    webView.loadUrl("file:///android_asset/html/denied.html");
                    navigation.getImageRight1().setEnabled(false);
                } else {
                    if(baseResponse.data.getIllegal().getDesc() != null) {
                        illegalDesc = baseResponse.data.getIllegal().getDesc();
                    }
                    webView.loadUrl("file:///android_asset/html/illegal.html");
                    navigation.getImageRight1().setEnabled(false);
                }
            } else {
                if (baseResponse.isNetError()) {
                    updateBlankState(3);
                } else {
                    updateBlankState(1);
                }
            }
        }else{
            if(baseResponse.isNetError()){
                updateBlankState(3);
            }else{
                updateBlankState(1);
            }
        }
    }

    /**
     * Runs through the handler, so the check happens after the current callback returns and reads
     * the loadState it left.
     */
    public void scheduleStatusCheck() {
        handler.sendEmptyMessage(MSG_CHECK_PAGE_STATUS);
    }
    /**
     * Recognition needs the stored cid: when downloadDir is empty, the cid is fetched and saved
     * first, and a failed fetch shows an error state chosen by connectivity instead of loading.
     */
    public void fetchAndLoadUrl(String url) {
        if(!TextUtils.isEmpty(downloadDir)) {
            webViewModel.recognizeUrl(url, "" + pageX, "" + pageY);
        }else {
            CidManager.fetchCid(new CidManager.CidCallback(){
                @Override
                public void onSuccess(String cid) {
                    downloadDir = cid;
                    webViewModel.recognizeUrl(url, "" + pageX, "" + pageY);
                }

                @Override
                public void onFailure(String result, int errorCode) {
                    if(NetworkUtil2.INSTANCE.isMobileOrWifi()){
                        updateBlankState(NORMAL_LOAD_ERROR);
                    }else{
                        updateBlankState(NO_NETWORK_ERROR);
                    }

                }
            });
        }
    }
    /**
     * Gson serializes a JumpProtocolBean whose params hold the url; the denied page receives this
     * JSON through setData.
     */
    public final String buildJumpProtocolJson(String url) {
        JumpProtocolBean bean = new JumpProtocolBean();
        JumpProtocolBean.Params params = new JumpProtocolBean.Params();
        params.setLink_url(url);
        bean.setParams(params);
        return GsonUtils.getGson().toJson(bean);
    }

    // 转义后再拼进单引号包裹的JS字符串
    private static String escapeJsString(String value) {
        // Backslashes are doubled before quotes are escaped, so the escapes added afterwards are
        // not doubled again; for example it's becomes it\'s. A null value stays null and is
        // concatenated as the text "null".
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    /**
     * Posted by onShareResult to clear the blank page after sharing.
     */
    public final void resetBlankPage() {
       blankPage.setStatus(-3);
    }

    /**
     * Status SHARE_ALL hides every right-side control, and BUTTON_REPLACE_STATUS swaps the share
     * icon for the button JavaScript describes. Any other status restores every share target when
     * the hidden list is empty, or removes the listed keys. For example, hiding "chat" when it is
     * the only entry leaves the list empty and hides the icon. Removed items return only after a
     * later call with an empty list.
     */
    public void updateRightButtons(int status, List<String> hiddenButtonList, WebViewHideShareExecutor.SingleBtn btn){
        if(status == SHARE_ALL) {
            // 隐藏所有按钮
            navigation.setImageRight1Visibility(View.GONE);
            navigation.setTextRightVisibility(View.GONE);
            navigation.setRightNormalButtonVisibility(View.GONE);
        } else if(status == BUTTON_REPLACE_STATUS) {
            // 不显示分享的所有按钮
            navigation.setImageRight1Visibility(View.GONE);

            // 显示替换的按钮
            if(btn != null) {
                // DELETE style shows a text button and SUBMIT style shows a normal button; both
                // call the page's handler when clicked.
                if (btn.style == WebViewHideShareExecutor.BtnStyle.DELETE.value) {
                    navigation.setRightNormalButtonVisibility(View.GONE);
                    navigation.setTextRightVisibility(View.VISIBLE);
                    navigation.setRightText(btn.name);
                    navigation.setRightTextColor(R.color.Blk_1);
                    navigation.setTextRightClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            onShareButtonClick(v, btn);
                        }
                    });
                } else if (btn.style == WebViewHideShareExecutor.BtnStyle.SUBMIT.value) {
                    navigation.setTextRightVisibility(View.GONE);
                    navigation.setRightNormalButtonVisibility(View.VISIBLE);
                    navigation.startRightNormalButtonLoading();
                    navigation.setRightNormalButtonText(btn.name);

                    if (btn.disabled) {
                        navigation.getRightNormalButton().setStatus(HyNormalButton.Status.SUCCESS_ENABLE);
                    } else {
                        navigation.getRightNormalButton().setStatus(HyNormalButton.Status.NORMAL);
                    }
                    navigation.setRightNormalButtonClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            onShareButtonClick(v, btn);
                        }
                    });
                }
            }
        } else {
            navigation.setTextRightVisibility(View.GONE);
            if (CollectionUtils2.isEmpty(hiddenButtonList)) {
                // 恢复所有按钮
                refreshShareTargets();
                navigation.setImageRight1Visibility(View.VISIBLE);
            } else {
                for (String key : hiddenButtonList) {
                    if(shareTargetMap.containsKey(key))
                        shareTargets.remove(shareTargetMap.get(key));
                }
                if (CollectionUtils2.isEmpty(shareTargets)) {
                    navigation.setImageRight1Visibility(View.GONE);
                } else {
                    navigation.setImageRight1Visibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Rebuilds the list from the map's values, so the order follows HashMap iteration order.
     */
    public final void refreshShareTargets() {
        shareTargets.clear();
        shareTargets.addAll(shareTargetMap.values());
    }

    public void setRightButtonVisible(boolean show) {
        if(show) {
            navigation.getRightNormalButton().setVisibility(View.VISIBLE);
        }else  {
            navigation.getRightNormalButton().setVisibility(View.GONE);
        }
    }
    /**
     * Does nothing until webView has been created.
     */
    public void setWebViewVisible(boolean show) {
        if(webView != null) {
            webView.getView().setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * RxBus delivers it on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveJsResponseEvent(JsResponseEvent event){
        handleJsResponseEvent(event);
    }

    /**
     * Answers only events with a waiting entry under the same key, copying the response and key
     * into that entry. Nothing is sent while finishing, and a null request leaves the entry
     * waiting for dispatchPendingJsEvents, which uses the stored entry's request.
     */
    public final void handleJsResponseEvent(JsResponseEvent event) {
        if(event != null) {
            JsResponseEvent eventInner = pendingJsEvents.get(event.eventKey);
            if(eventInner != null) {
                eventInner.response = event.response;
                eventInner.eventKey = event.eventKey;
                if(!isFinishing()) {
                    if(eventInner.response != null) {
                        if(eventInner.response.getData() != null && eventInner.response.getData() instanceof JsShareResponseBean.JsShareResponseBeanData){
                            String channel = ((JsShareResponseBean.JsShareResponseBeanData) eventInner.response.getData()).channel;
                            Logger2.e("dv","JsResponseEvent  key = " + event.eventKey + ", status = " + eventInner.response.getStatus() +",channel = "+channel);
                        }
                    }
                    sendJsResponse(eventInner.eventKey, event.request, event.response);
                }
            }
        }
    }

    /**
     * Iterates a copy of the entries because sendJsResponse removes keys from the map; a failing
     * entry is logged and the rest are still sent.
     */
    public final void dispatchPendingJsEvents() {
        // 把已有结果但还没回调给JS的事件重新发送
        Set<Map.Entry<String, JsResponseEvent>> entries = pendingJsEvents.entrySet();
        for(Map.Entry<String, JsResponseEvent> entry : new ArrayList<>(entries)) {
            try{
                JsResponseEvent event = entry.getValue();
                if(event.response != null) {
                    sendJsResponse(event.eventKey, event.request, event.response);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Sends the response to the request's callback handler, then removes the key; without a
     * request the event stays pending.
     */
    public final void sendJsResponse(String eventKey, JsRequestBean request, Object response) {
        if(request != null){
            BridgeBaseExecutor.notifyJsPassive(webView, request.getCallbackHandler(), response);
            pendingJsEvents.remove(eventKey);
        }
    }
    /**
     * Result codes 20 and 23 map to 200, 21 and 24 to 500, and 22 to 503; any other code leaves
     * the response null, which is still delivered. Both share keys receive the same response.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareResult(ShareResultEvent event) {
        final int result = event.result;
        final int channel = event.platform;
        runOnUiThread(this::resetBlankPage);
        JsResponseBean<JsShareResponseBean.JsShareResponseBeanData> response = null;
        final String channelName = ShareChannels.getShareChannelName(channel);
        switch (result) {
            case 20:
            case 23:
                response = JsShareResponseBean.getJsShareResponse(200, channelName);
                break;
            case 21:
            case 24:
                response = JsShareResponseBean.getJsShareResponse(500, channelName);
                break;
            case 22:
                response = JsShareResponseBean.getJsShareResponse(503, channelName);
                break;
        }

        JsResponseEvent event2= pendingJsEvents.get(EVENT_SHARE);
        if(event2 != null) {
            event2.response = response;
            event2.eventKey = EVENT_SHARE;
            handleJsResponseEvent(event2);
        }
        event2= pendingJsEvents.get(EVENT_SHARE_V2);
        if(event2 != null) {
            event2.response = response;
            event2.eventKey = EVENT_SHARE_V2;
            handleJsResponseEvent(event2);
        }
    }

    @Override
    public int getOpenEnterAnim() {
        if(transparentMode) {
            return R.anim.in_from_bottom;
        }else {
            return super.getOpenEnterAnim();
        }
    }

    @Override
    public int getCloseExitAnim() {
        if(transparentMode) {
            return R.anim.out_from_top;
        }else {
            return super.getCloseExitAnim();
        }
    }

    /**
     * Sets resumed to false; onResume sets it back to true.
     */
    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public int getCurrentSourcePage() {
        return 15;
    }

    /**
     * The background flag is read before super.onResume and decides which reappear request the
     * bridge gets. Pending JavaScript results are flushed on every resume.
     */
    @Override
    public void onResume() {
        boolean hiddenFromBackground = AppLifecycleCallbacks.inBackground;
        super.onResume();
        if(fullscreenView != null) {
            hideSystemUi(fullscreenView);
        }
        resumed = true;
        if(resumedBefore && !screenOn) {
            JsRequestBean requestBean;
            if(hiddenFromBackground) {
                requestBean = JsRequestCreator.reAppearSysBean;
            }else {
                requestBean = JsRequestCreator.reAppearAppBean;
            }
            jsBridge.dealRequest(requestBean);
        }
        resumedBefore = true;
        screenOn = false;
        dispatchPendingJsEvents();
    }

    /**
     * Tears the WebView down in order: queued handler messages are cancelled, its view is detached
     * from the parent, then it is destroyed; each step catches its own failure so the later steps
     * still run. A debug preference also clears the cache and history first.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().unregister(this);
        }
        if (webView != null) {
            if(SpUtilMigrations.getInstance().getBoolean("key_debug_clear_cache_when_exit_webview")) {
                try {
                    webView.clearCache(true);
                    webView.clearHistory();
                } catch (Throwable e) {
                    Logger2.printThrowable(e);
                }
            }
            try {
                // 1. 先取消未完成消息
                Handler handler = webView.getHandler();
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                // 2. view与parent解绑
                View webView = this.webView.getView();
                if (webView != null) {
                    ViewParent viewParent = webView.getParent();
                    if (viewParent instanceof ViewGroup) {
                        ((ViewGroup) viewParent).removeView(webView);
                    }
                }
            } catch (Throwable t) {
                Logger2.printThrowable(t);
            }
            // 3. 由WebView自己销毁
            try {
                webView.destroy();
            } catch (Throwable e) {
                Logger2.printThrowable(e);
            }
        }


        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so each receiver is unregistered in its own try block.
        try {
            if (screenReceiver != null) {
                unregisterReceiver(screenReceiver);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try{
            LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Forwards results to the BrowserView so its own pending requests receive them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(webView != null) {
            webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Called by screenReceiver; onResume reads and then resets the value.
     */
    public void setScreenOn(boolean on) {
        screenOn = on;
    }

    // 记录页面加载状态
    private static final int NORMAL_FINISH = 0, NORMAL_LOAD_ERROR = 1, HTTP_ERROR = 4, NO_NETWORK_ERROR = 3;
    //检测页面状态消息
    private static final int MSG_CHECK_PAGE_STATUS = 10111;

    /**
     * MSG_REFRESH_RECOGNIZE_URL reruns recognition, MSG_RECOGNIZE_OK shows state 0, and
     * MSG_RECOGNIZE_NET_ERROR shows NO_NETWORK_ERROR.
     */
    private static final int MSG_REFRESH_RECOGNIZE_URL = 10126;
    private static final int MSG_RECOGNIZE_OK = 10122;
    private static final int MSG_RECOGNIZE_NET_ERROR = 10123;

    /**
     * Status values that updateRightButtons receives from JavaScript; any other value restores or
     * filters the share targets.
     */
    private static final int SHARE_ALL = 0;
    private static final int BUTTON_REPLACE_STATUS = 2;

    /**
     * pendingJsEvents keys that onShareResult answers.
     */
    private static final String EVENT_SHARE = "share";
    private static final String EVENT_SHARE_V2 = "share_v2";

    /**
     * With resetState it clears loadState and sets the blank page to status 11 before loading. A
     * blank originalUrl only shows state 0, and without mobile or Wi-Fi the no-network state is
     * shown instead.
     */
    public void loadOriginalUrl(boolean resetState) {
        // 网络没有问题的情况下才可以Load原始的Url
        if(resetState) {
            loadState = 0;
            blankPage.setStatus(11);
        }
        if (NetworkUtil2.INSTANCE.isMobileOrWifi()) {
            if(StringUtil2.isBlankText(originalUrl)) {
                handler.sendEmptyMessage(MSG_RECOGNIZE_OK);
            }else {
                webView.loadUrl(originalUrl);
            }
        } else {
            handler.sendEmptyMessage(MSG_RECOGNIZE_NET_ERROR);
        }
    }
}
