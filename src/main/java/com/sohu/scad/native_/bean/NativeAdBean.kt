/*
 * Turns an ad server's JSON reply into ad fields, then merges those fields with the request
 * parameters into a tracking map. The load, show, click, close and custom-event methods send that
 * map through ScAdManager.getTracking(). parse must run first, because before it the map is empty
 * and error keeps its default. Every report shares one mTrackingMap. Keys that belong to a single
 * report (clicktype, status, ac) are added just before the send and removed afterwards.
 * getAdIdentify builds a trimmed display label from the advertiser and DSP fields.
 */
package com.sohu.scad.native_.bean

import com.sohu.scad.ScAdManager
import com.sohu.scad.utils.ParseUtils
import com.sohu.scadsdk.utils.UnConfusion
import org.json.JSONObject

class NativeAdBean : UnConfusion {
    /**
     * parse sets this to 1 when the key is missing. A value of 2 makes getAdIdentify show the
     * advertiser alone.
     */
    var adstyle = 0

    var mTitle = ""
    var mAdvertiser = ""
    var mDspSource = ""
    /**
     * Counts adShow calls, starting at 0. It is incremented before each report, so the first show
     * reports ac=1.
     */
    private var ac = 0
    var isNeedAc = true
    var mPictureUrl = ""
    /**
     * Falls back to mBackupUrl when no click URL was parsed. For example, a click URL of "" and a
     * backup of "b" returns "b".
     */
    var mClickUrl = ""
        get() = if (field.isNotEmpty()) field else mBackupUrl
    var mBackupUrl = ""

    var clickArea = 0f
    var slideDistance: IntArray? = null
    var clickTipsSize = 1
    var clickTips: String = ""
    var dayBackColor: String = ""

    var mZipUrlRes: AdResource? = null
    var mLoadingPicRes: AdResource? = null
    var mLoadingVideoRes: AdResource? = null


    var itemspaceid = ""
    var viewmonitor = ""
    var span = ""
    var offline = 0L

    /**
     * "1" marks an empty ad, so a bean that was never parsed counts as empty. parse uses
     * optString, so a reply without "error" stores "" and is not treated as empty.
     */
    var error = "1"
    private var isFullScreen = false

    var form = ""
    var deeplink = 1

    var impId: String = ""
    var adid: String = ""

    var resource: AdResource? = null

    /**
     * Entries are only added or overwritten here, never cleared. Parsing twice therefore keeps
     * keys from the first reply that the second reply lacks.
     */
    var mTrackingMap = HashMap<String, String>()

    // 状态
    var mAdStateBean = AdStateBean()

    var mStaticDataBean: StaticDataBean? = null

    var mVoiceSwitch = true

    /**
     * Request parameters are copied first, so ad fields with the same key override them. span is
     * added only when non-empty, and delay_time defaults to "0".
     */
    private fun createTrackingMap(requestParams: Map<String, String>, jsonObject: JSONObject) {
        val map = HashMap(requestParams)
        map["itemspaceid"] = itemspaceid
        map["impid"] = impId
        map["viewmonitor"] = viewmonitor
        if (span.isNotEmpty()) {
            map["span"] = span
        }
        map["ext"] = jsonObject.optString("ext")
        map["delay_time"] = jsonObject.optLong("delay_time", 0).toString()

        mTrackingMap.putAll(map)
    }

    /**
     * Any exception is swallowed. Fields assigned before the failure keep their new values, and
     * the later static-data and tracking-map steps are skipped. getJSONObject throws if "special"
     * or "dict" is not an object.
     */
    private fun parse(requestMap: Map<String, String>, jsonObject: JSONObject?) {
        try {
            if (jsonObject != null) {
                itemspaceid = jsonObject.optString("itemspaceid")
                viewmonitor = jsonObject.optString("viewmonitor")
                span = jsonObject.optString("span")
                error = jsonObject.optString("error")
                form = jsonObject.optString("form")
                impId = jsonObject.optString("impressionid")
                adid = jsonObject.optString("adid")
                deeplink = jsonObject.optInt("deeplink", 1)
                adstyle = jsonObject.optInt("adstyle", 1)
                mDspSource = jsonObject.optString("dsp_source")
                offline = jsonObject.optLong("offline", 0) * 1000 //时间单位 秒->毫秒
                clickTipsSize = jsonObject.optInt("click_tips_size", 1)
                clickTips = jsonObject.optString("click_tips", "")
                dayBackColor = jsonObject.optString("button_color", "")
                slideDistance = ParseUtils.getSlideDistance(jsonObject.optString("sliding_distance"))
                clickArea = ParseUtils.toFloat(jsonObject.optString("click_area", "0"))
                if (jsonObject.has("special")) {
                    val specialObj = jsonObject.getJSONObject("special")
                    if (specialObj.has("dict")) {
                        val dictObject = specialObj.getJSONObject("dict")
                        mTitle =
                            AdResource.getDataByName(jsonObject, dictObject, "title")
                        mPictureUrl = AdResource.getDataByName(
                            jsonObject,
                            dictObject,
                            "picture"
                        )
                        mAdvertiser = AdResource.getDataByName(
                            jsonObject,
                            dictObject,
                            "advertiser"
                        )

                        mBackupUrl = AdResource.getDataByName(
                            jsonObject,
                            dictObject,
                            "backup_url"
                        )
                        // Unlike the dict fields, resource is looked up on the top-level object
                        // only.
                        resource = AdResource.getResourceByName(jsonObject, "resource")

                        mLoadingVideoRes = AdResource.getResourceByName(
                            jsonObject,
                            dictObject,
                            "loading_video"
                        )
                        mLoadingPicRes = AdResource.getResourceByName(
                            jsonObject,
                            dictObject,
                            "loading_pic"
                        )
                        mZipUrlRes = AdResource.getResourceByName(
                            jsonObject,
                            dictObject,
                            "zip_url"
                        )
                        // A missing resource yields "", which makes the getter return the backup
                        // URL.
                        mClickUrl = resource?.click ?: ""
                        // Only the exact value "0" turns sound off; any other value leaves it on.
                        mVoiceSwitch = AdResource.getDataByName(
                            jsonObject,
                            dictObject,
                            "voice_switch"
                        ) != "0"
                    }
                }

                // These run after the field assignments because createTrackingMap reads
                // itemspaceid, impId, viewmonitor and span.
                parseStaticData(jsonObject)

                createTrackingMap(requestMap, jsonObject)
            }
        } catch (ignored: Throwable) {
        }
    }

