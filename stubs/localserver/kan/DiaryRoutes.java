// Stand-in for app B's diary endpoints: drafts kept per user, a published diary becomes a feed.
package localserver.kan;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import localserver.Envelope;
import localserver.LocalServer;

/**
 * Records of list "diaries": id, userId, title, segments (a JSON array), summary, timeId and
 * status (0 draft, 1 published). Publishing adds a feed of template 23 to "feeds".
 */
public final class DiaryRoutes {
    /** DiaryApiBeans.DiaryDetailQueryResult.isDiaryDraftDeleted. */
    private static final int DRAFT_DELETED = 1000002;

    private DiaryRoutes() {
    }

    public static void register(LocalServer s) {
        // DiaryApiBeans.DiaryDraftSaveResult: a new draft, or the same one again when it has an id.
        s.route("/330000/v7/diary/draft/save/sa", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject diary = save(s, c, u, 0);
            return Envelope.kan(Envelope.obj("id", diary.get("id"), "timeId", diary.get("timeId"), "login", 1));
        });
        s.route("/330000/v7/diary/publish/sa", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            if (c.param("title").trim().isEmpty() && c.param("content").trim().isEmpty()) {
                return Envelope.kanError(400, "empty diary");
            }
            JsonObject diary = save(s, c, u, 1);
            JsonObject feed = FeedRoutes.newFeed(s.store, u, c.param("content"));
            JsonObject source = Envelope.obj("feedId", diary.get("id"), "userId", u.get("userId"),
                    "userName", u.get("userName"), "template", 23, "status", 1, "title", diary.get("title"),
                    "summary", c.param("summary"));
            feed.addProperty("template", 23);
            feed.add("sourceFeed", source);
            s.store.add("feeds", feed);
            FeedRoutes.noteTopics(s.store, u, c.param("content"));
            return Envelope.kan(Envelope.obj("id", feed.get("feedId"), "timeId", feed.get("timeId"), "login", 1));
        });
        // DiaryApiBeans.DiaryListQueryResult: the user's drafts (auth 0) newest first, below "score".
        s.route("/330000/v7/diary/list/query/sa", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            long before = c.longParam("score", 0);
            int count = c.intParam("count", 20);
            JsonArray list = new JsonArray();
            boolean more = false;
            List<JsonObject> all = s.store.list("diaries");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject d = all.get(i);
                if (!mine(d, u) || d.get("status").getAsInt() != 0 || (before > 0 && d.get("timeId").getAsLong() >= before)) {
                    continue;
                }
                if (list.size() == count) {
                    more = true;
                    break;
                }
                list.add(Envelope.obj("id", d.get("id"), "title", d.get("title"), "segments", d.get("segments").toString(),
                        "timeId", d.get("timeId"), "status", d.get("status")));
            }
            return Envelope.kan(Envelope.obj("list", list, "hasMore", more ? 1 : 0, "login", 1));
        });
        // DiaryApiBeans.DiaryDetailQueryResult: status "0" a draft of the caller, "1" a published diary.
        s.route("/330000/v7/diary/detail/query", c -> {
            JsonObject d = s.store.find("diaries", "id", c.param("id"));
            boolean draft = "0".equals(c.param("status"));
            JsonObject u = c.user();
            if (d == null || (draft && (u == null || !mine(d, u) || d.get("status").getAsInt() != 0))) {
                return Envelope.kanError(DRAFT_DELETED, "diary not found");
            }
            JsonObject author = s.store.userById(d.get("userId").getAsString());
            JsonObject out = Envelope.obj("id", d.get("id"), "title", d.get("title"), "segments", d.get("segments"),
                    "userId", d.get("userId"), "timeId", d.get("timeId"));
            if (author != null) {
                out.add("userName", author.get("userName"));
                out.add("avatar", author.get("avatar"));
            }
            return Envelope.kan(out);
        });
        s.route("/330000/v7/diary/draft/delete/sa", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String id = c.param("id");
            boolean removed = s.store.removeIf("diaries",
                    d -> id.equals(d.get("id").getAsString()) && mine(d, u) && d.get("status").getAsInt() == 0);
            return removed ? Envelope.kan(Envelope.obj("login", 1)) : Envelope.kanError(DRAFT_DELETED, "diary not found");
        });
    }

    private static boolean mine(JsonObject diary, JsonObject user) {
        return diary.get("userId").getAsString().equals(user.get("userId").getAsString());
    }

    /** Writes the diary sent (a new one, or over the caller's diary with that id) with the status. */
    private static JsonObject save(LocalServer s, LocalServer.Call c, JsonObject u, int status) {
        JsonObject d = s.store.find("diaries", "id", c.param("id"));
        if (d == null || !mine(d, u)) {
            d = Envelope.obj("id", s.store.nextId("d"), "userId", u.get("userId"));
            s.store.add("diaries", d);
        }
        String segments = c.param("segments");
        JsonElement parsed = segments.isEmpty() ? new JsonArray() : JsonParser.parseString(segments);
        d.addProperty("title", c.param("title"));
        d.add("segments", parsed);
        d.addProperty("timeId", s.store.nextScore());
        d.addProperty("status", status);
        return d;
    }
}
