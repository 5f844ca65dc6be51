/*
 * Edits tracking parameter maps in place: one call merges extra entries built by a private helper,
 * the other strips a fixed set of device, location and identifier keys. Both accept null and do
 * nothing then.
 */
package com.sohu.scadsdk.utils

object TrackingMapUtils {
    private const val TAG_LOGIN_PID = "login_pid"
    private const val TAG_BUILD_VERSION = "build_version"


    /**
     * 获取额外参数
     */
    private fun getExtTrackingMap(): Map<String, String> {
        val extMap = mutableMapOf<String, String>()
        return extMap
    }

    /**
     * 添加扩展字段
     * @param param
     */
    fun addExtMap(param: MutableMap<String?, String?>?) {
        try {
            // putAll overwrites any keys already present; a null param is skipped, and exceptions
            // such as those from a read-only map are swallowed.
            param?.putAll(getExtTrackingMap())
        } catch (e: Throwable) {
            // ignore
        }
    }


    fun removeParam(params: MutableMap<String?, String?>?) {
        if (null == params) {
            return
        }
        // Removes keys from the caller's map in place; keys that are absent are ignored.
        params.remove("adp_type")
        params.remove("latitude")
        params.remove("longitude")
        params.remove("openudid")
        params.remove("adsid")
        params.remove("adps")
        params.remove("adsrc")
        params.remove("device")
        params.remove("container")
        params.remove("osv")
        params.remove("pn")
        params.remove("manufacturer")
        params.remove("scs")
        params.remove("density")
        params.remove("mac")
        params.remove("imei")
        params.remove("imsi")
        params.remove("AndroidID")
        params.remove("oaid")
        params.remove("carrier")
        params.remove("ssid")
        params.remove("bssid")
        params.remove("hw_ag")
        params.remove("hw_hms")
    }
}
