/*
 * Request that adds a single tag_id field to BaseRequest.
 */
package hy.sohu.com.app.timeline.bean;

import hy.sohu.com.app.common.net.BaseRequest;

public class TagLineRecommendRequest extends BaseRequest {
    public String tag_id;
}
