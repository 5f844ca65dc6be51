/*
 * Adds token, type, id and value to BumpUserRequest, with token read from UserManager2 each time
 * an instance is constructed.
 */
package hy.sohu.com.app.profilesettings.bean;

import hy.sohu.com.app.profile.bean.BumpUserRequest;
import hy.sohu.com.comm_lib.net.helper.Exclude;

import unnamed.UserManager2;

public class ExPrvcSetRequest extends BumpUserRequest {
    public ExPrvcSetRequest(String type) {
        this.type = type;
    }

    public ExPrvcSetRequest() {
    }

    public String token = UserManager2.getInstance().getPassportIdFromStore();
    public String type;
    /**
     * A boxed Integer lets id stay null when no entry is being targeted.
     */
    public @Exclude(includeIfNotEmpty = 1) Integer id;
    public String value;
}
