// Stand-in for app A's posting endpoints: feed publish variants, picture and voice uploads, and the video upload service that com.sohu.uploadsdk talks to.
package localserver.hy;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import localserver.Envelope;
import localserver.LocalServer;

/**
 * Uploaded files are kept in memory and answered at /330000/files/KEY. A posted feed keeps every
 * param it was sent (content, stpl, pictures, video id, vote, link, circle...) in its sourceFeed,
 * so the timeline shows it as written; a post in a circle also carries that circle (CircleMarkBean)
 * and its board (boardId). Video uploads follow the upload SDK's protocol: create a video (gives
 * the vid and the part address), ask which parts the server holds, send the parts, complete.
 */
public final class UgcRoutes {
    private static final String FILES = "/330000/files/";
    private static final String VIDEO_PARTS = "/video/upload.do";
    /** Parts received so far, per vid. */
    private static final Map<String, ByteArrayOutputStream> VIDEO_DATA = new HashMap<>();
    private static final Map<String, StringBuilder> VIDEO_PARTS_HELD = new HashMap<>();

    private UgcRoutes() {
    }

    /**
     * The app sends the decoration material it matched as JSON text ("" for none); a feed answers it as that
     * object (DecorationMaterialBean), and without one when the text was blank.
     */
    static void decoration(JsonObject source, LocalServer.Call c) {
        source.remove("decoration");
        String decoration = c.param("decoration");
        if (decoration != null && decoration.trim().startsWith("{")) {
            source.add("decoration", JsonParser.parseString(decoration));
        }
    }

    /** A poll (vote) is sent as JSON text (VotePoll); a feed answers it as that object, counted by FeedRoutes.seenBy. */
    static void poll(JsonObject source, LocalServer.Call c) {
        String vote = c.param("vote");
        if (vote != null && vote.trim().startsWith("{")) {
            source.add("vote", JsonParser.parseString(vote));
        }
    }

    /**
     * The users and topics a post mentions are sent as JSON text ([{i, o: [{id, type, username, name, withAward}]}],
     * FakeAtIndexUserBean); a feed answers them as AtIndexUserBean ([{i, u: [{type 1: userId, userName; 3: id, name,
     * withAward; else topicId, topicName}]}]), a user named from its record here (the app sends no username for
     * one), and the users mentioned go to the poster's recent @ list ("recentAts").
     */
    static void at(LocalServer s, JsonObject source, LocalServer.Call c) {
        source.remove("at");
        if (!c.param("at").trim().startsWith("[")) {
            return;
        }
        JsonArray indices = new JsonArray();
        for (JsonElement index : JsonParser.parseString(c.param("at")).getAsJsonArray()) {
            JsonArray users = new JsonArray();
            for (JsonElement sent : index.getAsJsonObject().getAsJsonArray("o")) {
                JsonObject o = sent.getAsJsonObject();
                int type = o.get("type").getAsInt();
                if (type == 1) {
                    String name = Envelope.str(s.store.userById(o.get("id").getAsString()), "userName");
                    users.add(Envelope.obj("type", 1, "userId", o.get("id"), "userName", name));
                    String poster = c.user().get("userId").getAsString();
                    s.store.removeIf("recentAts", r -> r.get("userId").getAsString().equals(poster) && r.get("atUserId").equals(o.get("id")));
                    s.store.add("recentAts", Envelope.obj("userId", poster, "atUserId", o.get("id")));
                } else if (type == 3) {
                    users.add(Envelope.obj("type", 3, "id", o.get("id"), "name", o.get("name"), "withAward", o.has("withAward") && o.get("withAward").getAsBoolean()));
                } else {
                    users.add(Envelope.obj("type", type, "topicId", o.get("id"), "topicName", o.get("username")));
                }
            }
            indices.add(Envelope.obj("i", index.getAsJsonObject().get("i"), "u", users));
        }
        source.add("at", indices);
    }

