/*
 * Turns several kinds of playback source into one PlayInfo: server VideoInfo metadata, a
 * PlayinfoModel, cache state, a live-stream LiveDetail, or a bare path. Each static valueOf
 * factory creates an instance and fills mResultList through buildResultList, adding one entry per
 * usable stream with its URL, stream type, definition and file type. The two network-metadata
 * builders then sort the list, and the factories write the class-wide mWatchType. Callers attach
 * extra values under the EI_ keys with the put methods and read them back with the typed getters,
 * all backed by a lazily created Bundle. Because mWatchType is static, getWatchType on any
 * instance returns the value from the most recent factory call that assigned it, whichever
 * instance that call built.
 */
package com.valsaro.player.playermanager.datasource;

import android.os.Bundle;
import android.text.TextUtils;

import com.sohu.player.SohuMediaPlayer;
import com.valsaro.api.SohuCacheIndicator;
import com.valsaro.api.SohuPlayerAPI;
import com.valsaro.player.base.AppContext;
import com.valsaro.player.config.Switch;
import com.valsaro.player.net.entity.LiveDetail;
import com.valsaro.player.net.entity.PlayinfoModel;
import com.valsaro.player.net.entity.VideoInfo;
import com.valsaro.player.playermanager.datasource.MediaResource.Definition;
import com.valsaro.player.playermanager.datasource.MediaResource.FileType;
import com.valsaro.player.playermanager.datasource.MediaResource.StreamType;
import com.valsaro.player.solib.PlayerBlackList;
import com.valsaro.player.solib.PlayerlibManager;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.util.StringUtil;

/**
 * 封装播放信息，内部会解析播放数据
 *
 */
public class PlayInfo {

    private static final String TAG = "PlayInfo";

    /**
     * Keys into mExtraInfo; the put methods below store under them and isNextExist reads
     * EI_NEXT_EXIST back. EI_URI is written by the path-based factories with the raw path they
     * were given.
     */
    public static final String EI_NEXT_EXIST = "next";
    public static final String EI_VID = "vid";
    public static final String EI_AID = "aid";
    public static final String EI_CATECODE = "catecode";
    public static final String EI_CID = "cid";
    public static final String EI_CHANNELED = "channeled";
    public static final String EI_DEFINITION = "definition";
    public static final String EI_PERMISSION_KEY = "permission_key";
    public static final String EI_FRONT_ADVERT_TIME = "front_advert_time";//前贴 广告播放 时长
    public static final String EI_DURATION_FROM_SERVER = "server_duration";//服务器给 的时长
    public static final String EI_URI = "uri";

    /**
     * 视频标题
     **/
    public String mTitle = null;
    /**
     * 起播开始时间
     */
    public int mStartPlayTime = 0;
    /**
     * 片头时间(ms)
     **/
    public int mSkipHeaderTime = 0;
    /***
     * 片尾时间(ms)
     */
    public int mSkipTailTime = 0;
    /**
     * 每个 PlayInfo 里面 可以有多个播放源（URI）
     */
    public ResultList mResultList;
    /**
     * Stays null until the first putExtra call; while it is null the getters return false, 0 or an
     * empty string.
     */
    public Bundle mExtraInfo;//额外信息 里面都有对应的常量key
    // 1 在线/直播，2 缓存/本地
    private static int mWatchType = 1;

    /**
     * True when no playable stream was found.
     */
    public boolean isEmpty() {
        // A PlayInfo whose factory never called buildResultList has a null list, and one whose
        // URLs were all empty has an empty list; both count as empty. For example, the cache
        // branch of valueOf(VideoInfo, ...) with no completed cache check returns an instance that
        // reports true here.
        return mResultList == null || mResultList.isEmpty();
    }

    /**
     * Creates the list on the first call even when uri is empty, so after any call mResultList is
     * non-null. Empty URIs are dropped, which lets callers pass getter results without checking
     * them first.
     */
    private void buildResultList(String uri, StreamType streamType,Definition definition,FileType fileType) {
        if (mResultList == null) {
            mResultList = new ResultList();
        }
        if (!TextUtils.isEmpty(uri)) {
            mResultList.add(uri,streamType,definition,fileType);
        }
    }

