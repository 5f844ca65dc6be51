// Stand-in for app A's profile endpoints: a user's own feed list, pinning one, the homepage sections and the privacy judgement, from the store.
package localserver.hy;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import localserver.Envelope;
import localserver.LocalServer;

public final class ProfileRoutes {
    private ProfileRoutes() {
    }

    public static void register(LocalServer s) {
        // TimelineRequest (user_id, count, score: page below this score) -> NewTimelineBean of that user's feeds.
        LocalServer.Handler feeds = c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String owner = c.param("user_id");
            if (owner == null || owner.isEmpty()) {
                owner = u.get("userId").getAsString();
            }
            int count = c.intParam("count", 10);
            double before = c.param("score") == null ? 0 : Double.parseDouble(c.param("score"));
            List<JsonObject> all = s.store.list("feeds");
            JsonArray list = new JsonArray();
            boolean more = false;
            long last = 0;
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject f = all.get(i);
                if (!f.get("userId").getAsString().equals(owner) || (before > 0 && f.get("score").getAsDouble() >= before)) {
                    continue;
                }
                if (list.size() == count) {
                    more = true;
                    break;
                }
                list.add(f);
                last = f.get("score").getAsLong();
            }
            return Envelope.hy(Envelope.obj("feedList", list, "infoCount", list.size(), "hasMore", more,
                    "pageInfo", Envelope.obj("score", last, "hasMore", more, "infoCount", list.size())));
        };
        s.route("/feed/profile/template/v20", feeds);
        // Only originals are stored (publishing keeps no reposts), so the originals page is the same list.
        s.route("/feed/profile/origin/template/v20", feeds);
        // ProfileUserPrivacyBean per user of user_ids: what the caller may do with that user. Nothing of a
        // user's privacy is denied unless the user's record holds it in "privacy" (field -> 0).
        s.route("/330000/v7/userapi/privacy/judge", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            JsonArray list = new JsonArray();
            for (String id : c.param("user_ids").split(",")) {
                JsonObject other = s.store.userById(id.trim());
                if (other == null) {
                    continue;
                }
                JsonObject bean = Envelope.obj("userId", id.trim(), "inBList", 0);
                for (String can : new String[] {"canSeefollows", "canSeeFollowers", "canSendDm", "canComm", "canSavePhoto",
                        "canAt", "canAtTa", "canSearchMobile", "canSearchFamilyName", "canSeePhoto", "canSeeMusic", "canSeeReprint"}) {
                    JsonObject denied = other.has("privacy") ? other.getAsJsonObject("privacy") : new JsonObject();
                    bean.addProperty(can, denied.has(can) ? denied.get(can).getAsInt() : 1);
                }
                list.add(bean);
            }
            return Envelope.hy(list);
        });
        // TopFeedRequest (feed_id, type: 1 pin, 0 unpin) on one of the caller's own feeds: kept on the feed as isTopFeed.
        s.route("/330000/v7/up/profile/feed", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject f = s.store.find("feeds", "feedId", c.param("feed_id"));
            if (f == null || !f.get("userId").getAsString().equals(u.get("userId").getAsString())) {
                return Envelope.hyError(400, "no such feed");
            }
            f.addProperty("isTopFeed", c.intParam("type", 0));
            return Envelope.hy(Envelope.obj());
        });
        // ProfileHomepageBean: the photo, music and link sections are built from picture, music and link feeds,
        // which the store's publish routes do not keep; so every section is absent and infoCount is 0.
        s.route("/330000/v7/get/profile/homepage", c -> c.user() == null ? UserRoutes.signedOut()
                : Envelope.hy(Envelope.obj("infoCount", 0)));
    }
}
