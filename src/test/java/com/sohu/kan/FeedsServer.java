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

    static void follow(JsonObject who, JsonObject whom) {
        store().follow(who.get("userId").getAsString(), whom.get("userId").getAsString(), true);
    }
}
