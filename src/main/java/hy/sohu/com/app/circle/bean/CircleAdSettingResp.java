/*
 * Response to publishing an ad; newFeedId holds the feed id that is returned.
 */
package hy.sohu.com.app.circle.bean;

import hy.sohu.com.app.common.net.BaseResponse;

import java.io.Serializable;

public class CircleAdSettingResp extends BaseResponse<CircleAdSettingResp> implements Serializable {

    /**
     * 广告发布成功之后后台返回新信息流ID
     */
    public String newFeedId;
}
