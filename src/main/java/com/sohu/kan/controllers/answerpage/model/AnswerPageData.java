/*
 * Response model extending ApiStatus. Its data carries a hasMore value, a url and two lists of tag
 * entries with tag, name, icon and score. Only the ListBean entries also carry an itemType.
 */
package com.sohu.kan.controllers.answerpage.model;

import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;

import java.util.List;

public class AnswerPageData extends ApiStatus {

    public DataBean data;

    public static class DataBean {

        public int hasMore;
        public String url;
        public List<ListBean> list;
        public List<List1Bean> list1;

        public static class ListBean {

            public String tag;
            public String tagName;
            public String tagIcon;
            public int score;

            public int itemType;
        }

        public static class List1Bean {

            public String tag;
            public String tagName;
            public String tagIcon;
            public int score;
        }
    }
}
