/*
 * One page of CircleBean entries plus the paging state for the next request.
 */
package hy.sohu.com.app.circle.bean;

import java.util.List;

public class CircleCategoryListResponse {

    public PageInfoBean pageInfo;
    public List<CircleBean> circleList;

}
