// Stand-in for app B's device id (CID), user, guide, login feedback and long-connection endpoints.
package localserver.kan;

import com.google.gson.JsonObject;

import localserver.Envelope;
import localserver.LocalServer;
import localserver.LocalServers;

public final class UserRoutes {
    private UserRoutes() {
    }

    public static void register(LocalServer s) {
        // App B's user ids are numbers: its chat database compares them unquoted in SQL
        // (ChatDbConstants.SQL_QURY_CREATE_GROUP_LIST).
        s.store.userIdPrefix = "";
        // CIDController: one CID per device (imei + android id), kept across calls.
        s.route("/330000/v7/userapi/cid/create", c -> {
            String device = c.param("imei") + "/" + (c.param("androidId").isEmpty() ? c.param("android_id") : c.param("androidId"));
            JsonObject known = s.store.find("cids", "device", device);
            if (known != null) {
                return Envelope.kan(Envelope.obj("cid", known.get("cid")));
            }
            String cid = s.store.nextId("cid");
            s.store.add("cids", Envelope.obj("device", device, "cid", cid));
            return Envelope.kan(Envelope.obj("cid", cid));
        });
        // Binds the caller's CID (S-CID) to the signed-in user.
        s.route("/330000/v7/userapi/cid/update", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return signedOut();
            }
            u.addProperty("cid", c.header("S-CID"));
            return Envelope.kan(null);
        });
        // ApiBeans.UserShowReduceData: SnsUserReduce of the caller.
        s.route("/330000/v6/users/show_reduced", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return signedOut();
            }
            JsonObject r = u.deepCopy();
            r.add("avatar_hd", u.get("avatar"));
            r.addProperty("followCount", s.store.relations(u.get("userId").getAsString(), true).size());
            r.addProperty("firstLogin", u.has("guideStep") ? 0 : 1);
            r.addProperty("guide", guide(u));
            return Envelope.kan(r);
        });
        // SnsAppLifeCycle / SnsApplication: the app cleared its push badge (PushNotifyManager); no count is kept here to clear.
        s.route("/330000/v7/userapi/badge/num/update", c -> ChatRoutes.withUser(s, c, me -> Envelope.kan(null)));
        // ApiRequest.saveUserGuideStep(step): 1 profile done, 2 tags chosen, 3 guide left.
        s.route("/330000/v7/userapi/guide/step/save", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return signedOut();
            }
            u.addProperty("guideStep", c.intParam("step", 0));
            return Envelope.kan(null);
        });
        // LoginFeedbackActivity (LoginApiBeans.ContentData): the questions about a failed login kept in
        // "loginQuestions" (id, content), and the feedback naming one of them, kept in "loginFeedbacks".
        s.route("/330000/v7/userapi/failure/login/question/query", c -> {
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            s.store.list("loginQuestions").forEach(q -> list.add(Envelope.obj("id", q.get("id"), "content", q.get("content"))));
            return Envelope.kan(list);
        });
        s.route("/330000/v7/userapi/failure/login/feedback", c -> {
            if (s.store.find("loginQuestions", "id", c.param("id")) == null) {
                return Envelope.kanError(400, "no such question");
            }
            s.store.add("loginFeedbacks", Envelope.obj("userInfo", c.param("userInfo"), "cid", c.param("cid"),
                    "id", c.param("id"), "errInfo", c.param("errInfo"), "time", s.store.nextScore()));
            return Envelope.kan(null);
        });
        // ApiBeans.WebSocketAddress: where this machine's broker listens.
        s.route("/330000/v7/cc/info", c -> Envelope.kan(LocalServers.longConnection()));
    }

    static Object signedOut() {
        return Envelope.kanError(Envelope.TOKEN_FAILED, "token expired");
    }

    /** The page ActivityModel.gotoPageByUserGuide opens next: 1 profile, 2 tags, -1 main screen. */
    private static int guide(JsonObject u) {
        int done = u.has("guideStep") ? u.get("guideStep").getAsInt() : 0;
        return done == 0 ? 1 : done == 1 ? 2 : -1;
    }
}
