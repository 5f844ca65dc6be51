/*
 * Holds one parsed ad resource: its content string, click URL, size, md5 and five optional lists
 * of tracking URLs. The companion builds instances from org.json objects. getResourceByName finds
 * the resource object either directly under a key, or indirectly through a response field whose
 * value names the key inside the ad object. Every lookup path returns an AdResource, empty when
 * the object is absent or parsing throws, so callers never get null.
 */
package com.sohu.scad.native_.bean

import com.sohu.framework.encrypt.MD5
import org.json.JSONArray
import org.json.JSONObject

/**
 * 广告资源
 * 存着广告的地址
 */
class AdResource {

    var height = 0
    var data = ""
    var width = 0
    var click = ""
    // md5为空时由data计算
    var md5 = ""
        get() {
            // An empty md5 is computed from the current data and cached, so later changes to data
            // no longer affect it.
            if (field.isEmpty()) {
                field = MD5.encode(data)
            }
            return field
        }
    var imps: List<String>? = null
    var clickImps: List<String>? = null
    var videoStartImps: List<String>? = null
    var videoContinueImps: List<String>? = null
    var videoCompletedImps: List<String>? = null

    companion object {
        /**
         * 吊吊广告资源 解析
         */
        fun getDataByName(ad: JSONObject, response: JSONObject?, key: String): String {
            // Returns the resolved resource's data, or "" when nothing matched.
            return getAdResourceSafe(getResourceByName(ad, response, key))
        }

        fun getAdResourceSafe(adResource: AdResource?): String {
            return adResource?.data ?: ""
        }

        fun getResourceByName(
            ad: JSONObject,
            response: JSONObject?,
            key: String
        ): AdResource {
            return try {
                if (response != null) {
                    // This is an indirect lookup: with response {"pic":"r1"} and key "pic", the
                    // resource is read from ad["r1"].
                    val adFile = ad.optJSONObject(response.optString(key))
                    if (adFile != null) {
                        return parseResource(adFile)
                    }
                }
                AdResource()
            } catch (e: Throwable) {
                AdResource()
            }
        }

        fun parseTracking(obj: JSONObject?, trackingKey: String): List<String>? {
            if (obj != null) {
                val array = obj.optJSONArray(trackingKey)
                // A missing or empty array yields null rather than an empty list.
                if (array != null && array.length() > 0) {
                    val urlList: MutableList<String> =
                        ArrayList()
                    for (i in 0 until array.length()) {
                        val imp = array.optString(i)
                        urlList.add(imp)
                    }
                    return urlList
                }
            }
            return null
        }

        fun parseResource(obj: JSONObject?, key: String): AdResource {
            val adFile = AdResource()
            if (obj != null) {
                try {
                    // optString returns "" for an absent key, so data and click default to empty.
                    adFile.data = obj.optString(key)
                    adFile.click = obj.optString("click")
                    adFile.imps = parseTracking(obj, "imp")
                    adFile.clickImps = parseTracking(obj, "click_imp")
                    adFile.videoStartImps = parseTracking(obj, "tracking_imp")
                    adFile.videoContinueImps =
                        parseTracking(obj, "tracking_imp_breakpoint")
                    adFile.videoCompletedImps = parseTracking(obj, "tracking_imp_end")
                    // An absent "md5" stores "", so the getter falls back to hashing data.
                    adFile.md5 = obj.optString("md5")
                    adFile.width = obj.optInt("width")
                    adFile.height = obj.optInt("height")
                } catch (e: Throwable) {
                }
            }
            return adFile
        }

        fun getResourceByName(ad: JSONObject, key: String): AdResource {
            val adfile = ad.optJSONObject(key)
            if (adfile != null) {
                return parseResource(adfile)
            }
            return AdResource()
        }
        fun parseResource(obj: JSONObject): AdResource {
            // Resource content is read from the "adcode" field by default.
            return parseResource(obj, "adcode")
        }

    }

}
