package hy.sohu.com.app.timeline.bean;

import unnamed.DeviceRequestParams;
import unnamed.UserManager2;

/**
 * uid is read from UserManager2 when this object is constructed, not when it is sent.
 */
public class TimelineContainerFeedbackRequest extends DeviceRequestParams {
    /** false	string	feedID */
    public String mid = "";
    /** false	string	用户ID */
    public String uid = UserManager2.getInstance().getUserIdOrAlternative();
    
    /** false	int	1 显示 2隐藏 3不感兴趣 */
    public int type = 0;
}
