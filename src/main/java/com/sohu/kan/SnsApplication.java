/*
 * Sets up the application in the main process only, running crash reporting, storage paths, API
 * environment, lifecycle tracking, analytics builders, saved login and screen data, the web,
 * player and ad SDKs, MQTT, chat, database, push and upgrade checks in that order inside onCreate.
 * The application observes LoginDataManager. On login, update() restarts MQTT, logs into chat and
 * reloads the long-connection config; on logout it closes MQTT, the web socket and live playback.
 * Every MQTT event passes through one wrapper callback that stores chat or red-point data,
 * switches red-point polling, and then forwards to an optional timeline callback. The Mixpanel
 * client is created lazily and is identified from values held in Global.
 */
package com.sohu.kan;

import android.content.Context;
import android.graphics.Point;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.mixpanel.sohusns.SnsMPConfig;
import com.mixpanel.sohusns.mpmetrics.MixpanelAPI;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetail;
import com.sohu.kan.bussinessmodels.device_info.DeviceInfoDataManager;
import com.sohu.kan.bussinessmodels.lifecycle.SnsAppLifeCycle;
import com.sohu.kan.bussinessmodels.live.model.LiveHolder;
import com.sohu.kan.bussinessmodels.live.player.PlayerManager;
import com.sohu.kan.bussinessmodels.login.LoginCallBackModel;
import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.models.UserModel;
import com.sohu.kan.bussinessmodels.redpoint.RedPointDataManager;
import com.sohu.kan.bussinessmodels.redpoint.pull.RedPointPullingManager;
import com.sohu.kan.bussinessmodels.square.channel.SquareChannelClickPolicyHelper;
import com.sohu.kan.bussinessmodels.update.UpGradeManager;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.BuglyUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.StoragePathProxy;
import com.sohu.kan.common.utils.file.FileBiz;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.controllers.bubble.BubbleManager;
import com.sohu.kan.controllers.fragments.SnsPluginFragment;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatApiBeans;
import com.sohu.kan.controllers.newchat.core.ChatBaseCallBackListener;
import com.sohu.kan.controllers.newchat.model.ChatDataManager;
import com.sohu.kan.database.GreenDaoInstance;
import com.sohu.kan.push.PushManager;
import com.sohu.kan.push.PushNotifyManager;
import com.sohu.kan.sns_bi.sns_exception.SnsMPAgent;
import com.sohu.kan.sns_bi.sns_mixpanel_bi.bi.MixPanelBIAgent;
import com.sohu.kan.sns_bi.sns_mixpanel_bi.session.MixPanelSessionAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiNetMntAgent;
import com.sohu.kan.sns_bi.snsbi.picdns.PubIpDataManager;
import com.sohu.kan.sns_lib_bridge.MixpanelBridge;
import com.sohu.kan.sns_news_intfc.ISohuNews;
import com.sohu.kan.sns_news_intfc.VideoServiceForSns;
import com.sohu.kan.sns_requests.ApiAddress;
import com.sohu.kan.sns_requests.ApiEnvironment;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.LongConnectionConfig;
import com.sohu.kan.sns_requests.mqtt.ApiMQTT;
import com.sohu.kan.sns_requests.mqtt.IMQTTMessageListenerCallback;
import com.sohu.kan.sns_requests.websocket.SnsWebSocketControl;
import com.sohu.news.ads.sdk.SdkFactory;
import com.sohu.sns.lib.agent.config.NetAgentBuilder;
import com.sohu.sns.lib.bi.config.BiConfigBuilder;
import com.sohu.sns.lib.bolts.Task;
import com.sohu.sns.lib.netwokmonitor.config.BiMonitorBuilder;
import com.sohu.sohuhy.sns_lib_share.ShareEnv;
import com.sohu.uploadsdk.commontool.StringUtils;
import com.valsaro.api.SohuPlayerLibManager;
import com.valsaro.api.SohuPlayerSDK;
import com.valsaro.api.SohuPlayerSetting;
import com.valsaro.player.solib.DownloadSoManager;
import com.valsaro.qfsdksns.api.QianfanSnsSDK;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;

