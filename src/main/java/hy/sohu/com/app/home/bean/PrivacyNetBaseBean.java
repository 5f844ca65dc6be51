/*
 * Holds one user's privacy and push-notification settings as flags, mostly int, and is
 * Serializable. Several fields start with non-zero defaults that stay unless the field is assigned
 * later. The two convert methods split the settings into a new PrivacyItemBean for privacy options
 * and a new PrivacyPushItemBean for push options, copying each value at call time.
 */
package hy.sohu.com.app.home.bean;

import java.io.Serializable;

public class PrivacyNetBaseBean implements Serializable {
    /**
     * Serialized instances can only be read back while this value stays the same; changing it
     * makes older serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = -7742614491970457810L;
    //是否支持添加黑名单
    public boolean showBanComment;
    /** 隐私相关 */
    //是否可以评论我的feed
    public int canComm;
    //是否可见我发布的有图feed
    public int seePhoto;
    //谁可以看我访客
    public int seeVisit = 6;
    //是否支持被手机号搜索到
    public int findByPhone = 1;
    //是否可见我选取的乐园到我的其他设置
    public int seeMusic = 0;
    //分享我的文章是否需要我同意
    public int seeReprint = 0;
    //是否可保存我的照片
    public int savePhoto = 2;
    //是否接收陌生人私信
    public int rcvDm = 0;
    //是否允许其它人查看关注我的人
    public int followers;
    //是否允许其它人查看我关注的人
    public int follows;
    //是否接收被@(1为接收2为不接受)
    public int rcvAt;
    //谁可以看我的所有FEED
    public int seeAllMyFeed;
    //谁可以看评论我的feed
    public int feedCanComment;

    /** 消息相关 */
    //是否有新的被@消息(1为接收2为不接受)
    public int pushAt;
    //是否有新的评论(1为接收2为不接受)
    public int pushComment;
    //是否有新的关注(1为接收2为不接受)
    public int pushFollowed;
    //是否新增转发提醒(1为接收2为不接受)
    public int pushRepost;

    /**
     * The eight push fields here and personalizedRcmd default to 8 rather than 0, so a bean whose
     * values are never set reports 8 for them.
     */
    public int pushLikeMe = 8; //是否接收点赞
    public int pushDmPrivateMsg = 8; //是否接收私信
    public int pushDmGroupMsg = 8; //是否接收群聊
    public int pushFollowUserPublish = 8; //是否接收朋友圈信息
    public int pushSelfPublishRcmd = 8; //是否接收推荐信息
    public int pushCircleHotFeed = 8;
    public int pushHyRcmd = 8;
    public int pushMuteInNight = 8;

    public int personalizedRcmd = 8;

    /**
     * Copies 14 primitive values into a new PrivacyItemBean, so later changes to either bean do
     * not affect the other.
     */
    public PrivacyItemBean convertPrivacyItemBean() {
        PrivacyItemBean privacyItemBean = new PrivacyItemBean();
        privacyItemBean.canComm = this.canComm;
        privacyItemBean.seePhoto = this.seePhoto;
        privacyItemBean.seeVisit = this.seeVisit;
        privacyItemBean.followers = this.followers;
        privacyItemBean.follows = this.follows;
        privacyItemBean.rcvAt = this.rcvAt;
        privacyItemBean.findByPhone = this.findByPhone;
        privacyItemBean.seeMusic = this.seeMusic;
        privacyItemBean.seeReprint = this.seeReprint;
        privacyItemBean.savePhoto = this.savePhoto;
        privacyItemBean.rcvDm = this.rcvDm;
        privacyItemBean.seeAllMyFeed = seeAllMyFeed;
        privacyItemBean.showBanComment = showBanComment;
        // personalizedRcmd sits with the push fields above but is copied into the privacy bean,
        // not the push bean.
        privacyItemBean.personalizedRcmd = this.personalizedRcmd;
        return privacyItemBean;
    }

    /**
     * Copies 12 push values into a new PrivacyPushItemBean; each call returns a separate instance.
     */
    public PrivacyPushItemBean convertPrivacyPushItemBean() {
        PrivacyPushItemBean privacyPushItemBean = new PrivacyPushItemBean();
        privacyPushItemBean.pushComment = this.pushComment;
        privacyPushItemBean.pushAt = this.pushAt;
        privacyPushItemBean.pushRepost = this.pushRepost;
        privacyPushItemBean.pushFollowed = this.pushFollowed;
        privacyPushItemBean.pushLikeMe = this.pushLikeMe;
        privacyPushItemBean.pushDmPrivateMsg = this.pushDmPrivateMsg;
        privacyPushItemBean.pushDmGroupMsg = this.pushDmGroupMsg;
        privacyPushItemBean.pushFollowUserPublish = this.pushFollowUserPublish;
        privacyPushItemBean.pushSelfPublishRcmd = this.pushSelfPublishRcmd;
        privacyPushItemBean.pushCircleHotFeed = this.pushCircleHotFeed;
        privacyPushItemBean.pushHyRcmd = this.pushHyRcmd;
        privacyPushItemBean.pushMuteInNight = this.pushMuteInNight;
        return privacyPushItemBean;
    }
}
