package com.sohu.kan;

import com.google.gson.JsonObject;

import localserver.Envelope;
import localserver.LocalServers;
import localserver.Store;

/**
 * Server-side data for the feed job tests: feeds other users posted and follows, written into
 * the local server's store the way its post and follow endpoints keep them.
 */
final class FeedsServer {
    private FeedsServer() {
    }

    /**
     * The device as the feed screens need it: frames drawn only as the test's clock moves (their
     * loading animations never end), on Wi-Fi (the player SDK reads the network's type name).
     */
    static void device() {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) AppBFlow.app()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        org.robolectric.util.ReflectionHelpers.setField(cm.getActiveNetworkInfo(), "mTypeName", "WIFI");
    }

    static Store store() {
        return LocalServers.kan().store;
    }

    static JsonObject post(JsonObject author, String content) {
        Store store = store();
        long score = store.nextScore();
        JsonObject feed = Envelope.obj("feedId", store.nextId("f"), "userId", author.get("userId"),
                "userName", author.get("userName"), "icon", author.get("avatar"), "content", content,
                "createTime", String.valueOf(score), "timeId", score, "score", score, "status", 1);
        feed.add("sourceFeed", feed.deepCopy());
        store.add("feeds", feed);
        return feed;
    }

    static JsonObject comment(JsonObject feed, JsonObject author, String text) {
        Store store = store();
        long score = store.nextScore();
        JsonObject comment = Envelope.obj("commentId", store.nextId("c"), "feedId", feed.get("feedId"), "comment", text,
                "userId", author.get("userId"), "userName", author.get("userName"), "avatar", author.get("avatar"),
                "createTime", String.valueOf(score), "timeId", score, "commentType", 1, "commentStatus", 1, "score", score);
        store.add("comments", comment);
        feed.addProperty("commentCount", (feed.has("commentCount") ? feed.get("commentCount").getAsInt() : 0) + 1);
        return comment;
    }

    /** The comments the server keeps for a feed, oldest first. */
    static java.util.List<String> comments(JsonObject feed) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (JsonObject c : store().list("comments")) {
            if (c.get("feedId").getAsString().equals(feed.get("feedId").getAsString())) {
                out.add(c.get("comment").getAsString());
            }
        }
        return out;
    }

    /** The app's Feed for a feed record, as a list item hands it to the detail page. */
    static com.sohu.kan.bussinessmodels.common.beans.modle.Feed appFeed(JsonObject feed) {
        return Envelope.GSON.fromJson(feed, com.sohu.kan.bussinessmodels.common.beans.modle.Feed.class);
    }

    /** A repost of the feed with the given text, as the repost endpoint keeps it. */
    static JsonObject repost(JsonObject feed, JsonObject author, String text) {
        Store store = store();
        long score = store.nextScore();
        JsonObject repost = Envelope.obj("feedId", store.nextId("f"), "userId", author.get("userId"),
                "userName", author.get("userName"), "icon", author.get("avatar"), "content", text,
                "createTime", String.valueOf(score), "timeId", score, "score", score, "status", 1,
                "repostsFeedId", feed.get("feedId"), "feedType", 2);
        repost.add("sourceFeed", feed.get("sourceFeed").deepCopy());
        store.add("feeds", repost);
        feed.addProperty("repostsCount", (feed.has("repostsCount") ? feed.get("repostsCount").getAsInt() : 0) + 1);
        return repost;
    }

    /** A timeline card of a template kept for the viewer, newest so far, with the fields its bean reads. */
    static JsonObject card(JsonObject viewer, int template, Object... fields) {
        JsonObject card = Envelope.obj(fields);
        card.add("viewerId", viewer.get("userId"));
        card.addProperty("template", template);
        card.addProperty("score", store().nextScore());
        store().add("timelineCards", card);
        return card;
    }

    static void follow(JsonObject who, JsonObject whom) {
        store().follow(who.get("userId").getAsString(), whom.get("userId").getAsString(), true);
    }
}
