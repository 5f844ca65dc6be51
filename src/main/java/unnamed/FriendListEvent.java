package unnamed;

import java.util.List;

import hy.sohu.com.app.discover.bean.FriendUser;

/**
 * Cards a profile setting page (school, hometown, career) found for the new-friend list; they
 * replace the card at index. A null list only asks the list to reload.
 */
public class FriendListEvent {
    public final int index;
    public final List<FriendUser> list;

    public FriendListEvent(int index, List<FriendUser> list) {
        this.index = index;
        this.list = list;
    }
}
