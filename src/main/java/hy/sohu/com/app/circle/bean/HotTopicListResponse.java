/*
 * One page of subjects, where each subject holds its own list of circles with counts and a logo.
 * Inside this class the nested CircleBean shadows any package type of the same name, so
 * subjectList uses the nested one.
 */
package hy.sohu.com.app.circle.bean;

import java.util.ArrayList;

public class HotTopicListResponse {

    public ArrayList<SubjectBean> subjectList;
    public PageInfoBean pageInfo;

    public static class SubjectBean {
        public String subjectName;
        public String subjectId;
        public ArrayList<CircleBean> circleList;
    }

    public static class CircleBean {
        public String circleId;
        public String circleName;
        public int userCount;
        public int feedCount;
        public CircleLogo circleLogo;
        /**
         * Defaults to a fixed display string and keeps it unless a value is assigned.
         */
        public String userEpithet = "圈友";
        public int circleBilateral;
    }

    public static class CircleLogo {
        public String url;
        public int width;
        public int height;
    }
}
