// Stand-in for app A's user, guide, relation and long-connection endpoints.
package localserver.hy;

import com.google.gson.JsonObject;

import localserver.Envelope;
import localserver.LocalServer;
import localserver.LocalServers;

public final class UserRoutes {
    /** GuideStep.GUIDE_INFO, the first guide page of a new user; GUIDE_TIMELINE (80) and up mean done. */
    static final int FIRST_STEP = 10;
    static final int DONE_STEP = 80;

    private UserRoutes() {
    }

    public static void register(LocalServer s) {
        // UserInfoBean of the caller (login, splash).
        s.route("/330000/v6/users/show_reduced", c -> {
            JsonObject u = c.user();
            return u == null ? signedOut() : Envelope.hy(reduced(s, u));
        });
        // SaveStepRequest.step -> GuideStep.
        s.route("/330000/v8/userapi/guide/step/save", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return signedOut();
            }
            u.addProperty("guideStep", c.intParam("step", step(u)));
            return Envelope.hy(guide(u));
        });
        s.route("/330000/v7/user/relation/create", c -> follow(s, c, true));
        s.route("/330000/v7/user/relation/delete", c -> follow(s, c, false));
        s.route("/330000/v6/user_relations/create/batch", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return signedOut();
            }
            for (String id : c.param("follow_user_ids").split(",")) {
                if (s.store.userById(id.trim()) != null) {
                    s.store.follow(u.get("userId").getAsString(), id.trim(), true);
                }
            }
            return Envelope.hy(Envelope.obj("requestCode", ""));
        });
        // MqttConfigBean: where this machine's broker listens.
        s.route("/330000/v7/cc/info", c -> Envelope.hy(LocalServers.longConnection()));
    }

    static Object signedOut() {
        return Envelope.hyError(Envelope.TOKEN_FAILED, "token expired");
    }

    private static int step(JsonObject u) {
        return u.has("guideStep") ? u.get("guideStep").getAsInt() : FIRST_STEP;
    }

    private static JsonObject guide(JsonObject u) {
        int step = step(u);
        return Envelope.obj("nextStep", step, "isFinished", step >= DONE_STEP, "userId", u.get("userId"),
                "newUser", u.has("guideStep") ? 0 : 1);
    }

    private static JsonObject reduced(LocalServer s, JsonObject u) {
        JsonObject r = u.deepCopy();
        r.add("avatarHd", u.get("avatar"));
        r.addProperty("followCount", s.store.relations(u.get("userId").getAsString(), true).size());
        r.addProperty("firstLogin", u.has("guideStep") ? 0 : 1);
        r.addProperty("guide", step(u) >= DONE_STEP ? 1 : 0);
        r.add("guide114", guide(u));
        return r;
    }

    private static Object follow(LocalServer s, LocalServer.Call c, boolean on) {
        JsonObject u = c.user();
        if (u == null) {
            return signedOut();
        }
        String target = c.param("follow_user_id");
        if (s.store.userById(target) == null) {
            return Envelope.hyError(210001, "user not found");
        }
        s.store.follow(u.get("userId").getAsString(), target, on);
        return Envelope.hy(Envelope.obj("requestCode", ""));
    }
}
