package hy.sohu.com.app.nearfeed.bean;

import hy.sohu.com.app.discover.bean.FriendUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Cards of nearby users shown as one slide row in the nearby feed list. index keeps the row's
 * scroll position across rebinds.
 */
public class NearestUsersContainer implements Serializable {
    public List<FriendUser> cardList = new ArrayList<>();
    public int index;

    public List<FriendUser> getCardList() {
        return cardList;
    }
}
