/*
 * Device parameters naming users marked as not interesting.
 */
package hy.sohu.com.app.discover.bean;

import unnamed.DeviceRequestParams;

public class NewFriendUnlikeRequest extends DeviceRequestParams {

    public String unlike_user_ids;// 不感兴趣的user-id, 多个用逗号分隔
}
