/*
 * Wraps one UserDataBean as a FeedDataSource, handing it back through getUserData.
 */
package unnamed;

import hy.sohu.com.app.user.bean.UserDataBean;

public final class UserDataHolder2 implements FeedDataSource {
    public UserDataBean userData;

    public UserDataHolder2(UserDataBean userData) {
        this.userData = userData;
    }

    public final UserDataBean getUserData() {
        return this.userData;
    }
}
