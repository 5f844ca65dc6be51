/*
 * One page of feed items with a separate history list, a new-item count and a 0 or 1 hot-item
 * flag.
 */
package hy.sohu.com.app.circle.bean;

import hy.sohu.com.app.timeline.bean.NewFeedBean;

import java.util.List;

public class CircleFeedListResponse {

    public PageInfoBean pageInfo;
    public String SSesn = "";
    public List<NewFeedBean> feedList;
    public List<NewFeedBean> hisFeedList;

    public int infoCount;//新帖数目
    public int newestPopularFeeds;//是否有最新热门帖子，1为是，0为否
    public String subscribeStatus;
}
