package com.sohu.kan.bussinessmodels.database.lightdao.models;

import com.sohu.kan.bussinessmodels.database.PageView;

/**
 * Query parameters: limit defaults to 10, tabId to -1, and timeId to 0.
 */
public class DbParams {
    public long timeId;
    public int limit = 10;
    public String topicId;
    public int type;
    public String feedId;
    public int tabId = -1;
    public String profileUserId;
    public PageView pageView;
    public DbParams(){

    }

    public DbParams(PageView pageView,int tabId){
        this.pageView = pageView;
        this.tabId = tabId;
    }

    /**
     * The two overloads take their ints in a different order. For example, (pv, 20, 1000L) sets
     * limit to 20, but (pv, 2, 1000L, 20) sets tabId to 2 and limit to 20.
     */
    public DbParams(PageView pageView,int limit,long timeId){
        this.pageView = pageView;
        this.limit = limit;
        this.timeId = timeId;
    }

    public DbParams(PageView pageView,int tabId,long timeId,int limit){
        this.pageView = pageView;
        this.tabId = tabId;
        this.timeId = timeId;
        this.limit = limit;
    }

    public DbParams(PageView pageView,long timeId,int limit,String userId){
        this.pageView = pageView;
        this.timeId = timeId;
        this.limit = limit;
        this.profileUserId = userId;
    }

    public DbParams(PageView pageView,String userId){
        this.pageView = pageView;
        this.profileUserId = userId;
    }

    public DbParams(PageView pageView,String topicId,int type){
        this.pageView = pageView;
        this.topicId = topicId;
        this.type = type;
    }

    /**
     * The album id is stored in topicId and atype in type.
     */
    public DbParams(PageView pageView,int limit,long timeId,String albumId, int atype){
        this.pageView = pageView;
        this.timeId = timeId;
        this.limit = limit;
        this.topicId = albumId;
        this.type = atype;
    }

    public DbParams(PageView pageView){
        this.pageView = pageView;
    }
}
