/*
 * A bus event that carries a user to insert into a feed's @ list; its type field starts at 0, and
 * NO_CARE_SELECTION holds 1.
 */
package hy.sohu.com.app.search.user.event;

import hy.sohu.com.app.user.bean.UserDataBean;
import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

/**
 * feed at插入数据
 */

public class AtListInsertEvent implements BusEvent {
    public static final int NO_CARE_SELECTION = 1;
    public int type = 0;

    public UserDataBean user;

    public AtListInsertEvent(UserDataBean user) {
        this.user = user;
    }
}
