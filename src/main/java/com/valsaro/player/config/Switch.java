/*
 * Stores the player's switches (ad, playback, download, APK install/upgrade and miscellaneous
 * flags) as key-value pairs in a CachePref store, with getters that supply a hard-coded fallback
 * and setters that pass back the store's boolean result. A single lazily created instance keeps
 * the first Context it is given, along with the CachePref obtained from that Context. Server
 * refreshes run on TaskExecutor through SwitchProtocol. The last successful fetch time lives in
 * PreferencesUtil and limits requestServerSwitch to one fetch per two hours, while
 * tryRequestServerSwitch clears it and fetches at once. Two methods combine stored values into
 * decisions: whether a channel gets ads, and whether online ads are requested.
 */
package com.valsaro.player.config;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.player.net.protocol.SwitchProtocol;
import com.valsaro.player.util.CachePref;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.util.StringUtil;
import com.valsaro.player.util.TaskExecutor;

/**
 * 播放器开关配置参数类
 */
public class Switch {

    /**
     * 日志标记
     */
    private final static String TAG = "SwitchSwitch";

    // config key advertise

    /**
     * config key 广告时间限制(视频在播放 视频长度小于该时间不播放广告)(单位：秒)
     */
    public static final String FRONT_ADS_TIME_LIMIT = "frontAdsTimeLimit";

    /**
     * config key 是否是用搜狐广告
     */
    public static final String SOHU_ADS = "sohuAds";

    /**
     * config key 是否后台请求Advert(是否使用PlayerView系列广告)
     */
    public static final String ADVERT = "advert";

    /**
     * config key 广告请求超时时间(单位：秒)
     */
    public static final String ADVERTIES_TIMEOUT = "advertiesTimeOut";

    /**
     * config key openAds 是否打开广告开关
     */
    public static final String OPEN_LIVE_ADS = "openliveAds";

    /**
     * config key openfrontAds 是否打开前贴开关
     */
    public static final String OPEN_FRONT_ADS = "openfrontAds";

    /**
     * config key openbannerAds 是否打开中贴开关
     */
    public static final String OPEN_BANNER_ADS = "openbannerAds";

    /**
     * config key openstopAds 是否打开暂停开关
     */
    public static final String OPEN_STOP_ADS = "openstopAds";

    /**
     * config key openlocalAds 是否打开本地日志广告开关
     */
    public static final String OPEN_LOCAL_ADS = "openlocalAds";

    /**
     * config key 按渠道配置是否请求广告
     */
    public static final String ADS_WITH_CHANNELED = "adswithChanneled";

    /**
     * Read back by getPartnerAds, which falls back to false.
     */
    public static final String PARTNER_ADS = "partnerAds";

    /**
     * Consulted by needRequestOAD: when false, online ads are not requested on a mobile network.
     */
    public static final String ADVERTISE_3G = "advertise3g";

    public static final String SERVER_OAD = "serverOAD";
    /**
     * Integer key; getServerOADsCountLimit falls back to 5 when no value is stored.
     */
    public static final String SERVER_OADS_COUNT_LIMIT = "serverOADsCountLimit";
    /**
     * Both click-full keys (this one and SERVER_PADCLICK_FULL) fall back to true in their getters.
     */
    public static final String SERVER_OADCLICK_FULL = "serverOADClickFull";
    public static final String SERVER_PAD = "serverPAD";
    public static final String SERVER_PADCLICK_FULL = "serverPADClickFull";
    /**
     * Integer key read by getFrontAdsTime with a fallback of 5.
     */
    public static final String FRONTADS_ADS_TIME = "frontAdsTime";
    /**
     * Held as an unparsed string; this class only stores and returns it, giving an empty string
     * when unset.
     */
    public static final String NO_ADS_PHONE_TYPE = "noADSPhonetype";


    // config key PlatQ
    public static final String LIMIT_PLAY_MODE = "limitPlayMode";
    /**
     * Read by getIsUseSystemPlayer with a fallback of true, so before any value is stored the
     * getter reports true.
     */
    public static final String ISUSESYSTEMPLAYER = "isUseSystemPlayer";

    // config key playSwitch

