// Stand-in for app B's feed detail, comment, repost, shared-page, topic and recommendation endpoints.
package localserver.kan;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import localserver.Envelope;
import localserver.LocalServer;
import localserver.Store;

/**
 * Works on the "feeds" records that TimelineRoutes keeps, plus "comments" and "topics". A comment
 * or a repost counts on its feed; a repost is a feed of the reposter carrying the original as its
 * sourceFeed; a page shared in is a feed of the sharer carrying the link as its sourceFeed; "#name#" in a posted
 * text makes or joins the topic of that name.
 */
public final class FeedRoutes {
    /** A topic as the post screens write it: the whole name, spaces included, between two '#'. */
    private static final Pattern TOPIC = Pattern.compile("#([^#]{1,30})#");

    private FeedRoutes() {
    }

    public static void register(LocalServer s) {
        // ApiBeans.ApiFeedDetail: the feed itself; feeds/query is the same for a reader not signed in.
        LocalServer.Handler show = c -> {
            JsonObject feed = feed(s.store, c.param("feed_id"));
            return feed == null ? Envelope.kanError(404, "feed not found") : Envelope.kan(withRelation(s, c, feed));
        };
        s.route("/330000/v6/feeds/show", show);
        s.route("/330000/v7/feeds/query", show);
        // ApiBeans.RepostAndComments: comments newest first (query_type 1) and reposts (2), paged by since_time.
        s.route("/330000/v6/feeds/detail/query", c -> {
            String feedId = c.param("feed_id");
            if (feed(s.store, feedId) == null) {
                return Envelope.kanError(404, "feed not found");
            }
            int count = c.intParam("count", 20);
            long since = c.longParam("since_time", 0);
            JsonObject data = new JsonObject();
            data.add("commentInfo", page(s.store.list("comments"), "feedId", feedId, since, count, "commentList"));
            List<JsonObject> reposts = new ArrayList<>();
            for (JsonObject f : s.store.list("feeds")) {
                if (f.has("repostsFeedId") && feedId.equals(f.get("repostsFeedId").getAsString())) {
                    reposts.add(Envelope.obj("feedId", f.get("feedId"), "userId", f.get("userId"),
                            "userName", f.get("userName"), "avatar", f.get("icon"), "content", f.get("content"),
                            "createTime", f.get("createTime"), "timeId", f.get("timeId"), "status", 1,
                            "feedType", f.get("feedType")));
                }
            }
            data.add("repostInfo", page(reposts, null, null, since, count, "feedList"));
            return Envelope.kan(data);
        });
        // ApiBeans.ApiFeedComment: a comment, or a reply when comment_id names the comment answered.
        s.route("/330000/v6/feeds/comment", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject feed = feed(s.store, c.param("feed_id"));
            if (feed == null) {
                return Envelope.kanError(404, "feed not found");
            }
            if (c.param("content").trim().isEmpty()) {
                return Envelope.kanError(400, "empty comment");
            }
            // The author's blacklist, no-comment list and comment setting keep a reader out (ApiStatus BLOCK_2).
            String me = RelationRoutes.id(u);
            String author = feed.get("userId").getAsString();
            JsonObject owner = s.store.userById(author);
            if (AppRoutes.listed(s, author, "b_list", me) || AppRoutes.listed(s, author, "un_comm", me)
                    || owner != null && !AppRoutes.allowed(s, me, author, AppRoutes.settings(owner), "canComm")) {
                return Envelope.kanError(308001, "the author keeps you from commenting");
            }
            long score = s.store.nextScore();
            JsonObject comment = Envelope.obj("commentId", s.store.nextId("c"), "feedId", feed.get("feedId"),
                    "comment", c.param("content"), "userId", u.get("userId"), "userName", u.get("userName"),
                    "avatar", u.get("avatar"), "createTime", String.valueOf(score), "timeId", score,
                    "commentType", 1, "commentStatus", 1, "score", score, "atSent", c.param("at"));
            JsonObject answered = record(s.store.list("comments"), "commentId", c.param("comment_id"));
            if (answered != null) {
                comment.addProperty("commentType", 2);
                comment.add("commentUserId", answered.get("userId"));
                comment.add("commentUserName", answered.get("userName"));
            }
            s.store.add("comments", comment);
            bump(feed, "commentCount", 1);
            return Envelope.kan(Envelope.obj("newComment", comment));
        });
        // Only the comment's author or the feed's author may take a comment away.
        s.route("/330000/v6/feeds/comment/remove", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject comment = record(s.store.list("comments"), "commentId", c.param("comment_id"));
            if (comment == null) {
                return Envelope.kanError(404, "comment not found");
            }
            JsonObject feed = feed(s.store, comment.get("feedId").getAsString());
            String me = u.get("userId").getAsString();
            boolean mine = me.equals(comment.get("userId").getAsString())
                    || (feed != null && me.equals(feed.get("userId").getAsString()));
            if (!mine) {
                return Envelope.kanError(403, "not your comment");
            }
            s.store.removeIf("comments", r -> r == comment);
            if (feed != null) {
                bump(feed, "commentCount", -1);
            }
            return Envelope.kan(null);
        });
        // ApiBeans.ApiFeedRepost: the signed-in user reposts feed_id with content (type 3: no words). The repost page
        // (ApiRequest.postFeedLinkContent, ApiBeans.PostComment) names the reposted feed cid and sends its words as link
        // content ("content=<words>", then ",fid=..." for each feed of the chain).
        s.route("/330000/v6/feeds/repost", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            boolean linked = c.params.containsKey("cid");
            JsonObject source = feed(s.store, c.param(linked ? "cid" : "feed_id"));
            if (source == null) {
                return Envelope.kanError(404, "feed not found");
            }
            String content = c.param("content");
            if (linked) {
                content = content.replaceFirst("^content=", "").replaceFirst(",fid=.*$", "");
            }
            JsonObject repost = newFeed(s.store, u, content);
            String id = repost.get("feedId").getAsString();
            repost.add("repostsFeedId", source.get("feedId"));
            repost.addProperty("feedType", c.intParam("type", 2) == 3 ? 3 : 2);
            repost.add("sourceFeed", source.has("sourceFeed") ? source.get("sourceFeed").deepCopy() : source.deepCopy());
            JsonArray links = new JsonArray();
            links.add(Envelope.obj("feedId", id, "userId", u.get("userId"), "userName", u.get("userName"),
                    "content", content, "status", 1, "createTime", repost.get("createTime")));
            repost.add("linkContent", links);
            s.store.add("feeds", repost);
            int count = bump(source, "repostsCount", 1);
            if ("3".equals(c.param("type"))) {
                source.addProperty("pureRepostId", id);
                bump(source, "pureRepostsCount", 1);
            }
            return Envelope.kan(Envelope.obj("sourceFeedId", source.get("feedId"), "newFeedId", id, "addCount", count));
        });
        // ApiBeans.ApiShare (ApiBeans.ParamShare): a page shared in from a web page, posted with the user's words.
        s.route("/330000/v5/feeds/share_to_sns", c -> sharedLink(s, c));
        // ApiStatus: the same from another app's share SDK ("url" names the sharing app); share/outter/qflive the
        // same for the user's own live shared from the live app ("refer_id" names it).
        s.route("/330000/v6/share/outter/url", c -> sharedLink(s, c));
        s.route("/330000/v6/share/outter/qflive", c -> sharedLink(s, c));
        // ApiBeans.GenerateTokenData: what another app's share SDK hands over is posted with a share token made for
        // that app (app_key, app_id) and the caller, kept in "shareTokens".
        s.route("/v6/share/token/generator", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String token = s.store.nextId("st");
            s.store.add("shareTokens", Envelope.obj("share_token", token, "app_key", c.param("app_key"),
                    "app_id", c.param("app_id"), "userId", u.get("userId")));
            return Envelope.kan(Envelope.obj("share_token", token));
        });
        // ApiBeans.PostComment: the author deletes a feed; its comments go with it.
        s.route("/330000/v6/feeds/delete", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject feed = feed(s.store, c.param("feed_id"));
            if (feed == null) {
                return Envelope.kanError(404, "feed not found");
            }
            if (!u.get("userId").getAsString().equals(feed.get("userId").getAsString())) {
                return Envelope.kanError(403, "not your feed");
            }
            String id = feed.get("feedId").getAsString();
            s.store.removeIf("feeds", r -> r == feed);
            s.store.removeIf("comments", r -> id.equals(r.get("feedId").getAsString()));
            return Envelope.kan(Envelope.obj("newFeedId", id));
        });
        // ApiBeans.ApiTopicInfo / ApiFeeds / ApiTopics: topics are made by the posts that name them.
        s.route("/330000/v7/topic/show", c -> {
            JsonObject topic = record(topics(s.store), "topicId", c.param("topic_id"));
            return topic == null ? Envelope.kanError(404, "topic not found") : Envelope.kan(topic);
        });
        s.route("/330000/v6/topic/feedlist", c -> topicFeeds(s, c, false));
        // The topic page's gallery tab: the topic's feeds that carry pictures.
        s.route("/330000/v7/topic/galleryList", c -> topicFeeds(s, c, true));
        s.route("/330000/v6/topic/search", c -> topicList(s, c.param("keyword"), c.intParam("count", 20)));
        s.route("/330000/v6/topic/list", c -> topicList(s, "", c.intParam("count", 20)));
        // VideoLocalFeedData -> a video feed (TweetPhotoTextResponse): the video's vid and cover.
        // ApiBeans.RemindBubble: the post screen's feature bubbles; this server has none to announce.
        s.route("/330000/v7/guide/bubble/reminder", c -> Envelope.kan(Envelope.obj("list", new JsonArray())));
        s.route("/330000/v6/feeds/video/create", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            if (c.longParam("videoVid", 0) == 0) {
                return Envelope.kanError(400, "no video");
            }
            JsonObject feed = newFeed(s.store, u, c.param("content"));
            String id = feed.get("feedId").getAsString();
            JsonObject source = feed.deepCopy();
            source.addProperty("template", 9);
            source.addProperty("hasVideo", 1);
            source.add("video", Envelope.obj("vid", c.param("videoVid"), "duration", c.longParam("videoDuration", 0),
                    "width", c.intParam("width", 0), "height", c.intParam("height", 0), "videoCoverUrl", c.param("picShareUrl")));
            feed.add("sourceFeed", source);
            s.store.add("feeds", feed);
            noteTopics(s.store, u, c.param("content"));
            return Envelope.kan(Envelope.obj("newFeedId", id, "coverPic", c.param("picShareUrl"), "feedStatus", 1));
        });
        // SnsBiz.refreshAtUsers (ApiBeans.ApiRecentAtUser): the users the caller @-ed in comments (the "at"
        // index lists TransportModel sends, kept as atSent: [{i, o: [{id, type 1 user / 2 topic}]}]), most recent first.
        s.route("/330000/v5/users/recent_at_users", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            List<String> ids = new ArrayList<>();
            List<JsonObject> comments = s.store.list("comments");
            for (int i = comments.size() - 1; i >= 0; i--) {
                JsonObject comment = comments.get(i);
                String at = Envelope.str(comment, "atSent");
                if (!comment.get("userId").equals(u.get("userId")) || !at.startsWith("[")) {
                    continue;
                }
                for (com.google.gson.JsonElement index : com.google.gson.JsonParser.parseString(at).getAsJsonArray()) {
                    for (com.google.gson.JsonElement one : index.getAsJsonObject().getAsJsonArray("o")) {
                        String id = Envelope.str(one.getAsJsonObject(), "id");
                        if (one.getAsJsonObject().get("type").getAsInt() == 1 && !ids.contains(id) && s.store.userById(id) != null) {
                            ids.add(id);
                        }
                    }
                }
            }
            JsonArray users = new JsonArray();
            for (String id : ids) {
                JsonObject other = s.store.userById(id);
                users.add(Envelope.obj("userId", id, "userName", other.get("userName"), "avatar", other.get("avatar")));
            }
            return Envelope.kan(Envelope.obj("userList", users));
        });
        // ApiBeans.CheckMobile: whether the caller has a phone on his account (commenting,
        // reposting and posting ask first); passport accounts made from a phone number have one.
        s.route("/330000/v5/users/checkmobile", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            return Envelope.kan(localserver.Passport.phone(c.passport()));
        });
        // ChatSingleMsgActivity.newsToMsgActivity (ChatApiBeans.ChatFeedInfoResult): a chat with the writer of a news
        // comment (passport_id) about it; the comment is kept once in "newsComments" (feedId, news_id, comment_id, content).
        s.route("/330000/v7/news/share/comment", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject comment = null;
            for (JsonObject n : s.store.list("newsComments")) {
                if (n.get("news_id").getAsString().equals(c.param("news_id")) && n.get("comment_id").getAsString().equals(c.param("comment_id"))) {
                    comment = n;
                }
            }
            if (comment == null) {
                comment = Envelope.obj("feedId", s.store.nextId("n"), "news_id", c.param("news_id"), "comment_id", c.param("comment_id"),
                        "content", c.param("content"));
                s.store.add("newsComments", comment);
            }
            JsonObject writer = s.store.user(c.param("passport_id"));
            return Envelope.kan(Envelope.obj("feedId", comment.get("feedId"), "content", comment.get("content"), "userId", writer.get("userId"),
                    "userName", writer.get("userName"), "avatar", writer.get("avatar"),
                    "bilateral", ChatRoutes.relation(s, u.get("userId").getAsString(), writer.get("userId").getAsString())));
        });
        // ApiBeans.RecommendFeedListData: newest feeds of users the viewer does not follow.
        s.route("/330000/v6/recommends/special", c -> {
            JsonObject u = c.user();
            String me = u == null ? "" : u.get("userId").getAsString();
            JsonArray list = new JsonArray();
            List<JsonObject> feeds = s.store.list("feeds");
            for (int i = feeds.size() - 1; i >= 0 && list.size() < 20; i--) {
                String author = feeds.get(i).get("userId").getAsString();
                if (!author.equals(me) && !s.store.follows(me, author)) {
                    list.add(feeds.get(i));
                }
            }
            return Envelope.kan(Envelope.obj("status", 1, "data", list));
        });
        // ApiBeans.RecommendUserList / ApiGuessYouKnow: users the viewer does not follow yet.
        s.route("/330000/v6/recommend/template/more", c -> Envelope.kan(
                Envelope.obj("data", strangers(s, c), "hasMore", 0)));
        // Paged by page_index (from 1) and page_size.
        s.route("/330000/v6/feeds/template/more", c -> {
            JsonArray all = strangers(s, c);
            int size = Math.max(1, c.intParam("page_size", 10));
            int from = (Math.max(1, c.intParam("page_index", 1)) - 1) * size;
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(all.size(), from + size); i++) {
                page.add(all.get(i));
            }
            return Envelope.kan(Envelope.obj("userList", page, "hasMore", all.size() > from + size ? 1 : 0));
        });
    }

    /**
     * Puts the uploaded pictures of a post (TweetPhotoTextRequest.imageFiles, each with the URL it
     * got in upLoadedImageUri) on its sourceFeed, which makes it a photo feed (template 3).
     */
    public static void addPictures(LocalServer s, JsonObject feed, String imageFiles, String picTpl) {
        if (imageFiles == null || imageFiles.isEmpty()) {
            return;
        }
        JsonArray pictures = new JsonArray();
        for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(imageFiles).getAsJsonArray()) {
            JsonObject file = e.getAsJsonObject();
            // MediaFileBean.uploadedImageId is an ImageUri as the app serializes it: p = the key the
            // upload answered, w/h = the picture's size.
            JsonObject uploaded = file.has("uploadedImageId") ? file.getAsJsonObject("uploadedImageId") : null;
            if (uploaded == null || !uploaded.has("p")) {
                continue;
            }
            String key = uploaded.get("p").getAsString();
            key = key.substring(key.lastIndexOf('/') + 1);
            pictures.add(Envelope.obj("uri", s.url() + "/330000/files/" + key, "width", uploaded.get("w"),
                    "height", uploaded.get("h"), "type", 1));
        }
        if (pictures.size() == 0) {
            return;
        }
        JsonObject source = feed.getAsJsonObject("sourceFeed");
        source.add("smallPicList", pictures);
        source.add("bigPicUrl", pictures.deepCopy());
        source.addProperty("template", 3);
        source.addProperty("picTpl", picTpl == null ? "" : picTpl);
    }

    /** Records a post's topics; called for every feed that is posted. */
    public static void noteTopics(Store store, JsonObject user, String content) {
        if (content == null) {
            return;
        }
        Matcher m = TOPIC.matcher(content);
        while (m.find()) {
            String name = m.group(1);
            JsonObject topic = record(topics(store), "topicName", name);
            if (topic == null) {
                store.add("topics", Envelope.obj("topicId", store.nextId("t"), "topicName", name, "topicDesc", "",
                        "authorId", user.get("userId"), "authorName", user.get("userName"), "avatar", user.get("avatar"),
                        "createTime", String.valueOf(store.nextScore()), "participant", 1, "totalCount", 1, "type", 1,
                        "status", 1));
            } else {
                bump(topic, "participant", 1);
                bump(topic, "totalCount", 1);
            }
        }
    }

    /** The feeds whose text names the topic topic_id ("#name#"), newest first, below "score" (a timeId). */
    private static Object topicFeeds(LocalServer s, LocalServer.Call c, boolean picturesOnly) {
        JsonObject topic = record(topics(s.store), "topicId", c.param("topic_id"));
        if (topic == null) {
            return Envelope.kanError(404, "topic not found");
        }
        String tag = "#" + topic.get("topicName").getAsString() + "#";
        List<JsonObject> feeds = new ArrayList<>();
        for (JsonObject f : s.store.list("feeds")) {
            if (f.has("content") && !f.get("content").isJsonNull() && f.get("content").getAsString().contains(tag)
                    && (!picturesOnly || (f.has("sourceFeed") && f.getAsJsonObject("sourceFeed").has("smallPicList")))) {
                feeds.add(f);
            }
        }
        return Envelope.kan(page(feeds, null, null, (long) c.longParam("score", 0), c.intParam("count", 20), "feedList"));
    }

    private static List<JsonObject> topics(Store store) {
        return store.list("topics");
    }

    private static Object topicList(LocalServer s, String keyword, int count) {
        JsonArray list = new JsonArray();
        for (JsonObject t : topics(s.store)) {
            if (list.size() < count && t.get("topicName").getAsString().contains(keyword)) {
                list.add(t);
            }
        }
        return Envelope.kan(Envelope.obj("topicList", list, "infoCount", list.size(), "hasMore", 0));
    }

    /** A new feed record by u with content: its id, author, time, timeId and score (the next score), status 1. */
    static JsonObject newFeed(Store store, JsonObject u, String content) {
        long score = store.nextScore();
        return Envelope.obj("feedId", store.nextId("f"), "userId", u.get("userId"), "userName", u.get("userName"),
                "icon", u.get("avatar"), "content", content, "createTime", String.valueOf(score),
                "timeId", score, "score", score, "status", 1);
    }

    /**
     * A shared page as a feed of the caller with its words: the link (s_url, or sUrl where the caller sent that
     * instead), s_title, s_description and s_share_pic make its sourceFeed (template 23).
     */
    private static Object sharedLink(LocalServer s, LocalServer.Call c) {
        JsonObject u = c.user();
        if (u == null) {
            return UserRoutes.signedOut();
        }
        String link = c.param("s_url").trim().isEmpty() ? c.param("sUrl").trim() : c.param("s_url").trim();
        if (link.isEmpty()) {
            return Envelope.kanError(400, "no link");
        }
        JsonObject feed = newFeed(s.store, u, c.param("content"));
        String id = feed.get("feedId").getAsString();
        JsonObject source = Envelope.obj("feedId", id, "userId", u.get("userId"), "userName", u.get("userName"),
                "template", 23, "status", 1, "content", c.param("s_title"), "tagDesc", c.param("s_description"),
                "url", link, "pic", c.param("s_share_pic"));
        feed.addProperty("feedType", c.intParam("type", 2));
        feed.addProperty("template", 23);
        feed.add("sourceFeed", source);
        s.store.add("feeds", feed);
        noteTopics(s.store, u, c.param("content"));
        return Envelope.kan(Envelope.obj("newFeedId", id));
    }

    private static JsonArray strangers(LocalServer s, LocalServer.Call c) {
        JsonObject u = c.user();
        String me = u == null ? "" : u.get("userId").getAsString();
        JsonArray out = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject f : s.store.list("feeds")) {
            String id = f.get("userId").getAsString();
            if (!id.equals(me) && !seen.contains(id) && !s.store.follows(me, id)) {
                seen.add(id);
                JsonObject other = s.store.userById(id);
                if (other != null) {
                    out.add(Envelope.obj("userId", id, "userName", other.get("userName"), "avatar", other.get("avatar"),
                            "bilateral", 0));
                }
            }
        }
        return out;
    }

    static JsonObject feed(Store store, String feedId) {
        return record(store.list("feeds"), "feedId", feedId);
    }

    private static JsonObject record(List<JsonObject> list, String key, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JsonObject r : list) {
            if (r.has(key) && value.equals(r.get(key).getAsString())) {
                return r;
            }
        }
        return null;
    }

    private static int bump(JsonObject record, String key, int by) {
        int value = Math.max(0, (record.has(key) ? record.get(key).getAsInt() : 0) + by);
        record.addProperty(key, value);
        return value;
    }

    /** The feed as the viewer sees it: whether the viewer follows its author (bilateral 1). */
    private static JsonObject withRelation(LocalServer s, LocalServer.Call c, JsonObject feed) {
        JsonObject out = feed.deepCopy();
        JsonObject u = c.user();
        if (u != null) {
            out.addProperty("bilateral", s.store.follows(u.get("userId").getAsString(), feed.get("userId").getAsString()) ? 1 : 0);
        }
        return out;
    }

    /**
     * Records (of the feed when key is given) newest first, older than "since" (a timeId) when it is
     * above 0, at most count, in a list object under listName.
     */
    private static JsonObject page(List<JsonObject> records, String key, String value, long since, int count, String listName) {
        List<JsonObject> all = new ArrayList<>();
        for (int i = records.size() - 1; i >= 0; i--) {
            JsonObject r = records.get(i);
            if (key == null || value.equals(r.get(key).getAsString())) {
                all.add(r);
            }
        }
        JsonArray list = new JsonArray();
        int total = all.size();
        boolean more = false;
        for (JsonObject r : all) {
            if (since > 0 && r.get("timeId").getAsLong() >= since) {
                continue;
            }
            if (list.size() == count) {
                more = true;
                break;
            }
            list.add(r);
        }
        return Envelope.obj(listName, list, "totalCount", total, "infoCount", list.size(), "hasMore", more ? 1 : 0);
    }
}
