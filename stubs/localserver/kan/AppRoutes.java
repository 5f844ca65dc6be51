// Stand-in for app B's quiz tags, place detail, video play address, QR check and forced-upgrade endpoints.
package localserver.kan;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

import localserver.Envelope;
import localserver.LocalServer;

/**
 * Answers from the server's records: "quizTags" (tag, tagName, tagIcon) with the users' scores in
 * "quizScores" (userId, tag, score), "places" (id plus the MapData fields), "videos" (vid, url,
 * size, length) and the upgrade setting "appConfig" (minVersion, version, title, desc); keeps the
 * BI batches it is sent in "biEvents" (md, event), the feedback in "feedbacks" and the privacy
 * settings' user lists in "privacyLists" (owner, list, userId, timeId).
 */
public final class AppRoutes {
    private static final String[] PRIVACY_TYPES = {"3", "4", "8", "9"};
    private static final String[] PRIVACY_LISTS = {"un_see", "b_list", "un_comm", "un_rcv_at"};
    /** ApiBeans.UnShowUsers, BlackUsers, UnCommUsers, UnRecAtUsers: their lists, then their more flags. */
    private static final String[] PRIVACY_KEYS = {"unSeeUserList", "bListUserList", "unCommList", "unRcvAtList",
            "unSeeHasMore", "bListhasMore", "unCommHasMore", "unRcvAtHasMore"};

    private AppRoutes() {
    }

