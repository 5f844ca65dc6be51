/*
 * Response bean for a list of new-friend cards. Each card pairs an int card type with the user it
 * shows, and the list comes with paging info for loading further pages.
 */
package hy.sohu.com.app.discover.bean;

import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.user.bean.UserDataBean;

import java.io.Serializable;
import java.util.List;

public class NewFriendResponseBean extends BaseResponse implements Serializable {
        public NewFriendResponseBean() {
    }

    public List<NewFriendUser> cardList;
    /**
     * One list entry: cardType is a plain int, and userInfo holds the user the card displays.
     */
    public static class NewFriendUser {
        public int cardType;
        public UserDataBean userInfo;
    }

    public PageInfoBean pageInfo;
}
