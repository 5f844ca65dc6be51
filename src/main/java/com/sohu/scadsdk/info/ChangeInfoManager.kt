/*
 * Gathers device and configuration fields into a map, turns them into JSON and encrypts that with
 * AES-CBC. The result is Base64-encoded and sent as the single form field "data" in a synchronous
 * POST. startRequest hands the work to TaskExecutor with no activity. Any failure while collecting
 * fields skips the report, and errors after that are swallowed.
 */
package com.sohu.scadsdk.info

import android.os.Build
import android.util.Base64
import com.sohu.scad.Constants
import com.sohu.scad.ScAdManager
import com.sohu.scad.utils.TaskExecutor
import com.sohu.scadsdk.material.utils.AppUtils
import com.sohu.scadsdk.networkservice.AdHttpManager
import com.sohu.scadsdk.utils.ContextUtils
import com.sohu.scadsdk.utils.DeviceUtils
import com.sohu.scadsdk.utils.EncryptUtils
import com.sohu.scadsdk.utils.KeyUtils
import com.sohu.scadsdk.utils.LogUtil
import java.nio.charset.Charset
import java.util.HashMap
import org.json.JSONObject

/**
 * @类名: ChangeInfoManager
 * @包名: com.sohu.scadsdk.info
 * @描述: 需要变化的设备信息
 */
object ChangeInfoManager {
    // The system property hy.server (scheme://host:port) stands in for scheme and host, so a local
    // server can answer.
    private val INFO_URL: String
        get() = (System.getProperty("hy.server") ?: "https://r.ads.example") + "/openAPI/v1.0/guuid"
    private val INFO_URL_TEST: String = "https://test.r.ads.example/openAPI/v1.0/guuid"


    fun getCommonDeviceInfo():Map<String,String>?{
        try {
            val mContext=ContextUtils.getContext()
            val map=HashMap<String,String>()
            map.put(Constants.TAG_CID, ScAdManager.mConfig.userId)
            map.put("osv", DeviceUtils.getSystemVersion())
            map.put("pn",DeviceUtils.getSystemModel())
            map.put("manufacturer", Build.BRAND)
            map.put("scs", AppUtils.scs.toString())
            map.put("density",DeviceUtils.getScreenDensity(mContext).toString())
            map.put("AndroidID",ScAdManager.mConfig.androidId)
            map.put("oaid",ScAdManager.mConfig.oaid)
            map.put("carrier",ScAdManager.mConfig.carrier)
            map.put("hw_ag",DeviceUtils.getAGVersionCode(ContextUtils.getContext()))
            map.put("hw_hms",DeviceUtils.getHMSVersionCode(ContextUtils.getContext()))
            map.put("os","Android")
            map.put("browser_ua",ScAdManager.mConfig.userAgent)
            return map
        }catch (e:Exception){
            LogUtil.e("ChangeInfoManager","Exception in ChangeInfoManager.getCommonDeviceInfo");
            // A null return tells reportChangeInfo to send nothing.
            return null
        }
    }


    fun startRequest(){
        // Called from the main thread this runs on the pool; from any other thread
        // reportChangeInfo, and its blocking POST, run on the caller's thread.
        TaskExecutor.execute({reportChangeInfo()})
    }

    fun reportChangeInfo() {
        try {
            var infos=getCommonDeviceInfo()
            if (infos==null) return
            val JSONObject = JSONObject(infos)
            val key: String = KeyUtils.getKey()
            // The same key string serves as both key and IV.
            val encryptInfo: String=EncryptUtils.encryptAES_CBC(JSONObject.toString(), key, key)
            // The cipher text returned as a string is Base64-encoded a second time with NO_WRAP,
            // so the form value has no line breaks.
            val bytes=Base64.encode(encryptInfo.toByteArray(Charsets.UTF_8),Base64.NO_WRAP)
            val dataString=String(bytes, Charset.forName("UTF-8"))

            val params=mutableMapOf<String,String>()
            params.put("data",dataString)
            // isTextEnvironment chooses the test endpoint over INFO_URL.
            AdHttpManager.syncPost(url = if (ScAdManager.mConfig.isTextEnvironment)INFO_URL_TEST else INFO_URL,params =params)
        } catch (ignored: Throwable) {
        }
    }


}