    /**
     * config key play config
     */
    public static final String PLAY_CONFIG = "playConfig";

    /**
     * config key 后退是否显示对话框
     */
    public static final String BACK_WITH_DIALOG = "backWithDialog";

    /**
     * config key video download
     */
    public static final String VIDEO_DOWNLOAD = "videodownload";

    /**
     * config key is sohu app download
     */
    public static final String SOHU_APP_DOWNLOAD = "sohuappdownload";


    /**
     * config key 点播暂停广告后退是否显示对话框
     */
    public static final String BACK_WITH_DIALOG_FORAD = "backWithDialogForAD";

    /**
     * config key continue play
     */
    public static final String CONTINUED_PLAY = "continuedPlay";

    /**
     * config key partner continue play
     */
    public static final String PARTNER_CONTINUE_PLAY = "partnerContinuedPlay";

    /**
     * config key 暂停本地播放策略
     */
    public static final String BREAKLOCALPLAY = "breakLocalPlay";

    /**
     * config key 暂停在线播放策略
     */
    public static final String BREAKONLINEPLAY = "breakOnlinePlay";

    /**
     * config key 暂停直播播放策略
     */
    public static final String BREAKLIVEPLAY = "breakLivePlay";

    /**
     * config key 下载后退出播放（true：退出播放）
     */
    public static final String PLAY_DOWNLOAD_INEXITAPP = "playDownloadInExitApp";

    /**
     * config key 点播后台播放（true：可以后台播放）
     */
    public static final String PLAY_DOWNLOAD_INAPP = "playDownloadInApp";

    /**
     * config key 直播后台播放（true：可以后台播放）
     */
    public static final String PLAY_ONLIVE_INEXITAPP = "playOnliveInExitApp";

    // config key upgrade APK ( apk )
    /**
     * config key quiet download APK (download)
     */
    public static final String QUIETDOWNLOADAPK = "quietDownloadAPK";

    /**
     * config key download APK (download)
     */
    public static final String DOWNLOAD_APK = "downloadAPK";

    /**
     * config key isRequestNotification
     */
    public static final String IS_REQUEST_NOTIFICATION = "isRequestNotification";

    /**
     * config key apk version
     */
    public static final String CHECK_APP_VERSION = "checkAPPVersion";

    /**
     * config key 安装apk时是否启动播放器
     */
    public static final String NEEDAWAKEAPP = "needAwakeAPP";

    /**
     * config key isInstallApk
     */
    public static final String INSTALL_APK = "installApk";

    /**
     * config key 安装本地apk
     */
    public static final String INSTALL_APKEXIST = "installAPKExist";

    /**
     * config key 有网情况下, 是否提示安装apk
     */
    public static final String INSTALL_DIALOG_ONLINE = "installDialogOnline";

    /**
     * config key 无网情况下, 是否提示安装apk
     */
    public static final String INSTALL_DIALOG_OFFLINE = "installDialogOffline";

    /**
     * config key 静默安装(install_count)
     */
    public static final String INSTALLSILENTAPKCOUNT = "installSilentAPKCount";

    /**
     * config key 有网情况下, 是否安装apk次数 ( install_count )
     */
    public static final String INSTALL_DIALOG_COUNT = "installDialogCount";

    // config key other ( o )

    /**
     * config key 是否允许外链播放.
     */
    public static final String IS_ALLOW_URL_PLAY = "isAllowURLPlay";

    /**
     * config key 默认设置.
     */
    public static final String DEFAULT_SETTING = "defaultSetting";

    /**
     * config key 是否强制打开H265
     */
    public static final String IS_FORCE_OPEN_H265 = "isForceOpenH265";

    /**
     * 短视频扣停链接刷新时间间隔,单位：秒
     */
    public static final String DOOR_CHAIN = "doorChain";

    /**
     * Kept for the singleton's whole life and handed to PreferencesUtil and to every
     * SwitchProtocol that the refresh methods create.
     */
    private Context mContext;

    /**
     * Backing store for every switch key declared above; the fetch timestamp is kept separately in
     * PreferencesUtil.
     */
    private CachePref mCachePref;

    /**
     * Created on the first getInstance call and never replaced or cleared.
     */
    private static Switch mInstance;

