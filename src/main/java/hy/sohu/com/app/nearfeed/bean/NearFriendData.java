package hy.sohu.com.app.nearfeed.bean;

import java.io.Serializable;
import java.util.List;

import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.discover.bean.FriendUser;

/**
 * A page of people near the user, as the server sends it.
 */
public class NearFriendData implements Serializable {
    public String title;
    public PageInfoBean pageInfo;
    public List<FriendUser> cardList;

    public String getTitle() {
        return title;
    }
}
