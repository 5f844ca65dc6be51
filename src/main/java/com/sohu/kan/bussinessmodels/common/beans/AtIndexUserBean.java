/*
 * Serializable record that pairs an int i, set from the constructor's index argument, with a list
 * u of User entries. compareTo orders records by i so lists of them can be sorted. Each nested
 * User holds either user fields or topic fields, depending on its type. ShowStyle carries two int
 * display fields.
 */
package com.sohu.kan.bussinessmodels.common.beans;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class AtIndexUserBean implements Serializable, Comparable<AtIndexUserBean> {

    private static final long serialVersionUID = 5468335797443850679L;

    /**
     * Ascending by i; for example, i of 3 against 7 gives -1. A null argument throws inside the
     * try, and the catch reports it as equal (0).
     */
    @Override
    public int compareTo(AtIndexUserBean another) {
        try {
            if (this.i > another.i) {
                return 1;
            } else if (this.i < another.i) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public AtIndexUserBean(int index, ArrayList<User> userList) {
        super();
        this.i = index;
        this.u = userList;
    }

    public AtIndexUserBean() {
        super();
    }

    public int i;
    public ArrayList<User> u;

    /**
     * u is printed only when it is non-null and not empty.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("i: ");
        sb.append(i);

        if (u != null && u.size() != 0) {
            sb.append(" u: ");
            sb.append(u.toString());
        }

        return sb.toString();
    }

    /**
     * One entry in u: a user when type is 1, otherwise a topic.
     */
    public static class User implements Serializable {

        private static final long serialVersionUID = 5468335797443850679L;

        public String userId;
        public String userName;
        /**
         * Starts at 1 unless changed after construction.
         */
        public int status = 1;
        public String url;
        public ShowStyle style;
        //话题新增的值
        public int type; // 类型 1:表示用户 其他:表示话题
        public String topicId;
        public String topicName;

        /**
         * With type 1 the two strings go into userId and userName. Any other type stores them as
         * topicId and topicName and leaves the user fields null.
         */
        public User(String userId, String userName,int type) {
            super();
            this.type = type;
            if (this.type == 1) {
                this.userName = userName;
                this.userId = userId;
            } else {
                this.topicName = userName;
                this.topicId = userId;
            }
        }

        public User() {
            super();
        }

        /**
         * True only when both topicId and topicName are non-empty.
         */
        public boolean isValidTopic() {
            if (TextUtils.isEmpty(this.topicId) || TextUtils.isEmpty(this.topicName)) {
                return false;
            } else {
                return true;
            }
        }

        /**
         * Prints only the user fields, so a topic entry shows null for both.
         */
        @Override
        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("userId: ");
            sb.append(userId);
            sb.append(" userName: ");
            sb.append(userName);

            return sb.toString();
        }
    }

    public static class ShowStyle implements Serializable {
        private static final long serialVersionUID = 1L;

        public int isClick;
        public int fontColor;
    }

}