    /**
     * @return the mInstance
     */
    public static synchronized Switch getInstance(Context context) {
        // The method is synchronized, so concurrent first calls still build one instance; the
        // Context passed on later calls is ignored.
        if (mInstance == null) {
            mInstance = new Switch(context);
        }
        return mInstance;
    }

    private Switch(Context context) {
        mContext = context;
        // The CachePref is fetched once here, so every getter and setter shares the same store.
        mCachePref = CachePref.getInstance(context);
    }

    /**
     * 建议请求服务器switch配置
     */
    public void requestServerSwitch() {
        // The timestamp is in milliseconds since the epoch, as written by the background task
        // after a successful fetch.
        long lastaccessTime = PreferencesUtil.getInstance(mContext).getScLastaccessTime();
        // Two hours is 2 * 3600 * 1000 = 7,200,000 ms. Example: with the last success at T, a call
        // at T + 3 h gives 10,800,000 > 7,200,000, so a fetch is queued; at T + 1 h it is skipped.
        // A negative stored time also forces a fetch.
        if (lastaccessTime < 0 || System.currentTimeMillis() - lastaccessTime > 2 * 3600 * 1000) {
            // 大于2小时再请求
            TaskExecutor.getInstance().executeTask(new Runnable() {

                @Override
                public void run() {
                    // A new protocol object is built on each run, and the request happens on the
                    // executor's thread, not the caller's.
                    SwitchProtocol protocol = new SwitchProtocol(mContext);
                    Object responseObj = protocol.request();
                    // Only a non-null response advances the timestamp, so a failed fetch leaves
                    // the old time and the next call retries without the two-hour wait. Because
                    // the time is written only after success, calls made while a fetch is still
                    // running can queue more fetches.
                    if (null != responseObj) {
                        PreferencesUtil.getInstance(mContext).setScLastaccessTime(System.currentTimeMillis());
                    }
                }
            });
        }
    }

    /**
     * 尝试拉取服务端Switch配置
     */
    public void tryRequestServerSwitch() {
        // Zeroing the time first means that even if this fetch fails, the next requestServerSwitch
        // sees a gap equal to the current epoch time in ms, far above two hours, and fetches
        // again.
        PreferencesUtil.getInstance(mContext).setScLastaccessTime(0);
        // Same task as in requestServerSwitch, but queued unconditionally, with no interval check.
        TaskExecutor.getInstance().executeTask(new Runnable() {

            @Override
            public void run() {
                SwitchProtocol protocol = new SwitchProtocol(mContext);
                Object responseObj = protocol.request();
                if (null != responseObj) {
                    PreferencesUtil.getInstance(mContext).setScLastaccessTime(System.currentTimeMillis());
                }
            }
        });
    }

    /**
     * 是否打开广告,接口sc配置
     */
    public boolean getAdvert() {
        // Returns the stored value, or the fallback in the second argument when none is stored;
        // the ad switch therefore reads as off until true is stored.
        return mCachePref.getBoolean(ADVERT, false);
    }

    /**
     * 设置是否打开广告开关
     */
    public boolean setAdvert(boolean openAds) {
        // Setters here store the value as given and return the CachePref put result; no validation
        // happens in this class.
        return mCachePref.putBoolean(ADVERT, openAds);
    }

    /**
     * 是否打开广告开关,接口sc配置
     */
    public boolean getOpenliveAds() {
        return mCachePref.getBoolean(OPEN_LIVE_ADS, false);
    }

    /**
     * 设置是否打开广告开关(直播广告)
     */
    public boolean setOpenliveAds(boolean openAds) {
        return mCachePref.putBoolean(OPEN_LIVE_ADS, openAds);
    }

    /**
     * 是否打开前贴,接口sc配置
     */
    public boolean getOpenfrontAds() {
        return mCachePref.getBoolean(OPEN_FRONT_ADS, false);
    }

    /**
     * 设置是否打开前贴开关.
     */
    public boolean setOpenfrontAds(boolean openAds) {
        return mCachePref.putBoolean(OPEN_FRONT_ADS, openAds);
    }

    /**
     * 是否打开中贴, 接口sc配置
     */
    public boolean getOpenbannerAds() {
        return mCachePref.getBoolean(OPEN_BANNER_ADS, false);
    }

