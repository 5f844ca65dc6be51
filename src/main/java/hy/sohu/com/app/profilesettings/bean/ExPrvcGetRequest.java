/*
 * Adds a types string and a token to BumpUserRequest. Both constructors run the token initializer,
 * so each instance reads UserManager2's stored passport id when it is built.
 */
package hy.sohu.com.app.profilesettings.bean;

import hy.sohu.com.app.profile.bean.BumpUserRequest;

import unnamed.UserManager2;

public class ExPrvcGetRequest extends BumpUserRequest {
    public ExPrvcGetRequest(String types)
    {
        this.types = types;
    }

    public ExPrvcGetRequest() {
    }

    public String types;
    public String token = UserManager2.getInstance().getPassportIdFromStore();
}
