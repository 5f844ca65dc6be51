/*
 * Builds a flat set of play parameters from a PlayItem and its PlayInfo, and turns them into a
 * VideoPlayLogItem. The constructor calls init once. init copies fields from the item, replaces
 * empty strings with "" (or with Constants.POID for mPoid), and derives coded values through the
 * private to* helpers and videoStreamType. Those helpers read the two stored objects, so init has
 * to store both before calling any helper. The fields are public and mutable, and
 * toVideoPlayLogItem and genUniTag read whatever values they hold at the time of the call.
 */
package com.valsaro.player.playermanager.flows;

import android.text.TextUtils;

import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.player.config.Constants;
import com.valsaro.player.playermanager.datasource.MediaResource;
import com.valsaro.player.playermanager.datasource.MediaResource.Definition;
import com.valsaro.player.playermanager.datasource.MediaResource.StreamType;
import com.valsaro.player.playermanager.datasource.PlayInfo;
import com.valsaro.player.playermanager.datasource.PlayItem;
import com.valsaro.player.playermanager.datasource.Result;
import com.valsaro.player.playermanager.datasource.ResultList;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.util.StringUtil;

public class VideoPlayParam {

    private static final String TAG = "VideoPlayParam";

    public long vid;
    public int site;
    /**
     * Set by toVideoType: builder types 3 and 5 give the first label, every other type gives
     * "third", and a missing item or builder gives "".
     */
    public String videoType;
    public String uri;
    /**
     * 1 when the item's type is 3, otherwise 0; see toLivePlayType.
     */
    public int livePlayType;
    public String duration;
    public String extraInfo;
    /**
     * Numeric quality code 0, 1, 21 or 31, as chosen by toDefinition.
     */
    public int definition;
    public String cateId;
    public String company;
    public String channelEd;
    public String mPoid;
    public String memo;
    public String pluginVersion;
    public String albumId;
    public String language;
    public String area;
    public int watchType;
    public String catecode;
    public int playerType;
    public int screenType;
    /**
     * Stream format label "m3u8", "mp4" or "", from videoStreamType.
     */
    public String vType;


    private PlayItem mPlayItem;

    private PlayInfo mPlayInfo;


    /**
     * item and playInfo must be non-null, because init dereferences both without checks; type is
     * stored unchanged as playerType.
     */
    public VideoPlayParam(PlayItem item, PlayInfo playInfo, int type){
        init(item, playInfo, type);
    }

    private void init(PlayItem playItem, PlayInfo playInfo, int type) {
        // Both references are stored first because every derivation helper called below reads
        // mPlayItem or mPlayInfo.
        mPlayItem = playItem;
        mPlayInfo = playInfo;
        vid = mPlayItem.getVid();
        site = mPlayItem.getSite();
        videoType = toVideoType();
        duration = mPlayItem.getDuration();
        // An empty or null duration becomes "", so this field never goes to the log item as null;
        // the same pattern is repeated for the fields below.
        if(TextUtils.isEmpty(duration)){
            duration = "";
        }
        extraInfo = "";
        cateId = mPlayItem.getCid();
        company = "";
        albumId = StringUtil.toString(mPlayItem.getAid());
        language = "";
        area = mPlayItem.getArea();
        catecode = mPlayItem.getCatecode();
        if(TextUtils.isEmpty(catecode)){
            catecode = "";
        }
        // init always sets 1 here, whatever the item holds.
        screenType = 1;
        definition = toDefinition();
        playerType = type;
        livePlayType = toLivePlayType();
        channelEd = mPlayItem.getChanneled();
        if(TextUtils.isEmpty(channelEd)){
            channelEd = "";
        }

        mPoid = mPlayItem.getPoid();

        // Unlike the other strings, an empty poid falls back to Constants.POID rather than to "".
        if(TextUtils.isEmpty(mPoid)){
            mPoid = Constants.POID;
        }
        memo = mPlayItem.getMemo();
        if(TextUtils.isEmpty(memo)){
            memo = "";
        }
        pluginVersion = mPlayItem.getPluginVersion();
        if(TextUtils.isEmpty(pluginVersion)){
            pluginVersion = "";
        }
        watchType = toWatchType();
        vType = videoStreamType();

        uri = mPlayItem.getUri();
        LogManager.d(TAG, "uri:"+uri);
    }

