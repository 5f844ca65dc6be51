/*
 * Request parameters for a page of a circle's feed: count items from score, optional board and
 * extras marked with Exclude, ids already exposed, and comma-separated code lists in tpl and stpl.
 */
package hy.sohu.com.app.circle.bean;

import hy.sohu.com.comm_lib.net.helper.Exclude;

import unnamed.DeviceRequestParams;

public class CircleFeedListRequest extends DeviceRequestParams {
    /**
     * Integer.parseInt("2") yields the int 2, the same value as the literal.
     */
    public int list_type = Integer.parseInt("2");
    public String circle_id = "";
    /**
     * Page size; score starts at 0 for the first page.
     */
    public int count = 10;
    public double score = 0;
    @Exclude(includeIfNotEmpty = 2)
    public String board_id = "";
    public int withTop = 0;//是否带置顶帖子 1-带置顶帖子 0-不带
    @Exclude(includeIfNotEmpty = 2)
    public String extras = "";
    public String exposed_circle_pos_feed_id = "";//已曝光的动态池动态id
    public String exposed_hot_feed_ids = "";//已曝光的热门金刚位帖子id
    public String tpl = "1,3";
    public String stpl = "1,2,3,4,7,9,11,12,16";
}
