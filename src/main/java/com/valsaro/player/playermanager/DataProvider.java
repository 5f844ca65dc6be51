/*
 * Declares the contract for a playback data source that the player manager holds through
 * PlayerManagerParent.setDataSource. A caller loads one or more SohuPlayerItemBuilder entries with
 * setDataSource or appendDataSource, then calls request with a REQUEST_TYPE_* code and a Bundle
 * whose entries use the REQUEST_EXTRA_* keys. Loading progress and failures are reported through
 * LoadingStateListener, and playback data through CallBack, PlayItemListener and PlaylistListener,
 * each installed by its own setter. The interface also exposes next and previous availability,
 * video lists by class type, and the lifecycle calls pause, cancleLoadRunnable and release.
 */
package com.valsaro.player.playermanager;

import android.os.Bundle;

import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.player.net.entity.Advert;
import com.valsaro.player.playermanager.datasource.PlayInfo;
import com.valsaro.player.playermanager.datasource.PlayItem;
import com.valsaro.player.playermanager.datasource.PlayItemListener;
import com.valsaro.player.playermanager.datasource.PlaylistListener;
import com.valsaro.player.statistic.bean.PlayErrorLogItem;

import java.util.ArrayList;
import java.util.List;

public interface DataProvider {
    /** TAG log */
    String TAG = "DataProvider";

    /** 没有视频的INDEX信息 */
    int INVALID_ID = -1;

    /** request current */
    int REQUEST_TYPE_CURRENT = 0;
    /** request next */
    int REQUEST_TYPE_NEXT = 1;
    /** request previous */
    int REQUEST_TYPE_PREV = 2;
    /** request for given index */
    int REQUEST_TYPE_INDEX = 3;
    /** request for direct video list. */
    int REQUEST_TYPE_VIDEOLIST = 4;
    /** request for relative video list */
    int REQUEST_TYPE_RELATIVE = 6;

    /**
     * Default page sizes for list and relative-list paging, both 15 items; REQUEST_EXTRA_PAGESIZE
     * is the Bundle key for a size passed with a request.
     */
    int PAGESIZE = 15;
    int RELATIVE_PAGESIZE = 15;

    /**
     * Bundle keys for request and setCurrent extras; the string literal is the key itself, so
     * renaming a value breaks every writer or reader that uses the old text.
     */
    public static final String REQUEST_EXTRA_TITLE = "title";
    public static final String REQUEST_EXTRA_URISTRING = "uri";
    public static final String REQUEST_EXTRA_VIDEO_LIST = "video_list";
    public static final String REQUEST_EXTRA_PROTO_VIDEO_INDEX = "proto_video_index";
    public static final String REQUEST_EXTRA_VID = "vid";
    public static final String REQUEST_EXTRA_AID = "aid";
    public static final String REQUEST_EXTRA_TVID = "tvid";
    public static final String REQUEST_EXTRA_CID = "cid";
    public static final String REQUEST_EXTRA_INDEX = "index";
    public static final String REQUEST_EXTRA_DEFINITION = "definition";
    public static final String REQUEST_EXTRA_STARTPOSITION = "startposition";
    public static final String REQUEST_EXTRA_REFRESH = "refresh";
    public static final String REQUEST_EXTRA_KEYWORD = "keyword";
    public static final String REQUEST_EXTRA_PAGE = "page";
    public static final String REQUEST_EXTRA_PAGESIZE = "pagesize";
    public static final String REQUEST_EXTRA_LOCALLIST = "locallist";
    public static final String REQUEST_EXTRA_LISTTYPE = "listtype";
    public static final String REQUEST_EXTRA_CURRENTPOSITION = "currentposition";
    public static final String REQUEST_EXTRA_PASSPORT = "passport";
    public static final String REQUEST_EXTRA_DIRECTORY = "directory";


    /**
     * Receives loading events tagged with the BizzType of the work; onLoadingFailed carries one of
     * the ERROR_* codes below, numbered 4000 to 4013.
     */
    public interface LoadingStateListener {

        public int ERROR_UNKNOWN = 4000; // 未知异常
        public int ERROR_APP_PERMISSION = 4001; // 全局参数异常，例如appid,passport被修改或非法等
        public int ERROR_SERVER_FAIL = 4002; // 服务器错误，请求参数错误，或超时
        public int ERROR_NETWORK = 4003; // 网络异常
        public int ERROR_IPLIMIT = 4004; // IP限定
        public int ERROR_MOBILELIMIT = 4005; // 移动网络限定
        public int ERROR_PLAYINFO_EMPTY = 4006; // 播放地址为空
        public int ERROR_NEXT_NOT_EXIST = 4007; // 当前为列表中最后一个
        public int ERROR_VIDEOINFO_ERROR = 4008; // VideoInfo异常
        public int ERROR_ALBUMINFO_EMPTY = 4009; // 专辑信息为空
        public int ERROR_TOO_FAST = 4010; // 操作过于频繁，当前还未播完
        public int ERROR_NOTSUPPORT = 4011; // VR视频，暂不支持
        public int ERROR_PREVIOUSE_NOT_EXIST = 4012;// 上一个不存在
        public int ERROR_VIDEOINFO_EMPTY = 4013;// videoinfo信息为空或者非法

