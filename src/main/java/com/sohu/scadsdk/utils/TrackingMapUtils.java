/*
 * Edits a tracking request's parameter map in place: addExtMap merges extra entries into it, and
 * removeParam deletes a fixed set of keys from it. Both return nothing and do nothing for a null
 * map. The class is a singleton reached through INSTANCE and keeps no mutable state, so the calls
 * can be made in any order.
 */
package com.sohu.scadsdk.utils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 上报请求时额外追加参数与移除多余参数的相关方法统一在这里管理。
 */
public final class TrackingMapUtils {

    @NotNull
    private static final String TAG_BUILD_VERSION = "build_version"; //build 版本号

    @NotNull
    private static final String TAG_LOGIN_PID = "login_pid"; //登录者 pid

    /**
     * The only instance; the private constructor below prevents any other from being made.
     */
    @NotNull
    public static final TrackingMapUtils INSTANCE = new TrackingMapUtils();

    private TrackingMapUtils() {
    }

    /**
     * 额外追加的上报参数，目前为空
     */
    @NotNull
    private final Map<String, String> getExtTrackingMap() {
        // A new empty map is built on each call, so addExtMap currently merges no entries.
        return new LinkedHashMap<>();
    }

    /**
     * 为外部上报请求追加上固定的参数
     */
    public final void addExtMap(@Nullable Map<String, String> parameters) {
        if (parameters == null) {
            return;
        }
        // Any Throwable from putAll is swallowed, for example an UnsupportedOperationException
        // from a read-only map, so callers never see a failure here.
        try {
            parameters.putAll(TrackingMapUtils.INSTANCE.getExtTrackingMap());
        } catch (Throwable e) {
            // 失败时忽略，与 runCatching 相同
        }
    }

    /**
     * 移除多余的上报参数
     */
    public final void removeParam(@Nullable Map<String, String> param) {
        if (param == null) {
            return;
        }
        // Map.remove skips absent keys without error, so the same map can be passed more than
        // once.
        param.remove("adp_type");
        param.remove("latitude");
        param.remove("longitude");
        param.remove("openudid");
        param.remove("adsid");
        param.remove("adps");
        param.remove("adsrc");
        param.remove("device");
        param.remove("container");
        param.remove("osv");
        param.remove("pn");
        param.remove("manufacturer");
        param.remove("scs");
        param.remove("density");
        param.remove("mac");
        param.remove("imei");
        param.remove("imsi");
        param.remove("AndroidID");
        param.remove("oaid");
        param.remove("carrier");
        param.remove("ssid");
        param.remove("bssid");
        param.remove("hw_ag");
        param.remove("hw_hms");
    }

}
