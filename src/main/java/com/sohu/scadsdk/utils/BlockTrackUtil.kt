/*
 * Decides whether a tracking report must be held back, from delay flags and an expiry window
 * attached to the tracking data. Third-party data carries them as JSON in extend, other data as
 * query parameters of its URL, where the window sits in a URL-encoded, tab-separated span
 * parameter read by parseSpan. Both paths end in the four-argument shouldBlockTrack, which blocks
 * only when a flag is "1" and the window is 0 days or the delivery time is older than the window.
 * An exception while reading the data leads to no blocking.
 */
package com.sohu.scadsdk.utils

import android.net.Uri
import com.sohu.scadsdk.tracking.TrackingData
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import org.json.JSONObject

class BlockTrackUtil {
    companion object {

        const val SPAN_KEY_EXPIRE = "delay_report_ttl"   // ttl 过期时间   单位天
        const val SPAN_KEY_DELIVERY = "tt2"  // 投放时间

        const val KEY_EXTEND = "extend"

        /**
         * 是否需要拦截上报
         */

        @JvmStatic
        fun shouldBlockTrack(data: TrackingData,isFromCache:Boolean):Boolean{
            try {
                var delayTrack = "0"
                var appDelayTrack = "0"
                // -1 and 0 stand for no window, which never blocks.
                var spanPair = Pair(-1,0L)
                if (data.isThird){
                    val extend = data.extend
                    val json = JSONObject(extend)
                    // A report from cache counts as delayed whatever the JSON delaytrack says.
                    delayTrack = if (isFromCache) "1" else json.optString("delaytrack","0")
                    appDelayTrack = json.optString("appdelaytrack","0")
                    val delayReportTtl = json.optInt("delay_report_ttl",-1)
                    val tt2 = json.optLong("tt2",0)
                    spanPair = Pair(delayReportTtl,tt2)
                }else{
                    val url = data.url
                    delayTrack = getParameterFromUrl(url,"delaytrack","0")
                    appDelayTrack = getParameterFromUrl(url,"appdelaytrack","0")
                    spanPair = parseSpan(getParameterFromUrl(url,"span",""))
                }
                LogUtil.d("-------校验1111 "+data.url)
                return shouldBlockTrack(delayTrack,appDelayTrack,spanPair.first,spanPair.second)
            }catch (e:Exception){
                LogUtil.d("发生异常"+e.message)
                e.printStackTrace()
            }
            LogUtil.d("-------校验2222 "+data.url)
            return false
        }

        /**
         * 解析SPAN=k1=v1&k2=v2&k3=v3  (k1=v1\tk2=v2\tk3=v3)
         * 格式化 SPAN 然后获取 delay_report_ttl和tt2
         */
        @JvmStatic
        @Throws(UnsupportedEncodingException::class)
         fun parseSpan(spanStr: String?): Pair<Int, Long> {
            if (spanStr.isNullOrEmpty()) return Pair(-1, 0L)
            val span = URLDecoder.decode(spanStr, "UTF-8")
            val keyDelay = SPAN_KEY_EXPIRE
            val keyDelivery = SPAN_KEY_DELIVERY
            var deliveryTime = 0L
            var ttl = -1
            // Example: delay_report_ttl=3 and tt2=5000 separated by a tab give Pair(3, 5000); keys
            // match by prefix, and a value that does not parse resets that field to its default.
            span.split("\t").forEach {
                when {
                    it.startsWith(keyDelay) -> {
                        val ret = it.split("=");
                        if (ret.size > 1) ttl =
                            ret[1].toIntOrNull() ?: -1
                    }
                    it.startsWith(keyDelivery) -> {
                        val ret = it.split("=")
                        if (ret.size > 1) deliveryTime =
                            ret[1].toLongOrNull() ?: 0L
                    }
                }
            }
            return Pair(ttl, deliveryTime)
        }

        @JvmStatic
        fun shouldBlockTrack(
            delayTrack: String,
            appDelayTrack: String,
            expireDay: Int = -1,
            deliveryTime: Long = 0L):Boolean{
            // Flag values other than "0" and "1" reach the final not-blocking return.
            if ("0" == delayTrack && "0" == appDelayTrack) {
                LogUtil.d("delayTrack appDelayTrack都是0，正常上报")
                return false //都为0，正常上报
            }

            if ("1" == delayTrack || "1" == appDelayTrack) { //其中存在1，是延时上报
                if (expireDay == -1) {
                    LogUtil.d("expireDay==-1,不拦截")
                    return false
                } else if (expireDay == 0) {
                    LogUtil.d("expireDay==0,全拦截")
                    return true
                } else {
                    val curTime = System.currentTimeMillis()
                    val deliveryTimeSpan = curTime - deliveryTime
                    // Example: a 3-day window is 259200000 ms, so a tt2 four days back blocks; tt2
                    // is read as epoch milliseconds, so a missing tt2 of 0 makes nearly any
                    // positive window count as expired.
                    if (deliveryTimeSpan > expireDay * 24 * 3600 * 1000L) {
                        LogUtil.d("过期了,拦截.tt2 is $deliveryTime  ttl是$expireDay 时间差是 is $deliveryTimeSpan")
                        return true
                    }
                }
            }
            LogUtil.d("默认不拦截")
            return false
        }

        @JvmStatic
        fun getParameterFromUrl(url: String?, key: String, defaultRes: String): String {
            // A null URL, an absent key or any parse failure yields defaultRes.
            return runCatching {
                url?.let {
                    val urls = Uri.parse(it)
                    val res = urls.getQueryParameter(key)
                    res ?: defaultRes
                } ?: defaultRes
            }.getOrDefault(defaultRes)
        }
    }
}
