/*
 * Request parameters for a tag's feed list; count, tpl and stpl are sent as the fixed strings
 * below unless a caller changes them.
 */
package hy.sohu.com.app.tagline.bean;

import hy.sohu.com.comm_lib.net.helper.Exclude;

import unnamed.DeviceRequestParams;
import unnamed.UserManager2;

public class TagLineRequest extends DeviceRequestParams {

    //tag id
    public String tag_id ;

    public String circle_id = "";
    /**
     * Read from UserManager2 when the request object is created, not when it is sent.
     */
    public String user_id = UserManager2.getInstance().getUserIdOrAlternative();
    public String count = "10";
    public String tpl = "1,2,3,4,10,28";
    public String stpl = "1,2,3,4,7,9,12,16";
    public double score;
    public int order;
    @Exclude(includeIfNotEmpty = 2)
    public String jump_feed_id;
}
