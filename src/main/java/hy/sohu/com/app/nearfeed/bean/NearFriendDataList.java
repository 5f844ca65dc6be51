package hy.sohu.com.app.nearfeed.bean;

import unnamed.FeedListResult;

/**
 * A page of nearby people as the list fragment pages it, with the page title.
 */
public class NearFriendDataList extends FeedListResult {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
