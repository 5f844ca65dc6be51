// Stand-in for app B's quiz tags, place detail, video play address, QR check and forced-upgrade endpoints.
package localserver.kan;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import localserver.Envelope;
import localserver.LocalServer;

/**
 * Answers from the server's records: "quizTags" (tag, tagName, tagIcon) with the users' scores in
 * "quizScores" (userId, tag, score), "places" (id plus the MapData fields), "videos" (vid, url,
 * size, length) and the upgrade setting "appConfig" (minVersion, version, title, desc); keeps the
 * BI batches it is sent in "biEvents" (md, event), the feedback in "feedbacks", the privacy
 * settings' user lists in "privacyLists" (owner, list, userId, timeId), the other privacy
 * settings on the user ("prvcSettings") and the banned devices' appeals in "appeals" (cid, userId,
 * message, contact); answers the operators' "promotions" (kind, userId, plus the bean's fields).
 */
public final class AppRoutes {
    private static final String[] PRIVACY_TYPES = {"3", "4", "8", "9"};
    private static final String[] PRIVACY_LISTS = {"un_see", "b_list", "un_comm", "un_rcv_at"};
    /** The settings users/prvc/set takes (ApiRequest.setSecuritySetting) and their SettingContent fields. */
    private static final String[] SETTING_PARAMS = {"can_comm", "rcv_at", "follows", "followers", "see_photo", "rcv_dm"};
    private static final String[] SETTING_FIELDS = {"canComm", "rcvAt", "follows", "followers", "seePhoto", "rcvDm"};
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
        // ApiBeans.RecommendHobbyUser of the quiz's result page (GuideResultActivity): the users the caller doesn't
        // follow who scored in a tag the caller scored in, each with those tags.
        s.route("/330000/v7/userapi/reco/guide/users", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String me = u.get("userId").getAsString();
            List<String> mine = new ArrayList<>();
            for (JsonObject sc : s.store.list("quizScores")) {
                if (me.equals(sc.get("userId").getAsString())) {
                    mine.add(sc.get("tag").getAsString());
                }
            }
            java.util.Map<String, JsonArray> tagsOf = new java.util.HashMap<>();
            for (JsonObject sc : s.store.list("quizScores")) {
                JsonObject tag = s.store.find("quizTags", "tag", sc.get("tag").getAsString());
                if (mine.contains(sc.get("tag").getAsString()) && tag != null) {
                    tagsOf.computeIfAbsent(sc.get("userId").getAsString(), k -> new JsonArray())
                            .add(Envelope.obj("tag", tag.get("tag"), "tagName", tag.get("tagName"), "score", sc.get("score")));
                }
            }
            JsonArray users = new JsonArray();
            for (JsonObject o : s.store.users()) {
                String other = o.get("userId").getAsString();
                JsonArray tags = tagsOf.get(other);
                if (!other.equals(me) && !s.store.follows(me, other) && tags != null) {
                    users.add(Envelope.obj("userId", other, "userName", o.get("userName"), "avatar", o.get("avatar"), "tags", tags));
                }
            }
            return Envelope.kan(users);
        });
        // ApiBeans.SougouMapDetail: the place of map_id, with its map shot of the size asked for.
        s.route("/330000/v6/sns/map/detail", c -> {
            JsonObject place = s.store.find("places", "id", c.param("map_id"));
            if (place != null) {
                JsonObject data = place.deepCopy();
                data.addProperty("mapH5Url", s.url() + "/h5/map?lat=" + place.get("latitude").getAsString()
                        + "&lng=" + place.get("longitude").getAsString());
                data.addProperty("pictureUrl", s.url() + "/330000/v6/sns/map/picture?width=" + c.intParam("width", 320)
                        + "&height=" + c.intParam("height", 160));
                return Envelope.kan(data);
            }
            return Envelope.kanError(404, "place not found");
        });
        // The map shot: a plain map of the size asked for (at most 2048 a side) with the place's pin at its middle.
        s.route("/330000/v6/sns/map/picture", c -> {
            int w = Math.max(1, Math.min(2048, c.intParam("width", 320)));
            int h = Math.max(1, Math.min(2048, c.intParam("height", 160)));
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(new java.awt.Color(0xE8EEE0));
            g.fillRect(0, 0, w, h);
            g.setColor(new java.awt.Color(0xD9534F));
            int r = Math.max(2, Math.min(w, h) / 12);
            g.fillOval(w / 2 - r, h / 2 - r, 2 * r, 2 * r);
            g.dispose();
            return ProfileRoutes.png(img);
        });
        // ApiBeans.SougouMapLocation: the places whose caption or address holds keyword, count a page, page_index from 1.
        s.route("/330000/v6/sns/map/search", c -> placePage(c, placesNamed(s, c.param("keyword"))));
        // ApiBeans.SougouMapLocation of the place picker (location) and the post screen's place row (preread): the
        // places around lng/lat, the nearest first, count a page, page_index from 1.
        LocalServer.Handler nearby = c -> {
            List<JsonObject> found = new ArrayList<>(s.store.list("places"));
            found.sort(java.util.Comparator.comparingDouble(p -> Math.hypot(
                    Double.parseDouble(p.get("latitude").getAsString()) - Double.parseDouble(c.param("lat")),
                    Double.parseDouble(p.get("longitude").getAsString()) - Double.parseDouble(c.param("lng")))));
            return placePage(c, found);
        };
        s.route("/330000/v6/sns/map/location", nearby);
        s.route("/330000/v6/sns/map/preread", nearby);
        // ApiBeans.SougouMapTipSearch: the same places, offered while the name is typed, as one page.
        s.route("/330000/v6/sns/map/tip/search", c -> {
            JsonArray list = new JsonArray();
            placesNamed(s, c.param("keyword")).forEach(list::add);
            return Envelope.kan(Envelope.obj("hasMore", 0, "list", list));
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
        // CidBannedActivity (ApiStatus of the feedback service): 1005 while an appeal of the caller's
        // device (S-CID) waits, 200 when there is none.
        s.route("/appeal/check", c -> s.store.find("appeals", "cid", c.header("S-CID")) == null
                ? Envelope.obj("status", Envelope.PASSPORT_OK, "msg", "", "desc", "")
                : Envelope.obj("status", 1005, "msg", "appeal pending", "desc", "appeal pending"));
        // RequestUnbannedActivity (ApiStatus): the device's appeal with its reason and contact; one per device.
        s.route("/appeal/add", c -> {
            if (c.param("message").trim().isEmpty()) {
                return Envelope.kanError(400, "empty appeal");
            }
            if (s.store.find("appeals", "cid", c.header("S-CID")) != null) {
                return Envelope.obj("status", 1005, "msg", "appeal pending", "desc", "appeal pending");
            }
            JsonObject u = c.user();
            s.store.add("appeals", Envelope.obj("cid", c.header("S-CID"), "userId", u == null ? "" : u.get("userId"),
                    "message", c.param("message"), "contact", c.param("contact"), "time", s.store.nextScore()));
            return Envelope.obj("status", Envelope.PASSPORT_OK, "msg", "", "desc", "");
        });
        // The user lists of the privacy settings, newest first, paged by time_id: prvc_types 3 un_see, 4 b_list, 8 un_comm, 9 un_rcv_at.
        s.route("/330000/v6/users/prvc/get", c -> {
            JsonObject u = c.user();
            int kind = java.util.Arrays.asList(PRIVACY_TYPES).indexOf(c.param("prvc_types"));
            if (u != null && kind < 0 && c.param("prvc_types").contains(",")) {
                // SecuritySetActivity (ApiBeans.SafeSetting): the caller's own settings together.
                return Envelope.kan(settings(u));
            }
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
            // SetNormal: a setting sent (0 everyone, 1 the users I follow, 2 only me) is kept on the caller.
            JsonObject settings = settings(u);
            for (int i = 0; i < SETTING_PARAMS.length; i++) {
                if (!c.param(SETTING_PARAMS[i]).isEmpty()) {
                    settings.addProperty(SETTING_FIELDS[i], c.intParam(SETTING_PARAMS[i], 0));
                }
            }
            u.add("prvcSettings", settings);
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
        // PushSettingActivity (ApiBeans.PrvcSetting): the caller's push switches kept on the user ("pushSwitches"),
        // 11 on until set, 10 off.
        s.route("/330000/v7/userapi/prvc/info/get", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject kept = pushSwitches(u);
            JsonArray list = new JsonArray();
            list.add(Envelope.obj("userId", u.get("userId"), "pushDmSwitch", kept.has("88") ? kept.get("88") : 11,
                    "pushAggrMsgSwitch", kept.has("99") ? kept.get("99") : 11));
            return Envelope.kan(list);
        });
        // prvc_scy_id 88 (chat pushes) or 99 (the others) set to value.
        s.route("/330000/v7/userapi/prvc/info/set", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String id = c.param("prvc_scy_id");
            if (!id.equals("88") && !id.equals("99")) {
                return Envelope.kanError(400, "unknown setting");
            }
            JsonObject kept = pushSwitches(u);
            kept.addProperty(id, c.intParam("value", 11));
            u.add("pushSwitches", kept);
            return Envelope.kan(null);
        });
        // ProfileActivity, GroupInviteByCodeActivity (ApiBeans.UserSafeForOtherSetting): what the caller's and
        // profile_user_id's lists and settings let the caller do with that user.
        s.route("/330000/v6/users/prvc/judge", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject other = s.store.userById(c.param("profile_user_id"));
            if (other == null) {
                return Envelope.kanError(404, "user not found");
            }
            String me = u.get("userId").getAsString();
            String it = other.get("userId").getAsString();
            boolean mine = listed(s, me, "b_list", it);
            boolean its = listed(s, it, "b_list", me);
            JsonObject set = settings(other);
            return Envelope.kan(Envelope.obj("inUnSee", listed(s, me, "un_see", it) ? 1 : 0,
                    "inBList", mine && its ? 2 : mine ? 1 : its ? 3 : 0,
                    "inUnComm", listed(s, me, "un_comm", it) ? 1 : 0, "inUnRcvAt", listed(s, me, "un_rcv_at", it) ? 1 : 0,
                    "canComm", allowed(s, me, it, set, "canComm") && !listed(s, it, "un_comm", me) ? 1 : 0,
                    "canAt", allowed(s, me, it, set, "rcvAt") && !listed(s, it, "un_rcv_at", me) ? 1 : 0,
                    "canSendDm", allowed(s, me, it, set, "rcvDm") && !its ? 1 : 0,
                    "canSeePhoto", allowed(s, me, it, set, "seePhoto") ? 1 : 0,
                    "canSeefollows", allowed(s, me, it, set, "follows") ? 1 : 0,
                    "canSeeFollowers", allowed(s, me, it, set, "followers") ? 1 : 0));
        });
        // CheckBlackUserActivity (ApiBeans.BlackUserCheckResultData): the users the caller may block, those he follows
        // or who follow him and that are not on his blacklist yet, newest relation first, paged by timeId below timestamp.
        s.route("/330000/v6/get/user_preselected/blist", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            long before = c.param("timestamp").isEmpty() ? Long.MAX_VALUE : Long.parseLong(c.param("timestamp"));
            java.util.List<JsonObject> rows = new java.util.ArrayList<>();
            for (JsonObject r : blockable(s, u.get("userId").getAsString())) {
                if (r.get("timeId").getAsLong() < before) {
                    rows.add(r);
                }
            }
            return blockablePage(rows, 0, c.intParam("count", 10));
        });
        // The same users whose name holds keyword, paged by page_index from 0.
        s.route("/330000/v6/search/user_preselected/blist", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            java.util.List<JsonObject> rows = new java.util.ArrayList<>();
            for (JsonObject r : blockable(s, u.get("userId").getAsString())) {
                if (r.get("userName").getAsString().contains(c.param("keyword"))) {
                    rows.add(r);
                }
            }
            int count = c.intParam("count", 10);
            return blockablePage(rows, c.intParam("page_index", 0) * count, count);
        });
        // BlackListDataManager.addUserToBlackList: black_user_ids (comma-joined) go on the caller's blacklist.
        s.route("/330000/v6/operate/user/blist", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String me = u.get("userId").getAsString();
            for (String id : c.param("black_user_ids").split(",")) {
                if (!id.isEmpty() && !listed(s, me, "b_list", id)) {
                    s.store.add("privacyLists", Envelope.obj("owner", me, "list", "b_list", "userId", id, "timeId", s.store.nextScore()));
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
        // What the operators put on screens, kept in "promotions" (kind, plus the bean's fields); none by default.
        // SquareChannelClickPolicyHelper at start (ApiBeans.LoadPolicyData): kind "squarePolicy", {goto_type, goto_url}.
        s.route("/v6/data/square/guide", c -> Envelope.kan(promotion(s, "squarePolicy", "")));
        // TimelineFragment (ApiBeans.SnsGuideData): kind "timelineGuide", {openGuide, openCoverFlag, coverData, urlData}.
        // A cover with closeByCover 1 stays away from a caller who answered it (ActivitiesHolder's
        // layer/activity/feedback, kept in "coverFeedbacks": userId, activityId, type).
        s.route("/v6/data/users/guide", c -> {
            JsonObject guide = promotion(s, "timelineGuide", "");
            JsonObject cover = guide == null || !guide.has("coverData") ? null : guide.getAsJsonObject("coverData");
            if (cover != null && c.user() != null && Envelope.str(cover, "closeByCover").equals("1")
                    && s.store.list("coverFeedbacks").stream().anyMatch(f -> f.get("userId").equals(c.user().get("userId"))
                    && Envelope.str(f, "activityId").equals(Envelope.str(cover, "activityId")))) {
                guide.addProperty("openCoverFlag", 0);
            }
            return Envelope.kan(guide != null ? guide : Envelope.obj("openGuide", 0, "openCoverFlag", 0));
        });
        s.route("/330000/v6/layer/activity/feedback", c -> ChatRoutes.withUser(s, c, me -> {
            s.store.add("coverFeedbacks", Envelope.obj("userId", me, "activityId", c.param("activity_id"), "type", c.param("type")));
            return Envelope.kan(null);
        }));
        // ProfileActivity, FeedDetailActivity (ApiBeans.FloatDataResult): kind "float", {open_type, data: FloatData},
        // for the page of profile_user_id or, without one, every page.
        s.route("/v6/data/cover/show", c -> {
            JsonObject floating = promotion(s, "float", c.param("profile_user_id"));
            JsonObject answer = Envelope.kan(floating == null ? null : floating.get("data"));
            answer.addProperty("open_type", floating == null ? 0 : floating.get("open_type").getAsInt());
            return answer;
        });
        // FloatView and the hand float views report each time their panel opens fully: kept in "floatFeedbacks".
        s.route("/v6/data/cover/feedback", c -> ChatRoutes.withUser(s, c, me -> {
            s.store.add("floatFeedbacks", Envelope.obj("userId", me, "activityId", c.param("activity_id"),
                    "releaseStrategyId", c.param("release_strategy_id"), "intervalIndex", c.param("interval_index")));
            return Envelope.kan(null);
        }));
        // SquareChannelClickPolicyHelper, a reader not signed in taps a name (ApiBeans.ApiChannelClickPolicy): kind
        // "clickPolicy", {userAvatar, userAggName, ...}; none kept, no data.
        s.route("/330000/v6/square/clickPolicy", c -> Envelope.kan(promotion(s, "clickPolicy", "")));
        // HyCommandManager (ApiBeans.WormHoleData): the page of a command copied to the clipboard, kept in "commands"
        // (command, forwardPageUrl, forwardApp, shareTo, sign, user_id).
        s.route("/330000/v6/users/command/parse/forward", c -> {
            JsonObject command = s.store.find("commands", "command", c.param("command"));
            return command == null ? Envelope.kanError(404, "no such command") : Envelope.kan(command);
        });
        // LogRecordAgent: a failed post's record (error_msg), kept in "appLogs".
        s.route("/330000/v5/applog/record", c -> {
            s.store.add("appLogs", Envelope.obj("error_msg", c.param("error_msg"), "time", s.store.nextScore()));
            return Envelope.kan(null);
        });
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

    /** The newest promotion of a kind for a user's page (one without "userId" is for every page), kind left out. */
    private static JsonObject promotion(LocalServer s, String kind, String userId) {
        java.util.List<JsonObject> all = s.store.list("promotions");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject p = all.get(i);
            String page = Envelope.str(p, "userId");
            if (kind.equals(Envelope.str(p, "kind")) && (page.isEmpty() || page.equals(userId))) {
                JsonObject out = p.deepCopy();
                out.remove("kind");
                out.remove("userId");
                return out;
            }
        }
        return null;
    }

    /** The user's privacy settings (ApiBeans.SettingContent), each 0 (everyone) until the user sets it. */
    static JsonObject settings(JsonObject user) {
        JsonObject kept = user.has("prvcSettings") ? user.getAsJsonObject("prvcSettings") : new JsonObject();
        JsonObject out = new JsonObject();
        for (String field : SETTING_FIELDS) {
            out.addProperty(field, kept.has(field) ? kept.get(field).getAsInt() : 0);
        }
        return out;
    }

    /** The user's push switches as kept (prvc_scy_id -> value), empty until one is set. */
    private static JsonObject pushSwitches(JsonObject user) {
        return user.has("pushSwitches") ? user.getAsJsonObject("pushSwitches") : new JsonObject();
    }

    /** The users related to userId by a follow either way and not on his blacklist, newest relation first (timeId falling). */
    private static java.util.List<JsonObject> blockable(LocalServer s, String userId) {
        java.util.List<String> ids = new java.util.ArrayList<>(s.store.relations(userId, true));
        for (String id : s.store.relations(userId, false)) {
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            JsonObject who = s.store.userById(ids.get(i));
            if (who != null && !listed(s, userId, "b_list", ids.get(i))) {
                rows.add(Envelope.obj("userId", ids.get(i), "userName", who.get("userName"), "avatar", Envelope.str(who, "avatar"),
                        "content", Envelope.str(who, "description"), "timeId", ids.size() - i));
            }
        }
        return rows;
    }

    private static JsonObject blockablePage(java.util.List<JsonObject> rows, int from, int count) {
        JsonArray list = new JsonArray();
        for (int i = from; i < rows.size() && i < from + count; i++) {
            list.add(rows.get(i));
        }
        return Envelope.kan(Envelope.obj("userList", list, "infoCount", rows.size(), "hasMore", from + count < rows.size() ? 1 : 0));
    }

    /** ApiBeans.SougouMapLocation: page page_index (from 1) of found, count a page. */
    private static JsonObject placePage(LocalServer.Call c, List<JsonObject> found) {
        int count = c.intParam("count", 20);
        int from = (Math.max(c.intParam("page_index", 1), 1) - 1) * count;
        JsonArray page = new JsonArray();
        for (int i = from; i < found.size() && i < from + count; i++) {
            page.add(found.get(i));
        }
        return Envelope.kan(Envelope.obj("hasMore", from + count < found.size() ? 1 : 0, "list", page));
    }

    /** The kept places whose caption or address holds keyword (none for a blank keyword). */
    private static List<JsonObject> placesNamed(LocalServer s, String keyword) {
        String key = keyword.trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject place : s.store.list("places")) {
            if (!key.isEmpty() && (Envelope.str(place, "caption").contains(key) || Envelope.str(place, "address").contains(key))) {
                found.add(place);
            }
        }
        return found;
    }

    /** Whether owner's list (un_see, b_list, un_comm, un_rcv_at) holds userId. */
    static boolean listed(LocalServer s, String owner, String list, String userId) {
        for (JsonObject r : s.store.list("privacyLists")) {
            if (r.get("owner").getAsString().equals(owner) && r.get("list").getAsString().equals(list)
                    && r.get("userId").getAsString().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /** Whether owner's setting lets viewer in: 0 everyone, 1 the users owner follows, 2 only owner. */
    static boolean allowed(LocalServer s, String viewer, String owner, JsonObject settings, String field) {
        int value = settings.get(field).getAsInt();
        return viewer.equals(owner) || value == 0 || (value == 1 && s.store.follows(owner, viewer));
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
