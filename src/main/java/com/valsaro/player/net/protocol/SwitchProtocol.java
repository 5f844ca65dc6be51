/*
 * Downloads the server's control switches and writes them into the Switch object returned by
 * Switch.getInstance(mContext). handleResponse reads named groups under the data node and converts
 * each integer flag to a boolean by comparing it with 1, using a per-flag default when a key is
 * missing. The object is updated in place as parsing goes. A failure part way therefore leaves the
 * earlier setters applied even though null is returned. makeRequest picks the test or real host
 * from the static isDebug flag.
 */
package com.valsaro.player.net.protocol;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.valsaro.player.base.DeviceConstants;
import com.valsaro.player.config.Switch;
import com.valsaro.player.util.LogManager;

import org.json.JSONObject;

/**
 * 服务端保存该播放平台的一些控制信息的协议类.
 * 
 */
public class SwitchProtocol extends BaseProtocol<Switch> {

    /**URL of test, for debug*/
    private static final String TEST_URL = "http://dev.app.yule.video.example/v4/mobile/control/switch.json";

    /**URL of real*/
    private static final String URL = "http://api.tv.video.example/mobile/control/switch.json";

    private static final String TAG = "SwitchProtocol";

    /**
     * Static, so setting it sends every SwitchProtocol request to TEST_URL until it is reset.
     */
    public static boolean isDebug = false;

    public SwitchProtocol(Context context) {
        super(context);
    }

    /**
     * @see BaseProtocol#handleError(int)
     */
    @Override
    public void handleError(int errorCode) {
        // nothing to do.
    }