    private void clearResultList() {
        if (mResultList != null) {
            mResultList.clear();
        }
    }

    /**
     * Skipped for a null or empty list. Only the VideoInfo and PlayinfoModel builders call it, so
     * the cache, path and live builders leave their entries in the order they were added.
     */
    private void sortResultList() {
        if (mResultList != null && !mResultList.isEmpty()) {
            mResultList.sort();
        }
    }

    /**
     * Returns null only when videoInfo is null and the cache cannot be used. Otherwise the result
     * may still hold no entries, so callers should check isEmpty as well.
     */
    public static PlayInfo valueOf(VideoInfo videoInfo, SohuCacheIndicator cacheIndicator, boolean isSupportEx) {

        if (videoInfo == null) {
            // Without a VideoInfo, a PlayInfo is built only from a usable cache with the Sohu
            // player available; otherwise null is returned. This branch sets mWatchType to 2.
            if (cacheIndicator != null && cacheIndicator.isUsefull() && PlayerlibManager.getInstance().isSurportSohuPlayer()) {
                //缓存符合条件
                PlayInfo playInfo = new PlayInfo();
                // Cache entries carry the literal "nopath" as their URI, the same literal that
                // valueOf(String, int, String) recognizes as a cached source. The checks with
                // arguments 1, 4 and 8 each add their own entry independently.
                if (SohuPlayerAPI.hasM3u8CacheCompleted(cacheIndicator, 1)) {
                    LogManager.d(TAG, "m3u8\u6807\u6e05--\u7f13\u5b58");
                    playInfo.buildResultList("nopath",MediaResource.StreamType.M3U8,MediaResource.Definition.FLUENCY,MediaResource.FileType.CACHED);
                }

                // Only one HIGH entry can be added here. The M3U8 check with argument 2 wins, and
                // the MP4 check runs only when it fails, so a fully cached title yields at most
                // four entries.
                if (SohuPlayerAPI.hasM3u8CacheCompleted(cacheIndicator, 2)) {
                    LogManager.d(TAG, "m3u8\u9ad8\u6e05--\u7f13\u5b58");
                    playInfo.buildResultList("nopath",MediaResource.StreamType.M3U8,MediaResource.Definition.HIGH,MediaResource.FileType.CACHED);
                } else if (SohuPlayerAPI.hasMp4CacheCompleted(cacheIndicator)) {
                    LogManager.d(TAG, "mp4\u9ad8\u6e05--\u7f13\u5b58");
                    playInfo.buildResultList("nopath",MediaResource.StreamType.MPEG4,MediaResource.Definition.HIGH,MediaResource.FileType.CACHED);
                }

                if (SohuPlayerAPI.hasM3u8CacheCompleted(cacheIndicator, 4)) {
                    LogManager.d(TAG, "m3u8\u8d85\u6e05--\u7f13\u5b58");
                    playInfo.buildResultList("nopath",MediaResource.StreamType.M3U8,MediaResource.Definition.SUPER,MediaResource.FileType.CACHED);
                }

                if (SohuPlayerAPI.hasM3u8CacheCompleted(cacheIndicator, 8)) {
                    LogManager.d(TAG, "m3u8\u539f\u753b--\u7f13\u5b58");
                    playInfo.buildResultList("nopath",MediaResource.StreamType.M3U8,MediaResource.Definition.ORIGINAL,MediaResource.FileType.CACHED);
                }

                mWatchType = 2;
                return playInfo;
            } else {
                return null;
            }
        }
        PlayInfo playInfo = new PlayInfo();
        playInfo.mTitle = videoInfo.getVideo_name();
        // Server times are in seconds and are converted to milliseconds, so a start_time of 90
        // becomes 90000.
        playInfo.mSkipHeaderTime = videoInfo.getStart_time() * 1000;
        playInfo.mSkipTailTime = videoInfo.getEnd_time() * 1000;
        playInfo.clearResultList();
        // Without the Sohu player only the download URL is used, as a single MPEG4 FLUENCY entry
        // in the else branch at the end.
        if (PlayerlibManager.getInstance().isSurportSohuPlayer()) {

            //是否支持硬件h265解码
            boolean isSupportH265HardDecode = PlayerBlackList.getInstance().getSohu265DecodeType() == 1 ? true : false;
            //是否强制支持h265播放
            boolean isSupportH265Play = Switch.getInstance(AppContext.getContext()).getIsForceOpenH265();

            // For each definition tier the order of preference is H265 with hardware decode, then
            // H265 if the player reports software support, then plain M3U8. Both H265 branches
            // need the force-open switch and a non-empty H265 URL. The same three-way chain
            // repeats below for SUPER and ORIGINAL, each with its own support argument.
            if (isSupportH265Play && !TextUtils.isEmpty(videoInfo.getUrl_nor_h265()) && isSupportH265HardDecode) {
                LogManager.v(TAG, "\u6807\u6e05--H265--\u786c\u89e3\u7801");
                playInfo.buildResultList(videoInfo.getUrl_nor_h265(),StreamType.H265,Definition.FLUENCY,FileType.SINGLE_NET);
            } else if (isSupportH265Play && !TextUtils.isEmpty(videoInfo.getUrl_nor_h265()) && SohuMediaPlayer.isSupportH265(263)) {
                LogManager.v(TAG, "\u6807\u6e05--H265--\u8f6f\u89e3\u7801");
                playInfo.buildResultList(videoInfo.getUrl_nor_h265(),StreamType.H265,Definition.FLUENCY,FileType.SINGLE_NET);
            } else if (!TextUtils.isEmpty(videoInfo.getUrl_nor())) {
                LogManager.v(TAG, "\u6807\u6e05--m3u8");
                playInfo.buildResultList(videoInfo.getUrl_nor(),StreamType.M3U8,Definition.FLUENCY,FileType.SINGLE_NET);
            }

            // isSupportEx moves the MP4 download URL to the front of the HIGH preference list;
            // without it, MP4 is only the last fallback in the final else branch.
            if (isSupportEx) {
                if (!TextUtils.isEmpty(videoInfo.getDownload_url())) {
                    LogManager.v(TAG, "\u9ad8\u6e05--mp4--needPreload");
                    playInfo.buildResultList(videoInfo.getDownload_url(),StreamType.MPEG4,Definition.HIGH,FileType.SINGLE_NET);
                } else if (isSupportH265Play && !TextUtils.isEmpty(videoInfo.getUrl_high_h265()) && isSupportH265HardDecode) {
                    LogManager.v(TAG, "\u9ad8\u6e05--H265--\u786c\u89e3\u7801--needPreload");
                    playInfo.buildResultList(videoInfo.getUrl_high_h265(),StreamType.H265,Definition.HIGH,FileType.SINGLE_NET);
                } else if (isSupportH265Play && !TextUtils.isEmpty(videoInfo.getUrl_high_h265()) && SohuMediaPlayer.isSupportH265(261)) {
                    LogManager.v(TAG, "\u9ad8\u6e05--H265--\u8f6f\u89e3\u7801--needPreload");
                    playInfo.buildResultList(videoInfo.getUrl_high_h265(),StreamType.H265,Definition.HIGH,FileType.SINGLE_NET);
                } else if (!TextUtils.isEmpty(videoInfo.getUrl_high())) {
                    LogManager.v(TAG, "\u9ad8\u6e05--m3u8--needPreload");
                    playInfo.buildResultList(videoInfo.getUrl_high(),StreamType.M3U8,Definition.HIGH,FileType.SINGLE_NET);
                }
            } else {
                if (isSupportH265Play && !TextUtils.isEmpty(videoInfo.getUrl_high_h265()) && isSupportH265HardDecode) {
                    LogManager.v(TAG, "\u9ad8\u6e05--H265--\u786c\u89e3\u7801");
                    playInfo.buildResultList(videoInfo.getUrl_high_h265(),StreamType.H265,Definition.HIGH,FileType.SINGLE_NET);
                } else if (isSupportH265Play && !TextUtils.isEmpty(videoInfo.getUrl_high_h265()) && SohuMediaPlayer.isSupportH265(261)) {
                    LogManager.v(TAG, "\u9ad8\u6e05--H265--\u8f6f\u89e3\u7801");
                    playInfo.buildResultList(videoInfo.getUrl_high_h265(),StreamType.H265,Definition.HIGH,FileType.SINGLE_NET);
                } else if (!TextUtils.isEmpty(videoInfo.getUrl_high())) {
                    LogManager.v(TAG, "\u9ad8\u6e05--m3u8");
                    playInfo.buildResultList(videoInfo.getUrl_high(),StreamType.M3U8,Definition.HIGH,FileType.SINGLE_NET);
                }else {
                    // Reached when no H265 or M3U8 high URL qualifies. An empty download URL is
                    // dropped by buildResultList, leaving no HIGH entry at all.
                    LogManager.v(TAG, "\u9ad8\u6e05--mp4");
                    playInfo.buildResultList(videoInfo.getDownload_url(),StreamType.MPEG4,Definition.HIGH,FileType.SINGLE_NET);
                }
            }

            /**超清*/
            if (isSupportH265Play && !TextUtils.isEmpty(videoInfo.getUrl_super_h265()) && isSupportH265HardDecode) {
                LogManager.v(TAG, "\u8d85\u6e05--H265--\u786c\u89e3\u7801");
                playInfo.buildResultList(videoInfo.getUrl_super_h265(),StreamType.H265,Definition.SUPER,FileType.SINGLE_NET);
            } else if (isSupportH265Play && !TextUtils.isEmpty(videoInfo.getUrl_super_h265()) && SohuMediaPlayer.isSupportH265(265)) {
                LogManager.v(TAG, "\u8d85\u6e05--H265--\u8f6f\u89e3\u7801");
                playInfo.buildResultList(videoInfo.getUrl_super_h265(),StreamType.H265,Definition.SUPER,FileType.SINGLE_NET);
            } else if (!TextUtils.isEmpty(videoInfo.getUrl_super())) {
                LogManager.v(TAG, "\u8d85\u6e05--m3u8");
                playInfo.buildResultList(videoInfo.getUrl_super(),StreamType.M3U8,Definition.SUPER,FileType.SINGLE_NET);
            }

            /**原画*/
            if (isSupportH265Play && !TextUtils.isEmpty(videoInfo.getUrl_original_h265()) && isSupportH265HardDecode) {
                LogManager.v(TAG, "\u539f\u753b--H265--\u786c\u89e3\u7801");
                playInfo.buildResultList(videoInfo.getUrl_original_h265(),StreamType.H265,Definition.ORIGINAL,FileType.SINGLE_NET);
            } else if (isSupportH265Play && !TextUtils.isEmpty(videoInfo.getUrl_original_h265()) && SohuMediaPlayer.isSupportH265(267)) {
                LogManager.v(TAG, "\u539f\u753b--H265--\u8f6f\u89e3\u7801");
                playInfo.buildResultList(videoInfo.getUrl_original_h265(),StreamType.H265,Definition.ORIGINAL,FileType.SINGLE_NET);
            } else if (!TextUtils.isEmpty(videoInfo.getUrl_original())) {
                LogManager.v(TAG, "\u539f\u753b--m3u8");
                playInfo.buildResultList(videoInfo.getUrl_original(),StreamType.M3U8,Definition.ORIGINAL,FileType.SINGLE_NET);
            }
        } else {
            playInfo.buildResultList(videoInfo.getDownload_url(),StreamType.MPEG4,Definition.FLUENCY,FileType.SINGLE_NET);
        }
        playInfo.sortResultList();
        // Marks the result as online; the cache branch above sets 2 instead.
        mWatchType = 1;
        return playInfo;

    }

