/*
 * Carries the data for sharing a web link as a post and turns it into a NewFeedBean for local
 * display. Each new instance reads the passport id into token. getRequestBean returns a clone,
 * clearing the source app name and id when the id is "10012". onConvert2Real maps the link, cover
 * and at-list into an h5 feed. getFeedSource and getFeedType derive codes from fromType and from
 * play_url and player.
 */
package hy.sohu.com.app.ugc.share.bean;

import android.text.TextUtils;

import hy.sohu.com.app.material.bean.DecorationMaterialBean;
import hy.sohu.com.app.timeline.bean.AtIndexUserBean;
import hy.sohu.com.app.timeline.bean.H5FeedBean;
import hy.sohu.com.app.timeline.bean.MapDataBean;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.comm_lib.net.helper.Exclude;

import java.util.ArrayList;

import unnamed.UserManager2;
import unnamed.GsonUtils;
import unnamed.StringUtil2;

/**
 * 链接动态
 */

public class LinkFeedRequest extends AbsFeedRequest implements Cloneable {

    /**
     * Integer so that null can mean unset; onConvert2Real turns a null width, height or style into
     * 0.
     */
    @Exclude(includeIfNotEmpty = 1)
    public Integer image_width;         //封面宽

    @Exclude(includeIfNotEmpty = 1)
    public Integer image_height;        //封面高

    @Exclude(includeIfNotEmpty = 1)
    public String key_qpjJogp;          //加密后的地理位置

    @Exclude(includeIfNotEmpty = 1)
    public String player;               //播放器类型

    public String token;               //用户的passport_id

    public int type = 2;

    @Exclude(includeIfNotEmpty = 2)
    public String s_refer_id;           //此链接的转发源分享id

    public String s_source_type = "0";

    @Exclude(includeIfNotEmpty = 2)
    public String source_app_id;     // 原动态的appId

    @Exclude
    public String thirdPartyAppKey;

    @Exclude(includeIfNotEmpty = 1)
    public Integer image_style;         //显示链接封面的样式

    @Exclude(includeIfNotEmpty = 1)
    public String play_url;             //视频播放地址

    @Exclude(includeIfNotEmpty = 2)
    public String story_id;

    @Exclude(includeIfNotEmpty = 2)
    public String request_id;

    @Exclude(includeIfNotEmpty = 2)
    public String s_url;                //用户分享的链接

    @Exclude(includeIfNotEmpty = 2)
    public String originalUrl;          //用户分享的原始链接

    @Exclude(includeIfNotEmpty = 2)
    public String s_title;              //链接地址标题

    @Exclude(includeIfNotEmpty = 2)
    public String s_description;        //链接描述

    @Exclude(includeIfNotEmpty = 2)
    public String s_host;               //链接主机

    @Exclude(includeIfNotEmpty = 2)
    public String s_share_pic;          //链接封面

    @Exclude(includeIfNotEmpty = 2)
    public String coverUrl;             //用来展示封面

    @Exclude(includeIfNotEmpty = 2)
    public String extraction_code;      //提取码

    @Exclude
    public String biContent;

    @Exclude
    public MapDataBean mMapDataBean;    //地理位置

    @Exclude
    public ArrayList<FakeAtIndexUserBean> atList;

    @Exclude(includeIfNotEmpty = 2)
    public String at;

    @Exclude
    public boolean isAnalyse;

    @Exclude
    public int checktokenCode;

    /**
     * Both super.clone and ArrayList.clone are shallow, so the copy gets its own list but shares
     * the FakeAtIndexUserBean entries. A null or empty atList is left shared with the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        LinkFeedRequest ret = (LinkFeedRequest) super.clone();
        if (atList != null && atList.size() > 0) {
            ret.atList = (ArrayList<FakeAtIndexUserBean>) atList.clone();
        }
        return ret;
    }

    /**
     * Read once at construction, so a later change in the store does not update token on existing
     * instances.
     */
    public LinkFeedRequest() {
        token = UserManager2.getInstance().getPassportIdFromStore();
    }

