/*
 * Request parameters for the discover feed: fixed tpl and stpl strings plus a score.
 */
package hy.sohu.com.app.discover.bean;

import hy.sohu.com.app.common.net.BaseRequest;

public class DiscoverRequest extends BaseRequest {
    public String tpl = "1,8";
    public String stpl = "1,2,5";
    public long score;

}