    /**
     * The model supplies at most one entry, always tagged HIGH: the M3U8 URL when it is not blank,
     * otherwise the MP4 URL. A null model yields a non-null PlayInfo with no entries rather than
     * null.
     */
    public static PlayInfo valueOfWithPlayInfoModel(PlayinfoModel model, SohuCacheIndicator cacheIndicator,
                                                    boolean isSupportEx) {
        PlayInfo playInfo = new PlayInfo();
        playInfo.clearResultList();
        if (model != null) {
            if (PlayerlibManager.getInstance().isSurportSohuPlayer()) {
                if (StringUtil.isNotBlank(model.getM3u8PlayUrl())) {
                    playInfo.buildResultList(model.getM3u8PlayUrl(),StreamType.M3U8,Definition.HIGH,FileType.SINGLE_NET);
                }else if(!TextUtils.isEmpty(model.getMp4Url())){
                    LogManager.v(TAG,"valueOfWithPlayInfoModel mp4" + model.getMp4Url());
                    playInfo.buildResultList(model.getMp4Url(),StreamType.MPEG4,Definition.HIGH,FileType.SINGLE_NET);
                }
            } else {
                // Without the Sohu player the MP4 URL is used even if an M3U8 URL exists.
                playInfo.buildResultList(model.getMp4Url(),StreamType.MPEG4,Definition.HIGH,FileType.SINGLE_NET);
            }
        }
        playInfo.sortResultList();
        mWatchType = 1;
        return playInfo;
    }

