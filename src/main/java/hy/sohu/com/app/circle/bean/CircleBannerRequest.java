package hy.sohu.com.app.circle.bean;

import unnamed.DeviceRequestParams;

/**
 * Description : 圈子 banner 请求
 */
public class CircleBannerRequest extends DeviceRequestParams {
    /**
     * Starts as an empty string, not null.
     */
    public String circleId = "";
}
