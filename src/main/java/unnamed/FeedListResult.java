/*
 * Holds one page of list results together with the paging state that came with it. The page
 * metadata lives both in fields here and in the held PageInfoBean: each setter for the more-flag,
 * counts, score and ssens writes both places. setPageInfo copies the bean's values back through
 * those setters. Lists and strings start non-null, and their setters call getClass so a null
 * argument throws NullPointerException.
 */
package unnamed;

import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.search.circle_content.CircleLifecareBean;

import java.util.ArrayList;
import java.util.List;

public class FeedListResult {
    private  List<Object> feedList = new ArrayList<>();
    private ArrayList<CircleLifecareBean> tips = new ArrayList<>();
    private boolean isFromNet;


    private PageInfoBean pageInfo = new PageInfoBean();

    /**
     * Starts true, so a result that never receives page info reports more data available.
     */
    private boolean hasMore = true;

    private int totalCount;

    private int infoCount;

    private double score;

    private String ssens = "";

    public final List<Object> getFeedList() {
        return this.feedList;
    }

    public final void setFeedList(List<Object> feedList) {
        feedList.getClass();
        this.feedList = feedList;
    }

    public final ArrayList<CircleLifecareBean> getTips() {
        return this.tips;
    }

    public final void setTips(ArrayList<CircleLifecareBean> tips) {
        tips.getClass();
        this.tips = tips;
    }

    public final PageInfoBean getPageInfo() {
        return this.pageInfo;
    }

    /**
     * The held bean is replaced first, so the setters below write the same values back into the
     * new bean; ssens is not copied from it.
     */
    public final void setPageInfo(PageInfoBean pageInfo) {
        pageInfo.getClass();
        this.pageInfo = pageInfo;
        this.setHasMore(pageInfo.hasMore);
        this.setInfoCount(pageInfo.infoCount);
        this.setTotalCount(pageInfo.totalCount);
        this.setScore(pageInfo.score);
    }

    public final boolean getHasMore() {
        return this.hasMore;
    }

    public final void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        this.pageInfo.hasMore = hasMore;
    }

    public final int getTotalCount() {
        return this.totalCount;
    }

    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        this.pageInfo.totalCount = totalCount;
    }

    public final int getInfoCount() {
        return this.infoCount;
    }

    public final void setInfoCount(int infoCount) {
        this.infoCount = infoCount;
        this.pageInfo.infoCount = infoCount;
    }

    public final double getScore() {
        return this.score;
    }

    public final void setScore(double score) {
        this.score = score;
        this.pageInfo.score = score;
    }

    public final String getSsens() {
        return this.ssens;
    }

    public final void setSsens(String ssens) {
        ssens.getClass();
        this.ssens = ssens;
        this.pageInfo.ssens = ssens;
    }

    public final boolean isFromNet() {
        return this.isFromNet;
    }

    /**
     * The only flag not mirrored into pageInfo.
     */
    public final void setFromNet(boolean isFromNet) {
        this.isFromNet = isFromNet;
    }
}
