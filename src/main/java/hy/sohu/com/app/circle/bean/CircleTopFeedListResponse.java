/*
 * Paging state with two lists of CircleTopFeedBean, the current and the history entries.
 */
package hy.sohu.com.app.circle.bean;

import java.util.List;

public class CircleTopFeedListResponse {
    public PageInfoBean pageInfo;
    public List<CircleTopFeedBean> historyTopFeedList;
    public List<CircleTopFeedBean> topFeedList;
}
