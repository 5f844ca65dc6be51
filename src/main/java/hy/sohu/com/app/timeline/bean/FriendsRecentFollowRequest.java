/*
 * Paging request parameters; moreParams goes out under the JSON key more_params, and both start as
 * 0 and empty.
 */
package hy.sohu.com.app.timeline.bean;

import com.google.gson.annotations.SerializedName;

import unnamed.DeviceRequestParams;

public class FriendsRecentFollowRequest extends DeviceRequestParams {
    public double score = 0; // 分数：score=上一页最后一个cell的时间戳
    @SerializedName(value = "more_params")
    public String moreParams = "";
}
