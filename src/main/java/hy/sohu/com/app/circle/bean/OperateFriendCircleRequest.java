package hy.sohu.com.app.circle.bean;

import unnamed.DeviceRequestParams;

/**
 * des : 操作圈友圈请求
 */
public class OperateFriendCircleRequest extends DeviceRequestParams {

    /**
     * 操作类型 1:添加圈子;2:取消添加圈子
     */
    public int operate;

    /**
     * 起点圈子ID
     */
    public String from_circle_id;

    /**
     * 终点圈子ID
     */
    public String to_circle_id;
}
