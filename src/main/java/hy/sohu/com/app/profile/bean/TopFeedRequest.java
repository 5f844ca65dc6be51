/*
 * Request that pins or unpins the feed named by feed_id, depending on type.
 */
package hy.sohu.com.app.profile.bean;

import unnamed.DeviceRequestParams;

/**
 * @Description: 置顶或取消置顶
 */
public class TopFeedRequest extends DeviceRequestParams {

    public String feed_id;

    /**
     * 类型,1置顶,0取消置顶
     **/
    public int type;
}
