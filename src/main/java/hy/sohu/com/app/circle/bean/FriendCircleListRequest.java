/*
 * Page request that starts from a circle id, with a score value for paging.
 */
package hy.sohu.com.app.circle.bean;

import unnamed.DeviceRequestParams;

/**
 * des : 圈友圈列表请求
 */
public class FriendCircleListRequest extends DeviceRequestParams {

    /**
     * 起点圈子ID
     */
    public String circle_id;

    public double score;
}
