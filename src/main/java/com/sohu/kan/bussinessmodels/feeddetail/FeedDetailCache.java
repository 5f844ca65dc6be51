/*
 * Static facade that stores and reads feed details through FeedDBUtil; put returns the save's
 * boolean result and get looks a feed up by its id.
 */
package com.sohu.kan.bussinessmodels.feeddetail;

import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.database.lightdao.FeedDBUtil;

/**
 * 简易信息详情缓存
 */
public class FeedDetailCache {

    public static boolean put(Feed mFeed) {
        return FeedDBUtil.getInstance().saveFeed(mFeed);
    }

    public static Feed get(String feedId) {
        return FeedDBUtil.getInstance().getFeedDetailFeed(feedId);
    }

    public static void trim() {
        // Returns at once without changing any stored feed.
        return;
    }

}
