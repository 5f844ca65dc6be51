/*
 * Request that adds a user id, a token and a gid to the inherited device parameters.
 */
package hy.sohu.com.app.timeline.bean;

import unnamed.DeviceRequestParams;

public class TimelineMessageRequest extends DeviceRequestParams {
    /**
     * false	string	user_id
     */
    public String user_id;
    public String token;
    public String gid;
}
