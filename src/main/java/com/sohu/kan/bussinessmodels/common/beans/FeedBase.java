/*
 * Serializable result of publishing a new feed: ids, content and type fields, the list of
 * at-mentions as AtIndexUserBean entries, a delete-follower flag, and the follower count changes.
 */
package com.sohu.kan.bussinessmodels.common.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 发布新的Kan图成功基本类
 */
public class FeedBase implements Serializable {

    private static final long serialVersionUID = 5468335797443850679L;
    /** 原有字段 */
    public String userId;
    public String feedId;
    public String content;
    public int feedType;
    public int submitType;
    // 采用新模版字段
    public int template;

    public ArrayList<AtIndexUserBean> at;

    public String newFeedId;
    public int newFeedType;

    /** 删除粉 */
    public boolean deleteFollowUser;

    /** 增加或减少的粉丝数 */
    public int addCount = -1;
    /**
     * Like addCount, starts at -1 and keeps it until a value is assigned, which sets it apart from
     * a real change of 0.
     */
    public int subCount = -1;

}
