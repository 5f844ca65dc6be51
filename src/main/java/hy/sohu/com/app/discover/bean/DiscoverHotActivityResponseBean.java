/*
 * Serializable response for the discover page's hot activities: one page of activity entries
 * together with count, total, page number and the url of the full activity list. Each entry
 * carries an id, a link, title, name, picture, type, time window, heat, flags, priority and state.
 */
package hy.sohu.com.app.discover.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ================================================
 * description:发现页热门活动bean
 * <p>
 * ================================================
 */
public class DiscoverHotActivityResponseBean implements Serializable {
    private static final long serialVersionUID = -2521109719061875981L;


    public List<ActivitiesBean> activities = new ArrayList<>();
    public Integer count;
    public Integer total;
    public String allActivitiesUrl;//全部活动的url
    public Integer page;

    public static class ActivitiesBean {
        public String activityId;
        /**
         * startTime：开始时间
         * endTime：结束时间
         */
        public String url;
        public String title;
        public String name;
        public String pic;
        public Integer type;
        /**
         * startTime and endTime are boxed Long, so they are null when absent rather than 0.
         */
        public Long startTime;
        public Long endTime;
        public Integer hotNumber;
        public Integer isLatest;
        public Integer isNotice;
        public Integer priority;
        public Integer state;// 0-正常, 1-结束, 2-预热中, 3-未开始, 4-小火, 5-中火, 6-大火
    }
}