    /**
     * Stored as a boolean; isNextExist reads it back and returns false if it was never set.
     */
    public void putNextExist(boolean nextExist) {
        LogManager.d(TAG, "exist:" + nextExist);
        putExtra(EI_NEXT_EXIST, nextExist);
    }
    public void putVid(int vid) {
        putExtra(EI_VID, vid);
    }
    public void putAid(int aid) {
        putExtra(EI_AID, aid);
    }
    public void putDefaultDefinition(int definition) {
        putExtra(EI_DEFINITION, definition);
    }

    public void putCateCode(String code) {
        putExtra(EI_CATECODE, code);
    }

    public void putCid(int cid) {
        putExtra(EI_CID, cid);
    }

    public void putChanneled(String chanl) {
        putExtra(EI_CHANNELED, chanl);
    }

    public void putPermissionKey(String permissionKey) {
        putExtra(EI_PERMISSION_KEY, permissionKey);
    }

    /**
     * The three overloads share one Bundle, and writing a key again replaces its earlier value
     * whatever its type.
     */
    public void putExtra(String key, String value) {
        if (mExtraInfo == null) {
            mExtraInfo = new Bundle();
        }
        mExtraInfo.putString(key, value);
    }

    public void putExtra(String key, boolean value) {
        if (mExtraInfo == null) {
            mExtraInfo = new Bundle();
        }
        mExtraInfo.putBoolean(key, value);
    }

