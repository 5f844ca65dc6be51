/*
 * Shows the square screen in one of two modes, picked by a global load policy: a configured web
 * page in an embedded WebView, or a native tab strip over a ViewPager of channel fragments.
 * onCreateView finds the views and calls dispatchLoadPolicy, which runs initUIForH5 or
 * initUIForNative; the native path fetches the tab list, stores it in SquareChannelMgr and
 * rebuilds MyAdapter, which reads channels from that manager on every call. A static self
 * reference and the refreshed flag let chechRefreshed and the refresh handler ask the live
 * instance to fetch tabs again. The shared video player singleton is stopped on create, on hide
 * and show, and on resume after another player was used.
 */
package com.sohu.kan.controllers.fragments;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.SquareChannelEntity;
import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.bussinessmodels.models.SquareModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ArgumentBean;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.interfaces.ProtocolConfigImpl;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.view.X5WebView;
import com.sohu.kan.bussinessmodels.square.channel.SquareChannelClickPolicyHelper;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.common.constants.NetworkState;
import com.sohu.kan.common.permissions.PermissionUtility;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.JsonUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.SquareChannelMgr;
import com.sohu.kan.common.utils.UUIDFileUtils;
import com.sohu.kan.common.utils.UriUtils;
import com.sohu.kan.common.utils.cachetofile.utils.CacheSharedPreferencesUtil;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.utils.webview.WebviewInsideUtil;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingBarSns;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.newswebview.MyWebView;
import com.sohu.kan.controllers.square.channel.SquareChannelFragment;
import com.sohu.kan.controllers.video.SnsVideoPlayerControl;
import com.sohu.kan.sns_bi.sns_exception.SnsMPAgent;
import com.sohu.kan.sns_bi.sns_exception.SnsMPWebview;
import com.sohu.kan.sns_bi.snsbi.SnsBiLocation;
import com.sohu.kan.sns_bi.snsbi.SnsBiLoginAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiSquareAgent;
import com.sohu.kan.sns_news_intfc.ISohuNews;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.indicator.IndicatorViewPager;
import com.sohu.kan.views.indicator.ScrollIndicatorView;
import com.sohu.kan.views.indicator.slidebar.ColorBar;
import com.sohu.kan.views.indicator.transition.OnTransitionTextListener;
import com.sohu.snsbridge.ISnsListener;
import com.sohu.snsbridge.StringUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.List;
import java.util.Map;

public class EasySquareFragment extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback, ISnsListener, View.OnClickListener {
    public static final String TAG = "SquareFragment";
    /**
     * Assigned in onCreateView and cleared in onDestroy; the static chechRefreshed reads it, and
     * when it is null that method reports false.
     */
    private static EasySquareFragment self;
    private View webview_error;
    private SquareChannelMgr channelMgr;
    private MyAdapter myAdapter;
    private IndicatorViewPager indicatorViewPager;
    private ViewPager viewPager;
    private SquareModel model;
    private LoadingViewSns loadingViewSns;
    private TextView login;
    private ScrollIndicatorView indicator;
    protected LayoutInflater inflater;
    private Context context;
    /**
     * Set to true only when a tab response arrives with an OK status; while it stays false,
     * chechRefreshed and chechNeedRefreshTab request the tabs again.
     */
    public boolean refreshed = false;
    private LoadingBarSns loadingBarSns;
    private Button webview_error_button;
    // 添加H5 start
    private MyWebView mWebView;
    /**
     * Created only in initUIForH5; shouldOverrideUrlLoading hands every navigated URL to it, so it
     * stays null in native mode.
     */
    private ProtocolConfigImpl protocolExecutor;
    private RelativeLayout rootView;
    /**
     * Kept from onCreateView so MyAdapter can inflate tab views; it is set before
     * dispatchLoadPolicy can start the tab request whose callbacks create the adapter.
     */
    private LayoutInflater inflate;
    public View mLayout;
    private RelativeLayout titleBg;
    private View mShadow;

    // 添加H5 end

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every later use of the context, including the Activity casts in generateThunails, relies
        // on the fragment being attached at this point.
        context = getActivity();
        model = new SquareModel(context);
        LogUtils.d(TAG, "getLoginInfo");

