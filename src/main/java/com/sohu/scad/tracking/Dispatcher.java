/*
 * Turns one tracking call into network requests: the public dispatch methods copy the caller's
 * parameter map, decide whether third-party URLs go along, and hand the copy to dispatch with a
 * UrlMaker type. dispatch strips the delay_time key, cleans and extends the map through
 * TrackingMapUtils, and schedules dispatchMain on ThreadManager after that delay. dispatchMain
 * builds one extend JSON string, sends each third-party URL with it, then builds and sends the
 * SCAD URL, all through TrackingManager via send. Callbacks defined here supply replacement
 * parameters for failed SCAD requests and for cached uploads.
 */
package com.sohu.scad.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.scad.Constants;
import com.sohu.scadsdk.tracking.ThreadManager;
import com.sohu.scadsdk.tracking.TrackingCallBack;
import com.sohu.scadsdk.tracking.TrackingData;
import com.sohu.scadsdk.tracking.TrackingError;
import com.sohu.scadsdk.tracking.TrackingManager;
import com.sohu.scadsdk.utils.BlockTrackUtil;
import com.sohu.scadsdk.utils.EmptyUtils;
import com.sohu.scadsdk.utils.LogUtil;
import com.sohu.scadsdk.utils.TrackingMapUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报分发类
 *
 */
class Dispatcher {
    /**
     * Used only to build the SCAD URL's common device parameters in UrlMaker.
     */
    private Context mContext;

    public Dispatcher(Context context) {
        mContext = context;
    }

    /**
     * 分发上报
     *
     * @param scAdUrl
     * @param thirdPartTracker
     * @param type             上报类型
     */
    private void dispatch(final Map<String, String> scAdUrl, final List<String> thirdPartTracker, final UrlMaker.Type type) {
        // Example: {delay_time=3000} is scheduled with 3000, while {delay_time=3000, fail=1} is
        // scheduled with 0. A non-numeric delay_time makes Long.parseLong throw out of this method
        // before anything is scheduled.
        long delay = 0;
        if (scAdUrl.containsKey("delay_time")) {
            // 上报失败时不延迟
            if (scAdUrl.containsKey("fail") && "1".equals(scAdUrl.get("fail"))) {
                delay = 0;
            } else {
                delay = Long.parseLong(scAdUrl.get("delay_time"));
            }
            // Removed so the delay never appears as a query parameter on the generated URL.
            scAdUrl.remove("delay_time");
        }
        // 删除和上报无关的参数
        TrackingMapUtils.INSTANCE.removeParam(scAdUrl);
        // 增加ext中的字段数据
        TrackingMapUtils.INSTANCE.addExtMap(scAdUrl);
        if (delay != 0) {
            LogUtil.e("Dispatcher", "延迟上报时间--->" + delay);
        }
        // event 事件不延迟
        long realDelay = delay;
        // For events, delay_time is still removed and the log above still prints, but scheduling
        // ignores the delay.
        if (type == UrlMaker.Type.TYPE_EVENT) {
            realDelay = 0;
        }

        // The lambda captures the map and reads it only when the scheduled task runs, which is why
        // the public methods hand over a copy rather than the caller's map.
        ThreadManager.getInstance().schedule(() -> dispatchMain(scAdUrl, thirdPartTracker, type), realDelay);
    }