    /**
     * A post sent to a circle (circle_id) carries that circle (CircleMarkBean) and its board (board_id, which a feed
     * answers as boardId).
     */
    static void circle(LocalServer s, JsonObject source, LocalServer.Call c) {
        if (CircleRoutes.markIn(s, source, c.param("circle_id"))) {
            source.addProperty("boardId", c.param("board_id"));
        }
    }

    public static void register(LocalServer s) {
        UserRoutes.AsUser publish = (c, u) -> {
            String id = s.store.nextId("f");
            long score = s.store.nextScore();
            JsonObject source = new JsonObject();
            for (Map.Entry<String, String> e : c.params.entrySet()) {
                source.addProperty(e.getKey(), e.getValue());
            }
            decoration(source, c);
            poll(source, c);
            at(s, source, c);
            circle(s, source, c);
            source.addProperty("feedId", id);
            source.add("userId", u.get("userId"));
            source.add("userName", u.get("userName"));
            source.add("avatar", u.get("avatar"));
            source.addProperty("content", c.param("content"));
            source.addProperty("stpl", c.intParam("stpl", 1));
            source.addProperty("score", score);
            source.addProperty("status", 1);
            source.addProperty("likeCount", 0);
            source.addProperty("commentCount", 0);
            source.addProperty("repostCount", 0);
            JsonObject feed = Envelope.obj("feedId", id, "tpl", 1, "score", score, "userId", u.get("userId"),
                    "sourceFeed", source);
            s.store.add("feeds", feed);
            return Envelope.hy(Envelope.obj("newFeedId", id, "feedStatus", 1));
        };
        // The share entry publishes the same way; the bump paths post as a stand-by account of the circle (BumpRoutes).
        s.route("/330000/v8/feeds/publish/bump", BumpRoutes.bump(s, publish));
        s.route("/330000/v8/feeds/share", UserRoutes.caller(publish));
        s.route("/330000/v8/feeds/share/bump", BumpRoutes.bump(s, publish));

        // UploadResultBean: s3_pic_domain plus one {key, fileName, picUrl} per file part.
        LocalServer.Handler pictures = c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            if (c.files.isEmpty()) {
                return Envelope.hyError(400, "no file");
            }
            JsonArray files = new JsonArray();
            JsonArray keys = new JsonArray();
            for (LocalServer.FilePart part : c.files) {
                String key = s.keepUpload(FILES, "u", part);
                files.add(Envelope.obj("key", key, "fileName", part.fileName, "picUrl", s.url() + FILES + key));
                keys.add(key);
            }
            return Envelope.hy(Envelope.obj("s3_pic_domain", s.domain(FILES), "files", files, "keys", keys, "hasMetaAIGC", 0));
        };
        s.route("/330000/v8/upload/pic/feed", pictures);
        s.route("/330000/v8/upload/pic/meta", pictures);
        s.route("/330000/v8/upload/multi", pictures);
        s.route("/upload/pic/circle_vas_feedback/v20", pictures);

