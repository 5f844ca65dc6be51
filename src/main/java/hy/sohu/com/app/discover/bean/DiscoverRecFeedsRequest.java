/*
 * Device request parameters for recommended discover feeds: page size (default 10), a score
 * cursor, template lists, seen and forced feed ids, and an optional target user.
 */
package hy.sohu.com.app.discover.bean;

import unnamed.DeviceRequestParams;

public class DiscoverRecFeedsRequest extends DeviceRequestParams {
    public int count=10;// 返回feed 数量
    public double score;// 最前，最新feed的分数
    public String tpl="1,21";// 指定变更模版
    public String stpl="1,2,3,4,7,16";// 指定静态模版
    public String exposed_feed_ids = "";// 已经看过的feed-ids, 逗号分隔“100001,100002,100003”
    public String push_feed_id = "";// 前端需要强制插入的feed-id
    public String user_id="";// 查看用户的userid,不填查看自己
}
