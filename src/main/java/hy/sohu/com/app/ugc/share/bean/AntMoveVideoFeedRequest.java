/*
 * Request for sharing a parsed video link as a feed, built from an AntPreviewData. setParams
 * copies the preview's URLs, video id, size, duration, site and source fields into the request
 * fields and clears dynamic_pic. onConvert2Real builds a local video feed from the same preview.
 * mAntPreviewData must be set before either method runs.
 */
package hy.sohu.com.app.ugc.share.bean;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import hy.sohu.com.app.material.bean.DecorationMaterialBean;
import hy.sohu.com.app.timeline.bean.AtIndexUserBean;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.app.timeline.bean.VideoFeedBean;
import hy.sohu.com.comm_lib.net.helper.Exclude;

import java.util.ArrayList;

import unnamed.GsonUtils;
import unnamed.StringUtil2;
import unnamed.UserManager2;

public class AntMoveVideoFeedRequest extends PictureFeedRequest {
    private static final String TAG = "AntMoveVideoFeedRequest";
    @Exclude(includeIfNotEmpty = 1)
    public String request_id;
    @Exclude(includeIfNotEmpty = 1)
    public String origin_url = "";//原始地址
    @Exclude(includeIfNotEmpty = 1)
    public String title;//标题
    @Exclude(includeIfNotEmpty = 1)
    public String play_url = "";//播放地址
    @Exclude(includeIfNotEmpty = 1)
    public String vid = "";//视频ID
    @Exclude(includeIfNotEmpty = 1)
    public int source_type;
    @Exclude(includeIfNotEmpty = 1)
    public int upload_source_type;
    @Exclude(includeIfNotEmpty = 1)
    public String duration;//视频时长
    @Exclude(includeIfNotEmpty = 1)
    public int site;
    @Exclude(includeIfNotEmpty = 1)
    public int width;//视频宽度
    @Exclude(includeIfNotEmpty = 1)
    public int height;//视频高度
    @Exclude(includeIfNotEmpty = 1)
    public String cover_pic;//视频封面图信息
    /**
     * Source of every video field in this class; getPostSnsPicIdList returns an empty string when
     * it is null.
     */
    @Exclude
    public AntPreviewData mAntPreviewData;

