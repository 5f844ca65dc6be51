/*
 * Builds the SCAD tracking URL. makeScAdUrl maps a Type to a short path and appends it to the
 * tracking base from Constants. It then merges common device parameters with the caller's map,
 * after addExtParam flattens the ext JSON, applies per-type removals and fixed keys, and writes
 * everything as a query string. All members are static, and the constructor is empty.
 */
package com.sohu.scad.tracking;

import android.content.Context;

import com.sohu.scad.Constants;
import com.sohu.scad.utils.Utils;
import com.sohu.scadsdk.utils.EmptyUtils;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 根据原始上报url拼接生成新的上报URL
 *
 */
class UrlMaker {
    /**
     * SCAD_LOAD and SCAD_NOAD share the path v; the status=0 parameter added for no-ad is what
     * sets them apart in the URL.
     */
    private static final String SCAD_LOAD = "v";
    private static final String SCAD_CLICK = "c";
    private static final String SCAD_SHOW = "av";
    private static final String SCAD_VIDEOPLAY = "vp";
    private static final String SCAD_CLOSE = "close";
    private static final String SCAD_NOAD = "v";
    private static final String SCAD_TEL = "tel";
    private static final String SCAD_DEEPLINK = "dpl";
    private static final String SCAD_NC_LOAD = "ncv";
    private static final String SCAD_NC_CLICK = "ncc";
    private static final String SCAD_NC_SHOW = "ncav";
    private static final String SCAD_NC_VIDEOPLAY = "ncvp";
    private static final String SCAD_NC_CLOSE = "ncclose";
    private static final String SCAD_EVENT = "et";
    /**
     * Checked by Dispatcher, which skips third-party URLs starting with either prefix.
     */
    static final String PREFIX_AD_MASTER = "ADMASTER_SDK_IMP:";
    static final String PREFIX_MIAOZHEN = "MIAOZHEN_SDK_IMP:";


    /**
     * Chosen by each Dispatcher method. Only TYPE_LOAD and TYPE_SHOW keep vrpttype in the query,
     * and only TYPE_NOAD gets status=0 and loses monitorkey.
     */
    public enum Type {
        // 加载
        TYPE_LOAD,
        // 点击
        TYPE_CLICK,
        // 曝光
        TYPE_SHOW,
        // 无广告
        TYPE_NOAD,
        // 视频播放
        TYPE_VIDEOPLAY,
        // 关闭事件
        TYPE_CLOSE,
        // 拨打电话
        TYPE_TEL,
        // deeplink拉起
        TYPE_DEEPLINK,
        // 新外投素材加载
        TYPE_NC_LOAD,
        // 新外投素材不计费广告曝光上报
        TYPE_NC_SHOW,
        // 新外投素材不计费广告点击上报
        TYPE_NC_CLICK,
        // 新外投素材不计费广告close上报
        TYPE_NC_CLOSE,
        // 新外投素材不计费广告视频播放上报
        TYPE_NC_VIDEOPLAY,
        // 事件 et
        TYPE_EVENT
    }

    public UrlMaker() {

    }