    /**
     * 设置是否打开中贴开关.
     */
    public boolean setOpenbannerAds(boolean openAds) {
        return mCachePref.putBoolean(OPEN_BANNER_ADS, openAds);
    }

    /**
     * 是否打开暂停, 接口sc配置(已改成遮罩广告)
     */
    public boolean getOpenstopAds() {
        return mCachePref.getBoolean(OPEN_STOP_ADS, false);
    }

    /**
     * 设置是否打开暂停开关.
     */
    public boolean setOpenstopAds(boolean openAds) {
        return mCachePref.putBoolean(OPEN_STOP_ADS, openAds);
    }

    /**
     * 是否打开本地日志广告, 接口sc配置
     */
    public boolean getOpenlocalAds() {
        return mCachePref.getBoolean(OPEN_LOCAL_ADS, false);
    }

    /**
     * 设置是否打开本地日志广告开关.
     */
    public boolean setOpenlocalAds(boolean openAds) {
        return mCachePref.putBoolean(OPEN_LOCAL_ADS, openAds);
    }

    /**
     * 获取是否使用搜狐广告.
     */
    public boolean getSohuAds() {
        // Unlike the other ad switches, this one falls back to true.
        return mCachePref.getBoolean(SOHU_ADS, true);
    }

    /**
     * 设置是否使用搜狐广告.
     */
    public boolean setSohuAds(boolean sohuAds) {
        return mCachePref.putBoolean(SOHU_ADS, sohuAds);
    }

    /**
     * 获取广告请求超时时间（单位s）.
     */
    public int getAdvertiesTimeOut() {
        // Fallback of 5, in seconds per the key's description; any stored int is returned
        // unchanged, including zero or negative values.
        return mCachePref.getInt(ADVERTIES_TIMEOUT, 5);
    }

    /**
     * 设置广告请求超时时间（单位s）.
     */
    public boolean setAdvertiesTimeOut(int advertiesTimeOut) {
        return mCachePref.putInt(ADVERTIES_TIMEOUT, advertiesTimeOut);
    }

    public boolean setNoADSPhonetype(String noADSPhonetype) {
        // The string is stored verbatim; nothing here splits or checks it.
        return mCachePref.putString(NO_ADS_PHONE_TYPE, noADSPhonetype);
    }

    public boolean setNeedAwakeAPP(boolean needAwakeAPP) {
        return mCachePref.putBoolean(NEEDAWAKEAPP, needAwakeAPP);
    }

    public boolean setInstallApk(boolean installApk) {
        return mCachePref.putBoolean(INSTALL_APK, installApk);
    }

    public boolean setBackWithDialog(boolean backWithDialog) {
        return mCachePref.putBoolean(BACK_WITH_DIALOG, backWithDialog);
    }


    public boolean getSohuappdownload() {
        // Falls back to false, while getVideodownload below falls back to true.
        return mCachePref.getBoolean(SOHU_APP_DOWNLOAD, false);
    }

    public boolean setSohuappdownload(boolean sohuAppDownload) {
        return mCachePref.putBoolean(SOHU_APP_DOWNLOAD, sohuAppDownload);
    }

    public boolean getVideodownload() {
        // Falls back to true, so video download reads as enabled until false is stored.
        return mCachePref.getBoolean(VIDEO_DOWNLOAD, true);
    }

    public boolean setVideodownload(boolean videodownload) {
        return mCachePref.putBoolean(VIDEO_DOWNLOAD, videodownload);
    }

    public String getNoADSPhonetype() {
        return mCachePref.getString(NO_ADS_PHONE_TYPE, "");
    }

    public boolean getNeedAwakeAPP() {
        return mCachePref.getBoolean(NEEDAWAKEAPP, false);
    }

    public boolean getInstallApk() {
        return mCachePref.getBoolean(INSTALL_APK, false);
    }

    public boolean getBackWithDialog() {
        return mCachePref.getBoolean(BACK_WITH_DIALOG, false);
    }

    public boolean setBackWithDialogForAD(boolean backWithDialog) {
        return mCachePref.putBoolean(BACK_WITH_DIALOG_FORAD, backWithDialog);
    }

