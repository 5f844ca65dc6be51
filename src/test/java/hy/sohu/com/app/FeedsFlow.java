package hy.sohu.com.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import hy.sohu.com.app.feeddetail.view.widgets.RepostAndCommentViews.TimeLineCommentView;
import hy.sohu.com.app.timeline.bean.MapDataBean;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.Envelope;
import localserver.LocalServers;
import localserver.Passport;


import unnamed.BaseListFragment;
import unnamed.TimelineFragment;

/** Feeds area of the app A tests: other users of the local server, who post and are followed. */
final class FeedsFlow {
    private FeedsFlow() {
    }

    /** The signed-in user of the first phone number follows the second's. */
    static void follow(String follower, String followed) {
        LocalServers.hy().store.follow(CircleFlow.userId(follower), CircleFlow.userId(followed), true);
    }

    /** The followed-users page of the main screen's timeline tab (tapped if another tab is shown), once the tab has made it. */
    static TimelineFragment timelinePage(MainActivity main) {
        if (!(main.tabManager.mLastTab.fragment instanceof TimeLineTabFragment)) {
            main.findViewById(R.id.hometab_dynamic).performClick();
            AppAFlow.await(() -> main.tabManager.mLastTab.fragment instanceof TimeLineTabFragment);
        }
        TimeLineTabFragment tab = (TimeLineTabFragment) main.tabManager.mLastTab.fragment;
        TimelineFragment[] page = new TimelineFragment[1];
        AppAFlow.await(() -> (page[0] = (TimelineFragment) tab.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TimelineFragment).findFirst().orElse(null)) != null && page[0].adapter != null);
        return page[0];
    }


    /** The feeds the server holds of a phone number's user. */
    static List<JsonObject> feedsOf(String mobile) {
        String id = CircleFlow.userId(mobile);
        List<JsonObject> feeds = new ArrayList<>();
        for (JsonObject f : LocalServers.hy().store.list("feeds")) {
            if (f.get("userId").getAsString().equals(id)) {
                feeds.add(f);
            }
        }
        return feeds;
    }

    /** The records of a server list (e.g. "comments") whose field holds the given value. */
    static List<JsonObject> records(String list, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : LocalServers.hy().store.list(list)) {
            if (r.get(field).getAsString().equals(value)) {
                found.add(r);
            }
        }
        return found;
    }

    /** The server's feed as posted with a place (a device sends it sealed with the native library's key, which no host here has). */
    static void placeAt(String feedId, String mapId, String city, String caption) {
        for (JsonObject f : LocalServers.hy().store.list("feeds")) {
            if (f.get("feedId").getAsString().equals(feedId)) {
                JsonObject poi = new JsonObject();
                poi.addProperty("mapId", mapId);
                poi.addProperty("city", city);
                poi.addProperty("caption", caption);
                poi.addProperty("latitude", 30.25);
                poi.addProperty("longitude", 120.15);
                f.getAsJsonObject("sourceFeed").add("poiInfo", poi);
            }
        }
    }

    /** A place the place search knows (localserver.hy.PlaceRoutes), in Hangzhou's Xihu district. */
    static void addPlace(String id, String title, String address, double lat, double lng) {
        LocalServers.hy().store.add("places", Envelope.obj("id", id, "title", title, "address", address, "category", "教育学校",
                "latLng", Envelope.obj("latitude", lat, "longitude", lng),
                "ad_info", Envelope.obj("province", "Zhejiang", "city", "Hangzhou", "district", "Xihu", "adcode", "330106")));
    }

    /** The captions of a place list's rows as it shows them now. */
    static List<String> captions(BaseListFragment<?, ?> list) {
        List<String> rows = new ArrayList<>();
        if (list.getAdapter() != null) {
            for (Object row : list.getAdapter().getDatas()) {
                rows.add(((MapDataBean) row).caption);
            }
        }
        return rows;
    }

    /** A second of the user's time passes (the app ignores taps that follow each other faster). */
    static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The first view of the given type under root, depth first. */
    static <T> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The detail page's comment tab, opened from its title once the detail counts one comment. */
    static TimeLineCommentView commentTab(View root) {
        AppAFlow.await(() -> AppAFlow.findText(root, "Feed detail comment 1") != null);
        AppAFlow.clickText(root, "Feed detail comment 1");
        return find(root, TimeLineCommentView.class);
    }

    /** Posts a text feed as another user would, from another device; returns the new feed's id. */
    static String post(String mobile, String content) throws IOException {
        return post(mobile, content, "");
    }

    /** Posts a feed with more form fields (e.g. "&dynamic_pic=..." for pictures already uploaded). */
    static String post(String mobile, String content, String moreForm) throws IOException {
        CircleFlow.userId(mobile);
        HttpURLConnection http = (HttpURLConnection) new URL(LocalServers.hy().url() + "/330000/v8/feeds/publish").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("token", Passport.signIn(mobile));
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(("content=" + URLEncoder.encode(content, "UTF-8") + "&stpl=1" + moreForm).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            return answer.getAsJsonObject("data").get("newFeedId").getAsString();
        }
    }
}