        /**
         * Business categories of a load; the int overload of valueOf below maps by declaration
         * position, so reordering these constants changes what a stored ordinal means.
         */
        public enum BizzType {
            PLAYINFO, // 播放地址
            NEXTPREVIOUS, // next or previous
            ALBUMVIDEOLIST, // 专辑视频列表
            VIDEOAT, // 视频播放提示
            PADVERT, // 暂停广告
            RELATIVEVIDEOLIST, // 关联视频列表
            RECOMMANDVIDEOLIST, // 推荐视频列表
            ;

            /**
             * Overloads the compiler's valueOf(String) by scanning values() for a matching
             * ordinal: 0 gives PLAYINFO, 6 gives RECOMMANDVIDEOLIST, and 7 or -1 falls through to
             * null, so callers must handle null.
             */
            public static BizzType valueOf(int ordinal) {
                for (BizzType type : BizzType.values()) {
                    if (ordinal == type.ordinal()) {
                        return type;
                    }
                }
                return null;
            }
        }

        /** 请求的类型 业务参数 数据 */
        void onLoadingComplete(BizzType type, Object data);

        void onStartLoading(BizzType type);

        /**
         * The failure callback carries an error code, a text description, a position and a
         * PlayErrorLogItem for statistics, all with the BizzType of the failed load.
         */
        void onLoadingFailed(BizzType type, int errorCode, String description, int position, PlayErrorLogItem playErrorLogItem);

        /**
         * Reports whether a next and a previous item exist, the same two facts that isNextExist
         * and isPreviousExist return.
         */
        void notifyNextPreviousState(boolean hasNext, boolean hasPrevious);
    }

    /**
     * Player-facing callbacks: the item that starts playing, its resolved PlayInfo with a start
     * position, and the pause adverts.
     */
    public interface CallBack {
        /** 返回当前播放的视频信息 */
        void onStart(PlayItem playItem, int firstStartTime);

        /** 返回播放地址信息 */
        void onPlayInfo(PlayInfo info, int startPos);

        /** 取到PadAdvert回调给播放器 */
        void onPadAdvert(List<Advert> ads);
    }

    /**
     * 获取当前播放器正在正在使用的播放的“视频逻辑信息”
     */
    PlayItem getCurrentItem();

    /**
     * 单个视频数据源
     * @param param
     */
    void setDataSource(SohuPlayerItemBuilder param);

    /**
     * 多个视频数据源
     * @param params
     * @param startIndex
     */
    void setDataSource(ArrayList<SohuPlayerItemBuilder> params, int startIndex);
    
    /**
     * 在播放列表追加单个数据源
     * @param param
     */
    void appendDataSource(SohuPlayerItemBuilder param);
    
    /**
     * 在播放列表追加多个数据源
     * @param params
     */
    void appendDataSource(ArrayList<SohuPlayerItemBuilder> params);


    /**
     * 请求视频播放地址
     * 
     * @param type
     *            {@see REQUEST_TYPE_XXX}
     * @param extras
     *            参数
     */
    void request(int type, Bundle extras);

    /**
     * Ends the provider's lifecycle; the matching pause and cancleLoadRunnable calls below stop
     * work without releasing it.
     */
    void release();


    void setOnLoadingstateListener(LoadingStateListener listener);

    void setPlayItemlistener(PlayItemListener listener);

    void setPlayerCallback(CallBack Listener);

    boolean isNextExist();

    boolean isPreviousExist();

    /**
     * Returns the list kept for the given class type; requestVideoList asks for the same class
     * type to be loaded.
     */
    ArrayList<PlayItem> getVideoList(int classType);
    
    void requestVideoList(int classType);
        
    void pause();
    
    /**
     * Takes a play item index, matching the int index form used by INVALID_ID.
     */
    boolean isExpired(int PlayItemIndex);
    
    void cancleLoadRunnable();

    /**
     * IllegalArgumentException is unchecked, so this throws clause documents the failure but does
     * not force callers to catch it.
     */
    void setCurrent(Bundle b) throws IllegalArgumentException;
    
    void setPlaylistListener(PlaylistListener listener);
}
