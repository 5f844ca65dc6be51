/*
 * Request parameters for circle details; Exclude annotations govern how circle_id and isInit are
 * sent, while mode and with_share default to 1.
 */
package hy.sohu.com.app.circle.bean;

import hy.sohu.com.comm_lib.net.helper.Exclude;

import unnamed.DeviceRequestParams;

/**
 * des:圈子详情接口请求部分数据
 */
public class CircleDetailRequest extends DeviceRequestParams {
    @Exclude(includeIfNotEmpty = 2)
    public String circle_id = "";
    public int mode = 1;
    public int with_share = 1;
    @Exclude(includeIfNotEmpty = 0)
    public boolean isInit;
}
