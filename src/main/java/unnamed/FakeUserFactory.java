/*
 * Turns a mention span from the editor into a FakeUserBean, choosing fields by the span's runtime
 * type. User data beans, at-index users and tag beans each have their own mapping, and any other
 * span type gives null. Each branch returns as soon as its bean is filled.
 */
package unnamed;

import android.text.TextUtils;

import hy.sohu.com.app.timeline.bean.AtIndexUserBean;
import hy.sohu.com.app.ugc.share.bean.FakeUserBean;
import hy.sohu.com.app.ugc.share.bean.TagSuggestBean;
import hy.sohu.com.app.user.bean.UserDataBean;

import hy.sohu.com.app.feedoperation.view.DataBindingSpan;

public abstract class FakeUserFactory {
    public static FakeUserBean createFakeUser(DataBindingSpan mentionSpan) {
        Logger2.debug("cjf---", "createUserFromDataBindingSpan" + mentionSpan.getClass().getCanonicalName().toString());
        FakeUserBean fakeUserBean = new FakeUserBean();
        if (mentionSpan instanceof UserDataBean) {
            UserDataBean userDataBean = (UserDataBean) mentionSpan;
            fakeUserBean.username = userDataBean.getUser_name();
            fakeUserBean.type = 1;
            fakeUserBean.id = userDataBean.getUser_id();
            return fakeUserBean;
        }
        if (mentionSpan instanceof AtIndexUserBean.User) {
            AtIndexUserBean.User user = (AtIndexUserBean.User) mentionSpan;
            // A non-blank display name wins; otherwise the user name is filled, so only one of the
            // two fields is set here.
            if (!StringUtil2.isBlankText(user.name)) {
                fakeUserBean.name = user.name;
            } else {
                fakeUserBean.username = user.userName;
            }
            // Both branches store the same value, so the bean's type always equals user.type.
            int type = user.type;
            if (type != 1) {
                fakeUserBean.type = type;
            } else {
                fakeUserBean.type = 1;
            }
            // A blank user id leaves the bean's id unset by this method.
            if (!StringUtil2.isBlankText(user.userId)) {
                fakeUserBean.id = user.userId;
            }
            return fakeUserBean;
        }
        if (mentionSpan instanceof TagSuggestBean.TagBean) {
            TagSuggestBean.TagBean tagBean = (TagSuggestBean.TagBean) mentionSpan;
            String tagId = tagBean.tagId;
            if (!TextUtils.isEmpty(tagId)) {
                fakeUserBean.id = tagId;
            }
            fakeUserBean.name = tagBean.tagName;
            // Tags are marked type 3 and carry withAward. An empty tag id leaves the bean's id
            // unset.
            fakeUserBean.type = 3;
            fakeUserBean.withAward = tagBean.withAward;
            return fakeUserBean;
        }
        return null;
    }
}
