/*
 * Models the home list response: a user profile plus a list of groups, each with a header
 * (GroupInfoBean) and its rows (ListviewListBean). Rows carry display text, icon and intent URLs,
 * unread and visitor counts, and client-only fields such as viewType, isFirst and
 * redview_is_shown. The two static factories fill those client-only fields when the client builds
 * rows itself.
 */
package hy.sohu.com.app.home.bean;

import hy.sohu.com.app.profile.bean.UserProfileBean;

import java.util.List;

public class HomeListBean {
    public List<UserExtendBean> user_extend;
    public UserProfileBean user_profile;

    public static class UserExtendBean {
        public GroupInfoBean group_info;
        public List<ListviewListBean> listview_list;

        public static class GroupInfoBean {

            public int id;
            public String title;
        }

        public static class ListviewListBean {
            /**
             * extra_data 用来存放其他信息
             */
            public ExtraData extra_data;
            /**
             * Counts attached to a row; each long field is 0 when nothing sets it.
             */
            public static class ExtraData{
                public long newVisitorNum;
                public long visitorNum;
                public long ownedCircleApplyNum;
            }
            /**
             * title : 展示的文案
             * icon : 对应icon的请求url
             * intent :  点击的请求url
             * content: 不同type传值
             */
            public String title;
            public String desc;
            public String icon;
            public String intent;
            public String type;
            public String content;
            public String img_normal;
            public String img_night;
            public String func_id;
            /**
             * 整体分组的边框Group id
             */
            public int group_id;
            /**
             * 整体分组的边框Group title，前端使用
             */
            public String group_title;
            /**
             * Client-side view type, set only by the factories or setViewType.
             */
            public int viewType;
            public int feature_id;
            /**
             * 消息未读数
             */
            public int msg_unread_count;
            /**
             * 小红点显示状态，只存在客户端
             */
            public boolean redview_is_shown = false;

            public String newFeatureIcon;
            /**
             * 是否是第一个
             */
            public boolean isFirst = false;

            /**
             * Builds a row with only viewType, feature_id and title set; every other field keeps
             * its default (null strings, 0, false).
             */
            public static ListviewListBean getNewItem(int viewType, int feature_id,String title) {
                ListviewListBean item = new ListviewListBean();
                item.viewType = viewType;
                item.feature_id = feature_id;
                item.title = title;
                return item;
            }

            /**
             * Builds a group row; isFirst is stored as given, for example getGroupItem(type, true)
             * for the first group. viewType is set through setViewType, which has the same effect
             * as assigning the field.
             */
            public static ListviewListBean getGroupItem(int viewType, boolean isFirst) {
                ListviewListBean item = new ListviewListBean();
                item.isFirst = isFirst;
                item.setViewType(viewType);
                return item;
            }

            public String getDesc() {
                return desc;
            }

            public int getGroup_id() {
                return group_id;
            }

            public String getGroup_title() {
                return group_title;
            }

            public int getViewType() {
                return viewType;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setGroup_id(int group_id) {
                this.group_id = group_id;
            }

            public void setGroup_title(String group_title) {
                this.group_title = group_title;
            }

            public void setViewType(int viewType) {
                this.viewType = viewType;
            }
        }
    }
}