    /**
     * 根据原始上报url拼接生成SCAD上报Url
     *
     * @param context 上下文
     * @param params  上报参数
     * @param type    上报类型
     * @param timeTag 当前时间戳
     * @return SCAD上报Url
     */
    public static String makeScAdUrl(Context context, Map<String, String> params, Type type, long timeTag) {
        String url = "";
        try {
            String appendPath = "";

            switch (type) {
                case TYPE_CLICK: {
                    appendPath = SCAD_CLICK;
                    break;
                }

                case TYPE_LOAD:
                case TYPE_NOAD: {
                    appendPath = SCAD_LOAD;
                    break;
                }

                case TYPE_SHOW: {
                    appendPath = SCAD_SHOW;
                    break;
                }

                case TYPE_VIDEOPLAY: {
                    appendPath = SCAD_VIDEOPLAY;
                    break;
                }

                case TYPE_CLOSE: {
                    appendPath = SCAD_CLOSE;
                    break;
                }

                case TYPE_TEL: {
                    appendPath = SCAD_TEL;
                    break;
                }

                case TYPE_DEEPLINK: {
                    appendPath = SCAD_DEEPLINK;
                    break;
                }

                case TYPE_NC_LOAD: {
                    appendPath = SCAD_NC_LOAD;
                    break;
                }

                case TYPE_NC_SHOW: {
                    appendPath = SCAD_NC_SHOW;
                    break;
                }

                case TYPE_NC_CLICK: {
                    appendPath = SCAD_NC_CLICK;
                    break;
                }

                case TYPE_NC_CLOSE: {
                    appendPath = SCAD_NC_CLOSE;
                    break;
                }

                case TYPE_NC_VIDEOPLAY: {
                    appendPath = SCAD_NC_VIDEOPLAY;
                    break;
                }

                case TYPE_EVENT: {
                    appendPath = SCAD_EVENT;
                    break;
                }

                // Every constant has a case above, so this branch yields the bare base URL only if
                // a new constant is added without its own case.
                default: {
                    appendPath = "";
                    break;
                }
            }

            url = Constants.getTrackingUrlWithNotPath() + appendPath;

            // 参数
            Map<String, String> scAdUrl = Utils.INSTANCE.getCommonDeviceInfo(context);
            // Flattens ext before the emptiness check, so a map holding only a non-JSON ext
            // becomes empty here and is reported with error=valuenotmap.
            addExtParam(params);
            if (params != null && !params.isEmpty()) {
                if (type == Type.TYPE_NOAD) {
                    // 无广告场景下，删除 monitorkey 字段
                    params.remove("monitorkey");
                }

                // 删除无关参数
                if (type != Type.TYPE_LOAD && type != Type.TYPE_SHOW) {
                    params.remove("vrpttype");
                }
                // Caller keys override same-named device keys, and every put after this line
                // overrides the caller's keys.
                scAdUrl.putAll(params);
            } else {
                // 参数为空时做一个错误参数的上报
                scAdUrl.put("error", "valuenotmap");
            }

            // 无广告相关参数
            if (type == Type.TYPE_NOAD) {
                scAdUrl.put("status", "0");
            }

            scAdUrl.put("timetag", timeTag + "");
            // Always 0 for live sends; Dispatcher.uploadCache supplies 1 for cached ones.
            scAdUrl.put("delaytrack", "0");

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(url);

            // Uses & when the base already carries a query. Example: entries a=1 and b=2 on path
            // av give av?a=1&b=2&, and the trailing & is then cut. Entry order follows the map's
            // iteration.
            if (url.contains("?")) {
                stringBuilder.append('&');
            } else {
                stringBuilder.append('?');
            }
            // 三方扩展字段不参与URL上报
            scAdUrl.remove("adExtend");

            for (Map.Entry<String, String> entry : scAdUrl.entrySet()) {
                stringBuilder.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }

            url = stringBuilder.toString();
            if (url.endsWith("&")) {
                url = url.substring(0, url.length() - 1);
            }
        } catch (Exception e) {
            // On an exception, the partly built url is returned: empty if the throw came before
            // the base was set, otherwise at least the base plus path.
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 添加额外的ext中的参数
     *
     * @param map
     */
    public static void addExtParam(Map<String, String> map) {
        if (EmptyUtils.isNotEmpty(map)) {
            try {
                // ext is removed before parsing, so invalid JSON drops it silently. Each key of
                // valid JSON is added as a string, overwriting any same-named entry. Example: ext
                // {"vrpttype":"1","k":2} adds vrpttype=1 and k=2.
                String ext = map.remove("ext");
                if (EmptyUtils.isNotEmpty(ext)) {
                    JSONObject extObject = new JSONObject(ext);
                    Iterator<String> iterator = extObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        map.put(key, extObject.optString(key));
                    }
                }
            } catch (Exception e) {
                // ignore ext 必须为json
            }
        }
    }

}
