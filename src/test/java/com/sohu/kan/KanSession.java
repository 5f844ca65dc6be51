package com.sohu.kan;

import com.google.gson.JsonObject;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.BasicUserInfo;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetailWithEx;
import com.sohu.kan.common.constants.Global;

import localserver.LocalServers;
import localserver.Passport;

/**
 * A signed-in user of app B for the job tests: an account on the passport stand-in, its session
 * where the app keeps it (Global), and its record on the local server.
 */
final class KanSession {
    private KanSession() {
    }

    /** Signs mobile in; returns the user's record on the local server. */
    static JsonObject signIn(String mobile) {
        String passport = Passport.addAccount(mobile, null);
        String token = Passport.signIn(mobile);
        JsonObject user = LocalServers.kan().store.user(passport);
        BasicUserInfo info = new BasicUserInfo();
        info.user_id = passport;
        info.token = token;
        info.mobile_number = mobile;
        info.user_name = user.get("userName").getAsString();
        Global.setNewsUserInfo(info);
        UserDetailWithEx detail = new UserDetailWithEx();
        detail.userId = user.get("userId").getAsString();
        detail.passportId = passport;
        detail.userName = user.get("userName").getAsString();
        Global.setUserDetail(detail);
        return user;
    }

    /** Another user, known to the server but not signed in here. */
    static JsonObject other(String mobile) {
        return LocalServers.kan().store.user(Passport.addAccount(mobile, null));
    }
}
