/*
 * A bus event that carries a UserDataBean; the field is public and mutable, so the getter may
 * return a later replacement.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

import hy.sohu.com.app.user.bean.UserDataBean;

public final class UserDataHolder implements BusEvent {

    public UserDataBean userData;

    public UserDataHolder(UserDataBean userData) {
        this.userData = userData;
    }

    public final UserDataBean getUserData() {
        return this.userData;
    }
}
