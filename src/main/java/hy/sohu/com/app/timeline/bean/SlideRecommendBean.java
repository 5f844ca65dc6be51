package hy.sohu.com.app.timeline.bean;

import java.io.Serializable;

/**
 * type tells what the item is: 1 to 3 carry a userId, while 4 is a link that has none.
 * feedPicCount is a String and must be parsed before any numeric use.
 */
public class SlideRecommendBean implements Serializable {

    /**
     * 2: 好友推荐  从7开始是第三方feed 7：问答
     */
    public int feedType;

    /** 有userId是1，2，3 没有userId是 4 链接*/
    public int type;
    /**
     * 用户id
     */
    public String userId;
    /**
     * 用户名
     */
    public String name;
    /**
     * 用户或链接头像
     */
    public String avatar;
    /**
     * 用户或链接简介
     */
    public String description;
    /**
     * 用户Id或链接id
     */
    public String recoId;
    /**
     * 用户或链接推荐理由
     */
    public String reason;
    /**
     * 用户或链接标签
     */
    public String label;
    /**
     * 关注
     */
    public String buttonText;
    public String infoId;
    /**
     * 是否已关注 0：未关注 1：已关注 暂时映射 用作广场的关注
     */
    public int bilateral;
    /**
     * 背景图
     */
    public String backgroundPic;
    /**
     * 鱼塘标签url
     */
    public String url;
    /**
     * 鱼塘feed详情页的跳转地址
     */
    public String feedDetailUrl;
    /**
     * 鱼塘的用户主页URL
     */
    public String userProfileUrl;
    /**
     * 鱼塘feed详情页的文案
     */
    public String feedContent;
    /**
     * 鱼塘feed详情页的配图URL
     */
    public String feedPic;
    /**
     * 鱼塘feed总图片个数
     */
    public String feedPicCount;

    public  int showClose;//是否在帖子作用一栏中显示收起标志，0：不显示，1：显示
}