    public boolean getBackWithDialogForAD() {
        return mCachePref.getBoolean(BACK_WITH_DIALOG_FORAD, false);
    }

    public boolean setLimitPlayMode(boolean limitPlayMode) {
        return mCachePref.putBoolean(LIMIT_PLAY_MODE, limitPlayMode);
    }

    public boolean getLimitPlayMode() {
        // Falls back to true until a value is stored.
        return mCachePref.getBoolean(LIMIT_PLAY_MODE, true);
    }

    public boolean setContinuedPlay(boolean continuedPlay) {
        return mCachePref.putBoolean(CONTINUED_PLAY, continuedPlay);
    }

    public boolean getContinuedPlay() {
        // Fallback is true, the same as getPartnerContinuedPlay.
        return mCachePref.getBoolean(CONTINUED_PLAY, true);
    }

    public boolean setBreakLocalPlay(boolean breakLocalPlay) {
        return mCachePref.putBoolean(BREAKLOCALPLAY, breakLocalPlay);
    }

    public boolean getBreakLocalPlay() {
        return mCachePref.getBoolean(BREAKLOCALPLAY, false);
    }

    public boolean setBreakOnlinePlay(boolean breakOnlinePlay) {
        return mCachePref.putBoolean(BREAKONLINEPLAY, breakOnlinePlay);
    }

    public boolean getBreakOnlinePlay() {
        return mCachePref.getBoolean(BREAKONLINEPLAY, false);
    }

    public boolean setBreakLivePlay(boolean breakLivePlay) {
        return mCachePref.putBoolean(BREAKLIVEPLAY, breakLivePlay);
    }

    public boolean getBreakLivePlay() {
        return mCachePref.getBoolean(BREAKLIVEPLAY, false);
    }


    public boolean setPartnerContinuedPlay(boolean partnerContinuedPlay) {
        return mCachePref.putBoolean(PARTNER_CONTINUE_PLAY, partnerContinuedPlay);
    }


    public boolean setPlayDownloadInApp(boolean playDownloadInApp) {
        return mCachePref.putBoolean(PLAY_DOWNLOAD_INAPP, playDownloadInApp);
    }

    public boolean getPlayDownloadInApp() {
        // Falls back to false, as do the other background-play getters.
        return mCachePref.getBoolean(PLAY_DOWNLOAD_INAPP, false);
    }

    public boolean setPlayDownloadInExitApp(boolean playDownloadInExitApp) {
        return mCachePref.putBoolean(PLAY_DOWNLOAD_INEXITAPP, playDownloadInExitApp);
    }

    public boolean getPlayDownloadInExitApp() {
        return mCachePref.getBoolean(PLAY_DOWNLOAD_INEXITAPP, false);
    }


    public boolean setPlayOnliveInExitApp(boolean playOnliveInExitApp) {
        return mCachePref.putBoolean(PLAY_ONLIVE_INEXITAPP, playOnliveInExitApp);
    }

    public boolean getPartnerContinuedPlay() {
        return mCachePref.getBoolean(PARTNER_CONTINUE_PLAY, true);
    }

    public boolean setPartnerAds(boolean partnerAds) {
        return mCachePref.putBoolean(PARTNER_ADS, partnerAds);
    }

    public boolean getPartnerAds() {
        return mCachePref.getBoolean(PARTNER_ADS, false);
    }

    public boolean setDownloadAPK(boolean downloadAPK) {
        return mCachePref.putBoolean(DOWNLOAD_APK, downloadAPK);
    }


    public boolean getDownloadAPK() {
        return mCachePref.getBoolean(DOWNLOAD_APK, false);
    }


    public boolean setQuietDownloadAPK(boolean quietDownloadAPK) {
        return mCachePref.putBoolean(QUIETDOWNLOADAPK, quietDownloadAPK);
    }

    public boolean getQuietDownloadAPK() {
        return mCachePref.getBoolean(QUIETDOWNLOADAPK, false);
    }

    public boolean setCheckAppVersion(int version) {
        return mCachePref.putInt(CHECK_APP_VERSION, version);
    }