    //封面图信息，JSON数组
    @Override
    public String getPostSnsPicIdList() {
        // Builds a one-element array; e.g. coverPic "c1" at 640x360 gives
        // [{"p":"c1","w":640,"h":360}]. Any exception, including a missing preview, yields an
        // empty string.
        try {
            JsonArray dynamicList = new JsonArray();
            JsonObject picBean = new JsonObject();
            picBean.addProperty("p", mAntPreviewData.coverPic);
            picBean.addProperty("w", mAntPreviewData.width);
            picBean.addProperty("h", mAntPreviewData.height);
            dynamicList.add(picBean);
            return dynamicList.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    @Override
    public <T extends NewFeedBean> T onConvert2Real() {
        NewFeedBean newFeedBean = new NewFeedBean();
        newFeedBean.tpl = 1;
        newFeedBean.sourceFeed = new NewSourceFeedBean();
        newFeedBean.localId = localId;
        // A blank feedId means a new post: localId doubles as the feed id, the feed is marked
        // local and shows uploadProgress. Otherwise it is an existing feed shown at 100.
        if(StringUtil2.isBlankText(feedId)){
            newFeedBean.feedId = localId;
            newFeedBean.sourceFeed.feedId = newFeedBean.feedId;
            newFeedBean.isLocalFeed = true;
            newFeedBean.sourceFeed.isLocalFeed = true;
            newFeedBean.currentProgress = uploadProgress;
        }else{
            newFeedBean.feedId = feedId;
            newFeedBean.currentProgress = 100;
            newFeedBean.sourceFeed.feedId = newFeedBean.feedId;
        }
        if (!isBumpUser && UserManager2.getInstance().getUserProfile() != null && UserManager2.getInstance().getUserProfile().badge != null) {
            //set badge status for only own feed
            newFeedBean.sourceFeed.badge = UserManager2.getInstance().getUserProfile().badge;
        }
        newFeedBean.sourceFeed.stpl = 2;
        newFeedBean.sourceFeed.localShareType = 1;
        newFeedBean.sourceFeed.videoFeed = new VideoFeedBean();
        newFeedBean.sourceFeed.videoFeed.pics = new ArrayList<>();
        MediaFileBean mediaFileBean = new MediaFileBean();
        // The feed shows coverPicUrl, while the request sends coverPic through cover_pic.
        mediaFileBean.bp = mAntPreviewData.coverPicUrl;
        mediaFileBean.bw = mAntPreviewData.width;
        mediaFileBean.bh = mAntPreviewData.height;
        newFeedBean.sourceFeed.videoFeed.pics.add(mediaFileBean);
        newFeedBean.sourceFeed.videoFeed.playUrl = mAntPreviewData.playUrl;
        // vid is only set when positive, so a preview vid of 0 leaves it unset.
        if (mAntPreviewData.vid > 0) {
            newFeedBean.sourceFeed.videoFeed.vid = mAntPreviewData.vid + "";
        }
        newFeedBean.sourceFeed.videoFeed.width = mAntPreviewData.width;
        newFeedBean.sourceFeed.videoFeed.height = mAntPreviewData.height;
        newFeedBean.sourceFeed.videoFeed.uploadSourceType = mAntPreviewData.uploadSourceType;
        newFeedBean.sourceFeed.videoFeed.duration = mAntPreviewData.duration;
        newFeedBean.sourceFeed.videoFeed.urlCanPlay = mAntPreviewData.urlCanPlay;
        newFeedBean.sourceFeed.content = content;
        newFeedBean.sourceFeed.status = 1;
        newFeedBean.sourceFeed.bilateral = 4;
        // Null entries are skipped, and a null atList gives an empty list rather than null.
        ArrayList<AtIndexUserBean> atUserBeanArrayList = new ArrayList<>();
        if (atList != null) {
            for (FakeAtIndexUserBean atUser : atList) {
                if (atUser != null) {
                    atUserBeanArrayList.add(FakeAtIndexUserBean.convert2AtIndexUserBean(atUser));
                }
            }
        }
        newFeedBean.sourceFeed.at = atUserBeanArrayList;
        //发Feed此时无人气
        newFeedBean.sourceFeed.score = 0;
        newFeedBean.mPostTime = date;//创建本地Feed时，手动设置发帖的时间，方便排序
        setRequestUserInfo(newFeedBean);
        newFeedBean.sourceFeed.tagDesc  = "\u5206\u4eab\u89c6\u9891";
        // The app name comes from the preview, while the app id and key come from this request.
        newFeedBean.sourceFeed.souceAppName = mAntPreviewData.sourceAppName;
        newFeedBean.sourceFeed.sourceAppId = sourceAppId;
        newFeedBean.sourceFeed.thirdPartyAppKey = thirdPartyAppKey;
        newFeedBean.sourceFeed.checkTokenCode = checkTokenCode;
        newFeedBean.sourceFeed.poiInfo = mMapDataBean;
        // decoration is parsed from JSON only when it is not blank.
        if (!StringUtil2.isBlankText(decoration)) {
            newFeedBean.sourceFeed.decoration = GsonUtils.fromJsonClass(decoration,DecorationMaterialBean.class);
        }
        // Circle data is applied last, so for an anonymous circle post its avatar and name are the
        // final values.
        setRequestCircleInfo(newFeedBean);
        return (T) newFeedBean;
    }

    @Override
    public void setParams() {
        // super.setParams fills at, key_qpjJogp and tid first. Then the inherited dynamic_pic is
        // emptied, and the cover goes out in cover_pic instead.
        super.setParams();
        dynamic_pic = "";
        origin_url = mAntPreviewData.originUrl;
        play_url = mAntPreviewData.playUrl;
        if (mAntPreviewData.vid > 0) {
            vid = mAntPreviewData.vid + "";
        }
        upload_source_type = mAntPreviewData.uploadSourceType;
        source_type = mAntPreviewData.sourceType;
        // Turned into a string, e.g. 95 gives "95"; when the preview vid is 0, vid above keeps its
        // previous value, "" by default.
        duration = mAntPreviewData.duration + "";
        site = mAntPreviewData.site;
        width = mAntPreviewData.width;
        height = mAntPreviewData.height;
        cover_pic = getPostSnsPicIdList();
        title=mAntPreviewData.title;
    }
}
