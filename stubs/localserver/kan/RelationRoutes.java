// Stand-in for app B's follow endpoints and its mutual-follow list.
package localserver.kan;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import localserver.Envelope;
import localserver.LocalServer;

public final class RelationRoutes {
    private RelationRoutes() {
    }

    public static void register(LocalServer s) {
        // ApiRelation.careOther / unCareOther: follow_user_id by the signed-in user.
        s.route("/330000/v6/user_relations/create", c -> follow(s, c, true));
        s.route("/330000/v5/user_relations/delete", c -> follow(s, c, false));
        // MutualFollowModel: ApiBeanMutualFollow, paged by "score" = index of the last item shown.
        s.route("/330000/v7/userapi/req/mutualfollow/list", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String me = u.get("userId").getAsString();
            long after = c.longParam("score", 0);
            int count = c.intParam("count", 20);
            JsonArray page = new JsonArray();
            int index = 0;
            boolean more = false;
            for (String other : s.store.relations(me, true)) {
                if (!s.store.follows(other, me) || ++index <= after) {
                    continue;
                }
                if (page.size() == count) {
                    more = true;
                    break;
                }
                JsonObject o = s.store.userById(other);
                page.add(Envelope.obj("userId", other, "userName", o.get("userName"), "avatar", o.get("avatar"),
                        "bilateral", 2, "index", index, "timeId", index));
            }
            return Envelope.kan(Envelope.obj("userList", page, "hasMore", more ? 1 : 0));
        });
    }

    private static Object follow(LocalServer s, LocalServer.Call c, boolean on) {
        JsonObject u = c.user();
        if (u == null) {
            return UserRoutes.signedOut();
        }
        String target = c.param("follow_user_id");
        if (s.store.userById(target) == null) {
            return Envelope.kanError(404, "user not found");
        }
        s.store.follow(u.get("userId").getAsString(), target, on);
        return Envelope.kan(null);
    }
}