    public int getCheckAppVerson() {
        // The stored value is read only when Constants.PLAT equals "6", with a fallback of 4100.
        // For any other PLAT the result is 0, whatever setCheckAppVersion stored. Putting the
        // literal first avoids a NullPointerException if PLAT is null.
        if ("6".equals(Constants.PLAT)) {
            return mCachePref.getInt(CHECK_APP_VERSION, 4100);
        } else {
            return 0;
        }
    }

    /**
     * 设置广告是否在3G下播放
     */
    public boolean setAdvertise3g(boolean in3G) {
        return mCachePref.putBoolean(ADVERTISE_3G, in3G);
    }


    /**
     * 广告是否在3G下播放
     */
    public boolean getAdvertise3g() {
        // Fallback true; needRequestOAD reads this to decide whether ads may load on a mobile
        // network.
        return mCachePref.getBoolean(ADVERTISE_3G, true);
    }

    /**
     * @return 服务器配置在线广告 (固定返回false)
     */
    public boolean getServerOAD() {
        return false;
    }

    /**
     * 设置服务器配置在线广告
     */
    public boolean setServerOAD(boolean isOADsOn) {
        return mCachePref.putBoolean(SERVER_OAD, isOADsOn);
    }

    /**
     * @return 是否在线广告优先
     */
    public boolean getServerOADClickFull() {
        // Fallback true until a value is stored.
        return mCachePref.getBoolean(SERVER_OADCLICK_FULL, true);
    }

    /**
     * 设置是否在线广告优先
     */
    public boolean setServerOADClickFull(boolean isOADsFristClick) {
        return mCachePref.putBoolean(SERVER_OADCLICK_FULL, isOADsFristClick);
    }

    /**
     * @return 服务器配置离线广告出现条件, 超出次数才会出现
     */
    public int getServerOADsCountLimit() {
        // Fallback 5; stored values are returned unchanged.
        return mCachePref.getInt(SERVER_OADS_COUNT_LIMIT, 5);
    }

    public boolean setServerOADsCountLimit(int countLimit) {
        return mCachePref.putInt(SERVER_OADS_COUNT_LIMIT, countLimit);
    }

    /**
     * @return 服务器配置合作方广告状态 (固定返回false)
     */
    public boolean getServerPAD() {
        return false;
    }

    /**
     * 设置服务器配置合作方广告状态
     */
    public boolean setServerPAD(boolean isPADsOn) {
        return mCachePref.putBoolean(SERVER_PAD, isPADsOn);
    }

    /**
     * @return 合作方广告是否优先
     */
    public boolean getServerPADClickFull() {
        return mCachePref.getBoolean(SERVER_PADCLICK_FULL, true);
    }

    /**
     * 设置合作方广告是否优先
     */
    public boolean setServerPADClickFull(boolean isPADsFristClick) {
        return mCachePref.putBoolean(SERVER_PADCLICK_FULL, isPADsFristClick);
    }

    /**
     * @return the playOnliveInExitApp, true：直播后台播放
     */
    public boolean getPlayOnliveInExitApp() {
        return mCachePref.getBoolean(PLAY_ONLIVE_INEXITAPP, false);
    }

    /**
     * @param isRequestNotification the isRequestNotification to set
     */
    public boolean setRequestNotification(boolean isRequestNotification) {
        return mCachePref.putBoolean(IS_REQUEST_NOTIFICATION, isRequestNotification);
    }

    /**
     * @return the isRequestNotification
     */
    public boolean isRequestNotification() {
        return mCachePref.getBoolean(IS_REQUEST_NOTIFICATION, false);
    }

    /**
     * @return the installDialogOnline
     */
    public boolean showInstallDialogOnline() {
        return mCachePref.getBoolean(INSTALL_DIALOG_ONLINE, false);
    }

    /**
     * @param installDialogOnline the installDialogOnline to set
     */
    public boolean setInstallDialogOnline(boolean installDialogOnline) {
        return mCachePref.putBoolean(INSTALL_DIALOG_ONLINE, installDialogOnline);
    }

    /**
     * @return the installDialogOffline
     */
    public boolean showInstallDialogOffline() {
        return mCachePref.getBoolean(INSTALL_DIALOG_OFFLINE, false);
    }

