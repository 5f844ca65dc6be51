/*
 * Converts indexed mention lists in both directions between AtIndexUserBean and
 * FakeAtIndexUserBean, copying the index field and rebuilding each nested user list field by
 * field. Both methods return a new ArrayList in source order, and return an empty list when given
 * null. Elements are cast without checks, so an element of the wrong type throws
 * ClassCastException and a null element throws NullPointerException when its field is read.
 */
package unnamed;

import hy.sohu.com.app.timeline.bean.AtIndexUserBean;
import hy.sohu.com.app.ugc.share.bean.FakeAtIndexUserBean;
import hy.sohu.com.app.ugc.share.bean.FakeUserBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AtIndexUserConverter {
    /**
     * Each input element becomes exactly one output element, so three fake beans give three
     * AtIndexUserBean objects even when some have no users.
     */
    public static final List<AtIndexUserBean> toAtIndexUsers(List<?> fakeAtIndexUsers) {
        List<AtIndexUserBean> arrayList = new ArrayList<>();
        if (fakeAtIndexUsers != null) {
            Iterator iterator = fakeAtIndexUsers.iterator();
            while (iterator.hasNext()) {
                FakeAtIndexUserBean fakeAtIndexUserBean = (FakeAtIndexUserBean) iterator.next();
                AtIndexUserBean atIndexUserBean = new AtIndexUserBean();
                atIndexUserBean.i = fakeAtIndexUserBean.i;
                // The inner list is created before the null check, so u is an empty list rather
                // than null when the source user list o is null.
                atIndexUserBean.u = new ArrayList();
                List<FakeUserBean> users = fakeAtIndexUserBean.o;
                if (users != null) {
                    for (FakeUserBean fakeUser : users) {
                        AtIndexUserBean.User user = new AtIndexUserBean.User();
                        user.name = fakeUser.name;
                        user.type = fakeUser.type;
                        // Field names differ between the two shapes: id maps to userId and
                        // username maps to userName, while name and type keep their names.
                        user.userId = fakeUser.id;
                        user.userName = fakeUser.username;
                        atIndexUserBean.u.add(user);
                    }
                }
                arrayList.add(atIndexUserBean);
            }
        }
        return arrayList;
    }

    /**
     * Mirror of toAtIndexUsers with the same null and ordering rules, so converting one way and
     * back keeps the index and the four user fields.
     */
    public static final List<FakeAtIndexUserBean> toFakeAtIndexUsers(List<?> atIndexUsers) {
        List<FakeAtIndexUserBean> arrayList = new ArrayList<>();
        if (atIndexUsers != null) {
            Iterator it = atIndexUsers.iterator();
            while (it.hasNext()) {
                AtIndexUserBean atIndexUserBean = (AtIndexUserBean) it.next();
                FakeAtIndexUserBean fakeAtIndexUserBean = new FakeAtIndexUserBean();
                fakeAtIndexUserBean.i = atIndexUserBean.i;
                // o is always set to a new list, so callers never see null here even when u was
                // null.
                fakeAtIndexUserBean.o = new ArrayList<>();
                Iterable users = atIndexUserBean.u;
                if (users != null) {
                    for (Object item : users) {
                        AtIndexUserBean.User atUser = (AtIndexUserBean.User) item;
                        FakeUserBean user = new FakeUserBean();
                        // Inverse of the mapping in toAtIndexUsers: userId goes back to id and
                        // userName goes back to username.
                        user.id = atUser.userId;
                        user.name = atUser.name;
                        user.type = atUser.type;
                        user.username = atUser.userName;
                        fakeAtIndexUserBean.o.add(user);
                    }
                }
                arrayList.add(fakeAtIndexUserBean);
            }
        }
        return arrayList;
    }
}