    /**
     * Works on the argument, not this. If cloning throws, the original instance is returned
     * unchanged, and the "10012" clearing is skipped, so edits by the caller then reach the
     * original.
     */
    public LinkFeedRequest getRequestBean(LinkFeedRequest request) {
        LinkFeedRequest newB = null;
        try {
            newB = (LinkFeedRequest) request.clone();
            if ("10012".equals(request.source_app_id)) {
                newB.sourceAppName = "";
                newB.source_app_id = "";
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            newB = request;
        }
        return newB;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends NewFeedBean> T onConvert2Real() {
        NewFeedBean feedBean = new NewFeedBean();
        feedBean.tpl = 1;
        feedBean.sourceFeed = new NewSourceFeedBean();
        feedBean.localId = localId;
        // Same rule as other feed requests: a blank feedId shows the post as local with its upload
        // progress, otherwise as published at 100.
        if (StringUtil2.isBlankText(feedId)) {
            feedBean.feedId = localId;
            feedBean.sourceFeed.feedId = localId;
            feedBean.sourceFeed.isLocalFeed = true;
            feedBean.isLocalFeed = true;
            feedBean.currentProgress = uploadProgress;
        } else {
            feedBean.feedId = feedId;
            feedBean.sourceFeed.feedId = feedId;
            feedBean.currentProgress = 100;
        }
        if (!isBumpUser && UserManager2.getInstance().getUserProfile() != null && UserManager2.getInstance().getUserProfile().badge != null) {
            feedBean.sourceFeed.badge = UserManager2.getInstance().getUserProfile().badge;
        }
        feedBean.sourceFeed.sourceAppId = source_app_id;
        feedBean.sourceFeed.thirdPartyAppKey = thirdPartyAppKey;
        // stpl is 12 when story_id is non-empty and 7 otherwise, so any story id switches the
        // template.
        if (!TextUtils.isEmpty(story_id)) {
            feedBean.sourceFeed.stpl = 12;
        } else {
            feedBean.sourceFeed.stpl = 7;
        }
        feedBean.sourceFeed.localShareType = 2;
        feedBean.sourceFeed.h5Feed = new H5FeedBean();
        feedBean.sourceFeed.h5Feed.pics = new ArrayList<>();
        // A single cover entry is built, with coverUrl as both its path and bp, and width and
        // height defaulting to 0 when null.
        MediaFileBean fileBean = new MediaFileBean();
        fileBean.setAbsolutePath(coverUrl);
        fileBean.bp = coverUrl;
        fileBean.imageWidth = image_width == null ? 0 : image_width;
        fileBean.imageHeight = image_height == null ? 0 : image_height;
        feedBean.sourceFeed.h5Feed.pics.add(fileBean);
        // The h5 url is originalUrl, not s_url.
        feedBean.sourceFeed.h5Feed.url = originalUrl;
        feedBean.sourceFeed.h5Feed.player = player;
        feedBean.sourceFeed.h5Feed.playUrl = play_url;
        feedBean.sourceFeed.h5Feed.picTpl = image_style == null ? 0 : image_style;
        feedBean.sourceFeed.h5Feed.extractionCode = extraction_code;
        feedBean.sourceFeed.content = content;
        feedBean.sourceFeed.h5Feed.title = s_title;
        feedBean.sourceFeed.status = 1;
        feedBean.sourceFeed.bilateral = 4;
        feedBean.sourceFeed.score = 0;
        feedBean.mPostTime = date;
        setRequestUserInfo(feedBean);
        feedBean.sourceFeed.tagDesc = "分享链接";
        feedBean.sourceFeed.souceAppName = sourceAppName;
        // The value read is checkTokenCode, a different member from the checktokenCode field
        // declared in this class.
        feedBean.sourceFeed.checkTokenCode = checkTokenCode;
        feedBean.sourceFeed.poiInfo = mMapDataBean;
        // Null entries are skipped, and a null atList yields an empty list.
        ArrayList<AtIndexUserBean> atList = new ArrayList<>();
        if (this.atList != null) {
            for (FakeAtIndexUserBean bean : this.atList) {
                if (bean != null) {
                    AtIndexUserBean bean1 = FakeAtIndexUserBean.convert2AtIndexUserBean(bean);
                    atList.add(bean1);
                }
            }
        }
        feedBean.sourceFeed.at = atList;

        if (!StringUtil2.isBlankText(decoration)) {
            feedBean.sourceFeed.decoration = (DecorationMaterialBean) GsonUtils.fromJsonClass(decoration, DecorationMaterialBean.class);
        }
        setRequestCircleInfo(feedBean);
        return (T) feedBean;
    }

    /**
     * 获取转发内容来源
     */
    public int getFeedSource() {
        // 1088 maps to 3, 1056 to 2, and every other fromType to 1.
        if (fromType == 1088) return 3;
        if (fromType == 1056) return 2;

        return 1;
    }

    /**
     * 获取内容类型 4 web类型 5 视频类型
     */
    public int getFeedType() {
        // Returns 5 when StringUtil2.hasBlankOrNullArray is false for play_url and player,
        // otherwise 4.
        if (!StringUtil2.hasBlankOrNullArray(play_url, player)) return 5;
        else return 4;
    }
}