    public void putExtra(String key, int value) {
        if (mExtraInfo == null) {
            mExtraInfo = new Bundle();
        }
        mExtraInfo.putInt(key, value);
    }


    /**
     * When a Bundle exists, a missing key gives null from Bundle.getString, whereas no Bundle at
     * all gives an empty string, so callers may see either.
     */
    public String getStringFromKey(String key) {
        if (mExtraInfo == null) {
            return "";
        } else {
            return mExtraInfo.getString(key);
        }
    }

    public boolean getBooleanFromKey(String key) {
        if (mExtraInfo == null) {
            return false;
        } else {
            return mExtraInfo.getBoolean(key, false);
        }
    }

    /**
     * A missing key and a missing Bundle both give 0, so a stored 0 cannot be told apart from an
     * absent value.
     */
    public int getIntFromKey(String key) {
        if (mExtraInfo == null) {
            return 0;
        } else {
            return mExtraInfo.getInt(key, 0);
        }
    }

    public boolean isNextExist() {
        return getBooleanFromKey(EI_NEXT_EXIST);
    }

    public void putFrontAdvertTime(int time) {
        LogManager.d(TAG, "time:" + time);
        putExtra(EI_FRONT_ADVERT_TIME, time);
    }

    public void putDurationInfo(String durationInfo) {
        putExtra(EI_DURATION_FROM_SERVER, durationInfo);
    }

