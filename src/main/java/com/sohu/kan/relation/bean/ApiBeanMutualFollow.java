/*
 * Response shape for the mutual-follow list and recommended-users list requests. It holds a data
 * block with two candidate lists and a has-more flag, and per-user rows with profile fields, album
 * images and a relation state. getData must be called with the request type before the list is
 * read, because MutualFollowData keeps both lists and getList picks one by that stored type. Each
 * FollowData row is observable, so a data-binding layout can refresh when setFollowType changes
 * its relation. Rows compare equal by user id.
 */
package com.sohu.kan.relation.bean;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.relation.model.MutualFollowModel;

import java.util.ArrayList;
import java.util.List;

public class ApiBeanMutualFollow extends ApiStatus {
    MutualFollowData data;

    /** 获取数据 */
    public MutualFollowData getData(int requestType) {
        if (data != null) {
            data.setRequestType(requestType);
        }
        return data;
    }

    /**
     * Declared non-static, so creating an instance outside parsing needs an enclosing
     * ApiBeanMutualFollow. Its type is compared against the constants below.
     */
    public class ImageData
    {
        public static final int TYPE_DYNAMICS = 14;
        public static final int TYPE_VIDEO_COVER = 17;

        private String tp;
        private int tw;
        private int th;
        private int type;

        public String getTp() {
            return tp;
        }

        public int getType() {
            return type;
        }
    }

    public static class MutualFollowData {
        /*请求相关用户用户列表返回*/
        private List<FollowData> list = new ArrayList<>();

        /*请求互相关注列表返回*/
        private List<FollowData> userList = new ArrayList<>();

        /**
         * The server sends 1 when another page exists. Any other value, including the default 0,
         * means there are no more pages.
         */
        private int hasMore = 0;

        /**
         * Defaults to the mutual list, so getList returns userList if setRequestType was never
         * called.
         */
        private int mRequestType = MutualFollowModel.TYPE_REQUEST_MUTUAL_FOLLOW_LIST;

        private void setRequestType(int requestType) {
            mRequestType = requestType;
        }

        /**
         * Example: with TYPE_REQUEST_RECO_GUIDE_USERS (2) stored, this returns list. With
         * TYPE_REQUEST_MUTUAL_FOLLOW_LIST (1) it returns userList.
         */
        public List<FollowData> getList() {
            return mRequestType == MutualFollowModel.TYPE_REQUEST_MUTUAL_FOLLOW_LIST ? userList : list;
        }

        public boolean hasMore() {
            return hasMore == 1;
        }
    }

    public static class FollowData extends BaseObservable {
        /**
         * Only 0 and 1 show a sex. With -1 or 3, isShowSex is false, and isMale is true only for
         * 1.
         */
        private static final int SEX_NOT_SHOW = -1;
        private static final int SEX_FEMALE = 0;
        private static final int SEX_MALE = 1;
        private static final int SEX_SECRET = 3;

        /** 没有关系 */
        public static final int TYPE_BILATERAL_NOTHING = 0;
        /** 已关注 */
        public static final int TYPE_BILATERAL_ALREADY_FOLLOW = 1;
        /** 互关 */
        public static final int TYPE_BILATERAL_MUTUAL_FOLLOW = 2;
        /** 被关注 */
        public static final int TYPE_BILATERAL_FOLLOWED = 3;
        /** 自己 */
        public static final int TYPE_BILATERAL_SELF = 4;

        private String userId = "";
        private String userName = "";
        private String avatar = "";
        private String reason = "";
        private int sex;
        private String school = "";
        private String grade = "";
        private String area = "";
        private int bilateral ;

        private List<ImageData> userAlbumList = new ArrayList<>();

        private long index;
        private long timeId;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            // A null id becomes "", which keeps equals from throwing on a row without an id.
            return userId == null ? "" : userId;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getUserName() {
            return userName;
        }

        public String getReason() {
            return reason;
        }

        public boolean isMale() {
            return sex == SEX_MALE;
        }

        public boolean isShowSex() {
            return sex == SEX_MALE || sex == SEX_FEMALE;
        }

        public String getSchool() {
            return school;
        }

        public String getGrade() {
            return grade;
        }

        public String getArea() {
            return area;
        }

        public int getBilateral() {
            return bilateral;
        }

        public String getBilateralString() {
            String bilateralString;
            // Relation values 1 and 2 get their own labels. Values 0, 3 and 4, and any unknown
            // value, fall to the default follow label.
            switch (bilateral) {
                case TYPE_BILATERAL_ALREADY_FOLLOW:
                    bilateralString = "已关注";
                    break;
                case TYPE_BILATERAL_MUTUAL_FOLLOW:
                    bilateralString = "互关";
                    break;
                default:
                    bilateralString = "关注";
                    break;
            }

            return bilateralString;
        }

        public boolean isFollowed() {
            // True only for relation 1 (already following) and 2 (mutual). Being followed (3)
            // alone does not count.
            return getBilateral() == TYPE_BILATERAL_ALREADY_FOLLOW || getBilateral() == TYPE_BILATERAL_MUTUAL_FOLLOW;
        }

        /**
         * data binding  双向绑定 更改关注状态
         *
         * @param bilateral 关注状态类型
         */
        @Bindable
        public void setFollowType(int bilateral) {
            this.bilateral = bilateral;
            // Tells data-binding observers that the property with the given id changed, so bound
            // views read the new relation.
            notifyPropertyChanged(5);
        }

        public List<ImageData> getUserAlbumList() {
            // Never returns null: a null field yields a fresh empty list, which is not stored back
            // into the field.
            return userAlbumList == null ? new ArrayList<ImageData>() : userAlbumList;
        }

        public boolean hasImage() {
            return getUserAlbumList() != null && !getUserAlbumList().isEmpty();
        }

        public long getIndex() {
            return index;
        }

        public long getTimeId() {
            return timeId;
        }

        @Override
        public boolean equals(Object o) {
            // Equality is by user id alone, so list lookups such as contains or remove match a row
            // for the same user even if its other fields differ.
            return o instanceof FollowData && ((FollowData) o).getUserId().equals(getUserId());
        }
    }

}