    private fun parseStaticData(jsonObject: JSONObject) {
        val staticDataBean = StaticDataBean(jsonObject)
        mStaticDataBean = staticDataBean
        mAdStateBean.firstMode = staticDataBean.mode
    }

    /**
     * A null string leaves the bean unchanged, and malformed JSON is ignored the same way.
     */
    fun parse(requestMap: Map<String, String>, resultStr: String?) {
        if (resultStr == null) {
            return
        }
        try {
            val jsonObject = JSONObject(resultStr)
            parse(requestMap, jsonObject)
        } catch (ignored: Throwable) {
        }
    }

    /**
     * -1 means no click type is sent. adClick(3) sends clicktype "3" for this one report only, and
     * the removal keeps it out of later events.
     */
    fun adClick(clickType: Int = -1) {
        if (clickType != -1) {
            mTrackingMap["clicktype"] = "" + clickType
        }
        ScAdManager.getTracking()
            ?.exposeClick(mTrackingMap, resource?.clickImps)
        mTrackingMap.remove("clicktype")
    }

    fun adClose() {
        ScAdManager.getTracking()?.exposeClose(mTrackingMap)
    }

    /**
     * status "0" flags an empty ad. It is removed otherwise so a flag from an earlier empty state
     * is not re-sent.
     */
    fun adLoad() {
        try {
            if (isEmptyAd) {
                mTrackingMap["status"] = "0"
            } else {
                mTrackingMap.remove("status")
            }
            ScAdManager.getTracking()
                ?.exposeLoad(mTrackingMap, getImps())
        } catch (ignored: Throwable) {
        }
    }

    /**
     * ac grows even for empty ads but is sent only for non-empty ones when isNeedAc is set. For
     * example, an empty show followed by a filled one reports ac=2 on the second call.
     */
    fun adShow() {
        try {
            ac++
            if (isEmptyAd) {
                mTrackingMap["status"] = "0"
            } else {
                if (isNeedAc) {
                    mTrackingMap["ac"] = "" + ac
                }
                mTrackingMap.remove("status")
            }
            ScAdManager.getTracking()
                ?.exposeShow(mTrackingMap, getImps())
            mTrackingMap.remove("ac")
        } catch (ignored: Throwable) {
        }
    }

    /**
     * The trim loop drops leading and trailing characters at or below ' '. With adstyle 1,
     * isInOrder true, an empty DSP source and advertiser "X", the result is "广告  X". An empty
     * label gives end = -1, so the loop never runs and "" is returned.
     */
    fun getAdIdentify(isInOrder: Boolean = true): String {
        val ret =
            if (adstyle == 2) {
                mAdvertiser
            } else if (isInOrder) {
                "${mDspSource}广告  " + mAdvertiser
            } else {
                mAdvertiser + mDspSource + " 广告"
            }
        val length: Int = ret.length
        var start = 0
        var end = length - 1
        var startStatus = false
        // It first moves start past blanks. Once it finds a non-blank character it only moves end
        // backwards. A label made only of blanks pushes start past end and yields "".
        while (start <= end) {
            var c: Char
            if (startStatus) {
                c = ret[end]
                if (c <= ' ') {
                    end--
                } else {
                    break
                }
            } else {
                c = ret[start]
                if (c <= ' ') {
                    start++
                } else {
                    startStatus = true
                }
            }
        }
        return ret.subSequence(start, end + 1).toString()
    }


    val isEmptyAd: Boolean
        get() = "1" == error

    /**
     * Returns null when no resource was parsed.
     */
    fun getImps(): List<String>? {
        return resource?.imps
    }

    /**
     * Checks for the substring in form, so "fullscreen_video" counts as full screen.
     */
    fun isFullScreen(): Boolean {
        return form.contains("fullscreen")
    }

    /**
     * When extMap is given, the tracking entries are copied into the caller's map, overwriting
     * keys it shares, and that map is sent instead.
     */
    fun onEvent(eventId: Int = 0, extMap: MutableMap<String, String>? = null) {
        if (extMap != null) {
            extMap.putAll(mTrackingMap)
            ScAdManager.getTracking()?.onEvent("" + eventId, extMap)
        } else
            ScAdManager.getTracking()?.onEvent("" + eventId, mTrackingMap)
    }

    fun setFullScreen(value: Boolean) {
        isFullScreen = value
    }

    override fun toString(): String {
        return "广告内容如下:(mTitle='$mTitle', impId='$impId', adid='$adid')"
    }
}
