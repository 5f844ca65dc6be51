package hy.sohu.com.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import appevent.ConfigChangeEvent;
import appevent.PushInitEvent;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;

import drawer.DrawerCloseEvent;
import drawer.DrawerLockEvent;
import drawer.DrawerOpenEvent;

import feedrequest.FeedRequestEvent;

import hometab.MeTabEvent;

import hy.sohu.com.app.ad.SplashAdStackedObserver;
import hy.sohu.com.app.chat.util.ChatItemSizeUtil;
import hy.sohu.com.app.circle.view.CircleTabFragment;
import hy.sohu.com.app.circle.view.widgets.HyDrawerLayout;
import unnamed.CircleViewModel;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.common.net.mqtt.MqttDataEvent;
import hy.sohu.com.app.common.util.CaptChaManager;

import hy.sohu.com.app.home.model.HomeTabModel;
import hy.sohu.com.app.home.view.HomeFragment;
import hy.sohu.com.app.home.view.widgets.HomeTabView;
import hy.sohu.com.app.login.bean.NeedRefreshTimelineEvent;
import hy.sohu.com.app.login.view.TokenActivity;
import hy.sohu.com.app.timeline.bean.MqttMessageBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.ugc.share.bean.AbsFeedRequest;
import hy.sohu.com.app.ugc.share.util.ImageCompressor;
import hy.sohu.com.app.upgrade.bean.NetworkEvent;
import hy.sohu.com.app.upgrade.service.UpgradeService;
import hy.sohu.com.comm_lib.utils.FragmentChangeManager;
import unnamed.Logger2;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import unnamed.RxBus;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import hy.sohu.com.report_module.ReportManager;

import hy.sohu.com.comm_lib.net.ResponseThrowable;

import startup.StartupTasks;

