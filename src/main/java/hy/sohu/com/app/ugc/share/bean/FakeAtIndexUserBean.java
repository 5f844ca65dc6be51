/*
 * Mirrors AtIndexUserBean as a position i in the text plus a list of mentioned entries, with
 * static methods that copy between the two forms field by field. Both conversions return null for
 * null input, keep a null list as null and drop null entries. They choose fields by type: 1 maps
 * to userId and userName, 3 to id, name and withAward, and any other type to topicId and
 * topicName. Instances order by i through compareTo.
 */
package hy.sohu.com.app.ugc.share.bean;

import hy.sohu.com.app.timeline.bean.AtIndexUserBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FakeAtIndexUserBean implements Serializable, Comparable<FakeAtIndexUserBean>, Cloneable {
    public List<FakeUserBean> o;
    public int i;//at人的姓名在content中的位置

    public static AtIndexUserBean convert2AtIndexUserBean(FakeAtIndexUserBean fakeAt) {
        if (fakeAt == null)
            return null;

        AtIndexUserBean real = new AtIndexUserBean();
        real.i = fakeAt.i;
        // The new list is pre-sized to the source size; when the source list is null, the bean
        // returns early with u left null.
        real.u = fakeAt.o != null ? new ArrayList<AtIndexUserBean.User>(fakeAt.o.size()) : null;

        if (real.u == null)
            return real;

        for (FakeUserBean user : fakeAt.o) {
            if (user == null)
                continue;

            AtIndexUserBean.User newUser = new AtIndexUserBean.User();
            newUser.type = user.type;
            // For example, type 1 with id "42" and username "a" becomes userId "42", userName "a";
            // the same entry with type 2 would fill topicId and topicName instead.
            if (user.type == 1) {
                newUser.userId = user.id;
                newUser.userName = user.username;
            } else if (user.type == 3) {
                newUser.id = user.id;
                newUser.name = user.name;
                newUser.withAward = user.withAward;
            } else {
                newUser.topicId = user.id;
                newUser.topicName = user.username;
            }

            real.u.add(newUser);
        }
        return real;
    }
    /**
     * The reverse of convert2AtIndexUserBean, using the same type rules, so a round trip keeps i,
     * type, and the fields picked for that type.
     */
    public static FakeAtIndexUserBean convertFromAtIndexUserBean(AtIndexUserBean real) {
        if (real == null)
            return null;

        FakeAtIndexUserBean fake = new FakeAtIndexUserBean();
        fake.i = real.i;
        fake.o = real.u != null ? new ArrayList<FakeUserBean>(real.u.size()) : null;

        if (fake.o == null)
            return fake;

        for (AtIndexUserBean.User newUser : real.u) {
            if (newUser == null)
                continue;

            FakeUserBean user = new FakeUserBean();
            user.type = newUser.type;
            if (newUser.type == 1) {
                user.id = newUser.userId;
                user.username = newUser.userName;
            } else if (newUser.type == 3) {
                user.id = newUser.id;
                user.name = newUser.name;
                user.withAward = newUser.withAward;
            } else {
                user.id = newUser.topicId;
                user.username = newUser.topicName;
            }

            fake.o.add(user);
        }
        return fake;
    }

    @Override
    public int compareTo(FakeAtIndexUserBean c) {
        // Compares by i alone: i of 3 against 7 gives -1, and equal values give 0. A null argument
        // throws inside the try, so the stack trace is printed and 0 is returned.
        try {
            if (this.i > c.i)
                return 1;
            else if (this.i < c.i)
                return -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