public class SnsApplication extends MultiDexApplication implements Observer {

    /**
     * Key in the map given to updateBadge; its value is parsed as an int and compared with
     * APP_STATE_FOREGROUND and APP_STATE_BACKGROUND.
     */
    public static final String APP_STATE_KEY = "app_state_key";

    public static final int APP_STATE_FOREGROUND = 1;

    public static final int APP_STATE_BACKGROUND = 2;

    static final String TAG = "SnsApplication";

    /**
     * Set only in onCreate after the process check, so in the push or player-service processes
     * getInstance returns null.
     */
    private static SnsApplication instance;

    /**
     * Created by initMixpanel and null until getMixpanel or initMixpanel runs; sendPeopleData does
     * nothing while it is null.
     */
    private MixpanelAPI mixpanel;

    /**
     * Guards updateBadge so that a call made while a background task is still running is dropped;
     * the task resets it before returning.
     */
    private boolean updatingBadge = false;

    /**
     * Last state parsed by updateBadge; stays 0, which matches neither state constant, until the
     * first parse succeeds.
     */
    public int appState = 0;

    /**
     * Whether every page of the app is in the background; SnsAppLifeCycle keeps it up to date.
     */
    public boolean background;

    /**
     * Set through setTimelineMQTTCallBack. Every MQTT event is forwarded to it after the
     * application's own handling, and a null value means nothing is forwarded.
     */
    private IMQTTMessageListenerCallback mMQTTDataCallBack;///< ＭＱＴＴ

    /**
     * Created and registered in onCreate; stays null in processes that return early.
     */
    private SnsAppLifeCycle mAppLifeCycle;

    public static SnsApplication getInstance() {
        return SnsApplication.instance;
    }

    public SnsAppLifeCycle getAppLifeCycle() {
        return mAppLifeCycle;
    }

    /**
     * initMixpanel uses the online token when SnsConfig.API_NOW_ENV is ONLINE and this test token
     * otherwise.
     */
    private String MIXPANEL_TOKEN_TEST = "YOUR_MIXPANEL_TEST_TOKEN";

    private String MIXPANEL_TOKEN_ONLINE = "YOUR_MIXPANEL_ONLINE_TOKEN";

    @Override
    public void onCreate() {

        super.onCreate();

        LogUtils.d(TAG, "---onCreate---");

        // only the main process runs the full initialization
        if (!initForDiffProcess()) {
            LogUtils.d(TAG, "app onCreate on other process return");
            return;
        }

        // Assigned before any initializer below, so setup code that uses instance or getInstance,
        // such as initData, sees this object.
        SnsApplication.instance = this;

        BuglyUtils.init();

        StoragePathProxy.init();

        // Must run before initModuleBuilders, which reads SnsConfig.getLogLevel, and before
        // initMixpanel chooses a token by environment.
        SnsConfig.setGradleTaskApiEnvironment(this);

        mAppLifeCycle = new SnsAppLifeCycle();

        // Registered before any activity starts so the lifecycle tracker sees every page and can
        // keep background current.
        registerActivityLifecycleCallbacks(mAppLifeCycle);

        initModuleBuilders();

        // Fills Global with screen sizes and restored login state before the chat, MQTT and
        // login-observer steps that read it.
        initData();

        QianfanSnsSDK.getInstance().init(this, false);

        initX5Environment();

        // Player, ad SDK, native-library download and video data share one try, so an exception in
        // one skips the rest of this block but not the setup after it.
        try {
            SohuPlayerSDK.init(this);
            initAdSdk();
            downloadPlayerSo();
            VideoServiceForSns.getInstance().initVideoData();
        } catch (Exception e) {
            e.printStackTrace();
        }

        LoginDataManager.getInstance().addObserver(this);

        SquareChannelClickPolicyHelper.getInstance().getSquareChannelLoadPolicy();

        // Connects MQTT with the config held at launch; update() calls this again after each
        // login.
        startMQTTIfNecessary();

        ChatDataManager.getInstance(this).checkChatVersion();

        initAppStateListener();

        LongConnectionConfig.getInstance().initConfig();

        GreenDaoInstance.getInstance().initDaoSession();

        PushManager.init();

        MixPanelBIAgent.appLaunch(0);

        MixPanelSessionAgent.sessionStart(this);

        UpGradeManager.getInstance().requestShouldUpgrade();

        LogUtils.d(TAG, "application init success");
    }


