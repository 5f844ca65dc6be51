/*
 * Mirrors the response behind the my page: a status code and desc text wrap a data object holding
 * the user profile and a list of extended groups. Each UserExtendBean pairs a group's id and title
 * with the entries listed under it. Each entry has a feature id, a function id, a title, a jump
 * intent and normal and night image URLs. The types only hold data, and their field names keep the
 * response's underscore keys as they stand.
 */
package com.sohu.kan.bussinessmodels.common.beans.modle.user;

import java.io.Serializable;
import java.util.List;

/**
 * 用于处理我的页面的数据
 */

public class MyHomeData implements Serializable {

    public int status;
    public String desc;
    public DataBean data;

    public static class DataBean {

        public UserProfileBean user_profile;
        public List<UserExtendBean> user_extend;

        public static class UserProfileBean {
            /**
             * Declared as Object, so whatever value the response carries here is accepted without
             * a fixed type.
             */
            public Object updateTime;

            public String passportId;
            public String userId;
            public String userName;
            public int bind;
            public String avatar;
            public String avatar_hd;
            public String profileUrl;
            public String h5ProfileUrl;
            public String createTime;
            public String description;
            public String city;
            public String mobile;
            public int followerCount;
            public int followCount;
            public int feedCount;
            public int bilateral;
            public int userType;
            public int nameIsUnique;
            public int sex;
            public int mType;
            public int firstLogin;
            public int munum;
            public String profileBgs;
            public int defaultBgType;
            public String displayName;
            public String isNeedSubscribe;
            public int isMyselfProfile;
            public String complainH5Url;
            public String verfy;
        }

        public static class UserExtendBean {

            public GroupInfoBean group_info;
            public List<ListviewListBean> listview_list;

            public static class GroupInfoBean {

                public int id;
                public String title;
            }

            public static class ListviewListBean {

                public int feature_id;
                public String func_id;
                public String title;
                public String intent;
                public String img_normal;
                public String img_night;
            }
        }
    }
}