    /**
     * Maps the current result's definition to a numeric code: FLUENCY gives 0, HIGH 1, SUPER 21,
     * ORIGINAL 31. A missing result list, no current result, or any other definition also yields
     * 0, so 0 covers both fluency and unknown.
     */
    private int toDefinition(){

        ResultList result = mPlayInfo.mResultList;

        if(result == null){
            return 0;
        }

        Result ret = result.getCurResult();

        if(ret != null ){
            MediaResource mediaResource = ret.mMediaResource;
            Definition definition = mediaResource.mDefinition;
            if(definition == Definition.FLUENCY) {
                return 0;
            } else if(definition == Definition.HIGH) {
                return 1;
            } else if(definition == Definition.SUPER) {
                return 21;
            } else if(definition == Definition.ORIGINAL) {
                return 31;
            }
        }

        return 0;
    }

    /**
     * Returns 1 only for item type 3; any other type, or a null item, gives 0. For example, type 3
     * gives livePlayType 1 and type 5 gives 0.
     */
    private int toLivePlayType(){
        if(mPlayItem == null){
            return 0;
        }
        int type = mPlayItem.getType();

        if(type == 3){
            return 1;
        }else{
            return 0;
        }

    }

    /**
     * Reads the type from the item's builder rather than from the item itself, logging and
     * returning "" when either the item or the builder is missing.
     */
    private String toVideoType(){
        if (mPlayItem == null) {
            LogManager.i(TAG, "mPlayItem null can not make sure video type.");
            return "";
        }

        SohuPlayerItemBuilder builder = mPlayItem.toBuilder();

        if (builder == null) {
            LogManager.i(TAG, "builder null can not make sure video type.");
            return "";
        }

        int vType = builder.getType();

        if (vType == 3 || vType == 5) {

            return "sohu";

        } else {

            return "third";

        }
    }


    /**
     * Taken as-is from the PlayInfo, with no mapping applied.
     */
    private int toWatchType() {

        return mPlayInfo.getWatchType();
    }

    /**
     * Same lookup path as toDefinition, but on the stream type: M3U8 becomes "m3u8", MPEG4 becomes
     * "mp4", and anything else, including a missing result list or current result, becomes "".
     */
    private String videoStreamType() {

        ResultList result = mPlayInfo.mResultList;

        if(result == null){
            return "";
        }

        Result ret = result.getCurResult();

        if(ret != null ){
            MediaResource mediaResource = ret.mMediaResource;
            StreamType type = mediaResource.mStreamType;
            if(type == StreamType.M3U8) {
                return "m3u8";
            } else if(type == StreamType.MPEG4) {
                return "mp4";
            }

        }

        return "";
    }

    /**
     * Keys the video by its id when positive, else by its uri: vid 1024 gives "1024", while vid 0
     * or a negative vid gives the uri string.
     */
    public String genUniTag(){

        if(vid > 0){
            return StringUtil.toString(vid);
        }else{
            return uri;
        }

    }

    public PlayItem getPlayItem(){
        return mPlayItem;
    }

    /**
     * Copies the current field values into a new log item. vid and site are turned into strings,
     * the rest pass through as they are, and the PlayItem and PlayInfo themselves are not carried
     * over.
     */
    public VideoPlayLogItem toVideoPlayLogItem(){

        VideoPlayLogItem item = new VideoPlayLogItem();
        item.setVideoId(StringUtil.toString(vid));
        item.setSite(StringUtil.toString(site));
        item.setVideoType(videoType);
        item.setVideoUrl(uri);
        item.setLivePlayType(livePlayType);
        item.setVideoDuration(duration);
        item.setExtraInfo(extraInfo);
        item.setVideoDefinition(definition);
        item.setCategoryId(cateId);
        item.setProductionCompany(company);
        item.setChannelEd(channelEd);
        item.setPoid(mPoid);
        item.setAlbumId(albumId);
        item.setLanguage(language);
        item.setArea(area);
        item.setWatchType(watchType);
        item.setCateCode(catecode);
        item.setPlayerType(playerType);
        item.setScreenType(screenType);
        item.setVtype(vType);
        return item;
    }
}
