/*
 * Request for a tag's feed list, filled with default paging and filter values.
 */
package hy.sohu.com.app.timeline.bean;

import hy.sohu.com.app.common.net.BaseRequest;
import unnamed.UserManager2;

/**
 * @brief 标签下面的动态feed列表接口请求bean
 * */
public class TagLineRequest extends BaseRequest {
    public String tag_id;
    /**
     * Read from UserManager2 once, when the request is constructed.
     */
    public String user_id = UserManager2.getInstance().getUserId();
    public String count = "10";
    public String tpl = "1,2,3,4,10";
    public String stpl = "1,2,3,4,7";
    public double score;
    public int order;
}
