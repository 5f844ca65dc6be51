/*
 * Data holder for a page of recommended circles with paging info.
 */
package hy.sohu.com.app.circle.bean;

import java.util.List;

public class CircleRcmdListResponse {
    public List<CircleBean> circleList;
    public PageInfoBean pageInfo;
    public String rcmdItemName;
}
