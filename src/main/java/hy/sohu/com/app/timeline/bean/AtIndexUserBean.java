/*
 * Holds one entry of an @-mention or topic list: an int i and the User objects attached to it.
 * compareTo orders entries by i ascending, which lets FeedCommentBean sort its at list before
 * building rich text. Each User renders itself as a colored span: type 1 as "@name ", type 3 as
 * "#name ", other types as the bare userName.
 */
package hy.sohu.com.app.timeline.bean;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.comm_lib.utils.text.HyForegroundColorSpan;

import java.io.Serializable;
import java.util.ArrayList;

import hy.sohu.com.app.feedoperation.view.DataBindingSpan;
import unnamed.StringUtil2;

/**
 * Description: 位置信息与被艾特信息
 */
public class AtIndexUserBean implements Serializable, Comparable<AtIndexUserBean> {

    public int i;
    public ArrayList<User> u;

    public static class User implements Serializable, DataBindingSpan {

        /**
         * Fixed so serialized User data keeps matching the class across compatible changes.
         */
        private static final long serialVersionUID = 5468335797443850679L;

        public String id;
        public String userId = "";
        public String userName = "";
        public int status = 1;
        // type : 1 普通艾特 2点击跳转的艾特 3 话题标签

        public int type;
        public String url = "";
        public String name;
        public String topicName = "";
        public String topicId = "";
        public boolean withAward;


        public User() {
        }

        /**
         * Type 1 fills userId and userName. Any other type, 3 included, fills topicId,
         * topicName and name, and id stays unset.
         */
        public User(String id, String name, int type) {
            this.type = type;
            if (type == 1) {
                this.userName = name;
                this.userId = id;
            } else {
                this.topicName = name;
                this.name = name;
                this.topicId = id;
            }
        }

        @Override
        public int getLength() {
            // The width is taken from the field that matches the type: userName for type 1 and for
            // unknown types, topicName for type 2, name for type 3.
            if (type == 1) return StringUtil2.getDisplayWidth(userName, 2);
            if (type == 2) return StringUtil2.getDisplayWidth(topicName, 2);
            if (type == 3) return StringUtil2.getDisplayWidth(name, 2);
            return StringUtil2.getDisplayWidth(userName, 2);
        }

        public String getName() {
            if (type == 1) return "@" + userName + " ";
            if (type == 3) return "#" + name + " ";
            // Types other than 1 and 3 get no prefix and no trailing space.
            return userName;
        }

        @Override
        public Spannable getSpannedName() {
            String mentionText = getName();
            SpannableStringBuilder spannedName = new SpannableStringBuilder(mentionText);
            // The color span covers the whole text from getName, prefix and trailing space
            // included.
            spannedName.setSpan(new HyForegroundColorSpan(HyApp.n().getResources().getColor(
                    R.color.Blu_1)), 0, spannedName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannedName;
        }


        public boolean isTag() {
            return type == 3;
        }

        @Override
        public String toString() {
            // Only the user fields are printed; topic fields are left out.
            return "userId: " + userId + " userName: " + userName;
        }

    }

    public AtIndexUserBean(int i, ArrayList<User> u) {
        this.i = i;
        this.u = u;
    }

    public AtIndexUserBean() {
    }

    @Override
    public int compareTo(AtIndexUserBean another) {
        // A null argument throws inside the try, is printed, and then compares as 0, equal.
        try {
            if (this.i > another.i) return 1;
            if (this.i < another.i) return -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("i: ").append(i);
        // u is printed only when it is non-null and non-empty.
        if (u != null && u.size() != 0) {
            builder.append(" u: ").append(u.toString());
        }
        return builder.toString();
    }
}