    /**
     * Starts X5 web core initialization with a callback that only logs whether view initialization
     * finished.
     */
    private void initX5Environment() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                Log.d("app", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    /**
     * Returns true only for the main process; the player service process gets the player SDK set up here.
     */
    private boolean initForDiffProcess() {
        // Looks up the current process name by pid; a null or empty name is not treated as the
        // main process and returns false.
        String processName = BuglyUtils.getProcessName(android.os.Process.myPid());
        LogUtils.d(TAG, "app process name: " + processName);
        if (!TextUtils.isEmpty(processName)) {
            if (processName.contains(":pushservice")) {
                return false;
            }
            // The player service process gets the player, ad SDK and native libraries but none of
            // the login or messaging setup, and still returns false.
            if (processName.contains("com.valsaro.player.service")) {
                try {
                    SohuPlayerSDK.init(this);
                    initAdSdk();
                    downloadPlayerSo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
            // Any other non-empty name, including the bare package name, counts as the main
            // process.
            return true;
        }
        return false;
    }

    /**
     * Log levels come from SnsConfig, so the environment must already be set. The Mixpanel bridge
     * routes exception reports from libraries into SnsMPAgent.
     */
    private void initModuleBuilders() {
        BiConfigBuilder.get().setLogLevel(SnsConfig.getLogLevel()).build();
        BiMonitorBuilder.get().setLogLevel(SnsConfig.getLogLevel()).build();
        NetAgentBuilder.get().setLogLevel(SnsConfig.getLogLevel()).build();
        BiConfigBuilder.get().setContext(this);
        BiMonitorBuilder.get().setContext(this);
        BiConfigBuilder.get().setIntimeUpload(true);
        MixpanelBridge.setMPListener(new MixpanelBridge.MPListener() {
            @Override
            public void addMPCommonData(Exception e, StackTraceElement stackEle) {
                SnsMPAgent.addCommonException(e, stackEle);
            }

            @Override
            public void addMPCustomData(Map<String, Object> jsonMap, StackTraceElement stackEle) {
                SnsMPAgent.addCustomException(jsonMap, stackEle);
            }

            @Override
            public StackTraceElement getCallerStackTraceElement() {
                return SnsMPAgent.getCallerStackTraceElementForLibrary();
            }
        });
        ShareEnv.setEnv(3);
    }

    private void initAppStateListener() {

    }


    private void syncPassportInfo() {
    }

    /**
     * Deletes every observer of LoginDataManager, not only this one, and closes MQTT before the
     * superclass call.
     */
    @Override
    public void onTerminate() {

        LogUtils.d(TAG, "---onTerminate---");

        LoginDataManager.getInstance().deleteObservers();

        ApiMQTT.getInstance().dispose();

        super.onTerminate();

    }

    /**
     * Reacts to login state changes: 1 is login, 4 is logout.
     */
    @Override
    public void update(Observable observable, Object data) {

        LogUtils.d(TAG, "--update--");

        if (data == null) {
            LogUtils.d(TAG, "--data == null--");
            return;
        }

        // Non-null data that is not a LoginCallBackModel is ignored, so other notifications from
        // the observed object have no effect.
        if (data instanceof com.sohu.kan.bussinessmodels.login.LoginCallBackModel) {
            LogUtils.d(TAG, "--LoginCallBackModel--");
        } else {
            return;
        }

        com.sohu.kan.bussinessmodels.login.LoginCallBackModel callbackData = (com.sohu.kan.bussinessmodels.login.LoginCallBackModel) data;
        int valueType = callbackData.valueType;

        LogUtils.d(TAG, "valueType: " + valueType);

        // Any valueType other than 1 or 4 matches no case and does nothing.
        switch (valueType) {

            case 1:

                startMQTTIfNecessary();

                // Chat login runs asynchronously. Only on success are messages pulled for
                // Global.getUserId(); a failure is ignored.
                ChatDataManager.getInstance(this.getApplicationContext()).login(new ChatBaseCallBackListener<ChatApiBeans.ChatLoginData>() {
                    @Override
                    public void onResponse(ChatApiBeans.ChatLoginData response) {
                        ChatDataManager.getInstance(SnsApplication.this.getApplicationContext()).pullMsg(Global.getUserId(), null, false);
                    }

                    @Override
                    public void onErrorResponse(Exception error) {

                    }
                });

                LongConnectionConfig.getInstance().initConfig();

                // Refreshes Mixpanel people data for the new user; this does nothing if the client
                // was never created.
                sendPeopleData();
                break;

            case 4:

                ApiMQTT.getInstance().dispose();
                ISohuNews.getLoginInfo(instance);
                SnsWebSocketControl.getInstance().disconnect();
                try {
                    // Playback is stopped only when the player is initialized and a live window is
                    // attached. The window is detached before pause and stop, and any exception is
                    // caught so logout handling still finishes.
                    if (PlayerManager.isPlayerInited() && LiveHolder.mLiveWindow != null && LiveHolder.mLiveWindow.isAttached()) {
                        LiveHolder.mLiveWindow.onDetach();
                        PlayerManager.getInstance().pause();
                        PlayerManager.getInstance().stopPlayBack();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void initData() {

        LogUtils.d(TAG, "--initData--");

        // Keeps the default display size in Global; Display.getSize can leave out system
        // decorations, so the real height is stored separately from ScreenUtils.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        Point p = new Point();
        d.getSize(p);
        Global.screenWidth = p.x;
        Global.screenHeight = p.y;
        Global.realScreenHeight = ScreenUtils.getRealScreenHeight(this);

        Global.skin = 1;
        FileBiz.getInstance().createSavePath();
        Global.setNewsUserInfo(UserModel.getBasicUserInfo(instance));

        ISohuNews.getLoginInfo(instance);

        // For login type 1, the saved passport id and token are passed to UserModel.checkToken
        // with the device gid and no callback.
        if (Global.getLoginType() == 1) {
            UserModel.checkToken(Global.getPassportId(), Global.getToken(),
                    DeviceInfoDataManager.getInstance().getGid(instance), null);
        }
        LogUtils.e(TAG, "ISohuNews.getLoginInfo: " + Global.getUserDetail());
        // A locally saved user with a non-empty userId replaces the user detail in Global and sets
        // the player cache size; otherwise Global keeps what getLoginInfo loaded.
        UserDetail detail = UserModel.getSavedUser(getApplicationContext());
        if (detail != null && StringUtils.isNotEmpty(detail.userId)) {
            LogUtils.e(TAG, "UserModel.getSavedUser: " + detail);
            Global.setUserDetail(detail);
            SohuPlayerSetting.setSohuPlayerCacheSize(detail.videoCacheSize);
        }

        // Logged-in users fetch the bubble list; otherwise the news-login callback map is set up
        // with a null argument.
        if (Global.isLoginSns()) {
            BubbleManager.getInstance().getBubblesList(null);
        } else {
            LoginDataManager.getInstance().setNewsLoginICallbackMap(getApplicationContext(), null);
        }

        SnsBiNetMntAgent.addBiNetMntCallback();
        SnsBiAgent.addUploadBiCallback();

        //PubIpDataManager
        PubIpDataManager.getInstance().getPubIpFromNet(this);
    }

    public void setTimelineMQTTCallBack(IMQTTMessageListenerCallback callBack) {
        mMQTTDataCallBack = callBack;
    }

    /**
     * Uses whatever MQTT config LongConnectionConfig holds at the time of the call.
     */
    public void startMQTTIfNecessary() {
        startMQTTIfNecessary(LongConnectionConfig.getInstance().getMqttConfig());
    }

    /**
     * Starts MQTT and forwards its events to the registered timeline callback.
     */
    public void startMQTTIfNecessary(LongConnectionConfig.MqttConfig mqttConfig) {

        LogUtils.d(TAG, "----startMQTTIfNecessary-----");

        // A new wrapper is built on each call. It reads mMQTTDataCallBack when each event arrives,
        // so a timeline callback set later still receives events.
        IMQTTMessageListenerCallback callback = new IMQTTMessageListenerCallback() {

            @Override
            public void handleMessage(String data, String timeId) {

                LogUtils.d(TAG, "mqtt    ----handleMessage-----   data=" + data);
                // The message is stored under the current user id before forwarding, so chat data
                // is kept even when no timeline callback is set.
                ChatDataManager.getInstance(SnsApplication.this.getApplicationContext()).saveMqttMsg(Global.getUserId(), timeId, data);
                if (null != mMQTTDataCallBack)
                    mMQTTDataCallBack.handleMessage(data, timeId);
            }

            @Override
            public void handleNotification(String data) {

                LogUtils.d(TAG, "mqtt    ----handleNotification-----   data=" + data);

                // Saved as red-point push data before forwarding.
                RedPointDataManager.getInstance().savePushData(SnsApplication.this, data);

                if (null != mMQTTDataCallBack)
                    mMQTTDataCallBack.handleNotification(data);
            }

            @Override
            public void handleTask(String data) {

                LogUtils.d(TAG, "mqtt    ----handleTask-----   data=" + data);

                if (null != mMQTTDataCallBack)
                    mMQTTDataCallBack.handleTask(data);
            }

            @Override
            public void handleFailure(Throwable error) {

                LogUtils.d(TAG, "mqtt    ----handleFailure-----   data=" + error.getMessage());

                if (null != mMQTTDataCallBack)
                    mMQTTDataCallBack.handleFailure(error);
            }

            @Override
            public void handleConnectionStatusChange(boolean isConnected) {

                LogUtils.d(TAG, "mqtt    ----handleConnectionStatusChange-----   isConnected=" + isConnected);

                // The connection flag is recorded before polling is switched.
                RedPointPullingManager.getInstance().setMQTTCConnected(isConnected);

                // poll for red points only while MQTT is down
                if (isConnected)
                    RedPointPullingManager.getInstance().stopPolling();
                else
                    RedPointPullingManager.getInstance().startPolling(SnsApplication.this);

                if (null != mMQTTDataCallBack)
                    mMQTTDataCallBack.handleConnectionStatusChange(isConnected);
            }
        };

        ApiMQTT.getInstance().startMQTTIfNecessary(this, callback, mqttConfig);

    }



    /**
     * Configures the Mixpanel endpoints and log level, creates the client with the token for the
     * current environment, identifies it by Global.getCid() and sends people data. Calling it
     * again replaces the client reference.
     */
    public void initMixpanel() {

        SnsMPConfig.snsConfig(new String[]{ApiAddress.MIXPANEL_EVENTS,
                ApiAddress.MIXPANEL_PEOPLE,
                ApiAddress.MIXPANEL_DECIDE,
                SnsConfig.getLogLevel() + ""});
        mixpanel = MixpanelAPI.getInstance(this, SnsConfig.API_NOW_ENV == ApiEnvironment.ONLINE ? MIXPANEL_TOKEN_ONLINE : MIXPANEL_TOKEN_TEST);
        mixpanel.identify(Global.getCid());
        sendPeopleData();
    }

    /**
     * Runs only when the client exists and the user is logged into SNS. On the people profile
     * identified by cid, it sets userName to the passport id and uid to the user id.
     */
    public void sendPeopleData() {
        if ((mixpanel != null) && Global.isLoginSns()) {
            mixpanel.getPeople().identify(Global.getCid());
            Map<String, Object> map = new HashMap<>();
            map.put("userName", Global.getPassportId());
            map.put("uid", Global.getUserId());
            mixpanel.getPeople().setMap(map);
        }
    }

    /**
     * Lazy getter; the first call runs the whole of initMixpanel, including sending people data.
     */
    public MixpanelAPI getMixpanel() {
        if (mixpanel == null) {
            initMixpanel();
        }
        return mixpanel;
    }

    /**
     * Runs on a background task. Example: with map {app_state_key: "2"}, the app really in the
     * background and no plugin fragment present, BI data is uploaded. A missing or non-numeric
     * state throws inside the try, is swallowed, and updatingBadge is still reset.
     */
    private void updateBadge(final Map<String, String> map) {
        if (updatingBadge) {
            return;
        }
        updatingBadge = true;
        Task.callInBackground(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                try {
                    appState = Integer.parseInt(map.get(APP_STATE_KEY));
                    PushNotifyManager pushNotifyManager = new PushNotifyManager();
                    // Early exit: a foreground state with a badge of 0 or less needs no clearing.
                    if (appState == APP_STATE_FOREGROUND && pushNotifyManager.getBadgeNumber() <= 0) {
                        updatingBadge = false;
                        return true;
                    }
                    boolean inbackground = SnsUtil.isRunningBackground(getInstance());
                    // The reported state must agree with SnsUtil's own background check. For
                    // example, state 1 while the app runs in the background does nothing. When
                    // they agree, a positive badge is cleared locally and ApiRequest.updateBadge
                    // is called.
                    if (appState == APP_STATE_FOREGROUND && !inbackground) {
                        if (pushNotifyManager.getBadgeNumber() > 0) {
                            pushNotifyManager.clearBadgeNumber();
                            ApiRequest.updateBadge(null);

                        }
                    } else if (appState == APP_STATE_BACKGROUND && inbackground && !SnsPluginFragment.isSnsPluginFragmentExist) {
                        // upload pending BI data once the app is in the background
                        SnsBiNetMntAgent.checkUpload(getInstance());
                        SnsBiAgent.uploadBi(getInstance());
                    }
                } catch (Exception e) {
                }

                updatingBadge = false;
                return true;
            }
        });
    }

    /**
     * Exceptions from preparing the ad SDK are only logged, so the caller's setup continues.
     */
    private void initAdSdk() {
        try {
            SdkFactory.getInstance().prepare(this, "news", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the player's native libraries only when SohuPlayerLibManager says a download is
     * needed and the Wi-Fi or Ethernet check passes. The listener only logs, and a failure is
     * ignored.
     */
    private void downloadPlayerSo() {
        try {
            LogUtils.e("onDownloadProgress", "need=" + SohuPlayerLibManager.isNeedDownLoadSo());
            if (SohuPlayerLibManager.isNeedDownLoadSo() && NetworkUtils.isWifiEthernetConnect(this)) {
                LogUtils.e("onDownloadProgress", "if");
                DownloadSoManager.getInstance().startDownloadSo(new DownloadSoManager.DownloadSoListener() {
                    @Override
                    public void onDownloadStart() {
                        LogUtils.e("onDownloadProgress", "onDownloadStart");
                    }

                    @Override
                    public void onDownloadFailed() {

                    }

                    @Override
                    public void onDownloadProgress(int progress, int total) {
                        LogUtils.e("onDownloadProgress", "progress=" + progress + ",total=" + total);
                    }

                    @Override
                    public void onDownloadCompleted() {
                        LogUtils.e("onDownloadProgress", "onDownloadCompleted");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static show flag, false until setIsAppShow is called; nothing in this class changes it.
     */
    private static boolean gIsAppShow = false;

    public static boolean getIsAppShow(){
        return gIsAppShow;
    }

    public static void setIsAppShow(boolean show){
        gIsAppShow = show;
    }
}
