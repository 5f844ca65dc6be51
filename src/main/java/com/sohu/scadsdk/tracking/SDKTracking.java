/*
 * Sends tracking URLs on a background executor and falls back to the SQLite cache when delivery
 * fails. tracking builds a probe record for the BlockTrackUtil check, then call appends the params
 * into the final URL and hands a fresh record to send. On success send deletes the cached row. On
 * failure it lets the callback rewrite URL parameters and upserts the record. uploadCache later
 * reads every cached record, lets its callback adjust each URL, drops blocked records and resends
 * the rest through send without a callback.
 */
package com.sohu.scadsdk.tracking;

import android.content.Context;

import com.sohu.scadsdk.utils.BlockTrackUtil;
import com.sohu.scadsdk.utils.EmptyUtils;
import com.sohu.scadsdk.utils.LogUtil;
import com.sohu.scadsdk.utils.NetworkUtils;
import com.sohu.scadsdk.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SDKTracking {

    /**
     * The application context, used for connectivity checks and to get the database helper.
     */
    Context mContext;

    public SDKTracking(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * 发起tracking请求
     *
     * @param url      url
     * @param params   url参数
     * @param header   请求头
     * @param isThird  是否是第三方
     * @param extend   扩展字段
     * @param callBack 出错时的回调接口
     */
    private void call(String url, Map<String, String> params, Map<String, String> header, boolean isThird, String extend, TrackingCallBack callBack) {
        // Extend is attached only to third-party records. The headers are whatever the caller
        // passes, and tracking always passes null.
        try {
            String finalUrl = UrlUtils.makeUrlString(url, params);
            TrackingData data = new TrackingData(finalUrl);
            data.isThird = isThird;
            data.headers = header;
            if (isThird) {
                data.setExtend(extend);
            }
            send(data, callBack);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }


    /**
     * 替换缓存url中对应的参数
     *
     * @param url         url
     * @param replaceInfo k-v
     * @return 更新后的url
     */
    private String updateParams(String url, Map<String, String> replaceInfo) {
        // Returns the url unchanged when either the url or the map is empty. Otherwise each key
        // and value is applied in turn through UrlUtils.
        if (EmptyUtils.isEmpty(url) || EmptyUtils.isEmpty(replaceInfo)) return url;
        for (Map.Entry<String, String> entry : replaceInfo.entrySet()) {
            url = UrlUtils.replaceUrlParams(url, entry.getKey(), entry.getValue());
        }
        return url;
    }


    /**
     * 上报tracking数据
     * 上报过程可能遇到多次重定向
     *
     * @param trackingData 上报数据
     * @param callBack     出错时的回调接口
     */
    public void send(TrackingData trackingData, TrackingCallBack callBack) {
        // Runs on the caller's thread and blocks for the whole request, including redirects. A
        // null record or an empty url is ignored.
        try {
            if (trackingData == null || EmptyUtils.isEmpty(trackingData.url))
                return;

            if (NetworkUtils.isConnected(mContext)) {
                TrackingRequest request = new TrackingRequest(trackingData);
                LogUtil.d("上报请求 Url：" + trackingData.url);
                boolean result = request.send();
                if (!result) {
                    if (callBack != null) {
                        Map<String, String> replace = callBack.onFailed(trackingData.url, trackingData.isThird, TrackingError.ERROR_UNKNOW);
                        trackingData.url = updateParams(trackingData.url, replace);
                    }
                    // The retry count rises only on a real request failure and not when offline,
                    // so offline periods do not push a record toward the purge in query.
                    trackingData.updateTimes++;
                    LogUtil.d("上报失败，缓存数据：" + trackingData.toString());
                    SCDBHelper.getInstance(mContext).update(trackingData);
                } else {
                    // A record that came straight from tracking has id -1, so no row is removed.
                    // Only records loaded by query carry real ids.
                    SCDBHelper.getInstance(mContext).delete(trackingData);
                    LogUtil.d("上报成功，删除缓存：" + trackingData.toString());
                }
            } else {
                if (callBack != null) {
                    Map<String, String> replace = callBack.onFailed(trackingData.url, trackingData.isThird, TrackingError.ERROR_NETWORK);
                    trackingData.url = updateParams(trackingData.url, replace);
                }
                SCDBHelper.getInstance(mContext).update(trackingData);
                LogUtil.d("无网络，缓存数据：" + trackingData.toString());
            }
        } catch (Exception e) {
            // The stack trace is not logged, and the record is neither cached nor deleted.
            LogUtil.e("SDKTracking", "Exception in SDKTracking.send 崩溃信息如下", new Object[0]);
            return;
        }
    }

    /**
     * 上报产生的Tracking
     * 封装一个TrackingData对象，区别tracking与第三方监测 @see{TrackingData}
     * 第三方监测时从params中取出extend字段
     *
     * @param url      tracking url
     * @param params   url参数
     * @param isThird  tracking是否是第三方监测
     * @param callBack 出错回调接口
     */
    public void tracking(final String url, final Map<String, String> params, final boolean isThird, final TrackingCallBack callBack) {
        // Queues the work and returns at once. For third-party requests the "extend" entry is
        // removed from the caller's params map, so it is not appended to the URL. Only first-party
        // probes get the url before the block check.
        ThreadManager.getInstance().execute(() -> {
            TrackingData trackingData = new TrackingData();
            if (isThird) {
                if (params != null) {
                    trackingData.setExtend(params.remove("extend"));
                }
            } else {
                trackingData.url = url;
            }
            trackingData.isThird = isThird;
            if (BlockTrackUtil.shouldBlockTrack(trackingData, false)) {
                return;
            }

            // The probe record serves only the block check; call builds a new record from url and
            // params.
            call(url, params, null, isThird, trackingData.getExtend(), callBack);
        });

    }

    /**
     * 延迟上报缓存中的数据
     *
     * @param callBack 出错回调接口
     */
    public void uploadCache(final TrackingCacheCallBack callBack) {
        ThreadManager.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                // A lock on the class, not the instance, so cache uploads from any SDKTracking
                // never overlap.
                synchronized (SDKTracking.class) {
                    try {
                        LogUtil.d("延时上报开始...");
                        List<TrackingData> list = SCDBHelper.getInstance(mContext).query();
                        int listSize = list == null ? 0 : list.size();
                        LogUtil.d("缓存数据大小：" + listSize);
                        List<TrackingData> blockList = new ArrayList<>();
                        if (list != null && !list.isEmpty()) {
                            for (TrackingData data : list) {
                                if (callBack != null) {
                                    // The replacement is applied before the block check, so
                                    // BlockTrackUtil sees the rewritten url.
                                    Map<String, String> replace = callBack.onPrepareCache(data.url, data.isThird);
                                    data.url = updateParams(data.url, replace);
                                }

                                if (BlockTrackUtil.shouldBlockTrack(data, true)) {
                                    LogUtil.d("拦截缓存上报，并删除之" + data.url);
                                    blockList.add(data);
                                    continue;
                                }
                                // With no callback, a failure only adds to the count and rewrites
                                // the row. For example, a row at times 5 that fails again reaches
                                // 6 and is purged by the next query.
                                send(data, null);
                            }
                        }
                        // 删除本次上报过程中过滤掉的数据
                        if (blockList.size() > 0) {
                            // Blocked rows are removed in one transaction after the loop rather
                            // than one at a time.
                            SCDBHelper.getInstance(mContext).deleteList(blockList);
                        }
                        LogUtil.d("延时上报结束...");
                    } catch (Exception e) {
                        LogUtil.exception(e);
                    }
                }
            }
        });
    }
}