import hy.sohu.com.app.common.util.FeedListState;
import unnamed.ActivityStack;
import unnamed.ChatEvent;
import hy.sohu.com.app.chat.util.ChatMessageUtils;
import unnamed.CircleRefreshEvent;
import unnamed.DialogHelper2;
import hy.sohu.com.app.common.widget.PublishToastManager;
import unnamed.FeedUpdateEvent;
import unnamed.FeedBeanUtils;
import unnamed.HyAdManager;
import unnamed.ImageSizeCalc;
import unnamed.MqttDataManager;
import unnamed.NetworkUtil2;
import unnamed.PageViewBean;
import unnamed.StringUtil2;
import unnamed.TeenModeEvent;
import unnamed.ToastUtil;
import unnamed.UpgradeManager;
import unnamed.WorkScheduler;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * 主界面
 */

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static final String GUIDE_LOTTIE_PATH = "lottie/guide/hyyd_lottie_dian.json";
    private static final String GUIDE_IMAGES_DIR = "lottie/guide/images";

    private String tag = MainActivity.class.getSimpleName();

    public static final String CIRCLE_TAG = "circle";
    public static final String TIMELINE_TAG = "timeline";
    public static final String CHAT_TAG = "chat";
    public static final String ME_TAG = "me";
    public static final int PAGE_CIRCLE = 0;
    public static final int PAGE_TIMELINE = 1;
    public static final int PAGE_CHAT = 2;
    public static final int PAGE_ME = 3;

    public static final String SOURCE_PAGE_KEY = "sourcePage";

    HomeTabView timelineTab;
    HomeTabView chatTab;
    HomeTabView meTab;
    HomeTabView circleTab;

    private Map<String, HomeTabView> tabViews = new HashMap<>();

    public FragmentChangeManager tabManager;

    private boolean ready = false;

    public HyDrawerLayout drawerLayout;


    /**
     * Static, so the value outlives this activity instance. A recreated MainActivity starts with
     * the tab the previous one left.
     */
    public static String currentTab = CIRCLE_TAG;
    /**
     * The index order must match PAGE_CIRCLE..PAGE_ME, because handleIntent maps page numbers to
     * tags through this array.
     */
    private String[] tabIds = new String[]{CIRCLE_TAG, TIMELINE_TAG, CHAT_TAG, ME_TAG};

    private UpgradeService upgradeService;

    /**
     * -1 means no timeline sub-tab is waiting to be applied.
     */
    private int pendingTimelineTab;
    private String circleId;

    boolean resumedFromPause = false;
    private boolean networkInitialized = false;
    /**
     * Set for exactly one click, then cleared at the end of onClick whether or not it was used.
     */
    private boolean skipTabAnalytics = false;

    private CircleViewModel circleViewModel;

    public int getTitleBarStyle() {
        return 0;
    }

    public int getBottomBarStyle() {
        return 0;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_main;
    }


    @Override
    public int getLayoutType() {
        return 2;
    }

    public int getLoadingStyle() {
        return 0;
    }

    public int getEmptyStyle() {
        return 0;
    }


    public boolean isGestureEnabled() {
        return false;
    }

    protected void initBeforeViews() {
    }

    public void resetMeBadge() {
        MqttDataManager.clearUnread(109);
        meTab.updateRedPoint(0, HomeTabView.Companion.getTYPE_RED_POINT_HIDE());
    }

    public void onTimelineRefresh() {
        MqttDataManager.clearUnread(6);
        refreshTimelineBadge();
    }


    public void selectCircle(String id) {
        this.circleId = id;
        drawerLayout.closeDrawers();
    }

    @Override
    public void setListener() {

        LiveDataBus.INSTANCE
                .get(DrawerLockEvent.class)
                .observe(this, (Observer<DrawerLockEvent>) drawerLockEvent -> onDrawerLockEvent(drawerLockEvent));

        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // The selected circle id is applied only after the drawer has fully closed. It is
                // then cleared so a later close does not apply it again.
                if (!TextUtils.isEmpty(circleId)) {
                    circleViewModel.getSelectedCircleId().setValue(circleId);
                    circleId = "";
                }
            }
        });


        tabManager.setOnTabChangedListener((preId, newId) -> onTabChanged(preId, newId));

    }

    /**
     * Both ids must be keys of tabViews, since get is dereferenced without a check.
     */
    private void onTabChanged(String preTabId, String newTabId) {
        Logger2.e("HomeTabView", "setOnTabChangedListener preTabId = " + preTabId + ", newTabId = " + newTabId);

        tabViews.get(preTabId).playLottieAnim(HomeTabView.Companion.getTYPE_OUT());
        tabViews.get(preTabId).getTextView().setTextColor(getResources().getColor(R.color.Blk_3));

        tabViews.get(newTabId).playLottieAnim(HomeTabView.Companion.getTYPE_IN());
        tabViews.get(newTabId).getTextView().setTextColor(getResources().getColor(R.color.Blk_1));


        updateDrawerLock();

        // Chat has no refresh on re-click. The me case casts the current fragment to HomeFragment.
        if (preTabId.equals(newTabId)) {  //同一页面再次点击,刷新
            switch (newTabId) {
                case TIMELINE_TAG:
                    if (getTimeLineFragment() != null)
                        getTimeLineFragment().refresh();
                    break;
                case CIRCLE_TAG:
                    LiveDataBus.INSTANCE.post(new CircleRefreshEvent());
                    break;
                case ME_TAG:
                    ((HomeFragment) tabManager.mLastTab.fragment).refreshHomeData();
                    break;
            }
        } else if (newTabId.equals(TIMELINE_TAG)) {
            // The pending sub-tab is applied once, then reset to -1.
            if (getTimeLineFragment() != null && pendingTimelineTab != -1) {
                getTimeLineFragment().selectTab(pendingTimelineTab);
                pendingTimelineTab = -1;
            }
        }
    }

    /**
     * enabled must not be null; auto-unboxing a null Boolean throws.
     */
    public void setDrawerEnabled(Boolean enabled) {
        if (enabled)
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
        else
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }


    @Override
    public void initView() {
        drawerLayout = findViewById(R.id.drawlayout);
        timelineTab = findViewById(R.id.hometab_dynamic);
        chatTab = findViewById(R.id.hometab_chat);
        meTab = findViewById(R.id.hometab_me);
        circleTab = findViewById(R.id.hometab_circle);

        drawerLayout.setScrimColor(getResources().getColor(R.color.Blk_1_alpha_40));

        tabManager = new FragmentChangeManager(this, R.id.home_fragment_container);
        tabManager.addFragment(CIRCLE_TAG, CircleTabFragment.class, null);
        tabManager.addFragment(TIMELINE_TAG, TimeLineTabFragment.class, null);
        tabManager.addFragment(CHAT_TAG, ChatTabFragment.class, null);
        tabManager.addFragment(ME_TAG, HomeFragment.class, null);
        // Fragments are registered before the first switch. Circle is always the initial tab
        // before the intent is read.
        tabManager.onFragmentChanged(CIRCLE_TAG);

        timelineTab.setOnClickListener(this);
        chatTab.setOnClickListener(this);
        meTab.setOnClickListener(this);
        circleTab.setOnClickListener(this);

        getSwipeBackLayout().setEnableGesture(false);

        // tabViews must be filled before handleIntent, which reads it and clicks through it.
        tabViews.put(CIRCLE_TAG, circleTab);
        tabViews.put(TIMELINE_TAG, timelineTab);
        tabViews.put(CHAT_TAG, chatTab);
        tabViews.put(ME_TAG, meTab);


        handleIntent(getIntent());
        // The drawer starts locked no matter which tab the intent picked. Later tab changes
        // re-evaluate it.
        setDrawerEnabled(false);
        refreshChatBadge();
    }

    @Override
    public void initData() {
        circleViewModel = new ViewModelProvider(this).get(CircleViewModel.class);

        initPlaceholder();

        HMSAgent.connect(this, new ConnectHandler() {
            @Override
            public void onConnect(int i) {
                Logger2.info("cx_push", "huawei push result = " + i);
                HMSAgent.Push.getToken(null);
            }
        });
        Logger2.info("cx_push", "huawei connect requested");

        // Required for the @Subscribe methods below to receive events. It is undone in onDestroy.
        RxBus.getDefault().register(MainActivity.this);

        upgradeService = new UpgradeService(mContext);
        upgradeService.start();

        HyApp.initOnMainCreated();

        observeNetwork();

        observeTeenMode();
        StartupTasks.INSTANCE.run();
    }


    private void observeNetwork() {
        LiveDataBus.INSTANCE
                .get(NetworkEvent.class)
                .observe(this, new Observer<NetworkEvent>() {
                    @Override
                    public void onChanged(NetworkEvent networkChangeEvent) {
                        Logger2.e("dan", "monitorNetWork mainActivity:" + NetworkUtil2.INSTANCE.isMobileOrWifi() + ":" + networkInitialized);
                        // The first delivered event only sets the flag. Upgrade checks run from
                        // the second event on, and only while connected.
                        if (!networkInitialized) {
                            networkInitialized = true;
                        } else if (NetworkUtil2.INSTANCE.isMobileOrWifi()) {
                            UpgradeManager.getInstance().showUpdateWithCallback(null);
                        }

                    }
                }
                );

    }


    private void observeTeenMode() {
        LiveDataBus.INSTANCE.get(NeedRefreshTimelineEvent.class).observe(MainActivity.this, new Observer<NeedRefreshTimelineEvent>() {
            @Override
            public void onChanged(NeedRefreshTimelineEvent needRefreshTimelineEvent) {
            }

        });

        LiveDataBus.INSTANCE.get(TeenModeEvent.class).observe(MainActivity.this, new Observer<TeenModeEvent>() {
            @Override
            public void onChanged(TeenModeEvent teenModeStatusEvent) {
                if (teenModeStatusEvent.isOpen() && getTimeLineFragment() != null)
                    getTimeLineFragment().switchTab(0);
                Logger2.e("dan", "TeenModeStatusEvent " + teenModeStatusEvent.isOpen());
            }
        });
    }

    /**
     * Each tab click reports a page event with the tab's label, updates currentTab, and then
     * switches fragments.
     */
    @Override
    public void onClick(View view) {
        // True only when moving to the circle or timeline tab from a different tab. The chat and
        // me tabs never set it.
        boolean isRevisit = false;
        PageViewBean pv_event = new PageViewBean();
        pv_event.setPageEnum(410);

        switch (view.getId()) {
            case R.id.hometab_circle:
                setLayoutType(1);
                pv_event.setContent(circleTab.getTextView().getText().toString());
                isRevisit = !Objects.equals(currentTab, CIRCLE_TAG);
                currentTab = CIRCLE_TAG;
                break;
            case R.id.hometab_chat:
                ChatMessageUtils.clearUnread();
                refreshChatBadge();
                setLayoutType(2);
                pv_event.setContent(chatTab.getTextView().getText().toString());
                currentTab = CHAT_TAG;
                break;
            case R.id.hometab_dynamic:
                setLayoutType(2);
                pv_event.setContent(timelineTab.getTextView().getText().toString());
                isRevisit = !Objects.equals(currentTab, TIMELINE_TAG);
                currentTab = TIMELINE_TAG;
                break;
            case R.id.hometab_me:
                pv_event.setContent(meTab.getTextView().getText().toString());
                // If the me-tab model update throws IncompatibleClassChangeError, currentTab keeps
                // its old value. The switchTo below then targets the previous tab, while the
                // report still carries the me label.
                try {
                    HomeTabModel.update(-1, false);
                    HomeTabModel.reset();
                    setLayoutType(1);
                    resetMeBadge();
                    HomeTabModel.reset();
                    currentTab = ME_TAG;
                } catch (IncompatibleClassChangeError e) {
                    // 出错时保持当前tab不变
                }
                break;
        }

        // currentTab is assigned before the switch so that updateDrawerLock, run from the
        // tab-change listener, reads the new tab.
        tabManager.onFragmentChanged(currentTab);
        ReportManager.getInstance().reportPageView(pv_event);

        if (isRevisit && !skipTabAnalytics) {
            WorkScheduler.Companion.getInstance().startShowWorks();
        }
        skipTabAnalytics = false;
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Size-dependent values are refreshed before ConfigChangeEvent is posted, so observers see
        // the new values.
        ImageSizeCalc.refreshWidths();
        ChatItemSizeUtil.refreshMaxBubbleWidth();
        ImageCompressor.refreshScreenSize();
        Logger2.e("lee___", "onConfigurationChanged : " + this);
        LiveDataBus.INSTANCE.post(new ConfigChangeEvent(newConfig));
    }

    private boolean launchedAfterAbnormalExit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.e(tag, "onCreate : " + savedInstanceState);
        TokenActivity.enabled = true;

        // launchedFromSplash is false when this activity starts without passing through
        // SplashActivity. The two cases are told apart by how long the app has been running.
        if (!HyApp.getInstance().launchedFromSplash) {
            launchedAfterAbnormalExit = true;
            Logger2.e(tag, "检测到异常启动（跳过 SplashActivity）");
            HyAdManager.INSTANCE.trackAdEvent("memeryLow");
            // 进一步区分异常场景1和2
            if (isAbnormalRestart()) {
                Logger2.reportThrowable(new Throwable("kim----异常场景1：进程存活，MainActivity 被回收重建"));
                Logger2.e(tag, "异常场景1：进程存活，MainActivity 被回收重建");
            } else {
                Logger2.reportThrowable(new Throwable("kim----异常场景2：进程被杀死后重启 MainActivity"));
                Logger2.e(tag, "异常场景2：进程被杀死后重启 MainActivity");
            }
        } else {
            Logger2.e(tag, "正常启动（经过 SplashActivity）");
        }
    }

    /**
     * 应用启动超过5秒
     */
    private boolean isAbnormalRestart() {
        // Example: startTime 1000 and now 7000 gives 6000 > 5000, so it counts as the process
        // still alive and the activity recreated. A gap of 5000 or less counts as a fresh process
        // start.
        return System.currentTimeMillis() - HyApp.getInstance().startTime > 5000L;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.e(tag, "onDestroy");
        RxBus.getDefault().unregister(MainActivity.this);
        TokenActivity.enabled = false;
        // Null when initData has not run.
        if (upgradeService != null) {
            upgradeService.stop();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Stored so later getIntent calls return the newest intent.
            setIntent(intent);
            handleIntent(intent);
        }
    }

    @Override
    public void onPause() {
        Logger2.e(tag, "onPause");
        super.onPause();
        resumedFromPause = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after creation starts the tasks. Later resumes only re-check them, 300
        // ms after resuming.
        if (resumedFromPause) {
            Logger2.e(tag, "onResume from pause");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    WorkScheduler.Companion.getInstance().startShowWorks();
                }

            }, 300);
        } else {
            Logger2.e(tag, "onResume from firstIn");
            WorkScheduler.Companion.getInstance().startInitialWorks2();
        }
        // Cleared so that only a resume preceded by onPause counts as a return.
        resumedFromPause = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any exception thrown while dispatching is swallowed, and the event is reported as not
        // consumed.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception x) {
            return false;
        }
    }

    @Override
    public void onActivityBackPressed() {
        // Sends the task to the launcher instead of finishing. If the launcher cannot be started,
        // the activity finishes instead.
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        } catch (Exception e) {
            finish();
        }
    }


    /**
     * Turns the launch or new intent into a tab choice. The "page" extra uses the PAGE_*
     * numbering, and a missing extra reads as -1.
     */
    private void handleIntent(Intent intent) {
        int sourcePage = intent.getIntExtra("page", -1);
        String pushFeedId = intent.getStringExtra("push_feedid");
        String anchorTo = intent.getStringExtra("anchorTo");
        pendingTimelineTab = intent.getIntExtra("timeline_tab", -1);

        String targetTab;

        // Marks only the tab whose index equals the page as initially selected. For -1 or any
        // other value outside 0..3 every tab gets false. This relies on tabIds following the
        // PAGE_* order.
        for (int i = 0; i < tabViews.size(); i++) {
            if (i == sourcePage)
                tabViews.get(tabIds[i]).setInitSelected(true);
            else
                tabViews.get(tabIds[i]).setInitSelected(false);
        }
        if (sourcePage == PAGE_CIRCLE) {
            setLayoutType(1);
            targetTab = CIRCLE_TAG;
        } else if (sourcePage == PAGE_TIMELINE) {
            // The click triggered below must not run the tab-revisit task check. onClick reads
            // this flag once and then clears it.
            skipTabAnalytics = true;
            setLayoutType(2);

            // Applies the requested timeline sub-tab now if the fragment exists. Otherwise the
            // value stays pending and onTabChanged applies it once the timeline tab is shown.
            if (getTimeLineFragment() != null && pendingTimelineTab != -1) {
                getTimeLineFragment().selectTab(pendingTimelineTab);
                pendingTimelineTab = -1;
            }

            // A pushed feed id takes priority over anchorTo. Of the anchorTo values, only
            // "featured" is acted on.
            if (!StringUtil2.isEmpty(pushFeedId)) {
                FeedListState.pushFeedId = pushFeedId;
                FeedListState.locateFeed = true;
                if (getTimeLineFragment() != null) {
                    getTimeLineFragment().locatePushFeed();
                }
            } else if (!StringUtil2.isEmpty(anchorTo)) {
                if (anchorTo.equals("featured")) {
                    FeedListState.locateFeed = true;
                    if (getTimeLineFragment() != null) {
                        getTimeLineFragment().anchorToFeatured();
                    }
                }
            }

            targetTab = TIMELINE_TAG;
        } else if (sourcePage == PAGE_CHAT) {
            targetTab = CHAT_TAG;
        } else {
            // Any page value other than 0, 1 or 2, including a missing extra, lands on the me tab.
            targetTab = ME_TAG;
        }

        // The switch goes through performClick so onClick does the style, report and state
        // updates. Because currentTab is static, a value left by an earlier instance that already
        // matches the target means no click happens here.
        if (!targetTab.equals(currentTab)) {
            tabViews.get(targetTab).performClick();
            Logger2.e("dan", "performClick");
        }
    }

    /**
     * True only for a request whose fromType is 1072.
     */
    private boolean isFromPublish(AbsFeedRequest feedRequest) {
        if (feedRequest == null) {
            return false;
        } else {
            int mFromType = feedRequest.fromType;
            return mFromType == 1072;
        }
    }

    /**
     * The business type is set even when no top activity exists, in which case nothing is shown.
     */
    private void showCaptcha(AbsFeedRequest feedRequest, int showType, int errorCode) {
        CaptChaManager.INSTANCE.postStringEvent("FEED_PUBLISH");
        if (!(ActivityStack.getInstance().getTopActivity() instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity activity = (FragmentActivity) ActivityStack.getInstance().getTopActivity();
        CaptChaManager.INSTANCE.showCaptcha(activity, showType, CaptChaManager.INSTANCE.getAppId(showType, errorCode), new CaptChaManager.Callback2() {
            @Override
            public void onValidate(@NonNull String ticket, @Nullable String randStr) {
                CaptChaManager.INSTANCE.dismissDialog();
                feedRequest.vcode_token = ticket;
                // An empty randStr leaves any earlier rand_str on the request.
                if (StringUtil2.isNotEmpty(randStr)) {
                    feedRequest.rand_str = randStr;
                }

                // Success and error both convert the request and then either repost a publish
                // request or show the feed toast.
                NewFeedBean bean = feedRequest.onConvert2Real();
                if (isFromPublish(feedRequest)) {
                    LiveDataBus.INSTANCE.post(new FeedRequestEvent(feedRequest));
                } else {
                    PublishToastManager.INSTANCE.retryPublish(bean);

                }
            }

            @Override
            public void onClose(@Nullable Integer closeType) {

            }

            @Override
            public void onError(int errorCode, String msg) {
                Logger2.e("captcha", "onError");
                CaptChaManager.INSTANCE.dismissDialog();
                // On error the request still proceeds, with a fallback token for this show type.
                String errorToken = CaptChaManager.INSTANCE.getCaptchaId(showType);
                feedRequest.vcode_token = errorToken;
                NewFeedBean bean = feedRequest.onConvert2Real();
                if (isFromPublish(feedRequest)) {
                    LiveDataBus.INSTANCE.post(new FeedRequestEvent(feedRequest));
                } else {
                    PublishToastManager.INSTANCE.retryPublish(bean);
                }
            }


        });
    }


    private void onDrawerLockEvent(DrawerLockEvent event) {
        updateDrawerLock();
    }

    /**
     * content must not be null. Matches one CJK unified ideograph in U+4E00..U+9FA5, for example
     * "网络错误" gives true and "timeout" gives false.
     */
    public static boolean containsChinese(String content) {
        Pattern chinesePattern = Pattern.compile("[\u4e00-\u9fa5]");
        if (chinesePattern.matcher(content).find()) {
            return true;
        }
        return false;
    }

    /**
     * 处理动态发表失败的情况
     *
     * @param event upload event
     */
    private void handleUploadFailure(FeedUpdateEvent event) {

        // Only failed uploads (state 2) may show a toast.
        boolean isPub = (FeedBeanUtils.getSendingStatus(event.request.uploadProgress) == 2);
        if (!isPub) {
            return;
        }
        // These codes never produce a toast here. The first four already lead to a captcha or
        // dialog in handleUploadResult.
        switch (event.errorCode) {
            case 411001:
            case 411005:
            case 411011:
            case 411002:
            case 241118:
            case 241119:
            case 309005:
            case 309004:
                break;
            // Messages without Chinese characters are dropped. The empty check also keeps null
            // away from containsChinese.
            default:
                // 只提示包含中文的错误信息
                if (!TextUtils.isEmpty(event.message) && containsChinese(event.message)) {
                    ToastUtil.show(mContext, event.message);
                }
                break;
        }
    }

    /**
     * 处理发布结果，需要时弹出验证码
     *
     * @param event event
     */
    private void handleUploadResult(FeedUpdateEvent event) {

        // Upload state 1 is success and 2 is failure, as read here. Any other state is ignored.
        AbsFeedRequest feedRequest = event.request;
        switch (FeedBeanUtils.getSendingStatus(feedRequest.uploadProgress)) {
            case 1:
                Logger2.e("captcha", "request Success");
                // A non-empty token means this request went through a captcha, so only then is a
                // captcha pass reported.
                if (!TextUtils.isEmpty(feedRequest.vcode_token)) {
                    Logger2.e("captcha", "request Success report");
                    CaptChaManager.INSTANCE.postDataEvent("FEED_PUBLISH", "YES");
                }
                break;
            case 2:
                Logger2.e("captcha", "request failed" + event.errorCode);
                switch (event.errorCode) {

                    // Captcha with show type 0, delayed by 500 ms. The failing request is handed
                    // over so it can be resent with the token.
                    case 411001:
                    case 411005:
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showCaptcha(feedRequest, 0, event.errorCode);
                            }
                        }, 500);
                        break;
                    case 411011:
                        showCaptcha(feedRequest, 1, event.errorCode);
                        break;
                    // Reported as a captcha failure, and only the server message is shown. The
                    // request is not retried.
                    case 411002:
                        CaptChaManager.INSTANCE.postDataEvent("FEED_PUBLISH", "NO");
                        DialogHelper2.showOkDialog((FragmentActivity) ActivityStack.getInstance().getTopActivity(),
                                event.message,
                                StringUtil2.getStringRes(R.string.ok_haode),
                                null,
                                null);
                        break;
                    default:
                        // For codes that are not network errors, the old captcha values are
                        // cleared before recheck. Network errors get no action here.
                        if (!new ResponseThrowable(event.errorCode, "").isNetError()) {
                            feedRequest.vcode_token = "";
                            feedRequest.rand_str = "";
                            CaptChaManager.INSTANCE.cacheRequest(feedRequest);
                        }
                        break;
                }
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadEvent(FeedUpdateEvent event) {
        if (event == null || event.request == null) {
            return;
        }

        // Result handling runs before the failure toast for the same event.
        handleUploadResult(event);
        handleUploadFailure(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushInit(PushInitEvent event) {
        HMSAgent.connect(this, new ConnectHandler() {
            @Override
            public void onConnect(int i) {
                Logger2.info("cx_push", "onPushInit huawei push result = " + i);
                HMSAgent.Push.getToken(null);
            }
        });
        Logger2.info("cx_push", "onPushInit huawei connect requested");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMeTabEvent(MeTabEvent event) {
        // The badge is shown only while another tab is active and the model reports new content.
        if (currentTab != ME_TAG) {
            if (HomeTabModel.hasNew(-1))
                meTab.updateRedPoint(0, HomeTabView.Companion.getTYPE_RED_POINT_SHOW());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMqttEvent(MqttDataEvent event) {
        refreshTimelineBadge();
        refreshMeBadge();
    }

    /**
     * 有未读消息
     */
    public class UnreadEvent {
    }

    private void postUnreadIfNeeded(MqttMessageBean.Message mqttMsgCount) {
        // Posts only when there are unread messages that are not yet marked read.
        if (mqttMsgCount.msg_unread_count > 0 && !mqttMsgCount.isRead) {
            RxBus.getDefault().post(new UnreadEvent());
        }
    }

    @Override
    public void registerSplashAdObserver() {
        //提前注册 Lifecycle Observer
        if (HyAdManager.INSTANCE.getSplashData() != null)
            getLifecycle().addObserver(new SplashAdStackedObserver());
    }

    @Override
    public void onBackPressed() {
        // Back from any other tab returns to circle without going through onClick, so no report is
        // sent. Only the circle tab leaves the activity.
        switch (currentTab) {
            case TIMELINE_TAG:
            case ME_TAG:
            case CHAT_TAG:
                setLayoutType(1);
                tabManager.onFragmentChanged(CIRCLE_TAG);
                currentTab = CIRCLE_TAG;
                break;
            case CIRCLE_TAG:
                super.onBackPressed();
                break;
        }
    }

    public boolean hasUnreadTimeline() {
        MqttMessageBean.Message mqttMsgCount = MqttDataManager.getMessageOrDefault(6);
        return mqttMsgCount.msg_unread_count > 0;
    }

    public void refreshTimelineBadge() {
        MqttMessageBean.Message mqttMsgCount = MqttDataManager.getMessageOrDefault(6);
        int unreadCount = mqttMsgCount.msg_unread_count;
        if (unreadCount > 0) {
            timelineTab.updateRedPoint(unreadCount, HomeTabView.Companion.getTYPE_RED_POINT_SHOW());
        } else {
            timelineTab.updateRedPoint(0, HomeTabView.Companion.getTYPE_RED_POINT_HIDE());
        }
    }

    public void refreshMeUnreadCount() {
        MqttMessageBean.Message mqttMsgCount;
        mqttMsgCount = MqttDataManager.getMessageOrDefault(900);
        boolean hasMsg = mqttMsgCount.msg_unread_count > 0;
        // While the me tab is open, both counters are marked read and the badge is hidden.
        if (currentTab.equals(ME_TAG)) {
            MqttDataManager.setRead(900, true);
            MqttDataManager.setRead(110, true);
            meTab.updateRedPoint(0, HomeTabView.Companion.getTYPE_RED_POINT_HIDE());
        } else if (hasMsg && !mqttMsgCount.isRead) {
            meTab.updateRedPoint(0, HomeTabView.Companion.getTYPE_RED_POINT_SHOW());
        }
        postUnreadIfNeeded(mqttMsgCount);
    }

    public void refreshMeBadge() {
        Fragment meFragment = getMeFragment();
        // The badge may only be turned on here, and only while the me fragment exists but is not
        // visible.
        if (meFragment != null && !meFragment.isVisible()) {
            int unReadCount = MqttDataManager.getMessageOrDefault(109).msg_unread_count;
            if (unReadCount > 0) {
                meTab.updateRedPoint(0, HomeTabView.Companion.getTYPE_RED_POINT_SHOW());
            }
        }
        refreshMeUnreadCount();
    }

    public void refreshChatBadge() {
        // On the chat tab, unread messages are cleared rather than counted.
        if (currentTab.equals(CHAT_TAG)) {
            ChatMessageUtils.clearUnread();
            chatTab.updateRedPoint(0, HomeTabView.Companion.getTYPE_RED_POINT_HIDE());
            return;
        }
        int unReadCount = ChatMessageUtils.getUnreadCount();
        if (unReadCount > 0) {
            chatTab.updateRedPoint(unReadCount, HomeTabView.Companion.getTYPE_RED_POINT_SHOW());
        } else {
            chatTab.updateRedPoint(0, HomeTabView.Companion.getTYPE_RED_POINT_HIDE());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatEvent(ChatEvent event) {
        refreshChatBadge();
    }

    /**
     * 更新抽屉是否可拉动
     */
    public void updateDrawerLock() {
        // On the circle tab, the drawer is unlocked only while it shows "together". If the circle
        // fragment is missing or not added, the lock mode is left as it was.
        String currentTab = getCurrentTab();
        if (currentTab.equals(CIRCLE_TAG)) {
            CircleTabFragment circleFragment = getCircleFragment();
            if (circleFragment != null && circleFragment.isAdded()) {
                if ("together".equals(circleFragment.getCurrentTab())) {
                    setDrawerEnabled(true);
                } else {
                    setDrawerEnabled(false);
                }
            }
        } else {
            setDrawerEnabled(false);
        }
    }

    /**
     * Returns null before initViews has created tabManager. After that each tag must be
     * registered, since fragments.get is dereferenced.
     */
    public CircleTabFragment getCircleFragment() {
        return tabManager != null && tabManager.mTabs.get(CIRCLE_TAG).fragment != null ? (CircleTabFragment) tabManager.mTabs.get(CIRCLE_TAG).fragment : null;
    }

    public String getCurrentTab() {
        return currentTab;
    }

    public boolean isCircleTab() {
        return currentTab.equals(CIRCLE_TAG);
    }

    public TimeLineTabFragment getTimeLineFragment() {
        return tabManager != null && tabManager.mTabs.get(TIMELINE_TAG).fragment != null ? (TimeLineTabFragment) tabManager.mTabs.get(TIMELINE_TAG).fragment : null;
    }

    public void openCircleDrawer() {
        // Does nothing outside the circle tab.
        if (currentTab.equals(CIRCLE_TAG)) {
            LiveDataBus.INSTANCE.post(new DrawerOpenEvent());
            drawerLayout.openDrawer(Gravity.START);
            LiveDataBus.INSTANCE.post(new DrawerCloseEvent());
        }
    }

    public Fragment getMeFragment() {
        return tabManager != null && tabManager.mTabs.get(ME_TAG).fragment != null ? tabManager.mTabs.get(ME_TAG).fragment : null;
    }

    private void initPlaceholder() {
    }

    @Override
    public int getReportPageEnumId() {
        // Timeline mode "timeline" maps to 1 and "discover" to 28. The circle tab maps to 32, and
        // everything else to 0.
        if (getCurrentTab() == TIMELINE_TAG && getTimeLineFragment() != null) {
            String timelineTabMode = getTimeLineFragment().getCurrentMode();
            switch (timelineTabMode) {
                case "timeline":
                    return 1;
                case "discover":
                    return 28;
                default:
                    break;
            }
        } else if (isCircleTab()) {
            return 32;
        }
        return 0;
    }
}
