package unnamed;

import hy.sohu.com.app.user.bean.UserDataBean;

/**
 * Posted on RxBus when a user is to be put into an @ list: the user, whether they may be @-ed (canAt 1)
 * and what the receiver does with it (action 1: select the user; otherwise update its row).
 */
public class UserInsertEvent {
    public UserDataBean user;
    public int canAt;
    public int action;

    public UserInsertEvent(UserDataBean user) {
        this.user = user;
    }
}
