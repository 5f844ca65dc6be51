/*
 * Request parameters for a recommended feed list, defaulting to 20 items and preset template
 * lists; user id, token and gid are read from their singletons once, at construction, so a reused
 * request keeps the old values.
 */
package hy.sohu.com.app.recommendflow.bean;

import com.google.gson.annotations.SerializedName;

import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.login.passport.GidManager;
import unnamed.UserManager2;

public class RecommendFeedListRequest extends BaseRequest {
    @SerializedName("in_feed_id")
    public String feedId = "";

    @SerializedName("tag_id")
    public String tagId = "";

    public Long score = 0L;

    public String tpl = "1,2,3,4,10";

    public String stpl = "1,2,3,4,7";

    public String user_id = UserManager2.getInstance().getUserId();

    public String token = UserManager2.getInstance().getToken();

    public String gid = GidManager.getInstance().getGid();

    public String count = "20";
}