    /**
     * @see BaseProtocol#handleResponse(String)
     */
    @Override
    public Switch handleResponse(String response) {
        LogManager.d(TAG, "response " + response);
        // Not a fresh object: the fields are set on the instance from getInstance. The returned
        // value and every holder of that same instance see the same updates.
        Switch playInfo = Switch.getInstance(mContext);
        try {
            JSONObject serviceLibObject = new JSONObject(response);
            JSONObject dataObject = serviceLibObject.getJSONObject("data"); //data节点.
            
            //videoPlayModes
            JSONObject videoPlayModes = dataObject.optJSONObject("videoPlayModes");
            // Each flag is true only for the value 1, and the second optInt argument is the
            // default for a missing key. An absent partnerContinuedPlay gives 1 and so true, an
            // absent breakOnlinePlay gives 0 and so false, and a sent value of 2 gives false.
            playInfo.setPartnerContinuedPlay(videoPlayModes.optInt("partnerContinuedPlay", 1) == 1);
            playInfo.setBreakOnlinePlay(videoPlayModes.optInt("breakOnlinePlay", 0) == 1);
            playInfo.setBreakLocalPlay(videoPlayModes.optInt("breakLocalPlay", 0) == 1);
            playInfo.setBreakLivePlay(videoPlayModes.optInt("breakLivePlay", 0) == 1);
            playInfo.setContinuedPlay(videoPlayModes.optInt("continuedPlay", 0) == 1);
            playInfo.setLimitPlayMode(videoPlayModes.optInt("limitPlayMode", 0) == 1);
            playInfo.setIsAllowURLPlay(videoPlayModes.optInt("isAllowURLPlay", 1) == 1);
            
            playInfo.setPlayDownloadInApp(videoPlayModes.optInt("playDownloadInApp", 0) == 1);
            playInfo.setPlayDownloadInExitApp(videoPlayModes.optInt("playDownloadInExitApp", 0) == 1);
            playInfo.setPlayOnliveInExitApp(videoPlayModes.optInt("playOnliveInExitApp", 0) == 1);
            
            
            playInfo.setInstallDialogOnline(videoPlayModes.optInt("installDialogOnline", 0) == 1);
            playInfo.setInstallDialogOffline(videoPlayModes.optInt("installDialogOffline", 0) == 1);
            // Count fields are kept as plain ints with their own defaults; installDialogCount
            // falls back to 3.
            playInfo.setInstallDialogCount(videoPlayModes.optInt("installDialogCount", 3));
            
            //sdkAppConfig
            JSONObject sdkAppConfig = dataObject.optJSONObject("sdkAppConfig");
            // Stored as a raw int, with 4100 when the key is absent.
            playInfo.setCheckAppVersion(sdkAppConfig.optInt("checkAPPVersion", 4100));
            playInfo.setInstallAPKExist(sdkAppConfig.optInt("installAPKExist", 1) == 1);
            playInfo.setBackWithDialog(sdkAppConfig.optInt("backWithDialog", 1) == 1);
            playInfo.setBackWithDialogForAD(sdkAppConfig.optInt("backWithDialogForAD", 1) == 1);
            playInfo.setServerOADClickFull(sdkAppConfig.optInt("serverOADClickFull", 1) == 1);
            playInfo.setServerPADClickFull(sdkAppConfig.optInt("serverPADClickFull", 1) == 1);
            playInfo.setNeedAwakeAPP(sdkAppConfig.optInt("needAwakeAPP", 1) == 1);
            // Kept as a count, with 5 when absent.
            playInfo.setInstallSilentAPKCount(sdkAppConfig.optInt("installSilentAPKCount", 5));
            playInfo.setRequestNotification(sdkAppConfig.optInt("isRequestNotification", 0) == 1);//是否需要通知栏权限
            
            //doorChains
            JSONObject doorChains = dataObject.optJSONObject("doorChains");
            // Stored as a raw int, with 21600 when absent.
            playInfo.setDoorChain(doorChains.optInt("doorChain", 21600));
            
            //advertise3g
            JSONObject advertise3g = dataObject.getJSONObject("advertise3gs");
            playInfo.setAdvertise3g(advertise3g.optInt("advertise3g", 0) == 1);
            
            //frontAdvertises
            JSONObject frontAdvertises = dataObject.getJSONObject("frontAdvertises");
            playInfo.setOpenfrontAds(frontAdvertises.optInt("openfrontAds", 0) == 1);
            // frontAdsTime and frontAdsTimeLimit stay raw ints, defaulting to 5 and 71.
            playInfo.setFrontAdsTime(frontAdvertises.optInt("frontAdsTime", 5));
            playInfo.setFrontAdsTimeLimit(frontAdvertises.optInt("frontAdsTimeLimit", 71));
            
            //advertises
            JSONObject advertise = dataObject.getJSONObject("advertises");
            // advert starts from the server value and may then be turned off for particular device
            // models.
            int advert = advertise.optInt("advert", 0);
            String noADSPhonetype = advertise.optString("noADSPhonetype","");
            playInfo.setNoADSPhonetype(noADSPhonetype);
            
            // Only an ads-on value is narrowed; 0 and any other value pass through and end as
            // false.
            if (advert == 1) {
                
                if (!TextUtils.isEmpty(noADSPhonetype)) {
                    
                    String[] types = noADSPhonetype.split(",");
                    // The device name has its spaces removed and its commas replaced by
                    // underscores before each list entry is tested as a substring. For the list
                    // ModelA,ModelB and device Model B 2, the name becomes ModelB2, which contains
                    // ModelB, so advert becomes 0.
                    String phoneModel = DeviceConstants.getInstance().getmDeviceName().replaceAll(" ", "").replaceAll(",", "_");
                    
                    for (int i = 0; i < types.length; i++) {
                        
                        if (phoneModel.contains(types[i])) {
                        
                            advert = 0;
                            
                            break;
                        }
                        
                        // Setting 1 on the last pass repeats the value already known to be 1, so a
                        // list with no match leaves ads on.
                        if (i == (types.length-1)) {
                        
                            advert = 1;
                        }
                    }
                    
                } else {
                    
                    // With an empty or absent noADSPhonetype, ads stay on.
                    advert = 1;
                }
            }
            
            playInfo.setAdvert(advert == 1); // 该开关比较特别，默认值为关
            playInfo.setInstallApk(advertise.optInt("installApk", 0) == 1);
            // serverOADsCountLimit and advertiesTimeOut are raw ints, each defaulting to 5.
            playInfo.setServerOADsCountLimit(advertise.optInt("serverOADsCountLimit", 5));
            playInfo.setOpenliveAds(advertise.optInt("openliveAds", 0) == 1);
            playInfo.setAdvertiesTimeOut(advertise.optInt("advertiesTimeOut", 5));
            playInfo.setServerPAD(advertise.optInt("serverPAD", 0) == 1);
            playInfo.setOpenlocalAds(advertise.optInt("openlocalAds", 0) == 1);
            playInfo.setOpenbannerAds(advertise.optInt("openbannerAds", 0) == 1);
            playInfo.setPartnerAds(advertise.optInt("partnerAds", 0) == 1);
            playInfo.setServerOAD(advertise.optInt("serverOAD", 0) == 1);
            playInfo.setSohuAds(advertise.optInt("sohuAds", 1) == 1);
            playInfo.setDownloadAPK(advertise.optInt("downloadAPK", 0) == 1);
            playInfo.setQuietDownloadAPK(advertise.optInt("quietDownloadAPK", 0) == 1);
            
            //adswithchanneled
            JSONObject adswithChanneled = dataObject.optJSONObject("adswithChanneled");
            // The whole adswithChanneled object is stored as its JSON text rather than split into
            // fields.
            playInfo.setAdsWithChanneled(adswithChanneled.toString());
            
            //stopAds
            JSONObject stopAds = dataObject.getJSONObject("stopAdvertises");
            playInfo.setOpenstopAds(stopAds.optInt("openstopAds", 0) == 1);
            
            //hardwarePlayer
            JSONObject hardwarePlayer = dataObject.getJSONObject("hardwarePlayer");
            playInfo.setDefaultSetting(hardwarePlayer.optInt("defaultSetting", 0) == 1);
            // isUseSystemPlayer defaults to true when the key is missing.
            playInfo.setIsUseSystemPlayer(hardwarePlayer.optInt("isUseSystemPlayer",1) == 1);
            
            // download
            JSONObject download = dataObject.getJSONObject("download");
            playInfo.setVideodownload(download.optInt("videodownload",0) == 1);
            playInfo.setSohuappdownload(download.optInt("sohuappdownload",0) == 1);
            
            // h.265控制开关
            JSONObject playConfig = dataObject.getJSONObject("playConfig");
            playInfo.setIsForceOpenH265(playConfig.optInt("isForceOpenH265", 0) == 1);
            
        } catch (Exception e) {
            // Logs at error level with the exception's toString, unlike the debug-level logs in
            // the other protocols, then returns null.
            LogManager.e(TAG, "json resolve error" + e);
            return null;
        }

        return playInfo;
    }

    /**
     * @return 请求的URL
     * 
     * @see BaseProtocol#makeRequest()
     */
    @Override
    public String makeRequest() {
        // Both branches send the same fixed query; only the host differs.
        if (isDebug) {
            return new StringBuilder(TEST_URL).append("?")
                    .append("plat=").append(6).append("&")
                    .append("poid=").append(16).append("&")
                    .append("api_key=").append("YOUR_MOBILE_API_KEY").append("&")
                    .append("sver=").append("5.1.40").append("&")
                    .append("sysver=").append(formatParamUnder(Build.VERSION.RELEASE)).append("&")
                    .append("partner").toString();
        }
        return new StringBuilder(URL).append("?")
                .append("plat=").append(6).append("&")
                .append("poid=").append(16).append("&")
                .append("api_key=").append("YOUR_MOBILE_API_KEY").append("&")
                .append("sver=").append("5.1.40").append("&")
                .append("sysver=").append(formatParamUnder(Build.VERSION.RELEASE)).append("&")
                .append("partner").toString();
    }
}
