/*
 * Request to change a post's visibility: feed_id names the post, and action holds ACTION_ONLY_SELF
 * or ACTION_PUBLIC and stays null until set.
 */
package hy.sohu.com.app.home.bean;

import hy.sohu.com.comm_lib.net.helper.Exclude;

import unnamed.DeviceRequestParams;

public class FeedOwnerHiddenOperateRequest extends DeviceRequestParams {
    public static final int ACTION_ONLY_SELF = 1;
    public static final int ACTION_PUBLIC = 2;

    @Exclude(includeIfNotEmpty = 1)
    public Integer /*可见状态，1=仅自己可见，2=公开*/ action;
    @Exclude(includeIfNotEmpty = 2)
    public String feed_id;
}
