/*
 * Builds the common header map and the signed parameter maps sent with network requests.
 * getBaseHeader reads device, network and account values fresh on each call. The instance fields,
 * by contrast, capture user and client ids once, when a request object is constructed. makeSignMap
 * collects this object's fields through AnnotationUtil and passes them to getSignMap or
 * getSignMapWithAppKey, which add a "sig" entry and also store it in the sig field. getBaseMap
 * builds the same base values by hand, reading them live, for callers that sign a map themselves.
 */
package hy.sohu.com.app.common.net;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import hy.sohu.com.app.common.net.helper.AnnotationUtil;
import hy.sohu.com.comm_lib.net.helper.Exclude;
import push.PushConfig;

import hy.sohu.com.app.login.passport.GidManager;
import unnamed.CidManager;
import unnamed.UserManager2;
import hy.sohu.com.comm_lib.net.SignUtil;
import hy.sohu.com.comm_lib.utils.DeviceUtil;
import hy.sohu.com.comm_lib.utils.NetUtilKt;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : 请求基类
 */
public class BaseRequest {
    /**
     * Holds the last signature computed by either signing method; it stays null until one of them
     * runs on this instance.
     */
    @Exclude
    public String sig;

    /**
     * Returns a new map on every call, so user id, token, cid and gid are the values current at
     * the moment of the call, not at login.
     */
    public static Map<String, Object> getBaseHeader() {
        Map<String, Object> baseHeader = new HashMap<>();

        // The same version literal is written to S-AVS, S-VS and the app_key_vs field; changing
        // one alone leaves them out of step.
        baseHeader.put("S-AVS", "5.59.0");
        baseHeader.put("S-OS", DeviceUtil.instance().getOs());
        baseHeader.put("S-VD", DeviceUtil.instance().getModel());
        baseHeader.put("S-DV", DeviceUtil.instance().getBrand());
        baseHeader.put("S-VS", "5.59.0");
        baseHeader.put("S-NW", NetUtilKt.getNetType());
        baseHeader.put("S-TO", DeviceUtil.instance().getTelecomOperator());
        baseHeader.put("S-HW", DeviceUtil.instance().getHardware());
        baseHeader.put("S-SD", "" + DeviceUtil.instance().getScreenDensity());
        baseHeader.put("real_ip", NetUtilKt.getIpAddress());
        baseHeader.put("rip", NetUtilKt.getIpAddress());
        baseHeader.put("UDID", DeviceUtil.getUdid());
        baseHeader.put("S-PID", UserManager2.getInstance().getUserId());
        baseHeader.put("S-PPID", UserManager2.getInstance().getPpid());
        baseHeader.put("S-CID", CidManager.getStoredCid());
        baseHeader.put("gid", GidManager.getInstance().getGid());
        baseHeader.put("token", UserManager2.getInstance().getToken());
        baseHeader.put("P-APPID", Integer.valueOf(110502));
        baseHeader.put("appid", "YOUR_APP_ID");
        baseHeader.put("S-PUSH", PushConfig.pushSwitch);
        String userAgent = System.getProperty("http.agent");
        // TextUtils.isEmpty counts both a null and an empty http.agent property as missing, and a
        // fixed agent string is sent instead.
        baseHeader.put("User-Agent", TextUtils.isEmpty(userAgent) ? "Android HTTP Client 1.0" : userAgent);
        return baseHeader;
    }

    public String appid = "YOUR_APP_ID";
    public String app_key_vs = "5.59.0";// 新版本VS版本
    /**
     * Set once per instance in milliseconds since the epoch, so reusing one request object resends
     * the same value.
     */
    public String flyer = "" + System.currentTimeMillis();
    @Exclude(includeIfNotEmpty = 2)
    public String log_user_id = UserManager2.getInstance().getUserId();
    @SerializedName("S-PID") @Exclude(includeIfNotEmpty = 1)
    public String s_pid = UserManager2.getInstance().getUserId();
    @SerializedName("S-PPID") @Exclude(includeIfNotEmpty = 1)
    public String s_ppid = UserManager2.getInstance().getPpid();
    @SerializedName("S-CID") @Exclude(includeIfNotEmpty = 1)
    public String s_cid = CidManager.getStoredCid();

    public Map<String, Object> makeSignMap() {
        // The map comes from this object's declared fields, so subclasses' request fields take
        // part in the signature too.
        Map<String, Object> signCheckMap = AnnotationUtil.getDeclaredMap(this);
        return getSignMap(signCheckMap);
    }

    public Map<String, Object> makeSignMap(String appkey) {
        Map<String, Object> signCheckMap = AnnotationUtil.getDeclaredMap(this);
        return getSignMapWithAppKey(signCheckMap, appkey);
    }

    public final Map<String, Object> getSignMap(Map<String, Object> requestBaseMap) {
        // The signature is computed while S-PID, S-PPID and S-CID are still in the map, so sig
        // covers them even though they are removed from the returned map right after; removing
        // them first would give a different signature.
        requestBaseMap.put("sig", sig = SignUtil.sign(requestBaseMap, "YOUR_SIGN_KEY"));
        requestBaseMap.remove("S-PID");
        requestBaseMap.remove("S-PPID");
        requestBaseMap.remove("S-CID");
        return requestBaseMap;
    }

    protected final Map<String, Object> getSignMapWithAppKey(Map<String, Object> requestBaseMap, String appKey) {
        // Unlike getSignMap, this signs with the caller's key and keeps the S-PID, S-PPID and
        // S-CID entries in the result.
        requestBaseMap.put("sig", sig = SignUtil.sign(requestBaseMap, appKey));
        return requestBaseMap;
    }

    /**
     * 获取基础请求参数MAP
     *
     * @return MAP对象
     */
    public final Map<String, Object> getBaseMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("appid", appid);
        map.put("flyer", flyer);
        // log_user_id is added only for a non-empty user id, whereas S-PID below is always put,
        // even when the id is empty or null.
        if (!TextUtils.isEmpty(UserManager2.getInstance().getUserId())) {
            map.put("log_user_id", UserManager2.getInstance().getUserId());
        }
        map.put("S-PID", UserManager2.getInstance().getUserId());
        map.put("S-PPID", UserManager2.getInstance().getPpid());
        map.put("S-CID", CidManager.getStoredCid());

        map.put("app_key_vs", app_key_vs);
        return map;
    }
}