    public static void register(LocalServer s) {
        // AnswerPageData: the tags the caller has a score in (list) and the others (list1), and the question page.
        s.route("/330000/v7/userapi/ques/tags", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String me = u.get("userId").getAsString();
            JsonArray done = new JsonArray();
            JsonArray open = new JsonArray();
            for (JsonObject tag : s.store.list("quizTags")) {
                int score = 0;
                for (JsonObject sc : s.store.list("quizScores")) {
                    if (me.equals(sc.get("userId").getAsString()) && tag.get("tag").getAsString().equals(sc.get("tag").getAsString())) {
                        score = Math.max(score, sc.get("score").getAsInt());
                    }
                }
                JsonObject row = tag.deepCopy();
                row.addProperty("score", score);
                (score > 0 ? done : open).add(row);
            }
            return Envelope.kan(Envelope.obj("hasMore", 0, "url", s.url() + "/h5/question", "list", done, "list1", open));
        });
        // ApiBeans.SougouMapDetail: the place of map_id.
        s.route("/330000/v6/sns/map/detail", c -> {
            JsonObject place = s.store.find("places", "id", c.param("map_id"));
            if (place != null) {
                JsonObject data = place.deepCopy();
                data.addProperty("mapH5Url", s.url() + "/h5/map?lat=" + place.get("latitude").getAsString()
                        + "&lng=" + place.get("longitude").getAsString());
                return Envelope.kan(data);
            }
            return Envelope.kanError(404, "place not found");
        });
        // ApiBeans.PlayVideoInfo (no envelope): where the video vid plays.
        s.route("/330000/v6/feeds/video/play", c -> {
            JsonArray info = new JsonArray();
            for (JsonObject video : s.store.list("videos")) {
                if (c.param("vid").equals(video.get("vid").getAsString())) {
                    JsonArray mp4 = new JsonArray();
                    mp4.add(video.get("url"));
                    info.add(Envelope.obj("versionCode", 1, "mp4PlayUrl", mp4, "m3u8PlayUrl", "",
                            "totalSize", video.has("size") ? video.get("size") : 0,
                            "totalLength", video.has("length") ? video.get("length") : 0));
                }
            }
            return Envelope.obj("playinfo", info);
        });
        // ApiBeansQRCode.QRCode: a scanned web address may be opened in the app, other text may not.
        s.route("/330000/v7/userapi/check/qrcode/url", c -> {
            String url = c.param("url").trim();
            boolean web = url.matches("(?i)https?://\\S+");
            s.store.add("qrChecks", Envelope.obj("url", url, "checkResult", web));
            return Envelope.kan(Envelope.obj("checkResult", web, "url", web ? url : ""));
        });
        // Feedback from the settings (status 200 of the feedback service); an empty text is refused.
        s.route("/feedback/feedback", c -> {
            if (c.param("content").trim().isEmpty()) {
                return Envelope.kanError(400, "empty feedback");
            }
            JsonObject u = c.user();
            s.store.add("feedbacks", Envelope.obj("userId", u == null ? "" : u.get("userId"), "content", c.param("content"),
                    "contact", c.param("contact_way"), "time", s.store.nextScore()));
            return Envelope.obj("status", Envelope.PASSPORT_OK, "msg", "", "desc", "");
        });
        // The user lists of the privacy settings, newest first, paged by time_id: prvc_types 3 un_see, 4 b_list, 8 un_comm, 9 un_rcv_at.
        s.route("/330000/v6/users/prvc/get", c -> {
            JsonObject u = c.user();
            int kind = java.util.Arrays.asList(PRIVACY_TYPES).indexOf(c.param("prvc_types"));
            if (u == null || kind < 0) {
                return u == null ? UserRoutes.signedOut() : Envelope.kanError(400, "unknown privacy type");
            }
            long before = c.param("time_id").isEmpty() ? Long.MAX_VALUE : Long.parseLong(c.param("time_id"));
            java.util.List<JsonObject> rows = s.store.list("privacyLists");
            java.util.Collections.reverse(rows);
            JsonArray list = new JsonArray();
            boolean more = false;
            for (JsonObject r : rows) {
                if (r.get("owner").getAsString().equals(u.get("userId").getAsString()) && r.get("list").getAsString().equals(PRIVACY_LISTS[kind])
                        && r.get("timeId").getAsLong() < before) {
                    if (list.size() == c.intParam("count", 20)) {
                        more = true;
                        break;
                    }
                    JsonObject who = s.store.userById(r.get("userId").getAsString());
                    list.add(Envelope.obj("userId", r.get("userId"), "timeId", String.valueOf(r.get("timeId").getAsLong()),
                            "userName", who == null ? "" : who.get("userName"), "avatar", who == null ? "" : Envelope.str(who, "avatar")));
                }
            }
            return Envelope.kan(Envelope.obj(PRIVACY_KEYS[kind], list, PRIVACY_KEYS[kind + 4], more ? 1 : 0));
        });
        // op_type 1 puts the users named in un_see/b_list/un_comm/un_rcv_at (comma-joined) on that list, 0 takes them off.
        s.route("/330000/v6/users/prvc/set", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String me = u.get("userId").getAsString();
            for (String name : PRIVACY_LISTS) {
                for (String id : c.param(name).split(",")) {
                    if (!id.isEmpty()) {
                        s.store.removeIf("privacyLists", r -> r.get("owner").getAsString().equals(me)
                                && r.get("list").getAsString().equals(name) && r.get("userId").getAsString().equals(id));
                        if (c.intParam("op_type", 0) == 1) {
                            s.store.add("privacyLists", Envelope.obj("owner", me, "list", name, "userId", id, "timeId", s.store.nextScore()));
                        }
                    }
                }
            }
            return Envelope.kan(null);
        });
        // BI and monitor events (md/1 network monitor, 2 session, 3 events, 4 dns, 5 monitor): each batch is kept as sent.
        for (int kind = 1; kind <= 5; kind++) {
            final int md = kind;
            s.route("/md/" + kind, c -> {
                String body = text(c);
                com.google.gson.JsonElement sent = com.google.gson.JsonParser.parseString(body.isEmpty() ? "[]" : body);
                JsonArray events = sent.isJsonArray() ? sent.getAsJsonArray() : new JsonArray();
                if (sent.isJsonObject()) {
                    events.add(sent);
                }
                for (com.google.gson.JsonElement e : events) {
                    s.store.add("biEvents", Envelope.obj("md", md, "event", e));
                }
                return Envelope.kan(Envelope.obj("count", events.size()));
            });
        }
        // ApiBeans.ForceUpdateData: update 1 when the caller's version (S-VS) is below the lowest one allowed.
        s.route("/330000/v7/force/update/client", c -> {
            JsonObject config = s.store.list("appConfig").isEmpty() ? null : s.store.list("appConfig").get(0);
            if (config == null || !config.has("minVersion")) {
                return Envelope.kan(Envelope.obj("update", 0));
            }
            boolean old = compareVersions(c.header("S-VS"), config.get("minVersion").getAsString()) < 0;
            return Envelope.kan(Envelope.obj("update", old ? 1 : 0, "version", config.get("version"),
                    "title", config.get("title"), "desc", config.get("desc")));
        });
    }

    /** Dotted versions compared part by part as numbers: "1.9.0" is below "1.12.0". */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int number(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The body as text: the app gzips its BI batches (VolleyAgent's String-body posts) without a header saying so. */
    private static String text(LocalServer.Call c) throws IOException {
        if (c.raw.length > 1 && (c.raw[0] & 0xff) == 0x1f && (c.raw[1] & 0xff) == 0x8b) {
            return new String(new GZIPInputStream(new ByteArrayInputStream(c.raw)).readAllBytes(), StandardCharsets.UTF_8);
        }
        return c.body;
    }
}