        // The join page's picture (part pic) -> CircleJoinUploadResponse: its url, which the join request then carries.
        s.route("/330000/v8/upload/pic/circle_join", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            return c.files.isEmpty() ? Envelope.hyError(400, "no file") : Envelope.hy(Envelope.obj("url", s.url() + FILES + s.keepUpload(FILES, "u", c.files.get(0))));
        });

        // FeedImageUploadBean: the picture, and for a live photo its video part.
        s.route("/330000/v8/upload/feed/image", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            if (c.files.isEmpty()) {
                return Envelope.hyError(400, "no file");
            }
            LocalServer.FilePart picture = c.files.get(0);
            String key = s.keepUpload(FILES, "u", picture);
            JsonObject data = Envelope.obj("image", Envelope.obj("key", key, "fileName", picture.fileName,
                    "fileSize", String.valueOf(picture.bytes.length), "picUrl", s.url() + FILES + key),
                    "picType", c.files.size() > 1 ? 2 : 0, "s3_pic_domain", s.domain(FILES), "key", key, "hasMetaAIGC", 0);
            if (c.files.size() > 1) {
                LocalServer.FilePart video = c.files.get(1);
                String videoKey = s.keepUpload(FILES, "u", video);
                data.add("video", Envelope.obj("key", videoKey, "fileName", video.fileName,
                        "fileSize", String.valueOf(video.bytes.length), "videoUrl", s.url() + FILES + videoKey,
                        "startTimeMs", c.intParam("start_time_ms", 0), "durationMs", 0));
            }
            return Envelope.hy(data);
        });

        // UploadAudioResultBean: the voice's domain, type and path.
        s.route("/330000/v8/upload/audio/feed", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            if (c.files.isEmpty()) {
                return Envelope.hyError(400, "no file");
            }
            String key = s.keepUpload(FILES, "u", c.files.get(0));
            return Envelope.hy(Envelope.obj("domain", s.domain(FILES), "type", LocalServer.extension(c.files.get(0).fileName), "path", key));
        });

        // Video upload service (plain JSON answers, as the upload SDK parses them).
        s.route("/video/create.do", c -> {
            String vid = String.valueOf(Math.abs(s.store.nextId("v").hashCode()));
            synchronized (VIDEO_DATA) {
                VIDEO_DATA.put(vid, new ByteArrayOutputStream());
                VIDEO_PARTS_HELD.put(vid, new StringBuilder());
            }
            s.store.add("videos", Envelope.obj("vid", vid, "title", c.param("title"), "size", c.param("videosize")));
            return Envelope.obj("status", 1, "code", 0, "id", Long.parseLong(vid), "title", c.param("title"),
                    "token", c.param("token"), "vto", s.url() + VIDEO_PARTS, "md5status", 0, "videostatus", 9);
        });
        s.route("/video/reupload.do", c -> {
            String vid = c.param("vid");
            boolean known;
            synchronized (VIDEO_DATA) {
                known = VIDEO_DATA.containsKey(vid);
            }
            return Envelope.obj("status", 1, "data", Envelope.obj("isExist", known ? 1 : 0, "videoStatus", 9,
                    "vto", s.url() + VIDEO_PARTS, "token", c.param("token"), "srcip", "127.0.0.1"));
        });
        s.route(VIDEO_PARTS, c -> {
            String vid = c.param("id");
            int type = c.intParam("type", 0);
            synchronized (VIDEO_DATA) {
                ByteArrayOutputStream data = VIDEO_DATA.get(vid);
                if (data == null) {
                    return Envelope.obj("id", vid, "type", type, "code", 404);
                }
                if (type == 2) {
                    byte[] part = c.raw;
                    data.write(part, 0, part.length);
                    VIDEO_PARTS_HELD.get(vid).append(c.param("partNo")).append(',');
                    return Envelope.obj("id", vid, "type", type, "partNo", c.param("partNo"), "code", 100);
                }
                if (type == 3) {
                    return Envelope.obj("id", vid, "type", type, "partNo", VIDEO_PARTS_HELD.get(vid).toString(), "code", 100);
                }
                if (type == 7) {
                    byte[] bytes = data.toByteArray();
                    s.route(FILES + vid + ".mp4", call -> new LocalServer.Binary(bytes, "video/mp4"));
                    s.store.add("uploads", Envelope.obj("key", vid + ".mp4", "size", bytes.length, "name", vid));
                    return Envelope.obj("id", vid, "type", type, "code", 100);
                }
            }
            return Envelope.obj("id", vid, "type", type, "code", 400);
        });
        // The upload SDK's report of the uploaded videos (its "info", a JSON list), kept in list "video_reports".
        s.route("/video/report.do", c -> {
            s.store.add("video_reports", Envelope.obj("uploadFrom", c.param("uploadFrom"), "info", c.param("info")));
            return Envelope.obj("status", 1);
        });
        s.route("/pingback/upload.do", c -> Envelope.obj("status", 1));

        // Share page helpers. Posting votes is open to every signed-in user here, for the user and
        // for a bumped identity alike.
        LocalServer.Handler votePermission = c -> c.user() == null ? UserRoutes.signedOut()
                : Envelope.hy(Envelope.obj("result", true));
        s.route("/330000/v8/feeds/vote/permission", votePermission);
        s.route("/330000/v8/feeds/bump/permission", votePermission);
        // A share token is a fresh id, kept with the user and feed it was made for.
        s.route("/330000/v8/feeds/share/token", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String token = s.store.nextId("st");
            JsonObject record = Envelope.obj("share_token", token, "user_id", u.get("userId").getAsString(),
                    "feedId", c.param("feed_id"));
            s.store.add("shareTokens", record);
            return Envelope.hy(record);
        });
        // What a share out carries (ShareBean): the feed, circle or profile the request names, the same for every
        // channel; its link is this server's page of it, to which the app appends its channel mark.
        s.route("/330000/v6/share/sns/to_outside", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            String kind;
            String id;
            String title;
            String content;
            String pic = "";
            if (!c.param("feed_id").isEmpty()) {
                JsonObject feed = s.store.find("feeds", "feedId", c.param("feed_id"));
                if (feed == null) {
                    return Envelope.hyError(404, "feed not found");
                }
                JsonObject source = feed.getAsJsonObject("sourceFeed");
                kind = "feed_id";
                id = c.param("feed_id");
                title = Envelope.str(source, "userName");
                content = Envelope.str(source, "content");
                if (source.has("dynamic_pic") && source.get("dynamic_pic").getAsString().trim().startsWith("[")) {
                    JsonArray pics = JsonParser.parseString(source.get("dynamic_pic").getAsString()).getAsJsonArray();
                    pic = pics.size() > 0 ? Envelope.str(pics.get(0).getAsJsonObject(), "p") : "";
                }
            } else if (!c.param("circle_id").isEmpty()) {
                JsonObject circle = s.store.find("circles", "circleId", c.param("circle_id"));
                if (circle == null) {
                    return Envelope.hyError(404, "circle not found");
                }
                kind = "circle_id";
                id = c.param("circle_id");
                title = Envelope.str(circle, "circleName");
                content = "";
            } else {
                JsonObject user = s.store.userById(c.param("profile_user_id"));
                if (user == null) {
                    return Envelope.hyError(404, "user not found");
                }
                kind = "user_id";
                id = c.param("profile_user_id");
                title = Envelope.str(user, "userName");
                content = "";
            }
            JsonObject base = Envelope.obj("shareTitle", title, "content", content, "desc", content, "pic", pic,
                    "url", s.url() + "/share/" + c.param("type") + "?" + kind + "=" + id);
            JsonObject bean = new JsonObject();
            for (String channel : new String[] {"default", "wechat", "wechatmoments", "qq", "QQZone", "weibo", "copylink", "timeline"}) {
                bean.add(channel, base);
            }
            return Envelope.hy(bean);
        });
        // ShareQrRequest (params: a JSON list of QrCodeParam) -> FeedShareQrResponse / QrCodeUrlListResp: one code a param,
        // in the order asked; each code's text (an h5 code: this server's page of the first id its container_h5 names;
        // a mini code: its container_mini's page and scene) is kept in list "shareQrcodes", its image answered below.
        s.route("/share/qrcode/v20", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            if (!c.param("params").startsWith("[")) {
                return Envelope.hyError(400, "no params");
            }
            JsonArray codes = new JsonArray();
            for (JsonElement e : JsonParser.parseString(c.param("params")).getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                String type = Envelope.str(p, "qrcode_type");
                String text = "";
                if ("mini".equals(type) && p.has("container_mini")) {
                    JsonObject mini = p.getAsJsonObject("container_mini");
                    text = Envelope.str(mini, "page") + Envelope.str(mini, "scene");
                } else if (p.has("container_h5")) {
                    for (Map.Entry<String, JsonElement> f : p.getAsJsonObject("container_h5").entrySet()) {
                        if (f.getKey().endsWith("_id") && !f.getValue().getAsString().isEmpty()) {
                            text = s.url() + "/share/h5?" + f.getKey() + "=" + f.getValue().getAsString();
                            break;
                        }
                    }
                }
                if (text.isEmpty()) {
                    return Envelope.hyError(400, "nothing to code");
                }
                codes.add(Envelope.obj("qrcodeType", type, "h5Type", p.has("h5_type") ? p.get("h5_type").getAsInt() : 1,
                        "qrCodeUrl", qrCode(s, text)));
            }
            return Envelope.hy(Envelope.obj("qrCodeUrlList", codes));
        });
        // code -> the PNG of a code made by qrCode.
        s.route("/share/qrcode/image", c -> {
            JsonObject code = s.store.find("shareQrcodes", "code", c.param("code"));
            return code == null ? Envelope.hyError(404, "code not found")
                    : localserver.kan.ProfileRoutes.png(localserver.kan.ProfileRoutes.qr(code.get("text").getAsString()));
        });
        // ScreenShotRequest (page_name, content: the page's data as JSON) -> ScreenShotResp: a picture asked of a page (the
        // rider invite poster), kept in list "screenshots"; its round (request_id) answers the picture's address: the
        // code its page's content names (qrCodeUrl, a code made above, served by /share/qrcode/image).
        s.route("/screenshot/submit/v20", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            if (c.param("page_name").isEmpty()) {
                return Envelope.hyError(400, "no page");
            }
            String id = s.store.nextId("shot");
            s.store.add("screenshots", Envelope.obj("requestId", id, "pageName", c.param("page_name"), "content", c.param("content")));
            return Envelope.hy(Envelope.obj("requestId", id));
        });
        s.route("/screenshot/round/v20", c -> {
            JsonObject shot = s.store.find("screenshots", "requestId", c.param("request_id"));
            return shot == null ? Envelope.hyError(404, "screenshot not found") : Envelope.hy(Envelope.obj("status", 1,
                    "resultData", Envelope.obj("data_url", Envelope.str(
                            JsonParser.parseString(shot.get("content").getAsString()).getAsJsonObject(), "qrCodeUrl"))));
        });
        // Pasted video links of other sites can't be fetched from here: a parse gets a request id
        // and its preview always ends as "noData".
        s.route("/330000/v8/feeds/ant/parse", c -> Envelope.hy(Envelope.obj("requestId", s.store.nextId("ant"), "type", "pending")));
        s.route("/330000/v8/feeds/ant/preview", c -> Envelope.hy(Envelope.obj("requestId", c.param("request_id"), "type", "noData")));
        s.route("/330000/v8/feeds/ant/parse/log", c -> Envelope.hy(Envelope.obj()));
        // Texts for a picture need a recognition service: none here, so the poll ends as failed.
        s.route("/330000/v8/feeds/corpus", c -> Envelope.hy(Envelope.obj("status", 4, "requestId", c.param("request_id"))));
        // Award tags: no reminder is pending; recommended tags come from the tags stored so far.
        s.route("/330000/v8/tag/award/reminder", c -> Envelope.hy(Envelope.obj("needReminder", false, "toast", "",
                "maxCacheMillis", 3600000L)));
        s.route("/330000/v8/tag/award/reminder/close", c -> Envelope.hy(Envelope.obj()));
        s.route("/330000/v8/tag/ugc/recommend", c -> {
            JsonArray tags = new JsonArray();
            for (JsonObject tag : s.store.list("tags")) {
                tags.add(tag);
            }
            return Envelope.hy(Envelope.obj("tags", tags));
        });
    }

    /** Keeps a code of the text in list "shareQrcodes" and answers the address of its image (/share/qrcode/image). */
    static String qrCode(LocalServer s, String text) {
        String code = s.store.nextId("qr");
        s.store.add("shareQrcodes", Envelope.obj("code", code, "text", text));
        return s.url() + "/share/qrcode/image?code=" + code;
    }
}
