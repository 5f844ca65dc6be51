/*
 * Two lists of CircleInfoBean as noted on the fields, plus paging info and an int circleBilateral
 * value.
 */
package hy.sohu.com.app.circle.bean;

import java.util.List;

/**
 * des : 圈友圈列表返回
 */
public class FriendCircleListResponse {

    //圈友圈
    public List<CircleInfoBean> friendCircleList;
    //邀请过来的圈子
    public List<CircleInfoBean> inviteCircleList;
    public PageInfoBean pageInfo;

    public int circleBilateral;
}
