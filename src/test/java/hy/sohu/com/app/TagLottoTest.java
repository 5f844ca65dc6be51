/*
 * Checks a tag's lottery feeds end to end against the local servers: each test signs a user in,
 * posts feeds under a hashtag, links chosen feeds to the tag's id in the store's "tagLotto"
 * records, then opens the app's screens and reads the timeline adapter's data. The first test
 * enters through the tag page's header "all" view and checks which feeds appear, their order, the
 * follow state and the title count. The second test opens the lottery list directly and scrolls
 * past its end three times. Both wait on the asynchronous loads with AppAFlow.await polling.
 */
package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.tagline.view.TagLottoFeedListActivity;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.view.adapter.TimelineAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import localserver.Envelope;
import localserver.LocalServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.sohu.generate.TagLottoFeedListActivityLauncher;

import unnamed.WebPageLauncher;

/**
 * A tag whose lottery drew feeds shows them in its header; "all" opens the lottery list,
 * titled with their count, which lists the drawn feeds of the tag, newest first, and not the
 * tag's other feeds.
 */
@RunWith(RobolectricTestRunner.class)
public class TagLottoTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void lotteryFeedsOfTheTag() throws Exception {
        AppAFlow.loggedIn("13500003521", 90);
        // The viewer follows the author of "no luck" and "box kite", so the newest listed feed can
        // show the follow state checked below.
        FeedsFlow.follow("13500003521", "13500003523");
        String first = FeedsFlow.post("13500003522", "#Kites red kite");
        // Posted under the same tag but given no lottery record, so its absence shows the list
        // holds only drawn feeds.
        FeedsFlow.post("13500003523", "#Kites no luck");
        String second = FeedsFlow.post("13500003523", "#Kites box kite");
        // Posting "#Kites" is what makes the tag exist in the server store; findFirst().get()
        // throws if no tag of that name was created.
        String tagId = LocalServers.hy().store.list("tags").stream()
                .filter(t -> t.get("tagName").getAsString().equals("Kites")).findFirst().get().get("tagId").getAsString();
        LocalServers.hy().store.add("tagLotto", Envelope.obj("tagId", tagId, "feedId", first));
        LocalServers.hy().store.add("tagLotto", Envelope.obj("tagId", tagId, "feedId", second));
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        WebPageLauncher.open(main, "sohuhy://w.sohu.com/tag?tagId=" + tagId + "&tagName=Kites", null, null);
        Activity page = AppAFlow.follow(main);
        // A one-element array lets the polling lambda keep the view it finds, because a lambda
        // cannot assign a local variable.
        View[] all = new View[1];
        // The header loads after the page opens, so the test waits until the view exists and is
        // shown before tapping it.
        AppAFlow.await(() -> (all[0] = page.findViewById(R.id.tv_all)) != null && all[0].isShown());
        all[0].performClick();
        Activity lotto = AppAFlow.follow(page);
        assertTrue(String.valueOf(lotto), lotto instanceof TagLottoFeedListActivity);
        HyRecyclerView list = FeedsFlow.find(lotto.getWindow().getDecorView(), HyRecyclerView.class);
        AppAFlow.await(() -> list.getRealAdapter() != null && ((TimelineAdapter) list.getRealAdapter()).getDatas().size() >= 2);
        List<String> contents = new ArrayList<>();
        for (NewFeedBean feed : ((TimelineAdapter) list.getRealAdapter()).getDatas()) {
            contents.add(feed.sourceFeed.content);
        }
        // "box kite" was posted after "red kite" and comes first, which is the newest-first order.
        assertEquals(List.of("#Kites box kite", "#Kites red kite"), contents);
        // The followed author's feed knows the follow, so its header offers no follow button.
        assertEquals(1, unnamed.FeedBeanUtils.getBilateral(((TimelineAdapter) list.getRealAdapter()).getDatas().get(0)));
        assertTrue(AppAFlow.visibleTexts(lotto.getWindow().getDecorView()).contains("2个抽奖活动"));
    }

    /** The lottery list ends where the server says it does: scrolling on at its end lists no feed twice. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void lotteryListEnds() throws Exception {
        AppAFlow.loggedIn("13500003524", 90);
        String tagId = null;
        // The tag id is read again on every pass; it is only needed after the first post creates
        // the tag, and the last value is used below.
        for (int i = 1; i <= 8; i++) {
            String feed = FeedsFlow.post("13500003525", "#Gliders glider " + i);
            tagId = LocalServers.hy().store.list("tags").stream()
                    .filter(t -> t.get("tagName").getAsString().equals("Gliders")).findFirst().get().get("tagId").getAsString();
            LocalServers.hy().store.add("tagLotto", Envelope.obj("tagId", tagId, "feedId", feed));
        }
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        new TagLottoFeedListActivityLauncher.Builder().setTagId(tagId).setCount(8).lunch(main);
        HyRecyclerView list = FeedsFlow.find(AppAFlow.follow(main).getWindow().getDecorView(), HyRecyclerView.class);
        AppAFlow.await(() -> list.getRealAdapter() != null && ((TimelineAdapter) list.getRealAdapter()).getDatas().size() >= 8);
        // Three rounds of scrolling to the last item and reporting an idle scroll state, each
        // followed by about a second of wall-clock polling, give any further page load time to
        // arrive.
        for (int i = 0; i < 3; i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            long until = System.currentTimeMillis() + 1000;
            AppAFlow.await(() -> System.currentTimeMillis() > until);
        }
        // Still eight items after three attempts at the end means no page was appended twice.
        assertEquals(8, ((TimelineAdapter) list.getRealAdapter()).getDatas().size());
    }
}
