/*
 * One music item: feed id, sort score, H5 feed content and source app name and id. Its strings
 * default to empty, not null.
 */
package hy.sohu.com.app.profile.bean;

import hy.sohu.com.app.timeline.bean.H5FeedBean;

public class ProfileMusicBean {
    public String feedId = "";
    public double score = 0;
    public H5FeedBean h5Feed;
    public String souceAppName = "";
    public String sourceAppId = "";


}