    /**
     * @param installDialogOffline the installDialogOffline to set
     */
    public boolean setInstallDialogOffline(boolean installDialogOffline) {
        return mCachePref.putBoolean(INSTALL_DIALOG_OFFLINE, installDialogOffline);
    }

    public int getFrontAdsTimeLimit() {
        // Fallback of 71, in seconds per the key's description.
        return mCachePref.getInt(FRONT_ADS_TIME_LIMIT, 71);
    }

    public boolean setFrontAdsTimeLimit(int fontadstimeout) {
        return mCachePref.putInt(FRONT_ADS_TIME_LIMIT, fontadstimeout);
    }

    public int getFrontAdsTime() {
        // Fallback of 5 until a value is stored.
        return mCachePref.getInt(FRONTADS_ADS_TIME, 5);
    }

    public boolean setFrontAdsTime(int adstime) {
        return mCachePref.putInt(FRONTADS_ADS_TIME, adstime);
    }

    public boolean setInstallAPKExist(boolean installAPKExist) {
        return mCachePref.putBoolean(INSTALL_APKEXIST, installAPKExist);
    }

    public boolean getInstallAPKExist() {
        return mCachePref.getBoolean(INSTALL_APKEXIST, false);
    }

    public boolean setInstallSilentAPKCount(int countSize) {
        return mCachePref.putInt(INSTALLSILENTAPKCOUNT, countSize);
    }

    public int getInstallSilentAPKCount() {
        // Fallback of 5 for the silent install count, against 3 for the install dialog count
        // below.
        return mCachePref.getInt(INSTALLSILENTAPKCOUNT, 5);
    }

    public boolean setInstallDialogCount(int countSize) {
        return mCachePref.putInt(INSTALL_DIALOG_COUNT, countSize);
    }

    public int getInstallDialogCount() {
        return mCachePref.getInt(INSTALL_DIALOG_COUNT, 3);
    }

    public boolean getIsAllowURLPlay() {
        return mCachePref.getBoolean(IS_ALLOW_URL_PLAY, true);
    }

    public boolean setIsAllowURLPlay(boolean isForbidOrdinaryPlayer) {
        // The argument is stored as given under the allow-URL-play key, with no inversion.
        return mCachePref.putBoolean(IS_ALLOW_URL_PLAY, isForbidOrdinaryPlayer);
    }

    public boolean getIsUseSystemPlayer() {
        // Fallback true until a value is stored.
        return mCachePref.getBoolean(ISUSESYSTEMPLAYER, true);
    }

    public boolean setIsUseSystemPlayer(boolean isUseSystemPlayer) {
        return mCachePref.putBoolean(ISUSESYSTEMPLAYER, isUseSystemPlayer);
    }


    public boolean getIsForceOpenH265() {
        return mCachePref.getBoolean(IS_FORCE_OPEN_H265, false);
    }

    public boolean setIsForceOpenH265(boolean isForceOpenH265) {
        return mCachePref.putBoolean(IS_FORCE_OPEN_H265, isForceOpenH265);
    }

    public int getDoorChain() {
        // Fallback of 21600 seconds, which is 6 hours (21600 / 3600).
        return mCachePref.getInt(DOOR_CHAIN, 21600);
    }

    public boolean setDoorChain(int doorChain) {
        return mCachePref.putInt(DOOR_CHAIN, doorChain);
    }

    public boolean getDefaultSetting() {
        // Fallback false until a value is stored.
        return mCachePref.getBoolean(DEFAULT_SETTING, false);
    }

    public boolean setDefaultSetting(boolean defaultSetting) {
        return mCachePref.putBoolean(DEFAULT_SETTING, defaultSetting);
    }

