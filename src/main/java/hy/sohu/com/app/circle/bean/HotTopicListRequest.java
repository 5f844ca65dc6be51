/*
 * Request parameters holding only a score for paging, which starts at 0.
 */
package hy.sohu.com.app.circle.bean;

import unnamed.DeviceRequestParams;

public class HotTopicListRequest extends DeviceRequestParams {
    public double score;
}