    /**
     * 分发主逻辑
     *
     * @param scAdUrl
     * @param thirdPartTracker
     * @param type             上报类型
     */
    public void dispatchMain(final Map<String, String> scAdUrl, final List<String> thirdPartTracker, final UrlMaker.Type type) {
        // Taken when the task runs, so the SCAD timetag marks the actual send rather than the
        // original call, even after a delay.
        final long timeTag = System.currentTimeMillis();
        try {
            LogUtil.d("实时上报开始...");
            // 三方参数拼接扩展字段
            final String extend = getExtendJson(scAdUrl).toString();
            //发送所有三方
            dispatch3rdTracking(thirdPartTracker, extend);
            //发送SCAD
            dispatchScAdTracking(scAdUrl, type, timeTag);
            LogUtil.d("实时上报结束...");
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    /**
     * 请求第三方上报url
     *
     * @param thirdPartTracker 三方曝光URL
     * @param extend           三方参数拼接扩展字段
     */
    private void dispatch3rdTracking(List<String> thirdPartTracker, String extend) {
        if (thirdPartTracker != null && !thirdPartTracker.isEmpty()) {
            for (String url : thirdPartTracker) {
                if (!TextUtils.isEmpty(url)) {
                    LogUtil.d("原始上报Url：" + url);
                    TrackingData trackingData = new TrackingData();
                    trackingData.isThird = true;

                    // URLs carrying either SDK impression prefix from UrlMaker are skipped and
                    // never sent.
                    if (url.startsWith(UrlMaker.PREFIX_AD_MASTER) || url.startsWith(UrlMaker.PREFIX_MIAOZHEN)) {
                        continue;
                    }

                    trackingData.url = url;
                    // Every kept URL carries the same extend string, which send passes on as the
                    // extend parameter.
                    trackingData.setExtend(extend);
                    LogUtil.d("生成 Url：" + trackingData.url);
                    send(trackingData);
                }
            }
        }
    }

    /**
     * 请求SCAD上报
     *
     * @param scAdUrl SCAD
     * @param type    请求类型
     * @param timeTag 当前时间戳
     */
    private void dispatchScAdTracking(Map<String, String> scAdUrl, UrlMaker.Type type, long timeTag) {
        // makeScAdUrl also edits this map, flattening ext and removing keys; it runs only after
        // getExtendJson has already read the map.
        TrackingData scAdTrackingData = new TrackingData(UrlMaker.makeScAdUrl(mContext, scAdUrl, type, timeTag));
        scAdTrackingData.isThird = false;
        LogUtil.d("生成SCAD上报Url：" + scAdTrackingData.url);
        send(scAdTrackingData);
    }

    /**
     * 获取三方扩展字段JSON
     *
     * @param scAdUrl
     * @return
     */
    private JSONObject getExtendJson(Map<String, String> scAdUrl) {
        // Example: if span parses to (30, 500) and delaytrack is 1, the result is
        // {"delaytrack":"1","delay_report_ttl":30,"tt2":500}. org.json's put with a null value
        // drops the key, so an absent map entry simply leaves its key out. Any exception,
        // including one from parseSpan, yields an empty object, so extend becomes {}.
        try {
            String spanStr = scAdUrl.get("span");
            String delaytrack = scAdUrl.get("delaytrack");
            String appDelayTrack = scAdUrl.get("appdelaytrack");
            Pair<Integer, Long> pair = BlockTrackUtil.parseSpan(spanStr);
            JSONObject object = new JSONObject();
            object.put("delaytrack", delaytrack);
            object.put("appdelaytrack", appDelayTrack);
            object.put("delay_report_ttl", pair.getFirst());
            object.put("tt2", pair.getSecond());
            return object;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * 调sdk上报方法
     *
     * @param data 数据
     */
    private void send(final TrackingData data) {
        // Only third-party requests get extra parameters, a single extend entry; SCAD requests
        // pass null.
        boolean isThird = data.isThird;
        Map<String, String> extParams = null;
        if (isThird) {
            extParams = new HashMap<>();
            extParams.put("extend", data.getExtend());
        }

        TrackingManager.getSDKTracking().tracking(data.url, extParams, isThird, new TrackingCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public Map<String, String> onFailed(String url, boolean isThird, TrackingError errorCode) {
                // Third-party failures return null, so no replacement parameters are supplied for
                // them.
                if (isThird) {
                    return null;
                }
                try {
                    Map<String, String> replaceMap = new HashMap<>();
                    // Only URLs under the SCAD tracking base get an errorcode: 0 for
                    // TrackingError.ERROR_NETWORK and 1 for any other error. Other URLs get an
                    // empty map, and a throw such as one from a null url returns null.
                    if (url.startsWith(Constants.getTrackingUrlWithNotPath())) {
                        if (errorCode == TrackingError.ERROR_NETWORK) {
                            replaceMap.put("errorcode", "0");
                        } else {
                            replaceMap.put("errorcode", "1");
                        }
                    }
                    return replaceMap;
                } catch (Exception e) {
                    LogUtil.e("Dispatcher", "Exception in Dispatcher.onFailed");
                }
                return null;
            }
        });
    }

    // ======================================================================================

    /**
     * 分发曝光事件
     *
     * @param map
     * @param list
     */
    public void dispatchShow(final Map<String, String> map, final List<String> list) {
        // Copied only when non-empty, so the removals and additions in dispatch and UrlMaker leave
        // the caller's map untouched; an empty map is passed on without copying.
        Map<String, String> cloneMap = map;
        if (EmptyUtils.isNotEmpty(map)) {
            cloneMap = new HashMap<>(map);
        }

        String vrptType = getVrptType(cloneMap);

        // Stays 0 when ac is missing or not an integer; the parse error is only logged.
        int vrptAc = 0;
        try {
            if (cloneMap.containsKey("ac")) {
                vrptAc = Integer.valueOf(cloneMap.get("ac"));
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }

        // Third-party URLs go only with vrpttype 1 and ac exactly 1, or with vrpttype 2 and ac of
        // 2 or more. Example: vrpttype 2 with ac 3 sends them, while vrpttype 1 with ac 2, or no
        // ext at all, sends only the SCAD URL.
        if ("1".equalsIgnoreCase(vrptType) && vrptAc == 1) {
            dispatch(cloneMap, list, UrlMaker.Type.TYPE_SHOW);
        } else if ("2".equalsIgnoreCase(vrptType) && vrptAc >= 2) {
            dispatch(cloneMap, list, UrlMaker.Type.TYPE_SHOW);
        } else {
            dispatch(cloneMap, null, UrlMaker.Type.TYPE_SHOW);
        }
    }

    /**
     * 分发点击事件
     *
     * @param scAdUrl
     * @param thirdPartTracker
     */
    public void dispatchClick(Map<String, String> scAdUrl, List<String> thirdPartTracker) {
        Map<String, String> cloneMap = scAdUrl;
        if (EmptyUtils.isNotEmpty(cloneMap)) {
            cloneMap = new HashMap<>(cloneMap);
        }

        dispatch(cloneMap, thirdPartTracker, UrlMaker.Type.TYPE_CLICK);
    }

    /**
     * 分发视频播放事件
     *
     * @param scAdUrl
     * @param thirdPartTracker
     */
    public void dispatchVideoPlay(Map<String, String> scAdUrl, List<String> thirdPartTracker) {
        Map<String, String> cloneMap = scAdUrl;
        if (EmptyUtils.isNotEmpty(cloneMap)) {
            cloneMap = new HashMap<>(cloneMap);
        }

        dispatch(cloneMap, thirdPartTracker, UrlMaker.Type.TYPE_VIDEOPLAY);
    }

    /**
     * 视频恢复播放不需要上报三方
     *
     * @param scAdUrl
     */
    public void dispatchVideoResume(Map<String, String> scAdUrl) {
        // Reported with the play type, so the SCAD path matches a first play; only the absent
        // third-party list sets the two apart here.
        Map<String, String> cloneMap = scAdUrl;
        if (EmptyUtils.isNotEmpty(cloneMap)) {
            cloneMap = new HashMap<>(cloneMap);
        }

        dispatch(cloneMap, null, UrlMaker.Type.TYPE_VIDEOPLAY);
    }

    /**
     * 分发关闭事件
     *
     * @param scAdUrl
     */
    public void dispatchClose(Map<String, String> scAdUrl) {
        Map<String, String> cloneMap = scAdUrl;
        if (EmptyUtils.isNotEmpty(cloneMap)) {
            cloneMap = new HashMap<>(cloneMap);
        }

        dispatch(cloneMap, null, UrlMaker.Type.TYPE_CLOSE);
    }

    /**
     * 分发电话拨打事件
     *
     * @param scAdUrl
     */
    public void dispatchTel(final Map<String, String> scAdUrl, final List<String> list) {
        Map<String, String> cloneMap = scAdUrl;
        if (EmptyUtils.isNotEmpty(cloneMap)) {
            cloneMap = new HashMap<>(cloneMap);
        }

        dispatch(cloneMap, list, UrlMaker.Type.TYPE_TEL);
    }

    /**
     * 分发Deeplink拉起事件
     *
     * @param scAdUrl
     */
    public void dispatchDeeplink(Map<String, String> scAdUrl, List<String> list) {
        Map<String, String> cloneMap = scAdUrl;
        if (EmptyUtils.isNotEmpty(cloneMap)) {
            cloneMap = new HashMap<>(cloneMap);
        }

        dispatch(cloneMap, list, UrlMaker.Type.TYPE_DEEPLINK);
    }

    /**
     * 分发加载事件
     *
     * @param scAdUrl
     */
    public void dispatchLoad(Map<String, String> scAdUrl, List<String> list) {
        Map<String, String> cloneMap = scAdUrl;
        if (EmptyUtils.isNotEmpty(cloneMap)) {
            cloneMap = new HashMap<>(cloneMap);
        }

        String vrptType = getVrptType(cloneMap);

        // With vrpttype 1, the load drops third-party URLs and leaves them to dispatchShow's
        // vrpttype 1 rule; any other value, including none, sends them on load.
        if ("1".equalsIgnoreCase(vrptType)) {
            dispatch(cloneMap, null, UrlMaker.Type.TYPE_LOAD);
        } else {
            dispatch(cloneMap, list, UrlMaker.Type.TYPE_LOAD);
        }
    }

    /**
     * 分发新外投素材曝光
     *
     * @param scAdUrl
     */
    public void dispatchSpriteImpression(Map<String, String> scAdUrl) {
        // Like the other no-charge methods below, never sends third-party URLs.
        Map<String, String> cloneMap = scAdUrl;
        if (EmptyUtils.isNotEmpty(cloneMap)) {
            cloneMap = new HashMap<>(cloneMap);
        }

        dispatch(cloneMap, null, UrlMaker.Type.TYPE_NC_SHOW);
    }

    /**
     * 新外投素材上报不计费广告点击
     *
     * @param scAdUrl
     */
    public void dispatchSpriteClick(Map<String, String> scAdUrl) {
        Map<String, String> cloneMap = scAdUrl;
        if (EmptyUtils.isNotEmpty(cloneMap)) {
            cloneMap = new HashMap<>(cloneMap);
        }

        dispatch(cloneMap, null, UrlMaker.Type.TYPE_NC_CLICK);
    }

    /**
     * 新外投素材上报不计费广告close上报
     *
     * @param scAdUrl
     */
    public void dispatchSpriteClose(Map<String, String> scAdUrl) {
        Map<String, String> cloneMap = scAdUrl;
        if (EmptyUtils.isNotEmpty(cloneMap)) {
            cloneMap = new HashMap<>(cloneMap);
        }

        dispatch(cloneMap, null, UrlMaker.Type.TYPE_NC_CLOSE);
    }

    /**
     * 分发新外投素材上报视频播放不计费广告
     *
     * @param scAdUrl
     */
    public void dispatchNoChargeVideoPlay(Map<String, String> scAdUrl) {
        Map<String, String> cloneMap = scAdUrl;
        if (EmptyUtils.isNotEmpty(cloneMap)) {
            cloneMap = new HashMap<>(cloneMap);
        }

        dispatch(cloneMap, null, UrlMaker.Type.TYPE_NC_VIDEOPLAY);
    }

    /**
     * 分发新外投素材加载事件
     *
     * @param scAdUrl
     */
    public void dispatchSpriteLoad(Map<String, String> scAdUrl) {
        Map<String, String> cloneMap = scAdUrl;
        if (EmptyUtils.isNotEmpty(cloneMap)) {
            cloneMap = new HashMap<>(cloneMap);
        }

        dispatch(cloneMap, null, UrlMaker.Type.TYPE_NC_LOAD);
    }

    /**
     * 分发无广告返回
     *
     * @param scAdUrl
     */
    public void dispatchNoAd(Map<String, String> scAdUrl) {
        Map<String, String> cloneMap = scAdUrl;
        if (EmptyUtils.isNotEmpty(cloneMap)) {
            cloneMap = new HashMap<>(cloneMap);
        }

        // For this type, UrlMaker removes monitorkey and adds status=0.
        dispatch(cloneMap, null, UrlMaker.Type.TYPE_NOAD);
    }

    /**
     * 分发 event 事件
     *
     * @param eventName
     * @param scAdUrl
     */
    public void dispatchEvent(final String eventName, Map<String, String> scAdUrl) {
        try {
            if (EmptyUtils.isNotEmpty(scAdUrl)) {
                scAdUrl = new HashMap<>(scAdUrl);
            }
            // A null map reaches this put uncopied and throws; the catch only logs it, so nothing
            // is sent.
            scAdUrl.put("event", eventName);
            dispatch(scAdUrl, null, UrlMaker.Type.TYPE_EVENT);
        } catch (Exception e) {
            LogUtil.d("Dispatcher", "exception in dispatchEvent()");
        }
    }

    /**
     * 上传缓存的延迟上报数据
     */
    public void uploadCache() {
        // Supplies replacement parameters per cached URL. Third-party URLs get null. SCAD-base
        // URLs get delaytrack=1, unlike the 0 that makeScAdUrl writes on live sends, and
        // delaytimetag set to the upload time. Other URLs get an empty map.
        TrackingManager.getSDKTracking().uploadCache((url, isThird) -> {
            if (isThird) {
                return null;
            }
            Map<String, String> replaceMap = new HashMap<>();
            if (url.startsWith(Constants.getTrackingUrlWithNotPath())) {
                replaceMap.put("delaytrack", "1");
                replaceMap.put("delaytimetag", String.valueOf(System.currentTimeMillis()));
            }
            return replaceMap;
        });
    }

    /**
     * 获取 ext 中的 vrpttype
     *
     * @param map
     * @return
     */
    private String getVrptType(Map<String, String> map) {
        try {
            // Returns an empty string when ext is missing, empty, not JSON, or lacks vrpttype, so
            // callers can compare against "1" and "2" without null checks.
            String ext = map.get("ext");
            if (EmptyUtils.isNotEmpty(ext)) {
                JSONObject extObject = new JSONObject(ext);
                return extObject.optString("vrpttype");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
