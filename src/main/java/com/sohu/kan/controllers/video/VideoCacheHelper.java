/*
 * Decides how a VideoBean should be played by checking for a local video file and for a fully
 * cached m3u8 stream, and records the result in the bean's videoCacheType as one of the three
 * PLAY_ constants below. The bean-based checks both read and write the bean, so the order in which
 * they run decides the final type. The overload taking raw ids only queries the player cache and
 * changes no bean.
 */
package com.sohu.kan.controllers.video;

import android.text.TextUtils;

import com.sohu.kan.bussinessmodels.common.beans.VideoBean;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.text.StrUtils;
import com.valsaro.api.SohuCacheIndicator;
import com.valsaro.api.SohuPlayerAPI;

/**
 * 视频缓存辅助类
 *
 */
public class VideoCacheHelper {

    public static final String TAG = "VideoCacheHelper";

    /**
     * 普通播放，或者m3u8在线播放
     */
    public static final int PLAY_NETWORK = 0;

    /**
     * 本地视频
     */
    public static final int PLAY_LOCAL = 1;

    /**
     * 本地m3u8
     */
    public static final int PLAY_M3U8_CACHE = 2;


    //-------------------------------------------------------------

    /**
     * 是否有缓存的视频，包括本地视频，或者已经缓存m3u8
     */
    public static boolean hasCache(VideoBean videoBean) {
        // This short-circuits. When a local file exists the type stays PLAY_LOCAL and the m3u8
        // check is skipped; otherwise hasM3U8Cache overwrites the PLAY_NETWORK set by the first
        // check.
        return hasLocalCache(videoBean) || hasM3U8Cache(videoBean);
    }


    /**
     * 是否含有本地视频
     */
    public static boolean hasLocalCache(VideoBean videoBean) {
        boolean hasLocalCache = true;
        videoBean.localVideoUri = videoBean.getLocalVideoUri();
        if (videoBean == null || TextUtils.isEmpty(videoBean.localVideoUri)) {
            hasLocalCache = false;
            videoBean.videoCacheType = VideoCacheHelper.PLAY_NETWORK;
        } else {
            videoBean.videoCacheType = VideoCacheHelper.PLAY_LOCAL;
        }

        return hasLocalCache;
    }


    /**
     * 是否有已缓存m3u8
     */
    public static boolean hasM3U8Cache(VideoBean videoBean) {
        boolean hasM3U8Cache = false;
        // The player cache is keyed by vid, site and definition together, so the same vid cached
        // at another definition does not count as cached here.
        final long sohuVid = StrUtils.parseToLong(videoBean.vid);
        final int sohuSite = videoBean.site;
        final int sohuClipType = videoBean.definition;
        SohuCacheIndicator indicator = new SohuCacheIndicator(sohuVid, sohuSite, sohuClipType);
        if (SohuPlayerAPI.hasCacheCompleted(indicator)) {
            LogUtils.d(TAG, videoBean.vid + " has m3u8 cache");
            hasM3U8Cache = true;
            videoBean.videoCacheType = VideoCacheHelper.PLAY_M3U8_CACHE;
        } else {
            videoBean.videoCacheType = VideoCacheHelper.PLAY_NETWORK;
        }

        return hasM3U8Cache;
    }

    /**
     * This does the same query as the bean version but sets no videoCacheType, so it suits callers
     * that only have the raw ids.
     */
    public static boolean hasM3U8Cache(long sohuVid, int sohuSite, int sohuClipType) {
        boolean hasM3U8Cache = false;
        SohuCacheIndicator indicator = new SohuCacheIndicator(sohuVid, sohuSite, sohuClipType);
        if (SohuPlayerAPI.hasCacheCompleted(indicator)) {
            LogUtils.d(TAG, sohuVid + " has m3u8 cache");
            hasM3U8Cache = true;
        }

        return hasM3U8Cache;
    }

}
