/*
 * Static entry points around the Sohu player library: clearing, deleting, sizing and checking the
 * m3u8 and mp4 player caches, listing the definitions a video offers, and a switch-gated banner ad
 * request. Most cache methods first ask PlayerlibManager whether the Sohu player is supported, and
 * return false, -1 or nothing when it is not. Videos are identified by the vid and site of a
 * SohuCacheIndicator. Definitions use the codes 1, 2, 4 and 8, which the comments label standard,
 * high, super and original. Cache paths and limits are read from PlayerSettings on each call.
 */
package com.valsaro.api;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.sohu.player.SohuMediaPlayer;
import com.sohu.player.SohuMediaPlayerUtil;
import com.valsaro.player.base.AppContext;
import com.valsaro.player.config.PlayerSettings;
import com.valsaro.player.config.Switch;
import com.valsaro.player.net.entity.Album;
import com.valsaro.player.net.entity.VideoInfo;
import com.valsaro.player.net.protocol.AlbumProtocol;
import com.valsaro.player.net.protocol.VideoInfoProtocol;
import com.valsaro.player.solib.PlayerlibManager;
import com.valsaro.player.util.ArrayUtil;
import com.valsaro.player.util.FileUtil;
import com.valsaro.player.util.IPLimitUtil;
import com.valsaro.player.util.LogManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SohuPlayerAPI {

    private static final String TAG = "SohuPlayerAPI";

    /**
     * banner广告加载回调
     */
    public interface SohuBannerAdLoadListener {

        /**
         * In the shown code requestBannerAd is the only caller. Whenever the banner switch is on,
         * it reports an error here with an empty reason.
         */
        void onSohuBannerAdError(String reason);

        void onSohuBannerAdShow();
    }

    /**
     * 清除播放器的所有缓存
     */
    public static void clearCachedFiles() {
        // Nothing is cleared, and no error is reported, when the Sohu player is not supported.
        if (!PlayerlibManager.getInstance().isSurportSohuPlayer()) {
            return;
        }
        File file = new File(PlayerSettings.getPlayerCachePath());
        // Each cache path is cleared only if it exists as a directory, so a missing m3u8 directory
        // does not stop the mp4 directory from being cleared.
        if (file.exists() && file.isDirectory()) {
            SohuMediaPlayerUtil.clearCachedFiles(PlayerSettings.getPlayerCachePath());
        }

        //清空mp4
        File mp4File = new File(PlayerSettings.getPlayerMp4CachePath());
        if (mp4File.exists() && mp4File.isDirectory()) {
            SohuMediaPlayer.clearMp4CacheFiles(PlayerSettings.getPlayerMp4CachePath());
        }
    }

    /**
     * 删除某视频缓存文件
     * 
     * @return 是否成功
     */
    public static boolean deleteCacheFile(SohuCacheIndicator sohuCacheIndicator) {
        if (!PlayerlibManager.getInstance().isSurportSohuPlayer()) {
            LogManager.e(TAG, "deleteCacheFile(), no support sohu player");
            return false;
        }

        // An indicator whose vid or site is zero or less returns false before any native call.
        if (sohuCacheIndicator == null || !sohuCacheIndicator.isUsefull()) {
            return false;
        }

        // Deletes the cached definitions 1, 2, 4 and 8 for this vid and site, ignoring the
        // indicator's own definition. If one call throws, the later calls are skipped and false is
        // returned, although the earlier deletions have already run.
        try {
            SohuMediaPlayer.ClearInvalidCacheFile(PlayerSettings.getPlayerCachePath(), sohuCacheIndicator.getVid()
                    + "", sohuCacheIndicator.getSite() + "", 1);
            SohuMediaPlayer.ClearInvalidCacheFile(PlayerSettings.getPlayerCachePath(), sohuCacheIndicator.getVid()
                    + "", sohuCacheIndicator.getSite() + "", 2);
            SohuMediaPlayer.ClearInvalidCacheFile(PlayerSettings.getPlayerCachePath(), sohuCacheIndicator.getVid()
                    + "", sohuCacheIndicator.getSite() + "", 4);
            SohuMediaPlayer.ClearInvalidCacheFile(PlayerSettings.getPlayerCachePath(), sohuCacheIndicator.getVid()
                    + "", sohuCacheIndicator.getSite() + "", 8);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 请求视频可支持的清晰度
     */
    public static SohuOpenVideoInfo fetchOpenVideoInfo(long vid, int site) {
        // Stays null, and is returned as null, when the video is IP-limited, its album request
        // returns null, or an exception is thrown before the info object is built.
        SohuOpenVideoInfo info = null;
        try {
            VideoInfoProtocol videoProtocol = new VideoInfoProtocol(AppContext.getContext(), vid, site, 0L);
            VideoInfo videoInfo = videoProtocol.request();

            // An IP-limited response is handled the same way as no response.
            if (IPLimitUtil.isIPLimit(videoInfo)) {
                videoInfo = null;
            }

            if (videoInfo != null) {
                // Only a video with a positive album id needs its album, and the video is dropped
                // if that request returns null. An aid of 0 skips this check.
                if (videoInfo.getAid() > 0) {
                    AlbumProtocol albumProtocol = new AlbumProtocol(AppContext.getContext(), videoInfo.getAid());
                    Album album = albumProtocol.request();

                    if (album == null) {
                        videoInfo = null;
                    }
                }
            }

            if (videoInfo != null) {
                info = new SohuOpenVideoInfo();
                // The stored vid comes from the response, not from the vid argument.
                info.setVid(videoInfo.getVid());
                List<Integer> defintions = new ArrayList<Integer>();
                // 标清
                if (!TextUtils.isEmpty(videoInfo.getUrl_nor()) || !TextUtils.isEmpty(videoInfo.getUrl_nor_mp4())) {
                    defintions.add(1);
                }

                // 高清
                if (!TextUtils.isEmpty(videoInfo.getUrl_high()) || !TextUtils.isEmpty(videoInfo.getUrl_high_mp4())) {
                    defintions.add(2);
                }

                // 超清
                if (!TextUtils.isEmpty(videoInfo.getUrl_super()) || !TextUtils.isEmpty(videoInfo.getUrl_super_mp4())) {
                    defintions.add(4);
                }

                // 原画
                if (!TextUtils.isEmpty(videoInfo.getUrl_original())
                        || !TextUtils.isEmpty(videoInfo.getUrl_original_mp4())) {
                    defintions.add(8);
                }

                int size = defintions.size();

                // With no URLs at all, supportDefinitions stays null rather than becoming an empty
                // array. Only standard and super URLs give [1, 4].
                if (size > 0) {
                    Integer[] definitionArray = new Integer[size];
                    defintions.toArray(definitionArray);
                    info.setSupportDefinitions(ArrayUtil.intValues(definitionArray));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 获取缓存文件目录的大小
     * 注意: 该方法必须在子线程中调用
     */
    public static long getCacheSize() {
        // -1 means the Sohu player is unsupported, while 0 means measuring threw, so callers can
        // tell the two apart.
        if (!PlayerlibManager.getInstance().isSurportSohuPlayer()) {
            return -1;
        }

        String fileRootPath = PlayerSettings.getPlayerCachePath();
        File file = new File(fileRootPath);
        try {
            // A directory is measured with getFileSizes. Anything else, including a path that does
            // not exist, is measured with getFileSize.
            if (file.isDirectory()) {
                return FileUtil.getFileSizes(file);
            } else {
                return FileUtil.getFileSize(file);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("SOHU_SDK_SohuPlayerAPI", "获取文件大小 失败!");
            return 0;
        }
    }

    /**
     * 判断是否有完成的缓存文件
     * 
     * @param sohuCacheIndicator
     *            对象中必须包含有效的vid、site等参数
     */
    public static boolean hasCacheCompleted(SohuCacheIndicator sohuCacheIndicator) {
        // The null and isUsefull checks matter here because the m3u8 and mp4 helpers below read
        // the indicator without checking it.
        if (sohuCacheIndicator == null || !sohuCacheIndicator.isUsefull()) {
            LogManager.w(TAG, "hasCacheCompleted(), but sohuCacheIndicator is null");
            return false;
        }

        //高清
        if (hasM3u8CacheCompleted(sohuCacheIndicator, 2)) {
            LogManager.d(TAG, "hasCacheCompleted(), ok! vid=" + sohuCacheIndicator.getVid() + ", site="
                    + sohuCacheIndicator.getSite() + ", m3u8高清");
            return true;
        }

        //mp4
        if (hasMp4CacheCompleted(sohuCacheIndicator)) {
            LogManager.d(TAG, "hasCacheCompleted(), ok! vid=" + sohuCacheIndicator.getVid() + ", site="
                    + sohuCacheIndicator.getSite() + ", mp4高清");
            return true;
        }

        //超清
        if (hasM3u8CacheCompleted(sohuCacheIndicator, 4)) {
            LogManager.d(TAG, "hasCacheCompleted(), ok! vid=" + sohuCacheIndicator.getVid() + ", site="
                    + sohuCacheIndicator.getSite() + ", m3u8超清");
            return true;
        }

        //原画
        if (hasM3u8CacheCompleted(sohuCacheIndicator, 8)) {
            LogManager.d(TAG, "hasCacheCompleted(), ok! vid=" + sohuCacheIndicator.getVid() + ", site="
                    + sohuCacheIndicator.getSite() + ", m3u8原画");
            return true;
        }

        //标清
        if (hasM3u8CacheCompleted(sohuCacheIndicator, 1)) {
            LogManager.d(TAG, "hasCacheCompleted(), ok! vid=" + sohuCacheIndicator.getVid() + ", site="
                    + sohuCacheIndicator.getSite() + ", m3u8标清");
            return true;
        }

        return false;
    }

    /**
     * m3u8缓存是否完成
     */
    public static boolean hasM3u8CacheCompleted(SohuCacheIndicator sohuCacheIndicator, int definition) {
        if (!PlayerlibManager.getInstance().isSurportSohuPlayer()) {
            LogManager.e(TAG, "hasM3u8CacheCompleted(), no support sohu player");
            return false;
        }

        // The native cache size, time and path are set from current PlayerSettings before each
        // lookup.
        SohuMediaPlayerUtil.setMaxCacheSpace(PlayerSettings.getPlayerCacheSize(), PlayerSettings.getPlayerCacheTime(),
                PlayerSettings.getPlayerCachePath());

        // Only a result of exactly 1 counts as complete; every other value gives false.
        int perfect = SohuMediaPlayer.isLocalFilePerfect(definition, PlayerSettings.getPlayerCachePath(),
                String.valueOf(sohuCacheIndicator.getVid()), String.valueOf(sohuCacheIndicator.getSite()));

        LogManager.d(TAG, "hasM3u8CacheCompleted()," + "perfect=" + perfect + ", def=" + definition);

        if (perfect == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * mp4缓存是否完成
     */
    public static boolean hasMp4CacheCompleted(SohuCacheIndicator sohuCacheIndicator) {
        if (!PlayerlibManager.getInstance().isSurportSohuPlayer()) {
            LogManager.e(TAG, "hasMp4CacheCompleted(), no support sohu player");
            return false;
        }

        // The mp4 cache is configured first and then looked up for definition 2 only, whatever
        // definition the indicator holds.
        SohuMediaPlayer.setMp4Cache(PlayerSettings.getPlayerMp4CachePath(), PlayerSettings.getPlayerMp4CacheSize());
        int perfect = SohuMediaPlayer.findMp4CacheName(String.valueOf(sohuCacheIndicator.getVid()),
                String.valueOf(sohuCacheIndicator.getSite()), 2);

        LogManager.d(TAG, "hasMp4CacheCompleted()," + "perfect = " + perfect);

        if (perfect == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 请求banner广告：开关关闭时直接返回，否则通过listener返回错误
     */
    public static void requestBannerAd(HashMap<String, String> params, ViewGroup container, Activity activity,
            boolean isLandScape, SohuBannerAdLoadListener listener) {
        // With the switch off, the listener is not called at all. With it on, the listener must be
        // non-null, because it at once receives an error with an empty reason.
        if (!Switch.getInstance(AppContext.getContext()).getOpenbannerAds()) {
            LogManager.d(TAG, "requestBannerAd(), but switch is 0～");
            return;
        }

        listener.onSohuBannerAdError("");
    }

    public static class SohuOpenVideoInfo {
        /**
         * -1 and null mark a vid and a definition list that were never set. fetchOpenVideoInfo
         * leaves the list null when the video has no URLs.
         */
        private long mVid = -1;
        private int[] mSupportDefinitions = null;

        public int[] getSupportDefinitions() {
            return mSupportDefinitions;
        }

        public long getVid() {
            return mVid;
        }

        /**
         * A varargs array passed in directly is stored as given, so the caller still holds a
         * reference to the stored array.
         */
        public void setSupportDefinitions(int... definitions) {
            mSupportDefinitions = definitions;
        }

        public void setVid(long vid) {
            mVid = vid;
        }
    }

}