        channelMgr = new SquareChannelMgr();
        // Reset, stop, release, then stop again on the player singleton, so no playback carries
        // over into this screen; the same sequence appears in onResume and onHiddenChanged.
        SnsVideoPlayerControl.getInstance().reset();
        SnsVideoPlayerControl.getInstance().stop();
        SnsVideoPlayerControl.getInstance().release();
        SnsVideoPlayerControl.getInstance().stop();
    }

    public int getThemeResId() {
        return R.style.AppTheme_Light;
    }


    public void generateThunails() {
        // When the storage permission is missing it is requested with code 20, which
        // onRequestPermissionsResult matches; when it is already granted nothing happens.
        if (!PermissionUtility.isPermissionGranted((Activity) context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            PermissionUtility.requestDirectory((Activity) context, 20);

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        LogUtils.e("permission", requestCode);

        // 20: write-directory permission request
        if (requestCode == 20) {
            // On a passing grant this calls generateThunails again, which now finds the permission
            // and does nothing, and then writes the UUID file that needs external storage.
            if (PermissionUtility.verifyPermissions(grantResults)) {
                LogUtils.e("permission", "用户授予使用外存储器权限");
                generateThunails();
                UUIDFileUtils.writeUUIDFile();
            }
        } else {
            // Any other request code goes to the default Fragment handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        LogUtils.e(TAG, "onCreateView start");

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mLayout = inflater.inflate(
                R.layout.layout_easy_square_fragment, container, false);

        rootView = (RelativeLayout) mLayout.findViewById(R.id.root_view);
        titleBg = (RelativeLayout) mLayout.findViewById(R.id.title_layou);
        mShadow = mLayout.findViewById(R.id.shadow_easy_square_fragment);
        login = (TextView) mLayout.findViewById(R.id.tv_login);
        loadingViewSns = (LoadingViewSns) mLayout.findViewById(R.id.rl_loading_view);
        viewPager = (ViewPager) mLayout.findViewById(R.id.vPager);
        indicator = (ScrollIndicatorView) mLayout.findViewById(R.id.tabs);
        webview_error = (View) mLayout.findViewById(R.id.layout_net_error);
        // The retry button routes to this fragment's onClick, which reloads only while the network
        // is connected.
        webview_error_button = (Button) webview_error.findViewById(R.id.layout_net_error_button);
        webview_error_button.setOnClickListener(this);
        loadingBarSns = (LoadingBarSns) webview_error.findViewById(R.id.loading_view);
        // The transition listener takes four color resources for the tab text and recolors tab
        // labels as the pager moves between pages.
        indicator
                .setOnTransitionListener(
                        new OnTransitionTextListener()
                                .setColorId(
                                        context,
                                        R.color.Blk_1,
                                        R.color.Blk_9_light_tx,
                                        R.color.Blk_1_night,
                                        R.color.sns_night_text6)
                );
        // Keeps two pages on each side of the current one alive, so nearby channel fragments are
        // not torn down while swiping.
        viewPager.setOffscreenPageLimit(2);

        // Binds the tab strip to the pager; no adapter exists yet, since one is set only in the
        // tab request callbacks.
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        mWebView = (MyWebView) mLayout.findViewById(R.id.web_view);

        inflate = inflater;
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginDataManager.CallBackListener callBackListener = new LoginDataManager.CallBackListener() {
                    @Override
                    public void onNewsCallBack() {
                    }
                };
                // The login channel id is set before the full-screen login opens, and the click is
                // then reported with the global cid; the login callback is empty, so nothing here
                // reacts to the login result.
                SnsBiLoginAgent.setChannelId("100001");
                LoginDataManager.getInstance().gotoFullScreenLogin(context, callBackListener);
                SnsBiSquareAgent.no_login_login_btn_click(context, Global.getCid());
            }
        });

        // Must be set before dispatchLoadPolicy, so chechRefreshed can reach this instance while
        // the first request is still pending.
        self = EasySquareFragment.this;

        // The error path of getChannelList reads cached channel JSON from these preferences, so
        // they have to be initialized before the tab request starts.
        if (!CacheSharedPreferencesUtil.getInstance().isInitialized()) {
            CacheSharedPreferencesUtil.getInstance().init(SnsApplication.getInstance());
        }

        dispatchLoadPolicy();
        return mLayout;
    }

    /**
     * 加载页面
     */
    private void dispatchLoadPolicy() {
        // An unset policy of -1 is normalized to 0. For example, policy -1 becomes 0 and shows
        // native tabs; policy 1 with an empty URL also shows native tabs; only policy 1 with a
        // non-empty URL loads the page.
        if (Global.SQUARE_CHANNEL_LOAD_POLICY == -1) {
            Global.SQUARE_CHANNEL_LOAD_POLICY = 0;
        }
        //webview_policy 1 加载h5
        if (Global.SQUARE_CHANNEL_LOAD_POLICY == 1 && !StringUtils.isEmpty(Global.LOAD_POLICY_URL)) {
            //加载h5
            initUIForH5(Global.LOAD_POLICY_URL);
        } else {
            initUIForNative();
        }
    }


    /**
     * 加载h5页面
     */
    private void initUIForH5(String url) {
        // Gives the protocol layer the WebView and context it acts on, plus a host check that
        // limits protocol calls to pages served from the configured page's host.
        protocolExecutor = new ProtocolConfigImpl() {
            @Override
            public boolean isHostWhite(String url) {
                // url is the protocol link itself; the page that sent it is the one checked.
                String pageUrl = mWebView.getUrl();
                // A missing page URL or host yields false. A page whose host matches the
                // LOAD_POLICY_URL host apart from letter case passes; any other host fails.
                String host = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
                return host != null && !StringUtils.isEmpty(Global.LOAD_POLICY_URL)
                        && host.equalsIgnoreCase(Uri.parse(Global.LOAD_POLICY_URL).getHost());
            }

            @Override
            public ArgumentBean addArguments(Class clazz) {
                // getArguments returns null for every class, so the protocol layer always receives
                // a null arguments bean from here.
                return getArguments(clazz);
            }

            @Override
            public Context getContext() {
                return context;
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
        // Hides the native title and shadow; the pager is made INVISIBLE rather than GONE, so it
        // keeps its place in the layout under the WebView.
        titleBg.setVisibility(View.GONE);
        mShadow.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.INVISIBLE);
        webview_error.setVisibility(View.GONE);


        // The background comes from the current theme attribute, so it matches day or night mode
        // before the page paints.
        mWebView.setBackgroundColor(ThemeUtility.getColor(R.attr.dialog_background));
        WebSettings websettings = mWebView.getSettings();
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");

        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().supportMultipleWindows();

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);

        // The custom agent is built from the engine's default user agent string through
        // WebviewInsideUtil.
        String defaultUA = mWebView.getSettings().getUserAgentString();
        mWebView.getSettings().setUserAgentString(
                WebviewInsideUtil.getIns().getAgent(
                        defaultUA
                )
        );

        // Together with clearCache(true) below, every load of the page goes to the network rather
        // than any stored copy.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 缩放操作 , 设置支持缩放
        websettings.setSupportZoom(true);
        //让字体不受系统字体影响
        websettings.setTextSize(WebSettings.TextSize.NORMAL);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.clearCache(true);
        mWebView.clearFocus();
        mWebView.clearView();
        //水平滚动条
        mWebView.setHorizontalScrollBarEnabled(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode: active mixed content such as http scripts is not loaded
            mWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // needShowError lives in this client instance: main-frame errors set it, any later
        // resource load clears it, and onPageFinished reads it to choose between the page and the
        // error view.
        mWebView.setWebViewClient(new X5WebView.X5WebViewClient() {
            boolean needShowError;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.d("url_shouldOverrideUrlLoading", url);
                // Protocol URLs handled by the executor are consumed and return true; if execution
                // throws, the URL counts as unhandled and goes to the default loading.
                boolean result = false;
                try {
                    result = protocolExecutor.executeProtocol(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!result) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // After the base class handles the SSL error, the failure is reported with the
                // caller's stack element.
                SnsMPWebview.webviewLoadFailed(error.toString(), SnsMPAgent.getCallerStackTraceElement());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The error view replaces the page when the device is offline at finish time or a
                // main-frame error is still flagged.
                if (!NetworkUtils.isConnect(context) || needShowError) {
                    initErrorView();
                }
            }

            @Override
            public void onLoadResource(WebView webView, String s) {
                super.onLoadResource(webView, s);
                // A resource loaded after an error clears the flag, so the page stays visible when
                // onPageFinished follows.
                needShowError = false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // On API 23 and up only main-frame failures set the flag, so a broken image or
                // script alone does not hide the page.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && request != null && request.isForMainFrame()) {
                    needShowError = true;
                }

                SnsMPWebview.webviewLoadFailed(error.toString() + ", " + request.toString(), SnsMPAgent.getCallerStackTraceElement());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Before API 23 this legacy callback is the only signal, so any reported error
                // sets the flag; from API 23 the request-based overload decides instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    needShowError = true;
                }

                SnsMPWebview.webviewLoadFailed(description + ", " + failingUrl, SnsMPAgent.getCallerStackTraceElement());
            }
        });

        // loadThemeUrl adds the night-mode parameter when a non-default theme is active.
        loadUrl(loadThemeUrl(Global.LOAD_POLICY_URL));
    }

    /**
     * Always returns null.
     */
    private ArgumentBean getArguments(Class clazz) {
        ArgumentBean argumentBean = null;

        return argumentBean;
    }

    /**
     * Any exception from loadUrl is swallowed; the same path also runs the javascript: URLs that
     * send events to the page.
     */
    private void loadUrl(String url) {
        try {
            mWebView.loadUrl(url);
        } catch (Exception e) {

        }
    }

    /**
     * Replaces both the WebView and the pager with the network error view and applies
     * theme-specific icon, text color and button styles; onSnsThemeChanged calls it again while
     * the error view is showing, so those styles follow theme changes.
     */
    private void initErrorView() {
        mWebView.setVisibility(View.GONE);
        titleBg.setVisibility(View.INVISIBLE);
        mShadow.setVisibility(View.INVISIBLE);
        viewPager.setVisibility(View.GONE);
        webview_error.setVisibility(View.VISIBLE);
        DrawableModel.setDefaultBackground(webview_error);
        ThemeUtility.setImageViewSrc((ImageView) webview_error.findViewById(R.id.common_net_work_error_imageview), R.drawable.net_error_icon, R.drawable.net_error_icon_night);

        TextView netErrorTextView = (TextView) webview_error.findViewById(R.id.common_net_work_error_textview);

        // The simple default theme takes the light gray text; every other theme takes the night
        // gray.
        if (SnsUtil.isThemeDefaultSimple()) {
            netErrorTextView.setTextColor(webview_error.getContext().getResources().getColor(R.color.sel_gray_3_light));
        } else {
            netErrorTextView.setTextColor(webview_error.getContext().getResources().getColor(R.color.sel_gray_3_night));
        }

        ThemeUtility.setDrawableBackground(webview_error_button, R.drawable.net_error_refresh_button_background_light, R.drawable.net_error_refresh_button_background_night);
        ThemeUtility.setTextViewColor(webview_error_button, R.color.button_textcolor_ylw_2_selector_light, R.color.button_textcolor_ylw_2_selector_night);
    }

    /**
     * 加载原生视图
     */
    private void initUIForNative() {
        // Shows the title bar, shadow and pager and hides the WebView and error view, which also
        // makes noNeedDeal false from here on.
        mWebView.setVisibility(View.GONE);
        titleBg.setVisibility(View.VISIBLE);
        mShadow.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        webview_error.setVisibility(View.GONE);

        if (titleBg != null) {
            titleBg.setBackgroundDrawable(ThemeUtility.getBackground(R.color.white, R.color.Blk_11_night));
        }
        // The header shadow drawable is chosen per theme, light or night.
        ThemeUtility.setDrawableBackground(mShadow, R.drawable.header_shadow_light, R.drawable.header_shadow_night);
        //获取栏目列表信息
        getChannelList();
        //拉取点击策略
        SquareChannelClickPolicyHelper.getInstance().getAsyncChannelClickPolicy(context, null);
    }

    public void onPause() {
        super.onPause();
    }


    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    public void onStart() {
        super.onStart();
    }


    public void onResume() {
        // toOtherPlayer marks playback handed to another player; only then is the shared player
        // stopped and released, and the flag is cleared on every resume.
        if (SnsVideoPlayerControl.toOtherPlayer) {
            SnsVideoPlayerControl.getInstance().reset();
            SnsVideoPlayerControl.getInstance().stop();
            SnsVideoPlayerControl.getInstance().release();
            SnsVideoPlayerControl.getInstance().stop();
        }
        SnsVideoPlayerControl.toOtherPlayer = false;

        super.onResume();
        // Records this screen's location code for BI reporting after the base resume runs.
        SnsBiLocation.current = 141;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Cleared before the base call so chechRefreshed no longer reaches a destroyed fragment.
        self = null;
        super.onDestroy();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Global tab visibility tracks this fragment: hidden true marks the tab as not shown.
        Global.changeSnsTabShow(!hidden);

        // Hiding stops the player; in web mode the page also gets a webviewHidden DOM event, and
        // on showing it gets webviewReAppear after the player is stopped again.
        if (hidden) {
            SnsVideoPlayerControl.getInstance().reset();
            SnsVideoPlayerControl.getInstance().stop();
            SnsVideoPlayerControl.getInstance().release();
            if (noNeedDeal()) {
                loadUrl("javascript:window.document.dispatchEvent(new Event(\"webviewHidden\"));");
            }
        } else {
            SnsVideoPlayerControl.getInstance().reset();
            SnsVideoPlayerControl.getInstance().stop();
            SnsVideoPlayerControl.getInstance().release();
            SnsVideoPlayerControl.getInstance().stop();

            if (noNeedDeal()) {
                loadUrl("javascript:window.document.dispatchEvent(new Event(\"webviewReAppear\"));");
            }
        }

    }


    @Override
    public boolean OnEventIntercept(Map<String, String> data) {
        // Never intercepts: every event is left to the default handling.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_net_error_button:
                // The loading bar is posted with a delay; if the network is still down, no reload
                // happens and the error view remains.
                ViewUtils.postDelayedView(loadingBarSns);
                if (NetworkUtils.isConnect(context)) {
                    // Re-running the policy dispatch rebuilds whichever mode the global policy now
                    // selects, rather than only reloading the page.
                    dispatchLoadPolicy();
                }
                break;
        }
    }

    /**
     * Each adapter call reads the channel list from the manager afresh, so tab count, titles and
     * pages follow whatever list getChannelList or refreshTopTab last stored.
     */
    public class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {


        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return channelMgr.getChannelDataFromLocal(context).size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                // Recycled tab views are reused, and only the channel name text is rewritten for
                // the position.
                convertView = inflate.inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.text_channel_name);
            textView.setText(((SquareChannelEntity) channelMgr.getChannelDataFromLocal(context).get(position)).name);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // The fragment is cached on the channel entity, so the same entity always yields the
            // same fragment instance, and the entity keeps it after adapters are rebuilt.
            SquareChannelFragment channelFragment = ((SquareChannelEntity) channelMgr.getChannelDataFromLocal(context).get(position)).channelFragment;
            LogUtils.e("getFragmentForPage", position + " title");
            if (channelFragment == null) {
                channelFragment = new SquareChannelFragment();
                ((SquareChannelEntity) channelMgr.getChannelDataFromLocal(context).get(position)).channelFragment = channelFragment;
            }
            // A new arguments bundle with CHANNEL_ID and CHANNEL_NAME is attached on every call,
            // including for a cached fragment.
            Bundle bundle = new Bundle();
            bundle.putInt("CHANNEL_ID", ((SquareChannelEntity) channelMgr.getChannelDataFromLocal(context).get(position)).id);
            bundle.putString("CHANNEL_NAME", ((SquareChannelEntity) channelMgr.getChannelDataFromLocal(context).get(position)).name);
            channelFragment.setArguments(bundle);
            return channelFragment;
        }

        @Override
        public int getItemPosition(Object object) {
            /*指明数据源改变之后当前adapter所管理的所有fragment、view都需要重新初始化，
                这样可以保证tab和fragment的对应关系不变*/
            return PagerAdapter.POSITION_NONE;
        }

        public void refreshNowTab() {
            // The current index is bounded by the default channel list; an index outside it does
            // nothing.
            int nowTab = indicatorViewPager.getIndicatorView().getCurrentItem();
            if (nowTab >= 0 && nowTab < channelMgr.getAllDefaultChannelList().size()) {
                channelMgr.getAllDefaultChannelList().get(nowTab).channelFragment.onSnsTabClickedAgain();
            }
        }

    }

    /**
     * Shows the loading view and requests tabs. An OK status with a non-empty tab list replaces
     * the channels, and an OK status alone sets refreshed. The finally block rebuilds the adapter
     * and hides the loading view even after an exception, so the pager shows whatever the manager
     * holds.
     */
    private void getChannelList() {
        LogUtils.e(TAG, "getChannelList");
        loadingViewSns.setVisibility(View.VISIBLE);
        // The same fixed timestamp string is sent here and in refreshTopTab.
        model.getTabs("3014-10-8 10:10:57.000", new RequestCallBackListener<ApiBeans.SquareTabs>() {
            @Override
            public void onResponse(ApiBeans.SquareTabs response, String text) {
                try {
                    if (response.isStatusOk()) {
                        if (!CollectionUtils.isEmpty(response.data.tabs)) {
                            channelMgr.setAllChannelListFromNet(response.data.tabs);
                            //TODO 加保存频道的操作
                        }
                        refreshed = true;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    myAdapter = new MyAdapter(EasySquareFragment.this.getFragmentManager());
                    indicatorViewPager.setAdapter(myAdapter);
                    loadingViewSns.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                if (e != null) {
                    e.printStackTrace();
                }
                // Offline fallback: channels cached as JSON under the CHANNEL key are parsed and
                // stored. A missing key returns the empty default and skips parsing, and a failed
                // parse leaves the manager unchanged; refreshed stays false either way.
                String saveData = CacheSharedPreferencesUtil.getInstance().getStringValue("CHANNEL", "");
                if (!TextUtils.isEmpty(saveData)) {
                    //执行解析数据返回
                    ApiBeans.SquareTabs bean = (ApiBeans.SquareTabs) JsonUtils.getFromStr(ApiBeans.SquareTabs.class, saveData);
                    if (bean != null && bean.data != null) {
                        channelMgr.setAllChannelListFromNet(bean.data.tabs);
                    }

                }
                myAdapter = new MyAdapter(EasySquareFragment.this.getFragmentManager());
                indicatorViewPager.setAdapter(myAdapter);
                loadingViewSns.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns false when no instance is alive and true when the network state is NONE, without
     * checking. Otherwise, when not yet refreshed, it starts refreshTopTab and returns the current
     * flag; since that request is asynchronous, this returns false until a later call.
     */
    public static boolean chechRefreshed() {

        boolean refreshed = true;

        try {

            if (self != null) {
                if (NetworkState.NONE != SnsBiz
                        .getNetState(SnsApplication.getInstance())) {
                    if (self.refreshed == false) {
                        self.refreshTopTab();
                    }
                    refreshed = self.refreshed;

                }
            } else {
                refreshed = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return refreshed;
    }


    /**
     * Remembers the current tab, 0 when no pager exists, refetches the tabs and rebuilds the
     * adapter. Only the success path restores that tab; the error path shows a network toast and
     * skips the cached-channel fallback used by getChannelList.
     */
    private void refreshTopTab() {
        int nowTab = 0;
        if (indicatorViewPager != null) {
            nowTab = indicatorViewPager.getCurrentItem();
        }

        final int postion = nowTab;

        loadingViewSns.setVisibility(View.VISIBLE);
        model.getTabs("3014-10-8 10:10:57.000", new RequestCallBackListener<ApiBeans.SquareTabs>() {
            @Override
            public void onResponse(ApiBeans.SquareTabs response, String text) {
                try {
                    if (response.isStatusOk()) {
                        if (!CollectionUtils.isEmpty(response.data.tabs)) {
                            channelMgr.setAllChannelListFromNet(response.data.tabs);
                        }
                        refreshed = true;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    myAdapter = new MyAdapter(EasySquareFragment.this.getFragmentManager());
                    indicatorViewPager.setAdapter(myAdapter);
                    loadingViewSns.setVisibility(View.GONE);
                    // Replacing the adapter moves the pager away from the tab the user had open;
                    // this jumps back to the saved index without animation.
                    indicatorViewPager.setCurrentItem(postion, false);
                }

            }

            @Override
            public void onErrorResponse(Exception e) {
                if (e != null) {
                    e.printStackTrace();
                }
                myAdapter = new MyAdapter(EasySquareFragment.this.getFragmentManager());
                indicatorViewPager.setAdapter(myAdapter);
                loadingViewSns.setVisibility(View.GONE);
                // On failure the network error toast is shown and refreshed is left unchanged, so
                // a later check tries again.
                ToastModel.showNetworkError(context);
            }
        });

    }


    /**
     * In web mode it asks the page to scroll to top, but only if the page defines scrollToTop. In
     * native mode it jumps to the first tab and refreshNowTab then refreshes that tab, index 0.
     */
    public void onSnsTabClickedAgain() {
        LogUtils.d(TAG, "onSnsTabClickedAgain");
        if (noNeedDeal()) {
            LogUtils.d(TAG, "noNeedDeal");

            mWebView.loadJs("if(window.scrollToTop) scrollToTop();");

        } else if (indicatorViewPager != null) {
            indicatorViewPager.setCurrentItem(0, false);
            indicatorViewPager.getAdapter().refreshNowTab();
        }

    }

    public void onSnsThemeChanged() {
        try {
            LogUtils.e("Global.skin", Global.skin);

            // Checked in this order: a visible error view is restyled first, web mode reloads the
            // page with the theme parameter, and otherwise the native views are repainted.
            if (webview_error.getVisibility() == View.VISIBLE) {
                initErrorView();
            } else if (noNeedDeal()) {
                loadUrl(loadThemeUrl(Global.LOAD_POLICY_URL));
            } else {
                if (rootView != null) {
                    DrawableModel.setDefaultBackground(rootView);
                }
                if (titleBg != null) {
                    titleBg.setBackgroundDrawable(ThemeUtility.getBackground(R.color.white, R.color.Blk_11_night));
                }
                if (myAdapter != null) {
                    // Only entities that already have a fragment are notified; the
                    // getFragmentForPage calls create the rest later.
                    List<SquareChannelEntity> list = channelMgr.getAllDefaultChannelList();
                    for (SquareChannelEntity item : list) {
                        if (item.channelFragment != null) {
                            item.channelFragment.onSnsTheamChanged();
                        }
                    }
                }
                if (login != null) {
                    login.setTextColor(ThemeUtility.getTextColor(R.color.Blu_1, R.color.sel_blue_1_night));
                }


                if (indicator != null) {
                    // The indicator bar is rebuilt in the theme's red because its color is fixed
                    // when the bar is built.
                    indicator.setScrollBar(new ColorBar(context, ThemeUtility.getTextColor(R.color.Red_1, R.color.Red_1_night), 5));
                    ((OnTransitionTextListener) indicator
                            .getOnTransitionListener()).changeTabTheme();
                    indicator.fixedIndicatorView.applyTheme();
                    indicator.fixedIndicatorView.invalidate();
                    indicator.invalidate();
                    ((OnTransitionTextListener) indicator
                            .getOnTransitionListener())
                            .onTransition(
                                    indicator.fixedIndicatorView
                                            .getItemView(indicatorViewPager.getCurrentItem()),
                                    indicatorViewPager.getCurrentItem(), 1);
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike chechRefreshed, this ignores the network state and refetches whenever the flag is
     * false.
     */
    public void chechNeedRefreshTab() {
        if (refreshed == false) {
            refreshTopTab();
        }
    }

    public void onSnsTabClicked() {
        LogUtils.d(TAG, "onSnsTabClicked");
        // Clicking the tab turns off the red point indicator.
        ISohuNews.changeRedPointShowStatus(context, false);

    }


    /**
     * True only in web mode while the WebView is visible; once initErrorView hides the WebView it
     * is false, so page events, scroll-to-top and themed reloads are skipped while the error view
     * shows.
     */
    private boolean noNeedDeal() {
        return Global.SQUARE_CHANNEL_LOAD_POLICY == 1 && !StringUtils.isEmpty(Global.LOAD_POLICY_URL) && mWebView.getVisibility() == View.VISIBLE;
    }

    /**
     * 主题添加
     */
    private String loadThemeUrl(String url) {
        // The default theme leaves the URL unchanged; any other theme adds mode=1 through
        // UriUtils.
        return SnsUtil.isThemeDefault() ? url : UriUtils.addUrlValue(url, "mode", "1"/*夜间主题*/);
    }

    /**
     * As a non-static inner class this handler keeps a reference to the fragment and acts on its
     * refreshed flag.
     */
    public class SquareRefreshTabHandler extends Handler {
        private Context mContext;

        public SquareRefreshTabHandler(Context context) {
            mContext = context;
        }

        /**
         * Only message 907 is handled; it refetches tabs only while refreshed is false, and other
         * message codes are ignored.
         */
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 907: refresh the square top channels
                case 907:
                    chechNeedRefreshTab();
                    break;

            }
        }
    }


}
