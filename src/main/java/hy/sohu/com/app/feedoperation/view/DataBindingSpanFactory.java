/*
 * Converts a DataBindingSpan into a FakeUserBean by testing its runtime class. A UserDataBean or
 * an at-user becomes a person entry, and a tag bean becomes an entry of type 3; each copies an id
 * and a name or username. Any other class gets no bean.
 */
package hy.sohu.com.app.feedoperation.view;

import android.text.TextUtils;

import hy.sohu.com.app.timeline.bean.AtIndexUserBean;
import hy.sohu.com.app.ugc.share.bean.FakeUserBean;
import hy.sohu.com.app.ugc.share.bean.TagSuggestBean;
import hy.sohu.com.app.user.bean.UserDataBean;
import unnamed.Logger2;
import unnamed.StringUtil2;


/**
 * 由DataBindingSpan的数据构造FakeUser类的工厂
 */

public class DataBindingSpanFactory {

    /**
     * 根据span数据的类型构造FakeUserBean，类型不支持时返回null
     */
    public static FakeUserBean createUserFromDataBindingSpan(DataBindingSpan tempUser) {
        // The span must be non-null, because its class is read here before any type test.
        Logger2.log("cjf---", "createUserFromDataBindingSpan"+tempUser.getClass().getCanonicalName().toString());
        FakeUserBean user = null;
        if (tempUser instanceof UserDataBean) {
            UserDataBean nextPara = (UserDataBean)tempUser;
            user = new FakeUserBean();
            user.username = nextPara.getUser_name();
            // A UserDataBean always maps to type 1, with its username and id copied.
            user.type = 1;
            user.id = nextPara.getUser_id();
        } else if (tempUser instanceof AtIndexUserBean.User) {
            user = new FakeUserBean();
            AtIndexUserBean.User atUser = (AtIndexUserBean.User)tempUser;
            // For an at-user, a non-empty name wins; otherwise the username is used, so only one
            // of the two fields is set.
            if(!StringUtil2.isEmpty(atUser.name)){
                user.name = atUser.name;
            }else {
                user.username = atUser.userName;
            }
            // The type is taken from the at-user as it is, whether it is 1 or any other value.
            if(atUser.type==1){
                user.type=1;
            }else {
                user.type = atUser.type;
            }
            // An empty user id leaves the bean's id at its default.
            if(!StringUtil2.isEmpty(atUser.userId)){
                user.id = atUser.userId;
            }
        } else if (tempUser instanceof TagSuggestBean.TagBean) {
            user = new FakeUserBean();
            TagSuggestBean.TagBean tag = (TagSuggestBean.TagBean)tempUser;
            // For a tag, the id is copied only when it is non-empty, the name comes from the tag
            // name, and the type is 3.
            if (!TextUtils.isEmpty(tag.tagId))
            {
                user.id = tag.tagId;
            }
            user.name = tag.tagName;
            user.type=3;
        }
        return user;
    }
}
