package com.sohu.kan;

import com.google.gson.JsonObject;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.BasicUserInfo;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetailWithEx;
import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMessageBean;
import com.sohu.kan.controllers.newchat.database.ChatDbUtil;
import com.sohu.kan.sns_requests.mqtt.ApiMQTT;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;
import localserver.LocalServers;
import localserver.Passport;

/**
 * Chat users for app B's tests: accounts on the local passport and kan servers, and the app signed
 * in as one of them the way a finished login leaves it (Global's user info, then the login
 * observers, which start the chat login, MQTT and message pull).
 */
final class ChatFlow {
    private ChatFlow() {
    }

    static final class User {
        final String passport;
        final String userId;
        final String token;
        final String name;

        User(String passport, String userId, String token, String name) {
            this.passport = passport;
            this.userId = userId;
            this.token = token;
            this.name = name;
        }
    }

    static LocalServer kan() {
        return LocalServers.kan();
    }

    /** A user with a session on the local servers. */
    static User user(String phone) {
        String token = Passport.signIn(phone);
        String passport = Passport.passportOf(token);
        JsonObject u = kan().store.user(passport);
        return new User(passport, u.get("userId").getAsString(), token, u.get("userName").getAsString());
    }

    static void signInApp(User u) {
        // The login observers start the MQTT client, which binds to its service.
        AppBFlow.bindMqttService();
        BasicUserInfo info = new BasicUserInfo();
        info.user_id = u.passport;
        info.token = u.token;
        info.user_name = u.name;
        Global.setNewsUserInfo(info);
        UserDetailWithEx detail = new UserDetailWithEx();
        detail.userId = u.userId;
        detail.userName = u.name;
        detail.passportId = u.passport;
        Global.setUserDetail(detail);
        LoginDataManager.getInstance().notifyFeedDetailObservers(1, null, null);
        // The test goes on once the MQTT client is connected: a connect still in flight at teardown
        // (SnsApplication.onTerminate disconnects) releases its wake lock twice.
        AppBFlow.await(() -> ApiMQTT.getInstance().isMqttConnect());
    }

    static void follow(User a, User b) {
        kan().store.follow(a.userId, b.userId, true);
        kan().store.follow(b.userId, a.userId, true);
    }

    /** Messages the server keeps of one type between two parties (user ids or a group id). */
    static List<JsonObject> serverMessages(String from, String to) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : kan().store.list("chat_messages")) {
            if (m.get("from_user_id").getAsString().equals(from) && m.get("to_user_id").getAsString().equals(to)) {
                out.add(m);
            }
        }
        return out;
    }

    /** The app's stored messages of a conversation, newest first. */
    static List<ChatMessageBean> appMessages(String conversationId) {
        return ChatDbUtil.getMessages(AppBFlow.app(), Global.getUserId(), conversationId, false, -1, 50);
    }
}
