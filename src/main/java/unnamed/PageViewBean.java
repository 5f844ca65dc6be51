/*
 * Mutable holder of fields that describe one page view or click. Every string field starts as an
 * empty string and its setter ignores null, so reading through the getters yields a non-null value
 * unless a public field was assigned null directly. The int fields are stored without any check,
 * and toString prints every field, with the array shown through Arrays.toString.
 */
package unnamed;

import java.util.Arrays;

/**
 * 页面浏览点击类型
 */
public final class PageViewBean {
    /**
     * 当前页面id
     */
    public int pageEnum;
    /**
     * 来源页面
     */
    public int sourcePage;
    /**
     * 来源点击入口
     */
    public int sourceClick;
    /**
     * 被看用户id
     */
    public String beUid = "";
    /**
     * 平台sourceId
     */
    public String platformSourceId = "";
    /**
     * 页面id
     */
    public String activityId = "";

    /**
     * 页面浏览中的备注
     */
    public String content = "";
    /**
     * 页面浏览中需要拼接的ids
     */
    public String[] feedIdList = new String[0];

    /**
     * Like the other string fields, starts empty and is replaced only by a non-null value through
     * its setter.
     */
    public String sourceFeedId = "";

    public String circleName = "";

    /**
     * Holds any int as given; there is no range check.
     */
    public int flowName;

    public String content1 = "";

    public String dynamicPage = "";

    public PageViewBean() {
    }

    /**
     * A null argument is ignored and the earlier value stays, so setActivityId(null) after
     * setActivityId("a") still leaves "a".
     */
    public final void setActivityId(String str) {
        if (str != null) {
            activityId = str;
        }
    }

    public final void setBeUid(String str) {
        if (str != null) {
            beUid = str;
        }
    }

    public final void setCircleName(String str) {
        if (str != null) {
            circleName = str;
        }
    }

    public final void setContent(String str) {
        if (str != null) {
            content = str;
        }
    }

    /**
     * Same null rule as the other string setters.
     */
    public final void setContent1(String str) {
        if (str != null) {
            content1 = str;
        }

    }

    public final void setDynamicPage(String str) {
        if (str != null) {
            dynamicPage = str;
        }
    }

    /**
     * Stores the caller's array itself, not a copy, so later changes to that array show through
     * getFeedIdList; null keeps the current array.
     */
    public final void setFeedIdList(String[] strArr) {
        if (strArr != null) {
            feedIdList = strArr;
        }
    }

    /**
     * The int setters take any value, including 0 and negatives.
     */
    public final void setFlowName(int i) {
        flowName = i;
    }

    public final void setPageEnum(int i) {
        pageEnum = i;
    }

    public final void setPlatformSourceId(String str) {
        if (str != null) {
            platformSourceId = str;
        }
    }

    @Override
    public String toString() {
        int i = pageEnum;
        int i2 = sourcePage;
        int i3 = sourceClick;
        String str = beUid;
        String str2 = platformSourceId;
        String str3 = activityId;
        String str4 = content;
        String[] strArr = feedIdList;
        String str5;
        // The fields are public, so feedIdList can be null despite the setter; in that case the
        // text shows null instead of throwing. For {"a","b"} it prints [a, b].
        if (strArr != null) {
            str5 = Arrays.toString(strArr);
        } else {
            str5 = null;
        }
        // Fields after feedIdList are read directly from the instance instead of from the locals
        // copied above.
        return "PageViewBean(pageEnum=" + i + ", sourcePage=" + i2 + ", sourceClick=" + i3 + ", beUid=" + str + ", platformSourceId=" + str2 + ", activityId=" + str3 + ", content=" + str4 + ",  feedIdList=" + str5 + ", sourceFeedId=" + sourceFeedId + ", circleName=" + circleName + ", flowName=" + flowName + ", content1=" + content1 + ", dynamicPage=" + dynamicPage + ')';
    }

    public final void setSourceClick(int i) {
        sourceClick = i;
    }

    public final void setSourceFeedId(String str) {
        if (str != null) {
            sourceFeedId = str;
        }
    }

    public final void setSourcePage(int i) {
        sourcePage = i;
    }

    public final int getPageEnum() {
        return pageEnum;
    }

    public final String getBeUid() {
        return beUid;
    }

    public final String getCircleName() {
        return circleName;
    }

    public final String getContent() {
        return content;
    }

    public final String getContent1() {
        return content1;
    }

    public final String getDynamicPage() {
        return dynamicPage;
    }

    /**
     * Returns the stored array itself, so changing its elements changes this bean.
     */
    public final String[] getFeedIdList() {
        return feedIdList;
    }

    public final int getFlowName() {
        return flowName;
    }

    public final int getSourcePage() {
        return sourcePage;
    }

    public final String getPlatformSourceId() {
        return platformSourceId;
    }

    public final int getSourceClick() {
        return sourceClick;
    }

    public final String getSourceFeedId() {
        return sourceFeedId;
    }

    public final String getActivityId() {
        return activityId;
    }

}