    /**
     * Reads the class-wide field, which is 1 for online or live and 2 for cache or local, as set
     * by the last factory that assigned it.
     */
    public int getWatchType() {
        return mWatchType;
    }

    /**
     * 构造缓存、在线或本地播放数据
     */
    public static PlayInfo valueOf(String path, int streamFlag, String title) {

        // A null or empty path returns null before any state changes, leaving mWatchType
        // untouched.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        PlayInfo playInfo = new PlayInfo();
        playInfo.mTitle = title;
        // The path must match the literal exactly. A streamFlag of 0 selects MPEG4, and any other
        // value, negative included, selects M3U8.
        if (path.equals("nopath")) {//缓存观看
            if (streamFlag == 0) {
                playInfo.buildResultList(path,MediaResource.StreamType.MPEG4,MediaResource.Definition.HIGH,MediaResource.FileType.CACHED);
            } else {
                playInfo.buildResultList(path,MediaResource.StreamType.M3U8,MediaResource.Definition.HIGH,MediaResource.FileType.CACHED);
            }
            playInfo.putExtra(EI_URI, path);
            mWatchType = 2;
            return playInfo;
        } else if (path.startsWith("http:/") || path.startsWith("https:/")) {//在线观看
            Definition definition = Definition.HIGH;
            StreamType streamType = StreamType.MPEG4;
            if (path.toLowerCase().contains("m3u8")) {
                streamType = StreamType.M3U8;
            }
            playInfo.buildResultList(path,streamType,definition,FileType.SINGLE_NET);
            playInfo.putExtra(EI_URI, path);
            mWatchType = 1;
            return playInfo;
        }
        //本地观看
        Definition definition = Definition.HIGH;
        // Local files are always treated as MPEG4 HIGH regardless of extension, and they count as
        // watch type 2, as the cache case does.
        StreamType streamType = StreamType.MPEG4;
        playInfo.buildResultList(path,streamType, definition,FileType.LOCAL);
        playInfo.putExtra(EI_URI, path);
        mWatchType = 2;

        return playInfo;
    }

    /**
     * Returns null unless both liveDetail and its video live object exist. The HD URL is added
     * before the low one and the list is not sorted here; empty URLs are skipped, so the result
     * holds zero, one or two LIVE M3U8 entries.
     */
    public static PlayInfo valueOf(LiveDetail liveDetail) {

        if (liveDetail != null && liveDetail.getVideoLive() != null) {
            PlayInfo playInfo = new PlayInfo();
            playInfo.mTitle = liveDetail.getVideoLive().getName();
            String hdStream = liveDetail.getVideoLive().getLiveUrl();
            String lowStream = liveDetail.getVideoLive().getLowerUrl();
            playInfo.buildResultList(hdStream,StreamType.M3U8,Definition.HIGH,FileType.LIVE);// 高清
            playInfo.buildResultList(lowStream,StreamType.M3U8,Definition.FLUENCY,FileType.LIVE);//流畅
            mWatchType = 1;
            return playInfo;
        }
        return null;
    }

    /**
     * Uses the same URL classification as valueOf(String, int, String), but has no "nopath" case
     * and tags every entry FLUENCY instead of HIGH. Here "nopath" would be treated as a local
     * file.
     */
    public static PlayInfo valueOf(String path, String title) {

        if (TextUtils.isEmpty(path)) {
            return null;
        }
        PlayInfo playInfo = new PlayInfo();
        playInfo.mTitle = title;
        Definition definition = Definition.FLUENCY;
        StreamType streamType = StreamType.MPEG4;
        FileType fileType = FileType.LOCAL;
        if (path.startsWith("http:/") || path.startsWith("https:/")) {//在线观看
            fileType = FileType.SINGLE_NET;
            if (path.toLowerCase().contains("m3u8")) {
                streamType = StreamType.M3U8;
            }
        }
        playInfo.buildResultList(path,streamType,definition,fileType);
        playInfo.putExtra(EI_URI, path);
        // Repeats the prefix test so that http and https paths give 1 and every other path gives
        // 2.
        mWatchType = path.startsWith("http:/") || path.startsWith("https:/") ? 1 : 2;
        return playInfo;
    }

}
