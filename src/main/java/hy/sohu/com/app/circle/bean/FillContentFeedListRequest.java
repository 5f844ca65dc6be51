/*
 * A feed page request like CircleFeedListRequest, but with no Exclude fields and shorter default
 * tpl and stpl lists.
 */
package hy.sohu.com.app.circle.bean;

import unnamed.DeviceRequestParams;

public class FillContentFeedListRequest extends DeviceRequestParams {
    public String circle_id = "";
    public int count = 10;
    public double score = 0;
    public String tpl = "1";
    public String stpl = "1,2,4,7,9,12,16";
}
