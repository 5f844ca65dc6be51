package hy.sohu.com.app.timeline.bean;

import com.google.gson.annotations.SerializedName;

import hy.sohu.com.app.circle.bean.PageInfoBean;

import java.util.List;

public class NewTimelineBean {
    /**
     * 1
     * false	int	时间线Action步长
     */
    public int infoCount;
    /**
     * false	string	校区好友圈推荐文案
     */
    public String limitSeeDesc;
    /**
     * 1
     * false	int	 Feed流总数
     */
    public int totalCount;
    /**
     * 分页信息
     */
    public PageInfoBean pageInfo;
    /**
     * Reads the JSON key "feedList" or "stories" into this field. On output, Gson writes it only
     * as "feedList".
     */
    @SerializedName(alternate = {"stories"}, value = "feedList")
    public List<NewFeedBean> feedList;
    /**
     * false	string	时间线SESN
     */
    public String SSesn;
    public String upURL;

    /**
     * true 表明来自网络刷新
     */
    public boolean isFromNet = false;
    public boolean hasMore;
    
}
