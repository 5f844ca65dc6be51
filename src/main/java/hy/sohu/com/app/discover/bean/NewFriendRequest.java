/*
 * Device parameters for paging new-friend recommendations by the last item's score, optionally
 * sending already-seen user ids.
 */
package hy.sohu.com.app.discover.bean;

import hy.sohu.com.comm_lib.net.helper.Exclude;

import unnamed.DeviceRequestParams;

public class NewFriendRequest extends DeviceRequestParams {
    public String score;// 末尾一条feed的分数

    @Exclude(includeIfNotEmpty = 2)
    public String exposed_user_ids;// 已经看过的user-ids, 逗号分隔“100001,100002,100003” 至少包括本次所有展示user-ids, 服务端做去重
}
