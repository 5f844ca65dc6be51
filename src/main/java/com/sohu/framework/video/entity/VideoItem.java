/*
 * Holds the fields that describe one video and turns them into SohuPlayerItemBuilder objects for
 * the player. parse picks the source by mPlayType, copies the seek position and the loop, silence
 * and live flags, and attaches a JSON memo; parseList maps a whole list through parse. The string
 * methods build underscore-joined keys that VideoUtils uses to tell items apart.
 */
package com.sohu.framework.video.entity;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.sohu.framework.info.SystemInfo;
import com.valsaro.api.SohuPlayerItemBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * content: 视频播放对象
 */

public class VideoItem extends BaseVideoItem{
    private static final String TAG = "VideoItem";

    public String id;
    public String mLink = "";   // 视频播放页link
    public String mRecomInfo = "";    // link带的参数
    public String mTitle = "";  // 视频标题
    public String mPlayUrl = "";    // playUrl
    public long mVid = 0;   // 视频id
    public int mSite = 0;   // 所属站点
    public String mTvPic = "";  // 播放视频的配图
    public String mName = "";  // 视频标题
    public int mSeekTo = 0;    // 快进到,或之前的播放位置

    public int mPlayType = 1;//id:1;playurl:2
    public boolean isCompleted = false;
    public boolean silentPlay = false;
    public boolean isLoop = false;
    public boolean isLive = false;

    public HashMap reserved;

    /**
     * Returns null for a null item, for an mPlayType other than 1 or 2, and for type 2 with an
     * empty mPlayUrl. A start position is set only when mSeekTo is above zero, so 0 or a negative
     * value keeps the builder's default.
     */
    public static SohuPlayerItemBuilder parse(VideoItem videoItem) {
        if (videoItem == null) {
            return null;
        }

        SohuPlayerItemBuilder playerItem = null;
        if (videoItem.mPlayType == 1){
            playerItem = new SohuPlayerItemBuilder((String) "", 0, videoItem.mVid, videoItem.mSite);
            if (videoItem.mSeekTo > 0) {
                playerItem.startPosition = videoItem.mSeekTo;
            }
        } else if(videoItem.mPlayType == 2) {
            if (!TextUtils.isEmpty(videoItem.mPlayUrl)) {
                String playUrl = videoItem.mPlayUrl;
                if (playUrl.startsWith("https", 0)) {
                    playUrl = playUrl.replaceFirst("https", "http");
                }
                playerItem = new SohuPlayerItemBuilder((String) "", playUrl);
                if (videoItem.mSeekTo > 0) {
                    playerItem.startPosition = videoItem.mSeekTo;
                }
            }
        } else {
            Log.d(TAG, "videoItem no playUrl and vid, site");
        }
        if( playerItem!=null){
            playerItem.channeled = videoItem.mChanneled;

            // The memo is a JSON object that holds news_cv when the app version is known. It adds
            // the channel id and name only for items whose mChanneled equals the code checked
            // below.
            JSONObject object = new JSONObject();
            String version = SystemInfo.APP_VERSION;
            if(!TextUtils.isEmpty(version)){
                object.put("news_cv", version);
            }

            if("1300030010".equals(videoItem.mChanneled)) {
                object.put("chanelid", videoItem.mChannelId);
                object.put("name", videoItem.mChannelName);
            }

            String memo = object.toJSONString();
            if(!TextUtils.isEmpty(memo)){
                playerItem.setMemo(memo);
            }

            playerItem.setUnplayAudio(videoItem.silentPlay);
            playerItem.setLoop(videoItem.isLoop);
            playerItem.isLive = videoItem.isLive;

            Log.d(TAG, "channeled: " + videoItem.mChanneled + ", memo: " + memo + "， silentPlay:" + videoItem.silentPlay);
        }
        return playerItem;
    }

    /**
     * Never returns null: a null list gives an empty list. Items that parse rejects, including
     * null entries, are skipped, so three inputs with one bad item give two builders, each marked
     * with setJumpAD(needAd).
     */
    public static ArrayList<SohuPlayerItemBuilder> parseList(List<VideoItem> videoItems, boolean needAd) {
        ArrayList<SohuPlayerItemBuilder> items = new ArrayList<>();
        if (videoItems != null) {
            SohuPlayerItemBuilder item;
            for (VideoItem videoItem : videoItems) {
                item = parse(videoItem);
                if(item != null){
                    item.setJumpAD(needAd);
                    items.add(item);
                }
            }
        }
        return items;
    }

    @Override
    public String toString() {
        return mChannelId + "_" + mNewsId + "_" + mNewsType + "_" + mTemplateType + "_" + mPosition;
    }


    public String toUpperString() {
        return mChannelId + "_" + mNewsId + "_" + mNewsType + "_" + mTemplateType;
    }


    /**
     * For mVid 5, mSite 1, an empty mPlayUrl and mSeekTo 0 this yields "_5_1__0".
     */
    public String playParams(){
        return "_" + mVid + "_" + mSite + "_" + mPlayUrl + "_" + mSeekTo;
    }
}
