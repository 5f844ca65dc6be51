/*
 * Carries one post message's author, ids, content and timestamps, and maps its numeric type to a
 * FeedType.
 */
package com.sohu.kan.bussinessmodels.common.beans;

import com.sohu.kan.bussinessmodels.common.beans.modle.feedmode.FeedLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息详情
 */
public class MessageBean {

    /**
     * Type 1 maps to Care and types 20 to 22 map to Tweet. Every other value, including 0 from an
     * unset field, maps to Unknow. The separate feedType field is not read here.
     */
    public FeedType getType() {
        FeedType feedType = FeedType.Unknow;
        switch (type) {
            case 1:
                feedType = FeedType.Care;
                break;
            case 20:
            case 21:
            case 22:
                feedType = FeedType.Tweet;
                break;
            default:
                break;
        }
        return feedType;
    }

    public String userId;// 用户id
    public String userName;// 用户昵称
    public String avatar;// 用户头像
    public String messageId;// 帖子id
    public int type;// 帖子类型
    public String description;// 帖子描述

    public String content;//帖子内容（连接为空时）
    public List<FeedLine> linkContent = new ArrayList<>();//帖子内容

    public String repostFeedId;// 转发的源帖子id

    public String createTime;// 帖子发布时间

    public String showDetail;// 此字段为ture，则进入帖子详情

    public int feedType;


    public enum FeedType {
        Tweet, Care, Unknow
    }
}