    /**
     * 判断是否需要向服务器请求广告
     */
    public boolean needRequestAdWithChanneled(String cha) {
        // Decides from the stored channel string whether ads should be requested for channel cha;
        // only an exactly matching entry whose value is "0" turns them off. Trace: stored
        // {"c1":"0","c2":"1"} becomes c1:0,c2:1 after quote and brace removal; cha c1 gives false,
        // c2 gives true, and c3 is not contained and gives true.
        LogManager.d(TAG, "needRequestAdWithChanneled(), channeled=" + cha);
        // An empty channel gets ads before the stored config is even read.
        if (StringUtil.isEmpty(cha)) {
            return true;
        }// 其余按配置处理

        String adswithChanneledValue = getAdsWithChanneled();
        LogManager.d(TAG, "needRequestAdWithChanneled(), adsWithChanneled=" + adswithChanneledValue);
        // An empty config, including the "" fallback when nothing is stored, means no ads for any
        // non-empty channel, which is the opposite of the empty-channel case.
        if (StringUtil.isEmpty(adswithChanneledValue)) {
            return false;
        }
        // All double quotes are removed, so JSON-style entries such as "c1":"0" compare as c1:0.
        String adswithChanneled = adswithChanneledValue.replace("\"", "");

        // A quick substring check: a channel absent from the text gets ads. Because it is a
        // substring test, it passes for a channel like ab when only abc is listed; the exact match
        // in the loop then fails and the method returns true.
        if (!adswithChanneled.contains(cha)) {
            return true;
        }

        // Strips one leading brace here and one trailing brace below, leaving comma-separated
        // key:value pairs.
        if (!TextUtils.isEmpty(adswithChanneled) && adswithChanneled.startsWith("{")) {
            adswithChanneled = adswithChanneled.substring(1, adswithChanneled.length());
            LogManager.d(TAG, "needRequestAdWithChanneled(), adsWithChanneled 1=" + adswithChanneled);
        }
        if (!TextUtils.isEmpty(adswithChanneled) && adswithChanneled.endsWith("}")) {
            adswithChanneled = adswithChanneled.substring(0, adswithChanneled.length() - 1);
            LogManager.d(TAG, "needRequestAdWithChanneled(), adsWithChanneled 2=" + adswithChanneled);
        }

        if (!TextUtils.isEmpty(adswithChanneled)) {
            // Entries are split on commas and then on colons; no whitespace is trimmed, so " c1"
            // does not equal "c1".
            String[] channeledMap = adswithChanneled.split(",");
            for (int i = 0; i < channeledMap.length; i++) {
                String map = channeledMap[i];
                String[] map2 = map.split(":");
                // An entry with no colon yields an empty value, which is not "0", so a match on it
                // returns true.
                String mapValue = map2.length > 1 ? map2[1] : "";
                LogManager.d(TAG, "needRequestAdWithChanneled(), channeledMap" + i + "=" + map + ", map 0:" + map2[0] + ", map 1:" + mapValue);
                // The first matching entry decides; later duplicates of the same channel are never
                // reached.
                if (map2[0].equals(cha)) {
                    String value = mapValue;
                    LogManager.d(TAG, "needRequestAdWithChanneled(), map" + i + " value=" + value);
                    // Any value other than exactly "0", such as "1" or "false", keeps ads on.
                    return !value.equals("0");
                }
            }
        }
        // Reached when no entry's key equals cha, even though the substring check passed.
        return true;
    }

    public String getAdsWithChanneled() {
        // The empty fallback makes needRequestAdWithChanneled return false for every non-empty
        // channel until a value is stored.
        return mCachePref.getString(ADS_WITH_CHANNELED, "");
    }

    public boolean setAdsWithChanneled(String adsWithChanneled) {
        return mCachePref.putString(ADS_WITH_CHANNELED, adsWithChanneled);
    }

    /**
     * 判断是否需要请求在线广告.<br>
     *
     * @param isMobileNetwork 是否为移动网络 true=是移动网络 false=非移动网络
     * @return true 需要请求 false 不需要请求
     */
    public boolean needRequestOAD(boolean isMobileNetwork) {
        // Starts at true and can only be switched off by the two checks below.
        boolean needRequest = true;
        // On a mobile network, the stored 3G switch (fallback true) must allow ads.
        if (isMobileNetwork && !getAdvertise3g()) {
            needRequest = false;
        }

        // The front-ad switch falls back to false, so with nothing stored this returns false on
        // any network. Example: Wi-Fi with openfrontAds true gives true; mobile with advertise3g
        // false gives false.
        if (!getOpenfrontAds()) {// 广告是否打开
            needRequest = false;
        }
        return needRequest;
    }

}
