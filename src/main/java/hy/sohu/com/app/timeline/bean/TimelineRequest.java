/*
 * Timeline page request built on the device parameters; every field except score has a default,
 * and user_id is read from UserManager2 at the moment the object is constructed.
 */
package hy.sohu.com.app.timeline.bean;

import unnamed.DeviceRequestParams;
import unnamed.UserManager2;

public class TimelineRequest extends DeviceRequestParams {
    /** false	string	用户ID */
    public String user_id = UserManager2.getInstance().getUserIdOrAlternative();
    public String count = "10";
    public String tpl = "1,2,3,4,6";
    public String stpl  = "1,2,3,4,7,9,12,16";
    public String exposed_rcmd_hot_feed_ids = "";
    public double score;    // 毫秒时间戳
}
