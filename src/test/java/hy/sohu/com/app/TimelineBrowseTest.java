package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hy.sohu.com.app.timeline.bean.NewFeedBean;

import android.view.View;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.MqttDataManager;
import unnamed.TimelineFragment;

/**
 * A27: the timeline tab lists the feeds of the users one follows, newest first, with the author
 * and text on screen; a feed of a user one doesn't follow stays out.
 */
@RunWith(RobolectricTestRunner.class)
public class TimelineBrowseTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }


    @Test
    public void followedFeedsNewestFirst() throws Exception {
        AppAFlow.loggedIn("13500002701", 90);
        FeedsFlow.follow("13500002701", "13500002702");
        FeedsFlow.post("13500002702", "first from a friend");
        FeedsFlow.post("13500002703", "from a stranger");
        FeedsFlow.post("13500002702", "second from a friend");
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        TimelineFragment page = FeedsFlow.timelinePage(main);
        AppAFlow.await(() -> page.adapter.getItemCount() > 0);
        List<String> contents = new ArrayList<>();
        for (NewFeedBean feed : page.adapter.getDatas()) {
            contents.add(feed.sourceFeed.content);
        }
        assertEquals(List.of("second from a friend", "first from a friend"), contents);
        List<String> shown = AppAFlow.visibleTexts(page.recyclerView);
        assertTrue(shown.toString(), shown.containsAll(List.of("user2702", "second from a friend")));
        // Feeds of a followed user offer no follow button.
        assertFalse(shown.toString(), shown.contains("关注"));
    }

    /** A new-feed count pushed on the long connection lights the timeline tab's red point. */
    @Test
    public void pushedNewFeedCountLightsTheTab() {
        AppAFlow.loggedIn("13500002704", 90);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        View point = main.findViewById(R.id.hometab_dynamic).findViewById(R.id.redPointView_hometab);
        byte[] push = "{\"messageId\":\"n1\",\"data\":{\"type\":6,\"msg_unread_count\":3}}".getBytes(StandardCharsets.UTF_8);
        // The long connection, as a sign-in opens it.
        MqttDataManager.startHeartbeat();
        assertTrue("lit before the push", point.getVisibility() != View.VISIBLE);
        int[] tries = {0};
        // Pushed again now and then until the app's client has subscribed.
        AppAFlow.await(() -> {
            if (tries[0]++ % 25 == 0) {
                LocalServers.mqtt().publish("sns_notification", push, 1);
            }
            return MqttDataManager.getMessageOrDefault(6).msg_unread_count == 3;
        });
        AppAFlow.await(() -> true);
        assertEquals(View.VISIBLE, point.getVisibility());
    }
}
